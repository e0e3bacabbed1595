/*
 * Bluetooth screen built on BaseActivity: it supplies the activity_blue_tooth layout, binds a
 * BluetoothModel created with this activity as BR.viewModel, and in initViewObservable registers a
 * property callback on the model's addTv flag after the base setup has run.
 */
package com.obnetor.lcok.ui.activity;

import android.databinding.Observable;

import com.obnetor.lcok.BR;
import com.obnetor.lcok.R;
import com.obnetor.lcok.databinding.ActivityBlueToothBinding;
import com.obnetor.lcok.ui.vm.BluetoothModel;
import com.obnetor.lcok.utils.BaseActivity;

public class BlueToothActivity extends BaseActivity<ActivityBlueToothBinding,BluetoothModel> {
    @Override
    public int initContentView() {
        return R.layout.activity_blue_tooth;
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }

    @Override
    public BluetoothModel initViewModel() {
        return new BluetoothModel(this);
    }

    @Override
    public void initViewObservable() {
        super.initViewObservable();
        viewModel.uc.addTv.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable observable, int i) {
                if (viewModel.uc.addTv.get()) {
                }
            }
        });
    }

}
