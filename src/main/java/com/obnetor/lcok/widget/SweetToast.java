package com.obnetor.lcok.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obnetor.lcok.R;

/**
 * A toast that needs no notification permission: instead of the system toast window, its view is
 * laid over the activity's own content for the toast's duration and then taken away. ToastMaster
 * uses it where system toasts may be hidden (notifications turned off). makeText returns null when
 * the context leads to no activity.
 */
public class SweetToast {

    private static final long SHORT_DELAY = 2000;
    private static final long LONG_DELAY = 3500;

    private final Activity mActivity;
    private final View mView;
    private final int mDuration;
    private int mGravity;
    private int mXOffset;
    private int mYOffset;

    private SweetToast(Activity activity, View view, int duration) {
        mActivity = activity;
        mView = view;
        mDuration = duration;
        // Like a system toast: near the bottom, centred.
        mGravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        mYOffset = dp(activity, 64);
    }

    /**
     * A toast of the text in a dark rounded box; duration is Toast.LENGTH_SHORT or LENGTH_LONG.
     */
    public static SweetToast makeText(Context context, CharSequence text, int duration) {
        Activity activity = findActivity(context);
        if (activity == null) {
            return null;
        }
        TextView textView = new TextView(activity);
        textView.setText(text);
        textView.setTextColor(ContextCompat.getColor(activity, R.color.white));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        textView.setGravity(Gravity.CENTER);
        int h = dp(activity, 16);
        int v = dp(activity, 10);
        textView.setPadding(h, v, h, v);
        GradientDrawable background = new GradientDrawable();
        background.setColor(ContextCompat.getColor(activity, R.color.sweet_toast_bg));
        background.setCornerRadius(dp(activity, 6));
        textView.setBackground(background);
        return new SweetToast(activity, textView, duration);
    }

    /**
     * A short toast of the given view, in the activity the view was inflated for.
     */
    public static SweetToast makeText(View view) {
        Activity activity = findActivity(view.getContext());
        if (activity == null) {
            return null;
        }
        return new SweetToast(activity, view, Toast.LENGTH_SHORT);
    }

    public void setGravity(int gravity, int xOffset, int yOffset) {
        mGravity = gravity;
        mXOffset = xOffset;
        mYOffset = yOffset;
    }

    public void show() {
        if (mActivity.isFinishing()) {
            return;
        }
        final ViewGroup content = (ViewGroup) mActivity.findViewById(android.R.id.content);
        if (content == null) {
            return;
        }
        if (mView.getParent() != null) {
            ((ViewGroup) mView.getParent()).removeView(mView);
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, mGravity);
        params.leftMargin = mXOffset;
        params.topMargin = (mGravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.TOP ? mYOffset : 0;
        params.bottomMargin = (mGravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM ? mYOffset : 0;
        content.addView(mView, params);
        mView.bringToFront();
        mView.postDelayed(new Runnable() {
            @Override
            public void run() {
                content.removeView(mView);
            }
        }, mDuration == Toast.LENGTH_LONG ? LONG_DELAY : SHORT_DELAY);
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    private static int dp(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
