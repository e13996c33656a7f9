package com.belmelor.axy.ui.activity.carddetails;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belmelor.axy.R;

import java.util.List;

/**
 * Entries of one points group, one line each. IntegrationAdapter keeps one per row holder and
 * hands it the row's list with setListData before attaching it again.
 */
public class IntegrationSubAdapter extends BaseAdapter {

    private Context mContext;
    private List<String> mDataList;

    /**
     * The context arrives with the data. getCount is 0 until this is called, so getView never runs
     * without a context.
     */
    public void setListData(Context context, List<String> list) {
        this.mContext = context;
        this.mDataList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        // Throws when no list has been set.
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView mItemText;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.integration_sub_item_layout, null);
            mItemText = (TextView) convertView.findViewById(R.id.integrationSubText);
            // The tag is the TextView itself, not a holder object.
            convertView.setTag(mItemText);
        } else {
            mItemText = (TextView) convertView.getTag();
        }
        mItemText.setText(mDataList.get(position));
        return convertView;
    }
}
