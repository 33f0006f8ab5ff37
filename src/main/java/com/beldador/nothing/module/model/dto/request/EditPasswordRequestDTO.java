/*
 * Request body with the old and new password as text. isEncrypt tells whether they are already
 * encrypted and is false until set.
 */
package com.beldador.nothing.module.model.dto.request;

/**
 * 修改密码
 */
public class EditPasswordRequestDTO extends RequestBaseDTO {
    private String oldPassword;
    private String password;
    private boolean isEncrypt;

    public String getOldPassword() {
        return oldPassword;
    }

    public void setOldPassword(String oldPassword) {
        this.oldPassword = oldPassword;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * The accessors keep the Is prefix, unlike the usual isX getter for a boolean.
     */
    public boolean getIsEncrypt() {
        return isEncrypt;
    }

    public void setIsEncrypt(boolean isEncrypt) {
        this.isEncrypt = isEncrypt;
    }
}
