/*
 * Declares the administrator's stored session values (token, mobile number, login state and a
 * whole JSON record), each as a get, set and remove trio; @Preferences marks it for the Treasure
 * preferences library.
 */
package com.obnetor.lcok.entity;

import com.baoyz.treasure.Preferences;
import com.baoyz.treasure.Remove;

/**
 * @Description 管理员基本信息实体类
 */
@Preferences
public interface AdministerUser {

    String getJwt();

    void setJwt(String jwt);

    @Remove
    void removeJwt();

    String getMobile();

    void setMobile(String mobile);

    @Remove
    void removeMobile();

    /** 登录状态记录 **/
    String getLoginState();

    void setLoginState(String loginState);

    @Remove
    void removeLoginState();

    /** 记录整个json **/
    String getJson();

    void setJson(String json);

    @Remove
    void removeJson();
}
