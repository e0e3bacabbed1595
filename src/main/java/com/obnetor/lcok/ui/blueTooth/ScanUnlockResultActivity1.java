/*
 * Runs a scan-to-unlock attempt for one device and shows its result, trying Bluetooth unlock first
 * and offering a remote unlock when that fails. onCreate registers with EventBus and for Bluetooth
 * on/off broadcasts, then checks the adapter. If the adapter is on, checkPermissions requests
 * coarse location and makes sure location is enabled. It then calls applyBleUnlockPermisson, which
 * asks the server for Bluetooth credentials and posts a BleEvent for whichever subscriber performs
 * the connection. Progress and outcomes come back as BleUnlockUpdateUIEvent and UnlockStateEvent,
 * which switch between five result panels; isFirstGetUnlockStateEvent and isBack are shared state
 * that gate repeated results and the back key.
 */
package com.obnetor.lcok.ui.blueTooth;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.baoyz.treasure.Treasure;
import com.obnetor.lcok.R;
import com.obnetor.lcok.cache.SPCache;
import com.obnetor.lcok.entity.AdministerUser;
import com.obnetor.lcok.entity.OpenEntity;
import com.obnetor.lcok.event.BleEvent;
import com.obnetor.lcok.event.BleUnlockUpdateUIEvent;
import com.obnetor.lcok.event.FinishScanUnlockResultActivityEvent;
import com.obnetor.lcok.event.LoginStateErroEvent;
import com.obnetor.lcok.event.NoticeBleControllerUpdateEvent;
import com.obnetor.lcok.service.ApiService;
import com.obnetor.lcok.utils.RetrofitClient;
import com.obnetor.lcok.widget.ToastMaster;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.trello.rxlifecycle2.android.ActivityEvent;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import me.goldze.mvvmhabit.http.BaseResponse;
import me.goldze.mvvmhabit.utils.KLog;
import me.goldze.mvvmhabit.utils.RxUtils;

import rx.Subscription;
import rx.functions.Action0;
import rx.functions.Action1;

public class ScanUnlockResultActivity1 extends BaseActivity {

    //打开定位设置页面的请求码
    private static final int REQUEST_CODE_OPEN_GPS = 1;

    /**
     * The remote-unlock button is shown only by the state-code-3 failure branch of
     * onUnlockStateEvent; the back button closes the screen through delayfinishActivity.
     */
    private ImageView iv_scan_unlock_use_remote, iv_scan_unlock_back_fail;
    /**
     * The five result panels; every branch that changes them makes exactly one visible and hides
     * the other four, so only one result is ever on screen.
     */
    private RelativeLayout rl_scan_result_unlocking, rl_scan_result_ble_success, rl_scan_result_ble_fail, rl_scan_result_remote_success, rl_scan_result_remote_fail;
    private ImageView iv_scan_result_ble_unlcok_success;
    private ImageView iv_remote_unlock_success_ok;

    private TextView tv_ble_unlock_fail_demo;

    private ImageView iv_remote_unlock_fail_back;
    private TextView mTv_remote_unlock_fail_demo;
    /**
     * Shown in place of the loading area when Bluetooth is off, telling the user to turn it on;
     * the broadcast receiver hides it again once the adapter reports STATE_ON.
     */
    private TextView tv_scan_unlock_result1_open_ble_tips;
    //要求用户打开GPS的对话框
    private SweetAlertDialog mGpsAlertDialog;

    private SweetAlertDialog mNeedSweetAlertDialog;

    /**
     * Loading area with the progress text that onBleUnlockUpdateUIEvent rewrites for each
     * Bluetooth step.
     */
    private RelativeLayout mRl_scan_result_unlocking_loading;
    private TextView mTv_scan_unlock_result1_progress_tips;


    /**
     * False until the first UnlockStateEvent is handled. It is reset to false by
     * BleUnlockUpdateUIEvent code 7 and by onDestroy, so a later event is again treated as the
     * first one.
     */
    private AtomicBoolean isFirstGetUnlockStateEvent = new AtomicBoolean(false);

