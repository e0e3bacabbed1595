/*
 * Shows the permission applications of the user id stored under USER_INFO_ID for one apply status,
 * fetched page by page through ApiService.ApplyPermissionListRequest. onResume and each tab change
 * reset to page 1 and call initData, which clears the lists and calls requestNetWork. A successful
 * reply goes to handlerListResponse, which splits the page into status-1 rows and all other rows,
 * puts a title row before each section and joins both into mListApplyAll. initEvent then rebinds
 * the adapter and registers the tab, pull-to-refresh, load-more and item-click listeners, so those
 * act only after a first reply or failure. pageNumber, isLoadingMore, mSize and mSizeLast are
 * shared between the request, reply and listener code.
 */
package com.obnetor.lcok.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.obnetor.lcok.R;
import com.obnetor.lcok.cache.SPCache;
import com.obnetor.lcok.entity.ApplyListEntity;
import com.obnetor.lcok.event.LoginStateErroEvent;
import com.obnetor.lcok.service.ApiService;
import com.obnetor.lcok.utils.ApplyStateInfo;
import com.obnetor.lcok.utils.RetrofitClient;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.goldze.mvvmhabit.http.BaseResponse;
import me.goldze.mvvmhabit.utils.RxUtils;
import me.goldze.mvvmhabit.utils.ToastUtils;

import org.json.JSONObject;

