/*
 * Shows the lock permissions held by the user whose phone number is stored under USERPHONE, and
 * opens screens to apply for a permission or edit a temporary password. onCreate registers with
 * EventBus, binds the views, then requestNetWork fetches the list over Retrofit. A successful
 * reply flows through handlerListResponse into mListApplyAll, which ApplyingAdapter reads directly
 * for both its count and its rows. A ModifyInterimEvent clears that list and fetches again, and
 * onDestroy cancels pending requests and unregisters from EventBus.
 */
package com.obnetor.lcok.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obnetor.lcok.R;
import com.obnetor.lcok.cache.SPCache;
import com.obnetor.lcok.entity.UserPermissionsEntity;
import com.obnetor.lcok.event.LoginStateErroEvent;
import com.obnetor.lcok.event.ModifyInterimEvent;
import com.obnetor.lcok.service.ApiService;
import com.obnetor.lcok.ui.blueTooth.BaseActivity;
import com.obnetor.lcok.utils.RetrofitClient;
import com.obnetor.lcok.widget.PasswordNotifyDialog;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.goldze.mvvmhabit.http.BaseResponse;
import me.goldze.mvvmhabit.utils.RxUtils;
import me.goldze.mvvmhabit.utils.ToastUtils;

import org.json.JSONObject;

