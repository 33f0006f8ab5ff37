package com.beldador.nothing.module.model.dto.response;

/**
 * A condition of the blogger filter.
 */
public class ScreenConditionBean {
}
