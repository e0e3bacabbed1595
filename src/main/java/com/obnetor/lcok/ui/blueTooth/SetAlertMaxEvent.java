/*
 * Carries the four alert thresholds over EventBus, plus an optional byte array passed through as
 * given. The boxed Integer fields stay null until set.
 */
package com.obnetor.lcok.ui.blueTooth;

public class SetAlertMaxEvent {
    private Integer lowPower;
    private Integer heat;
    private Integer longTime;
    private Integer clash;
    /**
     * The setter stores the array reference itself, so sender and receiver share the same bytes.
     */
    private byte[] mBytes;

    public Integer getLowPower() {
        return lowPower;
    }

    public void setLowPower(Integer lowPower) {
        this.lowPower = lowPower;
    }

    public Integer getHeat() {
        return heat;
    }

    public void setHeat(Integer heat) {
        this.heat = heat;
    }

    public Integer getLongTime() {
        return longTime;
    }

    public void setLongTime(Integer longTime) {
        this.longTime = longTime;
    }

    public Integer getClash() {
        return clash;
    }

    public void setClash(Integer clash) {
        this.clash = clash;
    }

    public byte[] getBytes() {
        return mBytes;
    }

    public void setBytes(byte[] bytes) {
        mBytes = bytes;
    }
}
