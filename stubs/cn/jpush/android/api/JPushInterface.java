// Stand-in for the JPush SDK's JPushInterface (not served). It plays the push service on the
// device: alias, tags, registration id and the stopped state live in SharedPreferences; every
// alias or tag call is answered (errorCode 0) by a broadcast to the app's JPushMessageReceiver
// subclass declared in the manifest; clearNotificationById cancels the notification.
// deliverNotification and deliverMessage play the push server: a run or a test calls them to
// push a notification or a custom message to the app's receiver with JPush's actions and extras.
package cn.jpush.android.api;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

import cn.jpush.android.service.JPushMessageReceiver;

public class JPushInterface {
    private static final String TAG = "JPushInterface";

    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";

    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    public static final String EXTRA_MSG_ID = "cn.jpush.android.MSG_ID";
    public static final String EXTRA_TITLE = "cn.jpush.android.TITLE";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
    public static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.NOTIFICATION_CONTENT_TITLE";
    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";

    private static final String PREFS = "cn.jpush.android";
    private static final String KEY_ALIAS = "alias";
    private static final String KEY_TAGS = "tags";
    private static final String KEY_STOPPED = "stopped";
    private static final String KEY_REGISTRATION_ID = "registration_id";
    private static final String CHANNEL_ID = "jpush";

    private static boolean debugMode;
    private static final AtomicLong msgIds = new AtomicLong(System.currentTimeMillis());

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    /**
     * Registers the device with the push service: the first call makes its registration id and
     * tells the app's receiver (ACTION_REGISTRATION_ID).
     */
    public static void init(Context context) {
        SharedPreferences prefs = prefs(context);
        if (prefs.getString(KEY_REGISTRATION_ID, null) == null) {
            // The registration id is made on the device here, 18 hex characters of a random UUID,
            // and broadcast only on the first init. JPush instead gets it from its server after
            // registering.
            String id = UUID.randomUUID().toString().replace("-", "").substring(0, 18);
            prefs.edit().putString(KEY_REGISTRATION_ID, id).apply();
            Intent intent = appIntent(context, ACTION_REGISTRATION_ID);
            intent.putExtra(EXTRA_REGISTRATION_ID, id);
            context.sendBroadcast(intent);
        }
        log("init, registration id " + prefs.getString(KEY_REGISTRATION_ID, null));
    }

    public static void stopPush(Context context) {
        // Only a stored flag in this stub. Nothing is stopped, and the flag only makes
        // deliverNotification and deliverMessage drop their input, whereas JPush stops its push
        // service.
        prefs(context).edit().putBoolean(KEY_STOPPED, true).apply();
        log("push stopped");
    }

    public static void resumePush(Context context) {
        prefs(context).edit().putBoolean(KEY_STOPPED, false).apply();
        log("push resumed");
    }

    public static boolean isPushStopped(Context context) {
        return prefs(context).getBoolean(KEY_STOPPED, false);
    }

    public static void clearNotificationById(Context context, int notificationId) {
        notificationManager(context).cancel(notificationId);
    }

    // ---- alias ----

    public static void setAlias(Context context, int sequence, String alias) {
        prefs(context).edit().putString(KEY_ALIAS, alias).apply();
        sendAliasResult(context, sequence);
    }

    public static void deleteAlias(Context context, int sequence) {
        prefs(context).edit().remove(KEY_ALIAS).apply();
        sendAliasResult(context, sequence);
    }

    public static void getAlias(Context context, int sequence) {
        sendAliasResult(context, sequence);
    }

    // ---- tags ----

    public static void setTags(Context context, int sequence, Set<String> tags) {
        saveTags(context, new LinkedHashSet<>(tags));
        sendTagResult(context, sequence);
    }

    public static void addTags(Context context, int sequence, Set<String> tags) {
        Set<String> all = loadTags(context);
        all.addAll(tags);
        saveTags(context, all);
        sendTagResult(context, sequence);
    }

    public static void deleteTags(Context context, int sequence, Set<String> tags) {
        Set<String> all = loadTags(context);
        all.removeAll(tags);
        saveTags(context, all);
        sendTagResult(context, sequence);
    }

    public static void cleanTags(Context context, int sequence) {
        saveTags(context, new LinkedHashSet<String>());
        sendTagResult(context, sequence);
    }

    public static void getAllTags(Context context, int sequence) {
        sendTagResult(context, sequence);
    }

    public static void checkTagBindState(Context context, int sequence, String tag) {
        Intent intent = resultIntent(context, JPushMessageReceiver.RESULT_CHECK_TAG, sequence);
        intent.putExtra(JPushMessageReceiver.EXTRA_CHECK_TAG, tag);
        intent.putExtra(JPushMessageReceiver.EXTRA_CHECK_STATE, loadTags(context).contains(tag));
        context.sendBroadcast(intent);
    }

    // ---- the push server's part ----

