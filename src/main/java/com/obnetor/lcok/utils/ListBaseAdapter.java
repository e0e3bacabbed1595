/*
 * Supplies count, item and id from a list given at construction; a null list counts as empty, and
 * each item's id is its position.
 */
package com.obnetor.lcok.utils;

import android.widget.BaseAdapter;

import java.util.List;

/**
 * 以 List 为数据的 BaseAdapter, 子类只需实现 getView。
 */
public abstract class ListBaseAdapter extends BaseAdapter {

    protected List<?> mList;

    public ListBaseAdapter(List<?> list) {
        mList = list;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
