/*
 * Shows a collapsible list of filter options, each row a title plus an arrow, where the items are
 * records of several types from the same response class mixed in one list of Object. The row count
 * stays zero until updateListData(true) opens the list, and updateListData(false) empties it again
 * without touching the data. getView picks a branch by the item's runtime class, copies its name
 * into the title and lets setItemView colour the row from the item's isSelected flag. A tap
 * reaches the listener set on the adapter and, for two activity types that implement the listener
 * interface, the hosting activity directly, each time with the view, the position and the tapped
 * item.
 */
package com.belmelor.axy.ui.activity.selectcardcenter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belmelor.axy.R;
import com.belmelor.axy.bean.LazyCardEntityResponse;
import com.belmelor.axy.ui.activity.MainActivity;
import com.belmelor.axy.ui.activity.cardbag.BindCardRewardActivity;

import java.util.List;

public class SelectCardFilterAdapter extends BaseAdapter {

    /**
     * Same list reference the caller passed; isSelected is read from its items on every bind, so
     * changing a flag and then calling updateListData is enough to recolour rows.
     */
    private List<Object> mDataList;

    private Context mContext;

    /**
     * Starts false, so a new adapter reports no rows until updateListData(true) is called.
     */
    private boolean mIsSpread;

    public SelectCardFilterAdapter(Context context, List<Object> dataList) {
        this.mContext = context;
        this.mDataList = dataList;
    }

    /**
     * Calling it with an unchanged value still triggers a full rebind, which can be used to
     * refresh selection colours after items change.
     */
    public void updateListData(boolean isSpread) {

        this.mIsSpread = isSpread;

        this.notifyDataSetChanged();

    }

