/*
 * Static helpers that show short messages, choosing how to display them from the API level, the
 * notification setting and the context type. Every method first returns silently for a null
 * context or a finishing Activity. Below M, KitKat and later use a system Toast when notifications
 * are enabled and a SweetToast otherwise, and earlier versions always use SweetToast. From M,
 * popToast falls back to a Crouton banner only when notifications are off and the context is an
 * Activity, while popCenterTips always uses a centered system Toast with a custom layout.
 */
package com.obnetor.lcok.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.obnetor.lcok.R;
import com.obnetor.lcok.utils.ViewUtils;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

/**
 * Function: 自定义Toast
 */
public class ToastMaster {

    /**
     * Not instantiable; all members are static.
     */
    private ToastMaster() {}

    public static void popToast(Context context, String toastText){

        // Also drops the exact text 无权操作此设备! (no permission to operate this device); the
        // resource-id overload has no such filter.
        if (context == null || (context instanceof Activity && ((Activity)context).isFinishing())
                || "无权操作此设备!".equals(toastText)) {
            return;
        }

        //获取系统版本
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            //1、判断是否支持注册通知服务，并且支持注册通知服务，则走Toast通知，否则走悬浮式通知
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // This flag alone decides between a system Toast and SweetToast on these versions.
                boolean turnOn = NotificationManagerCompat.from(context).areNotificationsEnabled();
                if (turnOn)
                    Toast.makeText(context, toastText, Toast.LENGTH_SHORT).show();
                else{
                    SweetToast sweetToast = SweetToast.makeText(context, toastText, Toast.LENGTH_SHORT);
                    // The SweetToast result is null-checked, and a null result shows nothing.
                    if (sweetToast != null)
                        sweetToast.show();
                }
            } else {
                // Before KitKat the notification setting is not checked, and SweetToast is always
                // used.
                SweetToast sweetToast = SweetToast.makeText(context, toastText, Toast.LENGTH_SHORT);
                if (sweetToast != null)
                    sweetToast.show();
            }

        } else {
            // From M on, notifications off means Crouton, which needs an Activity. Any other
            // context keeps the system Toast.
            boolean turnOn = NotificationManagerCompat.from(context).areNotificationsEnabled();
            //2、判断是否支持注册通知服务，并且支持注册通知服务，则走Toast通知，否则走悬浮式通知
            if (turnOn || !(context instanceof Activity))
                Toast.makeText(context, toastText, Toast.LENGTH_SHORT).show();
            else{
                // A translucent dark, centered banner with 18dp padding and 53dp height, converted
                // to pixels by ViewUtils.dip2px.
                Style style = new Style.Builder()
                        .setBackgroundColorValue(Color.parseColor("#b40e0e0e"))
                        .setGravity(Gravity.CENTER)
                        .setPaddingInPixels(ViewUtils.dip2px(18f))
                        .setHeight(ViewUtils.dip2px(53f))
                        .build();
                // Crouton shows inside the given Activity, which is why non-Activity contexts were
                // routed to Toast above.
                Crouton.makeText((Activity) context, toastText, style).show();
            }
        }
    }


    /**
     * Same routing as the text overload, but it takes a string resource id; the SweetToast paths
     * resolve it to text first, while Toast and Crouton take the id directly.
     */
    public static void popToast(Context context, int textId){
        if (context == null || (context instanceof Activity && ((Activity)context).isFinishing())) {
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                boolean turnOn = NotificationManagerCompat.from(context).areNotificationsEnabled();
                if (turnOn)
                    Toast.makeText(context, textId, Toast.LENGTH_SHORT).show();
                else{
                    SweetToast sweetToast = SweetToast
                            .makeText(context, context.getResources().getString(textId), Toast.LENGTH_SHORT);
                    if (sweetToast != null)
                        sweetToast.show();
                }
            } else {
                SweetToast sweetToast = SweetToast
                        .makeText(context, context.getResources().getString(textId), Toast.LENGTH_SHORT);
                if (sweetToast != null)
                    sweetToast.show();
            }
        } else {
            boolean turnOn = NotificationManagerCompat.from(context).areNotificationsEnabled();
            if (turnOn || !(context instanceof Activity))
                Toast.makeText(context, textId, Toast.LENGTH_SHORT).show();
            else{
                Style style = new Style.Builder()
                        .setBackgroundColorValue(Color.parseColor("#b40e0e0e"))
                        .setGravity(Gravity.CENTER)
                        .setPaddingInPixels(ViewUtils.dip2px(18f))
                        .setHeight(ViewUtils.dip2px(53f))
                        .build();
                Crouton.makeText((Activity) context, textId, style).show();
            }
        }
    }

    /**
     * Centered tip built from toast_tips, with an optional image above the text; ImageResId 0
     * means no image.
     */
    @SuppressLint("InflateParams")
    public static void popCenterTips(Context context, int ImageResId, String tips){
        if (context == null || (context instanceof Activity && ((Activity)context).isFinishing())) {
            return;
        }
        //定义Toast的布局
        View layout = View.inflate(context, R.layout.toast_tips,null);
        TextView text = (TextView) layout.findViewById(R.id.mall_tips2);
        //为TextView设置上图片和文字
        if(ImageResId!= 0){
            Drawable drawableTop = context.getResources().getDrawable(ImageResId);
            // The drawable sits above the text at its intrinsic size, with 10dp between them.
            text.setCompoundDrawablesWithIntrinsicBounds(null,drawableTop,null,null);
            text.setCompoundDrawablePadding(ViewUtils.dip2px(10f));

        }
        // Null or empty tips keep the layout's own text.
        if (!TextUtils.isEmpty(tips)) {
            text.setText(tips);
        }
        //初始化Toast显示
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                boolean turnOn = NotificationManagerCompat.from(context).areNotificationsEnabled();
                if (turnOn){
                    Toast toast = new Toast(context);
                    //设置Toast位于屏幕中央
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    //设置Toast的显示时间
                    toast.setDuration(Toast.LENGTH_SHORT);
                    //为Toast设置布局
                    toast.setView(layout);
                    toast.show();
                }else{
                    // SweetToast is built from the inflated view and centered, as in the Toast
                    // branch.
                    SweetToast sweetToast = SweetToast.makeText(layout);
                    if (sweetToast != null){
                        sweetToast.setGravity(Gravity.CENTER,0,0);
                        sweetToast.show();
                    }
                }
            } else {
                SweetToast sweetToast = SweetToast.makeText(layout);
                if (sweetToast != null){
                    sweetToast.setGravity(Gravity.CENTER,0,0);
                    sweetToast.show();
                }
            }
        } else {
            // From M this always uses a system Toast, whatever the notification setting or context
            // type, unlike popToast.
            Toast toast = new Toast(context);
            //设置Toast位于屏幕中央
            toast.setGravity(Gravity.CENTER, 0, 0);
            //设置Toast的显示时间
            toast.setDuration(Toast.LENGTH_SHORT);
            //为Toast设置布局
            toast.setView(layout);
            toast.show();
        }
    }

    /**
     * Text-only centered tip built from toast_center_tips, with the same routing as the image
     * variant.
     */
    @SuppressLint("InflateParams")
    public static void popCenterTips(Context context, String tips){
        if (context == null || (context instanceof Activity && ((Activity)context).isFinishing())) {
            return;
        }

        //定义Toast的布局
        View layout = View.inflate(context, R.layout.toast_center_tips,null);
        TextView text = (TextView) layout.findViewById(R.id.mall_tips);
        if (!TextUtils.isEmpty(tips)) {
            text.setText(tips);
        }
        //初始化Toast显示
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                boolean turnOn = NotificationManagerCompat.from(context).areNotificationsEnabled();
                if (turnOn){
                    Toast toast = new Toast(context);
                    //设置Toast位于屏幕中央
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    //设置Toast的显示时间
                    toast.setDuration(Toast.LENGTH_SHORT);
                    //为Toast设置布局
                    toast.setView(layout);
                    toast.show();
                }else{
                    SweetToast sweetToast = SweetToast.makeText(layout);
                    if (sweetToast != null){
                        sweetToast.setGravity(Gravity.CENTER,0,0);
                        sweetToast.show();
                    }
                }
            } else {
                SweetToast sweetToast = SweetToast.makeText(layout);
                if (sweetToast != null){
                    sweetToast.setGravity(Gravity.CENTER,0,0);
                    sweetToast.show();
                }
            }
        } else {
            Toast toast = new Toast(context);
            //设置Toast位于屏幕中央
            toast.setGravity(Gravity.CENTER, 0, 0);
            //设置Toast的显示时间
            toast.setDuration(Toast.LENGTH_SHORT);
            //为Toast设置布局
            toast.setView(layout);
            toast.show();
        }
    }

    /**
     * Convenience wrappers that take the Activity last and forward to popToast, so the same guards
     * and routing apply.
     */
    public static void shortToast(String toastText, Activity activity) {
        popToast(activity, toastText);
    }

    public static void shortToast(int textId, Activity activity) {
        popToast(activity, textId);
    }

}
