/*
 * Drives one BLE lock at a time. scanDevice reports each newly seen device once, for up to ten
 * seconds. connectDevice closes any earlier link and opens a GATT connection, which starts service
 * discovery once it connects. write and notify work only after onServicesDiscovered; before that
 * they fail with "characteristic not found". Every end of a connection goes through connectEnded
 * or closeConnect, which drop pending callbacks and close the GATT.
 */
package com.obnetor.lcok.service;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanSettings;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.clj.fastble.conn.BleCharacterCallback;
import com.clj.fastble.data.ScanResult;
import com.clj.fastble.exception.BleException;

import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import me.goldze.mvvmhabit.utils.KLog;

/**
 * Bound service that scans for BLE locks, connects to one and writes to / listens on its
 * characteristics, on Android's BLE API. Scan and connection events go to the {@link Callback} on
 * the main thread; characteristic results go to the {@link BleCharacterCallback} given with each
 * call, on the thread the GATT callback runs on.
 */
public class BluetoothService extends Service {

    /** 一次扫描的时长 */
    private static final long SCAN_TIME_OUT = 10000;
    /** Client Characteristic Configuration descriptor, written to turn notifications on. */
    private static final UUID CLIENT_CHARACTERISTIC_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /**
     * Codes put into BleException: 101 when the GATT stack reports a non-success status, 102 when
     * the characteristic cannot be found locally.
     */
    private static final int ERROR_CODE_GATT = 101;
    private static final int ERROR_CODE_OTHER = 102;

    private final BluetoothBinder mBinder = new BluetoothBinder();
    /**
     * Main-looper handler that receives the scan timeout, scan results and GATT connection events.
     * Events that arrive on binder threads therefore reach the Callback on the main thread.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private Callback mCallback;
    private BluetoothLeScanner mScanner;
    /**
     * Blocks overlapping scans. It is also rechecked in each posted scan result, so results that
     * arrive after cancelScan are dropped.
     */
    private boolean isScanning;
    /** MACs already reported in the current scan, so each device shows once. */
    private final Set<String> mFoundMacs = new HashSet<>();

    private BluetoothGatt mBluetoothGatt;
    /**
     * Position of the device in the caller's list, echoed back in every connection callback. Each
     * connectDevice overwrites it.
     */
    private int mConnectPosition;
    /**
     * True only after a successful discovery. onConnectionStateChange passes it to connectEnded to
     * tell a dropped working link (onDisConnected) from a failed attempt (onConnectFail).
     */
    private boolean isServicesDiscovered;

    /** Keyed by characteristic UUID; the GATT callbacks read them on their own thread. */
    private final Map<String, BleCharacterCallback> mWriteCallbacks = new ConcurrentHashMap<>();
    /**
     * In both maps, a later call for the same characteristic UUID replaces the earlier callback.
     * Only one pending write and one notification listener are kept per characteristic.
     */
    private final Map<String, BleCharacterCallback> mNotifyCallbacks = new ConcurrentHashMap<>();

    /**
     * Returned by onBind, so a bound client in the same process gets the service instance and
     * calls its methods directly.
     */
    public class BluetoothBinder extends Binder {
        public BluetoothService getService() {
            return BluetoothService.this;
        }
    }

    /**
     * 扫描、连接的状态回调，都在主线程
     */
    public interface Callback {

        void onStartScan();

        void onScanning(ScanResult result);

        void onScanComplete();

        void onConnecting(int position);

        void onConnectFail(int position);

        void onDisConnected(int position);

        void onServicesDiscovered(int position);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        closeConnect();
        // Cleared after closeConnect, so the onScanComplete that closeConnect may fire still
        // reaches the client. Events posted later then find no client.
        mCallback = null;
    }

    /**
     * Scan and connection events go to whichever Callback was set last; null stops them.
     */
    public void setScanCallback(Callback callback) {
        mCallback = callback;
    }

    /**
     * 扫描周围的蓝牙设备，SCAN_TIME_OUT 后结束；正在扫描时不重复开始
     */
    public void scanDevice() {
        if (isScanning) {
            return;
        }
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // Without an adapter, or with Bluetooth off, the call returns silently and the Callback
        // hears nothing, not even onStartScan.
        if (adapter == null || !adapter.isEnabled()) {
            KLog.e("scanDevice: bluetooth is off");
            return;
        }
        mScanner = adapter.getBluetoothLeScanner();
        // The scanner can be null if Bluetooth has just gone off; again no callback fires.
        if (mScanner == null) {
            return;
        }
        // A fresh scan forgets the previous scan's devices, so each one is reported again.
        mFoundMacs.clear();
        isScanning = true;
        if (mCallback != null) {
            mCallback.onStartScan();
        }
        // cancelScan removes this timeout. Without that, a stale timeout from an early-cancelled
        // scan would end a later scan too soon.
        mMainHandler.postDelayed(mScanTimeout, SCAN_TIME_OUT);
        // With an empty filter list and default settings, every advertising device is reported,
        // not only locks.
        mScanner.startScan(Collections.<ScanFilter>emptyList(), new ScanSettings.Builder().build(), mScanCallback);
    }

