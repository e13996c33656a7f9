package com.belmelor.axy.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belmelor.axy.R;
import com.belmelor.axy.base.MyBaseAdapter;
import com.belmelor.axy.bean.LazyCardEntityResponse;
import com.belmelor.axy.common.ConstantValue;
import com.belmelor.axy.utils.SharedPreferencesUtils;

import java.util.List;

@SuppressLint("SimpleDateFormat")
public class ApplyProgressAdapter extends MyBaseAdapter<LazyCardEntityResponse.BankItem, ListView> {

    /**
     * Optional; clicks are ignored while it is null.
     */
    private OnItmClickListener mOnItemClickListener;

    public ApplyProgressAdapter(Context context, List<LazyCardEntityResponse.BankItem> datas) {
        super(context, datas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.apply_progress_item, null);
            holder.bankIV = (ImageView) convertView.findViewById(R.id.bankIV);
            holder.bankNameTV = (TextView) convertView.findViewById(R.id.bankNameTV);
            holder.ifRecentTV = (TextView) convertView.findViewById(R.id.ifRecentTV);
            holder.itemRL = (RelativeLayout) convertView.findViewById(R.id.itemRL);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Reset first so a recycled row never carries over the recent label when the data check
        // below fails.
        holder.ifRecentTV.setVisibility(View.GONE);

        // A null item leaves the row with its recycled image, name and listener.
        if (lists != null && lists.get(position) != null) {
            // The logo is a path appended to the base URL.
            Glide.with(context).load(ConstantValue.BASE_URL + lists.get(position).logo).into(holder.bankIV);
            holder.bankNameTV.setText(lists.get(position).name);

            // Only the first row can show the recent label, and only when the stored flag is true;
            // the flag defaults to false.
            if (SharedPreferencesUtils.getboolean(context, "ifShowRecent", false/*默认不显示*/)) {
                if (position == 0) {
                    //显示最近申请
                    holder.ifRecentTV.setVisibility(View.VISIBLE);
                } else {
                    holder.ifRecentTV.setVisibility(View.GONE);
                }
            } else {
                //不显示最近申请
                holder.ifRecentTV.setVisibility(View.GONE);
            }
            // A new listener per bind captures this row's position.
            holder.itemRL.setOnClickListener(new MyOnClickListener(position, holder));
        }
        return convertView;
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
            // Only the item layout is bound to this listener, so the switch always matches it.
            switch (view.getId()) {
                case R.id.itemRL:
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.OnItmClickListener(position);
                    }
                    break;
            }
        }
    }

    public void setOnItemClickListener(OnItmClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public interface OnItmClickListener {
        void OnItmClickListener(int position);
    }

    /**
     * Replaces the list reference rather than copying it, so the caller's list is shared
     * afterwards.
     */
    public void updateList(List<LazyCardEntityResponse.BankItem> datas) {
        this.lists = datas;
        this.notifyDataSetChanged();
    }

    static class ViewHolder {
        ImageView bankIV;
        TextView bankNameTV;
        TextView ifRecentTV;
        RelativeLayout itemRL;
    }
}
