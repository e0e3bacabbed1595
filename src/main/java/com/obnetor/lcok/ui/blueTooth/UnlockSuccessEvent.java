/*
 * Empty event whose type alone signals that an unlock succeeded.
 */
package com.obnetor.lcok.ui.blueTooth;

public class UnlockSuccessEvent {
    public UnlockSuccessEvent() {
    }
}
