/*
 * Event carrying a single integer code, 0 until setCode runs.
 */
package com.obnetor.lcok.event;

public class BleUnlockUpdateUIEvent {

    private int mCode;

    public void setCode(int code) {
        mCode = code;
    }

    public int getCode() {
        return mCode;
    }
}
