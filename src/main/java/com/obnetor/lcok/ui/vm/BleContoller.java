/*
 * Runs one Bluetooth LE unlock attempt. A BleEvent on EventBus starts it, progress goes out as
 * BleUnlockUpdateUIEvent codes, and results go out as UnlockStateEvent codes. onBleEvent picks a
 * path from a per-device record that is stored as JSON in the AdministerUser preferences. The path
 * is either a direct connect to the lock's MAC or a scan for it first, and either path is bounded
 * by an unlock timeout; an unrecorded device also gets a connect watchdog that can fall back to
 * scanning. Once connected, the code enables notifications on one characteristic, writes an unlock
 * command to another, rebuilds 20-byte replies and sends a cookie command when the lock answers
 * with status 1. NoticeBleControllerUpdateEvent codes drive reconnects, state resets and staged
 * teardown of the shared connection, notification and write subscriptions. start must register the
 * instance before any of these events reach it.
 */
package com.obnetor.lcok.ui.vm;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.baoyz.treasure.Treasure;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.polidea.rxandroidble2.NotificationSetupMode;
import com.polidea.rxandroidble2.RxBleConnection;
import com.polidea.rxandroidble2.RxBleDevice;
import com.obnetor.lcok.app.MyApplication;
import com.obnetor.lcok.entity.AdministerUser;
import com.obnetor.lcok.entity.OpenEntity;
import com.obnetor.lcok.event.BleEvent;
import com.obnetor.lcok.event.BleUnlockUpdateUIEvent;
import com.obnetor.lcok.event.NoticeBleControllerUpdateEvent;
import com.obnetor.lcok.ui.blueTooth.HexadecimalConversion;
import com.obnetor.lcok.ui.blueTooth.RetryWithDelay;
import com.obnetor.lcok.ui.blueTooth.UnlockStateEvent;
import com.obnetor.lcok.ui.blueTooth.UnlockSuccessEvent;
import com.obnetor.lcok.ui.blueTooth.ViewModel;
import com.obnetor.lcok.utils.BaseActivity;
import com.obnetor.lcok.utils.BleDataUtils;
import com.obnetor.lcok.utils.DecimalConversionUtils;
import com.trello.rxlifecycle2.android.ActivityEvent;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import me.goldze.mvvmhabit.utils.KLog;

import org.json.JSONObject;

/**
 * Holds the state of a single attempt in fields, not per call, so a new BleEvent overwrites the
 * response, device number and adapter that any earlier attempt was still using.
 */
public class BleContoller implements ViewModel {
    /**
     * Supplies the Context, the preferences and the bindUntilEvent(DESTROY) transformer, so every
     * timer built below ends when this activity is destroyed.
     */
    private BaseActivity mActivity;
    //扫描
    private BluetoothAdapter mBluetoothAdapter;
    private Disposable mScanSubscription;
    /**
     * Watchdog for a direct connect to an unrecorded device. It is disposed when the connection
     * succeeds, at tick 10 when a record already exists, or at tick 12.
     */
    private Disposable countBleConnectTime;
    /**
     * One-shot unlock timeout created by countUnlockTime. It is disposed when another
     * countUnlockTime call replaces it or when the lock replies with status 0 or 2.
     */
    private Disposable mCountUnlockTimeDisposable;
    /**
     * Payload of the current BleEvent, supplying the raw MAC, password, cookie number and user id;
     * both command builders dereference it, so it must still be set when the lock replies.
     */
    private OpenEntity mBleUnlockResponse;
    /**
     * Pending one-second reconnect timer started by notice code 3; each new code 3 or code 5
     * cancels it first, so at most one reconnect is pending.
     */
    private Disposable mReConnectDisposable;
    /**
     * Staged-teardown interval shared by closeBle and notice code 5; each starter disposes the one
     * before it, so only one teardown sequence ticks at a time.
     */
    private Disposable mdelayClearDisposable;
    /**
     * Key into the stored JSON map. onBleEvent, the watchdog's tick 10 and the connect-success
     * handler all read or write the entry under this same key.
     */
    private String deviceNum;
    /**
     * Set once stopLeScan has been called for the current attempt, so tick 299 of the code 5
     * teardown does not stop the scan a second time; onBleEvent resets it.
     */
    private boolean isStopBleScan;

    public BleContoller(BaseActivity activity) {
        this.mActivity = activity;
    }

    /**
     * EventBus throws if the same subscriber is registered twice, so the isRegistered check lets
     * start be called more than once.
     */
    @Override
    public void start() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void stop() {

    }

    @Override
    public void destroy() {
        // Unregistering first means no BleEvent or notice event can restart work while the fields
        // below are being cleared.
        EventBus.getDefault().unregister(this);
        if (mBluetoothAdapter != null) {
            mBluetoothAdapter.stopLeScan(mLeScanCallback);
        }
        if (mScanSubscription != null && !mScanSubscription.isDisposed()) {
            mScanSubscription.dispose();
        }
        mScanSubscription = null;
        clearWriteSubscription();
        clearNotificationSubscription();
        clearConnectionSubscription();

        // The clear helpers dispose but leave their fields pointing at the old disposables;
        // nulling them here gives the next attempt empty handles.
        connectSubscription = null;
        mNotificationSubscription = null;
        mWriteSubscription = null;
        mBluetoothMac = null;
        mBleUnlockResponse = null;
        // Re-arms the one-shot scan latch, so a later scan can react to its first matching
        // advertisement again.
        firstChangeBleScan = true;
        // These timer handles are dropped without dispose; their streams end through the
        // activity's DESTROY binding instead.
        mCountUnlockTimeDisposable = null;
        mdelayClearDisposable = null;
        mReConnectDisposable = null;
        mBluetoothAdapter = null;
        isStopBleScan = false;
    }

