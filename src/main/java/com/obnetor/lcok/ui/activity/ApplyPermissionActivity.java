/*
 * Shows the permission-apply form through BaseActivity, which is given the layout, the binding
 * variable BR.viewModel and an ApplyPermissionModel built with this activity. initViewObservable
 * listens to the model's otherNameShow value to show or hide the other-name input area.
 * onActivityResult turns a string returned by a started screen into a CaptureReturnEvent posted on
 * the default EventBus.
 */
package com.obnetor.lcok.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.databinding.Observable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ScrollView;

import com.obnetor.lcok.BR;
import com.obnetor.lcok.R;
import com.obnetor.lcok.databinding.ActivityApplyPermissionBinding;
import com.obnetor.lcok.ui.blueTooth.CaptureReturnEvent;
import com.obnetor.lcok.ui.vm.ApplyPermissionModel;
import com.obnetor.lcok.utils.BaseActivity;

import de.greenrobot.event.EventBus;

import java.util.Timer;
import java.util.TimerTask;

import me.goldze.mvvmhabit.utils.KLog;

public class ApplyPermissionActivity extends BaseActivity<ActivityApplyPermissionBinding, ApplyPermissionModel> {
    /**
     * Last string read from a returned intent under come_from_apply_; it becomes null when a
     * returned intent lacks that extra.
     */
    private String mStrExtra = "";

    @Override
    public int initContentView() {
        return R.layout.activity_apply_permission;
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }

    @Override
    public ApplyPermissionModel initViewModel() {
        return new ApplyPermissionModel(this);
    }

    @Override
    public void initViewObservable() {
        // The base setup runs first, then the other-name callback is added to the model's
        // otherNameShow.
        super.initViewObservable();

        //监听别名输入区域的显示状态
        viewModel.uc.otherNameShow.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                // Only the value 100 shows the area; any other value hides rlOtherName but leaves
                // framelayout as it was.
                if (viewModel.uc.otherNameShow.get() == 100) {
                    binding.rlOtherName.setVisibility(View.VISIBLE);
                    binding.framelayout.setVisibility(View.VISIBLE);
                    // Focus is requested so the keyboard opened later targets etOtherName.
                    binding.etOtherName.setFocusableInTouchMode(true);
                    binding.etOtherName.requestFocus();
                    // Queued on the scroll view so it runs after the visibility change has been
                    // handled, bringing the newly shown input into view.
                    binding.scrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            binding.scrollView.fullScroll(ScrollView.FOCUS_DOWN);

                        }
                    });
                    // Opens the keyboard after 998 ms on the Timer's own thread. Each show creates
                    // a new Timer, which ends once the keyboard is asked for.
                    Timer timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            InputMethodManager inputManager = (InputMethodManager) binding.etOtherName.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                            inputManager.showSoftInput(binding.etOtherName, 0);
                            timer.cancel();
                        }
                    }, 998);
                } else {
                    binding.rlOtherName.setVisibility(View.GONE);
                }

            }
        });
    }

         @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null result is ignored. "200" is forwarded as lock number "200", any other non-empty
        // string is forwarded unchanged, and an empty or missing string posts nothing.
        if (data != null) {
            // The extra key must match the one the started screen puts into its result intent.
            mStrExtra = data.getStringExtra("come_from_apply_");
            KLog.d("==strExtra==", mStrExtra);
            if ("200".equals(mStrExtra)) {
                CaptureReturnEvent captureReturnEvent = new CaptureReturnEvent();
                captureReturnEvent.setLockNumber("200");
                EventBus.getDefault().post(captureReturnEvent);
            } else if (mStrExtra != null && mStrExtra.length() > 0) {
                CaptureReturnEvent captureReturnEvent = new CaptureReturnEvent();
                captureReturnEvent.setLockNumber(mStrExtra);
                EventBus.getDefault().post(captureReturnEvent);
            }
        }
    }
    }
