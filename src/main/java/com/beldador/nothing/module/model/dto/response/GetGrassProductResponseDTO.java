/*
 * Holds a paged product result: a list of strings, an int type, a public key, and a nested Page
 * that carries the products and a flag for whether more pages follow. Callers reach the products
 * through getPage().getList().
 */
package com.beldador.nothing.module.model.dto.response;

import com.taltato.common.module.bean.Product;

import java.util.ArrayList;
import java.util.List;

public class GetGrassProductResponseDTO extends ResponseBaseDTO {

    private List<String> relaStrs;

    private int type;

    /**
     * Stays null until setPage is called, so getPage can return null even though Page itself
     * starts with an empty list.
     */
    private Page page;

    public List<String> getRelaStrs() {
        return relaStrs;
    }

    public void setRelaStrs(List<String> relaStrs) {
        this.relaStrs = relaStrs;
    }

    public int getType() {
        return type;
    }

    public Page getPage() {
        return page;
    }

    public void setPage(Page page) {
        this.page = page;
    }

    public void setType(int type) {
        this.type = type;
    }

    public static class Page{
        private boolean hasNextPage;
        private List<Product> list=new ArrayList<>();


        public boolean getHasNextPage() {
            return hasNextPage;
        }

        public void setHasNextPage(boolean hasNextPage) {
            this.hasNextPage = hasNextPage;
        }

        public List<Product> getList() {
            return list;
        }

        public void setList(List<Product> list) {
            this.list = list;
        }
    }
    public String key;
}
