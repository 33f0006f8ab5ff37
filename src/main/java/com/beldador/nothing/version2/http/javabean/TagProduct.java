/*
 * Stores a list of Product items plus hasNextPage, firstTime and pageSize, with no logic;
 * hasNextPage stays false and pageSize stays 0 until they are set.
 */
package com.beldador.nothing.version2.http.javabean;

import com.taltato.common.module.bean.Product;
import java.io.Serializable;
import java.util.List;

/**
 * A page of a tag's products.
 */
public class TagProduct implements Serializable {
    /**
     * Null until setList is called; Java serialization of this object also writes each Product in
     * the list.
     */
    private List<Product> list;
    private boolean hasNextPage;
    private String firstTime;
    private int pageSize;

    public List<Product> getList() {
        return list;
    }

    public void setList(List<Product> list) {
        this.list = list;
    }

    public boolean getHasNextPage() {
        return hasNextPage;
    }

    public void setHasNextPage(boolean hasNextPage) {
        this.hasNextPage = hasNextPage;
    }

    public String getFirstTime() {
        return firstTime;
    }

    public void setFirstTime(String firstTime) {
        this.firstTime = firstTime;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
