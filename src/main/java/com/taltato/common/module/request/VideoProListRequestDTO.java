/*
 * Request object carrying an ArrayList of product id strings; the setter stores the caller's list
 * itself, not a copy.
 */
package com.taltato.common.module.request;

import java.util.ArrayList;

public class VideoProListRequestDTO  extends BaseRequestDTO {

    private ArrayList<String> prodIdList;

    public ArrayList<String> getProdIdList() {
        return prodIdList;
    }

    public void setProdIdList(ArrayList<String> prodIdList) {
        this.prodIdList = prodIdList;
    }
}