    @Override
    public int getCount() {
        // Closed gives 0 even when data exists, and open with a null list also gives 0; for
        // example five options give 5 when open and 0 when closed.
        return mIsSpread ? (mDataList == null ? 0 : mDataList.size()) : 0;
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

        // Rows are inflated only when no recycled view is offered; the holder travels on the
        // view's tag.
        if (convertView == null) {

            convertView = View.inflate(mContext, R.layout.dec_bank_home_page_filter_item_layout, null);

            mViewHolder = new FilterViewHolder(convertView);

            convertView.setTag(mViewHolder);

        } else {

            mViewHolder = (FilterViewHolder) convertView.getTag();

        }

        // Each branch below asks whether the named type can be assigned to the item's runtime
        // class, so an item of exactly that type takes that branch; branches are tried in order
        // and the first match wins. An item of none of these types sets no title or colour, so the
        // row keeps what it last showed, though it still gets its own tag and click handler.
        final Object itemDetails = mDataList.get(position);

        // 判断Object的类型
        if (itemDetails.getClass().isAssignableFrom(LazyCardEntityResponse.BankItem.class)) {

            final LazyCardEntityResponse.BankItem mBankItem = (LazyCardEntityResponse.BankItem) itemDetails;

            if (mBankItem != null) {

                mViewHolder.mItemTitle.setText(mBankItem.name);

                setItemView(mViewHolder, mBankItem.isSelected);

            }

        } else if (itemDetails.getClass().isAssignableFrom(LazyCardEntityResponse.CardLevelDetails.class)) {

            final LazyCardEntityResponse.CardLevelDetails mLevelDetails = (LazyCardEntityResponse.CardLevelDetails) itemDetails;

            if (mLevelDetails != null) {

                mViewHolder.mItemTitle.setText(mLevelDetails.name);

                setItemView(mViewHolder, mLevelDetails.isSelected);

            }

        } else if (itemDetails.getClass().isAssignableFrom(LazyCardEntityResponse.CreditCardOrganizationDetails.class)) {

            final LazyCardEntityResponse.CreditCardOrganizationDetails mOrgDetails = (LazyCardEntityResponse.CreditCardOrganizationDetails) itemDetails;

            if (mOrgDetails != null) {

                mViewHolder.mItemTitle.setText(mOrgDetails.name);

                setItemView(mViewHolder, mOrgDetails.isSelected);

            }

        } else if (itemDetails.getClass().isAssignableFrom(LazyCardEntityResponse.CreditCardTypeDetails.class)) {

            final LazyCardEntityResponse.CreditCardTypeDetails mTypeDetails = (LazyCardEntityResponse.CreditCardTypeDetails) itemDetails;

            if (mTypeDetails != null) {

                mViewHolder.mItemTitle.setText(mTypeDetails.name);

                setItemView(mViewHolder, mTypeDetails.isSelected);

            }

        } else if (itemDetails.getClass().isAssignableFrom(LazyCardEntityResponse.DayRewardDetails.class)) {

            final LazyCardEntityResponse.DayRewardDetails mDayRewardDetails = (LazyCardEntityResponse.DayRewardDetails) itemDetails;

            if (mDayRewardDetails != null) {

                mViewHolder.mItemTitle.setText(mDayRewardDetails.name);

                setItemView(mViewHolder, mDayRewardDetails.isSelected);

            }

        } else if (itemDetails.getClass().isAssignableFrom(LazyCardEntityResponse.RewardAliasItemDetails.class)) {

            final LazyCardEntityResponse.RewardAliasItemDetails mAliasItemDetails = (LazyCardEntityResponse.RewardAliasItemDetails) itemDetails;

            if (mAliasItemDetails != null) {

                mViewHolder.mItemTitle.setText(mAliasItemDetails.name);

                setItemView(mViewHolder, mAliasItemDetails.isSelected);

            }

        } else if (itemDetails.getClass().isAssignableFrom(LazyCardEntityResponse.CreditCardDetails.class)) {

            final LazyCardEntityResponse.CreditCardDetails mCardDetails = (LazyCardEntityResponse.CreditCardDetails) itemDetails;

            if (mCardDetails != null) {

                mViewHolder.mItemTitle.setText(mCardDetails.name);

                setItemView(mViewHolder, mCardDetails.isSelected);

            }

        } else if (itemDetails.getClass().isAssignableFrom(LazyCardEntityResponse.BorrowTypeDetails.class)) {

            final LazyCardEntityResponse.BorrowTypeDetails mTypeDetails = (LazyCardEntityResponse.BorrowTypeDetails) itemDetails;

            if (mTypeDetails != null) {

                mViewHolder.mItemTitle.setText(mTypeDetails.name);

                setItemView(mViewHolder, mTypeDetails.isSelected);

            }

        } else if (itemDetails.getClass().isAssignableFrom(LazyCardEntityResponse.BorrowTypeItemDetails.class)) {

            final LazyCardEntityResponse.BorrowTypeItemDetails mTypeDetails = (LazyCardEntityResponse.BorrowTypeItemDetails) itemDetails;

            if (mTypeDetails != null) {

                mViewHolder.mItemTitle.setText(mTypeDetails.name);

                setItemView(mViewHolder, mTypeDetails.isSelected);

            }

        } else if (itemDetails.getClass().isAssignableFrom(LazyCardEntityResponse.BorrowTimeDetails.class)) {

            final LazyCardEntityResponse.BorrowTimeDetails mTimeDetails = (LazyCardEntityResponse.BorrowTimeDetails) itemDetails;

            if (mTimeDetails != null) {

                mViewHolder.mItemTitle.setText(mTimeDetails.name);

                setItemView(mViewHolder, mTimeDetails.isSelected);

            }

        }  else if (itemDetails.getClass().isAssignableFrom(LazyCardEntityResponse.BorrowCashDetails.class)) {

            final LazyCardEntityResponse.BorrowCashDetails mCashDetails = (LazyCardEntityResponse.BorrowCashDetails) itemDetails;

            if (mCashDetails != null) {

                mViewHolder.mItemTitle.setText(mCashDetails.name);

                setItemView(mViewHolder, mCashDetails.isSelected);

            }

        }  else if (itemDetails.getClass().isAssignableFrom(LazyCardEntityResponse.BorrowOrderDetails.class)) {

            final LazyCardEntityResponse.BorrowOrderDetails mOrderDetails = (LazyCardEntityResponse.BorrowOrderDetails) itemDetails;

            if (mOrderDetails != null) {

                mViewHolder.mItemTitle.setText(mOrderDetails.name);

                setItemView(mViewHolder, mOrderDetails.isSelected);

            }

        }
        // 添加数据
        mViewHolder.mItemLayout.setTag(itemDetails);
        // 判断点击事件
        mViewHolder.mItemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The item comes from the layout's tag, which every bind resets, so a recycled row
                // reports the item it now shows together with the position captured for this bind.
                if (mListener != null) {

                    mListener.onFilterItemClick(v, position, v.getTag());

                }

                // Besides the adapter listener, a host of one of the two named activity types that
                // implements the listener interface is called directly, so an activity that is
                // both host and registered listener receives each tap twice; a MainActivity host
                // gets no direct call.
                if (mContext instanceof SelectCardCenterActivity) {

                    if (((SelectCardCenterActivity) mContext) instanceof OnFilterListItemClickListener) {

                        ((SelectCardCenterActivity) mContext).onFilterItemClick(v, position, v.getTag());

                    }

                } else if (mContext instanceof BindCardRewardActivity) {

                    if (((BindCardRewardActivity) mContext) instanceof OnFilterListItemClickListener) {

                        ((BindCardRewardActivity)mContext).onFilterItemClick(v, position, v.getTag());

                    }

                } else if (mContext instanceof MainActivity) {

                }

            }
        });

        return convertView;
    }

    /**
     * A null holder does nothing; selected rows get the title bar colour and a visible arrow,
     * others the plain colour and an INVISIBLE arrow, which keeps the arrow's width so titles line
     * up either way.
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
     * Looks up the three child views once at inflation; unlike the card list holder it does not
     * check for a null view.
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

    private OnFilterListItemClickListener mListener;

    /**
     * Only one listener is kept; a later call replaces it and null turns this callback off, while
     * the direct activity calls still happen.
     */
    public void setOnFilterListItemClickListener(OnFilterListItemClickListener listener) {

        this.mListener = listener;

    }

    public interface OnFilterListItemClickListener {

        /**
         * object is the item taken from the row's tag and position its index in the list.
         */
        void onFilterItemClick(View v, int position, Object object);

    }

}
