/*
 * Carries the cart line id and its new number. It also carries the group and child indexes of the
 * row, so the answer can be matched to the right place in a two-level list.
 */
package com.taltato.common.module.request;

/**
 * Changes the number of one cart product. groupPosition and childPosition say where it is
 * shown, so the list can be updated when the server answers.
 */
public class ChangeProdNumRequestDTO extends BaseRequestDTO {

    private String id;
    private int number;
    /**
     * Both indexes default to 0, which is a real position, so they must always be set.
     */
    private int groupPosition;
    private int childPosition;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public int getGroupPosition() {
        return groupPosition;
    }

    public void setGroupPosition(int groupPosition) {
        this.groupPosition = groupPosition;
    }

    public int getChildPosition() {
        return childPosition;
    }

    public void setChildPosition(int childPosition) {
        this.childPosition = childPosition;
    }
}
