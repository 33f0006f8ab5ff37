/*
 * Carries a point as latitude and longitude, an optional keyword and a row offset.
 */
package com.taltato.common.module.request;

/**
 * Asks for places near a point, optionally matching a keyword.
 */
public class NearLocationRequestDTO extends BaseRequestDTO {

    /**
     * Both coordinates are doubles that default to 0.0, so an unset point is latitude 0, longitude
     * 0: a real place rather than no place.
     */
    private double latitude;
    private double longitude;
    /**
     * Left null when no keyword is given.
     */
    private String keyword;
    private int startRow;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public int getStartRow() {
        return startRow;
    }

    public void setStartRow(int startRow) {
        this.startRow = startRow;
    }
}
