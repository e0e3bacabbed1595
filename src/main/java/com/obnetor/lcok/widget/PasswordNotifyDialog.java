/*
 * Shows the password notice layout as a dialog that closes when its description text is tapped;
 * the caller fills the public password view after onCreate.
 */
package com.obnetor.lcok.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.obnetor.lcok.R;

public class PasswordNotifyDialog extends ValidDialog {

    private Context mContext;

    public TextView mDialog_tv_desc;
    public TextView mTv_password;

    public PasswordNotifyDialog(Context context) {
        super(context);
    }

    /**
     * Needs an Activity context; the cast throws ClassCastException for any other Context.
     */
    public PasswordNotifyDialog(Context context, int theme) {
        super(context, theme);
        this.mContext = (Activity) context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_password_notify);
        mDialog_tv_desc = (TextView) findViewById(R.id.dialog_tv_desc);
        // Both public views stay null until onCreate runs.
        mTv_password = (TextView) findViewById(R.id.tv_password);

        mDialog_tv_desc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
