/*
 * Tells whether the running package was built debuggable, by testing FLAG_DEBUGGABLE in its
 * application flags.
 */
package com.obnetor.lcok.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;

/**
 * 系统相关工具
 */
public class SystemUtil {

    /** 当前安装包是否可调试 (debug 包) **/
    public static boolean isApkInDebug(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
