/*
 * Backs the screen where a logged-in user applies for door-open permission on a room. The
 * constructor checks the cached login, takes a fixed room from the launch intent if one is given,
 * and registers on EventBus. Scan results arrive as CaptureReturnEvent, and each one either loads
 * the house list into a picker or looks up a room by lock number. Both paths fill tv_houseDetail
 * and mRoomId. The time pickers and toggles fill the remaining fields, and submitApply validates
 * them, builds the JSON request and posts it. onDestroyView unregisters and cancels the three Rx
 * requests.
 */
package com.obnetor.lcok.ui.vm;

import android.content.Context;
import android.content.Intent;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.os.Bundle;
import android.util.Log;

import com.codbking.widget.DatePickDialog;
import com.codbking.widget.OnSureLisener;
import com.codbking.widget.bean.DateType;
import com.obnetor.lcok.android.CaptureActivity;
import com.obnetor.lcok.cache.SPCache;
import com.obnetor.lcok.entity.OpenEntity;
import com.obnetor.lcok.entity.QueryHousesEntity;
import com.obnetor.lcok.entity.lockHouseInfo;
import com.obnetor.lcok.event.LoginStateErroEvent;
import com.obnetor.lcok.service.ApiService;
import com.obnetor.lcok.ui.activity.ApplyNewListActivity;
import com.obnetor.lcok.ui.activity.ApplyPermissionActivity;
import com.obnetor.lcok.ui.activity.LoginActivity;
import com.obnetor.lcok.ui.blueTooth.CaptureReturnEvent;
import com.obnetor.lcok.utils.RetrofitClient;
import com.obnetor.lcok.widget.ChooseHouseDialog;
import com.obnetor.lcok.widget.ToastMaster;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import me.goldze.mvvmhabit.base.BaseViewModel;
import me.goldze.mvvmhabit.binding.command.BindingCommand;
import me.goldze.mvvmhabit.http.BaseResponse;
import me.goldze.mvvmhabit.utils.KLog;
import me.goldze.mvvmhabit.utils.RxUtils;
import me.goldze.mvvmhabit.utils.ToastUtils;

import org.json.JSONObject;

import rx.Subscription;
import rx.functions.Action0;
import rx.functions.Action1;

public class ApplyPermissionModel extends BaseViewModel {


    /**
     * Epoch millis of the most recently confirmed picker date; it is only compared against
     * currentTime and logged.
     */
    private long mPickedTime;

    /**
     * Server-format start time "yyyy-MM-dd HH:mm:ss", set in the same step as tv_StartTime, so it
     * is non-null whenever tv_StartTime is non-empty.
     */
    private String mStr_startTime_info;
    private String mStr_endTime_info;
    /**
     * Moment the current time picker was opened; any picked date must be strictly later than this.
     */
    private long currentTime;

    private Subscription mSubscribe;
    private Subscription mSubscription;
    private Subscription mSubscribeSubmit;
    /**
     * Room id sent on submit; it comes from the intent, the lock lookup, or the name match in
     * submitApply, whichever ran last.
     */
    private int mRoomId;
    /**
     * House list from the last successful house query, used by submitApply to map "name roomNum"
     * text back to a room id; null until that query succeeds.
     */
    private List<QueryHousesEntity> mQueryHousesEntities;
    /**
     * Stays true unless the launch intent carried a room.
     */
    private boolean canChooseHouse = true;
    private String mStr_get_startTime = "";

    public UIChangeObservable uc = new UIChangeObservable();

    public class UIChangeObservable {

        public ObservableInt otherNameShow = new ObservableInt();


    }

    public ObservableField<String> tv_Phone = new ObservableField<>("");
    public ObservableField<String> tv_StartTime = new ObservableField<>("");
    public ObservableField<String> tv_EndTime = new ObservableField<>("");
    public ObservableField<String> tv_RemarkName = new ObservableField<>("访客");
    public ObservableField<String> otherName = new ObservableField<>("");
    public ObservableField<String> tv_houseDetail = new ObservableField<>("");

    /**
     * Unlock-by-scan starts on and password starts off, so with no toggling the request is sent
     * with pwdType 1.
     */
    private Boolean mScanCodeState = true;
    private Boolean mPassWordOpenState = false;
    private int mNametype = 1;

    private final ApplyPermissionActivity mPermissionActivity;

