// Stand-in for the JPush SDK's JPushMessageReceiver (not served): the app declares a subclass in
// its manifest (action cn.jpush.android.intent.RECEIVE_MESSAGE); the push stand-in
// (JPushInterface) broadcasts each alias or tag result to it, and this class turns the broadcast
// into a JPushMessage and calls the matching callback.
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.LinkedHashSet;

import cn.jpush.android.api.JPushMessage;

public abstract class JPushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION_RECEIVE_MESSAGE = "cn.jpush.android.intent.RECEIVE_MESSAGE";

    /** Which result the broadcast carries: one of the RESULT_* values. */
    public static final String EXTRA_RESULT = "cn.jpush.android.RESULT";
    public static final String EXTRA_SEQUENCE = "cn.jpush.android.SEQUENCE";
    public static final String EXTRA_ALIAS = "cn.jpush.android.ALIAS";
    public static final String EXTRA_TAGS = "cn.jpush.android.TAGS";
    public static final String EXTRA_CHECK_TAG = "cn.jpush.android.CHECK_TAG";
    public static final String EXTRA_CHECK_STATE = "cn.jpush.android.CHECK_STATE";
    public static final String EXTRA_ERROR_CODE = "cn.jpush.android.ERROR_CODE";

    public static final int RESULT_ALIAS = 1;
    public static final int RESULT_TAG = 2;
    public static final int RESULT_CHECK_TAG = 3;

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (!ACTION_RECEIVE_MESSAGE.equals(intent.getAction())) {
            return;
        }
        ArrayList<String> tags = intent.getStringArrayListExtra(EXTRA_TAGS);
        JPushMessage message = new JPushMessage(
                intent.getIntExtra(EXTRA_SEQUENCE, 0),
                intent.getStringExtra(EXTRA_ALIAS),
                tags == null ? new LinkedHashSet<String>() : new LinkedHashSet<>(tags),
                intent.getStringExtra(EXTRA_CHECK_TAG),
                intent.getBooleanExtra(EXTRA_CHECK_STATE, false),
                intent.getIntExtra(EXTRA_ERROR_CODE, 0));
        switch (intent.getIntExtra(EXTRA_RESULT, 0)) {
            case RESULT_ALIAS:
                onAliasOperatorResult(context, message);
                break;
            case RESULT_TAG:
                onTagOperatorResult(context, message);
                break;
            case RESULT_CHECK_TAG:
                onCheckTagOperatorResult(context, message);
                break;
            default:
                break;
        }
    }

    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
    }
}
