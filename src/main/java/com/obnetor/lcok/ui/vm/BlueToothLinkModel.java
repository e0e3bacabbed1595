/*
 * Backs the link screen with three bound commands that each finish the hosting
 * BlueToothLinkActivity, with startSearch first opening AnyScanActivity. The constructor casts its
 * context to that activity, so any other context throws ClassCastException.
 */
package com.obnetor.lcok.ui.vm;

import android.content.Context;

import com.obnetor.lcok.ui.AnyScanActivity;
import com.obnetor.lcok.ui.activity.BlueToothLinkActivity;

import me.goldze.mvvmhabit.base.BaseViewModel;
import me.goldze.mvvmhabit.binding.command.BindingCommand;

import rx.functions.Action0;

public class BlueToothLinkModel extends BaseViewModel {

    public BindingCommand backFinish = new BindingCommand(new Action0() {
        @Override
        public void call() {
            mLinkActivity.finish();
        }
    } );
    public BindingCommand closeOut = new BindingCommand(new Action0() {
        @Override
        public void call() {
            mLinkActivity.finish();
        }
    });
    public BindingCommand startSearch = new BindingCommand(new Action0() {
        @Override
        public void call() {
            startActivity(AnyScanActivity.class);
            mLinkActivity.finish();
        }
    });

    /**
     * Assigned in the constructor after the field initialisers have created the commands. The
     * commands read it only when invoked, and by then it is set.
     */
    private final BlueToothLinkActivity mLinkActivity;

    public BlueToothLinkModel(Context context) {
        super(context);
        mLinkActivity = (BlueToothLinkActivity) context;
    }
}
