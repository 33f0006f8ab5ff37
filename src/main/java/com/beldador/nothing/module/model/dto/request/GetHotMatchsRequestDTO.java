/*
 * Holds one paging cursor, lastCreateTime, as a string that stays null until set.
 */
package com.beldador.nothing.module.model.dto.request;

/**
 * 获取热搜 关键字
 */
public class GetHotMatchsRequestDTO extends RequestBaseDTO {
    //开始时间
    private String lastCreateTime;

    public String getLastCreateTime() {
        return lastCreateTime;
    }

    public void setLastCreateTime(String lastCreateTime) {
        this.lastCreateTime = lastCreateTime;
    }
}
