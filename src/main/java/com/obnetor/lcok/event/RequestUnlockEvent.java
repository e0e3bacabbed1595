/*
 * Carries one push notification's text, extras JSON and notification id, set once in the
 * constructor. MyReceiver builds it and posts it on the EventBus, and subscribers read it through
 * the getters.
 */
package com.obnetor.lcok.event;

/**
 * 推送通知：推送接收器收到的通知（内容、附加字段 JSON、通知 id），交给 MainActivity 处理。
 */
public class RequestUnlockEvent {

    private String mMessage;

    private String mExtras;

    private int mNotifactionId;

    public RequestUnlockEvent(String message, String extras, int notifactionId) {
        mMessage = message;
        mExtras = extras;
        mNotifactionId = notifactionId;
    }

    public String getMessage() {
        return mMessage;
    }

    public String getExtras() {
        return mExtras;
    }

    public int getNotifactionId() {
        return mNotifactionId;
    }
}
