/*
 * Binds a list of view-record beans to ListView rows, showing each entry's logo, name, money text
 * and deadline text, and passes taps on a row to one registered listener. getView inflates a row
 * once, caches its child views in a ViewHolder kept as the row's tag, and refills them from lists
 * on every call. Each bind attaches a fresh click listener that carries that row's position.
 * updateList swaps the backing list and asks the list to redraw.
 */
package com.belmelor.axy.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belmelor.axy.R;
import com.belmelor.axy.base.MyBaseAdapter;
import com.belmelor.axy.bean.LazyCardEntityResponse;

import java.util.List;

/**
 * 访问记录
 */
@SuppressLint("SimpleDateFormat")
public class ScanRecordAdapter extends MyBaseAdapter<LazyCardEntityResponse.ViewRecordBean, ListView> {

    /**
     * Single receiver for row taps; it stays null until setOnItemClickListener is called, and
     * until then taps are ignored.
     */
    private OnItemClickListener mOnItemClickListener;

    public ScanRecordAdapter(Context context, List<LazyCardEntityResponse.ViewRecordBean> lists) {
        super(context, lists);
    }

    @Override
    public View getView(int position, View parentView, ViewGroup parent) {

        // 1、初始化
        ViewHolder holder;
        // 2、赋值操作
        if (parentView == null) {
            // A null view means no recycled row is available, so the layout is inflated and its
            // children are looked up once; a recycled row gets its holder back from the tag
            // instead.
            holder = new ViewHolder();
            parentView = View.inflate(context, R.layout.item_record_layout, null);
            holder.scanRecordLL = (LinearLayout) parentView.findViewById(R.id.scanRecordLL);
            holder.recordIV = (ImageView) parentView.findViewById(R.id.recordIV);
            holder.recordNameTV = (TextView) parentView.findViewById(R.id.recordNameTV);
            holder.borrowMoneyTV = (TextView) parentView.findViewById(R.id.borrowMoneyTV);
            holder.borrowDeadlineTV = (TextView) parentView.findViewById(R.id.borrowDeadlineTV);
            parentView.setTag(holder);
        } else {
            holder = (ViewHolder) parentView.getTag();
        }

        if (lists != null) {
            // The same bank drawable stands in while the logo loads and when loading fails, so a
            // recycled row does not keep its previous logo during the load.
            Glide.with(context).load(lists.get(position).logo).error(R.drawable.corner_bank).placeholder(R.drawable.corner_bank).into(holder.recordIV);
            // Appending an empty string turns the field into text; a null field shows as the word
            // null.
            holder.recordNameTV.setText(lists.get(position).name + "");
            holder.borrowMoneyTV.setText(lists.get(position).moneyStr + "");
            holder.borrowDeadlineTV.setText(lists.get(position).deadlineStr + "");

            // A new listener is set on every bind so that a recycled row reports its current
            // position, not the one it first showed.
            holder.scanRecordLL.setOnClickListener(new MyOnClickListener(position, holder));
        }

        return parentView;
    }

    class MyOnClickListener implements View.OnClickListener {

        private int position;
        private ScanRecordAdapter.ViewHolder mViewHolder;

        private MyOnClickListener(int position, ScanRecordAdapter.ViewHolder viewHolder) {
            this.position = position;
            mViewHolder = viewHolder;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.scanRecordLL:
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.OnItemTypeClick(position);
                    }

                    break;
            }
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener1) {
        mOnItemClickListener = onItemClickListener1;
    }

    // 创建Item 点击事件的接口
    public interface OnItemClickListener {
        void OnItemTypeClick(int position);
    }

    // 3、声明初始化
    static class ViewHolder {

        LinearLayout scanRecordLL;
        ImageView recordIV;
        TextView recordNameTV, borrowMoneyTV, borrowDeadlineTV;

    }

    /**
     * Keeps the given list itself rather than a copy, so later changes to that list show up on the
     * next redraw.
     */
    public void updateList(List<LazyCardEntityResponse.ViewRecordBean> databeans) {
        this.lists = databeans;
        notifyDataSetChanged();

    }


}
