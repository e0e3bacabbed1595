/*
 * Maps the numeric codes of an application record to the Chinese text shown for them; unknown
 * codes give an empty string or the remark.
 */
package com.obnetor.lcok.utils;

import android.text.TextUtils;

/**
 * 申请记录中编码字段的显示文字 (编码与 ApplyPermissionModel 提交时一致)
 */
public class ApplyStateInfo {

    /** 开锁方式 pwdType: 1 扫码, 2 密码, 3 扫码和密码 **/
    public static String OpenLockType(int pwdType) {
        switch (pwdType) {
            case 1:
                return "扫码开锁";
            case 2:
                return "密码开锁";
            case 3:
                return "扫码开锁、密码开锁";
            default:
                return "";
        }
    }

    /** 备注类型 name: 1 访客, 2 员工, 3 其他 (显示填写的备注) **/
    public static String RemarkType(int name, String remark) {
        switch (name) {
            case 1:
                return "访客";
            case 2:
                return "员工";
            case 3:
                // Code 3 shows the written remark, falling back to the word for "other" when none
                // was written; unknown codes show only the remark.
                return TextUtils.isEmpty(remark) ? "其他" : remark;
            default:
                return TextUtils.isEmpty(remark) ? "" : remark;
        }
    }
}
