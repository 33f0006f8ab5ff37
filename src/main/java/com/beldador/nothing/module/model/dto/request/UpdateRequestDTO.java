/*
 * Carries one user's sign-up profile as plain strings, set field by field and read back unchanged;
 * the base request adds its shared fields.
 */
package com.beldador.nothing.module.model.dto.request;

/**
 * The profile filled in at sign-up.
 */
public class UpdateRequestDTO extends RequestBaseDTO {
    private String userId;
    private String name;
    private String gender;
    /**
     * Height and weight are text, so this class checks no unit, range or number format on them.
     */
    private String height;
    private String weight;
    /**
     * An id rather than the hair style itself; it is null if none was set.
     */
    private String hairId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getHairId() {
        return hairId;
    }

    public void setHairId(String hairId) {
        this.hairId = hairId;
    }
}
