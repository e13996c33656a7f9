/*
 * Binds loan products to simple rows with an image, name, description, an amount line and a rate
 * line. The amount uses amountmax if present, else amountmin, shown in units of 10,000 when above
 * 10000. The rate uses a nonzero monthly rate, else a nonzero daily one, and is hidden otherwise.
 * updateBorrowDataList can make the list look empty without changing the list it was given.
 */
package com.belmelor.axy.ui.fragment.borrow;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belmelor.axy.R;
import com.belmelor.axy.bean.LazyCardEntityResponse;
import com.belmelor.axy.common.ConstantValue;

import java.util.List;

public class AprBorrowFragmentAdapter extends BaseAdapter {

    private Context mContext;
    private List<LazyCardEntityResponse.BorrowDetails> mDataList;

    /**
     * When true, getCount reports 0 so the ListView shows no rows while mDataList keeps its
     * contents; setting it back to false shows them again.
     */
    private boolean mIsClean;

    public AprBorrowFragmentAdapter(Context context,
                                    List<LazyCardEntityResponse.BorrowDetails> dataList) {
        mContext = context;
        mDataList = dataList;
    }

    /**
     * Calls notifyDataSetChanged right after the flag changes so the ListView asks for getCount
     * again.
     */
    public void updateBorrowDataList(boolean isClean) {
        mIsClean = isClean;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (!mIsClean && mDataList != null) {
            return mDataList.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int i) {
        // Reads the list directly and ignores mIsClean.
        return mDataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        BorrowViewHolder mViewHolder;
        if (view == null) {
            view = View.inflate(mContext, R.layout.borrow_product_item_layout, null);
            mViewHolder = new BorrowViewHolder(view);
            view.setTag(mViewHolder);
        } else {
            mViewHolder = (BorrowViewHolder) view.getTag();
        }

        LazyCardEntityResponse.BorrowDetails mDetails = mDataList.get(i);
        Glide.with(mContext)
                .load(ConstantValue.BASE_URL + mDetails.img)
                .crossFade(1000)
                .into(mViewHolder.mItemImg);
        mViewHolder.mItemName.setText(mDetails.name);
        mViewHolder.mItemDesc.setText(mDetails.description);
        // Visibility is reset on every bind because a recycled row may still be INVISIBLE from an
        // earlier item with no amount.
        mViewHolder.mItemCash.setVisibility(View.VISIBLE);
        if (mDetails.amountmax != null) {
            // Only values above 10000 switch to 万, cut to an int first: 25000 gives 2.5 and
            // "额度2.5万", while exactly 10000 stays "额度10000元".
            if (mDetails.amountmax > 10000) {
                double sd = mDetails.amountmax.intValue() / 10000.0;
                mViewHolder.mItemCash.setText("额度" + sd + "万");
            } else {
                mViewHolder.mItemCash.setText("额度" + mDetails.amountmax + "元");
            }
        } else if (mDetails.amountmin != null) {
            if (mDetails.amountmin > 10000) {
                double sd = mDetails.amountmin.intValue() / 10000.0;
                mViewHolder.mItemCash.setText("额度" + sd + "万");
            } else {
                mViewHolder.mItemCash.setText("额度" + mDetails.amountmin + "元");
            }
        } else {
            mViewHolder.mItemCash.setVisibility(View.INVISIBLE);
        }

        mViewHolder.mItemLimit.setVisibility(View.VISIBLE);
        // A rate whose signum() is zero is treated like a missing one, so a monthly rate of 0
        // falls through to the daily rate, or hides the line if that is also zero or null.
        if (mDetails.ratemonth != null && mDetails.ratemonth.signum() != 0) {
            mViewHolder.mItemLimit.setText("月利率" + mDetails.ratemonth + "%");
        } else if (mDetails.rateday != null && mDetails.rateday.signum() != 0) {
            mViewHolder.mItemLimit.setText("日利率" + mDetails.rateday + "%");
        } else {
            mViewHolder.mItemLimit.setVisibility(View.INVISIBLE);
        }

        return view;
    }

    /**
     * Caches the row's child views in the row's tag so recycled rows skip repeated findViewById
     * calls.
     */
    private class BorrowViewHolder {

        private ImageView mItemImg;
        private TextView mItemName;
        private TextView mItemDesc;
        private TextView mItemCash;
        private TextView mItemLimit;

        public BorrowViewHolder(View view) {
            if (view != null) {
                mItemImg = (ImageView) view.findViewById(R.id.productImg);
                mItemName = (TextView) view.findViewById(R.id.productName);
                mItemDesc = (TextView) view.findViewById(R.id.productDesc);
                mItemCash = (TextView) view.findViewById(R.id.productCash);
                mItemLimit = (TextView) view.findViewById(R.id.productLimit);
            }
        }

    }

}
