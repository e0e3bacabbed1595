/*
 * Holds one integer state code that stays 0 until setStateCode is called.
 */
package com.obnetor.lcok.event;

/**
 * @objective: 通知蓝牙界面过期标记更新UI
 */
public class NoticeBleControllerUpdateEvent {

    private int mStateCode;
    public void setStateCode(int state) {
        mStateCode = state;
    }

    public int getStateCode(){
        return mStateCode;
    }

}