import rx.functions.Action0;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class ApplyNewListActivity extends Activity implements RadioGroup.OnCheckedChangeListener {
    private ListView    mLv_applying;
    /**
     * Rows whose applyStatus is 1, led by the apply_new title row once non-empty; rows from later
     * pages are appended, so it grows across load-more pages.
     */
    private ArrayList<ApplyListEntity.ListBean> mListApplying;
    private ApplyingAdapter                     mApplyingAdapter;
    private ImageView                           mIv_finish;
    private XRefreshView                        mXRV_AllOrder;
    /**
     * Passed to XRefreshView.restoreLastRefreshTime in initEvent; stays -1 until the first
     * pull-to-refresh saves the view's own time.
     */
    private long   lastRefreshTime             = -1L;
    private boolean isRefresh                  = true;
    /**
     * Page sent with the next request; handlerListResponse overwrites it with the pageNum the
     * server reports.
     */
    private int    pageNumber                  = 1;
    /**
     * Request mode: -1 for a first page or refresh, 100 for load-more. Value 100 makes
     * handlerListResponse rebuild mListApplyAll from scratch and makes initEvent scroll to
     * mSizeLast.
     */
    private int    isLoadingMore               = -1;
    /**
     * Item count of the last page received; onLoadMore stops asking once it is below the page size
     * 10. It starts at 0, so a load-more before any reply finds no more data.
     */
    private int    mSize;
    /**
     * Row count of mListApplyAll just before a load-more request, used as the scroll target once
     * the reply is shown.
     */
    private int    mSizeLast;
    private       RadioGroup                   mContent_rg_tab;
    private       RelativeLayout               mRl_no_listdata;
    /**
     * Rows with any applyStatus other than 1, led by the apply_old title row once non-empty.
     */
    private       ArrayList<ApplyListEntity.ListBean> mListApplyOld;
    /**
     * The rows the list actually shows: mListApplying followed by mListApplyOld, rebuilt after
     * each reply.
     */
    private       ArrayList<ApplyListEntity.ListBean> mListApplyAll;
    /**
     * applyStatus sent to the server, set by the tabs in onCheckedChanged; it starts at 1, the
     * value mapped to rb_applying.
     */
    private       int                   mOrderState   = 1;
    /** The pending list requests, cancelled when the screen is destroyed. */
    private final CompositeSubscription mSubscriptions = new CompositeSubscription();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up its views.
        setContentView(R.layout.activity_apply_new_list);
        initView();
    }

    private void initView() {
        mLv_applying = (ListView) findViewById(R.id.lv_applying);
        mXRV_AllOrder = (XRefreshView) findViewById(R.id.refresh_ui);
        mIv_finish = (ImageView) findViewById(R.id.iv_finish);
        mContent_rg_tab = (RadioGroup) findViewById(R.id.content_rg_tab);
        mRl_no_listdata = (RelativeLayout) findViewById(R.id.rl_no_listdata);
        mIv_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               finish();
            }
        });
        // The lists are created once here and only cleared afterwards, so the adapter built in
        // initEvent keeps reading the same instances.
        mListApplying = new ArrayList<ApplyListEntity.ListBean>();
        mListApplyOld = new ArrayList<ApplyListEntity.ListBean>();
        mListApplyAll = new ArrayList<ApplyListEntity.ListBean>();
    }


    /**
     * Empties all three lists, then reloads the first page in refresh mode with page size 10.
     * onResume resets pageNumber to 1 before calling this.
     */
    private void initData() {
        mListApplying.clear();
        mListApplyOld.clear();
        mListApplyAll.clear();
        if (mApplyingAdapter != null) {
            mApplyingAdapter.notifyDataSetChanged();
        }
        isLoadingMore = -1;
        requestNetWork(pageNumber, 10,isLoadingMore,mOrderState);
    }

    /**
     * Posts one page request as a JSON string with pageNum, pageSize, userId (0 when none is
     * stored), systemFlag and applyStatus. The subscription is kept in mSubscriptions, and
     * isLoadingMore0 is carried into the reply so handlerListResponse knows whether it is a
     * load-more page.
     */
    private void requestNetWork(int pageNum, int pageSize, final int isLoadingMore0, int orderState) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("pageNum", pageNum);
        map.put("pageSize", pageSize);
        map.put("userId", SPCache.getInt("USER_INFO_ID", 0));
        map.put("systemFlag", "Android");
        map.put("applyStatus", orderState);
        JSONObject object = new JSONObject(map);
        mSubscriptions.add(RetrofitClient.getInstance().create(ApiService.class)
                .ApplyPermissionListRequest(object.toString())
                .compose(RxUtils.schedulersTransformer())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                    }
                }).subscribe(new Action1<BaseResponse<ApplyListEntity>>() {
            @Override
            public void call(BaseResponse<ApplyListEntity> response) {
                // Code 0 with data is merged as a page; code 0 with null data changes nothing and
                // does not call initEvent.
                if (response.getCode() == 0) {
                    if (response.getData() != null) {
                        handlerListResponse(response.getData(),isLoadingMore0);
                    }
                } else {
                    ToastUtils.showShort(response.getMsg());
                    // Codes 9999 and 9998 also post a LoginStateErroEvent carrying the code on the
                    // default EventBus.
                    if (response.getCode() == 9999 || response.getCode() == 9998) {
                        LoginStateErroEvent loginStateErroEvent = new LoginStateErroEvent();
                        loginStateErroEvent.setCode(response.getCode());
                        EventBus.getDefault().post(loginStateErroEvent);
                    }
                    // Rebinds with the unchanged lists so the empty view and the listeners are in
                    // place after an error reply.
                    initEvent();
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // A network or parsing failure shows a toast and logs, and the lists stay
                // unchanged; the listeners are still registered so the user can retry.
                ToastUtils.showShort("链接失败");
                throwable.printStackTrace();
                initEvent();
            }
        }));

    }

    /**
     * Merges one reply page into the section lists. Example: a first page of 10 items, 3 with
     * status 1, gives mListApplying = title + 3 = 4 rows, mListApplyOld = title + 7 = 8 rows and
     * mListApplyAll = 12 rows; a load-more page of 10 with 2 of status 1 then gives 6 and 16 rows,
     * and mListApplyAll is rebuilt to 22.
     */
    private void handlerListResponse(ApplyListEntity responseData, int isLoadingMore) {
        pageNumber = responseData.getPageNum();
        List<ApplyListEntity.ListBean> listBeen = responseData.getList();
        // A title row is a ListBean marked as title whose houseName is the apply_new text; the
        // adapter recognises title rows by that text alone.
        ApplyListEntity.ListBean listBean_new = new ApplyListEntity.ListBean();
        listBean_new.setHouseName(getString(R.string.apply_new));
        listBean_new.setTitle(true);
        boolean isAddNewtitle = false;
        int i;
        // Checks whether an earlier page already inserted the title, so appending a later page
        // does not add a second one.
        for (i = 0; i < mListApplying.size(); i++) {
            String houseName = mListApplying.get(i).getHouseName();
            if (houseName.equals(getString(R.string.apply_new))) {
                isAddNewtitle = true;
                break;
            }
        }
        for (i = 0; i < listBeen.size(); i++) {
            int status = listBeen.get(i).getApplyStatus();
            if (status == 1) {
                mListApplying.add(listBeen.get(i));
            }
        }
        // The title goes to index 0 only when the section has rows, so an empty section shows no
        // title.
        if (!isAddNewtitle && mListApplying.size() > 0) {
            mListApplying.add(0, listBean_new);
        }
        ApplyListEntity.ListBean listBean_old = new ApplyListEntity.ListBean();
        listBean_old.setHouseName(getString(R.string.apply_old));
        listBean_old.setTitle(true);
        boolean isAddtitle = false;
        for (i = 0; i < mListApplyOld.size(); i++) {
            String houseName = mListApplyOld.get(i).getHouseName();
            if (houseName.equals(getString(R.string.apply_old))) {
                isAddtitle = true;
                break;
            }
        }
        for (i = 0; i < listBeen.size(); i++) {
            int status = listBeen.get(i).getApplyStatus();
            if (status != 1) {
                mListApplyOld.add(listBeen.get(i));
            }
        }
        if (!isAddtitle && mListApplyOld.size() > 0) {
            mListApplyOld.add(0, listBean_old);
        }

        // On load-more both sections have grown in place, so mListApplyAll is cleared and rebuilt
        // to keep the order pending rows, then other rows. In refresh mode initData or onRefresh
        // already cleared every list, so appending gives the same result.
        if (isLoadingMore == 100) {
            mListApplyAll.clear();
            mListApplyAll.addAll(mListApplying);
            mListApplyAll.addAll(mListApplyOld);
        } else {
            mListApplyAll.addAll(mListApplying);
            mListApplyAll.addAll(mListApplyOld);

        }
        // Size of this reply's page, compared with 10 by onLoadMore.
        mSize = responseData.getList().size();
        initEvent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every return to the screen reloads from the first page, including the return from the
        // detail screen opened by an item click.
        pageNumber = 1;
        initData();
    }

    /**
     * Runs after every response and every failed request. It rebinds the adapter, toggles the
     * empty view and registers all listeners again.
     */
    private void initEvent() {

        if (mApplyingAdapter != null) {
            mApplyingAdapter.notifyDataSetChanged();
        } else {
            mApplyingAdapter = new ApplyingAdapter(this, mListApplyAll);
            mApplyingAdapter.notifyDataSetChanged();
        }
        mLv_applying.setAdapter(mApplyingAdapter);
        if (mListApplyAll != null && mListApplyAll.size() > 0)
            mRl_no_listdata.setVisibility(View.GONE);
        else
            mRl_no_listdata.setVisibility(View.VISIBLE);


        // After a load-more reply, scrolls to the row count recorded before the request.
        if (isLoadingMore == 100 ) {
            mLv_applying.setSelected(true);
            if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO) {
                mLv_applying.smoothScrollToPosition(mSizeLast);
            } else {
                mLv_applying.setSelection(mSizeLast);
            }
            mLv_applying.setSelection(mSizeLast);
            mLv_applying.smoothScrollToPosition(mSizeLast);
        }

        // Tab changes are handled only after the first request has answered, because the listener
        // is registered here.
        mContent_rg_tab.setOnCheckedChangeListener(this);

        // Pull-to-load is enabled, and neither refresh nor load-more starts by itself; these
        // settings are applied again on every initEvent call.
        mXRV_AllOrder.setAutoRefresh(false);
        mXRV_AllOrder.setPullLoadEnable(true);
        mXRV_AllOrder.setPinnedTime(1000);
        mXRV_AllOrder.setAutoLoadMore(false);
        mXRV_AllOrder.restoreLastRefreshTime(lastRefreshTime);

        mXRV_AllOrder.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                // Clears all rows and requests page 1 in refresh mode; stopRefresh is called right
                // away, not when the reply arrives.
                mXRV_AllOrder.setLoadComplete(false);
                lastRefreshTime = mXRV_AllOrder.getLastRefreshTime();
                isRefresh = true;
                isLoadingMore = -1;
                pageNumber = 1;
                mListApplyAll.clear();
                mListApplying.clear();
                mListApplyOld.clear();
                mApplyingAdapter.notifyDataSetChanged();
                requestNetWork(pageNumber, 10,isLoadingMore,mOrderState);
                mXRV_AllOrder.stopRefresh();

            }

            @Override
            public void onLoadMore(boolean isSilence) {
                mXRV_AllOrder.stopLoadMore(true);
                // Load-more is requested only when the last reply filled a whole page of 10; for
                // example, a last page of 7 items shows the no-more-data toast instead.
                if (10 > mSize) {
                    ToastUtils.showLong("没有更多数据了！");
                } else {
                    pageNumber++;
                    // Mode 100 makes the reply rebuild mListApplyAll and scroll to mSizeLast.
                    isLoadingMore = 100;
                    mSizeLast = mListApplyAll.size();
                    requestNetWork(pageNumber, 10,isLoadingMore,mOrderState);
                    mXRV_AllOrder.stopLoadMore();
                }
            }
        });

        mLv_applying.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ApplyNewListActivity.this, ApplyItemDetailActivity.class);
                // position indexes mListApplyAll, which also holds title rows; title rows never
                // get an id set, and any row with id 0 opens nothing.
                int id1 = mListApplyAll.get(position).getId();
                if (id1 == 0)
                    return;
                intent.putExtra("apply_permission_id",mListApplyAll.get(position).getId());
                startActivity(intent);
            }
        });

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Tab ids map to applyStatus 1, 2, 4 and 3; an unknown id keeps the current status but
        // still reloads page 1.
        switch (checkedId) {
           case R.id.rb_applying:
                mOrderState = 1;
                break;
            case R.id.rb_using:
                mOrderState = 2;
                break;
            case R.id.rb_refused:
                mOrderState = 4;
                break;
            case R.id.rb_end:
                mOrderState = 3;
                break;
            default:
                break;
        }
        pageNumber = 1;
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending requests are cancelled before the fields are nulled, so no reply callback runs
        // against the nulled lists and views.
        mSubscriptions.unsubscribe();
        mLv_applying = null;
        mListApplying = null;
        mListApplyAll =null;
        mListApplyOld =null;
        mXRV_AllOrder = null;
        mApplyingAdapter = null;
        mIv_finish = null;
    }


    /**
     * Shows mListApplyAll with two row layouts, data rows and section title rows. Its count and
     * items come from the activity's mListApplyAll field, not from the list passed to the
     * constructor.
     */
    class ApplyingAdapter extends BaseAdapter {
        private List<ApplyListEntity.ListBean> mListBeen;
        private static final int typeOne = 0x000;//这里代表你的一种布局样式
        private static final int typeTwo = 0x001;//这里代表你的另一种布局样式

        public ApplyingAdapter(Context context, List<ApplyListEntity.ListBean> datas) {
            mListBeen = datas;
        }
        public ApplyingAdapter(){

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
        public int getItemViewType(int position) {
            // A row is a title when its houseName equals either title text, which is how
            // handlerListResponse builds title rows.
            String houseName = mListApplyAll.get(position).getHouseName();
            if (houseName.equals(getString(R.string.apply_old)) || houseName.equals(getString(R.string.apply_new))) {
                return typeTwo;
            } else {
                return typeOne;
            }
        }

        @Override
        public int getViewTypeCount() {
            // BaseAdapter reports 1 type by default, so this returns 2, matching typeOne and
            // typeTwo.
            return super.getViewTypeCount() + 1;//这里+1，对应上面两个常量的类型
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            ViewHolderTitle holder_title = null;
            int type = getItemViewType(position);
            //无convertView，需要new出各个控件
            if (convertView == null) {
                //按当前所需的样式，确定new的布局
                switch (type) {
                    case typeOne:
                        convertView = View.inflate(ApplyNewListActivity.this, R.layout.item_applying_new, null);
                        holder = new ViewHolder();
                        convertView.setTag(holder);
                        holder.tv_list_houseName = (TextView) convertView.findViewById(R.id.tv_list_houseName);
                        holder.openlock_style = (TextView) convertView.findViewById(R.id.openlock_style);
                        holder.tv_applystate = (TextView) convertView.findViewById(R.id.tv_applystate);
                        convertView.setTag(holder);
                        break;
                    case typeTwo:
                        convertView = View.inflate(ApplyNewListActivity.this, R.layout.item_one_title, null);
                        holder_title = new ViewHolderTitle();
                        convertView.setTag(holder_title);
                        holder_title.tv_old_title = (TextView) convertView.findViewById(R.id.tv_old_title);
                        holder_title.view = convertView.findViewById(R.id.view);
                        convertView.setTag(holder_title);
                        // The divider view is hidden at position 0 or when the pending section has
                        // at least two rows (title plus one item); its visibility is set only when
                        // the view is inflated.
                        if (position == 0 || mListApplying.size() >= 2)
                            holder_title.view.setVisibility(View.GONE);
                        else
                            holder_title.view.setVisibility(View.VISIBLE);
                        break;
                }
            }
            //有convertView，按样式，取得不同的布局，进行转型
            switch (type) {
                case typeOne:
                    holder = (ViewHolder) convertView.getTag();
                    holder.tv_list_houseName.setText(mListApplyAll.get(position).getHouseName()+" "+mListApplyAll.get(position).getRoomNum());
                    // Statuses 1, 2 and 3 pick a text color; any other status keeps the color the
                    // view already had.
                    switch (mListApplyAll.get(position).getApplyStatus()){
                        case 1:
                             holder.tv_applystate.setTextColor(getResources().getColor(R.color.color_apply_state_applying));
                             break;
                        case 2:
                            holder.tv_applystate.setTextColor(getResources().getColor(R.color.color_apply_state_using));
                            break;
                        case 3:
                            holder.tv_applystate.setTextColor(getResources().getColor(R.color.color_apply_state_end));
                            break;
                    }
                    // The lock type label comes from ApplyStateInfo.OpenLockType for the row's
                    // pwdType.
                    holder.openlock_style.setText(ApplyStateInfo.OpenLockType(mListApplyAll.get(position).getPwdType()));
                    break;
                case typeTwo:
                    holder_title = (ViewHolderTitle) convertView.getTag();
                    holder_title.tv_old_title.setText(mListApplyAll.get(position).getHouseName());

                    break;
            }
            return convertView;
        }
    }

    /**
     * Holds a data row's views so they are looked up only when the row is inflated.
     */
    class ViewHolder {
        ImageView itemImg;
        TextView tv_list_houseName;
        TextView openlock_style;
        TextView tv_applystate;
        public TextView tv_old_title;
    }
    /**
     * Holds a title row's text and the divider view whose visibility getView sets.
     */
    class ViewHolderTitle{
        public View     view;
        public TextView tv_old_title;
    }
}
