/*
 * Backs a filter list whose rows can be card levels, card organizations or card types, all held in
 * one list of Object. getCount reports zero until updateListData(true) expands the list, so
 * nothing shows while it is collapsed. getView reuses rows through a holder and picks the row
 * title and selected styling by the item's runtime class. It also stores the item on the row
 * layout, so a click passes the position and item to the registered listener and, when the context
 * is the bank home page activity, to that activity too.
 */
package com.belmelor.axy.ui.activity.bankpage;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belmelor.axy.R;
import com.belmelor.axy.bean.LazyCardEntityResponse;

import java.util.List;

/**
 * 文件描述：银行详情页面信用卡列表过滤相关的Adapter
 */

public class DecBankHomePageFilterAdapter extends BaseAdapter {

    private Context mContext;
    private List<Object> mDataList;

    private OnFilterListItemClickListener mListener;

    /**
     * Collapsed by default, so the list shows no rows until updateListData(true) is called.
     */
    private boolean mIsSpread = false;

    public DecBankHomePageFilterAdapter(Context mContext, List<Object> mDataList) {

        this.mContext = mContext;
        this.mDataList = mDataList;

    }

    /**
     * Only the expanded flag changes here; the redraw also picks up any changes made meanwhile to
     * the shared data list.
     */
    public void updateListData(boolean isSpread) {

        this.mIsSpread = isSpread;
        notifyDataSetChanged();

    }

    @Override
    public int getCount() {
        // Returns zero when collapsed or when the list is null; for example, three items give 0
        // while collapsed and 3 once expanded.
        return mIsSpread && mDataList != null ? mDataList.size() : 0;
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
    public View getView(final int position, View convertView, ViewGroup parent) {

        FilterViewHolder mViewHolder;

        // Only new rows are inflated and given a holder; recycled rows get their holder back from
        // the view tag.
        if (convertView == null) {

            convertView = View.inflate(mContext, R.layout.dec_bank_home_page_filter_item_layout, null);
            mViewHolder = new FilterViewHolder(convertView);
            convertView.setTag(mViewHolder);

        } else {

            mViewHolder = (FilterViewHolder) convertView.getTag();

        }

        Object itemDetails = mDataList.get(position);

        // The branch is chosen by the item's runtime class; an item matching none of the three
        // classes keeps the title and colour left on the recycled row.
        if (itemDetails.getClass().isAssignableFrom(LazyCardEntityResponse.CardLevelDetails.class)) {

            LazyCardEntityResponse.CardLevelDetails mLevelDetails = (LazyCardEntityResponse.CardLevelDetails) itemDetails;

            if (mLevelDetails != null) {

                mViewHolder.mItemTitle.setText(mLevelDetails.name);

                setItemView(mViewHolder, mLevelDetails.isSelected);

            }

        } else if (itemDetails.getClass().isAssignableFrom(LazyCardEntityResponse.CreditCardOrganizationDetails.class)) {

            LazyCardEntityResponse.CreditCardOrganizationDetails mOrgDetails = (LazyCardEntityResponse.CreditCardOrganizationDetails) itemDetails;

            if (mOrgDetails != null) {

                mViewHolder.mItemTitle.setText(mOrgDetails.name);

                setItemView(mViewHolder, mOrgDetails.isSelected);

            }

        } else if (itemDetails.getClass().isAssignableFrom(LazyCardEntityResponse.CreditCardTypeDetails.class)) {

            LazyCardEntityResponse.CreditCardTypeDetails mTypeDetails = (LazyCardEntityResponse.CreditCardTypeDetails) itemDetails;

            if (mTypeDetails != null) {

                mViewHolder.mItemTitle.setText(mTypeDetails.name);

                setItemView(mViewHolder, mTypeDetails.isSelected);

            }

        }

        // The item travels on the layout's tag, so the click handler reads it from the clicked
        // view instead of looking it up in the list again.
        mViewHolder.mItemLayout.setTag(itemDetails);
        mViewHolder.mItemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mListener != null) {

                    mListener.onFilterItemClick(v, position, v.getTag());

                }

                // The host activity is notified in addition to mListener, so when both are present
                // each click reaches both.
                if (((DecBankHomePageActivity) mContext) instanceof OnFilterListItemClickListener) {

                    ((DecBankHomePageActivity) mContext).onFilterItemClick(v, position, v.getTag());

                }

            }
        });

        return convertView;

    }

    /**
     * A selected row gets the title-bar colour and a visible arrow; an unselected row gets the
     * other colour and an INVISIBLE arrow, which keeps the arrow's space so titles stay aligned.
     */
    private void setItemView(FilterViewHolder viewHolder, boolean isSelected) {

        if (viewHolder != null) {

            if (isSelected) {

                viewHolder.mItemTitle.setTextColor(mContext.getResources().getColor(R.color.titleBarColor));
                viewHolder.mItemArrow.setVisibility(View.VISIBLE);

            } else {

                viewHolder.mItemTitle.setTextColor(mContext.getResources().getColor(R.color.integral_color));
                viewHolder.mItemArrow.setVisibility(View.INVISIBLE);

            }

        }

    }

    /**
     * Caches the row's layout, title and arrow views so getView does not search the view tree on
     * every bind.
     */
    public class FilterViewHolder {

        private LinearLayout mItemLayout;

        private TextView mItemTitle;

        private ImageView mItemArrow;

        public FilterViewHolder(View itemView) {

            mItemLayout = (LinearLayout) itemView.findViewById(R.id.itemChildLayout);
            mItemTitle = (TextView) itemView.findViewById(R.id.itemTitle);
            mItemArrow = (ImageView) itemView.findViewById(R.id.itemArrow);

        }

    }


    public void setOnFilterListItemClickListener(OnFilterListItemClickListener listener) {

        this.mListener = listener;

    }

    /**
     * Receives the clicked view, its position, and the item stored in that view's tag.
     */
    public interface OnFilterListItemClickListener {

        void onFilterItemClick(View view, int position, Object details);

    }

}