    /**
     * Starts an attempt: it stores the payload, reads the stored record for deviceNum and picks
     * one of three connect strategies.
     */
    @Subscribe
    public void onBleEvent(BleEvent event) {
        mBleUnlockResponse = event.getBleUnlockResponse();
        deviceNum = event.getDeviceNum();
        isStopBleScan = false;
        // Nulling the adapter makes getBleAdatpter fetch a fresh one from BluetoothManager on
        // whichever path runs next.
        mBluetoothAdapter = null;
        final AdministerUser preferences = Treasure.get(mActivity, AdministerUser.class);
        String json = preferences.getJson();
        boolean isSwitchScan = false;
        boolean isFirstConnected = false;
        // Decision trace with deviceNum "A": stored {"A":["1"]} leads to a direct connect with a
        // 30 s timeout; {"A":["0"]} leads to a scan with a 35 s timeout; a missing or empty entry,
        // a null map or empty JSON leads to the watchdog-guarded direct connect.
        if (!TextUtils.isEmpty(json)) {
            Map<String, List<String>> map = new Gson().fromJson(json, new TypeToken<HashMap<String, List<String>>>() {
            }.getType());
            if (map != null) {
                List<String> strings = map.get(deviceNum);
                if (strings != null && strings.size() > 0) {
                    if ("1".equals(strings.get(0))) {
                        isFirstConnected = true;
                    }
                } else {
                    isSwitchScan = true;
                }
            } else {
                isSwitchScan = true;
            }
        } else {
            isSwitchScan = true;
        }

        // In the unrecorded case no unlock timeout starts here; the watchdog starts the 35 s
        // timeout only if it reaches tick 11 and falls back to scanning.
        if (isSwitchScan) {
            BleUnlockUpdateUIEvent bleUnlockUpdateUIEvent = new BleUnlockUpdateUIEvent();
            bleUnlockUpdateUIEvent.setCode(2);
            EventBus.getDefault().post(bleUnlockUpdateUIEvent);
            KLog.i("countScanTime", " countUnlockTime  onBleEvent actBleBlueToothConnect start");
            String blueToothMac = parseMacData(mBleUnlockResponse.getBluetoothMac());
            // A bad address has been reported by parseMacData; there is nothing to connect to.
            if (blueToothMac == null) {
                return;
            }
            // The raw 12-character MAC is passed, not the colon form, because the fallback at tick
            // 11 sends it through actionScanBle, which parses it again.
            countBleConnectTime(mBleUnlockResponse.getBluetoothMac());
            actBleBlueToothConnect(blueToothMac, true);
        } else if (isFirstConnected) {
            // Known-good device: a 30 s limit from now covers the connect, the notification setup
            // and the lock's reply.
            countUnlockTime(30);
            String blueToothMac = parseMacData(mBleUnlockResponse.getBluetoothMac());
            if (blueToothMac == null) {
                return;
            }
            actBleBlueToothConnect(blueToothMac, true);
        } else {
            // The scan path gets 35 s, because finding the advertisement comes before the connect.
            countUnlockTime(35);
            actionScanBle(mBleUnlockResponse.getBluetoothMac());
        }

    }

    /**
     * Turns a 12-character hex MAC into the colon form, for example "a1b2c3d4e5f6" becomes
     * "A1:B2:C3:D4:E5:F6". It returns null and posts state 3 when the input is rejected.
     */
    @Nullable
    private String parseMacData(String data) {
        String bluetoothMac;
        KLog.i("actionScanBle", "  actionScanBle ");
        // The length check runs before any substring call, so a short input cannot throw here; the
        // input itself must be non-null for length() to be called.
        if (data.length() != 12) {
            UnlockStateEvent unlockStateEvent = new UnlockStateEvent();
            unlockStateEvent.setStateCode(3);
            unlockStateEvent.setStateMsg("蓝牙MAC地址格式不正确!");
            EventBus.getDefault().post(unlockStateEvent);
            bluetoothMac = null;
        } else {
            // Upper case is needed because checkBluetoothAddress accepts only upper-case hex, and
            // BluetoothDevice.getAddress(), which the scan callback compares against, reports that
            // form.
            String s = data.toUpperCase();
            KLog.i("actionScanBle", "  actionScanBle  bluetoothMac1 s " + s);
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append(s.substring(0, 2));
            KLog.i("actionScanBle", "  actionScanBle  s.substring(0, 2) " + s.substring(0, 2) + " s " + s);
            stringBuffer.append(":");
            stringBuffer.append(s.substring(2, 4));
            stringBuffer.append(":");
            stringBuffer.append(s.substring(4, 6));
            stringBuffer.append(":");
            stringBuffer.append(s.substring(6, 8));
            stringBuffer.append(":");
            stringBuffer.append(s.substring(8, 10));
            stringBuffer.append(":");
            stringBuffer.append(s.substring(10, 12));
            KLog.i("actionScanBle", "  actionScanBle  stringBuffer " + stringBuffer);
            bluetoothMac = stringBuffer.toString();
            // macValid is only logged; the condition below repeats the same check.
            boolean macValid = BluetoothAdapter.checkBluetoothAddress(bluetoothMac);
            KLog.i("actionScanBle", "  macValid " + macValid);
            // On success the colon form is also stored in mBluetoothMac, which is the target the
            // scan callback matches and the address notice code 3 reconnects to. The all-zero
            // address is rejected even though its format is valid.
            if (BluetoothAdapter.checkBluetoothAddress(bluetoothMac) && !"00:00:00:00:00:00".equals(bluetoothMac)) {
                mBluetoothMac = bluetoothMac;
            } else {
                UnlockStateEvent unlockStateEvent = new UnlockStateEvent();
                unlockStateEvent.setStateCode(3);
                unlockStateEvent.setStateMsg("蓝牙MAC地址格式不正确!");
                EventBus.getDefault().post(unlockStateEvent);
                bluetoothMac = null;
            }
        }
        return bluetoothMac;
    }

