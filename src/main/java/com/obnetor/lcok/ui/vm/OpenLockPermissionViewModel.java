/*
 * Backs the open-lock permission screen with a single back command that finishes the activity
 * handed to the constructor.
 */
package com.obnetor.lcok.ui.vm;

import com.obnetor.lcok.ui.activity.OpenLockPermissionActivity;

import me.goldze.mvvmhabit.base.BaseViewModel;
import me.goldze.mvvmhabit.binding.command.BindingCommand;

import rx.functions.Action0;

public class OpenLockPermissionViewModel extends BaseViewModel {

    private final OpenLockPermissionActivity mPermissionActivity;

    public BindingCommand backFinish = new BindingCommand(new Action0() {
        @Override
        public void call() {
            mPermissionActivity.finish();
        }
    });

    /**
     * Keeps the activity so backFinish can close that exact screen.
     */
    public OpenLockPermissionViewModel(OpenLockPermissionActivity permissionActivity) {
        mPermissionActivity = permissionActivity;
    }

}