    public ApplyPermissionModel(Context context) {
        super(context);

        // The cast means this view model can only be built from an ApplyPermissionActivity.
        mPermissionActivity = (ApplyPermissionActivity) context;
        // With no cached phone the user is sent to login and this screen finishes, but the rest of
        // the constructor still runs.
        if (SPCache.getString("USERPHONE", "").equals("")) {
            startActivity(LoginActivity.class);
            mPermissionActivity.finish();
        }
        tv_Phone.set(SPCache.getString("USERPHONE", ""));

        /* ===接收传递过来的值，如果有值就是房间==== */
        Bundle mExtras = mPermissionActivity.getIntent().getExtras();
        // A room passed in under "apply_home_info" fixes the room for this screen. Clearing
        // canChooseHouse makes chooseHouse refuse to start a new scan.
        if (mExtras != null) {
            OpenEntity openEntity = (OpenEntity) mExtras.getSerializable("apply_home_info");
            if (openEntity != null) {
                KLog.d("=====getRoomNum===", openEntity.getRoomNum());
                tv_houseDetail.set(openEntity.getName() + " " + openEntity.getRoomNum());
                mRoomId = openEntity.getId();
                canChooseHouse = false;
            }
        }
        // A zero user id also opens login, but this screen is not finished here.
        if (SPCache.getInt("USER_INFO_ID", 0) == 0) {
            ToastMaster.shortToast("请登录。。。", mPermissionActivity);
            startActivity(LoginActivity.class);
        }
        // Guarded because greenrobot EventBus throws if the same subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Delivered on the main thread, so the bindable fields can be set directly from the handlers
     * that follow.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onCaptureReturnEvent(CaptureReturnEvent event) {
        KLog.i("onUnlockStateEvent", "LockNumber===" + event.getLockNumber());
        KLog.i("onUnlockStateEvent", "LockNumber===" + event.getLockNumber());

        // The value "200" is treated as a signal to load the house list for manual picking; any
        // other value is taken as a lock device number.
        if (event.getLockNumber().equals("200")) {
            doEnquiryHomesRequest();
        } else {
            requestLockNumber(event.getLockNumber());
        }

    }

    //遵循Rxjava规则，扫码请求锁信息,通过门锁号获取房间信息
    private void requestLockNumber(String resultStr) {
        // The body is a JSON string with the single key "deviceNum".
        HashMap<String, Object> params = new HashMap<>();
        params.put("deviceNum", resultStr);
        JSONObject object = new JSONObject(params);
        mSubscription = RetrofitClient.getInstance().create(ApiService.class)
                .checkLockHouseInfo(object.toString())
                .compose(RxUtils.schedulersTransformer())//线程调度
                .doOnSubscribe(() -> {
                }).subscribe(response -> {
                    // Only code 0 counts as success; a success with null data leaves the current
                    // room unchanged.
                    if (response.getCode() == 0) {

                        KLog.d("=====response.getMsg====", response.getMsg());
                        lockHouseInfo responseData = response.getData();
                        if (responseData != null) {
                            tv_houseDetail.set(responseData.getName() + " " + responseData.getRoomNum());
                            mRoomId = responseData.getId();
                        }


                    } else {
                        ToastMaster.shortToast(response.getMsg(), mPermissionActivity);
                        // Codes 9999 and 9998 are forwarded as LoginStateErroEvent so a subscriber
                        // elsewhere can handle the login state; other codes only show the server
                        // message.
                        if (response.getCode() == 9999 || response.getCode() == 9998) {
                            LoginStateErroEvent event = new LoginStateErroEvent();
                            event.setCode(response.getCode());
                            EventBus.getDefault().post(event);
                        }
                    }

                }, throwable -> {
                    ToastUtils.showShort("链接失败");
                    throwable.printStackTrace();
                });

    }

    //返回界面
    public BindingCommand backFinish = new BindingCommand<>(new Action0() {
        @Override
        public void call() {
            mPermissionActivity.finish();
        }
    });
    //申请列表
    public BindingCommand applyList = new BindingCommand<>(new Action0() {
        @Override
        public void call() {
            startActivity(ApplyNewListActivity.class);
        }
    });

    //提交申请
    public BindingCommand submitApply = new BindingCommand<>(new Action0() {
        // These live in the anonymous command, so they keep their values between taps; each call
        // recomputes them after validation.
        private String mRemark;
        private int mPwdType = 0;

        @Override
        public void call() {
            if (checkPostContent()) {
                // checkPostContent guarantees at least one toggle is on, so one branch always
                // runs: both give 3, scan only gives 1, password only gives 2.
                if (mScanCodeState && mPassWordOpenState) {
                    mPwdType = 3;
                } else if (mScanCodeState) {
                    mPwdType = 1;
                } else if (mPassWordOpenState) {
                    mPwdType = 2;
                }
                // The name type is 3 for "其他" with the typed text as remark, 2 for "员工", and 1 for
                // anything else (default "访客"), with the label itself as remark.
                if (tv_RemarkName.get().equals("其他")) {
                    mRemark = otherName.get();
                    mNametype = 3;
                } else if (tv_RemarkName.get().equals("员工")) {
                    mRemark = tv_RemarkName.get();
                    mNametype = 2;
                } else {
                    mRemark = tv_RemarkName.get();
                    mNametype = 1;
                }
                // tv_houseDetail is "name roomNum", so for "A 101" split[0] is "A" and split[1] is
                // "101"; a matching house and room overwrite mRoomId, otherwise the id from the
                // intent or lock lookup is kept.
                String[] split = tv_houseDetail.get().split(" ");
                if (mQueryHousesEntities != null) {
                    for (int i = 0; i < mQueryHousesEntities.size(); i++) {
                        if (mQueryHousesEntities.get(i).getName().equals(split[0])) {
                            List<QueryHousesEntity.HouseRoomsBean> houseRoomsTemp = mQueryHousesEntities.get(i).getHouseRooms();
                            for (int k = 0; k < houseRoomsTemp.size(); k++) {
                                if (split[1].equals(houseRoomsTemp.get(k).getRoomNum())) {
                                    mRoomId = houseRoomsTemp.get(k).getId();
                                }
                            }
                        }
                    }
                }
                HashMap<String, Object> params = new HashMap<>();


                // Here "name" carries the numeric type (1, 2 or 3), not a text name; the text goes
                // under "remark".
                params.put("name", mNametype);
                params.put("roomId", mRoomId);
                KLog.d("===mRoomId====", mRoomId);
                params.put("pwdStartAt", mStr_startTime_info);
                params.put("pwdEndAt", mStr_endTime_info);
                params.put("pwdType", mPwdType);
                params.put("remark", mRemark);
                params.put("mobile", SPCache.getString("USERPHONE", ""));
                params.put("userId", SPCache.getInt("USER_INFO_ID", 0));
                params.put("systemFlag", "Android");
                JSONObject object = new JSONObject(params);
                //遵循Rxjava规则，申请开门权限

                mSubscribeSubmit = RetrofitClient.getInstance().create(ApiService.class)
                        .ApplyPermissionRequest(object.toString())
                        .compose(RxUtils.schedulersTransformer())//线程调度
                        .doOnSubscribe(() -> showDialog()).subscribe(response -> {
                            dismissDialog();
                            // On success the user lands on the application list and this screen
                            // closes.
                            if (response.getCode() == 0) {
                                ToastUtils.showShort(response.getMsg());
                                startActivity(ApplyNewListActivity.class);
                                mPermissionActivity.finish();
                            } else {
                                ToastUtils.showShort(response.getMsg());
                                if (response.getCode() == 9999 || response.getCode() == 9998) {
                                    LoginStateErroEvent event = new LoginStateErroEvent();
                                    event.setCode(response.getCode());
                                    EventBus.getDefault().post(event);
                                }
                            }
                        }, throwable -> {
                            dismissDialog();
                            ToastUtils.showShort("链接失败");
                            throwable.printStackTrace();
                        });
            }


        }
    });

    //选择备注姓名
    public BindingCommand remarkName = new BindingCommand<>(new Action0() {
        @Override
        public void call() {
            // Offers three fixed labels; the picked text goes into tv_RemarkName and decides the
            // name type on submit.
            List<String> mData = new ArrayList<>();
            mData.add("访客");
            mData.add("员工");
            mData.add("其他");
            ChooseHouseDialog houseDialog = new ChooseHouseDialog();
            // The second argument is false here, whereas the house picker passes true.
            houseDialog.setHousesListData(mData, false);
            houseDialog.show(mPermissionActivity.getSupportFragmentManager(), "date");
            houseDialog.setPickerViewClickListener(new ChooseHouseDialog.OnPickerViewClickListener() {
                @Override
                public void onCancelClick() {
                    houseDialog.dismiss();
                }

                @Override
                public void onAcceptClick(String detail) {
                    tv_RemarkName.set(detail);
                    houseDialog.dismiss();
                    // uc.otherNameShow becomes 100 when "其他" is picked and -1 otherwise, so
                    // observers of uc can show or hide the free-text field.
                    if ("其他".equals(detail)) {
                        uc.otherNameShow.set(100);
                    } else {
                        uc.otherNameShow.set(-1);
                    }
                }
            });
        }
    });

    //选择房间号
    public BindingCommand chooseHouse = new BindingCommand<>(new Action0() {
        @Override
        public void call() {

            // canChooseHouse is false only when a room arrived with the launch intent.
            if (!canChooseHouse) {
                ToastMaster.shortToast("您已扫码确认当前的房间号，如想选择其他房间号，请退出，重新进入‘申请权限'", mPermissionActivity);
            } else {
                // Opens the scanner with request code 100 and marks the origin with the extra
                // "come_from_apply_".
                Intent mIntent = new Intent(mPermissionActivity, CaptureActivity.class);
                mIntent.putExtra("come_from_apply_", 100);
                mPermissionActivity.startActivityForResult(mIntent, 100);
            }

        }
    });
    //选择开始时间
    public BindingCommand startTime = new BindingCommand<>(new Action0() {
        @Override
        public void call() {
            // Both commands share one picker routine; the title string passed in is also what
            // onSure compares to choose which field to fill.
            showStartTime("起始时间");
        }
    });
    //选择结束时间
    public BindingCommand endTime = new BindingCommand<>(new Action0() {
        @Override
        public void call() {
            showStartTime("失效时间");
        }
    });

    //开启和关闭扫码开门
    public BindingCommand<Boolean> scanCodeOpen = new BindingCommand<>(new Action1<Boolean>() {
        @Override
        public void call(Boolean aBoolean) {
            Log.d("====scanCodeOpen===", aBoolean + "");
            // Stores the switch state for submitApply and checkPostContent; nothing is sent until
            // submit.
            mScanCodeState = aBoolean;
        }
    });
    //开启和关闭开门密码
    public BindingCommand<Boolean> passWordOpen = new BindingCommand<>(new Action1<Boolean>() {
        @Override
        public void call(Boolean aBoolean) {
            Log.d("====passWordOpen===", aBoolean + "");
            mPassWordOpenState = aBoolean;

        }
    });

    private void doEnquiryHomesRequest() {
        // On success the list is stored for later room-id resolution and then shown in the picker;
        // a null data body leaves both the list and the picker untouched.
        mSubscribe = RetrofitClient.getInstance().create(ApiService.class)
                .QueryHousesRequest("android_client")
                .compose(RxUtils.schedulersTransformer())//线程调度
                .doOnSubscribe(() -> {
                }).subscribe(response -> {
                    if (response.getCode() == 0) {

                        if (response.getData() != null) {
                            mQueryHousesEntities = response.getData();
                            setHouseData(response.getData());


                        }

                    } else {
                        ToastUtils.showShort("获取房源失败！");

                        if (response.getCode() == 9999 || response.getCode() == 9998) {
                            LoginStateErroEvent event = new LoginStateErroEvent();
                            event.setCode(response.getCode());
                            EventBus.getDefault().post(event);
                        }
                    }

                }, throwable -> {
                    // dismissDialog is called on error although this request's doOnSubscribe shows
                    // no dialog.
                    dismissDialog();
                    ToastUtils.showShort("请求异常");
                    throwable.printStackTrace();
                });

    }

    /**
     * The dialog's accepted text goes straight into tv_houseDetail, and submitApply expects it as
     * "name roomNum".
     */
    private void setHouseData(List<QueryHousesEntity> houses_list) {

        List<String> mDataHouse = new ArrayList<>();
        for (int i = 0; i < houses_list.size(); i++) {

            mDataHouse.add(houses_list.get(i).getName());

        }
        List<String> mData = new ArrayList<>();

        // The isEmpty check stops get(0) from throwing when the server returns an empty house
        // list.
        for (int i1 = 0; !houses_list.isEmpty() && i1 < houses_list.get(0).getHouseRooms().size(); i1++) {
            mData.add(String.valueOf(houses_list.get(0).getHouseRooms().get(i1).getRoomNum()));
        }

        // The picker receives the whole house list and builds its own choices from it.
        ChooseHouseDialog houseDialog = new ChooseHouseDialog();
        houseDialog.setHouseList(houses_list, true);
        houseDialog.show(mPermissionActivity.getSupportFragmentManager(), "date");
        houseDialog.setPickerViewClickListener(new ChooseHouseDialog.OnPickerViewClickListener() {
            @Override
            public void onCancelClick() {
                houseDialog.dismiss();
            }

            @Override
            public void onAcceptClick(String detail) {
                tv_houseDetail.set(detail);
                houseDialog.dismiss();
            }
        });
    }

    /**
     * Checks run in order and only the first failure is shown, e.g. with both toggles off the user
     * sees only the unlock-method message.
     */
    private boolean checkPostContent() {
        boolean isPost;
        if (!mScanCodeState && !mPassWordOpenState) {
            ToastUtils.showShort("请选择开锁方式!");
            isPost = false;
        } else if (tv_RemarkName.get().equals("")) {
            ToastUtils.showShort("请选择备注名称!");
            isPost = false;
        } else if (otherName.get().length() > 10) {
            ToastUtils.showShort("您输入的备注不能超过10个!");
            isPost = false;
        } else if (tv_RemarkName.get().equals("其他") && otherName.get().equals("")) {
            ToastUtils.showShort("请输入备注名称!");
            isPost = false;
        } else if (tv_houseDetail.get().equals("")) {
            ToastUtils.showShort("请选择房间!");
            isPost = false;
        } else if (tv_StartTime.get().equals("")) {
            ToastUtils.showShort("请选择起始时间!");
            isPost = false;
        } else if (tv_EndTime.get().equals("")) {
            ToastUtils.showShort("请选择失效时间!");
            isPost = false;
        } else if (mStr_endTime_info.compareTo(mStr_startTime_info) < 0) {
            // Both are "yyyy-MM-dd HH:mm:ss", so text order is time order.
            ToastUtils.showShort("失效时间不能早于起始时间!");
            isPost = false;
        } else {
            isPost = true;
        }

        return isPost;
    }

    /**
     * 显示起始时间
     */

    private void showStartTime(String timeTitle) {
        // Captured at open time, so a date picked while the dialog stays open is compared with
        // that moment, not with the time of confirming.
        currentTime = System.currentTimeMillis();
        final DatePickDialog dialog = new DatePickDialog(mPermissionActivity);
        //设置上下年分限制
        dialog.setYearLimt(2);
        //设置标题
        dialog.setTitle(timeTitle);
        //设置类型
        dialog.setType(DateType.TYPE_ALL);
        dialog.setStartDate(new Date(currentTime));

        //设置消息体的显示格式，日期格式
        dialog.setMessageFormat("yyyy-MM-dd HH:mm");
        dialog.setCanceledOnTouchOutside(false);

        //设置点击确定按钮回调
        dialog.setOnChangeLisener(null);
        dialog.setOnSureLisener(new OnSureLisener() {
            @Override
            public void onSure(Date date) {

                // Two formats are kept: the first with Chinese date units for display, the second
                // "yyyy-MM-dd HH:mm:ss" for the request and the end-before-start check.
                String str_getTime = new SimpleDateFormat("yyyy年MM月dd日 HH:mm").format(date);
                String str_getTime_info = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
                KLog.d("==str_getTime===", str_getTime);
                KLog.d("==str_getTime_info===", str_getTime_info);


                mPickedTime = date.getTime();
                KLog.d("==mGetCarTime===", mPickedTime);
                KLog.d("==currentTime===", currentTime);
                // Only a strictly later time is accepted; an earlier or equal one shows a toast
                // and leaves the dialog open so the user can pick again.
                if ((mPickedTime - currentTime) > 0) {
                    // The title decides the target, so each confirmed pick writes the display
                    // field and its server string together.
                    if (timeTitle.equals("起始时间")) {
                        tv_StartTime.set(str_getTime);
                        mStr_startTime_info = str_getTime_info;
                    } else if (timeTitle.equals("失效时间")) {
                        tv_EndTime.set(str_getTime);
                        mStr_endTime_info = str_getTime_info;
                        KLog.d("======结束时间======", str_getTime_info);
                    }
                    dialog.dismiss();
                } else {
                    ToastUtils.showLong("您选择时间应当大于当前选择的时间", 0);
                    mPickedTime = System.currentTimeMillis();

                }

            }


        });
        dialog.show();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering stops scan events from reaching this model after its view is gone.
        EventBus.getDefault().unregister(this);
        // Each request is cancelled only if it was started; unsubscribing stops their callbacks
        // from touching the finished activity.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        if (mSubscribe != null) {
            mSubscribe.unsubscribe();
        }
        if (mSubscribeSubmit != null) {
            mSubscribeSubmit.unsubscribe();
        }

    }
}
