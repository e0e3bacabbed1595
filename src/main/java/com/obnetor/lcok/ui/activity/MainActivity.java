/*
 * Hosts the main screen, and at startup checks the install-from-unknown-sources permission before
 * it starts a silent app update check. It registers with EventBus and a local broadcast receiver
 * in onCreate and drops both in onDestroy. Push events that report a login elsewhere on the same
 * phone number are filtered by device id and timestamps; only those that pass post a
 * LoginStateErroEvent. That event runs a logout once per instance: it clears cached user data,
 * deletes the push alias and posts ErrorExitEvent. The time of the sticky IsLoginEvent and the
 * previous alert time are the state that decides which alerts count.
 */
package com.obnetor.lcok.ui.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.databinding.Observable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import cn.jpush.android.api.JPushInterface;

import com.allenliu.versionchecklib.core.AllenChecker;
import com.allenliu.versionchecklib.core.VersionParams;
import com.allenliu.versionchecklib.core.http.HttpParams;
import com.allenliu.versionchecklib.core.http.HttpRequestMethod;
import com.baoyz.treasure.Treasure;
import com.obnetor.lcok.BR;
import com.obnetor.lcok.R;
import com.obnetor.lcok.app.MyApplication;
import com.obnetor.lcok.cache.SPCache;
import com.obnetor.lcok.databinding.ActivityMainBinding;
import com.obnetor.lcok.entity.AdministerUser;
import com.obnetor.lcok.entity.AlertResponse;
import com.obnetor.lcok.event.IsLoginEvent;
import com.obnetor.lcok.event.LoginStateErroEvent;
import com.obnetor.lcok.event.RequestUnlockEvent;
import com.obnetor.lcok.helper.TagAliasOperatorHelper;
import com.obnetor.lcok.keyContainer.Contant;
import com.obnetor.lcok.receiver.ExampleUtil;
import com.obnetor.lcok.service.AppUpdateService;
import com.obnetor.lcok.tools.json.JsonSerializer;
import com.obnetor.lcok.ui.vm.MainViewModel;
import com.obnetor.lcok.utils.BaseActivity;
import com.obnetor.lcok.utils.DeviceUuidFactory;
import com.obnetor.lcok.utils.JpushUtil;
import com.obnetor.lcok.utils.RetrofitClient;
import com.obnetor.lcok.utils.SystemUtil;
import com.obnetor.lcok.utils.TimeUtil;
import com.obnetor.lcok.widget.ToastMaster;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import io.reactivex.annotations.NonNull;

import java.util.Date;
import java.util.concurrent.atomic.AtomicBoolean;

import me.goldze.mvvmhabit.bus.ErrorExitEvent;
import me.goldze.mvvmhabit.utils.KLog;

/**
 * 主页
 */
public class MainActivity extends BaseActivity<ActivityMainBinding, MainViewModel> {
    /**
     * Registered in onCreate and unregistered in onDestroy, so the same instance must be used for
     * both calls.
     */
    private MessageReceiver mMessageReceiver;
    /**
     * Flipped from false to true by the first LoginStateErroEvent; nothing in this class sets it
     * back, so the logout runs at most once per activity instance.
     */
    private AtomicBoolean isFirstLoginStateErro = new AtomicBoolean(false);
    private String mUuid;
    /**
     * Null until the sticky IsLoginEvent arrives; onRequestUnlockEvent checks alerts against a
     * 3-second window from now while it is null, and against this time once it is set.
     */
    private Date mLoginDate;
    /**
     * Time of the previous single-login alert that was checked against mLoginDate; -1 means none
     * yet, so the first later alert always triggers the logout.
     */
    private long mLastExceptionLoginTime = -1L;
    /**
     * Static flag, true only between onResume and onPause of the visible instance.
     */
    public static boolean isForeground = false;

    public static final String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";
    public static final String KEY_TITLE = "title";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_EXTRAS = "extras";
    /**
     * Static reference set when the view model is created and never cleared here.
     */
    public static MainActivity mMainActivity;

    @Override
    public int initContentView() {
        return R.layout.activity_main;
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }

    @Override
    public MainViewModel initViewModel() {
        mMainActivity = this;
        return new MainViewModel(this);
    }

