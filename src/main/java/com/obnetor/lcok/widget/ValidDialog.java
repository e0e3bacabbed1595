package com.obnetor.lcok.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

/**
 * A Dialog that shows and dismisses only while its activity is valid: show() does nothing once
 * the activity is finishing or destroyed, and dismiss() does nothing when the dialog is not showing
 * or the activity (and so its window) is gone.
 */
public class ValidDialog extends Dialog {

    private final Activity mActivity;

    public ValidDialog(Context context) {
        super(context);
        mActivity = context instanceof Activity ? (Activity) context : null;
    }

    public ValidDialog(Context context, int theme) {
        super(context, theme);
        mActivity = context instanceof Activity ? (Activity) context : null;
    }

    @Override
    public void show() {
        if (mActivity != null && (mActivity.isFinishing() || mActivity.isDestroyed())) {
            return;
        }
        super.show();
    }

    @Override
    public void dismiss() {
        if (!isShowing() || (mActivity != null && mActivity.isDestroyed())) {
            return;
        }
        super.dismiss();
    }
}
