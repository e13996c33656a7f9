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
 * "Try another" list of the retention dialog: logo, name and amount range per loan, and a tap on
 * the row or its try button is reported by position.
 */
public class RecommendTryAdapter extends MyBaseAdapter<LazyCardEntityResponse.BorrowDetails, ListView> {

    /**
     * May stay null; taps on the row and on its button are then ignored.
     */
    private OnItemClickListener mOnItemClickListener;

    public RecommendTryAdapter(Context context, List<LazyCardEntityResponse.BorrowDetails> lists) {
        super(context, lists);
    }

    /**
     * Binds one loan and gives the row and its try button the same position-carrying listener.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_recommend_try, null);
            holder.tryItemLL = (LinearLayout) convertView.findViewById(R.id.tryItemLL);
            holder.tryLogoIV = (ImageView) convertView.findViewById(R.id.tryLogoIV);
            holder.tryNameTV = (TextView) convertView.findViewById(R.id.tryNameTV);
            holder.tryAmountTV = (TextView) convertView.findViewById(R.id.tryAmountTV);
            holder.tryNowTV = (TextView) convertView.findViewById(R.id.tryNowTV);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (lists != null) {
            LazyCardEntityResponse.BorrowDetails details = lists.get(position);
            Glide.with(context).load(ConstantValue.BASE_URL + details.img)
                    .placeholder(R.drawable.card_default).error(R.drawable.card_default).dontAnimate().into(holder.tryLogoIV);
            holder.tryNameTV.setText(details.name + "");
            // The range shows only when both bounds are present, e.g. min 500 and max 3000 read
            // "额度：500-3000元".
            if (details.amountmin != null && details.amountmax != null) {
                holder.tryAmountTV.setText("额度：" + details.amountmin + "-" + details.amountmax + "元");
            } else {
                // Cleared rather than hidden, so a recycled row drops the previous loan's range
                // while keeping its place.
                holder.tryAmountTV.setText("");
            }
            // One listener shared by both views, so a tap on either reports the same position.
            MyOnClickListener listener = new MyOnClickListener(position);
            holder.tryItemLL.setOnClickListener(listener);
            holder.tryNowTV.setOnClickListener(listener);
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
        LinearLayout tryItemLL;
        ImageView tryLogoIV;
        TextView tryNameTV;
        TextView tryAmountTV;
        TextView tryNowTV;
    }
}
