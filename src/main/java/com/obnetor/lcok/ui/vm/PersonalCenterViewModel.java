/*
 * Backs the personal-center screen: it shows the stored phone number and exposes commands that
 * open the apply, permission, privacy and record screens, close the screen, or log out. Logout
 * sends a request and, on code 0 or 9998, tears the session down in a fixed order: open
 * LoginActivity, finish the main and personal screens, clear SPCache, delete the JPush alias for
 * the mobile held in AdministerUser, drop the stored token and mobile, then stop JPush. Other
 * codes and request failures only show a toast.
 */
package com.obnetor.lcok.ui.vm;

import android.content.Context;
import android.content.Intent;
import android.databinding.ObservableField;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.baoyz.treasure.Treasure;
import com.obnetor.lcok.R;
import com.obnetor.lcok.app.MyApplication;
import com.obnetor.lcok.cache.SPCache;
import com.obnetor.lcok.entity.AdministerUser;
import com.obnetor.lcok.entity.LoginEntity;
import com.obnetor.lcok.helper.TagAliasOperatorHelper;
import com.obnetor.lcok.service.ApiService;
import com.obnetor.lcok.ui.activity.ApplyNewListActivity;
import com.obnetor.lcok.ui.activity.LoginActivity;
import com.obnetor.lcok.ui.activity.MainActivity;
import com.obnetor.lcok.ui.activity.OpenLockPermissionActivity;
import com.obnetor.lcok.ui.activity.OpenLockRecordActivity;
import com.obnetor.lcok.ui.activity.PersonalCenterActivity;
import com.obnetor.lcok.ui.activity.PrivacyRulesActivity;
import com.obnetor.lcok.utils.JpushUtil;
import com.obnetor.lcok.utils.RetrofitClient;
import com.obnetor.lcok.widget.ToastMaster;

import me.goldze.mvvmhabit.base.BaseViewModel;
import me.goldze.mvvmhabit.binding.command.BindingCommand;
import me.goldze.mvvmhabit.http.BaseResponse;
import me.goldze.mvvmhabit.utils.RxUtils;
import me.goldze.mvvmhabit.utils.ToastUtils;

import rx.functions.Action0;
import rx.functions.Action1;

public class PersonalCenterViewModel extends BaseViewModel {

    /**
     * Read once when the model is built, before the constructor body runs, so it does not follow
     * later changes to USERPHONE.
     */
    public ObservableField<String> phoneNum = new ObservableField<>(SPCache.getString("USERPHONE", ""));//手机号码

    private final PersonalCenterActivity mPersonalCenterContext;


    public PersonalCenterViewModel(Context context) {
        // The context must be a PersonalCenterActivity, or this cast fails; every command starts
        // its screen from it.
        mPersonalCenterContext = (PersonalCenterActivity) context;
    }

    public BindingCommand backFinish = new BindingCommand(new Action0() {   //返回点击事件
        @Override
        public void call() {
            mPersonalCenterContext.finish();
        }
    });
    public BindingCommand openLockApplyPermission = new BindingCommand(new Action0() { //申请开锁权限
        @Override
        public void call() {
            // Opens ApplyNewListActivity straight from the personal-center activity; the other
            // navigation commands follow the same pattern with their own target screens.
            Intent intent = new Intent(mPersonalCenterContext, ApplyNewListActivity.class);
            mPersonalCenterContext.startActivity(intent);
        }
    });
    public BindingCommand openLockPermission = new BindingCommand(new Action0() { //我的开锁权限的点击事件
        @Override
        public void call() {
            Intent intent = new Intent(mPersonalCenterContext, OpenLockPermissionActivity.class);
            mPersonalCenterContext.startActivity(intent);
        }
    });
    public BindingCommand exitLogin = new BindingCommand(new Action0() { //退出登录
        @Override
        public void call() {
            sendExitLoginRequest();
        }
    });

