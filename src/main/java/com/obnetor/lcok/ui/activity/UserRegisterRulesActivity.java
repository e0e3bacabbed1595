/*
 * Shows the registration rules page under a translucent status bar. Its only interaction is the
 * back icon, which finishes the activity.
 */
package com.obnetor.lcok.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.obnetor.lcok.R;
import com.obnetor.lcok.ui.blueTooth.BaseActivity;

public class UserRegisterRulesActivity extends BaseActivity {

    /**
     * Returning true asks the bluetooth-package base activity to make the status bar translucent.
     */
    @Override
    protected boolean translucentStatusBar() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_register_rules);
        ImageView iv_register_rules_back = (ImageView) findViewById(R.id.iv_register_rules_back);
        iv_register_rules_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
