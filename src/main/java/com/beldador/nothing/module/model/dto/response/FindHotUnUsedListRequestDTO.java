/*
 * Declares no fields, methods or superclass, so it carries no data even though it sits in the
 * response package.
 */
package com.beldador.nothing.module.model.dto.response;

public class FindHotUnUsedListRequestDTO {

}
