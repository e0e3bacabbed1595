/*
 * Pairs a fastble ScanResult with an integer Bluetooth state, so the two travel as one object; the
 * state stays 0 until set.
 */
package com.obnetor.lcok.entity;

import com.clj.fastble.data.ScanResult;

public class ScanResultEntity {

    private ScanResult mScanResult;
    private int bluetoothState;

    public ScanResult getScanResult() {
        return mScanResult;
    }

    public void setScanResult(ScanResult scanResult) {
        mScanResult = scanResult;
    }

    public int getBluetoothState() {
        return bluetoothState;
    }

    public void setBluetoothState(int bluetoothState) {
        this.bluetoothState = bluetoothState;
    }
}
