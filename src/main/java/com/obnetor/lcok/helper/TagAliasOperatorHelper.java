/*
 * Sends push tag and alias requests through JPushInterface and matches their asynchronous results
 * back to the request. handleAction caches each TagAliasBean under its sequence number before
 * dispatching. Each on...Result callback looks up the bean by the sequence in the result, drops it
 * on success, and on failure may schedule a retry. A retry goes through a Handler after 60
 * seconds, which bumps the shared sequence and calls handleAction again.
 */
package com.obnetor.lcok.helper;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;

import java.util.HashMap;
import java.util.Locale;
import java.util.Set;

import me.goldze.mvvmhabit.http.NetworkUtil;
import me.goldze.mvvmhabit.utils.KLog;

public class TagAliasOperatorHelper {
    private static final String TAG = "JIGUANG-TagAliasHelper";

    /**
     * Static and shared by all callers; the retry handler increments it before each resend so the
     * resend is cached under a fresh key.
     */
    public static int sequence = 1; //请求序列号，可自定义

    /**
     * Alias requests accept only GET, SET and DELETE; tag requests accept all six codes.
     */
    public static final int ACTION_ADD = 1;
    public static final int ACTION_SET = 2;
    public static final int ACTION_DELETE = 3;
    public static final int ACTION_GET = 5;
    public static final int ACTION_CHECK = 6;
    public static final int ACTION_CLEAN = 4;

    //注意该类使用的是单例模式
    private static TagAliasOperatorHelper mInstance = null;

    /**
     * The outer null test skips locking once the instance exists; the inner test under the lock
     * keeps two threads that both saw null from creating two instances.
     */
    public static TagAliasOperatorHelper getInstance() {
        if (mInstance == null) {
            synchronized (TagAliasOperatorHelper.class) {
                if (mInstance == null) {
                    mInstance = new TagAliasOperatorHelper();
                }
            }
        }
        return mInstance;
    }

    private TagAliasOperatorHelper() {
    }

    private Context context;

    /**
     * Keeps the application context, so the singleton does not hold an Activity; a null argument
     * leaves the earlier context in place.
     */
    public void init(Context context) {
        if (null != context) {
            this.context = context.getApplicationContext();
        }
        if (null != context) {
            this.context = context.getApplicationContext();
        }
    }

    public static final int DELAY_SEND_ACTION = 1;

    /**
     * isAliasAction picks which switch in handleAction runs; for CHECK only the first element of
     * tags is used.
     */
    public static class TagAliasBean {
        public int action;
        public Set<String> tags;
        public String alias;
        public boolean isAliasAction;

        @Override
        public String toString() {
            return "TagAliasBean{" +
                    "action=" + action +
                    ", tags=" + tags +
                    ", alias='" + alias + '\'' +
                    ", isAliasAction=" + isAliasAction +
                    '}';
        }
    }

    /**
     * An entry leaves the cache only when its result arrives with error code 0, so failed or
     * unanswered requests stay; after a retry the bean sits under both the old and the new
     * sequence.
     */
    private HashMap<Integer, TagAliasBean> tagAliasActionCache = new HashMap<>();

    public TagAliasBean get(int sequence) {
        return tagAliasActionCache.get(sequence);
    }

    public TagAliasBean remove(int sequence) {
        return tagAliasActionCache.remove(sequence);
    }

    public void put(int sequence, TagAliasBean tagAliasBean) {
        tagAliasActionCache.put(sequence, tagAliasBean);
    }

