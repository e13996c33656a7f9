package com.belmelor.axy.ui.activity.borrowfaq;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belmelor.axy.R;
import com.belmelor.axy.bean.LazyCardEntityResponse;
import com.belmelor.axy.utils.StringUtils;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 * Loan FAQ list: title, short content and publish date per row. Taps go through the list's own
 * item click listener.
 */
public class BorrowFagAdapter extends BaseAdapter {

    private Context mContext;
    private List<LazyCardEntityResponse.BorrowFaqDetails> mDataList;
    /**
     * One formatter per adapter; it is only used from getView on the main thread, since
     * SimpleDateFormat is not thread-safe.
     */
    private SimpleDateFormat mFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

    public BorrowFagAdapter(Context context, List<LazyCardEntityResponse.BorrowFaqDetails> list) {
        this.mContext = context;
        this.mDataList = list;
    }

    @Override
    public int getCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.borrow_faq_item_layout, null);
            holder = new ViewHolder();
            holder.mTitleText = (TextView) convertView.findViewById(R.id.faqTitleText);
            holder.mContentText = (TextView) convertView.findViewById(R.id.faqContentText);
            holder.mTimeText = (TextView) convertView.findViewById(R.id.faqTimeText);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Title is set without a check, so a null title shows an empty line.
        LazyCardEntityResponse.BorrowFaqDetails details = mDataList.get(position);
        holder.mTitleText.setText(details.title);
        // Visibility is set in both branches because a recycled row may still carry the state of
        // another item.
        if (StringUtils.isEmpty(details.content)) {
            holder.mContentText.setVisibility(View.GONE);
        } else {
            holder.mContentText.setVisibility(View.VISIBLE);
            holder.mContentText.setText(details.content);
        }
        // createtime is epoch milliseconds; 0 means the server sent none.
        if (details.createtime > 0) {
            holder.mTimeText.setVisibility(View.VISIBLE);
            // format accepts a Number as milliseconds; the date comes out in the device's time
            // zone.
            holder.mTimeText.setText(mFormatter.format(details.createtime));
        } else {
            holder.mTimeText.setVisibility(View.GONE);
        }
        return convertView;
    }

    static class ViewHolder {
        TextView mTitleText;
        TextView mContentText;
        TextView mTimeText;
    }
}
