/*
 * Base for list responses: getList returns null here, and subclasses such as BoxSearchResponseDTO
 * override it to return their own typed list.
 */
package com.beldador.nothing.module.model.dto.response;

import java.util.List;

public class BaseListResponseDTO extends CommomResponseDTO {

    public List getList(){
        return null;
    }

}
