package com.belmelor.axy.base;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Base for the list and grid adapters: holds the context and the rows (lists), and answers the
 * count and item questions from them. T is the row type, Q the kind of view the adapter feeds
 * (ListView, GridView), for the reader only. Subclasses write getView.
 */
public abstract class MyBaseAdapter<T, Q> extends BaseAdapter {

    protected Context context;
    /**
     * May be null; getCount then reports 0 and the subclasses skip binding.
     */
    protected List<T> lists;

    public MyBaseAdapter(Context context, List<T> lists) {
        this.context = context;
        this.lists = lists;
    }

    /**
     * 0 while the list is null.
     */
    @Override
    public int getCount() {
        return lists == null ? 0 : lists.size();
    }

    @Override
    public Object getItem(int position) {
        return lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids follow the position and not the item when rows are added
        // or removed.
        return position;
    }
}
