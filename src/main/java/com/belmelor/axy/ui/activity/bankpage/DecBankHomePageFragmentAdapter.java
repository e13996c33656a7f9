/*
 * Renders each credit card of the fragment's shared list as a row showing an image, name, main
 * reward and applicant count. Rows are reused through ListItemViewHolder, which is stored on each
 * view's tag.
 */
package com.belmelor.axy.ui.activity.bankpage;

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
import com.belmelor.axy.utils.StringUtils;

import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * 文件描述：银行详情页面信用卡列表的Adapter
 */

public class DecBankHomePageFragmentAdapter extends BaseAdapter {

    private Context mContext;
    private List<LazyCardEntityResponse.CreditCardDetails> mDataList;

    public DecBankHomePageFragmentAdapter(Context mContext, List<LazyCardEntityResponse.CreditCardDetails> mDataList) {

        this.mContext = mContext;
        this.mDataList = mDataList;

    }

    @Override
    public int getCount() {
        // A null list counts as empty.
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

        ListItemViewHolder mViewHolder;

        // Only new rows are inflated; recycled rows reuse the holder stored in their tag.
        if (convertView == null) {

            convertView = View.inflate(mContext, R.layout.dec_bank_home_page_item_layout, null);
            mViewHolder = new ListItemViewHolder(convertView);
            convertView.setTag(mViewHolder);

        } else {

            mViewHolder = (ListItemViewHolder) convertView.getTag();

        }

        LazyCardEntityResponse.CreditCardDetails mDetails = mDataList.get(position);

        // The image URL is BASE_URL followed by the card's img path. Corners are rounded by a
        // radius from a dimension resource, the same drawable shows while loading and on failure,
        // and the image fades in over 1000 ms.
        Glide.with(mContext).load(ConstantValue.BASE_URL + mDetails.img)
                .bitmapTransform(new RoundedCornersTransformation(Glide.get(mContext).getBitmapPool(), (int) mContext.getResources().getDimension(R.dimen.kaka_3_dip), 0))
                .placeholder(R.drawable.corner_bank)
                .error(R.drawable.corner_bank)
                .crossFade(1000)
                .into(mViewHolder.mCardImg);

        mViewHolder.mCardName.setText(mDetails.name);

        // INVISIBLE rather than GONE keeps every row the same height when a card has no reward
        // text.
        if (StringUtils.isEmpty(mDetails.mainreward)) {

            mViewHolder.mCardDesc.setVisibility(View.INVISIBLE);

        } else {

            mViewHolder.mCardDesc.setVisibility(View.VISIBLE);

            mViewHolder.mCardDesc.setText(mDetails.mainreward);

        }

        // The label text is followed by the raw count; for example, 120 shows as the label and
        // then 120.
        mViewHolder.applyNumTV.setText("申请人数：" + mDetails.applynum);

        return convertView;

    }

    /**
     * Caches the four views that a row fills, so each bind skips the findViewById lookups.
     */
    public class ListItemViewHolder {

        private ImageView mCardImg;

        private TextView mCardName;

        private TextView mCardDesc;

        private TextView applyNumTV;

        public ListItemViewHolder(View itemView) {

            mCardImg = (ImageView) itemView.findViewById(R.id.cardImg);
            mCardName = (TextView) itemView.findViewById(R.id.cardName);
            mCardDesc = (TextView) itemView.findViewById(R.id.cardDesc);
            applyNumTV = (TextView) itemView.findViewById(R.id.applyNumTV);

        }

    }

}