    //退出登录的请求方法
    private void sendExitLoginRequest() {
        RetrofitClient.getInstance()
                .create(ApiService.class)
                .exitLoginRequest()
                .compose(RxUtils.schedulersTransformer())
                .subscribe(new Action1<BaseResponse<LoginEntity>>() {
                    @Override
                    public void call(BaseResponse<LoginEntity> response) {
                        int code = response.getCode();
                        // Code 0 is a normal logout; 9998 runs the same teardown after showing the
                        // server message, and any other code leaves the session in place.
                        if (code == 0) {

                            Intent intent = new Intent(mPersonalCenterContext, LoginActivity.class);
                            mPersonalCenterContext.startActivity(intent);

                            // MainActivity.mMainActivity is a static reference that can be null
                            // once the main screen is gone, hence the check before finishing it.
                            if (MainActivity.mMainActivity != null) //如果MainActivity没有被销毁，就销毁
                                MainActivity.mMainActivity.finish();

                            mPersonalCenterContext.finish();

                            SPCache.clear(); //清除缓存

                            //删除极光推送的用户
                            AdministerUser administerUser = Treasure.get(mPersonalCenterContext, AdministerUser.class);
                            // The alias comes from AdministerUser's mobile, so it must be read
                            // before removeMobile clears it.
                            deleteJpushAlias(administerUser.getMobile());
                            //清除存缓中的token和mobile
                            administerUser.removeJwt();
                            administerUser.removeMobile();

                            // Push is stopped last, after the alias deletion has been handed to
                            // TagAliasOperatorHelper.
                            JPushInterface.stopPush(MyApplication.getInstance());

                        } else if (code == 9998) {
                            ToastUtils.showShort(response.getMsg());
                            Intent intent = new Intent(mPersonalCenterContext, LoginActivity.class);
                            mPersonalCenterContext.startActivity(intent);

                            if (MainActivity.mMainActivity != null)
                                MainActivity.mMainActivity.finish();

                            mPersonalCenterContext.finish();

                            SPCache.clear();

                            //清除别名
                            AdministerUser administerUser = Treasure.get(mPersonalCenterContext, AdministerUser.class);
                            // Same order as the code 0 branch: alias first, then the stored
                            // credentials.
                            deleteJpushAlias(administerUser.getMobile());
                            //清除token和mobile
                            administerUser.removeJwt();
                            administerUser.removeMobile();

                            JPushInterface.stopPush(MyApplication.getInstance());
                        } else {
                            ToastUtils.showShort(response.getMsg());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A failed request keeps the user logged in; the only results are a toast
                        // and the stack trace.
                        ToastUtils.showShort("链接失败");
                        throwable.printStackTrace();
                    }
                });
    }

    //删除极光推送别名
    private void deleteJpushAlias(String alias) {
        // An empty alias cannot be deleted, so a toast is shown and nothing is sent.
        if (TextUtils.isEmpty(alias)) {
            ToastMaster.shortToast(R.string.error_alias_empty, mPersonalCenterContext);
            return;
        }
        // Aliases that JpushUtil.isValidTagAndAlias rejects are also refused with a toast.
        if (!JpushUtil.isValidTagAndAlias(alias)) {
            ToastMaster.shortToast(R.string.error_tag_gs_empty, mPersonalCenterContext);
            return;
        }

        TagAliasOperatorHelper.TagAliasBean tagAliasBean = new TagAliasOperatorHelper.TagAliasBean();
        tagAliasBean.action = TagAliasOperatorHelper.ACTION_DELETE; //删除别名的操作
        // The shared static sequence is bumped before use, so each request gets a new number: if
        // it was 4, handleAction receives 5 along with the delete-alias bean.
        TagAliasOperatorHelper.sequence++;
        tagAliasBean.alias = alias;
        tagAliasBean.isAliasAction = true;
        TagAliasOperatorHelper.getInstance().handleAction(mPersonalCenterContext, TagAliasOperatorHelper.sequence, tagAliasBean);
    }

    public BindingCommand privacy = new BindingCommand(new Action0() { //隐私政策的点击事件
        @Override
        public void call() {
            Intent intent = new Intent(mPersonalCenterContext, PrivacyRulesActivity.class);
            mPersonalCenterContext.startActivity(intent);
        }
    });

    public BindingCommand openLockRecord = new BindingCommand(new Action0() {//开锁记录的点击事件
        @Override
        public void call() {
            Intent intent = new Intent(mPersonalCenterContext, OpenLockRecordActivity.class);
            mPersonalCenterContext.startActivity(intent);
        }
    });

}
