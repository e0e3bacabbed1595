/*
 * Event carrying one integer login-state code, 0 until set.
 */
package com.obnetor.lcok.event;

public class LoginStateErroEvent {

    private int mCode;

    public void setCode(int code) {
        mCode = code;
    }

    public int getCode() {
        return mCode;
    }
}
