/*
 * Holds one delivery address as plain fields with getters and setters; nothing is checked or
 * derived, so every String, id included, stays null until a setter assigns it, and the setters
 * accept null or empty values as given.
 */
package com.taltato.common.module.bean;

/**
 * The address an order is sent to.
 */
public class ReceiverAddressBean {

    private String id;
    private String name;
    private String phone;
    /**
     * The province, city and district names are kept apart from the free-text address and are
     * never combined here, so a caller that shows a full address joins them itself.
     */
    private String provinceName;
    private String cityName;
    private String districtName;
    private String address;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getDistrictName() {
        return districtName;
    }

    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
