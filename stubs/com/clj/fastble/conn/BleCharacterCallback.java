// Stand-in for FastBle's BleCharacterCallback (not served): how BluetoothService reports a
// characteristic write or notification to AnyScanActivity.
package com.clj.fastble.conn;

import android.bluetooth.BluetoothGattCharacteristic;

import com.clj.fastble.exception.BleException;

public abstract class BleCharacterCallback {

    /** The write went through, or a notification arrived (the characteristic holds its value). */
    public abstract void onSuccess(BluetoothGattCharacteristic characteristic);

    public abstract void onFailure(BleException exception);

    /** Whether the write or the notification set-up could be started at all. */
    public abstract void onInitiatedResult(boolean result);
}
