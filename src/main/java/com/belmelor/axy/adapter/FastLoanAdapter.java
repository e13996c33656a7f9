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
 * Fast-loan topics: picture, name and, when given, the amount range; a tap is reported by position.
 */
public class FastLoanAdapter extends MyBaseAdapter<LazyCardEntityResponse.FastLoanBean, ListView> {

    /**
     * May stay null; taps are then ignored.
     */
    private OnItemClickListener mOnItemClickListener;

    public FastLoanAdapter(Context context, List<LazyCardEntityResponse.FastLoanBean> lists) {
        super(context, lists);
    }

    /**
     * Binds one topic and attaches a click listener that carries this row's position.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_fast_loan, null);
            holder.fastItemLL = (LinearLayout) convertView.findViewById(R.id.fastItemLL);
            holder.fastLogoIV = (ImageView) convertView.findViewById(R.id.fastLogoIV);
            holder.fastNameTV = (TextView) convertView.findViewById(R.id.fastNameTV);
            holder.fastAmountTV = (TextView) convertView.findViewById(R.id.fastAmountTV);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (lists != null) {
            LazyCardEntityResponse.FastLoanBean bean = lists.get(position);
            Glide.with(context).load(ConstantValue.BASE_URL + bean.img)
                    .placeholder(R.drawable.card_default).error(R.drawable.card_default).dontAnimate().into(holder.fastLogoIV);
            holder.fastNameTV.setText(bean.name + "");
            // The range shows only when both bounds are present, e.g. min 1000 and max 5000 read
            // "额度：1000-5000元".
            if (bean.amountmin != null && bean.amountmax != null) {
                holder.fastAmountTV.setVisibility(View.VISIBLE);
                holder.fastAmountTV.setText("额度：" + bean.amountmin + "-" + bean.amountmax + "元");
            } else {
                // Hidden, and made visible again above, so a recycled row never keeps another
                // topic's range.
                holder.fastAmountTV.setVisibility(View.GONE);
            }
            // A new listener on every bind makes a recycled row report its current position, not
            // the one it was first built for.
            holder.fastItemLL.setOnClickListener(new MyOnClickListener(position));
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
            // The listener is read at tap time, so one set after binding still receives taps.
            if (mOnItemClickListener != null) {
                mOnItemClickListener.OnItemTypeClick(position);
            }
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * Receives the position of the tapped row within the list.
     */
    public interface OnItemClickListener {
        void OnItemTypeClick(int position);
    }

    static class ViewHolder {
        LinearLayout fastItemLL;
        ImageView fastLogoIV;
        TextView fastNameTV;
        TextView fastAmountTV;
    }
}