    /**
     * Watchdog for a direct connect. Observable.interval(0, 1 s) emits tick n about n seconds
     * after subscription, and only ticks 10, 11 and 12 act.
     */
    private void countBleConnectTime(final String rawBlueToothMac) {
        // Disposing an earlier watchdog first keeps a repeated BleEvent from leaving two of them
        // ticking.
        if (countBleConnectTime != null) {
            countBleConnectTime.dispose();
            countBleConnectTime = null;
        }
        Observable.interval(0, 1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
                .compose(mActivity.<Long>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        countBleConnectTime = d;
                        KLog.i("countBleConnectTime", " onSubscribe " + d.isDisposed());
                    }

                    @Override
                    public void onNext(@NonNull Long aLong) {
                        KLog.i("countBleConnectTime", " onNext " + aLong);
                        // Tick 10, about ten seconds in. An entry for deviceNum means the device
                        // counts as recorded and the watchdog stops; no entry means the direct
                        // connect has not succeeded in time.
                        if (aLong == 10) {
                            // This initial value is overwritten in every branch below.
                            boolean isFirstConnected = true;
                            HashMap<String, List<String>> map;
                            AdministerUser preferences = Treasure.get(mActivity, AdministerUser.class);
                            String json = preferences.getJson();
                            if (!TextUtils.isEmpty(json)) {
                                map = new Gson().fromJson(json, new TypeToken<HashMap<String, List<String>>>() {
                                }.getType());
                                if (map != null) {
                                    List<String> strings = map.get(deviceNum);
                                    if (strings != null && strings.size() != 0) {
                                        isFirstConnected = true;
                                    } else {
                                        isFirstConnected = false;
                                    }
                                } else {
                                    map = new HashMap<>();
                                    isFirstConnected = false;
                                }
                            } else {
                                map = new HashMap<>();
                                isFirstConnected = false;
                            }
                            // Stopping here means ticks 11 and 12 never arrive, so no fallback
                            // scan starts.
                            if (isFirstConnected) {
                                if (countBleConnectTime != null) {
                                    countBleConnectTime.dispose();
                                    countBleConnectTime = null;
                                }
                            } else {
                                // direct connection timed out: mark the device so later unlocks scan first
                                ArrayList<String> strings = new ArrayList<String>();
                                strings.add("0");
                                map.put(deviceNum, strings);
                                // JSONObject(Map) writes the list as a JSON array, which is the
                                // same shape Gson reads back as HashMap<String, List<String>> in
                                // the other readers.
                                JSONObject jsonObject = new JSONObject(map);
                                preferences.setJson(jsonObject.toString());
                                // While this instance is registered, its own
                                // onNoticeBleControllerUpdateEvent receives code 2 and runs
                                // closeBle, which tears down the pending direct connection before
                                // tick 11 starts the scan.
                                NoticeBleControllerUpdateEvent noticeBleControllerUpdateEvent = new NoticeBleControllerUpdateEvent();
                                noticeBleControllerUpdateEvent.setStateCode(2);
                                EventBus.getDefault().post(noticeBleControllerUpdateEvent);
                            }

                        } else if (aLong == 11) {
                            // Tick 11, one second after teardown began: it starts the 35 s unlock
                            // timeout and scans using the raw MAC captured when the watchdog
                            // started.
                            countUnlockTime(35);
                            actionScanBle(rawBlueToothMac);
                        } else if (aLong == 12) {
                            // Tick 12 ends the watchdog; no later tick has any work to do.
                            if (countBleConnectTime != null) {
                                countBleConnectTime.dispose();
                                countBleConnectTime = null;
                            }
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        KLog.i("countBleConnectTime", " onError " + e.getMessage());
                        // Nulling the field on termination keeps the next countBleConnectTime call
                        // from disposing a stream that has already ended.
                        countBleConnectTime = null;
                    }

                    @Override
                    public void onComplete() {
                        KLog.i("countBleConnectTime", " onComplete ");
                        countBleConnectTime = null;
                    }
                });
    }


