/*
 * Holds a place's title, detail address, province and city as four independent strings.
 */
package com.taltato.common.module.bean;

/**
 * A place near the user: its title, detail address and the city and province it lies in.
 */
public class LocationBean {

    private String title;
    private String address;
    /**
     * province and city are set separately from address; nothing here checks that they agree with
     * it or joins them into a full address.
     */
    private String province;
    private String city;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
