/*
 * Drives the main screen: its bound commands open the Bluetooth, personal-center and permission
 * screens, and two unlock paths both require a stored phone number that passes a simple mobile
 * check. One-key unlock posts the phone number as a room request. It then shows a dialog listing
 * the returned locks, offers the permission screen when the list is empty, or reports the server
 * message and, for codes 9999 and 9998, posts a login-state event on EventBus. Scan unlock asks
 * for camera permission before opening the capture screen. The constructor must receive a
 * MainActivity, which backFinish, the dialogs and the result screen use, and it starts a
 * BleContoller that onDestroyView destroys together with the pending request.
 */
package com.obnetor.lcok.ui.vm;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.ObservableBoolean;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obnetor.lcok.R;
import com.obnetor.lcok.android.CaptureActivity;
import com.obnetor.lcok.cache.SPCache;
import com.obnetor.lcok.entity.GetRoomNumResponse;
import com.obnetor.lcok.event.LoginStateErroEvent;
import com.obnetor.lcok.service.ApiService;
import com.obnetor.lcok.ui.activity.ApplyPermissionActivity;
import com.obnetor.lcok.ui.activity.BlueToothLinkActivity;
import com.obnetor.lcok.ui.activity.LoginActivity;
import com.obnetor.lcok.ui.activity.MainActivity;
import com.obnetor.lcok.ui.activity.PersonalCenterActivity;
import com.obnetor.lcok.ui.blueTooth.ScanUnlockResultActivity1;
import com.obnetor.lcok.utils.RetrofitClient;
import com.obnetor.lcok.viewadapter.ListAdapter;
import com.tbruyelle.rxpermissions2.RxPermissions;

import de.greenrobot.event.EventBus;

import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.List;

import me.goldze.mvvmhabit.base.BaseViewModel;
import me.goldze.mvvmhabit.binding.command.BindingCommand;
import me.goldze.mvvmhabit.http.BaseResponse;
import me.goldze.mvvmhabit.utils.RegexUtils;
import me.goldze.mvvmhabit.utils.RxUtils;
import me.goldze.mvvmhabit.utils.ToastUtils;

import org.json.JSONObject;

import rx.Subscription;
import rx.functions.Action0;
import rx.functions.Action1;

public class MainViewModel extends BaseViewModel {

    /**
     * Holds observable UI flags for the bound layout; tvIsShow starts false.
     */
    public UIChangeObservable uc = new UIChangeObservable();

    public BindingCommand backFinish = new BindingCommand(new Action0() {    //后退按钮的点击事件
        @Override
        public void call() {
            // Closes the activity passed to the constructor, which is the screen this model backs.
            mMainActivity.finish();
        }
    });
    public BindingCommand startBluetool = new BindingCommand(new Action0() { //蓝牙连接界面的启动
        @Override
        public void call() {
            startActivity(BlueToothLinkActivity.class);
        }
    });
    public BindingCommand loginOut = new BindingCommand(new Action0() {//个人中心界面的启动
        @Override
        public void call() {
            startActivity(PersonalCenterActivity.class);
        }
    });
    public BindingCommand applayRights = new BindingCommand(new Action0() { ////申请权限跳转
        @Override
        public void call() {
            startActivity(ApplyPermissionActivity.class);
        }
    });
    public BindingCommand oneKeyUnlock = new BindingCommand(new Action0() { //一键开锁的点击事件
        @Override
        public void call() {
            // This gate is shared with scanUnlock: unless the phone saved under USERPHONE passes
            // RegexUtils.isMobileSimple, the user is told to log in and sent to LoginActivity, and
            // no request is made.
            if (!RegexUtils.isMobileSimple(SPCache.getString("USERPHONE", ""))) {
                ToastUtils.showShort("请先登录");
                startActivity(LoginActivity.class);
                return;
            }
            sendGetRooNumRequest();
        }
    });

