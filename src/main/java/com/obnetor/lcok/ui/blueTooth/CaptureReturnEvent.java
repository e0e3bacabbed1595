/*
 * Event object carrying one lock number string, set and read through its accessors.
 */
package com.obnetor.lcok.ui.blueTooth;

public class CaptureReturnEvent {
    private String lockNumber;

    public String getLockNumber() {
        return lockNumber;
    }

    public void setLockNumber(String lockNumber) {
        this.lockNumber = lockNumber;
    }
}
