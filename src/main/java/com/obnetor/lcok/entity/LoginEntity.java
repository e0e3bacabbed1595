/*
 * Holds a login result with plain accessors; the jwt string is stored as given, and nothing here
 * checks or decodes it.
 */
package com.obnetor.lcok.entity;

/**
 * 登录结果：用户id、jwt 与手机号
 */
public class LoginEntity {
    /**
     * Defaults to 0 when never set.
     */
    private int userId;
    private String jwt;
    private String mobile;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getJwt() {
        return jwt;
    }

    public void setJwt(String jwt) {
        this.jwt = jwt;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
