/*
 * Broadcast receiver for push SDK intents that dispatches on the intent action. A registration id
 * is only logged. A custom message is relayed by local broadcast to MainActivity while it is in
 * the foreground. A notification becomes a RequestUnlockEvent on the EventBus, and a tapped
 * notification launches the app. Any other action is only logged.
 */
package com.obnetor.lcok.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import cn.jpush.android.api.JPushInterface;

import com.obnetor.lcok.event.RequestUnlockEvent;
import com.obnetor.lcok.ui.activity.MainActivity;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

import me.goldze.mvvmhabit.utils.KLog;

/**
 * 自定义接收器：接收极光推送的注册、自定义消息、通知和通知点击。
 * 通知交给 MainActivity（RequestUnlockEvent），自定义消息在主页在前台时转给 MainActivity.MessageReceiver。
 */
public class MyReceiver extends BroadcastReceiver {
    private static final String TAG = "JIGUANG-Example";

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // Some broadcasts carry no extras; an empty Bundle makes the getString and getInt calls
        // below return null or 0 instead of failing on a null bundle.
        if (bundle == null) {
            bundle = new Bundle();
        }
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
            KLog.i(TAG, "[MyReceiver] 接收Registration Id : " + regId);

        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            KLog.i(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
            processCustomMessage(context, bundle);

        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
            String message = bundle.getString(JPushInterface.EXTRA_ALERT);
            String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
            KLog.i(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId + " 内容: " + message + " 附加: " + extras);
            // Posted whatever the foreground state, unlike custom messages. The message or extras
            // may be null if the notification lacked them.
            EventBus.getDefault().post(new RequestUnlockEvent(message, extras, notifactionId));

        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            KLog.i(TAG, "[MyReceiver] 用户点击打开了通知");
            // 打开应用（已在运行时回到它的任务）
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            // getLaunchIntentForPackage returns null when the package has no launcher activity,
            // and then nothing is started.
            if (launch != null) {
                // NEW_TASK is needed because a receiver's Context is not an Activity.
                launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                context.startActivity(launch);
            }

        } else {
            KLog.i(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
        }
    }

    /**
     * 主页在前台时，把自定义消息发给 MainActivity。附加字段只在是非空的 JSON 对象时带上。
     */
    private void processCustomMessage(Context context, Bundle bundle) {
        // When MainActivity is not in the foreground, the custom message is dropped, not queued.
        if (MainActivity.isForeground) {
            String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
            String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
            Intent msgIntent = new Intent(MainActivity.MESSAGE_RECEIVED_ACTION);
            msgIntent.putExtra(MainActivity.KEY_MESSAGE, message);
            if (!ExampleUtil.isEmpty(extras)) {
                try {
                    JSONObject extraJson = new JSONObject(extras);
                    // An empty object such as {} counts as no extras. Text that fails to parse is
                    // logged, and the message is still sent without extras.
                    if (extraJson.length() > 0) {
                        msgIntent.putExtra(MainActivity.KEY_EXTRAS, extras);
                    }
                } catch (JSONException e) {
                    KLog.i(TAG, "extras is not a JSON object: " + extras);
                }
            }
            LocalBroadcastManager.getInstance(context).sendBroadcast(msgIntent);
        }
    }
}