    /**
     * Device number from the "DEVICE_NUMBER" extra, or null if the extra is absent; both the
     * Bluetooth and the remote request send it, and it is cleared in onDestroy.
     */
    public String deviceNum;

    /**
     * Handles for the RxJava 1 remote and Bluetooth requests; they are not bound to the lifecycle,
     * so onDestroy unsubscribes them by hand.
     */
    private Subscription mSubscriptionYuan;
    private Subscription mSubscriptionBlue;
    /**
     * True only while Bluetooth was off at launch and has not been turned on since; onBackPressed
     * lets the user leave only in that state.
     */
    private boolean isBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_unlock_result1);
        // Registration happens before initData because the permission callback can emit at once
        // and post events that this activity must receive; the isRegistered check avoids
        // registering the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        rl_scan_result_unlocking = (RelativeLayout) findViewById(R.id.rl_scan_result_unlocking);
        rl_scan_result_ble_success = (RelativeLayout) findViewById(R.id.rl_scan_result_ble_success);
        rl_scan_result_ble_fail = (RelativeLayout) findViewById(R.id.rl_scan_result_ble_fail);
        rl_scan_result_remote_success = (RelativeLayout) findViewById(R.id.rl_scan_result_remote_success);
        rl_scan_result_remote_fail = (RelativeLayout) findViewById(R.id.rl_scan_result_remote_fail);

        iv_scan_result_ble_unlcok_success = (ImageView) findViewById(R.id.iv_scan_result_ble_unlcok_success);

        iv_scan_unlock_use_remote = (ImageView) findViewById(R.id.iv_scan_unlock_use_remote);

        iv_scan_unlock_back_fail = (ImageView) findViewById(R.id.iv_scan_unlock_back_fail);

        iv_remote_unlock_success_ok = (ImageView) findViewById(R.id.iv_remote_unlock_success_ok);
        iv_remote_unlock_fail_back = (ImageView) findViewById(R.id.iv_remote_unlock_fail_back);

        mTv_scan_unlock_result1_progress_tips = (TextView) findViewById(R.id.tv_scan_unlock_result1_progress_tips);

        tv_scan_unlock_result1_open_ble_tips = (TextView) findViewById(R.id.tv_scan_unlock_result1_open_ble_tips);
        mRl_scan_result_unlocking_loading = (RelativeLayout) findViewById(R.id.rl_scan_result_unlocking_loading);

        mTv_remote_unlock_fail_demo = (TextView) findViewById(R.id.tv_remote_unlock_fail_demo);
        tv_ble_unlock_fail_demo = (TextView) findViewById(R.id.tv_ble_unlock_fail_demo);
    }

    private void initData() {
        // The receiver is registered before the adapter check so that turning Bluetooth on later
        // restarts the flow from the receiver's STATE_ON branch; onDestroy unregisters it.
        registerReceiver(mReceiver, makeFilter());

        deviceNum = getIntent().getStringExtra("DEVICE_NUMBER");
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // Bluetooth off: show the tip, hide the loading area and allow back, then wait for the
        // STATE_ON broadcast instead of starting any request.
        if (!bluetoothAdapter.isEnabled()) {
            tv_scan_unlock_result1_open_ble_tips.setVisibility(View.VISIBLE);
            mRl_scan_result_unlocking_loading.setVisibility(View.GONE);
            isBack = true;
        } else {
            tv_scan_unlock_result1_open_ble_tips.setVisibility(View.GONE);
            mRl_scan_result_unlocking_loading.setVisibility(View.VISIBLE);
            // Bluetooth on: start the permission, location and credential chain right away.
            checkPermissions();
        }

    }

    private void initEvent() {
        iv_scan_result_ble_unlcok_success.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delayfinishActivity();
            }
        });
        //status出现3 使用远程开锁
        iv_scan_unlock_use_remote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A missing device number makes the remote button do nothing rather than send an
                // empty request.
                if (!TextUtils.isEmpty(deviceNum)) {
                    KLog.i("mIv_main_scan_code_unlock", "**iv_scan_unlock_use_remote****onClick****sendScanCodeUnlockRequest*****************");
                    sendScanCodeUnlockRequest(deviceNum);
                }

            }
        });
        iv_scan_unlock_back_fail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delayfinishActivity();
            }
        });


        iv_remote_unlock_success_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delayfinishActivity();
            }
        });

        iv_remote_unlock_fail_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delayfinishActivity();
            }
        });
    }

    /**
     * Asks the server to authorise a remote unlock for the given device, sending the phone number
     * from SPCache (empty string if none stored) and a fixed client tag. The outcome goes out as
     * UnlockStateEvent code 4 (success) or 5 (failure). Neither code is in the repeat filter of
     * onUnlockStateEvent, so either one reaches the screen even after an earlier Bluetooth
     * failure.
     */
    private void sendScanCodeUnlockRequest(final String result) {
        AdministerUser administerUser = Treasure.get(this, AdministerUser.class);
        String jwt = administerUser.getJwt();
        if (TextUtils.isEmpty(jwt)) {

        }
        mSubscriptionYuan = RetrofitClient.getInstance().create(ApiService.class)
                .OpenLockRequest(result, SPCache.getString("USERPHONE", ""), "android_client")
                .compose(RxUtils.<BaseResponse<OpenEntity>>schedulersTransformer())
                .subscribe(new Action1<BaseResponse<OpenEntity>>() {
                    @Override
                    public void call(BaseResponse<OpenEntity> mOpenEntitys) {
                        // Server code 0: code 4 carries the user instructions shown on the remote
                        // success panel. An UnlockSuccessEvent and a controller notice with code 1
                        // are posted as well.
                        if (mOpenEntitys.getCode() == 0) {
                            UnlockStateEvent unlockStateEvent = new UnlockStateEvent();
                            unlockStateEvent.setStateCode(4);
                            unlockStateEvent.setStateMsg("长按*号键2秒后松开，蓝灯会连续闪烁请耐心等待远程授权，听到马达转动声后扭动把手开锁");
                            EventBus.getDefault().post(unlockStateEvent);
                            EventBus.getDefault().post(new UnlockSuccessEvent());
                            KLog.i("mIv_main_scan_code_unlock", "**********sendScanCodeUnlockRequest*****************");
                            NoticeBleControllerUpdateEvent noticeBleControllerUpdateEvent = new NoticeBleControllerUpdateEvent();
                            noticeBleControllerUpdateEvent.setStateCode(1);
                            EventBus.getDefault().post(noticeBleControllerUpdateEvent);
                        } else {
                            // Any other server code: code 5, with the server message, when
                            // present, as the reason shown on the remote failure panel.
                            UnlockStateEvent unlockStateEvent = new UnlockStateEvent();
                            unlockStateEvent.setStateCode(5);
                            unlockStateEvent.setStateMsg("远程开锁权限请求失败!");
                            if (!TextUtils.isEmpty(mOpenEntitys.getMsg())) {
                                unlockStateEvent.setStateReason(mOpenEntitys.getMsg());
                            }
                            EventBus.getDefault().post(unlockStateEvent);
                            // Codes 9999 and 9998 are also forwarded as LoginStateErroEvent so a
                            // login-state handler can react.
                            if (mOpenEntitys.getCode() == 9999 || mOpenEntitys.getCode() == 9998) {
                                LoginStateErroEvent loginStateErroEvent = new LoginStateErroEvent();
                                loginStateErroEvent.setCode(mOpenEntitys.getCode());
                                EventBus.getDefault().post(loginStateErroEvent);
                            }


                        }
                    }

                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Network or parsing failure: toast, then the same code-5 failure with a
                        // fixed network-error reason.
                        ToastMaster.shortToast("网络异常!", ScanUnlockResultActivity1.this);

                        UnlockStateEvent unlockStateEvent = new UnlockStateEvent();
                        unlockStateEvent.setStateCode(5);
                        unlockStateEvent.setStateMsg("远程开锁权限请求失败!");
                        unlockStateEvent.setStateReason("网络异常!");
                        EventBus.getDefault().post(unlockStateEvent);
                    }
                });
    }

    /**
     * Reacts only to Bluetooth state changes. Just STATE_ON acts: it disables back and starts the
     * same chain as initData, while the other states are only logged.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            KLog.i("onBleReceive---------");
            switch (intent.getAction()) {
                case BluetoothAdapter.ACTION_STATE_CHANGED:
                    // The default 0 matches none of the adapter states, so a missing extra falls
                    // to the default branch.
                    int blueState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                    switch (blueState) {
                        case BluetoothAdapter.STATE_TURNING_ON:
                            KLog.i("onBleReceive---------STATE_TURNING_ON");
                            break;
                        case BluetoothAdapter.STATE_ON:
                            // 用户打开了蓝牙,获取软件蓝牙权限后,后继开始搜索蓝牙
                            KLog.i("onBleReceive---------STATE_ON");
                            isBack = false;
                            BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                            // The adapter is checked again before starting, since checkPermissions
                            // would only toast if it were still off.
                            if (bluetoothAdapter.isEnabled()) {
                                tv_scan_unlock_result1_open_ble_tips.setVisibility(View.GONE);
                                mRl_scan_result_unlocking_loading.setVisibility(View.VISIBLE);
                                checkPermissions();
                            }
                            break;
                        case BluetoothAdapter.STATE_TURNING_OFF:
                            // 用户正在关闭蓝牙
                            KLog.i("onBleReceive---------STATE_TURNING_OFF");
                            break;
                        case BluetoothAdapter.STATE_OFF:
                            // 用户已关闭蓝牙
                            KLog.i("onBleReceive---------STATE_OFF");
                            break;
                        default:
                            break;
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private IntentFilter makeFilter() {
        // 添加接收广播类型
        IntentFilter intentFilter = new IntentFilter();
        // 蓝牙开关改变
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        return intentFilter;
    }


    /**
     * 请求蓝牙的权限
     */
    private void checkPermissions() {
        // Entry point of the Bluetooth path. It requests coarse location through RxPermissions,
        // and the emitted Boolean tells whether the permission was granted.
        final BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (!bluetoothAdapter.isEnabled()) {

            ToastMaster.shortToast("请先打开蓝牙!", this);
        } else {
            RxPermissions rxPermissions = new RxPermissions(this);
            // bindUntilEvent(DESTROY) drops the permission result if the activity is destroyed
            // before the user answers.
            rxPermissions.request(Manifest.permission.ACCESS_COARSE_LOCATION)
                    .compose(this.<Boolean>bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean aBoolean) throws Exception {
                            // On Android M and later a refusal becomes state code 3, which shows
                            // the Bluetooth failure panel with the remote-unlock option. Below M,
                            // both conditions are false, so the flow always goes straight to
                            // applyBleUnlockPermisson.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !aBoolean) {
                                UnlockStateEvent unlockStateEvent = new UnlockStateEvent();
                                unlockStateEvent.setStateCode(3);
                                unlockStateEvent.setStateMsg("蓝牙开锁缺少定位权限!");
                                EventBus.getDefault().post(unlockStateEvent);

                            } else {
                                // Permission granted but neither GPS nor network location enabled:
                                // ask the user to turn location on before any Bluetooth work
                                // starts.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && aBoolean && !checkGPSIsOpen()) {
                                    mGpsAlertDialog = new SweetAlertDialog(ScanUnlockResultActivity1.this)
                                            .setTitleText("提示")
                                            .setContentText("当前手机扫描蓝牙需要打开定位功能.")
                                            .setCancelText("取消")
                                            .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                @Override
                                                public void onClick(SweetAlertDialog sDialog) {
                                                    // Cancelling counts as a Bluetooth failure (code 3),
                                                    // which again offers remote unlock.
                                                    sDialog.dismissWithAnimation();
                                                    UnlockStateEvent unlockStateEvent = new UnlockStateEvent();
                                                    unlockStateEvent.setStateCode(3);
                                                    unlockStateEvent.setStateMsg("蓝牙开锁需要打开定位功能!");
                                                    EventBus.getDefault().post(unlockStateEvent);
                                                }
                                            })
                                            .setConfirmText("前往设置")
                                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                @Override
                                                public void onClick(SweetAlertDialog sDialog) {
                                                    // The dialog is deliberately left open.
                                                    // onGpsAvailableEvent later turns this same dialog
                                                    // into a success prompt whose button continues the
                                                    // unlock; OpenGPSEvent is handled by onOpenGPSEvent,
                                                    // which opens the location settings.
                                                    EventBus.getDefault().post(new OpenGPSEvent());
                                                }
                                            });
                                    mGpsAlertDialog.show();
                                } else

                                {
                                    // Permission and location are in order, or the device is below
                                    // M: fetch the Bluetooth credentials.
                                    applyBleUnlockPermisson();
                                }
                            }
                        }
                    });
        }

    }

    /**
     * 向服务器请求蓝牙开锁信息
     */
    private void applyBleUnlockPermisson() {
        // Asks the server for the device's Bluetooth unlock data for deviceNum and the stored
        // phone number. On success the data is handed over as a BleEvent; the connection itself is
        // done by whichever component subscribes to that event.
        mSubscriptionBlue = RetrofitClient.getInstance().create(ApiService.class)
                .OpenLockBlueToothRequest(deviceNum, SPCache.getString("USERPHONE", ""), "android_client")
                .compose(RxUtils.<BaseResponse<OpenEntity>>schedulersTransformer())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                    }
                })
                .subscribe(new Action1<BaseResponse<OpenEntity>>() {
                    @Override
                    public void call(BaseResponse<OpenEntity> mOpenEntity) {

                        if (mOpenEntity.getCode() == 0) {
                            OpenEntity mBleUnlockResponse = mOpenEntity.getData();
                            // All three of password, MAC address and cookie number must be
                            // non-empty. If any one is missing, code 3 is posted instead, so the
                            // user sees the failure panel with the remote option.
                            if (mBleUnlockResponse != null && !TextUtils.isEmpty(mBleUnlockResponse.getBluePassword()) && !TextUtils.isEmpty(mBleUnlockResponse.getBluetoothMac()) &&
                                    !TextUtils.isEmpty(mBleUnlockResponse.getCookieNum())) {
                                BleEvent bleEvent = new BleEvent();
                                bleEvent.setDeviceNum(deviceNum);
                                bleEvent.setBleUnlockResponse(mBleUnlockResponse);
                                EventBus.getDefault().post(bleEvent);

                            } else {
                                UnlockStateEvent unlockStateEvent = new UnlockStateEvent();
                                unlockStateEvent.setStateCode(3);
                                unlockStateEvent.setStateMsg("蓝牙Mac地址或cookie格式错误");
                                EventBus.getDefault().post(unlockStateEvent);
                            }
                        } else {

                            UnlockStateEvent unlockStateEvent = new UnlockStateEvent();
                            // A server-side refusal is code 13, which shows the server message and
                            // hides the remote button, so no remote attempt is offered after it.
                            unlockStateEvent.setStateCode(13);
                            if (!TextUtils.isEmpty(mOpenEntity.getMsg())) {
                                unlockStateEvent.setStateMsg(mOpenEntity.getMsg());
                            }
                            EventBus.getDefault().post(unlockStateEvent);
                            // As with the remote request, codes 9999 and 9998 additionally raise a
                            // LoginStateErroEvent.
                            if (mOpenEntity.getCode() == 9999 || mOpenEntity.getCode() == 9998) {
                                LoginStateErroEvent loginStateErroEvent = new LoginStateErroEvent();
                                loginStateErroEvent.setCode(mOpenEntity.getCode());
                                EventBus.getDefault().post(loginStateErroEvent);
                            }

                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A network failure here is code 3, so remote unlock stays available as a
                        // fallback.
                        ToastMaster.shortToast("网络异常!", ScanUnlockResultActivity1.this);

                        UnlockStateEvent unlockStateEvent = new UnlockStateEvent();
                        unlockStateEvent.setStateCode(3);
                        unlockStateEvent.setStateMsg("蓝牙开锁权限请求失败!");
                        unlockStateEvent.setStateReason("网络异常!");
                        EventBus.getDefault().post(unlockStateEvent);

                    }
                });
    }

    @Subscribe
    public void onGpsAvailableEvent(GpsAvailableEvent event) {
        if (mGpsAlertDialog != null) {
            mGpsAlertDialog.changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
            mGpsAlertDialog.showCancelButton(false);
            mGpsAlertDialog.setContentText("Gps开关已打开!")
                    .setConfirmText("ok")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.dismissWithAnimation();
                            applyBleUnlockPermisson();
                        }
                    });
        }

    }


    @Subscribe
    public void onUnlockStateEvent(UnlockStateEvent event) {
        // Dispatches unlock outcomes to the panels, with a first-event gate. The first event after
        // launch, or after a reset, always passes and sends the controller a code-2 notice. Later
        // events with codes 1, 2, 3, 6 or 8 are dropped, while 4, 5, 7, 13 and any other code
        // still pass. Example: a code 3 arrives first and shows the failure panel with the remote
        // button. The remote request then posts 4, which passes and shows remote success. A second
        // code 3 from the Bluetooth side would be ignored.
        KLog.i("onUnlockStateEvent", " (0) " + event.getStateCode()+" * "+event.getStateMsg() );
        /**
         * 屏蔽多次重复
         */
        if (isFirstGetUnlockStateEvent.compareAndSet(false, true)) {
            NoticeBleControllerUpdateEvent noticeBleControllerUpdateEvent = new NoticeBleControllerUpdateEvent();
            noticeBleControllerUpdateEvent.setStateCode(2);
            EventBus.getDefault().post(noticeBleControllerUpdateEvent);
            KLog.i("onUnlockStateEvent", " (1) " + event.getStateCode()+" * "+event.getStateMsg() );
        } else {
            if (event.getStateCode() == 1 || event.getStateCode() == 2 || event.getStateCode() == 3 || event.getStateCode() == 6 || event.getStateCode() == 8) {
                KLog.i("onUnlockStateEvent", " (2) " + event.getStateCode()+" * "+event.getStateMsg() );
                return;
            }
        }

        KLog.i("onUnlockStateEvent", " (3) " + event.getStateCode()+" * "+event.getStateMsg() );

        // Code 1: Bluetooth unlock succeeded.
        if (event.getStateCode() == 1) {
            rl_scan_result_unlocking.setVisibility(View.GONE);
            rl_scan_result_ble_success.setVisibility(View.VISIBLE);
            rl_scan_result_ble_fail.setVisibility(View.GONE);
            rl_scan_result_remote_success.setVisibility(View.GONE);
            rl_scan_result_remote_fail.setVisibility(View.GONE);
        } else if (event.getStateCode() == 2 || event.getStateCode() ==3 ||event.getStateCode() == 7 ||event.getStateCode() == 13  ) {
            rl_scan_result_unlocking.setVisibility(View.GONE);
            rl_scan_result_ble_success.setVisibility(View.GONE);
            rl_scan_result_ble_fail.setVisibility(View.VISIBLE);
            if (event.getStateCode() == 3) {
                tv_ble_unlock_fail_demo.setText("蓝牙开锁失败，您可以使用远程开锁");
                iv_scan_unlock_use_remote.setVisibility(View.VISIBLE);
            } else if (event.getStateCode() == 13) {
                tv_ble_unlock_fail_demo.setText(event.getStateMsg());
                iv_scan_unlock_use_remote.setVisibility(View.GONE);
            }else  if(event.getStateCode() == 7){
                NoticeBleControllerUpdateEvent noticeBleControllerUpdateEvent = new NoticeBleControllerUpdateEvent();
                noticeBleControllerUpdateEvent.setStateCode(5);
                EventBus.getDefault().post(noticeBleControllerUpdateEvent);
            }
            rl_scan_result_remote_success.setVisibility(View.GONE);
            rl_scan_result_remote_fail.setVisibility(View.GONE);
        } else if (event.getStateCode() == 6 || event.getStateCode() == 8) {
            NoticeBleControllerUpdateEvent noticeBleControllerUpdateEvent = new NoticeBleControllerUpdateEvent();
            noticeBleControllerUpdateEvent.setStateCode(3);
            EventBus.getDefault().post(noticeBleControllerUpdateEvent);
        } else if (event.getStateCode() == 4) {
            rl_scan_result_unlocking.setVisibility(View.GONE);
            rl_scan_result_ble_success.setVisibility(View.GONE);
            rl_scan_result_ble_fail.setVisibility(View.GONE);
            rl_scan_result_remote_success.setVisibility(View.VISIBLE);
            rl_scan_result_remote_fail.setVisibility(View.GONE);
        } else if (event.getStateCode() == 5) {
            rl_scan_result_unlocking.setVisibility(View.GONE);
            rl_scan_result_ble_success.setVisibility(View.GONE);
            rl_scan_result_ble_fail.setVisibility(View.GONE);
            rl_scan_result_remote_success.setVisibility(View.GONE);
            rl_scan_result_remote_fail.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(event.getStateReason())) {
                mTv_remote_unlock_fail_demo.setText(event.getStateReason());
            }
        }
    }


    /**
     * Waits 300 ms and then posts FinishScanUnlockResultActivityEvent, which
     * onFinishScanUnlockResultActivityEvent turns into finish(). The timer is bound to DESTROY, so
     * if the activity is destroyed first, nothing is posted.
     */
    private void delayfinishActivity() {

        Observable.timer(300L, TimeUnit.MILLISECONDS).
                observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        KLog.i("delayfinishActivitytimer", " onSubscribe " + d.isDisposed());
                    }

                    @Override
                    public void onNext(@NonNull Long aLong) {
                        KLog.i("delayfinishActivitytimer", " onNext " + aLong);
                        EventBus.getDefault().post(new FinishScanUnlockResultActivityEvent());
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        KLog.i("delayfinishActivitytimer", " onError " + e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        KLog.i("delayfinishActivitytimer", " onComplete ");
                    }
                });


    }


    @Override
    protected void onDestroy() {

        // Tells the controller (code 4) that this screen is going away; it is posted before
        // unregistering, so it goes out while the activity is still a subscriber.
        NoticeBleControllerUpdateEvent noticeBleControllerUpdateEvent = new NoticeBleControllerUpdateEvent();
        noticeBleControllerUpdateEvent.setStateCode(4);
        EventBus.getDefault().post(noticeBleControllerUpdateEvent);

        super.onDestroy();
        deviceNum = null;
        // Matches the registerReceiver call that initData makes on every launch.
        unregisterReceiver(mReceiver);
        EventBus.getDefault().unregister(this);
        // Resets the first-event gate so it does not carry over to another screen.
        isFirstGetUnlockStateEvent.set(false);
        if (mNeedSweetAlertDialog != null) {
            mNeedSweetAlertDialog.dismiss();
            mNeedSweetAlertDialog.cancel();
            mNeedSweetAlertDialog = null;
        }
        if (mGpsAlertDialog != null) {
            mGpsAlertDialog.dismiss();
            mGpsAlertDialog.cancel();
            mGpsAlertDialog = null;
        }

        rl_scan_result_unlocking = null;
        rl_scan_result_ble_success = null;
        rl_scan_result_ble_fail = null;
        rl_scan_result_remote_success = null;
        rl_scan_result_remote_fail = null;
        iv_scan_result_ble_unlcok_success = null;
        iv_remote_unlock_success_ok = null;

        // The two Retrofit subscriptions are unsubscribed here so their callbacks do not post
        // results for a screen that no longer exists.
        if (mSubscriptionYuan != null) {
            mSubscriptionYuan.unsubscribe();
            mSubscriptionYuan = null;
        }
        if (mSubscriptionBlue != null) {
            mSubscriptionBlue.unsubscribe();
            mSubscriptionBlue = null;
        }
    }

    @Override
    protected boolean translucentStatusBar() {
        return true;
    }

    @Subscribe
    public void onOpenGPSEvent(OpenGPSEvent event) {
        // Opens the system location settings; the answer arrives in onActivityResult under
        // REQUEST_CODE_OPEN_GPS.
        Intent intent = new Intent(
                android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        startActivityForResult(intent, REQUEST_CODE_OPEN_GPS);
    }

    @Subscribe
    public void onFinishScanUnlockResultActivityEvent(FinishScanUnlockResultActivityEvent event) {
        // Reached through delayfinishActivity, so the result buttons close the screen 300 ms after
        // the tap.
        finish();
    }

    @Subscribe
    public void onBleUnlockUpdateUIEvent(BleUnlockUpdateUIEvent event) {
        // Codes 1 to 5 only rewrite the progress text for the scan, found, connecting, connected
        // and unlocking steps. Code 6 shows the success panel directly, without the first-event
        // gate. Code 7 reopens the gate, so the next UnlockStateEvent is handled even if it is 1,
        // 2, 3, 6 or 8.
        switch (event.getCode()) {
            case 1:
                mTv_scan_unlock_result1_progress_tips.setText("蓝牙扫描设备中……");
                break;
            case 2:
                mTv_scan_unlock_result1_progress_tips.setText("蓝牙扫描到指定设备!");
                break;
            case 3:
                mTv_scan_unlock_result1_progress_tips.setText("蓝牙连接设备中...");
                break;
            case 4:
                mTv_scan_unlock_result1_progress_tips.setText("蓝牙已连接到设备!");
                break;
            case 5:
                mTv_scan_unlock_result1_progress_tips.setText("蓝牙开锁中...");
                break;
            case 6:
                //开锁成功
                rl_scan_result_unlocking.setVisibility(View.GONE);
                rl_scan_result_ble_success.setVisibility(View.VISIBLE);
                rl_scan_result_ble_fail.setVisibility(View.GONE);
                rl_scan_result_remote_success.setVisibility(View.GONE);
                rl_scan_result_remote_fail.setVisibility(View.GONE);
                break;
            case 7:
                //开锁失败
                isFirstGetUnlockStateEvent.set(false);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not checked; location providers are queried again instead. If
        // location is still off, no event is posted and the dialog keeps its original buttons.
        if (requestCode == REQUEST_CODE_OPEN_GPS) {
            if (checkGPSIsOpen()) {
                EventBus.getDefault().post(new GpsAvailableEvent());
            }
        }
    }

    /**
     * True when either the GPS or the network provider is enabled, so network-only location is
     * also accepted; without a LocationManager it returns false.
     */
    private boolean checkGPSIsOpen() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null)
            return false;
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    @Override
    public void onBackPressed() {
        // While an unlock is running the back key does nothing; the screen is then left only
        // through the result panel buttons or finish().
        if(isBack) {
            super.onBackPressed();
        }
    }
}
