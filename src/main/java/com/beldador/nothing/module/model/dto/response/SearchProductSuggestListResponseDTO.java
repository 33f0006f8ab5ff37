/*
 * Exposes suggestion strings as a public list that starts null.
 */
package com.beldador.nothing.module.model.dto.response;

import java.util.List;

public class SearchProductSuggestListResponseDTO extends ResponseBaseDTO {

    public List<String> list;
}
