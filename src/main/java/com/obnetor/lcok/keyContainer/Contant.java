package com.obnetor.lcok.keyContainer;

/**
 * 常量
 */
public class Contant {

    /** SPCache 中的手机号码 **/
    public static final String USERPHONE = "USERPHONE";

    /** SPCache 中的用户id **/
    public static final String USER_INFO_ID = "USER_INFO_ID";

    /** 蓝牙数据 AES 密钥 (16 个字符, AES/ECB/NoPadding) **/
    public static final String skey = "lcok2019smartkey";

    /** 版本检测时上报的应用名称 **/
    public static final String APP_NAME = "smartLock";
}