import rx.Observable;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class OpenLockPermissionActivity extends BaseActivity {
    private ListView mLv_applying;
    private ImageView mIv_finish;
    private TextView mTv_permission_applying;
    private RelativeLayout mRl_no_data;
    private ApplyingAdapter mApplyingAdapter;
    /**
     * Rows shown by the list. Only handlerListResponse adds to it, and it only appends;
     * onModifyInterimEvent empties it before a refetch. The adapter reads this list, not the one
     * passed to its constructor.
     */
    private ArrayList<UserPermissionsEntity> mListApplyAll;
    /** The pending list requests, cancelled when the screen is destroyed. */
    private final CompositeSubscription mSubscriptions = new CompositeSubscription();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_lock_permission);
        // Registered here and unregistered in onDestroy, so onModifyInterimEvent only runs while
        // the screen exists.
        EventBus.getDefault().register(this);
        // Views are bound before initData starts the request, because the reply writes into
        // mLv_applying and mRl_no_data.
        initView();
        initData();
        clickEvent();
    }

    private void initView() {
        mLv_applying = (ListView) findViewById(R.id.lv_open_lock_permissions);
        mIv_finish = (ImageView) findViewById(R.id.iv_finish);
        mTv_permission_applying = (TextView) findViewById(R.id.tv_permission_applying);
        mRl_no_data = (RelativeLayout) findViewById(R.id.rl_no_data);
        mIv_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initData() {
        mListApplyAll = new ArrayList<>();

        requestNetWork();
    }

    /**
     * Sends {"mobile": stored phone} as a JSON string; if no phone is stored, an empty string is
     * sent. The subscription is kept in mSubscriptions so onDestroy can cancel it.
     */
    private void requestNetWork() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("mobile", SPCache.getString("USERPHONE", ""));
        JSONObject jsonObject = new JSONObject(map);
        ApiService requestApply = RetrofitClient.getInstance().create(ApiService.class);
        Observable<BaseResponse<List<UserPermissionsEntity>>> applyRequest = requestApply.UserPermissionListRequest(
                jsonObject.toString());
        mSubscriptions.add(applyRequest.compose(RxUtils.schedulersTransformer()) //线程调度
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {

                    }
                }).subscribe(new Action1<BaseResponse<List<UserPermissionsEntity>>>() {
            @Override
            public void call(BaseResponse<List<UserPermissionsEntity>> response) {
                // If code 0 comes with a null data list, the screen is left unchanged. A non-null
                // but empty list reaches handlerListResponse and shows the no-data view.
                if (response.getCode() == 0) { // 请求成功
                    List<UserPermissionsEntity> listPermissions = response.getData();
                    if (listPermissions != null) {
                        handlerListResponse(response.getData());
                    }
                } else {
                    ToastUtils.showShort(response.getMsg());
                    // Codes 9999 and 9998 are also posted on the default EventBus as a
                    // LoginStateErroEvent carrying the code, after the server message is toasted.
                    if (response.getCode() == 9999 || response.getCode() == 9998) {
                        LoginStateErroEvent stateErroEvent = new LoginStateErroEvent();
                        stateErroEvent.setCode(response.getCode());
                        EventBus.getDefault().post(stateErroEvent);
                    }
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // A failed request only toasts and logs; the list keeps whatever it showed before.
                ToastUtils.showShort("链接失败");
                throwable.printStackTrace();
            }
        }));
    }

    /**
     * Appends instead of replacing, so a refresh must clear mListApplyAll first. Example: 3 rows,
     * then a refetch returning the same 3 without clearing, would show 6. setAdapter is called on
     * every non-empty reply, so the list rebinds to the same adapter each time.
     */
    private void handlerListResponse(List<UserPermissionsEntity> responseData) {
        if (responseData != null && responseData.size() > 0) {
            mListApplyAll.addAll(responseData);
            if (mApplyingAdapter != null) {
                mApplyingAdapter.notifyDataSetChanged();
            } else {
                // Created only on the first non-empty reply. getCount and getView read
                // mListApplyAll, so later replies only need notifyDataSetChanged.
                mApplyingAdapter = new ApplyingAdapter(this, responseData);
                mApplyingAdapter.notifyDataSetChanged();
            }
            mLv_applying.setAdapter(mApplyingAdapter);
            mLv_applying.setVisibility(View.VISIBLE);
            mRl_no_data.setVisibility(View.GONE);
        }else {
            mRl_no_data.setVisibility(View.VISIBLE);
            mLv_applying.setVisibility(View.GONE);
        }
    }


    private void clickEvent() {
        mTv_permission_applying.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish() takes this screen off the back stack, so returning from the apply
                // screen does not come back here.
                startActivity(new Intent(OpenLockPermissionActivity.this, ApplyPermissionActivity.class));
                finish();
            }
        });
        mLv_applying.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes mListApplyAll directly, and this matches the rows because the
                // adapter uses the same list.
                if (mListApplyAll != null) {
                    UserPermissionsEntity userPermissionsEntity = mListApplyAll.get(position);
                    int isAdmin = userPermissionsEntity.getIsAdmin();
                    int pwdType = userPermissionsEntity.getPwdType();
                    // Only temporary permissions (isAdmin 2) with pwdType 2 or 3 open for editing;
                    // for example, isAdmin 2 with pwdType 1 does nothing. The entity itself is
                    // passed as the "userPermissionsEntity" extra.
                    if (isAdmin == 2 && (pwdType == 2 || pwdType == 3)) {
                        Intent intent = new Intent(OpenLockPermissionActivity.this, ModifyInterimPasswordActivity.class);
                        intent.putExtra("userPermissionsEntity", userPermissionsEntity);
                        startActivity(intent);
                    }
                }
            }
        });
    }

    /**
     * Shows a PasswordNotifyDialog. The password field is set only for a non-empty value, so null
     * or "" leaves it as the dialog set it. Tapping the description field closes the dialog.
     */
    private void showNotify(String password) {
        final PasswordNotifyDialog passwordNotifyDialog = new PasswordNotifyDialog(OpenLockPermissionActivity.this, R.style.dialog);
        passwordNotifyDialog.show();
        if (password != null && password.length() > 0) {
            passwordNotifyDialog.mTv_password.setText(password);
        }
        passwordNotifyDialog.mDialog_tv_desc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                passwordNotifyDialog.dismiss();
            }
        });
    }

    /**
     * Builds the row title from two codes: the isAdmin label followed by the pwdType suffix. An
     * unknown code contributes "", so isAdmin 2 with pwdType 3 gives " 临时权限(二维码、临时密码)", and
     * isAdmin 1 with pwdType 7 gives just " 锁管理员".
     */
    private String itemStyle(int isAdmin, int pwdType) {
        String itemName = "";
        String openLockType = "";
        switch (isAdmin) {
            case 0:
                itemName = " 成员";
                break;
            case 1:
                itemName = " 锁管理员";
                break;
            case 2:
                itemName = " 临时权限";
                break;
            default:
                break;
        }
        switch (pwdType) {
            case 1:
                openLockType = "(二维码)";
                break;
            case 2:
                openLockType = "(密码开锁)";
                break;
            case 3:
                openLockType = "(二维码、临时密码)";
                break;
            default:
                break;
        }
        return itemName + openLockType;
    }

    /**
     * Holds one row's views. It is stored as the row's tag so that recycled rows skip the
     * findViewById lookups.
     */
    class ViewHolder {
        public LinearLayout ll_lay;
        public TextView tv_lay_mima;
        public TextView tv_lay_erweima;
        public TextView tv_clild_manager;
        public TextView tv_clild_housename;
        public TextView tv_house_number;
        TextView tv_list_houseName;
        public TextView tv_clild_password;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Cancels an in-flight list request so its reply cannot reach the views released below.
        mSubscriptions.unsubscribe();
        mLv_applying = null;
        mListApplyAll = null;
        mApplyingAdapter = null;
        mIv_finish = null;
    }

    /**
     * Backed by the activity's mListApplyAll instead of its constructor arguments, so getCount,
     * getItem and getView all reflect that list. Item ids are simply positions.
     */
    class ApplyingAdapter extends BaseAdapter {
        public ApplyingAdapter(Context context, List<UserPermissionsEntity> datas) {

        }

        public ApplyingAdapter() {
        }

        @Override
        public int getCount() {
            return mListApplyAll.size();
        }

        @Override
        public Object getItem(int position) {
            return mListApplyAll.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // Inflation and lookups happen only for a new row; a recycled row brings its holder
            // back through getTag.
            if (convertView == null) {
                convertView = View.inflate(OpenLockPermissionActivity.this, R.layout.permission_person_child, null);
                viewHolder = new ViewHolder();
                viewHolder.tv_list_houseName = (TextView) convertView.findViewById(R.id.tv_list_houseName);
                viewHolder.tv_clild_manager = (TextView) convertView.findViewById(R.id.tv_clild_manager);
                viewHolder.tv_clild_housename = (TextView) convertView.findViewById(R.id.tv_clild_housename);
                viewHolder.tv_house_number = (TextView) convertView.findViewById(R.id.tv_house_number);
                viewHolder.tv_clild_password = (TextView) convertView.findViewById(R.id.tv_clild_password);
                viewHolder.ll_lay = (LinearLayout) convertView.findViewById(R.id.ll_lay);
                viewHolder.tv_lay_mima = (TextView) convertView.findViewById(R.id.tv_lay_mima);
                viewHolder.tv_lay_erweima = (TextView) convertView.findViewById(R.id.tv_lay_erweima);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            UserPermissionsEntity userPermissionsEntity = mListApplyAll.get(position);
            // A room number that is blank after trimming shows four spaces instead of an empty
            // string.
            if (String.valueOf(userPermissionsEntity.getRoomNum()).trim().equals("")) {
                viewHolder.tv_house_number.setText("    ");
            } else {
                viewHolder.tv_house_number.setText(String.valueOf(userPermissionsEntity.getRoomNum()));
            }
            // Each branch sets both the background and the visibility because rows are recycled;
            // without this, a reused row would keep the previous row's shape and flags. A flag
            // equal to 1 shows its label; any other value uses INVISIBLE, so the label still takes
            // its space in ll_lay.
            if (userPermissionsEntity.getIsAdmin() == 2) {
                viewHolder.tv_house_number.setBackground(getResources().getDrawable(R.drawable.open_door_permission_blue_shape));
                viewHolder.ll_lay.setVisibility(View.VISIBLE);
                if (userPermissionsEntity.getOtpIsUse() == 1) {
                    viewHolder.tv_lay_mima.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.tv_lay_mima.setVisibility(View.INVISIBLE);
                }
                if (userPermissionsEntity.getQrIsUse() == 1) {
                    viewHolder.tv_lay_erweima.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.tv_lay_erweima.setVisibility(View.INVISIBLE);
                }
            } else {
                viewHolder.ll_lay.setVisibility(View.GONE);
                viewHolder.tv_house_number.setBackground(getResources().getDrawable(R.drawable.open_door_permission_shape));
            }
            // The title comes from itemStyle; the other three fields are fixed prefixes followed
            // by the entity's values.
            viewHolder.tv_list_houseName.setText(itemStyle(userPermissionsEntity.getIsAdmin(), userPermissionsEntity.getPwdType()));
            viewHolder.tv_clild_manager.setText("管理员：" + userPermissionsEntity.getAdminMobile());
            viewHolder.tv_clild_housename.setText("房源名称：" + userPermissionsEntity.getName());
            viewHolder.tv_clild_password.setText("密码：" + userPermissionsEntity.getPassword());

            return convertView;
        }
    }

    @Subscribe
    public void onModifyInterimEvent(ModifyInterimEvent modifyInterimEvent) {
        // Clearing first is required because handlerListResponse appends. notifyDataSetChanged
        // empties the visible list until the new reply arrives.
        mListApplyAll.clear();
        mApplyingAdapter.notifyDataSetChanged();
        requestNetWork();
    }
}
