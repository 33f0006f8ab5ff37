/*
 * Pairs the dynamic id with its startId cursor. Both are plain strings the caller fills before the
 * request is serialized.
 */
package com.beldador.nothing.module.model.dto.request;

/**
 * 评论列表
 */
public class CommentListRequestDTO extends RequestBaseDTO {
    //动态id
    private String dynamicId;
    //开始 游标 变量（如果为空就查最新 其他情况 只查这个时间之前的数据 每一页返回时 请把最后一条记录的createTime返回）
    private String startId;

    public String getDynamicId() {
        return dynamicId;
    }

    public void setDynamicId(String dynamicId) {
        this.dynamicId = dynamicId;
    }

    public String getStartId() {
        return startId;
    }

    public void setStartId(String startId) {
        this.startId = startId;
    }


}