    /**
     * 停止扫描，正在扫描时回调 onScanComplete
     */
    public void cancelScan() {
        if (!isScanning) {
            return;
        }
        isScanning = false;
        mMainHandler.removeCallbacks(mScanTimeout);
        if (mScanner != null) {
            mScanner.stopScan(mScanCallback);
        }
        if (mCallback != null) {
            mCallback.onScanComplete();
        }
    }

    private final Runnable mScanTimeout = new Runnable() {
        @Override
        public void run() {
            cancelScan();
        }
    };

    private final ScanCallback mScanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, final android.bluetooth.le.ScanResult result) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Results are posted from the scanner's thread, so isScanning is checked again
                    // here to drop a result queued before cancelScan. Set.add returns false for a
                    // MAC already seen, so repeated advertisements from one device are reported
                    // once.
                    if (!isScanning || !mFoundMacs.add(result.getDevice().getAddress())) {
                        return;
                    }
                    // Wraps the platform result in fastble's ScanResult for the Callback. A
                    // missing scan record becomes an empty byte array, never null.
                    byte[] record = result.getScanRecord() == null ? null : result.getScanRecord().getBytes();
                    ScanResult scanResult = new ScanResult(result.getDevice(), result.getRssi(),
                            record == null ? new byte[0] : record, result.getTimestampNanos());
                    if (mCallback != null) {
                        mCallback.onScanning(scanResult);
                    }
                }
            });
        }

        @Override
        public void onScanFailed(int errorCode) {
            KLog.e("onScanFailed " + errorCode);
            // cancelScan resets isScanning and reports onScanComplete, so a failed scan ends the
            // same way as a timed-out one.
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    cancelScan();
                }
            });
        }
    };

    /**
     * 连接扫描到的设备，position 是它在列表中的位置，随各个连接回调返回
     */
    public void connectDevice(ScanResult scanResult, int position) {
        // Any running scan and any earlier connection are torn down first, so at most one GATT
        // connection exists. The old connection's pending callbacks are dropped, and it gets no
        // onDisConnected.
        closeConnect();
        mConnectPosition = position;
        if (mCallback != null) {
            mCallback.onConnecting(position);
        }
        // autoConnect false makes a direct connection attempt. Its results arrive in
        // mGattCallback.
        mBluetoothGatt = scanResult.getDevice().connectGatt(this, false, mGattCallback);
    }

    public BluetoothGatt getGatt() {
        return mBluetoothGatt;
    }

    /**
     * 写特征值，写入结果回调 onSuccess / onFailure
     */
    public void write(String serviceUuid, String characteristicUuid, byte[] data, BleCharacterCallback callback) {
        // Null before discovery, after the connection is gone, or when either UUID is absent. The
        // caller then gets onFailure with code 102 and then onInitiatedResult(false).
        BluetoothGattCharacteristic characteristic = findCharacteristic(serviceUuid, characteristicUuid);
        if (characteristic == null) {
            callback.onFailure(new BleException(ERROR_CODE_OTHER, "characteristic not found: " + characteristicUuid));
            callback.onInitiatedResult(false);
            return;
        }
        // Registered before the write because the result arrives on another thread. If the write
        // is not queued, the callback is removed again and only onInitiatedResult(false) is
        // called.
        mWriteCallbacks.put(characteristic.getUuid().toString(), callback);
        characteristic.setValue(data);
        boolean result = mBluetoothGatt.writeCharacteristic(characteristic);
        if (!result) {
            mWriteCallbacks.remove(characteristic.getUuid().toString());
        }
        callback.onInitiatedResult(result);
    }

    /**
     * 打开特征值的通知，之后每次通知回调 onSuccess
     */
    public void notify(String serviceUuid, String characteristicUuid, BleCharacterCallback callback) {
        BluetoothGattCharacteristic characteristic = findCharacteristic(serviceUuid, characteristicUuid);
        if (characteristic == null) {
            callback.onFailure(new BleException(ERROR_CODE_OTHER, "characteristic not found: " + characteristicUuid));
            callback.onInitiatedResult(false);
            return;
        }
        // Enables notifications on the local side only. The lock sends them once its CCC
        // descriptor holds ENABLE_NOTIFICATION_VALUE.
        boolean result = mBluetoothGatt.setCharacteristicNotification(characteristic, true);
        if (result) {
            mNotifyCallbacks.put(characteristic.getUuid().toString(), callback);
            BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG);
            // If the characteristic has no CCC descriptor, the local enable alone counts as the
            // result.
            if (descriptor != null) {
                descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                result = mBluetoothGatt.writeDescriptor(descriptor);
            }
        }
        // Reports whether the descriptor write was queued, or the local enable result when no
        // descriptor write was tried. A later descriptor failure arrives as onFailure with code
        // 101 through onDescriptorWrite.
        callback.onInitiatedResult(result);
    }

    /**
     * 停止扫描，断开并关闭连接
     */
    public void closeConnect() {
        // Unlike connectEnded, this sends neither onDisConnected nor onConnectFail. GATT events
        // already posted for the closed gatt are ignored, because it no longer equals
        // mBluetoothGatt.
        cancelScan();
        mWriteCallbacks.clear();
        mNotifyCallbacks.clear();
        isServicesDiscovered = false;
        if (mBluetoothGatt != null) {
            mBluetoothGatt.disconnect();
            // A closed BluetoothGatt cannot be reused, so the field is cleared, and reconnecting
            // needs a new connectDevice.
            mBluetoothGatt.close();
            mBluetoothGatt = null;
        }
    }

    private BluetoothGattCharacteristic findCharacteristic(String serviceUuid, String characteristicUuid) {
        if (mBluetoothGatt == null) {
            return null;
        }
        // UUID.fromString throws IllegalArgumentException on malformed text, and the exception
        // passes up through write or notify.
        BluetoothGattService service = mBluetoothGatt.getService(UUID.fromString(serviceUuid));
        if (service == null) {
            return null;
        }
        return service.getCharacteristic(UUID.fromString(characteristicUuid));
    }

    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(final BluetoothGatt gatt, final int status, final int newState) {
            KLog.i("onConnectionStateChange status " + status + " newState " + newState);
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // a closed connection reports nothing more
                    if (gatt != mBluetoothGatt) {
                        return;
                    }
                    // Once connected, discovery starts. If discovery cannot even be started, the
                    // attempt ends as a failure; otherwise its outcome arrives in
                    // onServicesDiscovered.
                    if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED) {
                        if (!gatt.discoverServices()) {
                            connectEnded(false);
                        }
                    } else if (newState == BluetoothProfile.STATE_DISCONNECTED || status != BluetoothGatt.GATT_SUCCESS) {
                        connectEnded(isServicesDiscovered);
                    }
                }
            });
        }

        @Override
        public void onServicesDiscovered(final BluetoothGatt gatt, final int status) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (gatt != mBluetoothGatt) {
                        return;
                    }
                    if (status != BluetoothGatt.GATT_SUCCESS) {
                        connectEnded(false);
                        return;
                    }
                    isServicesDiscovered = true;
                    if (mCallback != null) {
                        mCallback.onServicesDiscovered(mConnectPosition);
                    }
                }
            });
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            // Uses remove rather than get, so each write callback fires once and the slot is free
            // for the next write on that characteristic.
            BleCharacterCallback callback = mWriteCallbacks.remove(characteristic.getUuid().toString());
            if (callback == null) {
                return;
            }
            if (status == BluetoothGatt.GATT_SUCCESS) {
                callback.onSuccess(characteristic);
            } else {
                callback.onFailure(new BleException(ERROR_CODE_GATT, "write failed, gatt status " + status));
            }
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            // Success is silent, because onInitiatedResult already reported the request. On
            // failure the notify callback is removed, so no later notifications reach it.
            if (status != BluetoothGatt.GATT_SUCCESS) {
                BleCharacterCallback callback = mNotifyCallbacks.remove(descriptor.getCharacteristic().getUuid().toString());
                if (callback != null) {
                    callback.onFailure(new BleException(ERROR_CODE_GATT, "notify failed, gatt status " + status));
                }
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            // Uses get rather than remove, so a notify callback stays registered for every
            // notification until the connection ends.
            BleCharacterCallback callback = mNotifyCallbacks.get(characteristic.getUuid().toString());
            if (callback != null) {
                callback.onSuccess(characteristic);
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value) {
            // Android 13 and up hand the value here and no longer keep it in the characteristic.
            characteristic.setValue(value);
            // Delegates to the older overload, so both API levels share one dispatch path.
            onCharacteristicChanged(gatt, characteristic);
        }
    };

    /**
     * 连接结束：关闭它，连上过的回调 onDisConnected，没连上的回调 onConnectFail
     */
    private void connectEnded(boolean wasConnected) {
        // Callbacks are cleared before the client is told, so pending writes and notifications are
        // dropped without an onFailure.
        mWriteCallbacks.clear();
        mNotifyCallbacks.clear();
        // Reached only from posted GATT events after the gatt == mBluetoothGatt check, so the
        // field is non-null here.
        mBluetoothGatt.close();
        mBluetoothGatt = null;
        isServicesDiscovered = false;
        if (mCallback != null) {
            // For example: connect, discover, then the link drops, so isServicesDiscovered was
            // true and onDisConnected fires. A drop before discovery finished gives onConnectFail.
            if (wasConnected) {
                mCallback.onDisConnected(mConnectPosition);
            } else {
                mCallback.onConnectFail(mConnectPosition);
            }
        }
    }

}