    public void handleAction(Context context, int sequence, TagAliasBean tagAliasBean) {
        init(context);

        if (null == tagAliasBean) {
            KLog.i(TAG, "tagAliasBean was null");
            return;
        }
        // Cached before the request is sent, because the result callbacks get only the sequence
        // back; an unsupported action still leaves the bean cached.
        put(sequence, tagAliasBean);
        if (tagAliasBean.isAliasAction) {
            switch (tagAliasBean.action) {
                case ACTION_GET:
                    JPushInterface.getAlias(context, sequence);
                    break;
                case ACTION_SET:
                    JPushInterface.setAlias(context, sequence, tagAliasBean.alias);
                    break;
                case ACTION_DELETE:
                    JPushInterface.deleteAlias(context, sequence);
                    break;
                default:
                    KLog.i(TAG, "unsupport alias action type");
                    return;
            }
        } else {
            switch (tagAliasBean.action) {
                case ACTION_GET:
                    JPushInterface.getAllTags(context, sequence);
                    break;
                case ACTION_SET:
                    JPushInterface.setTags(context, sequence, tagAliasBean.tags);
                    break;
                case ACTION_ADD:
                    JPushInterface.addTags(context, sequence, tagAliasBean.tags);
                    break;
                case ACTION_DELETE:
                    JPushInterface.deleteTags(context, sequence, tagAliasBean.tags);
                    break;
                case ACTION_CHECK:
                    //一次只能check一个tag
                    String tag = (String) tagAliasBean.tags.toArray()[0];
                    JPushInterface.checkTagBindState(context, sequence, tag);
                    break;
                case ACTION_CLEAN:
                    JPushInterface.cleanTags(context, sequence);
                    break;
                default:
                    KLog.i(TAG, "unsupport tag action type");
                    return;
            }
        }
    }


    /**
     * Returns true only when the network is up, the code is 6002 or 6014 and the bean is non-null,
     * after queuing a resend; every other case returns false and nothing is resent.
     */
    private boolean RetryActionIfNeeded(int errorCode, TagAliasBean tagAliasBean) {
        if (!NetworkUtil.isNetworkAvailable(context)) {
            //没有网络,不disturb
            KLog.i(TAG, "no network");
            return false;
        }
        if (errorCode == 6002 || errorCode == 6014) {
            KLog.i(TAG, "need retry");
            if (null != tagAliasBean) {
                Message message = new Message();
                message.what = DELAY_SEND_ACTION;
                message.obj = tagAliasBean;
                // 1000 * 60 = 60000 ms, the 60s named in the retry message.
                delaySendHandler.sendMessageDelayed(message, 1000 * 60);
                getRetryStr(null == tagAliasBean ? false : tagAliasBean.isAliasAction, null == tagAliasBean ? -1 : tagAliasBean.action, errorCode);
                return true;
            }
        }
        return false;
    }

    /**
     * A Handler built with no arguments binds to the Looper of the constructing thread, so
     * getInstance must first run on a thread that has one, such as the main thread.
     */
    private Handler delaySendHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DELAY_SEND_ACTION:
                    if (null != msg.obj && msg.obj instanceof TagAliasBean) {

                        KLog.i(TAG, "on delay time");
                        sequence++;
                        TagAliasBean tagAliasBean = (TagAliasBean) msg.obj;
                        tagAliasActionCache.put(sequence, tagAliasBean);
                        // context is null only if no non-null context ever reached init; the
                        // resend is then dropped with a log line.
                        if (null != context) {
                            handleAction(context, sequence, tagAliasBean);
                        } else {
                            KLog.i(TAG, "#unexcepted - context was null");
                        }

                    } else {
                        KLog.i(TAG, "#unexcepted - msg obj was incorrect");
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Example: an alias SET failing with 6002 gives "Failed to set alias due to timeout. Try again
     * after 60s."; any other code reads "server too busy".
     */
    private String getRetryStr(boolean isAliasAction, int actionType, int errorCode) {
        String tip = "Failed to %s %s due to %s. Try again after 60s.";
        tip = String.format(Locale.ENGLISH, tip, getActionStr(actionType), (isAliasAction ? "alias" : " tags"), (errorCode == 6002 ? "timeout" : "server too busy"));
        return tip;
    }


    private String getActionStr(int actionType) {
        switch (actionType) {
            case ACTION_ADD:
                return "add";
            case ACTION_SET:
                return "set";
            case ACTION_DELETE:
                return "delete";
            case ACTION_GET:
                return "get";
            case ACTION_CHECK:
                return "check";
            case ACTION_CLEAN:
                return "clean";
        }
        return "unkonw operation";
    }

    /**
     * Results whose sequence has no cached bean, such as requests not sent through this helper,
     * are ignored.
     */
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        int sequence = jPushMessage.getSequence();
        KLog.i(TAG, "action - onTagOperatorResult, sequence:" + sequence + ",tags:" + jPushMessage.getTags());
        // If getTags() returns null, this line throws NullPointerException before the cache
        // lookup.
        KLog.i(TAG, "tags size:" + jPushMessage.getTags().size());
        init(context);
        //根据sequence从之前操作缓存中获取缓存记录
        TagAliasBean tagAliasBean = tagAliasActionCache.get(sequence);
        if (null == tagAliasBean) {
            return;
        }

        if (jPushMessage.getErrorCode() == 0) {
            KLog.i(TAG, "action - modify tag Success,sequence:" + sequence);
            tagAliasActionCache.remove(sequence);
            String logs = getActionStr(tagAliasBean.action) + " tags success";
            KLog.i(TAG, logs);
        } else {
            String logs = "Failed to " + getActionStr(tagAliasBean.action) + " tags";
            if (jPushMessage.getErrorCode() == 6018) {
                //tag数量超过限制,需要先清除一部分再add
                logs += ", tags is exceed limit need to clean";
            }
            logs += ", errorCode:" + jPushMessage.getErrorCode();
            KLog.i(TAG, logs);
            // Only 6002 and 6014 lead to a resend; 6018 and all other codes are only logged.
            RetryActionIfNeeded(jPushMessage.getErrorCode(), tagAliasBean);
        }
    }

