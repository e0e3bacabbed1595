/*
 * Loads one permission application by the id passed to the detail activity and exposes it as
 * observable fields for data binding. The constructor reads the id and, when it is non-zero, calls
 * initData. On success initData hands the entity to handlerListResponse, which maps the apply
 * status to step colors and icons and copies the times, house, unlock type and remark text.
 * onRefreshDetial repeats the request and, through is_reflush, reports the outcome on
 * uc.isRequestFinish. The single Subscription field lets a new request or onDestroyView cancel the
 * one still pending.
 */
package com.obnetor.lcok.ui.vm;

import android.content.Context;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.graphics.drawable.Drawable;

import com.obnetor.lcok.R;
import com.obnetor.lcok.cache.SPCache;
import com.obnetor.lcok.entity.ApplyListItemEntity;
import com.obnetor.lcok.event.LoginStateErroEvent;
import com.obnetor.lcok.service.ApiService;
import com.obnetor.lcok.ui.activity.ApplyItemDetailActivity;
import com.obnetor.lcok.utils.ApplyStateInfo;
import com.obnetor.lcok.utils.RetrofitClient;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

import me.goldze.mvvmhabit.base.BaseViewModel;
import me.goldze.mvvmhabit.binding.command.BindingCommand;
import me.goldze.mvvmhabit.http.BaseResponse;
import me.goldze.mvvmhabit.utils.RxUtils;
import me.goldze.mvvmhabit.utils.ToastUtils;

import org.json.JSONObject;

import rx.Subscription;
import rx.functions.Action0;
import rx.functions.Action1;

/**
 * 申请记录详情对应的ViewModel
 */
public class ApplyItemModel extends BaseViewModel {
    public ObservableField<String> tv_StartTime, tv_EndTime, tv_ChooseHouse, tv_OtherName, tv_PhoneNumber, scanCodeUnlock, tv_current_state,tv_refuse_details;
    public ObservableInt submitColor, centerColor, rightColor;
    public ObservableField<Drawable> permissing_Ico,using_Ico,end_Ico;
    private ApplyItemDetailActivity mDetailActivity;
    private String mPwdType;
    public UIChangeObservable uc;
    /**
     * is_reflush is true only while a request started by onRefreshDetial is pending, so the
     * request sent from the constructor never touches uc.isRequestFinish.
     */
    private boolean is_reflush,is_refuse_reflush;

    public ApplyItemModel(Context context) {
        super(context);
        tv_StartTime = new ObservableField<>("");
        tv_EndTime = new ObservableField<>("");
        tv_ChooseHouse = new ObservableField<>("");
        tv_OtherName = new ObservableField<>("");
        tv_PhoneNumber = new ObservableField<>("");
        scanCodeUnlock = new ObservableField<>("");
        tv_current_state = new ObservableField<>("使用中");
        tv_refuse_details = new ObservableField<>("");

        submitColor = new ObservableInt();
        centerColor = new ObservableInt();
        rightColor = new ObservableInt();

        permissing_Ico = new ObservableField<>();
        using_Ico = new ObservableField<>();
        end_Ico = new ObservableField<>();

        mPwdType = "";
        // uc and the flags are set before initData runs, because the request callbacks read
        // is_reflush and write to uc.
        uc=new UIChangeObservable();
        is_reflush = false;
        is_refuse_reflush = false;
        // The context must be an ApplyItemDetailActivity, since it is cast here and later used for
        // resources and finish(); any other Context throws ClassCastException.
        mDetailActivity = (ApplyItemDetailActivity) context;
        // getIntExtra returns 0 when the extra is absent, so 0 means no id was passed and nothing
        // is loaded.
        mApplyId = ((ApplyItemDetailActivity) context).getIntent().getIntExtra("apply_permission_id", 0);
        if (mApplyId != 0) {
            initData(mApplyId);
        }
        // The phone number comes from SPCache, with an empty string as the default, and the
        // response never overwrites it.
        tv_PhoneNumber.set(SPCache.getString("USERPHONE",""));
    }

