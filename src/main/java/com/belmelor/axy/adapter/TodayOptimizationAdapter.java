/*
 * Fills ListView rows with reward details, one image plus a title and a description per entry, and
 * passes row taps to a registered listener. Rows are inflated once and their child views cached in
 * a ViewHolder stored as the row's tag. Each getView call then rebinds the holder from lists at
 * that position and attaches a new click listener that holds the position. updateList replaces the
 * data and triggers a redraw.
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
import com.belmelor.axy.common.ConstantValue;

import java.util.List;

@SuppressLint("SimpleDateFormat")
public class TodayOptimizationAdapter extends MyBaseAdapter<LazyCardEntityResponse.OptimizationRewardDetail, ListView> {

    /**
     * Null until set; while it is null, row taps do nothing.
     */
    private OnItemClickListener mOnItemClickListener;

    public TodayOptimizationAdapter(Context context, List<LazyCardEntityResponse.OptimizationRewardDetail> lists) {
        super(context, lists);
    }

    @Override
    public View getView(int position, View parentView, ViewGroup parent) {

        // 1、初始化
        ViewHolder holder;
        // 2、赋值操作
        if (parentView == null) {
            holder = new ViewHolder();
            parentView = View.inflate(context, R.layout.today_optimization_listview_item, null);
            holder.todayIV = (ImageView) parentView.findViewById(R.id.todayIV);
            holder.todayTitleTV = (TextView) parentView.findViewById(R.id.todayTitleTV);
            holder.todayDecTV = (TextView) parentView.findViewById(R.id.todayDecTV);
            holder.itemLL = (LinearLayout) parentView.findViewById(R.id.itemLL);
            parentView.setTag(holder);
        } else {
            holder = (ViewHolder) parentView.getTag();
        }
        if (lists != null) {
            // img is treated as a path relative to ConstantValue.BASE_URL, and the joined string
            // is the address loaded; dontAnimate drops Glide's fade-in, so a recycled row switches
            // image at once.
            Glide.with(context).load(ConstantValue.BASE_URL + lists.get(position).img).dontAnimate().into(holder.todayIV);
            holder.todayTitleTV.setText(lists.get(position).title);
            holder.todayDecTV.setText(lists.get(position).description);

            // Only the itemLL layout gets this listener, so the switch in onClick matches just
            // that id; the position captured here is what OnItemTypeClick receives.
            holder.itemLL.setOnClickListener(new MyOnClickListener(position, holder));
        }

        return parentView;
    }

    class MyOnClickListener implements View.OnClickListener {

        private int position;
        private ViewHolder mViewHolder;

        private MyOnClickListener(int position, ViewHolder viewHolder) {
            this.position = position;
            mViewHolder = viewHolder;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.itemLL:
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

        ImageView todayIV;
        TextView todayTitleTV, todayDecTV;
        LinearLayout itemLL;

    }

    /**
     * Holds the passed list by reference and makes the attached view redraw every row from it.
     */
    public void updateList(List<LazyCardEntityResponse.OptimizationRewardDetail> databeans) {
        this.lists = databeans;
        notifyDataSetChanged();
    }
}
