/*
 * Carries a product page plus brand, category and colour lists, with a next-page flag at the top
 * level besides whatever paging the nested page inherits.
 */
package com.beldador.nothing.module.model.dto.response;

import com.beldador.nothing.version2.http.javabean.Brand;
import com.beldador.nothing.version2.http.javabean.Color;
import com.taltato.common.module.bean.Category;
import com.taltato.common.module.bean.Product;

import java.util.List;

/**
 * Products found, in a page, with the brands, categories and colours they can be filtered by. The
 * lists and the page are public because the filter screens read them directly.
 */
public class SearchProductNewResponseDTO extends ResponseBaseDTO {
    private boolean hasNextPage;
    /**
     * page has a getter but no setter, and the three lists have no accessors at all, so they are
     * set and read only through the public fields.
     */
    public Page page;
    public List<Brand> brandList;
    public List<Category> categoryList;
    public List<Color> colorList;

    public boolean isHasNextPage() {
        return hasNextPage;
    }

    public void setHasNextPage(boolean hasNextPage) {
        this.hasNextPage = hasNextPage;
    }

    public Page getPage() {
        return page;
    }

    public static class Page extends BaseListResponseDTO {
        private List<Product> list;

        public List<Product> getList() {
            return list;
        }

        public void setList(List<Product> list) {
            this.list = list;
        }
    }
}
