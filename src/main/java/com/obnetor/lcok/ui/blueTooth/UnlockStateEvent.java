/*
 * Event describing an unlock state as an int code, a message and a reason, each written and read
 * through plain accessors.
 */
package com.obnetor.lcok.ui.blueTooth;

public class UnlockStateEvent {

    /**
     * With the no-argument constructor, the code starts at 0 and both strings start as null.
     */
    private int mStateCode;
    private String mStateMsg;
    private String mStateReason;

    public UnlockStateEvent() {
    }

    public void setStateCode(int stateCode) {
        mStateCode = stateCode;
    }

    public void setStateMsg(String stateMsg) {
        mStateMsg = stateMsg;
    }

    public int getStateCode() {
        return mStateCode;
    }

    public String getStateMsg() {
        return mStateMsg;
    }

    public void setStateReason(String stateReason) {
        mStateReason = stateReason;
    }

    public String getStateReason() {
        return mStateReason;
    }
}
