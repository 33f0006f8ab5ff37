/*
 * Combines a City, built from a province string and a city string, with one page of LocationBean
 * places, a page size and a next-page flag. Each part is a separate nullable field, so the city
 * can be absent while places are present, or the reverse.
 */
package com.taltato.common.module.response;

import com.taltato.common.module.bean.LocationBean;

import java.util.List;

/**
 * One page of places near the user, and the city the user is in.
 */
public class NearLocationResponseDTO {

    /**
     * Null when no city was set. The City type also has a field named city, so getCity().getCity()
     * reads the city name.
     */
    private City city;
    private List<LocationBean> list;
    private int pageSize;
    private boolean hasNextPage;

    public City getCity() {
        return city;
    }

    public void setCity(City city) {
        this.city = city;
    }

    public List<LocationBean> getList() {
        return list;
    }

    public void setList(List<LocationBean> list) {
        this.list = list;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public boolean isHasNextPage() {
        return hasNextPage;
    }

    public void setHasNextPage(boolean hasNextPage) {
        this.hasNextPage = hasNextPage;
    }

    /**
     * The city and province of a point.
     */
    public static class City {

        private String province;
        private String city;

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
}