    @Override
    public void initViewObservable() {
        viewModel.uc.tvIsShow.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Done before registering for events, so the update check or the permission request starts
        // as soon as the screen is created.
        checkIsAndroidO();

        // Id of this device, compared with the uuid in each single-login alert to tell this
        // device's own login from one on another device.
        mUuid = new DeviceUuidFactory(this).getDeviceUuid().toString();
        // Guarded because registering the same subscriber twice with EventBus throws.
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        mMessageReceiver = new MessageReceiver();
        // Only broadcasts with MESSAGE_RECEIVED_ACTION sent through LocalBroadcastManager reach
        // MessageReceiver.
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, new IntentFilter(MESSAGE_RECEIVED_ACTION));
    }

    public void checkIsAndroidO(){
        // On Android 8.0 and later, installing the downloaded update needs the unknown-sources
        // permission, so the update check runs only once that permission is granted; otherwise the
        // user is asked, and onRequestPermissionsResult resumes with UPDATE_APK_REQUEST_CODE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            boolean b =getPackageManager().canRequestPackageInstalls();
            if (b){
                checkAPPVersion();
            }else {
                //请求安装未知应用来源的权限
                ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.REQUEST_INSTALL_PACKAGES},UPDATE_APK_REQUEST_CODE);
            }
        }else {
            checkAPPVersion();
        }
    }

    private void checkAPPVersion(){
        Log.i("checkAPPVersion","YEAYEAH1");

        // Runs only when the Retrofit base URL is this exact fixed address and the APK is not a
        // debug build, so other builds and other servers never check for updates.
        if ("https://pro.app.example/smartLock/".equals(RetrofitClient.baseUrl)&&!SystemUtil.isApkInDebug(this)){

            Log.i("checkAPPVersion","YEAYEAH");

            HttpParams params = new HttpParams();
            params.put("appname", Contant.APP_NAME);
            // The check host comes from the update.host system property, falling back to the fixed
            // address when the property is absent.
            VersionParams.Builder builder = new VersionParams.Builder()
                    .setRequestMethod(HttpRequestMethod.POST)
                    .setRequestParams(params)
                    .setRequestUrl(System.getProperty("update.host", "https://203.0.113.10:11166") + "/Client/clientInfoAppList.action")
                    .setService(AppUpdateService.class);
            builder.setSilentDownload(true);
            // Static settings read by CustomVersionDialogActivity; they are set before the check
            // starts, so the dialog opens as an optional update using layout index 2.
            CustomVersionDialogActivity.isForceUpdate = false;
            CustomVersionDialogActivity.customVersionDialogIndex = 2;
            builder.setForceRedownload(true);
            builder.setCustomDownloadActivityClass(CustomVersionDialogActivity.class);
            builder.setShowNotification(true);
            AllenChecker.startVersionCheck(getApplication(), builder.build());
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onRestart runs only when the activity returns from being stopped, so the logout view is
        // shown on every return to this screen, not on first launch.
        binding.tvLoginout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onResume() {
        isForeground = true;
        super.onResume();
    }
    @Override
    protected void onPause() {
        isForeground = false;
        super.onPause();
    }

    private void setCostomMsg(String msg) {
        KLog.d("===msg=====", msg.toString());
    }
    //自定义接受消息
    public class MessageReceiver extends BroadcastReceiver {
        /**
         * Builds a text of the form "message : <message>\n" plus "extras : <extras>\n" when extras
         * are not empty, and only logs it through setCostomMsg; any exception is swallowed.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                //自定义消息的内容
                if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
                    String messge = intent.getStringExtra(KEY_MESSAGE);
                    //自定义消息的额外参数
                    String extras = intent.getStringExtra(KEY_EXTRAS);
                    StringBuilder showMsg = new StringBuilder();
                    showMsg.append(KEY_MESSAGE + " : " + messge + "\n");
                    if (!ExampleUtil.isEmpty(extras)) {
                        showMsg.append(KEY_EXTRAS + " : " + extras + "\n");
                    }
                    setCostomMsg(showMsg.toString());
                }
            } catch (Exception e) {
            }
        }
    }
    @Subscribe
    public void onRequestUnlockEvent(RequestUnlockEvent event) {
        // Handles only alerts whose extras parse to an AlertResponse with action SingleLogin;
        // other actions and empty or unparsable extras do nothing.
        if (!TextUtils.isEmpty(event.getExtras())){
            AlertResponse alertResponse = JsonSerializer.DEFAULT.deserialize(event.getExtras(), AlertResponse.class);
            if (alertResponse!=null){
                AdministerUser administerUser = Treasure.get(this, AdministerUser.class);
                if ("SingleLogin".equals(alertResponse.getAction())) {
                    String uuid = alertResponse.getUuid();
                    Log.i("onLoginStateErroEvent", " onRequestUnlockEvent  uuid " + uuid + " mUuid " + mUuid);
                    String phone = "";
                    String mDateString = "";
                    String message = event.getMessage();
                    try {
                        // The message is expected to start with an 11-character phone number and
                        // to hold a 19-character yyyy-MM-dd HH:mm:ss time at characters 14 to 32;
                        // if it is shorter, both stay empty and the phone check below drops the
                        // alert.
                        phone = message.substring(0, 11);
                        mDateString = message.substring(14, 33);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // An alert for a different phone number than the stored user is cleared from
                    // the notification bar.
                    if (!phone.equals(administerUser.getMobile())) {
                        JPushInterface.clearNotificationById(this, event.getNotifactionId());
                    } else if (!mUuid.equals(uuid)) {
                        // From here on, the alert is for this user but came from another device's
                        // uuid; an alert with this device's own uuid is cleared at the final else.
                        long mExceptionLoginTime = TimeUtil.parse(mDateString, "yyyy-MM-dd HH:mm:ss").getTime();

                        if (mLoginDate == null) {
                            // Without a recorded login, only fresh alerts count: one made 2000 ms
                            // ago gives 2000 <= 3000 and logs out, while one made 5000 ms ago is
                            // cleared.
                            if (new Date().getTime() - mExceptionLoginTime <= 3 * 1000) {
                                LoginStateErroEvent loginStateErroEvent = new LoginStateErroEvent();
                                EventBus.getDefault().post(loginStateErroEvent);
                            } else {
                                JPushInterface.clearNotificationById(this, event.getNotifactionId());
                            }
                        } else {
                            // Alerts dated at or before this screen saw the login are old and are
                            // cleared.
                            long mLoginTime = mLoginDate.getTime();
                            if (mExceptionLoginTime > mLoginTime) {
                                if (mLastExceptionLoginTime == -1) {
                                    LoginStateErroEvent loginStateErroEvent = new LoginStateErroEvent();
                                    EventBus.getDefault().post(loginStateErroEvent);
                                } else if (mExceptionLoginTime - mLastExceptionLoginTime > 3 * 1000) {
                                    LoginStateErroEvent loginStateErroEvent = new LoginStateErroEvent();
                                    EventBus.getDefault().post(loginStateErroEvent);
                                } else {
                                    JPushInterface.clearNotificationById(this, event.getNotifactionId());
                                }
                            } else {
                                JPushInterface.clearNotificationById(this, event.getNotifactionId());
                            }
                            // Updated for every alert with a login time, even ones that were
                            // cleared, so the 3-second gap is measured from the previous alert and
                            // not from the last logout.
                            mLastExceptionLoginTime = mExceptionLoginTime;

                        }
                    } else {
                        JPushInterface.clearNotificationById(this, event.getNotifactionId());
                    }
                }

            }

        }
    }

    @Subscribe
    public void onLoginStateErroEvent(LoginStateErroEvent erroEvent) {

        Log.i("onLoginStateErroEvent", " LoginStateErroEvent " + isFirstLoginStateErro);

        // compareAndSet makes only the first LoginStateErroEvent run the logout; later ones, such
        // as several alerts or error codes in a row, only log.
        if (isFirstLoginStateErro.compareAndSet(false, true)) {

            Log.i("onLoginStateErroEvent", " LoginStateErroEvent1 " + isFirstLoginStateErro);
            SPCache.putString("USERPHONE", "");
            SPCache.putInt("USER_INFO_ID", 0);
            AdministerUser administerUser = Treasure.get(MainActivity.this, AdministerUser.class);
            // Must run before removeMobile, because the alias to delete is the stored mobile
            // number.
            deleteJpushAlias(administerUser.getMobile());
            administerUser.removeJwt();
            administerUser.removeMobile();
            // Posted after the stored credentials are removed.
            EventBus.getDefault().post(new ErrorExitEvent());
            //停止推送
            JPushInterface.stopPush(MyApplication.getInstance());

        }

    }


    private void deleteJpushAlias(String phone) {
        // An empty or invalid phone number only shows a toast and returns, so no alias delete
        // request is sent.
        if (TextUtils.isEmpty(phone)) {
            ToastMaster.shortToast(R.string.error_alias_empty, MainActivity.this);
            return;
        }

        if (!JpushUtil.isValidTagAndAlias(phone)) {
            ToastMaster.shortToast(R.string.error_tag_gs_empty, MainActivity.this);
            return;
        }

        TagAliasOperatorHelper.TagAliasBean tagAliasBean = new TagAliasOperatorHelper.TagAliasBean();
        tagAliasBean.action = TagAliasOperatorHelper.ACTION_DELETE;
        // The static sequence is incremented first and then passed with the request, so each
        // delete uses a new sequence number.
        TagAliasOperatorHelper.sequence++;
        boolean isAliasAction = true;
        if (isAliasAction) {
            tagAliasBean.alias = phone;
        }
        tagAliasBean.isAliasAction = isAliasAction;
        TagAliasOperatorHelper.getInstance().handleAction(MainActivity.this, TagAliasOperatorHelper.sequence, tagAliasBean);

    }
    /**
     * Sticky, so an IsLoginEvent posted before this activity registered is still delivered on
     * register; mLoginDate holds the time of delivery, not the time the event was posted.
     */
    @Subscribe(sticky = true)
    public void onIsLoginEvent(IsLoginEvent event) {
        mLoginDate = new Date();
    }
    /**
     * Request code used both when asking for the install permission and when matching its result.
     */
    private static final int UPDATE_APK_REQUEST_CODE = 10010;
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode){
            case UPDATE_APK_REQUEST_CODE:
                // An empty grantResults array, which can happen when the request is interrupted,
                // is treated as a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                    checkAPPVersion();
                }else {
                    new AlertDialog.Builder(this)
                            .setTitle("提示")
                            .setMessage("升级新版本安装应用需要打开未知来源权限，请去设置中开启权限")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // Opens the system unknown-sources settings page for this
                                    // package with request code 10012.
                                    Uri packageURI = Uri.parse("package:" + getPackageName());
                                    Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
                                    startActivityForResult(intent, 10012);
                                }
                            }).create().show();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case 10012:
                // Returning from the settings page runs the check again: the update check starts
                // if the user granted the permission, otherwise the permission is requested again.
                checkIsAndroidO();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the registrations made in onCreate.
        EventBus.getDefault().unregister(this);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
    }
}
