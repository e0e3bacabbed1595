/*
 * Converts dp to pixels using the system display density; for example, 10 dp at density 2.75 gives
 * 27.5 + 0.5, truncated to 28.
 */
package com.obnetor.lcok.utils;

import android.content.res.Resources;

/**
 * 尺寸换算
 */
public class ViewUtils {

    /** dp 转 px, 四舍五入 **/
    public static int dip2px(float dpValue) {
        float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
