/*
 * Reuses OrderBean unchanged as the result type for handling an order.
 */
package com.beldador.nothing.module.model.dto.response;

public class HandleOrderResponseDTO extends OrderBean {
}
