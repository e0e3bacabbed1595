package com.obnetor.lcok.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.obnetor.lcok.R;
import com.obnetor.lcok.ui.blueTooth.BaseActivity;

/**
 * Static privacy policy page, opened from the personal centre; the back icon is its only control
 * and simply closes it.
 */
public class PrivacyRulesActivity extends BaseActivity {

    @Override
    protected boolean translucentStatusBar() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_rules);
        ImageView iv_privacy_rules_back = (ImageView) findViewById(R.id.iv_privacy_rules_back);
        iv_privacy_rules_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