    /**
     * Dispatches on the notice's state code; codes other than 2 to 5 are ignored.
     */
    @Subscribe
    public void onNoticeBleControllerUpdateEvent(NoticeBleControllerUpdateEvent event) {
        switch (event.getStateCode()) {
            // Code 2 tears down the connection but keeps the adapter and the stored records; the
            // watchdog posts this code before it falls back to scanning.
            case 2:
                closeBle();
                break;
            // Code 3 reconnects after one second to the last address parseMacData accepted,
            // cancelling any reconnect still pending; if no address was accepted, nothing is
            // scheduled.
            case 3:
                if (mReConnectDisposable != null) {
                    mReConnectDisposable.dispose();
                    mReConnectDisposable = null;
                }
                if (!TextUtils.isEmpty(mBluetoothMac)) {
                    Observable.timer(1000, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                            .compose(mActivity.<Long>bindUntilEvent(ActivityEvent.DESTROY))
                            .subscribe(new Observer<Long>() {
                                @Override
                                public void onSubscribe(@NonNull Disposable d) {
                                    KLog.i("reConnecttimer", " onSubscribe " + d.isDisposed());
                                    mReConnectDisposable = d;
                                }

                                @Override
                                public void onNext(@NonNull Long aLong) {
                                    KLog.i("reConnecttimer", " onNext " + aLong);
                                    BleUnlockUpdateUIEvent bleUnlockUpdateUIEvent = new BleUnlockUpdateUIEvent();
                                    bleUnlockUpdateUIEvent.setCode(7);
                                    EventBus.getDefault().post(bleUnlockUpdateUIEvent);
                                    // The reconnect takes the direct path, so the adapter is
                                    // looked up again and UI code 3 follows once the connection
                                    // subscribes.
                                    actBleBlueToothConnect(mBluetoothMac, true);
                                }

                                @Override
                                public void onError(@NonNull Throwable e) {
                                    KLog.i("reConnecttimer", " onError " + e.getMessage());
                                    mReConnectDisposable = null;
                                }

                                @Override
                                public void onComplete() {
                                    KLog.i("reConnecttimer", " onComplete ");
                                    mReConnectDisposable = null;
                                }
                            });
                }
                break;
            // Code 4 stops the scan and clears the per-attempt data. Connections, timers and
            // stored records are left alone, so the next BleEvent starts with no target MAC, no
            // partial reply buffered and the scan latch re-armed.
            case 4:
                if (mBluetoothAdapter != null) {
                    mBluetoothAdapter.stopLeScan(mLeScanCallback);
                }
                mBluetoothMac = null;
                firstChangeBleScan = true;
                defectBytes = null;
                mBleUnlockResponse = null;
                deviceNum = null;
                break;
            // Code 5 is the full shutdown: it cancels the pending reconnect and any running
            // teardown before starting its own staged sequence.
            case 5:
                if (mReConnectDisposable != null) {
                    mReConnectDisposable.dispose();
                    mReConnectDisposable = null;
                }
                if (mdelayClearDisposable != null) {
                    mdelayClearDisposable.dispose();
                    mdelayClearDisposable = null;
                }

                // The interval has a 1 ms period, so tick n comes about n ms later. The connection
                // is disposed at ticks 0 and 99, writes at 99, notifications at 199, the scan
                // stops at 299, the adapter is disabled and the records are removed at 309, and
                // the sequence stops itself at 319.
                Observable.interval(0, 1, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                        .compose(mActivity.<Long>bindUntilEvent(ActivityEvent.DESTROY))
                        .subscribe(new Observer<Long>() {
                            @Override
                            public void onSubscribe(@NonNull Disposable d) {
                                mdelayClearDisposable = d;
                                KLog.i("cleartimer", " onSubscribe " + d.isDisposed());
                            }

                            @Override
                            public void onNext(@NonNull Long aLong) {
                                KLog.i("cleartimer", " onNext " + aLong);
                                if (aLong == 0) {
                                    clearConnectionSubscription();
                                } else if (aLong == 99) {
                                    clearConnectionSubscription();
                                    clearWriteSubscription();

                                } else if (aLong == 199) {
                                    clearNotificationSubscription();
                                } else if (aLong == 299) {
                                    KLog.i("cleartimer", " mBluetoothAdapter isStopBleScan " + isStopBleScan);
                                    // The isStopBleScan guard skips stopLeScan when
                                    // actBleBlueToothConnect or an earlier teardown already
                                    // stopped the scan for this attempt.
                                    if (mBluetoothAdapter != null && !isStopBleScan) {
                                        mBluetoothAdapter.stopLeScan(mLeScanCallback);
                                        isStopBleScan = true;
                                        KLog.i("cleartimer", " mBluetoothAdapter isStopBleScan " + isStopBleScan);
                                    }
                                } else if (aLong == 309) {
                                    // Any exception from isEnabled or disable is only printed, and
                                    // the finally block nulls the adapter whichever way it ends,
                                    // so the next attempt always fetches it again.
                                    try {
                                        if (mBluetoothAdapter != null) {
                                            KLog.i("cleartimer", " mBluetoothAdapter isEnabled " + mBluetoothAdapter.isEnabled());
                                            mBluetoothAdapter.disable();
                                            mBluetoothAdapter = null;
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    } finally {
                                        mBluetoothAdapter = null;
                                    }
                                    // Removing the JSON forgets every device's record, so the next
                                    // BleEvent for any device takes the unrecorded direct-connect
                                    // path with the watchdog.
                                    AdministerUser preferences = Treasure.get(mActivity, AdministerUser.class);
                                    preferences.removeJson();
                                } else if (aLong == 319) {
                                    if (mdelayClearDisposable != null) {
                                        mdelayClearDisposable.dispose();
                                        mdelayClearDisposable = null;
                                    }
                                }
                            }

                            @Override
                            public void onError(@NonNull Throwable e) {
                                KLog.i("cleartimer", " onError " + e.getMessage());
                                mdelayClearDisposable = null;
                            }

                            @Override
                            public void onComplete() {
                                KLog.i("cleartimer", " onComplete ");
                                mdelayClearDisposable = null;
                            }
                        });
                break;
        }
    }

    /**
     * Lighter teardown that keeps the adapter, the scan and the records. On 1 ms ticks it disposes
     * the connection at 0 and 99, notifications at 199 and the write at 299, then stops its own
     * interval.
     */
    private void closeBle() {
        if (mdelayClearDisposable != null) {
            mdelayClearDisposable.dispose();
            mdelayClearDisposable = null;
        }

        Observable.interval(0, 1, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                .compose(mActivity.<Long>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        mdelayClearDisposable = d;
                        KLog.i("cleartimer", " onSubscribe " + d.isDisposed());
                    }

                    @Override
                    public void onNext(@NonNull Long aLong) {
                        KLog.i("cleartimer", " onNext " + aLong);
                        // Tick 0 runs in the first millisecond; ticks 99 and 199 space the later
                        // steps about 100 ms apart.
                        if (aLong == 0) {
                            clearConnectionSubscription();
                        } else if (aLong == 99) {
                            clearConnectionSubscription();
                        } else if (aLong == 199) {
                            clearNotificationSubscription();
                        } else if (aLong == 299) {
                            clearWriteSubscription();
                            if (mdelayClearDisposable != null) {
                                mdelayClearDisposable.dispose();
                                mdelayClearDisposable = null;
                            }
                        }

                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        KLog.i("cleartimer", " onError " + e.getMessage());
                        mdelayClearDisposable = null;
                    }

                    @Override
                    public void onComplete() {
                        KLog.i("cleartimer", " onComplete ");
                        mdelayClearDisposable = null;
                    }
                });
    }

    /**
     * Depends on parseMacData's side effect of setting mBluetoothMac, which is the address the
     * scan callback matches against; the return value is not used.
     */
    private void actionScanBle(String data) {
        parseMacData(data);
        changeBleScanType();
    }

    /**
     * One-shot latch, so only the first advertisement that matches mBluetoothMac starts a connect;
     * later matches in the same scan are ignored until destroy or notice code 4 re-arms it.
     */
    private boolean firstChangeBleScan = true;
    /**
     * Colon-form target address, written only by parseMacData when the address passes its checks.
     */
    private String mBluetoothMac;

    /**
     * getBleAdatpter returns false only when an adapter was obtained, so the scan starts only in
     * that case, after UI code 1 is posted.
     */
    private void changeBleScanType() {
        KLog.i("countScanTime", " changeBleScanType  begin");
        if (!getBleAdatpter()) {
            KLog.i("countScanTime", " changeBleScanType  begin3");
            BleUnlockUpdateUIEvent bleUnlockUpdateUIEvent = new BleUnlockUpdateUIEvent();
            bleUnlockUpdateUIEvent.setCode(1);
            EventBus.getDefault().post(bleUnlockUpdateUIEvent);
            // The scan uses the legacy startLeScan with no filter, so every advertisement reaches
            // mLeScanCallback, which picks out the target address itself.
            mBluetoothAdapter.startLeScan(mLeScanCallback);
        }

    }

    /**
     * Emits once after time seconds and posts state 7 with a timeout message. Nothing stops it but
     * a replacing call, lock status 0 or 2, or the activity's DESTROY event, so a failed
     * connection still ends in state 7.
     */
    private void countUnlockTime(int time) {
        if (mCountUnlockTimeDisposable != null) {
            mCountUnlockTimeDisposable.dispose();
            mCountUnlockTimeDisposable = null;
        }
        Observable.timer(time, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
                .compose(mActivity.<Long>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        mCountUnlockTimeDisposable = d;
                        KLog.i("countUnlockTime", " onSubscribe " + d.isDisposed());
                    }

                    @Override
                    public void onNext(@NonNull Long aLong) {
                        KLog.i("countUnlockTime", " onNext " + aLong);
                        UnlockStateEvent unlockStateEvent = new UnlockStateEvent();
                        unlockStateEvent.setStateCode(7);
                        unlockStateEvent.setStateMsg("开锁超时!");
                        EventBus.getDefault().post(unlockStateEvent);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        KLog.i("countUnlockTime", " onError " + e.getMessage());
                        mCountUnlockTimeDisposable = null;
                    }

                    @Override
                    public void onComplete() {
                        KLog.i("countUnlockTime", " onComplete ");
                        mCountUnlockTimeDisposable = null;
                    }
                });
    }

    /**
     * isDirectlyConnect is true when called from onBleEvent and reconnects, which have not fetched
     * an adapter yet, and false when called from the scan callback, whose adapter is already set
     * and scanning.
     */
    private void actBleBlueToothConnect(String macAddress, boolean isDirectlyConnect) {
        if (isDirectlyConnect) {
            // A true result means BLE is unavailable and state 3 has already been posted, so no
            // connection is attempted.
            if (getBleAdatpter()) {
                return;
            }
        } else {
            // The running scan is stopped before connecting, and isStopBleScan records that for
            // the code 5 teardown.
            if (mBluetoothAdapter != null) {
                mBluetoothAdapter.stopLeScan(mLeScanCallback);
                isStopBleScan = true;
            }
        }
        KLog.i("actionScanBle", "  bleConnect ");
        // The device handle comes from the application's shared RxBleClient for the colon-form
        // address.
        final RxBleDevice bleDevice = MyApplication.getRxBleClient(mActivity).getBleDevice(macAddress);
        // autoConnect is false; resubscription after errors is governed by RetryWithDelay(3,
        // 3000). The resulting handle is what clearConnectionSubscription disposes to drop the
        // link.
        connectSubscription = bleDevice.establishConnection(false)
                .retryWhen(new RetryWithDelay(3, 3000))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // UI code 3 is posted at subscription time, before the connection is
                        // established.
                        KLog.i("actBleBlueToothConnect", "doOnUnsubscribe0");
                        BleUnlockUpdateUIEvent bleUnlockUpdateUIEvent = new BleUnlockUpdateUIEvent();
                        bleUnlockUpdateUIEvent.setCode(3);
                        EventBus.getDefault().post(bleUnlockUpdateUIEvent);
                    }
                })
                .subscribe(new Consumer<RxBleConnection>() {
                    @Override
                    public void accept(RxBleConnection connection) {
                        // A successful connection cancels the watchdog, so its tick 10 to 12
                        // fallback never runs.
                        if (countBleConnectTime != null) {
                            countBleConnectTime.dispose();
                            countBleConnectTime = null;
                        }
                        AdministerUser preferences = null;
                        String json;
                        // "1" is written only when deviceNum has no entry; an existing "0" is
                        // kept. A device that once timed out keeps scanning first even after a
                        // later connection succeeds.
                        boolean isFristConnected = true;
                        Map<String, List<String>> map;
                        preferences = Treasure.get(mActivity, AdministerUser.class);
                        json = preferences.getJson();
                        if (!TextUtils.isEmpty(json)) {
                            map = new Gson().fromJson(json, new TypeToken<HashMap<String, List<String>>>() {
                            }.getType());
                            if (map != null) {
                                List<String> strings = map.get(deviceNum);
                                if (strings != null && strings.size() != 0) {
                                    isFristConnected = false;
                                } else {
                                    isFristConnected = true;
                                }
                            } else {
                                map = new HashMap<>();
                                isFristConnected = true;
                            }
                        } else {
                            map = new HashMap<>();
                            isFristConnected = true;
                        }
                        if (isFristConnected) {
                            //记录第一次连接蓝牙
                            ArrayList<String> strings = new ArrayList<String>();
                            strings.add("1");
                            map.put(deviceNum, strings);
                            JSONObject jsonObject = new JSONObject(map);
                            preferences.setJson(jsonObject.toString());
                        }
                        onConnectionReceived(connection);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // Only errors that get past the retryWhen stage reach this handler.
                        onConnectionFailure(throwable);
                    }
                });
    }

    /**
     * The result is inverted: it returns true when BLE cannot be used (after posting state 3) and
     * false when mBluetoothAdapter was set.
     */
    private boolean getBleAdatpter() {
        //1、判断手机硬件支持BLE
        if (!mActivity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            //手机不支持ble蓝牙
            KLog.i("changeBleScanType", "本机不支持BLE1");
            UnlockStateEvent unlockStateEvent = new UnlockStateEvent();
            unlockStateEvent.setStateCode(3);
            unlockStateEvent.setStateMsg("手机不支持ble蓝牙!");
            EventBus.getDefault().post(unlockStateEvent);
            // This check needs no adapter, so a device without BLE hardware never reaches the
            // lookup below.
            return true;
        } else {
            KLog.i("countScanTime", " changeBleScanType  begin1");
            //2、初始化一个BLE适配器
            BluetoothManager bluetoothManager = (BluetoothManager) mActivity.getSystemService(Context.BLUETOOTH_SERVICE);
            // A null BluetoothManager and a null adapter each post state 3 with a different
            // message suffix, so the log and the UI show which check failed.
            if (bluetoothManager == null) {
                KLog.i("changeBleScanType", "本机不支持BLE2");
                UnlockStateEvent unlockStateEvent = new UnlockStateEvent();
                unlockStateEvent.setStateCode(3);
                unlockStateEvent.setStateMsg("手机不支持ble蓝牙1!");
                EventBus.getDefault().post(unlockStateEvent);
                return true;
            } else {
                KLog.i("countScanTime", " changeBleScanType  begin2");
                // The adapter is stored in the field because the scan callback, the stop calls and
                // the code 5 teardown all use this same instance.
                mBluetoothAdapter = bluetoothManager.getAdapter();
            }
            if (mBluetoothAdapter == null) {
                KLog.i("changeBleScanType", "本机不支持BLE2");
                UnlockStateEvent unlockStateEvent = new UnlockStateEvent();
                unlockStateEvent.setStateCode(3);
                unlockStateEvent.setStateMsg("手机不支持ble蓝牙2!");
                EventBus.getDefault().post(unlockStateEvent);
                return true;
            }

        }
        return false;
    }

    /**
     * Scan callback for changeBleScanType. It reacts once to the target address and hands the
     * connect to a main-thread timer.
     */
    private final BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
            KLog.i("countScanTime", " changeBleScanType  onLeScan");
            // A match needs the colon-form mBluetoothMac, an exact address comparison and the
            // latch still armed.
            if (mBluetoothMac != null && mBluetoothMac.equals(device.getAddress()) && firstChangeBleScan) {
                KLog.i("countScanTime", " changeBleScanType  onLeScan1");
                firstChangeBleScan = false;
                // Waiting 100 ms and observing on the main thread puts the connect and the
                // EventBus posts on the main thread instead of the scan callback's thread.
                Observable.timer(100, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                        .compose(mActivity.<Long>bindUntilEvent(ActivityEvent.DESTROY))
                        .subscribe(new Observer<Long>() {
                            @Override
                            public void onSubscribe(@NonNull Disposable d) {
                                KLog.i("countScanTime", " onSubscribe  onLeScan " + d.isDisposed());
                            }

                            @Override
                            public void onNext(@NonNull Long aLong) {
                                KLog.i("countScanTime", " onNext onLeScan" + aLong);
                                KLog.i("countScanTime", " changeBleScanType  onLeScan2");
                                BleUnlockUpdateUIEvent bleUnlockUpdateUIEvent = new BleUnlockUpdateUIEvent();
                                bleUnlockUpdateUIEvent.setCode(2);
                                EventBus.getDefault().post(bleUnlockUpdateUIEvent);
                                // Passing false makes the connect stop the scan first instead of
                                // looking up the adapter again.
                                actBleBlueToothConnect(device.getAddress(), false);
                            }

                            @Override
                            public void onError(@NonNull Throwable e) {
                                KLog.i("countScanTime", " onError onLeScan" + e.getMessage());
                            }

                            @Override
                            public void onComplete() {
                                KLog.i("countScanTime", " onComplete onLeScan");
                            }
                        });
            }
        }
    };

    private Disposable connectSubscription;

    /**
     * Disposing the establishConnection subscription ends the BLE connection. The field keeps its
     * value, and a second dispose of an RxJava Disposable has no effect, which is why closeBle can
     * call this at ticks 0 and 99.
     */
    private void clearConnectionSubscription() {
        KLog.i("actionScanBle", "  clearConnectionSubscription ");
        if (connectSubscription != null) {
            connectSubscription.dispose();
            KLog.i("actionScanBle", "  clearConnectionSubscription1 ");
        }
    }

    private Disposable mNotificationSubscription;


    /**
     * Posts UI code 4, then waits 200 ms before enabling notifications on the new connection.
     */
    private void onConnectionReceived(final RxBleConnection connection) {
        KLog.i("actionScanBle", "  onConnectionReceived ");
        BleUnlockUpdateUIEvent bleUnlockUpdateUIEvent = new BleUnlockUpdateUIEvent();
        bleUnlockUpdateUIEvent.setCode(4);
        EventBus.getDefault().post(bleUnlockUpdateUIEvent);
        Observable.timer(200, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                .compose(mActivity.<Long>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        KLog.i("timer", " onSubscribe notification " + d.isDisposed());
                    }

                    @Override
                    public void onNext(@NonNull Long aLong) {
                        KLog.i("timer", " onNext notification " + aLong);
                        setNotification(connection);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        KLog.i("timer", " onError notification " + e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        KLog.i("timer", " onComplete notification ");

                    }
                });

    }

    private void setNotification(final RxBleConnection connection) {
        //开启蓝牙监听
        UUID uuid = UUID.fromString("0000ffe4-0000-1000-8000-00805f9b34fb");
        KLog.i("setNotification", " uuid " + uuid.toString());
        // setupNotification emits an inner Observable once notifications on ffe4 are enabled.
        // doOnNext fires at that point, so the unlock command is written 200 ms after the lock's
        // replies can be received.
        mNotificationSubscription = connection.setupNotification(uuid, NotificationSetupMode.DEFAULT).doOnNext(new Consumer<Observable<byte[]>>() {
            @Override
            public void accept(Observable<byte[]> observable) {
                KLog.i("setNotification1", "doOnNext");
                //延迟发送写特殊数据
                Observable.timer(200, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                        .compose(mActivity.<Long>bindUntilEvent(ActivityEvent.DESTROY))
                        .subscribe(new Observer<Long>() {
                            @Override
                            public void onSubscribe(@NonNull Disposable d) {
                                KLog.i("timer", " onSubscribe " + d.isDisposed());
                            }

                            @Override
                            public void onNext(@NonNull Long aLong) {
                                // UI code 5 is posted just before the unlock command is built and
                                // written.
                                KLog.i("timer", " onNext " + aLong);
                                BleUnlockUpdateUIEvent bleUnlockUpdateUIEvent = new BleUnlockUpdateUIEvent();
                                bleUnlockUpdateUIEvent.setCode(5);
                                EventBus.getDefault().post(bleUnlockUpdateUIEvent);
                                makeUnlockCommandData(connection);
                            }

                            @Override
                            public void onError(@NonNull Throwable e) {
                                KLog.i("timer", " onError " + e.getMessage());
                            }

                            @Override
                            public void onComplete() {
                                KLog.i("timer", " onComplete ");
                            }
                        });

            }
        }).flatMap(new Function<Observable<byte[]>, ObservableSource<byte[]>>() {
            // Returning the inner stream lets flatMap turn the setup emission into the stream of
            // notification payloads.
            @Override
            public ObservableSource<byte[]> apply(Observable<byte[]> observable) throws Exception {
                return observable;
            }
        })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<byte[]>() {
                    @Override
                    public void accept(byte[] bytes) {
                        KLog.i("actionScanBle", "  setNotification " + bytes.length + " && " + new String(bytes));
                        // Any packet whose length is not 20 is treated as a fragment. The first is
                        // buffered, and the next one must bring the total to exactly 20: for
                        // example, 12 then 8 bytes are joined, while 12 then 12 are dropped with
                        // state 3.
                        if (bytes.length != 20) {
                            if (defectBytes == null) {
                                defectBytes = bytes;
                            } else {
                                // Only two fragments are supported; a third piece would need the
                                // buffer to survive a join, which never happens.
                                if (defectBytes.length + bytes.length == 20) {
                                    byte[] jointBytes = new byte[20];
                                    for (int i = 0; i < defectBytes.length; i++) {
                                        jointBytes[i] = defectBytes[i];
                                    }
                                    for (int i = 0; i < bytes.length; i++) {
                                        jointBytes[defectBytes.length + i] = bytes[i];
                                    }
                                    defectBytes = null;
                                    onNotificationReceived(jointBytes, connection);
                                } else {
                                    defectBytes = null;
                                    UnlockStateEvent unlockStateEvent = new UnlockStateEvent();
                                    unlockStateEvent.setStateCode(3);
                                    unlockStateEvent.setStateMsg("蓝牙响应数据错误!");
                                    EventBus.getDefault().post(unlockStateEvent);
                                }
                            }
                        } else {
                            onNotificationReceived(bytes, connection);
                        }
                    }
                }, new Consumer<Throwable>() {
                    // Any error on the notification stream, including a lost connection, is
                    // reported as state 6.
                    @Override
                    public void accept(Throwable throwable) {

                        KLog.i("actionScanBle", "  setNotification  throwabl " + throwable.getMessage() + " UU " + throwable.toString());
                        UnlockStateEvent unlockStateEvent = new UnlockStateEvent();
                        unlockStateEvent.setStateCode(6);
                        unlockStateEvent.setStateMsg("蓝牙连接设备错误!");
                        EventBus.getDefault().post(unlockStateEvent);
                    }
                });
    }

    /**
     * First fragment of a split notification. It is cleared after a join, after a length mismatch
     * and by notice code 4.
     */
    private byte[] defectBytes;

    /**
     * Builds the 11-byte unlock payload: byte 0 is 0, bytes 1 to 6 come from the Bluetooth
     * password and bytes 7 to 10 from the user id. It is then framed by encodeBleWriteData and
     * written to the lock.
     */
    private void makeUnlockCommandData(RxBleConnection connection) {
        // The loop below sets every index, so the explicit zeroing does not affect the result.
        byte[] bytes = new byte[11];
        bytes[0] = 0;
        bytes[1] = 0;
        bytes[2] = 0;
        bytes[3] = 0;
        bytes[4] = 0;
        bytes[5] = 0;
        bytes[6] = 0;
        bytes[7] = 0;
        bytes[8] = 0;
        bytes[9] = 0;
        bytes[10] = 0;
        String blepasswordHex;
        String blePassword = mBleUnlockResponse.getBluePassword();
        // getBytes uses the platform default charset. After the hex round trip through
        // DecimalConversionUtils, the result must hold at least six bytes, or the loop's index 1
        // to 6 reads fail.
        byte[] bleBytes = blePassword.getBytes();
        blepasswordHex = DecimalConversionUtils.bytesToHexString(bleBytes);
        byte[] disbytes = DecimalConversionUtils.hexStringToByteArray(blepasswordHex);
        String qID = "" + mBleUnlockResponse.getUserId();
        // The user id is converted to bytes, then to a hex string of 4 bytes, then back to bytes;
        // the loop reads the first four of them.
        String qrS = HexadecimalConversion.bytes2HexString(HexadecimalConversion.intToByteArray(mBleUnlockResponse.getUserId()), 4);
        byte[] qrIDHexByteS = HexadecimalConversion.HexString2Bytes(qrS);
        KLog.i("actionScanBle", "  bleTestResponseUnlockFirst  qrIDHexByteS " + Arrays.toString(qrIDHexByteS) + " lenth " + qrIDHexByteS.length + " qrS " + qrS + " qID " + qID);
        // Index trace: i = 1 reads disbytes[0], i = 6 reads disbytes[5], i = 7 reads
        // qrIDHexByteS[0] and i = 10 reads qrIDHexByteS[3].
        for (int i = 0; i < bytes.length; i++) {
            if (i == 0) {
                bytes[i] = 0;
            } else if (i >= 1 && i < 7) {
                bytes[i] = disbytes[i - 1];
            } else {
                bytes[i] = qrIDHexByteS[i - 7];
            }
        }
        // The unlock and cookie commands share the same two header arguments; only payload byte 0
        // and bytes 1 to 6 differ.
        byte[] bytes2 = BleDataUtils.encodeBleWriteData((byte) 1, (byte) 2, bytes);
        actBleWrite(connection, bytes2);
    }

    private void actBleWrite(RxBleConnection connection, byte[] bytes2) {
        //写入蓝牙数据
        UUID uuid = UUID.fromString("0000ffe9-0000-1000-8000-00805f9b34fb");
        KLog.i("actBleWrite", " uuid " + uuid.toString());
        // Each write replaces mWriteSubscription, so after a cookie command the teardown steps
        // dispose only that latest write.
        mWriteSubscription = connection.writeCharacteristic(uuid, bytes2)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<byte[]>() {
                    @Override
                    public void accept(byte[] bytes) {
                        onWriteSuccess(bytes);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        onWriteFailure(throwable);
                    }
                });
    }

    private Disposable mWriteSubscription;

    private void clearWriteSubscription() {
        KLog.i("actionScanBle", "  clearWriteSubscription ");
        if (mWriteSubscription != null) {
            mWriteSubscription.dispose();
            KLog.i("actionScanBle", "  clearWriteSubscription1 ");
        }
    }


    private void onWriteSuccess(byte[] bytes) {

    }

    private void onWriteFailure(Throwable throwable) {

    }

    private void clearNotificationSubscription() {
        KLog.i("actionScanBle", "  clearNotificationSubscription ");
        if (mNotificationSubscription != null) {
            mNotificationSubscription.dispose();
            KLog.i("actionScanBle", "  clearNotificationSubscription1 ");
        }
    }

    /**
     * Decodes a full 20-byte frame with BleDataUtils. A null result is dropped silently, and the
     * unlock timeout keeps running.
     */
    private void onNotificationReceived(byte[] bytes, RxBleConnection connection) {
        //开门指令逻辑
        byte[] bytes1 = BleDataUtils.decodeBleWriteData(bytes, mActivity);

        if (bytes1 != null) {
            // bytes1[1] selects the reply type, and only 0xC2 is handled; the byte cast is needed
            // because 0xC2 is above the signed byte range.
            switch (bytes1[1]) {
                case (byte) 0xC2:
                    bleUnlockResponse(bytes1, connection);
                    break;
            }
        }

    }

    /**
     * Acts on the status byte bytes1[2]: 0 means success, 1 triggers the cookie command and 2
     * reports the cookie failure. Any other value is ignored and left to the unlock timeout.
     */
    private void bleUnlockResponse(byte[] bytes1, final RxBleConnection connection) {
        KLog.i("actionScanBle", "  bleUnlockResponse ");
        // On success the timeout is cancelled first, so state 7 cannot follow state 1, and then UI
        // code 6, state 1 and UnlockSuccessEvent are posted in that order.
        if (bytes1[2] == 0) {
            if (mCountUnlockTimeDisposable != null) {
                mCountUnlockTimeDisposable.dispose();
                mCountUnlockTimeDisposable = null;
            }
            BleUnlockUpdateUIEvent bleUnlockUpdateUIEvent = new BleUnlockUpdateUIEvent();
            bleUnlockUpdateUIEvent.setCode(6);
            EventBus.getDefault().post(bleUnlockUpdateUIEvent);
            UnlockStateEvent unlockStateEvent = new UnlockStateEvent();
            unlockStateEvent.setStateCode(1);
            unlockStateEvent.setStateMsg("蓝牙开锁成功!");
            EventBus.getDefault().post(unlockStateEvent);
            KLog.i("mIv_main_scan_code_unlock", "**bleUnlockResponse*****************");
            UnlockSuccessEvent unlockSuccessEvent = new UnlockSuccessEvent();
            EventBus.getDefault().post(unlockSuccessEvent);

        } else if (bytes1[2] == 1) {
            //延迟发送写特殊数据
            Observable.timer(200, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                    .compose(mActivity.<Long>bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribe(new Observer<Long>() {
                        @Override
                        public void onSubscribe(@NonNull Disposable d) {
                            KLog.i("timer", " onSubscribe " + d.isDisposed());
                        }

                        @Override
                        public void onNext(@NonNull Long aLong) {
                            KLog.i("timer", " onNext " + aLong);
                            // Status 1 sends the cookie command 200 ms later on the same
                            // connection; the lock's next 0xC2 reply comes back through this
                            // method again.
                            makeCookieCommandData(connection);

                        }

                        @Override
                        public void onError(@NonNull Throwable e) {
                            KLog.i("timer", " onError " + e.getMessage());
                        }

                        @Override
                        public void onComplete() {
                            KLog.i("timer", " onComplete ");
                        }
                    });
        } else if (bytes1[2] == 2) {
            if (mCountUnlockTimeDisposable != null) {
                mCountUnlockTimeDisposable.dispose();
                mCountUnlockTimeDisposable = null;
            }
            UnlockStateEvent unlockStateEvent = new UnlockStateEvent();
            unlockStateEvent.setStateCode(2);
            unlockStateEvent.setStateMsg("蓝牙cookie开锁失败,开始通知后台生成报警,设备需重新上电...");
            EventBus.getDefault().post(unlockStateEvent);
        }
    }

    /**
     * Same layout as makeUnlockCommandData, except that byte 0 is 1 and bytes 1 to 6 come from the
     * cookie number instead of the password.
     */
    private void makeCookieCommandData(RxBleConnection connection) {
        byte[] bytes = new byte[11];
        bytes[0] = 0;
        bytes[1] = 0;
        bytes[2] = 0;
        bytes[3] = 0;
        bytes[4] = 0;
        bytes[5] = 0;
        bytes[6] = 0;
        bytes[7] = 0;
        bytes[8] = 0;
        bytes[9] = 0;
        bytes[10] = 0;
        String cookieHex;
        String cookiePassword = mBleUnlockResponse.getCookieNum();
        // The cookie number, too, must give at least six bytes after the hex round trip, or the
        // loop's index 1 to 6 reads fail.
        byte[] cookieBytes = cookiePassword.getBytes();
        cookieHex = DecimalConversionUtils.bytesToHexString(cookieBytes);
        byte[] disbytes = DecimalConversionUtils.hexStringToByteArray(cookieHex);
        String qID = "" + mBleUnlockResponse.getUserId();
        String qrS = HexadecimalConversion.bytes2HexString(HexadecimalConversion.intToByteArray(mBleUnlockResponse.getUserId()), 4);
        byte[] qrIDHexByteS = HexadecimalConversion.HexString2Bytes(qrS);
        KLog.i("actionScanBle", "  bleUnlockResponse  qrIDHexByteS " + Arrays.toString(qrIDHexByteS) + " lenth " + qrIDHexByteS.length + " qrS " + qrS + " qID " + qID);
        // Index trace: i = 0 sets 1, i = 1 to 6 read cookie bytes 0 to 5, and i = 7 to 10 read
        // user id bytes 0 to 3.
        for (int i = 0; i < bytes.length; i++) {
            if (i == 0) {
                bytes[i] = 1;
            } else if (i >= 1 && i < 7) {
                bytes[i] = disbytes[i - 1];
            } else {
                bytes[i] = qrIDHexByteS[i - 7];
            }
        }
        byte[] bytes2 = BleDataUtils.encodeBleWriteData((byte) 1, (byte) 2, bytes);
        actBleWrite(connection, bytes2);
    }

    /**
     * Posts state 8. The connection handle, the watchdog and the unlock timeout are left as they
     * are, so state 7 can still follow.
     */
    private void onConnectionFailure(Throwable throwable) {
        KLog.i("actionScanBle", "  onConnectionFailure " + throwable.getMessage() + " * " + throwable.getLocalizedMessage() + " ** " + throwable.getStackTrace().toString());
        UnlockStateEvent unlockStateEvent=new UnlockStateEvent();
        unlockStateEvent.setStateCode(8);
        unlockStateEvent.setStateMsg("蓝牙连接设备失败!");
        EventBus.getDefault().post(unlockStateEvent);
    }
}
