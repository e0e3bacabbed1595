/*
 * Form for four lock alarm thresholds: low battery, high temperature, door held open too long and
 * impact. On confirm the fields are checked in that order, and the first failure shows its own
 * toast and stops the check. When all four pass, the values are posted as a SetAlertMaxEvent on
 * the default EventBus and the screen closes. Any byte array received in the "bytes" intent extra
 * goes into that event too. onCreate must find the views before initEvent attaches listeners to
 * them.
 */
package com.obnetor.lcok.ui.blueTooth;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.obnetor.lcok.R;
import com.obnetor.lcok.widget.ToastMaster;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import de.greenrobot.event.EventBus;

public class SetAlertMaxActivity extends RxAppCompatActivity {

    private EditText mEt_set_alert_lowper;
    private EditText mEt_set_alert_heat;
    private EditText mEt_set_alert_long;
    private EditText mEt_set_alert_clash;
    private ImageView mIv_set_alert_back;
    private Button mBt_set_alert_confirm;
    /**
     * Raw bytes the caller passed under the "bytes" extra. This is null if the extra is absent,
     * and in that case it is left off the event.
     */
    private byte[] mBytes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_alert_max);
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        mIv_set_alert_back = (ImageView) findViewById(R.id.iv_set_alert_back);
        mEt_set_alert_lowper = (EditText) findViewById(R.id.et_set_alert_lowper);
        mEt_set_alert_heat = (EditText) findViewById(R.id.et_set_alert_heat);
        mEt_set_alert_long = (EditText) findViewById(R.id.et_set_alert_long);
        mEt_set_alert_clash = (EditText) findViewById(R.id.et_set_alert_clash);
        mBt_set_alert_confirm = (Button) findViewById(R.id.bt_set_alert_confirm);
    }

    private void initData() {
        mBytes = getIntent().getByteArrayExtra("bytes");
    }

    private void initEvent() {
        mIv_set_alert_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mBt_set_alert_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String alert_lowper = mEt_set_alert_lowper.getText().toString();
                // Low-battery threshold must be 0 to 100 inclusive. An empty field fails the
                // isEmpty test before Integer.valueOf runs, so "" shows the low-battery error
                // toast.
                if (!TextUtils.isEmpty(alert_lowper) && Integer.valueOf(alert_lowper) <= 100 && Integer.valueOf(alert_lowper) >= 0) {

                    String alert_heat = mEt_set_alert_heat.getText().toString();
                    // Temperature accepts -100 to 100, the only range here that allows negative
                    // values. For example -20 passes and 150 shows the high-temperature toast.
                    if (!TextUtils.isEmpty(alert_heat) && Integer.valueOf(alert_heat) <= 100 && Integer.valueOf(alert_heat) >= -100) {
                        String alert_long = mEt_set_alert_long.getText().toString();
                        // The door-open-too-long threshold has the widest range, 0 to 1000.
                        if (!TextUtils.isEmpty(alert_long) && Integer.valueOf(alert_long) <= 1000 && Integer.valueOf(alert_long) >= 0) {
                            String alert_clash = mEt_set_alert_clash.getText().toString();
                            // Impact threshold is 0 to 100. Reaching the inner block means all
                            // four checks passed.
                            if (!TextUtils.isEmpty(alert_clash) && Integer.valueOf(alert_clash) <= 100 && Integer.valueOf(alert_clash) >= 0) {
                                SetAlertMaxEvent setAlertMaxEvent = new SetAlertMaxEvent();
                                // Each string is parsed again here, giving the same values that
                                // were just range-checked.
                                setAlertMaxEvent.setLowPower(Integer.valueOf(alert_lowper));
                                setAlertMaxEvent.setHeat(Integer.valueOf(alert_heat));
                                setAlertMaxEvent.setLongTime(Integer.valueOf(alert_long));
                                setAlertMaxEvent.setClash(Integer.valueOf(alert_clash));
                                // Bytes are attached only when the intent supplied them; otherwise
                                // the event's bytes stay null.
                                if (mBytes != null) {
                                    setAlertMaxEvent.setBytes(mBytes);
                                }
                                // The event is posted before finish, so subscribers get the
                                // thresholds even though this screen sets no activity result.
                                EventBus.getDefault().post(setAlertMaxEvent);
                                finish();
                            } else {
                                ToastMaster.shortToast("设置撞击告警阀值错误!", SetAlertMaxActivity.this);
                            }
                        } else {
                            ToastMaster.shortToast("设置长时间开门阀值错误!", SetAlertMaxActivity.this);
                        }
                    } else {
                        ToastMaster.shortToast("设置高温告警阀值错误!", SetAlertMaxActivity.this);
                    }
                } else {
                    ToastMaster.shortToast("设置低电告警阀值错误!", SetAlertMaxActivity.this);
                }
            }
        });
    }


}
