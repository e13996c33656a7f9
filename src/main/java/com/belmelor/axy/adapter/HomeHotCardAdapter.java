/*
 * Binds a list of card entries into ListView rows, each showing the entry's image, name, main
 * reward text and applicant count. getView inflates the row layout only when no view is passed in,
 * and caches the child views in a ViewHolder kept as the view's tag, so recycled rows reuse them.
 * A tap on a row goes through MyOnClickListener to the optional OnItemClickListener, which
 * receives the row's position. updateList swaps in a new list and asks the list to redraw.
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
public class HomeHotCardAdapter extends MyBaseAdapter<LazyCardEntityResponse.CreditCardDetails, ListView> {

    /**
     * Receives row taps. It stays null until setOnItemClickListener is called, and while it is
     * null, taps are ignored.
     */
    private OnItemClickListener mOnItemClickListener;

    public HomeHotCardAdapter(Context context, List<LazyCardEntityResponse.CreditCardDetails> datas) {
        super(context, datas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a fresh row pays for inflation and the findViewById lookups. A recycled row gets
        // its holder back from the tag set below.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.activity_hot_card_item, null);
            holder.hotCardIV = (ImageView) convertView.findViewById(R.id.hotCardIV);
            holder.hotCardNameTV = (TextView) convertView.findViewById(R.id.hotCardNameTV);
            holder.hotCardDescriptionTV = (TextView) convertView.findViewById(R.id.hotCardDescriptionTV);
            holder.applyNumTV = (TextView) convertView.findViewById(R.id.applyNumTV);
            holder.hotCardItemLL = (LinearLayout) convertView.findViewById(R.id.hotCardItemLL);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // `lists` and `context` are inherited from MyBaseAdapter. With a null list, nothing in the
        // row is rebound.
        if (lists != null) {
            // The stored img is a relative path, so it is prefixed with BASE_URL. corner_bank is
            // shown while the image loads and if the load fails.
            Glide.with(context).load(ConstantValue.BASE_URL + lists.get(position).img).error(R.drawable.corner_bank).placeholder(R.drawable.corner_bank).into(holder.hotCardIV);
            holder.hotCardNameTV.setText(lists.get(position).name);
            holder.hotCardDescriptionTV.setText(lists.get(position).mainreward);
            // The count is shown after a fixed label.
            holder.applyNumTV.setText("申请人数：" + lists.get(position).applynum);
            // A new listener is attached on every bind, so the position it captures matches the
            // item this recycled row now shows.
            holder.hotCardItemLL.setOnClickListener(new MyOnClickListener(position, holder));
        }
        return convertView;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    class MyOnClickListener implements View.OnClickListener {
        private int position;
        private ViewHolder mViewHolder;

        private MyOnClickListener(int position, ViewHolder mViewHolder) {
            this.position = position;
            this.mViewHolder = mViewHolder;
        }

        @Override
        public void onClick(View view) {
            // This listener is attached only to hotCardItemLL, so that id is the only case
            // handled.
            switch (view.getId()) {
                case R.id.hotCardItemLL:
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.OnItemTypeClick(position);
                    }
                    break;
            }
        }
    }

    static class ViewHolder {
        ImageView hotCardIV;
        TextView hotCardNameTV;
        TextView hotCardDescriptionTV;
        TextView applyNumTV;
        LinearLayout hotCardItemLL;
    }

    public interface OnItemClickListener {

        void OnItemTypeClick(int pos);
    }

    /**
     * The given list reference replaces the inherited one without being copied.
     * notifyDataSetChanged makes the list call getView again for visible rows.
     */
    public void updateList(List<LazyCardEntityResponse.CreditCardDetails> datas) {
        this.lists = datas;
        notifyDataSetChanged();
    }
}
