/*
 * Shows the current user's lock-opening records for one day, chosen from a strip of the last seven
 * days ending today. onCreate binds the views, fetches today's records, fills the strip with
 * weekday names and day numbers, then wires the click listeners; tapping a day restyles the strip
 * and fetches that day's records. Every fetch is a JSON POST carrying the stored phone number and
 * login token. handleOpenLockRecordResponse turns the day-keyed reply into one flat list, newest
 * day first, for the inner adapter. An empty reply swaps the list for a no-record layout, and a
 * failed request hides the list.
 */
package com.obnetor.lcok.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baoyz.treasure.Treasure;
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
import com.obnetor.lcok.utils.DateUtils;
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

import okhttp3.MediaType;

import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity itself is the click listener for the seven day slots and the search bar; the back
 * arrow has its own anonymous listener.
 */
public class OpenLockRecordActivity extends Activity implements View.OnClickListener {

    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private ListView mLv_records;
    private RelativeLayout mRl_no_record;
    /**
     * Shows the year-and-month text built in initData; initEvent sets it once.
     */
    private TextView mTv_current_date;
    /**
     * Weekday labels for the seven-day strip, left to right from six days ago (the sun slot) to
     * today (the six slot); each label is whatever weekday that date falls on.
     */
    private TextView mTv_week_sun;
    private TextView mTv_week_mon;
    private TextView mTv_week_two;
    private TextView mTv_week_three;
    private TextView mTv_week_four;
    private TextView mTv_week_five;
    private TextView mTv_week_six;
    /**
     * Day-of-month numbers under those labels, in the same order; their background and text colour
     * mark the selected day and today.
     */
    private TextView mRb_week_sun;
    private TextView mRb_week_one;
    private TextView mRb_week_two;
    private TextView mRb_week_three;
    private TextView mRb_week_four;
    private TextView mRb_week_five;
    private TextView mRb_week_six;
    private SwipeRefreshLayout mSrl_record_refresh;
    /**
     * Today as yyyy-MM-dd, used for the first fetch.
     */
    private String mDateNowStr;
    private List<OkHttpModel> mLockRecordsEntities;
    private OpenLockRecordsAdapter mOpenLockRecordsAdapter;
    private String currentDay;
    private String mFormatMouth;
    /**
     * mBeginDate through mSixbeginDate hold epoch milliseconds as strings for today and one to six
     * days before; each use parses them back with Long.parseLong.
     */
    private String mBeginDate;
    private String mOnebeginDate;
    private String mTwobeginDate;
    private String mThreebeginDate;
    private String mFourbeginDate;
    private String mFivebeginDate;
    private String mSixbeginDate;
    /**
     * Turns a slot's timestamp into the yyyy-MM-dd string the request expects; it is created in
     * initEvent, so onClick depends on initEvent having run.
     */
    private SimpleDateFormat mSdfChoose;
    /**
     * Date string of the most recently tapped slot.
     */
    private String mFormatChoose;
    private TextView mCet_search_record;
    private ImageView mIv_record_finish;
    private RelativeLayout mRl_search_record;
    /**
     * Selected day in Chinese year-month-day form without leading zeros, rebuilt by setChooseDay
     * on each selection.
     */
    private String mFormatMouthDay;
    /**
     * Tap targets wrapping each day slot; onClick tells them apart by view id.
     */
    private RelativeLayout mRl_week_sun;
    private RelativeLayout mRl_week_one;
    private RelativeLayout mRl_week_two;
    private RelativeLayout mRl_week_three;
    private RelativeLayout mRl_week_four;
    private RelativeLayout mRl_week_five;
    private RelativeLayout mRl_week_six;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_lock_record);
        initView();
        initData();
        initEvent();
        initClick();
    }

    private void initView() {
        mLv_records = (ListView) findViewById(R.id.lv_records);
        mRl_no_record = (RelativeLayout) findViewById(R.id.rl_no_record);
        mTv_current_date = (TextView) findViewById(R.id.tv_current_date);
        mTv_week_sun = (TextView) findViewById(R.id.tv_week_sun);
        mTv_week_mon = (TextView) findViewById(R.id.tv_week_mon);
        mTv_week_two = (TextView) findViewById(R.id.tv_week_two);
        mTv_week_three = (TextView) findViewById(R.id.tv_week_three);
        mTv_week_four = (TextView) findViewById(R.id.tv_week_four);
        mTv_week_five = (TextView) findViewById(R.id.tv_week_five);
        mTv_week_six = (TextView) findViewById(R.id.tv_week_six);
        mRb_week_sun = (TextView) findViewById(R.id.rb_week_sun);
        mRb_week_one = (TextView) findViewById(R.id.rb_week_one);
        mRb_week_two = (TextView) findViewById(R.id.rb_week_two);
        mRb_week_three = (TextView) findViewById(R.id.rb_week_three);
        mRb_week_four = (TextView) findViewById(R.id.rb_week_four);
        mRb_week_five = (TextView) findViewById(R.id.rb_week_five);
        mRb_week_six = (TextView) findViewById(R.id.rb_week_six);
        mRl_week_sun = (RelativeLayout) findViewById(R.id.rl_week_sun);
        mRl_week_one = (RelativeLayout) findViewById(R.id.rl_week_one);
        mRl_week_two = (RelativeLayout) findViewById(R.id.rl_week_two);
        mRl_week_three = (RelativeLayout) findViewById(R.id.rl_week_three);
        mRl_week_four = (RelativeLayout) findViewById(R.id.rl_week_four);
        mRl_week_five = (RelativeLayout) findViewById(R.id.rl_week_five);
        mRl_week_six = (RelativeLayout) findViewById(R.id.rl_week_six);
        mCet_search_record = (TextView) findViewById(R.id.cet_search_record);
        mIv_record_finish = (ImageView) findViewById(R.id.iv_record_finish);
        mRl_search_record = (RelativeLayout) findViewById(R.id.rl_search_record);
    }

    /**
     * Takes the current moment once for the date strings and starts the fetch for today, so the
     * request is already under way before initEvent fills in the strip.
     */
    private void initData() {
        Date d = new Date();
        System.out.println(d);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat currentMouth = new SimpleDateFormat("yyyy年MM月");
        mDateNowStr = sdf.format(d);
        mFormatMouth = currentMouth.format(d);
        currentDay = DateUtils.getDay(d);
        setChooseDay(d);
        requestNetWork(mDateNowStr, mDateNowStr);
    }

    /**
     * Formats year, month and day separately so that month and day can be passed through
     * Integer.valueOf, which drops their leading zeros.
     */
    private void setChooseDay(Date d) {
        SimpleDateFormat year = new SimpleDateFormat("yyyy");
        SimpleDateFormat month = new SimpleDateFormat("MM");
        SimpleDateFormat day = new SimpleDateFormat("dd");
        String yearStr = year.format(d);
        String monthStr = month.format(d);
        String dayStr = day.format(d);
        // For example, month "03" and day "07" become 3 and 7, giving the four-digit year followed
        // by 年3月7日.
        mFormatMouthDay = yearStr + "年" + Integer.valueOf(monthStr) + "月" + Integer.valueOf(dayStr) + "日";
    }

    /**
     * Posts a JSON query for one day's open records and hands the body to
     * handleOpenLockRecordResponse. Only startDate goes into the query, as both the start and the
     * end of the range; every caller passes the same string twice.
     */
    private void requestNetWork(String startDate, String endDate) {
        InfoSmallCodeBinding smallCode = new InfoSmallCodeBinding();
        // The query is keyed by the phone number saved under USERPHONE, or an empty string when
        // none is stored.
        smallCode.setMobile(SPCache.getString("USERPHONE", ""));
        smallCode.setRecordTimeEnd(startDate);
        smallCode.setRecordTimeStart(startDate);
        Gson gson = new Gson();
        String url = RetrofitClient.baseUrl + "api/lockInfo/findOpenRecordByMobile.do?systemFlag=android_client";
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        AdministerUser administerUser = Treasure.get(this, AdministerUser.class);
        // The login token comes from the persisted AdministerUser; a null or empty token becomes
        // an empty string, so the header is always added.
        String jwt = administerUser.getJwt();
        if(TextUtils.isEmpty(jwt)){
            jwt = "";
        }
        // The token is sent in a header named Allow.
        params.addHeader("Allow", jwt);
        try {
            // The query object is serialised with Gson and sent as a UTF-8 string body; if the
            // charset is rejected, the stack trace is printed and the request is still sent,
            // without a body.
            params.setBodyEntity(new StringEntity(gson.toJson(smallCode), "UTF-8"));
        } catch (UnsupportedCharsetException e) {
            e.printStackTrace();
        }
        params.setContentType("application/json");
        // The call is asynchronous; results arrive only through the callback below.
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Logs the full response body before parsing it.
                Log.d("Http2635", "onSuccess: " + responseInfo.result.toString());
                handleOpenLockRecordResponse(responseInfo.result);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // A failed request is logged and told; the previous day's records are hidden.
                Log.d("Http2635", "onFailure: " + e.toString());
                mLv_records.setVisibility(View.GONE);
                ToastMaster.shortToast("链接失败", OpenLockRecordActivity.this);
            }
        });
    }

    /**
     * Parses the reply as a JSON object with code, msg and data, where data maps day keys in
     * yyyy年MM月dd日 form to arrays of records. With code 0 the days are ordered newest first and
     * their records joined into one list; any other code only shows msg. data is read before code
     * is checked, so an error reply without a data object throws instead of showing msg. Invalid
     * JSON or a missing field raises JSONException, which is printed and leaves the screen
     * unchanged.
     */
    private void handleOpenLockRecordResponse(String body) {
        final List<OkHttpModel> items = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(body);
            int code = jsonObject.getInt("code");
            String msg = jsonObject.getString("msg");
            JSONObject data = jsonObject.getJSONObject("data");
            if (code == 0) {
                // Keys are compared by whole days since the epoch, so the map orders days from
                // latest to earliest; two keys falling on the same day compare equal, and the
                // later put replaces the earlier list.
                TreeMap<String, List<OkHttpModel>> stringListMap = new TreeMap<>(new Comparator<String>() {
                    @Override
                    public int compare(String o1, String o2) {
                        Date o1Date = TimeUtil.parse(o1, "yyyy年MM月dd日");
                        Date o2Date = TimeUtil.parse(o2, "yyyy年MM月dd日");
                        // Milliseconds are divided down to whole days and truncated; for example
                        // 1,641,600,000,000 ms is 1,641,600,000 s, 27,360,000 min, 456,000 h and
                        // 19,000 days.
                        int o1Days = (int) ((o1Date.getTime() / 1000) / 60 / 60 / 24);
                        int o2Days = (int) ((o2Date.getTime() / 1000) / 60 / 60 / 24);
                        // Returning o2Days minus o1Days puts the later day first: comparing 19,000
                        // with 18,998 gives 18,998 − 19,000 = −2, so the 19,000 key sorts before
                        // the other.
                        return o2Days - o1Days;
                    }
                });
                // The order of the JSONObject's keys does not matter, because the TreeMap supplies
                // the order.
                Iterator<String> sIterator = data.keys();
                while (sIterator.hasNext()) {
                    //获得key
                    String key = sIterator.next();
                    JSONArray jsonArray = data.getJSONArray(key);
                    // Each day's array is turned back into text and deserialised into OkHttpModel
                    // objects through the project's JSON serializer.
                    List<OkHttpModel> list = (List<OkHttpModel>) JsonSerializer.DEFAULT.deserialize(jsonArray.toString(), new TypeToken<List<OkHttpModel>>() {
                    }.getType());
                    stringListMap.put(key, list);
                }

                Set<String> strings = stringListMap.keySet();
                // Joining the lists in key order keeps each day's records together and in the
                // order they had in that day's array.
                for (String key : strings) {
                    items.addAll(stringListMap.get(key));
                }
                // An empty result shows the no-record layout and hides the previous list.
                if (items.size() == 0) {
                    mRl_no_record.setVisibility(View.VISIBLE);
                    mLv_records.setVisibility(View.GONE);
                } else {
                    // The view changes are posted to the UI thread, and a fresh adapter is built
                    // from the new list on every non-empty reply instead of updating the old one.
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
                // msg is shown only when it has text; the list and the empty-state views keep
                // their last state.
                if (!TextUtils.isEmpty(msg)) {
                    ToastMaster.shortToast(msg, this);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds the seven-day strip once from the current time; onClick later reads the timestamps
     * stored here, so the strip does not change while the activity stays open.
     */
    private void initEvent() {
        //初次进入界面设置时间
        long currentTimeMillis = System.currentTimeMillis();
        // Each step subtracts 86,400,000 ms (24·60·60·1000, small enough for int arithmetic),
        // giving the same clock time one to six days earlier.
        long one = currentTimeMillis - 24 * 60 * 60 * 1000;
        long two = one - 24 * 60 * 60 * 1000;
        long three = two - 24 * 60 * 60 * 1000;
        long four = three - 24 * 60 * 60 * 1000;
        long five = four - 24 * 60 * 60 * 1000;
        long six = five - 24 * 60 * 60 * 1000;
        mBeginDate = String.valueOf(currentTimeMillis);
        mOnebeginDate = String.valueOf(one);
        mTwobeginDate = String.valueOf(two);
        mThreebeginDate = String.valueOf(three);
        mFourbeginDate = String.valueOf(four);
        mFivebeginDate = String.valueOf(five);
        mSixbeginDate = String.valueOf(six);
        mSdfChoose = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat sdff = new SimpleDateFormat("dd");
        mSdfChoose.format(new Date(Long.parseLong(mBeginDate)));
        sdff.format(new Date(Long.parseLong(mBeginDate)));
        currentDay = DateUtils.getDayWeek(new Date(Long.parseLong(mBeginDate)));
        KLog.d("======" + "currentDay" + "=======", currentDay);
        // The leftmost slot gets the oldest day and the rightmost slot gets today, so the strip
        // reads forward in time.
        mTv_week_sun.setText(DateUtils.getDayWeek(new Date(Long.parseLong(mSixbeginDate))));
        mTv_week_mon.setText(DateUtils.getDayWeek(new Date(Long.parseLong(mFivebeginDate))));
        mTv_week_two.setText(DateUtils.getDayWeek(new Date(Long.parseLong(mFourbeginDate))));
        mTv_week_three.setText(DateUtils.getDayWeek(new Date(Long.parseLong(mThreebeginDate))));
        mTv_week_four.setText(DateUtils.getDayWeek(new Date(Long.parseLong(mTwobeginDate))));
        mTv_week_five.setText(DateUtils.getDayWeek(new Date(Long.parseLong(mOnebeginDate))));
        mTv_week_six.setText(DateUtils.getDayWeek(new Date(Long.parseLong(mBeginDate))));
        // Day numbers use the dd pattern, so single-digit days keep their leading zero, as in 07.
        mRb_week_sun.setText(sdff.format(new Date(Long.parseLong(mSixbeginDate))));
        mRb_week_one.setText(sdff.format(new Date(Long.parseLong(mFivebeginDate))));
        mRb_week_two.setText(sdff.format(new Date(Long.parseLong(mFourbeginDate))));
        mRb_week_three.setText(sdff.format(new Date(Long.parseLong(mThreebeginDate))));
        mRb_week_four.setText(sdff.format(new Date(Long.parseLong(mTwobeginDate))));
        mRb_week_five.setText(sdff.format(new Date(Long.parseLong(mOnebeginDate))));
        mRb_week_six.setText(sdff.format(new Date(Long.parseLong(mBeginDate))));
        // mFormatMouth comes from initData, which must have run first.
        mTv_current_date.setText(mFormatMouth);
        // The back arrow closes this screen.
        mIv_record_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OpenLockRecordActivity.this.finish();
            }
        });
    }

    /**
     * All seven day slots and the search bar are handled by this activity's onClick.
     */
    private void initClick() {
        mRl_week_sun.setOnClickListener(this);
        mRl_week_one.setOnClickListener(this);
        mRl_week_two.setOnClickListener(this);
        mRl_week_three.setOnClickListener(this);
        mRl_week_four.setOnClickListener(this);
        mRl_week_five.setOnClickListener(this);
        mRl_week_six.setOnClickListener(this);
        mRl_search_record.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Search opens a separate screen; nothing here reloads this list on return.
            case R.id.rl_search_record:
                Intent intent = new Intent(OpenLockRecordActivity.this, OpenLockRecordSearchActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_week_sun:
                setChooseDay(new Date(Long.parseLong(mSixbeginDate)));
                // Today's slot keeps the current-day style whenever another day is selected, so it
                // stays visible which day is today.
                mRb_week_six.setBackground(getResources().getDrawable(R.drawable.open_record_date_currentbg));
                mRb_week_six.setTextColor(getResources().getColor(R.color.white));
                mRb_week_sun.setBackground(getResources().getDrawable(R.drawable.open_record_date_selectedbg));
                mRb_week_sun.setTextColor(getResources().getColor(R.color.black));
                mRb_week_one.setTextColor(getResources().getColor(R.color.white));
                mRb_week_two.setTextColor(getResources().getColor(R.color.white));
                mRb_week_three.setTextColor(getResources().getColor(R.color.white));
                mRb_week_four.setTextColor(getResources().getColor(R.color.white));
                mRb_week_five.setTextColor(getResources().getColor(R.color.white));
                mRb_week_one.setBackground(null);
                mRb_week_two.setBackground(null);
                mRb_week_three.setBackground(null);
                mRb_week_four.setBackground(null);
                mRb_week_five.setBackground(null);
                // The slot's timestamp is formatted as yyyy-MM-dd and passed as both ends of the
                // range.
                mFormatChoose = mSdfChoose.format(new Date(Long.parseLong(mSixbeginDate)));
                requestNetWork(mFormatChoose, mFormatChoose);
                break;
            case R.id.rl_week_one:
                setChooseDay(new Date(Long.parseLong(mFivebeginDate)));
                mRb_week_six.setBackground(getResources().getDrawable(R.drawable.open_record_date_currentbg));
                mRb_week_six.setTextColor(getResources().getColor(R.color.white));
                mRb_week_one.setBackground(getResources().getDrawable(R.drawable.open_record_date_selectedbg));
                mRb_week_one.setTextColor(getResources().getColor(R.color.black));
                mRb_week_sun.setTextColor(getResources().getColor(R.color.white));
                mRb_week_two.setTextColor(getResources().getColor(R.color.white));
                mRb_week_three.setTextColor(getResources().getColor(R.color.white));
                mRb_week_four.setTextColor(getResources().getColor(R.color.white));
                mRb_week_five.setTextColor(getResources().getColor(R.color.white));
                mRb_week_sun.setBackground(null);
                mRb_week_two.setBackground(null);
                mRb_week_three.setBackground(null);
                mRb_week_four.setBackground(null);
                mRb_week_five.setBackground(null);
                mFormatChoose = mSdfChoose.format(new Date(Long.parseLong(mFivebeginDate)));
                requestNetWork(mFormatChoose, mFormatChoose);
                break;
            case R.id.rl_week_two:
                setChooseDay(new Date(Long.parseLong(mFourbeginDate)));
                mRb_week_six.setBackground(getResources().getDrawable(R.drawable.open_record_date_currentbg));
                mRb_week_six.setTextColor(getResources().getColor(R.color.white));
                mRb_week_two.setBackground(getResources().getDrawable(R.drawable.open_record_date_selectedbg));
                mRb_week_two.setTextColor(getResources().getColor(R.color.black));
                mRb_week_sun.setTextColor(getResources().getColor(R.color.white));
                mRb_week_one.setTextColor(getResources().getColor(R.color.white));
                mRb_week_three.setTextColor(getResources().getColor(R.color.white));
                mRb_week_four.setTextColor(getResources().getColor(R.color.white));
                mRb_week_five.setTextColor(getResources().getColor(R.color.white));
                mRb_week_sun.setBackground(null);
                mRb_week_one.setBackground(null);
                mRb_week_three.setBackground(null);
                mRb_week_four.setBackground(null);
                mRb_week_five.setBackground(null);
                mFormatChoose = mSdfChoose.format(new Date(Long.parseLong(mFourbeginDate)));
                requestNetWork(mFormatChoose, mFormatChoose);
                break;
            case R.id.rl_week_three:
                setChooseDay(new Date(Long.parseLong(mThreebeginDate)));
                mRb_week_six.setBackground(getResources().getDrawable(R.drawable.open_record_date_currentbg));
                mRb_week_six.setTextColor(getResources().getColor(R.color.white));
                mRb_week_three.setBackground(getResources().getDrawable(R.drawable.open_record_date_selectedbg));
                mRb_week_three.setTextColor(getResources().getColor(R.color.black));
                mRb_week_sun.setTextColor(getResources().getColor(R.color.white));
                mRb_week_one.setTextColor(getResources().getColor(R.color.white));
                mRb_week_two.setTextColor(getResources().getColor(R.color.white));
                mRb_week_four.setTextColor(getResources().getColor(R.color.white));
                mRb_week_five.setTextColor(getResources().getColor(R.color.white));
                mRb_week_sun.setBackground(null);
                mRb_week_one.setBackground(null);
                mRb_week_two.setBackground(null);
                mRb_week_four.setBackground(null);
                mRb_week_five.setBackground(null);
                mFormatChoose = mSdfChoose.format(new Date(Long.parseLong(mThreebeginDate)));
                requestNetWork(mFormatChoose, mFormatChoose);
                break;
            case R.id.rl_week_four:
                setChooseDay(new Date(Long.parseLong(mTwobeginDate)));
                mRb_week_six.setBackground(getResources().getDrawable(R.drawable.open_record_date_currentbg));
                mRb_week_six.setTextColor(getResources().getColor(R.color.white));
                mRb_week_four.setBackground(getResources().getDrawable(R.drawable.open_record_date_selectedbg));
                mRb_week_four.setTextColor(getResources().getColor(R.color.black));
                mRb_week_sun.setTextColor(getResources().getColor(R.color.white));
                mRb_week_one.setTextColor(getResources().getColor(R.color.white));
                mRb_week_two.setTextColor(getResources().getColor(R.color.white));
                mRb_week_three.setTextColor(getResources().getColor(R.color.white));
                mRb_week_five.setTextColor(getResources().getColor(R.color.white));
                mRb_week_sun.setBackground(null);
                mRb_week_one.setBackground(null);
                mRb_week_two.setBackground(null);
                mRb_week_three.setBackground(null);
                mRb_week_five.setBackground(null);
                mFormatChoose = mSdfChoose.format(new Date(Long.parseLong(mTwobeginDate)));
                requestNetWork(mFormatChoose, mFormatChoose);
                break;
            case R.id.rl_week_five:
                setChooseDay(new Date(Long.parseLong(mOnebeginDate)));
                mRb_week_six.setBackground(getResources().getDrawable(R.drawable.open_record_date_currentbg));
                mRb_week_six.setTextColor(getResources().getColor(R.color.white));
                mRb_week_five.setBackground(getResources().getDrawable(R.drawable.open_record_date_selectedbg));
                mRb_week_five.setTextColor(getResources().getColor(R.color.black));
                mRb_week_sun.setTextColor(getResources().getColor(R.color.white));
                mRb_week_one.setTextColor(getResources().getColor(R.color.white));
                mRb_week_two.setTextColor(getResources().getColor(R.color.white));
                mRb_week_three.setTextColor(getResources().getColor(R.color.white));
                mRb_week_four.setTextColor(getResources().getColor(R.color.white));
                mRb_week_sun.setBackground(null);
                mRb_week_one.setBackground(null);
                mRb_week_two.setBackground(null);
                mRb_week_three.setBackground(null);
                mRb_week_four.setBackground(null);
                mFormatChoose = mSdfChoose.format(new Date(Long.parseLong(mOnebeginDate)));
                requestNetWork(mFormatChoose, mFormatChoose);
                break;
            // Selecting today gives its slot the selected style instead of the current-day style;
            // tapping another day afterwards restores the current-day style.
            case R.id.rl_week_six:
                setChooseDay(new Date(Long.parseLong(mBeginDate)));
                mRb_week_six.setBackground(getResources().getDrawable(R.drawable.open_record_date_selectedbg));
                mRb_week_six.setTextColor(getResources().getColor(R.color.black));
                mRb_week_sun.setTextColor(getResources().getColor(R.color.white));
                mRb_week_one.setTextColor(getResources().getColor(R.color.white));
                mRb_week_two.setTextColor(getResources().getColor(R.color.white));
                mRb_week_three.setTextColor(getResources().getColor(R.color.white));
                mRb_week_four.setTextColor(getResources().getColor(R.color.white));
                mRb_week_five.setTextColor(getResources().getColor(R.color.white));
                mRb_week_sun.setBackground(null);
                mRb_week_one.setBackground(null);
                mRb_week_two.setBackground(null);
                mRb_week_three.setBackground(null);
                mRb_week_four.setBackground(null);
                mRb_week_five.setBackground(null);
                mFormatChoose = mSdfChoose.format(new Date(Long.parseLong(mBeginDate)));
                requestNetWork(mFormatChoose, mFormatChoose);
                break;
        }
    }

    /**
     * Maps a record's authType code to a label: 1 to 6 are password, fingerprint, temporary
     * password, QR code, Bluetooth and Bluetooth Cookie unlocking, and any other code, including
     * 0, gives an empty label.
     */
    private String getOpenLockType(int note) {
        return note == 1 ? "密码开锁" : note == 2 ? "指纹开锁" : note == 3 ? "临时密码开锁" : note == 4 ? "二维码开锁" : note == 5 ? "蓝牙开锁" : note == 6 ? "蓝牙Cookie开锁" : "";
    }

    /**
     * Holds one row's three text views so that recycled rows skip findViewById.
     */
    class ViewHolder {
        public TextView tv_record_home_name;
        public TextView tv_record_open_type;
        public TextView tv_record_open_time;
    }

    /**
     * List adapter for the joined records; the list it holds is the one built by
     * handleOpenLockRecordResponse, already ordered newest day first.
     */
    public class OpenLockRecordsAdapter extends ListBaseAdapter {

        private List<OkHttpModel> mOkHttpModels;

        /**
         * Keeps its own reference to the same list it passes to ListBaseAdapter, and getView reads
         * rows from that reference.
         */
        public OpenLockRecordsAdapter(List<OkHttpModel> responseData) {
            super(responseData);
            mOkHttpModels = responseData;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A new row is inflated and given a holder as its tag only when no recycled view is
            // offered; otherwise the holder stored in the tag is reused.
            if (convertView == null) {
                convertView = View.inflate(OpenLockRecordActivity.this, R.layout.open_lock_record_item, null);
                holder = new ViewHolder();
                convertView.setTag(holder);
                holder.tv_record_home_name = (TextView) convertView.findViewById(R.id.tv_record_home_name);
                holder.tv_record_open_type = (TextView) convertView.findViewById(R.id.tv_record_open_type);
                holder.tv_record_open_time = (TextView) convertView.findViewById(R.id.tv_record_open_time);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            OkHttpModel lockRecordsEntity = mOkHttpModels.get(position);
            // The title joins room number and name with a hyphen; for example room 301 and name
            // Door give 301-Door.
            holder.tv_record_home_name.setText(lockRecordsEntity.getRoomNum() + "-" + lockRecordsEntity.getName());
            int note = lockRecordsEntity.getAuthType();
            holder.tv_record_open_type.setText(getOpenLockType(note));
            // The time string is shown exactly as received, without formatting.
            holder.tv_record_open_time.setText(lockRecordsEntity.getOpTime());
            return convertView;
        }
    }

}
