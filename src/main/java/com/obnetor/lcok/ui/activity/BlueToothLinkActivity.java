/*
 * Bluetooth link screen built on BaseActivity, which is given the activity_blue_tooth_link layout
 * and a BlueToothLinkModel created with this activity, bound as BR.viewModel.
 */
package com.obnetor.lcok.ui.activity;

import com.obnetor.lcok.BR;
import com.obnetor.lcok.R;
import com.obnetor.lcok.databinding.ActivityBlueToothLinkBinding;
import com.obnetor.lcok.ui.vm.BlueToothLinkModel;
import com.obnetor.lcok.utils.BaseActivity;

public class BlueToothLinkActivity extends BaseActivity<ActivityBlueToothLinkBinding,BlueToothLinkModel> {
    @Override
    public int initContentView() {
        return R.layout.activity_blue_tooth_link;
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }

    @Override
    public BlueToothLinkModel initViewModel() {
        return new BlueToothLinkModel(this);
    }
}
