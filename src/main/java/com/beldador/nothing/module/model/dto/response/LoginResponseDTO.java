/*
 * Carries the result of a login: the account id and access token, its type and finishType, and the
 * profile parts a client can show straight away. Its first four fields have the same names and
 * types as RegisterResponseDTO, and blogUrl, currentChoose and themeTemplateId match
 * GetUserInfoResponseDTO. It only holds values; nothing here checks the token or keeps it anywhere
 * else.
 */
package com.beldador.nothing.module.model.dto.response;

import com.taltato.common.module.bean.Head;

/**
 * 登录结果: the account and the step of the profile it has reached.
 */
public class LoginResponseDTO extends ResponseBaseDTO {
    private String id;
    /**
     * Held as a plain string; this class neither checks nor hides it, and its getter returns it as
     * is.
     */
    private String accessToken;
    private int type;
    /**
     * An int, so it reads 0 when the response omits it.
     */
    private int finishType;
    private String name;
    private String description;
    private Head head;
    private String blogUrl;
    private String currentChoose;
    private String themeTemplateId;
    /**
     * Not present in RegisterResponseDTO; null when not sent.
     */
    private String userPhone;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getFinishType() {
        return finishType;
    }

    public void setFinishType(int finishType) {
        this.finishType = finishType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Head getHead() {
        return head;
    }

    public void setHead(Head head) {
        this.head = head;
    }

    public String getBlogUrl() {
        return blogUrl;
    }

    public void setBlogUrl(String blogUrl) {
        this.blogUrl = blogUrl;
    }

    public String getCurrentChoose() {
        return currentChoose;
    }

    public void setCurrentChoose(String currentChoose) {
        this.currentChoose = currentChoose;
    }

    public String getThemeTemplateId() {
        return themeTemplateId;
    }

    public void setThemeTemplateId(String themeTemplateId) {
        this.themeTemplateId = themeTemplateId;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }
}
