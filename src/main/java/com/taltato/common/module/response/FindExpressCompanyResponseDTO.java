/*
 * Holds a list of express company entries whose public fields are read and written directly, with
 * no accessors.
 */
package com.taltato.common.module.response;

import com.taltato.common.util.StringUtils;

import java.util.List;

public class FindExpressCompanyResponseDTO {
    public List<ExpressCompany> list;

    public static class ExpressCompany {
        public String code;
        public String id;
        public String name;

        public String tel;

        /**
         * Returns name passed through StringUtils.toDisplayString, so code that prints an entry
         * gets that display form instead of the default object text.
         */
        @Override
        public String toString() {
            return StringUtils.toDisplayString(name);
        }
    }
}
