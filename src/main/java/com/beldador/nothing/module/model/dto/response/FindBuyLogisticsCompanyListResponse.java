/*
 * Holds a public list of Item entries over CommomResponseDTO and is marked Serializable. Each Item
 * holds a code, a name and an int type.
 */
package com.beldador.nothing.module.model.dto.response;

import com.taltato.common.util.StringUtils;

import java.io.Serializable;
import java.util.List;

public class FindBuyLogisticsCompanyListResponse extends CommomResponseDTO implements Serializable {

    public List<Item> list;

    public static class Item {
        public String code;

        public String name;

        public int type;

        /**
         * Returns only the name, passed through StringUtils.nullToEmpty, so code and type do not
         * appear in the text.
         */
        @Override
        public String toString() {
            return StringUtils.nullToEmpty(name);
        }
    }
}
