/*
 * Adds no fields; the explicit no-arg constructor only calls the RequestBaseDTO constructor.
 */
package com.beldador.nothing.module.model.dto.request;

public class ScreenConditionRequestDTO extends RequestBaseDTO{

    public ScreenConditionRequestDTO() {

        super();
    }
}
