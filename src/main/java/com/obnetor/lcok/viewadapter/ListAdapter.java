/*
 * Keeps its data in a list that is never null and serves count, items and position ids from it for
 * the getView of subclasses.
 */
package com.obnetor.lcok.viewadapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 以 List 为数据的列表适配器, 子类实现 getView (如一键开锁弹窗的房间列表 item_my_locks_layout)。
 */
public abstract class ListAdapter<T> extends BaseAdapter {

    protected Context mContext;
    protected List<T> mList = new ArrayList<>();

    public ListAdapter(Context context) {
        mContext = context;
    }

    public void setList(List<T> list) {
        // Replaces the list without notifying the view, so a call to notifyDataSetChanged is
        // needed to redraw; null becomes an empty list.
        mList = list == null ? new ArrayList<T>() : list;
    }

    public List<T> getList() {
        return mList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public T getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
