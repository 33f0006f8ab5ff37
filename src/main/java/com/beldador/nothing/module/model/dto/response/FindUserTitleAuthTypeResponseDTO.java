/*
 * Holds a public list of Items, each pairing a label string with an int value.
 */
package com.beldador.nothing.module.model.dto.response;

import java.util.List;

public class FindUserTitleAuthTypeResponseDTO extends ResponseBaseDTO {
    public List<Item> list;

    /**
     * Inner class rather than static, so each Item needs an enclosing response instance to be
     * created.
     */
    public class Item {
        public String label;
        public int value;
    }
}