    /**
     * Follows the flow of onTagOperatorResult; on success it logs the checked tag and the bind
     * state from getTagCheckStateResult.
     */
    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        int sequence = jPushMessage.getSequence();
        KLog.i(TAG, "action - onCheckTagOperatorResult, sequence:" + sequence + ",checktag:" + jPushMessage.getCheckTag());
        init(context);
        //根据sequence从之前操作缓存中获取缓存记录
        TagAliasBean tagAliasBean = tagAliasActionCache.get(sequence);
        if (null == tagAliasBean) {

            return;
        }
        if (jPushMessage.getErrorCode() == 0) {
            KLog.i(TAG, "tagBean:" + tagAliasBean);
            tagAliasActionCache.remove(sequence);
            String logs = getActionStr(tagAliasBean.action) + " tag " + jPushMessage.getCheckTag() + " bind state success,state:" + jPushMessage.getTagCheckStateResult();
            KLog.i(TAG, logs);
        } else {
            String logs = "Failed to " + getActionStr(tagAliasBean.action) + " tags, errorCode:" + jPushMessage.getErrorCode();
            KLog.i(TAG, logs);
            RetryActionIfNeeded(jPushMessage.getErrorCode(), tagAliasBean);
        }
    }

    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        int sequence = jPushMessage.getSequence();
        KLog.i(TAG, "action - onAliasOperatorResult, sequence:" + sequence + ",alias:" + jPushMessage.getAlias());
        init(context);
        TagAliasBean tagAliasBean = tagAliasActionCache.get(sequence);
        if (null == tagAliasBean) {

            return;
        }

        if (jPushMessage.getErrorCode() == 0) {
            KLog.i(TAG, "action - modify alias Success,sequence:" + sequence);
            tagAliasActionCache.remove(sequence);
            String logs = getActionStr(tagAliasBean.action) + " alias success";
            KLog.i(TAG, logs);
            // Runs only after a successful alias result, once the cache entry is removed.
            persistSetAliasSucessState();
        } else {
            String logs = "Failed to " + getActionStr(tagAliasBean.action) + " alias, errorCode:" + jPushMessage.getErrorCode();
            KLog.i(TAG, logs);
            RetryActionIfNeeded(jPushMessage.getErrorCode(), tagAliasBean);
        }
    }

    private void persistSetAliasSucessState() {

    }
}
