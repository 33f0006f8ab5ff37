/*
 * Returns the flow of a return as a list of Item steps, each with a title, a text, a long
 * createTime and a returnStatus.
 */
package com.beldador.nothing.module.model.dto.response;

import java.util.List;

/**
 * The steps of a return; list is also read as a field.
 */
public class FindReturnListResponseDTO extends ResponseBaseDTO {
    public List<Item> list;

    public List<Item> getList() {
        return list;
    }

    public void setList(List<Item> list) {
        this.list = list;
    }

    /**
     * A step of the return flow; returnStatus is the state of the return after it.
     */
    public static class Item {
        /**
         * The fields are public and only returnStatus has a getter, so the others are read as
         * fields.
         */
        public String flowTitle;
        public String flowContent;
        public long createTime;
        public int returnStatus;

        public int getReturnStatus() {
            return returnStatus;
        }
    }
}
