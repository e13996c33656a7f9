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
 * Hot activity banners: the banner picture with its name under it; a tap is reported by position.
 */
public class HotAdapter extends MyBaseAdapter<LazyCardEntityResponse.HomeBanner, ListView> {

    /**
     * May stay null; taps are then ignored.
     */
    private OnItemClickListener mOnItemClickListener;

    public HotAdapter(Context context, List<LazyCardEntityResponse.HomeBanner> lists) {
        super(context, lists);
    }

    /**
     * Binds one banner and attaches a click listener that carries this row's position.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_hot_banner, null);
            holder.hotItemLL = (LinearLayout) convertView.findViewById(R.id.hotItemLL);
            holder.hotBannerIV = (ImageView) convertView.findViewById(R.id.hotBannerIV);
            holder.hotNameTV = (TextView) convertView.findViewById(R.id.hotNameTV);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (lists != null) {
            // The image path is relative to BASE_URL; the default card shows while loading and on
            // failure, with no fade.
            Glide.with(context).load(ConstantValue.BASE_URL + lists.get(position).img)
                    .placeholder(R.drawable.card_default).error(R.drawable.card_default).dontAnimate().into(holder.hotBannerIV);
            holder.hotNameTV.setText(lists.get(position).name + "");
            // Replaced on every bind so a recycled row reports its current position.
            holder.hotItemLL.setOnClickListener(new MyOnClickListener(position));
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
        LinearLayout hotItemLL;
        ImageView hotBannerIV;
        TextView hotNameTV;
    }

    /**
     * Takes the given list as the shown one and redraws.
     */
    public void updateList(List<LazyCardEntityResponse.HomeBanner> databeans) {
        // The reference is stored, not copied; later changes the caller makes to that list show at
        // the next redraw, and a null list shows no rows.
        this.lists = databeans;
        notifyDataSetChanged();
    }
}
