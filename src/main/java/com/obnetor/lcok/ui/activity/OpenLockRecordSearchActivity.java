/*
 * Searches the user's lock-opening records between two dates picked in a DatePickDialog and lists
 * them newest day first. Confirming a pick stores the date in mLeft_data or mRight_data; once both
 * are set, requestNetWork posts the range together with the stored phone number.
 * handleOpenLockRecordResponse reads the reply's data object, whose keys are days and whose values
 * are arrays of records. It sorts the days through a TreeMap, flattens them into one list and
 * hands that list to a new OpenLockRecordsAdapter. Failures and empty results switch the screen
 * between the list and the no-record view.
 */
package com.obnetor.lcok.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baoyz.treasure.Treasure;
import com.codbking.widget.DatePickDialog;
import com.codbking.widget.OnSureLisener;
import com.codbking.widget.bean.DateType;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.obnetor.lcok.R;
import com.obnetor.lcok.cache.SPCache;
import com.obnetor.lcok.entity.AdministerUser;
import com.obnetor.lcok.entity.InfoSmallCodeBinding;
import com.obnetor.lcok.entity.OkHttpModel;
import com.obnetor.lcok.tools.json.JsonSerializer;
import com.obnetor.lcok.utils.ListBaseAdapter;
import com.obnetor.lcok.utils.RetrofitClient;
import com.obnetor.lcok.utils.TimeUtil;
import com.obnetor.lcok.widget.ToastMaster;

import java.nio.charset.UnsupportedCharsetException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;

import me.goldze.mvvmhabit.utils.KLog;

