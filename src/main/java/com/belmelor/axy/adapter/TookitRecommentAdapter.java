package com.belmelor.axy.adapter;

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

/**
 * Recommended loans of the toolbox screen: logo and name per row; a tap is reported by position.
 */
public class TookitRecommentAdapter extends MyBaseAdapter<LazyCardEntityResponse.HotLoanBean, ListView> {

    /**
     * May stay null; taps are then ignored.
     */
    private OnItemClickListener mOnItemClickListener;

    public TookitRecommentAdapter(Context context, List<LazyCardEntityResponse.HotLoanBean> lists) {
        super(context, lists);
    }

    /**
     * Binds one loan and attaches a click listener that carries this row's position.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_tookit_recomment, null);
            holder.tookitItemLL = (LinearLayout) convertView.findViewById(R.id.tookitItemLL);
            holder.tookitLogoIV = (ImageView) convertView.findViewById(R.id.tookitLogoIV);
            holder.tookitNameTV = (TextView) convertView.findViewById(R.id.tookitNameTV);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (lists != null) {
            // The logo path is relative to BASE_URL; the default card shows while loading and on
            // failure, with no fade.
            Glide.with(context).load(ConstantValue.BASE_URL + lists.get(position).img)
                    .placeholder(R.drawable.card_default).error(R.drawable.card_default).dontAnimate().into(holder.tookitLogoIV);
            holder.tookitNameTV.setText(lists.get(position).name + "");
            // Replaced on every bind so a recycled row reports its current position.
            holder.tookitItemLL.setOnClickListener(new MyOnClickListener(position));
        }
        return convertView;
    }

    class MyOnClickListener implements View.OnClickListener {
        private int position;

        private MyOnClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Read at tap time, so a listener set after binding still receives taps.
            if (mOnItemClickListener != null) {
                mOnItemClickListener.OnItemTypeClick(position);
            }
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void OnItemTypeClick(int position);
    }

    static class ViewHolder {
        LinearLayout tookitItemLL;
        ImageView tookitLogoIV;
        TextView tookitNameTV;
    }

    /**
     * Takes the given list as the shown one and redraws.
     */
    public void updateList(List<LazyCardEntityResponse.HotLoanBean> databeans) {
        // The reference is stored, not copied; later changes the caller makes to that list show at
        // the next redraw.
        this.lists = databeans;
        notifyDataSetChanged();
    }
}
