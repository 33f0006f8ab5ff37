/*
 * Request object with an expressionId string; frontType is fixed at 1 because the class offers no
 * setter for it.
 */
package com.taltato.common.module.request;

public class ExpressionInfoRequestDTO extends BaseRequestDTO {

    private String expressionId;
    private int frontType = 1;

    public String getExpressionId() {
        return expressionId;
    }

    public void setExpressionId(String expressionId) {
        this.expressionId = expressionId;
    }
}