import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OpenLockRecordSearchActivity extends Activity implements View.OnClickListener {
    private TextView mTv_left;
    private TextView mTv_right;
    private RelativeLayout mRl_no_record;
    private ImageView mIv_record_finish;
    /**
     * Chosen start and end dates in yyyy-MM-dd form. "" means the date has not been picked yet,
     * and that blocks the search.
     */
    private String mLeft_data = "";
    private String mRight_data = "";
    private ListView mLv_records;
    /**
     * Set to the current time each time a picker opens. It serves as the picker's starting date
     * and is also logged.
     */
    private long currentTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_lock_record_search);
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        mTv_left = (TextView) findViewById(R.id.tv_left);
        mTv_right = (TextView) findViewById(R.id.tv_right);
        mIv_record_finish = (ImageView) findViewById(R.id.iv_record_finish);
        mRl_no_record = (RelativeLayout) findViewById(R.id.rl_no_record);
        mLv_records = (ListView) findViewById(R.id.lv_records);
    }

    private void initData() {

    }

    private void initEvent() {
        mTv_left.setOnClickListener(this);
        mTv_right.setOnClickListener(this);
        mIv_record_finish.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both date fields open the same picker; the title passed in decides which field receives
        // the result.
        switch (v.getId()) {
            case R.id.iv_record_finish:
                finish();
                break;
            case R.id.tv_left:
                showStartTime("起始时间");
                break;
            case R.id.tv_right:
                showStartTime("结束时间");
                break;
            default:
                break;
        }
    }

    /**
     * The title doubles as the marker for which end of the range is being picked. onSure compares
     * it with the same two literals that onClick passes, so any other title would update neither
     * field.
     */
    private void showStartTime(final String title) {
        currentTime = System.currentTimeMillis();
        //---------------------时间控件
        final DatePickDialog dialog = new DatePickDialog(this);
        //设置上下年分限制
        dialog.setYearLimt(-1);
        //设置标题
        dialog.setTitle(title);
        //设置类型
        dialog.setType(DateType.TYPE_YMD);
        //设置起始日期和消息体的显示格式，日期格式
        dialog.setStartDate(new Date(currentTime));
        dialog.setMessageFormat("yyyy-MM-dd");
        //设置点击屏幕外不隐藏
        dialog.setCanceledOnTouchOutside(false);
        //设置选择监听
        dialog.setOnChangeLisener(null);
        //设置选取监听
        dialog.setOnSureLisener(new OnSureLisener() {

            @Override
            public void onSure(Date date) {
                // Only the yyyy-MM-dd form is shown, stored and sent; the other form is only
                // logged.
                String str_getTime = new SimpleDateFormat("yyyy年MM月dd日").format(date);
                String str_getTime_info = new SimpleDateFormat("yyyy-MM-dd").format(date);
                KLog.d("==str_getTime===", str_getTime);
                KLog.d("==str_getTime_info===", str_getTime_info);
                KLog.d("==mGetCarTime===", Long.valueOf(date.getTime()));
                KLog.d("==currentTime===", Long.valueOf(currentTime));
                if (title.equals("起始时间")) {
                    mTv_left.setText(str_getTime_info);
                    mLeft_data = str_getTime_info;
                } else if (title.equals("结束时间")) {
                    mTv_right.setText(str_getTime_info);
                    mRight_data = str_getTime_info;
                    KLog.d("======结束时间======", str_getTime_info);
                }
                // 时间选择完成后,发起网络请求
                if (mLeft_data.equals("")) {
                    ToastMaster.shortToast("请选择起始时间", OpenLockRecordSearchActivity.this);
                } else if (mRight_data.equals("")) {
                    ToastMaster.shortToast("请选择结束时间", OpenLockRecordSearchActivity.this);
                } else if (mLeft_data.length() > 0 && mRight_data.length() > 0) {
                    requestNetWork(mLeft_data, mRight_data);
                }
                // The dialog closes after these checks whether or not a request was sent.
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Posts the InfoSmallCodeBinding as a UTF-8 JSON body through xUtils. The jwt of the stored
     * AdministerUser goes in the "Allow" header, or "" if there is none. A failure is logged and
     * told, and hides the previous results.
     */
    private void requestNetWork(String startDate, String endDate) {
        InfoSmallCodeBinding infoSmallCodeBinding = new InfoSmallCodeBinding();
        infoSmallCodeBinding.setMobile(SPCache.getString("USERPHONE", ""));
        infoSmallCodeBinding.setRecordTimeEnd(endDate);
        infoSmallCodeBinding.setRecordTimeStart(startDate);
        Gson gson3 = new Gson();
        String netUrl = RetrofitClient.baseUrl + "api/lockInfo/findOpenRecordByMobile.do?systemFlag=android_client";
        HttpUtils httpUtils = new HttpUtils();
        RequestParams requestParams = new RequestParams();
        AdministerUser administerUser = Treasure.get(this, AdministerUser.class);
        String jwt = administerUser.getJwt();
        if (TextUtils.isEmpty(jwt)) {
            jwt = "";
        }
        requestParams.addHeader("Allow", jwt);
        try {
            // If the charset is rejected, the stack trace is printed and the request still goes
            // out without a body.
            requestParams.setBodyEntity(new StringEntity(gson3.toJson(infoSmallCodeBinding), "UTF-8"));
        } catch (UnsupportedCharsetException e) {
            e.printStackTrace();
        }
        requestParams.setContentType("application/json");
        httpUtils.send(HttpRequest.HttpMethod.POST, netUrl, requestParams, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // The raw string is passed on as is; all parsing and view updates happen in
                // handleOpenLockRecordResponse.
                Log.d("Http2635", "onSuccess: " + responseInfo.result.toString());
                handleOpenLockRecordResponse(responseInfo.result);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // A failed search is logged and told; the previous results are hidden.
                Log.d("Http2635", "onFailure: " + e.toString());
                mLv_records.setVisibility(View.GONE);
                ToastMaster.shortToast("链接失败", OpenLockRecordSearchActivity.this);
            }
        });
    }

    class ViewHolder {
        public TextView tv_record_home_name;
        public TextView tv_record_open_type;
        public TextView tv_record_open_time;
    }

    /**
     * A missing code, msg or data field, or malformed JSON, throws JSONException. That exception
     * is only printed, so the screen keeps its previous state.
     */
    private void handleOpenLockRecordResponse(String string) {
        final List<OkHttpModel> items = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(string);
            int code = jsonObject.getInt("code");
            String msg = jsonObject.getString("msg");
            JSONObject data = jsonObject.getJSONObject("data");
            if (code == 0) {
                // 按日期从新到旧排序
                TreeMap<String, List<OkHttpModel>> stringListMap = new TreeMap<>(new Comparator<String>() {
                    @Override
                    public int compare(String s, String t1) {
                        Date sDate = TimeUtil.parse(s, "yyyy年MM月dd日");
                        Date t1Date = TimeUtil.parse(t1, "yyyy年MM月dd日");
                        int sDays = (int) (sDate.getTime() / 1000 / 60 / 60 / 24);
                        int t1Days = (int) (t1Date.getTime() / 1000 / 60 / 60 / 24);

                        return t1Days - sDays;
                    }
                });
                // Each value is deserialised into a List<OkHttpModel> by the shared
                // JsonSerializer, keeping the server's order within a day.
                Iterator<String> sIterator = data.keys();
                while (sIterator.hasNext()) {
                    String key = sIterator.next();
                    JSONArray jsonArray = data.getJSONArray(key);
                    List<OkHttpModel> list = (List<OkHttpModel>) JsonSerializer.DEFAULT.deserialize(jsonArray.toString(),
                            new TypeToken<List<OkHttpModel>>() {
                            }.getType());
                    stringListMap.put(key, list);
                }
                // keySet iterates in comparator order, so items holds the newest day's records
                // first.
                Set<String> strings = stringListMap.keySet();
                for (String key : strings) {
                    items.addAll(stringListMap.get(key));
                }
                // With no records at all, the placeholder replaces the list.
                if (items.size() == 0) {
                    mRl_no_record.setVisibility(View.VISIBLE);
                    mLv_records.setVisibility(View.GONE);
                } else {
                    // A new adapter is built for each search, so earlier results are replaced, not
                    // merged.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            OpenLockRecordsAdapter openLockRecordsAdapter = new OpenLockRecordsAdapter(items);
                            mLv_records.setAdapter(openLockRecordsAdapter);
                            openLockRecordsAdapter.notifyDataSetChanged();
                            mRl_no_record.setVisibility(View.GONE);
                            mLv_records.setVisibility(View.VISIBLE);
                        }
                    });
                }
            } else {
                // A non-zero code only toasts the server message, and only if it is non-empty; the
                // list keeps the previous search's results.
                if (!TextUtils.isEmpty(msg)) {
                    ToastMaster.shortToast(msg, this);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Maps authType 1 to 6 to a label; any other value, including 0, gives "", so the row shows no
     * type. Example: 4 gives "二维码开锁".
     */
    private String getOpenLockType(int note) {
        return note == 1 ? "密码开锁" :
                note == 2 ? "指纹开锁" :
                        note == 3 ? "临时密码开锁" :
                                note == 4 ? "二维码开锁" :
                                        note == 5 ? "蓝牙开锁" : note == 6 ? "蓝牙Cookie开锁" : "";
    }

    /**
     * Passes the list to ListBaseAdapter and keeps its own reference for getView. The activity
     * does not change this list after creating the adapter.
     */
    public class OpenLockRecordsAdapter extends ListBaseAdapter {

        private List<OkHttpModel> mOkHttpModels;

        public OpenLockRecordsAdapter(List<OkHttpModel> responseData) {
            super(responseData);
            mOkHttpModels = responseData;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = View.inflate(OpenLockRecordSearchActivity.this, R.layout.open_lock_record_item, null);
                viewHolder = new ViewHolder();
                convertView.setTag(viewHolder);
                viewHolder.tv_record_home_name = (TextView) convertView.findViewById(R.id.tv_record_home_name);
                viewHolder.tv_record_open_type = (TextView) convertView.findViewById(R.id.tv_record_open_type);
                viewHolder.tv_record_open_time = (TextView) convertView.findViewById(R.id.tv_record_open_time);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            OkHttpModel lockRecordsEntity = mOkHttpModels.get(position);
            // The row title is the room number and the name joined by "-"; for example, room 302
            // and name A give "302-A".
            viewHolder.tv_record_home_name.setText(lockRecordsEntity.getRoomNum() + "-" + lockRecordsEntity.getName());
            int note = lockRecordsEntity.getAuthType();
            viewHolder.tv_record_open_type.setText(getOpenLockType(note));
            viewHolder.tv_record_open_time.setText(lockRecordsEntity.getOpTime());

            return convertView;
        }
    }
}
