/*
 * Returns a category's name with two independent pages, one of Dynamic entries and one of Product
 * entries. Each sits in its own generic Page, so the two are paged separately.
 */
package com.beldador.nothing.module.model.dto.response;

import com.taltato.common.module.bean.Dynamic;
import com.taltato.common.module.bean.Product;

import java.util.List;

/**
 * A category with a page of its dynamics and of its products.
 */
public class GetClassDetailResponseDTO extends ResponseBaseDTO {
    private String name;
    private Page<Dynamic> dynamics;
    private Page<Product> products;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Page<Dynamic> getDynamics() {
        return dynamics;
    }

    public void setDynamics(Page<Dynamic> dynamics) {
        this.dynamics = dynamics;
    }

    public Page<Product> getProducts() {
        return products;
    }

    public void setProducts(Page<Product> products) {
        this.products = products;
    }

    /**
     * A generic list base response. The dynamics and the products are two separate instances, so
     * paging state is never shared between them.
     */
    public static class Page<T> extends BaseListResponseDTO {
        private List<T> list;

        public List<T> getList() {
            return list;
        }

        public void setList(List<T> list) {
            this.list = list;
        }
    }
}
