/*
 * Lets the user set a new temporary password for the permission record passed in the intent as
 * userPermissionsEntity, and sends it to the server. onCreate inflates the layout before initView
 * looks up views, then reads the record and wires listeners. Each field's text watcher marks the
 * save view selected only when the edited text passes VeryfyUtils.isPassword and matches the other
 * field. A save click does nothing without the record; otherwise filterData checks the input and
 * modifyInterimPasswordRequest posts it. On success it posts ModifyInterimEvent and closes; error
 * codes 9999 and 9998 post LoginStateErroEvent.
 */
package com.obnetor.lcok.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnetor.lcok.R;
import com.obnetor.lcok.entity.UserPermissionsEntity;
import com.obnetor.lcok.event.LoginStateErroEvent;
import com.obnetor.lcok.event.ModifyInterimEvent;
import com.obnetor.lcok.service.ApiService;
import com.obnetor.lcok.ui.blueTooth.BaseActivity;
import com.obnetor.lcok.utils.RetrofitClient;
import com.obnetor.lcok.utils.VeryfyUtils;
import com.obnetor.lcok.widget.ClearEditText;
import com.obnetor.lcok.widget.ToastMaster;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

import me.goldze.mvvmhabit.http.BaseResponse;
import me.goldze.mvvmhabit.utils.RxUtils;

import org.json.JSONObject;

import rx.functions.Action1;

/**
 * 修改临时密码
 */
public class ModifyInterimPasswordActivity extends BaseActivity {

    private ImageView mIv_modify_interim_password_finish;
    private ClearEditText cet_modify_interim_password_input;
    private ClearEditText cet_modify_interim_password_again;
    private TextView tv_modify_interim_password_reserve;
    private TextView tv_modify_interim_password_tips;
    /**
     * Null when the intent carries no userPermissionsEntity extra; the save click then does
     * nothing.
     */
    private UserPermissionsEntity mUserPermissionsEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_interim_password);

        // Order matters: initEvent uses the views found by initView, and the save handler reads
        // the record set by initData.
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        mIv_modify_interim_password_finish = (ImageView) findViewById(R.id.iv_modify_interim_password_finish);
        cet_modify_interim_password_input = (ClearEditText) findViewById(R.id.cet_modify_interim_password_input);
        cet_modify_interim_password_again = (ClearEditText) findViewById(R.id.cet_modify_interim_password_again);
        tv_modify_interim_password_reserve = (TextView) findViewById(R.id.tv_modify_interim_password_reserve);
        tv_modify_interim_password_tips = (TextView) findViewById(R.id.tv_modify_interim_password_tips);
    }

    private void initData() {
        Intent intent = getIntent();
        mUserPermissionsEntity = (UserPermissionsEntity) intent.getSerializableExtra("userPermissionsEntity");
    }

    private void initEvent() {
        cet_modify_interim_password_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only this field is checked with isPassword, but equality with the other field
                // means both are valid when the save view becomes selected.
                String inputText = cet_modify_interim_password_input.getText().toString();
                if (VeryfyUtils.isPassword(inputText) && inputText.equals(cet_modify_interim_password_again.getText().toString())){
                    tv_modify_interim_password_reserve.setSelected(true);
                }else {
                    tv_modify_interim_password_reserve.setSelected(false);
                }
            }
        });
        cet_modify_interim_password_again.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String againText = cet_modify_interim_password_again.getText().toString();
                // Mirror of the first watcher, so the save view's state updates whichever field is
                // edited last.
                if (VeryfyUtils.isPassword(againText) && againText.equals(cet_modify_interim_password_input.getText().toString())){
                    tv_modify_interim_password_reserve.setSelected(true);
                }else {
                    tv_modify_interim_password_reserve.setSelected(false);
                }
            }
        });
        mIv_modify_interim_password_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_modify_interim_password_reserve.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selected state is only visual; a click still runs the full check in
                // filterData before any request.
                if (mUserPermissionsEntity != null) {
                    if (filterData()){
                        modifyInterimPasswordRequest();
                    }
                }
            }
        });
    }

    private boolean filterData(){
        // Checks stop at the first failure, in order: first field, second field, then match, so
        // only one red message shows at a time.
        if (!VeryfyUtils.isPassword(cet_modify_interim_password_input.getText().toString())){
            tv_modify_interim_password_tips.setTextColor(getResources().getColor(R.color.red));
            tv_modify_interim_password_tips.setText("请输入新的密码");
            return false;
        }
        if (!VeryfyUtils.isPassword(cet_modify_interim_password_again.getText().toString())){
            tv_modify_interim_password_tips.setTextColor(getResources().getColor(R.color.red));
            tv_modify_interim_password_tips.setText("请再次输入新的密码");
            return false;
        }
        if (!cet_modify_interim_password_input.getText().toString().equals(cet_modify_interim_password_again.getText().toString())){
            tv_modify_interim_password_tips.setTextColor(getResources().getColor(R.color.red));
            tv_modify_interim_password_tips.setText("两次输入的密码不一致");
            return false;
        }
        // On success the tip goes back to gray with the standing reminder, replacing any earlier
        // red error.
        tv_modify_interim_password_tips.setTextColor(getResources().getColor(R.color.get_code_gray));
        tv_modify_interim_password_tips.setText("*请妥善保管好你的临时密码");
        return true;
    }

    private void modifyInterimPasswordRequest(){
        // The body is one JSON string built from the record's optId, deviceId and mobile, the new
        // password from the first field, and systemFlag Android.
        HashMap<String, Object> map = new HashMap<>();
        map.put("optId", mUserPermissionsEntity.getOptId());
        map.put("deviceId", mUserPermissionsEntity.getDeviceId());
        map.put("mobile", mUserPermissionsEntity.getMobile());
        map.put("password", cet_modify_interim_password_input.getText().toString());
        map.put("systemFlag", "Android");
        JSONObject object = new JSONObject(map);
        RetrofitClient.getInstance().create(ApiService.class)
                .modifyInterimPasswordRequest(object.toString())
                .compose(RxUtils.schedulersTransformer())
                .subscribe(new Action1<BaseResponse<Void>>() {
                    @Override
                    public void call(BaseResponse<Void> response) {
                        // A code of 0 means success: a centered tip shows, ModifyInterimEvent is
                        // posted, and the screen closes.
                        if (response.getCode() == 0) {
                            ToastMaster.popCenterTips(ModifyInterimPasswordActivity.this, R.mipmap.main_blue_hook, "修改临时密码成功!");
                            EventBus.getDefault().post(new ModifyInterimEvent());
                            finish();
                        } else {
                            ToastMaster.shortToast(response.getMsg(), ModifyInterimPasswordActivity.this);
                            // 9999 and 9998 mean the login is gone: the same logout as elsewhere.
                            if (response.getCode() == 9999 || response.getCode() == 9998) {
                                EventBus.getDefault().post(new LoginStateErroEvent());
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    // Called when the request itself fails, such as a network error; it only shows
                    // a toast, and the screen stays open so the user can retry.
                    @Override
                    public void call(Throwable throwable) {
                        ToastMaster.shortToast("链接失败", ModifyInterimPasswordActivity.this);
                    }
                });
    }
}