    public class UIChangeObservable {
        //200 刷新中；刷新结束时先置 -1（成功）或 0（失败），再置 100
        public ObservableInt isRequestFinish = new ObservableInt(-1);
        public ObservableBoolean isRefuseUI = new ObservableBoolean();
    }

    private Subscription mSubscribe;
    private final int mApplyId;

    /**
     * Sends the apply id with systemFlag "Android" as a JSON string body. A repeated call cancels
     * the request still pending and starts a new one.
     */
    private void initData(int applyId) {
        if (mSubscribe != null) {
            mSubscribe.unsubscribe();
        }
        HashMap<String, Object> objectObjectHashMap = new HashMap<>();
        objectObjectHashMap.put("applyId", applyId);
        objectObjectHashMap.put("systemFlag", "Android");
        JSONObject jsonObject = new JSONObject(objectObjectHashMap);
        mSubscribe = RetrofitClient.getInstance().create(ApiService.class)
                .ApplyPermissionListItemRequest(jsonObject.toString()).compose(RxUtils.schedulersTransformer())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        // The loading dialog opens when the request is subscribed, and both the
                        // reply callback and the error callback dismiss it first.
                        showDialog();
                    }
                }).subscribe(new Action1<BaseResponse<ApplyListItemEntity>>() {
                    @Override
                    public void call(BaseResponse<ApplyListItemEntity> response) {
                        dismissDialog();
                        // Any reply that arrives ends the refresh with -1, including one with a
                        // non-zero code; only a thrown error reports 0.
                        if (is_reflush){
                            uc.isRequestFinish.set(-1);
                            uc.isRequestFinish.set(100);
                            is_reflush=false;
                        }
                        if (response.getCode() == 0) {
                            // A code 0 reply without data leaves every field as it was.
                            if (response.getData()!=null)
                            handlerListResponse(response.getData());
                        } else {
                            ToastUtils.showShort(response.getMsg());
                            // Codes 9999 and 9998 also post a LoginStateErroEvent carrying the
                            // same code on the default EventBus, after the toast is shown.
                            if (response.getCode() == 9999 || response.getCode() == 9998) {
                                LoginStateErroEvent loginStateErroEvent = new LoginStateErroEvent();
                                loginStateErroEvent.setCode(response.getCode());
                                EventBus.getDefault().post(loginStateErroEvent);
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        dismissDialog();
                        ToastUtils.showShort("链接失败");
                        throwable.printStackTrace();
                        // A failed refresh reports 0 and then 100. Clearing the flag means the
                        // next request reports on isRequestFinish only if it is itself a refresh.
                        if (is_reflush){
                            uc.isRequestFinish.set(0);
                            uc.isRequestFinish.set(100);
                            is_reflush=false;
                        }
                    }
                });
    }

    private void handlerListResponse(ApplyListItemEntity data) {

        // The three colors and three icons form a progress track. For example, status 2 colors the
        // first two segments, marks the first step done and marks the second as in progress.
        // Statuses outside 1 to 4 leave the colors and icons unchanged, while the text fields
        // below are still set.
        switch (data.getApplyStatus()) {
            case 1: //审核中
                submitColor.set(mDetailActivity.getResources().getColor(R.color.color_apply_state_applying));
                centerColor.set(mDetailActivity.getResources().getColor(R.color.detail_line_bg));
                rightColor.set(mDetailActivity.getResources().getColor(R.color.detail_line_bg));

                permissing_Ico.set(mDetailActivity.getResources().getDrawable(R.mipmap.doing_progress_bar));
                using_Ico.set(mDetailActivity.getResources().getDrawable(R.mipmap.will_be_progress_bar));
                end_Ico.set(mDetailActivity.getResources().getDrawable(R.mipmap.will_be_progress_bar));
                break;
            case 2://未生效
                submitColor.set(mDetailActivity.getResources().getColor(R.color.color_apply_state_applying));
                centerColor.set(mDetailActivity.getResources().getColor(R.color.color_apply_state_applying));
                rightColor.set(mDetailActivity.getResources().getColor(R.color.detail_line_bg));

                permissing_Ico.set(mDetailActivity.getResources().getDrawable(R.mipmap.oval_progress_bar));
                using_Ico.set(mDetailActivity.getResources().getDrawable(R.mipmap.doing_progress_bar));
                end_Ico.set(mDetailActivity.getResources().getDrawable(R.mipmap.will_be_progress_bar));
                break;
            case 3://已生效
                submitColor.set(mDetailActivity.getResources().getColor(R.color.color_apply_state_applying));
                centerColor.set(mDetailActivity.getResources().getColor(R.color.color_apply_state_applying));
                rightColor.set(mDetailActivity.getResources().getColor(R.color.color_apply_state_applying));

                permissing_Ico.set(mDetailActivity.getResources().getDrawable(R.mipmap.oval_progress_bar));
                using_Ico.set(mDetailActivity.getResources().getDrawable(R.mipmap.oval_progress_bar));
                end_Ico.set(mDetailActivity.getResources().getDrawable(R.mipmap.doing_progress_bar));
                break;
            // Refused shows the same track as status 2 and also switches to the refused UI with
            // the reason text. No other case sets isRefuseUI or tv_current_state back, so a later
            // refresh keeps the refused values.
            case 4://已拒绝
                submitColor.set(mDetailActivity.getResources().getColor(R.color.color_apply_state_applying));
                centerColor.set(mDetailActivity.getResources().getColor(R.color.color_apply_state_applying));
                rightColor.set(mDetailActivity.getResources().getColor(R.color.detail_line_bg));

                permissing_Ico.set(mDetailActivity.getResources().getDrawable(R.mipmap.oval_progress_bar));
                using_Ico.set(mDetailActivity.getResources().getDrawable(R.mipmap.doing_progress_bar));
                end_Ico.set(mDetailActivity.getResources().getDrawable(R.mipmap.will_be_progress_bar));
                tv_current_state.set("已拒绝");
                tv_refuse_details.set(String.valueOf(data.getReason()));
                is_refuse_reflush=true;
                uc.isRefuseUI.set(true);
                break;
        }
        // ApplyStateInfo turns pwdType into the unlock text and combines the name and remark into
        // the displayed remark.
        String openLockType = ApplyStateInfo.OpenLockType(data.getPwdType());
        scanCodeUnlock.set(openLockType);
        String remarkType = ApplyStateInfo.RemarkType(data.getName(), data.getRemark());
        tv_OtherName.set(remarkType);
        tv_StartTime.set(data.getPwdStartAt());
        tv_EndTime.set(data.getPwdEndAt());
        // The house name and room number are joined with one space; for example, house "A" and
        // room "101" show as "A 101".
        tv_ChooseHouse.set(data.getHouseName() + " " + data.getRoomNum());
    }

    /**
     * Closes the host detail activity when the bound view fires the command.
     */
    public BindingCommand backFinish = new BindingCommand(new Action0() {
        @Override
        public void call() {
            mDetailActivity.finish();
        }
    });

    /** The pending request is cancelled with the view. */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // mSubscribe is still null if no id was passed and no refresh ran, so nothing is cancelled
        // in that case.
        if (mSubscribe != null) {
            mSubscribe.unsubscribe();
        }
    }


    public BindingCommand onRefreshDetial = new BindingCommand(new Action0() {
        @Override
        public void call() {
            // The flag must be set before initData, because its callbacks check it to decide
            // whether to report on isRequestFinish.
            is_reflush=true;
            uc.isRequestFinish.set(200);
            // With no passed id, no request is sent here and the refresh ends at once.
            if (mApplyId!=0){
                initData(mApplyId);
            } else {
                is_reflush=false;
                uc.isRequestFinish.set(100);
            }
        }
    });
}
