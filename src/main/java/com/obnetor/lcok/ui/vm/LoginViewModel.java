/*
 * Runs a phone-number and SMS-code login screen. Bound fields and commands turn the send-code and
 * login buttons on or off as the input changes. The send-code command sends a request and starts a
 * countdown thread, and the login command sends the mobile number, the msgId from the send-code
 * reply, the device UUID and the code. A successful login caches user data, opens MainActivity
 * and, when a JWT is returned, stores it, sets the push alias and records a login-state string; a
 * rejected login counts failures in that same string. Two more commands pick the server base URL,
 * and onDestroyView stops the countdown and both login-flow requests.
 */
package com.obnetor.lcok.ui.vm;

import android.app.Activity;
import android.content.Context;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.text.TextUtils;
import android.view.View;

import cn.jpush.android.api.JPushInterface;

import com.baoyz.treasure.Treasure;
import com.obnetor.lcok.app.MyApplication;
import com.obnetor.lcok.cache.SPCache;
import com.obnetor.lcok.entity.AdministerUser;
import com.obnetor.lcok.entity.ApplyListEntity;
import com.obnetor.lcok.entity.LoginEntity;
import com.obnetor.lcok.event.IsLoginEvent;
import com.obnetor.lcok.helper.TagAliasOperatorHelper;
import com.obnetor.lcok.service.ApiService;
import com.obnetor.lcok.ui.activity.LoginActivity;
import com.obnetor.lcok.ui.activity.MainActivity;
import com.obnetor.lcok.ui.activity.UserRegisterRulesActivity;
import com.obnetor.lcok.utils.ActivityUtils;
import com.obnetor.lcok.utils.DeviceUuidFactory;
import com.obnetor.lcok.utils.JpushUtil;
import com.obnetor.lcok.utils.RetrofitClient;
import com.obnetor.lcok.utils.TimeUtil;
import com.obnetor.lcok.widget.ToastMaster;

import de.greenrobot.event.EventBus;

import java.util.Date;
import java.util.HashMap;

import me.goldze.mvvmhabit.base.BaseViewModel;
import me.goldze.mvvmhabit.binding.command.BindingCommand;
import me.goldze.mvvmhabit.http.BaseResponse;
import me.goldze.mvvmhabit.utils.KLog;
import me.goldze.mvvmhabit.utils.RegexUtils;
import me.goldze.mvvmhabit.utils.RxUtils;
import me.goldze.mvvmhabit.utils.ToastUtils;

import org.json.JSONObject;

import rx.Subscription;
import rx.functions.Action0;
import rx.functions.Action1;

/**
 * Shares state between the commands through its fields: msgId is written by the send-code reply
 * and read by the login request, and clockNum is reset by the send-code tap and decremented by the
 * countdown thread.
 */
public class LoginViewModel extends BaseViewModel {
    //获取验证码按钮String
    public ObservableField<String> getMsgcode = new ObservableField<>("获取验证码");
    //验证码输入框内容
    public ObservableField<String> password = new ObservableField<>("");
    //电话号码输入框
    public ObservableField<String> phoneNumber = new ObservableField<>("");
    //电话号码清空按钮可见性
    public ObservableInt clean = new ObservableInt();
    //获取验证码按钮可点击
    public ObservableBoolean getCodeClickable = new ObservableBoolean(true);
    //界面状态UC管理者
    public LoginViewModel.UIChangeObservable uc = new LoginViewModel.UIChangeObservable();
    //    验证码倒计时秒数
    public int clockNum = 59;
    /**
     * Holds the latest countdown thread so onDestroyView can interrupt it; each send-code tap
     * replaces the reference with a new thread.
     */
    private Thread mCountDown;
    //环境地址输入框 et_url
    public ObservableField<String> et_url = new ObservableField<>("");

    //当前选择的环境（编号或地址）
    private String mUrl = "2";

    //    订阅（点击获取验证码请求后台数据）
    private Subscription mSubscribe;
    //    订阅（根据手机号/ 以及验证码 请求登陆）
    private Subscription mSubscription;
    //    发送验证码接口返回的msgID
    private String msgId;
    //    设备 UUID
    private String mUuid;

    /**
     * Both buttons start disabled until the input watchers enable them, and the UUID is read once
     * here and sent with every login request.
     */
    public LoginViewModel(Context context) {
        super(context);
//        默认一进入界面两个按钮都不可点击
        uc.btnSendCodeObservable.set(false);
        uc.btnLoginObservable.set(false);
//        获得设备 UUID
        mUuid = new DeviceUuidFactory(context).getDeviceUuid().toString();
    }

