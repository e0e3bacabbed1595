/*
 * Shows the Bluetooth notice layout as a dialog that closes when its description text is tapped.
 */
package com.obnetor.lcok.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.obnetor.lcok.R;

public class BlueToothNotifyDialog extends ValidDialog {

    private Context mContext;

    public TextView mDialog_tv_desc;

    public BlueToothNotifyDialog(Context context) {
        super(context);
    }

    /**
     * Needs an Activity context, since the cast throws ClassCastException for any other Context;
     * the one-argument constructor skips the cast.
     */
    public BlueToothNotifyDialog(Context context, int theme) {
        super(context, theme);
        this.mContext = (Activity) context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_bluetooth_notify);
        // Public so owners can set the text, but it stays null until onCreate runs.
        mDialog_tv_desc = (TextView) findViewById(R.id.dialog_tv_desc);
        mDialog_tv_desc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