    //一键开锁的请求数据
    private void sendGetRooNumRequest() {
        // The body is the JSON of two fields, mobile and systemFlag. mSubscription keeps only the
        // latest request, so a new one cancels the one before and onDestroyView the last.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        HashMap<String, String> map = new HashMap<>();
        //手机号
        map.put("mobile", SPCache.getString("USERPHONE", ""));
        map.put("systemFlag", "Android");
        //将Map集合转成json对象
        JSONObject jsonObject = new JSONObject(map);

        //使用RxJava发送网络请求
        mSubscription = RetrofitClient.getInstance()
                .create(ApiService.class)
                .getRoomRequest(jsonObject.toString())
                .compose(RxUtils.schedulersTransformer())
                .subscribe(new Action1<BaseResponse<List<GetRoomNumResponse>>>() {
                    @Override
                    public void call(BaseResponse<List<GetRoomNumResponse>> response) {
                        dismissDialog();
                        int code = response.getCode();
                        // Code 0 means success; any other code shows the server's message, and
                        // only 9999 or 9998 also notify the rest of the app.
                        if (response.getCode() == 0) {
                            List<GetRoomNumResponse> data = response.getData();

                            // A null list and an empty list both mean the user holds no lock
                            // permission, so a yes/no dialog offers ApplyPermissionActivity
                            // instead of the picker; a list with at least one entry goes to
                            // handleData.
                            if (data != null && data.size() > 0) {
                                handleData(data);
                            } else {
                                //弹出提示：是否去申请开锁权限
                                new AlertDialog.Builder(mMainActivity)
                                        .setTitle("提示")
                                        .setMessage("你还未拥有任何一把锁的开锁权限,是否去申请开锁权限？" )
                                        .setPositiveButton("是", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                                //启动申请权限界面
                                                startActivity(ApplyPermissionActivity.class);
                                            }
                                        })
                                        .setNegativeButton("否", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        })
                                        .create()
                                        .show();
                            }
                        } else {
                            ToastUtils.showShort(response.getMsg());
                            // These two codes become a LoginStateErroEvent carrying the code; any
                            // subscriber to that event type on the default EventBus decides what
                            // follows, and this model only posts it.
                            if (code == 9999 || code == 9998) {
                                LoginStateErroEvent event = new LoginStateErroEvent();
                                event.setCode(code);
                                EventBus.getDefault().post(event); //发送事件
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Failures of the request itself end here with a generic toast, and none
                        // of the response branches above run.
                        ToastUtils.showShort("链接失败");
                    }
                });
    }

    //处理一键开锁返回的数据
    private void handleData(List<GetRoomNumResponse> data) {
        //加载自定义的dialog
        View inflate = View.inflate(mMainActivity, R.layout.sb_dialog_layout, null);
        // The picker dialog shows at once; with cancel on back and cancel on outside touch both
        // turned off, the only ways out are the back icon and tapping a lock.
        final AlertDialog show = new AlertDialog.Builder(mMainActivity)
                .setView(inflate)
                .show();
        show.setCancelable(false); //不可取消
        show.setCanceledOnTouchOutside(false);//不可取消

        //返回【点击事件】
        inflate.findViewById(R.id.iv_one_key_unlock_back)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // cancel also dismisses the dialog, so after hide it is closed rather than
                        // left hidden.
                        show.hide();
                        show.cancel();
                    }
                });
        ListView lv_one_key_unlock = (ListView) inflate.findViewById(R.id.lv_one_key_unlock);
        // This anonymous adapter recycles rows: the first inflation stores the title TextView and
        // the check ImageView in a SparseArray keyed by their view ids and keeps it in the row's
        // tag, so a reused convertView skips findViewById.
        final ListAdapter<GetRoomNumResponse> mAdapter = new ListAdapter<GetRoomNumResponse>(mMainActivity) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = convertView;
                SparseArray<View> holder;
                LayoutInflater inflater = LayoutInflater.from(mMainActivity);
                if (view == null) {
                    holder = new SparseArray<>();
                    view = inflater.inflate(R.layout.item_my_locks_layout, parent, false);
                    holder.put(R.id.tv_item_my_locks_tittle, view.findViewById(R.id.tv_item_my_locks_tittle));
                    holder.put(R.id.iv_item_my_locks_seclected, view.findViewById(R.id.iv_item_my_locks_seclected));
                    view.setTag(holder);
                } else {
                    holder = (SparseArray) view.getTag();
                }
                // INVISIBLE, unlike GONE, keeps the check mark's space, so titles stay aligned.
                // The title uses room number and house name as "301(Block A)", or the room number
                // alone as "301" when the house name is empty, or the device number when the room
                // number is empty, in which case the house name is ignored.
                final GetRoomNumResponse bean = mList.get(position);

                //设备选中的判断
                if (bean.isSelected()) {
                    ((ImageView) holder.get(R.id.iv_item_my_locks_seclected)).setVisibility(View.VISIBLE);
                } else {
                    ((ImageView) holder.get(R.id.iv_item_my_locks_seclected)).setVisibility(View.INVISIBLE);
                }
                //钥匙的名称显示
                if (!TextUtils.isEmpty(bean.getRoomNum())) {
                    if (!TextUtils.isEmpty(bean.getHouseName())) {
                        ((TextView) holder.get(R.id.tv_item_my_locks_tittle))
                                .setText(bean.getRoomNum() + "(" + bean.getHouseName() + ")");
                    } else {
                        ((TextView) holder.get(R.id.tv_item_my_locks_tittle))
                                .setText(bean.getRoomNum());
                    }
                } else {
                    ((TextView) holder.get(R.id.tv_item_my_locks_tittle))
                            .setText(bean.getDeviceNum());
                }
                return view;
            }
        };

        // The rows and the click handler below both read items from this adapter's list.
        mAdapter.setList(data);
        lv_one_key_unlock.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();

        //设置item的点击事件
        lv_one_key_unlock.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //隐藏dialog
                show.hide();
                show.cancel();
                //设置点击的时候，选中的item改变：1.清除其余item的标志，2.设置当前选中的item为true
                for (int j = 0; j < mAdapter.getList().size(); j++) {
                    // Exactly one item ends up flagged: for three locks and a tap on position 1,
                    // the flags become false, true, false, and notifyDataSetChanged redraws the
                    // check marks.
                    if (j == position) {
                        mAdapter.getList().get(j).setSelected(true);
                    } else {
                        mAdapter.getList().get(j).setSelected(false);
                    }
                }
                mAdapter.notifyDataSetChanged();

                Intent intent = new Intent();
                // The chosen lock's device number travels as the DEVICE_NUMBER extra, and the
                // result screen is started from MainActivity, not from the closed dialog.
                intent.putExtra("DEVICE_NUMBER", mAdapter.getList().get(position).getDeviceNum());
                intent.setClass(mMainActivity, ScanUnlockResultActivity1.class);
                mMainActivity.startActivity(intent);
            }
        });
    }

    /**
     * Same login gate as oneKeyUnlock, then a runtime CAMERA request; only a granted result opens
     * CaptureActivity, and a denial shows a toast.
     */
    public BindingCommand scanUnlock = new BindingCommand(new Action0() {  //启动扫描界面的【扫码开锁】
        @Override
        public void call() {
            if (!RegexUtils.isMobileSimple(SPCache.getString("USERPHONE", ""))) {
                ToastUtils.showShort("请先登录");
                startActivity(LoginActivity.class);
                return;
            }
            // RxPermissions is built from the inherited context, so this cast requires that
            // context to be an Activity.
            RxPermissions rxPermissions = new RxPermissions((Activity) context);
            rxPermissions.request("android.permission.CAMERA")
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean aBoolean) throws Exception {
                            if (aBoolean) {
                                startActivity(CaptureActivity.class);
                            } else {
                                ToastUtils.showShort("权限被拒绝");
                            }
                        }
                    });
        }
    });

    /**
     * Created and started in the constructor and destroyed in onDestroyView, so this model owns
     * its lifetime.
     */
    private BleContoller mBleContoller;
    private MainActivity mMainActivity;
    /**
     * Holds the latest room request; each new request replaces it.
     */
    private Subscription mSubscription;

    public MainViewModel(Context context) {
        super(context);
        // This model works only for MainActivity: a different Context fails here with
        // ClassCastException.
        mMainActivity = (MainActivity) context;

        //蓝牙连接
        mBleContoller = new BleContoller(mMainActivity);
        mBleContoller.start();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unsubscribing before the activity goes away stops the response callback from showing
        // dialogs on a finished MainActivity.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        mBleContoller.destroy();
    }

    public class UIChangeObservable {
        public ObservableBoolean tvIsShow = new ObservableBoolean(false);
    }
}