    //    电话号码模块EditText焦点改变逻辑
    public BindingCommand<Boolean> phoneHasFocus = new BindingCommand<>(new Action1<Boolean>() {
        @Override
        public void call(Boolean aBoolean) {
            // The clear-phone button shows only while the phone field has focus.
            if (aBoolean) {
                clean.set(View.VISIBLE);
            } else {
                clean.set(View.GONE);
            }
        }
    });

    //    电话号码模块EditText文字改变逻辑 (这里只指更改获取验证码按钮状态)
    public BindingCommand phoneTextChange = new BindingCommand<>(new Action0() {
        @Override
        public void call() {
            // The send-code button is enabled only while the phone text passes
            // RegexUtils.isMobileSimple, so it follows every edit.
            if (!RegexUtils.isMobileSimple(phoneNumber.get())) {
//                btnSendCodeObservable(true) 可点击  否则不可点击
                uc.btnSendCodeObservable.set(false);
            } else {
                uc.btnSendCodeObservable.set(true);
            }
        }
    });

    //  验证码模块EditText文字改变逻辑 (这里只指更改登陆按钮状态)
    public BindingCommand codeTextChange = new BindingCommand<>(new Action0() {
        @Override
        public void call() {
            // Login is enabled only for a valid phone and a code of 4 to 6 characters; for example
            // "1234" or "123456" enable it, while "123" or "1234567" disable it.
            if (RegexUtils.isMobileSimple(phoneNumber.get()) && password.get().length() >= 4
                    && password.get().length() <= 6) {
                uc.btnLoginObservable.set(true);
            } else {
                uc.btnLoginObservable.set(false);
            }
        }
    });

    //    电话号码模块EditText清空内容
    public BindingCommand cleanPhone = new BindingCommand<>(new Action0() {
        @Override
        public void call() {
            // An empty phone can never pass the mobile check, so the send-code button is disabled
            // along with clearing the text.
            phoneNumber.set("");
            uc.btnSendCodeObservable.set(false);
        }
    });

    //    获取验证码按钮点击
    public BindingCommand getCode = new BindingCommand<>(new Action0() {
        @Override
        public void call() {
            if (!RegexUtils.isMobileSimple(phoneNumber.get())) {
                ToastUtils.showShort("请输入正确的手机号码");
            } else {
                // Resetting to 59 makes every new countdown start from the full length, even if an
                // earlier thread left clockNum at 0 or below.
                clockNum = 59;
                // Locked at once, so a second tap within the first second starts nothing more.
                getCodeClickable.set(false);
                // The request runs asynchronously and the countdown starts straight after,
                // whatever the reply; a failed send still keeps the button locked until the
                // countdown ends.
                getMagCode();
                verifyCode();
            }
        }

        //        获取验证码
        private void getMagCode() {
            HashMap<String, String> requestParam = new HashMap<>();
            requestParam.put("mobile", phoneNumber.get());
            requestParam.put("systemFlag", "Android");
            JSONObject json = new JSONObject(requestParam);
            // Kept in mSubscribe so onDestroyView can unsubscribe it; a later tap overwrites the
            // field with the new request.
            mSubscribe = RetrofitClient.getInstance().create(ApiService.class)
                    .SendMsgCodeRequest(json.toString())
                    .compose(RxUtils.schedulersTransformer())
                    .doOnSubscribe(new Action0() {
                        @Override
                        public void call() {
                            // The dialog opens on subscribe and is closed in both the success and
                            // the error handler.
                            showDialog();
                        }
                    })
                    .subscribe(new Action1<BaseResponse<String>>() {
                        @Override
                        public void call(BaseResponse<String> entity) {
                            dismissDialog();

                            if (entity.getCode() == 0) {
                                ToastUtils.showShort("验证码发送成功，请注意接收");
                                // The msgId returned here is sent with the login request; if no
                                // code was sent successfully, login goes out with msgId still
                                // unset.
                                msgId = entity.getData();
                            } else {
                                ToastUtils.showShort("验证码发送失败，请稍后再试");
                            }

                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            dismissDialog();
                            ToastUtils.showShort("链接失败");
                            throwable.printStackTrace();
                        }
                    });
        }

        //        倒计时，结束前按钮不可点击；页面销毁时中断
        private void verifyCode() {
            mCountDown = new Thread() {
                @Override
                public void run() {
                    // Each pass sleeps one second and then decrements, so the label counts 58, 57
                    // and so on down to 1, and when clockNum reaches 0 the label becomes "点击重新获取"
                    // and the button is enabled again.
                    while (clockNum >= 0) {
                        try {
                            sleep(1000);
                            clockNum--;
                            if (clockNum > 0) {
                                getMsgcode.set(clockNum + "秒重新获取");
                                getCodeClickable.set(false);
                            } else {
                                getMsgcode.set("点击重新获取");
                                getCodeClickable.set(true);
                            }
                        } catch (InterruptedException e) {
                            // An interrupt from onDestroyView ends the thread at once and leaves
                            // the label and button as they are.
                            return;
                        }
                    }
                }
            };
            mCountDown.start();
        }
    });

