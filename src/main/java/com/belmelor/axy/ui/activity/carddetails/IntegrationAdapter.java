/*
 * Shows groups of integral items, where each row has a title and a nested list filled by an
 * IntegrationSubAdapter. The adapter reports zero rows until updateListData(true) is called, so
 * callers expand or collapse the whole list by switching that flag. Each row's holder owns one
 * sub-adapter, which is refilled with the group's items every time the row is bound.
 */
package com.belmelor.axy.ui.activity.carddetails;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belmelor.axy.R;
import com.belmelor.axy.bean.LazyCardEntityResponse;
import com.belmelor.axy.view.listview.MyListView;

import java.util.List;

public class IntegrationAdapter extends BaseAdapter {

    private Context mContext;
    private List<LazyCardEntityResponse.IntegralItemDetails> mDataList;

    /**
     * False by default, so a new adapter shows nothing until it is expanded.
     */
    private boolean mIsSpread;

    public IntegrationAdapter(Context context, List<LazyCardEntityResponse.IntegralItemDetails> list){
        this.mContext = context;
        this.mDataList = list;
    }

    public void updateListData(boolean isSpread){
        this.mIsSpread = isSpread;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // When collapsed, the count is 0 whatever the data; when expanded, it is the list size, or
        // 0 for a null list, so 4 groups show 4 rows only after updateListData(true).
        return mIsSpread ? mDataList == null ? 0 : mDataList.size() : 0;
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
        IntegrationViewHolder mViewHolder;
        if(convertView == null){
            convertView = View.inflate(mContext, R.layout.integration_item_layout, null);
            mViewHolder = new IntegrationViewHolder(convertView);

            convertView.setTag(mViewHolder);
        }else{
            mViewHolder = (IntegrationViewHolder) convertView.getTag();
        }

        LazyCardEntityResponse.IntegralItemDetails integralInfo = mDataList.get(position);
        mViewHolder.mTitleView.setText(integralInfo.name);
        // The sub-adapter is given the current context and the group's items, then set on the
        // nested list again, which makes that list reload its rows for the recycled holder.
        mViewHolder.mSubAdapter.setListData(mContext, integralInfo.list);
        mViewHolder.mItemListView.setAdapter(mViewHolder.mSubAdapter);

        return convertView;
    }

    public class IntegrationViewHolder{

        private TextView mTitleView;
        private MyListView mItemListView;
        private IntegrationSubAdapter mSubAdapter;

        public IntegrationViewHolder(View view){
            // A null view leaves all three fields null.
            if(view != null){
                mTitleView = (TextView) view.findViewById(R.id.nameText);
                mItemListView = (MyListView) view.findViewById(R.id.itemSubListView);

                // Each holder gets one sub-adapter, which is reused for whatever group the
                // recycled row shows next.
                mSubAdapter = new IntegrationSubAdapter();
            }
        }
    }
}
