/*
 * Holds one user's money figures together with linked Alipay account details and ids, as plain
 * fields with getters and setters. There is no validation and no derived value.
 */
package com.taltato.common.module.response;

public class MineIncomeResponseDTO {

    private String alipayNickName;
    private String alipayUserId;
    private String id;
    /**
     * Primitive int, so it reads 0 until set. The getter and setter names follow this exact field
     * spelling.
     */
    private int locakVersion;
    /**
     * These three amounts are independent doubles, each 0.0 until set. Nothing here compares
     * remainAmount with minMoney or keeps predictTotalMoney consistent with them, so any such
     * check falls to callers.
     */
    private double minMoney;
    private double predictTotalMoney;
    private double remainAmount;
    private String userId;

    public String getAlipayNickName() {
        return alipayNickName;
    }

    public void setAlipayNickName(String alipayNickName) {
        this.alipayNickName = alipayNickName;
    }

    public String getAlipayUserId() {
        return alipayUserId;
    }

    public void setAlipayUserId(String alipayUserId) {
        this.alipayUserId = alipayUserId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getLocakVersion() {
        return locakVersion;
    }

    public void setLocakVersion(int locakVersion) {
        this.locakVersion = locakVersion;
    }

    public double getMinMoney() {
        return minMoney;
    }

    public void setMinMoney(double minMoney) {
        this.minMoney = minMoney;
    }

    public double getPredictTotalMoney() {
        return predictTotalMoney;
    }

    public void setPredictTotalMoney(double predictTotalMoney) {
        this.predictTotalMoney = predictTotalMoney;
    }

    public double getRemainAmount() {
        return remainAmount;
    }

    public void setRemainAmount(double remainAmount) {
        this.remainAmount = remainAmount;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