    /**
     * Pushes a notification, as the push server would: posts it to the NotificationManager under
     * notificationId (tapping it broadcasts ACTION_NOTIFICATION_OPENED) and broadcasts
     * ACTION_NOTIFICATION_RECEIVED with EXTRA_NOTIFICATION_ID, EXTRA_NOTIFICATION_TITLE,
     * EXTRA_ALERT, EXTRA_EXTRA (a JSON object string, may be null) and EXTRA_MSG_ID to the app's
     * receiver. Returns false, delivering nothing, while push is stopped.
     */
    public static boolean deliverNotification(Context context, int notificationId, String title,
                                              String alert, String extras) {
        if (isPushStopped(context)) {
            log("push stopped, notification dropped: " + alert);
            return false;
        }
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_MSG_ID, String.valueOf(msgIds.incrementAndGet()));
        bundle.putInt(EXTRA_NOTIFICATION_ID, notificationId);
        bundle.putString(EXTRA_NOTIFICATION_TITLE, title);
        bundle.putString(EXTRA_ALERT, alert);
        bundle.putString(EXTRA_EXTRA, extras);

        Intent opened = appIntent(context, ACTION_NOTIFICATION_OPENED);
        opened.putExtras(bundle);
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        PendingIntent contentIntent = PendingIntent.getBroadcast(context, notificationId, opened, flags);

        NotificationManager manager = notificationManager(context);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "推送消息",
                    NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        int icon = context.getApplicationInfo().icon;
        builder.setSmallIcon(icon != 0 ? icon : android.R.drawable.stat_notify_chat)
                .setContentTitle(title)
                .setContentText(alert)
                .setContentIntent(contentIntent)
                .setAutoCancel(true);
        manager.notify(notificationId, builder.build());

        Intent received = appIntent(context, ACTION_NOTIFICATION_RECEIVED);
        received.putExtras(bundle);
        context.sendBroadcast(received);
        log("notification " + notificationId + " delivered: " + alert);
        return true;
    }

    /**
     * Pushes a custom message (no notification shown), as the push server would: broadcasts
     * ACTION_MESSAGE_RECEIVED with EXTRA_TITLE, EXTRA_MESSAGE, EXTRA_EXTRA (a JSON object string,
     * may be null) and EXTRA_MSG_ID to the app's receiver. Returns false, delivering nothing,
     * while push is stopped.
     */
    public static boolean deliverMessage(Context context, String title, String message, String extras) {
        if (isPushStopped(context)) {
            log("push stopped, message dropped: " + message);
            return false;
        }
        Intent intent = appIntent(context, ACTION_MESSAGE_RECEIVED);
        intent.putExtra(EXTRA_MSG_ID, String.valueOf(msgIds.incrementAndGet()));
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_MESSAGE, message);
        intent.putExtra(EXTRA_EXTRA, extras);
        context.sendBroadcast(intent);
        log("message delivered: " + message);
        return true;
    }

    // ---- inside ----

    private static void sendAliasResult(Context context, int sequence) {
        Intent intent = resultIntent(context, JPushMessageReceiver.RESULT_ALIAS, sequence);
        intent.putExtra(JPushMessageReceiver.EXTRA_ALIAS, prefs(context).getString(KEY_ALIAS, null));
        context.sendBroadcast(intent);
    }

    private static void sendTagResult(Context context, int sequence) {
        Intent intent = resultIntent(context, JPushMessageReceiver.RESULT_TAG, sequence);
        intent.putStringArrayListExtra(JPushMessageReceiver.EXTRA_TAGS, new ArrayList<>(loadTags(context)));
        context.sendBroadcast(intent);
    }

    private static Intent resultIntent(Context context, int result, int sequence) {
        Intent intent = appIntent(context, JPushMessageReceiver.ACTION_RECEIVE_MESSAGE);
        intent.putExtra(JPushMessageReceiver.EXTRA_RESULT, result);
        intent.putExtra(JPushMessageReceiver.EXTRA_SEQUENCE, sequence);
        // errorCode is fixed at 0, so every alias, tag and tag-check call is answered at once as a
        // success from local preferences. JPush answers after asking its server and can report
        // error codes.
        intent.putExtra(JPushMessageReceiver.EXTRA_ERROR_CODE, 0);
        log("result " + result + " for sequence " + sequence);
        return intent;
    }

    /** An intent for the app's own receivers only. */
    private static Intent appIntent(Context context, String action) {
        Intent intent = new Intent(action);
        intent.setPackage(context.getPackageName());
        return intent;
    }

    private static Set<String> loadTags(Context context) {
        return new LinkedHashSet<>(prefs(context).getStringSet(KEY_TAGS, Collections.<String>emptySet()));
    }

    private static void saveTags(Context context, Set<String> tags) {
        prefs(context).edit().putStringSet(KEY_TAGS, tags).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static NotificationManager notificationManager(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private static void log(String msg) {
        if (debugMode) {
            Log.d(TAG, msg);
        }
    }
}