    //    点击登陆按钮
    public BindingCommand doLogin = new BindingCommand<>(new Action0() {
        @Override
        public void call() {
            KLog.d("===doLogin====Url===", RetrofitClient.baseUrl);
            if (!RegexUtils.isMobileSimple(phoneNumber.get())) {
                ToastUtils.showShort("请输入正确的手机号码");
            } else {
                // Repeats the 4-to-6 length rule from codeTextChange and adds a null check before
                // the code is sent.
                if (password.get() == null || password.get().length() < 4 || password.get().length() > 6) {
                    ToastUtils.showShort("请正确输入验证码");
                } else {
                    doLoginRequest(password.get());
                }
            }
        }
    });

    private void doLoginRequest(String verifyCode) {
        AdministerUser deviceInfo = Treasure.get(context, AdministerUser.class);
        HashMap<String, String> requestParam = new HashMap<>();
        requestParam.put("mobile", phoneNumber.get());
        requestParam.put("msgId", msgId);
        requestParam.put("uuid", mUuid);
        requestParam.put("verifyCode", verifyCode);
        requestParam.put("systemFlag", "Android");
        JSONObject json = new JSONObject(requestParam);
        // Stored in mSubscription so onDestroyView can cancel a login still in flight.
        mSubscription = RetrofitClient.getInstance().create(ApiService.class)
                .LoginRequest(json.toString())
                .compose(RxUtils.schedulersTransformer())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        showDialog();
                    }
                })
                .subscribe(new Action1<BaseResponse<LoginEntity>>() {
                    @Override
                    public void call(BaseResponse<LoginEntity> entity) {
                        dismissDialog();

                        // A code of 0 means the login was accepted; any other code shows the
                        // server message and counts a failure.
                        if (entity.getCode() == 0) {
//                            电话号码
                            SPCache.putString("USERPHONE", phoneNumber.get());

//                            缓存用户id
                            SPCache.putInt("USER_INFO_ID", entity.getData().getUserId());
                            // MainActivity opens for any accepted login, but the JWT, mobile,
                            // alias, login state and the closing of LoginActivity happen only when
                            // the reply carries a non-empty JWT.
                            startActivity(MainActivity.class);

                            if (!TextUtils.isEmpty(entity.getData().getJwt())) {

                                // Posted as sticky so subscribers that register after this point
                                // still receive the login event.
                                EventBus.getDefault().postSticky(new IsLoginEvent());
                                AdministerUser deviceInford = Treasure.get(context, AdministerUser.class);
                                deviceInford.setJwt(entity.getData().getJwt());

//                                设置手机号
                                deviceInford.setMobile(entity.getData().getMobile());
                                // 恢复推送
                                JPushInterface.resumePush(MyApplication.getInstance());

//                                设置别名
                                if (!TextUtils.isEmpty(entity.getData().getMobile())) {
                                    setJpushAlias(entity.getData().getMobile());
                                }

                                String today = TimeUtil.format(new Date());

//                               记录登陆成功
                                String loginState = "0" + "&" + today;
                                // Writes "0&<today>", which resets the failure count that a
                                // rejected login increments.
                                deviceInford.setLoginState(loginState);

                                ActivityUtils.finishActivity(LoginActivity.class);
                            }

                        } else {
                            ToastUtils.showShort(entity.getMsg());
                            AdministerUser deviceInfo = Treasure.get(context, AdministerUser.class);
                            // The login state is stored as "<count>&<date>"; for example
                            // "2&<date>" becomes "3&<today>" after another rejected login.
                            String mFailCount = deviceInfo.getLoginState();
                            if (!TextUtils.isEmpty(mFailCount)) {
                                String[] failStatusArr = mFailCount.split("&");
                                // Only the part before "&" is read as the count; the old date is
                                // replaced with today.
                                int count = Integer.valueOf(failStatusArr[0]);
                                count++;

                                String today = TimeUtil.format(new Date());

//                               记录登陆失败计数
                                String loginState = count + "&" + today;
                                deviceInfo.setLoginState(loginState);
                            } else {

                                String today = TimeUtil.format(new Date());

//                               记录登陆失败计数
                                String loginState = "1" + "&" + today;
                                // With no stored state, the first rejected login starts the count
                                // at "1&<today>".
                                deviceInfo.setLoginState(loginState);
                            }
                        }

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        dismissDialog();
                        ToastUtils.showShort("链接失败");
                        throwable.printStackTrace();
                    }
                });
    }

    //      用户协议
    public BindingCommand seeRules = new BindingCommand<>(new Action0() {
        @Override
        public void call() {
            startActivity(UserRegisterRulesActivity.class);
        }
    });

    @Override
    public void onDestroyView() {
        // Stops all work started by this view model: the countdown thread, the send-code request
        // and the login request.
        super.onDestroyView();
        if (mCountDown != null) {
            mCountDown.interrupt();
        }
        if (mSubscribe != null) {
            mSubscribe.unsubscribe();
        }
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        mUuid = null;
    }

    //    设置极光推送别名
    private void setJpushAlias(String alias) {
        if (TextUtils.isEmpty(alias)) {
            // The toast call casts context to Activity, so this requires the view model to have
            // been created with an Activity context.
            ToastMaster.shortToast("别名不能为空", (Activity) context);
            return;
        }
        if (!JpushUtil.isValidTagAndAlias(alias)) {
            ToastMaster.shortToast("别名格式不对", (Activity) context);
            return;
        }

        //调用 JPush api 设置别名
        TagAliasOperatorHelper.TagAliasBean tagAliasBean = new TagAliasOperatorHelper.TagAliasBean();
        tagAliasBean.action = TagAliasOperatorHelper.ACTION_SET;
        // The shared sequence is incremented before use, so each alias request gets a new number
        // that is passed to handleAction.
        TagAliasOperatorHelper.sequence++;
        tagAliasBean.alias = alias;
        tagAliasBean.isAliasAction = true;
        TagAliasOperatorHelper.getInstance().handleAction(context, TagAliasOperatorHelper.sequence, tagAliasBean);
    }

    //     界面状态 observable 管理者
    public class UIChangeObservable {

        //  btnSendCode 按钮是否可点击
        public ObservableBoolean btnSendCodeObservable = new ObservableBoolean(false);
        //  btnLogin 按钮是否可点击
        public ObservableBoolean btnLoginObservable = new ObservableBoolean(false);
    }

    //    网络请求 当前链接
    private void requestNetWork(int pageNum, int pageSize, String url) {
        // Builds a paged request body of pageNum, pageSize and userId, and sends it through a
        // client built for the given url rather than the default instance.
        HashMap<String, Object> requestParam = new HashMap<>();
        requestParam.put("pageNum", pageNum);
        requestParam.put("pageSize", pageSize);
//      申请人id
        int userId = SPCache.getInt("USER_INFO_ID", 0);
        requestParam.put("userId", userId);
        JSONObject json = new JSONObject(requestParam);
        RetrofitClient.getInstance(url).create(ApiService.class)
                .ApplyPermissionListRequest(json.toString())
                .compose(RxUtils.schedulersTransformer())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                    }
                })
                .subscribe(new Action1<BaseResponse<ApplyListEntity>>() {
                    @Override
                    public void call(BaseResponse<ApplyListEntity> entity) {
                        if (entity.getCode() == 0) {
                            ApplyListEntity mData = entity.getData();
                            if (mData != null) {
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }

    //        地址输入改变时 处理url
    public BindingCommand et_urlChange = new BindingCommand<>(new Action0() {
        @Override
        public void call() {
            // mUrl follows every edit of the address field and is only applied when the confirm
            // command runs.
            mUrl = String.valueOf(et_url.get());
        }
    });

    //        点击确定按钮 处理url
    public BindingCommand sureChange = new BindingCommand<>(new Action0() {
        @Override
        public void call() {

            KLog.d("===et_url.get()===", et_url.get());

            if (mUrl.length() > 1) {
                if (!mUrl.startsWith("http://") && !mUrl.startsWith("https://")) {
                    ToastUtils.showLong("您输入的地址有误!");
                    return;
                }
                RetrofitClient.baseUrl = mUrl;
            } else {
                // A one-character value selects a preset: "0" develop, "1" test, "2" produce; any
                // other single character leaves baseUrl unchanged. Because mUrl starts as "2",
                // confirming without typing selects produce.
                switch (mUrl) {
                    case "0": //  开发地址
                        RetrofitClient.baseUrl = RetrofitClient.developUrl;
                        break;
                    case "1": //  测试地址
                        RetrofitClient.baseUrl = RetrofitClient.testUrl;
                        break;
                    case "2": //  正式地址
                        RetrofitClient.baseUrl = RetrofitClient.produceUrl;
                        break;
                }
            }

//        清除本地存储信息
            SPCache.clear();
            // Local storage is cleared before the new base URL is used, so data cached under the
            // previous server is dropped.
            KLog.d("===url===", RetrofitClient.baseUrl);
//                  页码  ,  每页条目, url
            requestNetWork(1, 10, RetrofitClient.baseUrl);

            // Shows whichever base URL is now in effect, including an unchanged one when the entry
            // matched no preset.
            ToastUtils.showLong("您当前选择的环境： " + RetrofitClient.baseUrl);
        }
    });
}
