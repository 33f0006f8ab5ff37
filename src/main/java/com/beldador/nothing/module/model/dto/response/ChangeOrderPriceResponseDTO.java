/*
 * Reuses every field of OrderBean unchanged and adds nothing of its own.
 */
package com.beldador.nothing.module.model.dto.response;

public class ChangeOrderPriceResponseDTO extends OrderBean {

}
