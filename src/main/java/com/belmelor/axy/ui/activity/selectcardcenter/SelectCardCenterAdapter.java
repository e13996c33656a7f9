/*
 * Turns a list of credit card records into ListView rows showing the card image, name, optional
 * reward line, organisation logos, card level, annual fee and an online-application marker.
 * getView inflates a row only when no recycled view is offered, keeps its child views in a holder
 * stored as the row's tag, and rebinds every field so nothing from an earlier record stays on
 * screen. Taps on the image or the sub layout go, with the record and its index, to the one
 * listener set through setOnCardItemClickListener.
 */
package com.belmelor.axy.ui.activity.selectcardcenter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belmelor.axy.R;
import com.belmelor.axy.bean.LazyCardEntityResponse;
import com.belmelor.axy.common.ConstantValue;
import com.belmelor.axy.ui.activity.utils.BankLogoUtil;
import com.belmelor.axy.utils.StringUtils;

import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

// 信用卡列表展示适配器
public class SelectCardCenterAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Held by reference, so after the caller changes the list it must call notifyDataSetChanged; a
     * null list shows as zero rows.
     */
    private List<LazyCardEntityResponse.CreditCardDetails> mDataList;

    public SelectCardCenterAdapter(Context context, List<LazyCardEntityResponse.CreditCardDetails> dataList) {
        this.mContext = context;
        this.mDataList = dataList;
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
        // The position doubles as the row id, so ids only match records while the list order stays
        // the same.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        CardCenterViewHolder mViewHolder;

        // A null convertView means no recycled row is available, so one is inflated and its holder
        // attached as the tag; reused rows read the holder back instead of searching the view tree
        // again.
        if (convertView == null) {

            convertView = View.inflate(mContext, R.layout.select_card_center_item_layout, null);

            mViewHolder = new CardCenterViewHolder(convertView);

            convertView.setTag(mViewHolder);

        } else {

            mViewHolder = (CardCenterViewHolder) convertView.getTag();

        }

        final LazyCardEntityResponse.CreditCardDetails mDetails = mDataList.get(position);

        // The address is the base URL followed by the record's img path; the default card drawable
        // shows while loading and on failure, and corners are rounded by a radius from a dimension
        // resource, with no margin.
        Glide.with(mContext)
                .load(ConstantValue.BASE_URL + mDetails.img)
                .error(R.drawable.card_default)
                .placeholder(R.drawable.card_default)
                .bitmapTransform(new RoundedCornersTransformation(Glide.get(mContext).getBitmapPool(), (int) mContext.getResources().getDimension(R.dimen.kaka_3_dip), 0))
                .into(mViewHolder.mCardImg);

        mViewHolder.mCardName.setText(mDetails.name);

        // Visibility is set in both branches because rows are reused, and GONE lets the row close
        // up when there is no reward text.
        if (!StringUtils.isEmpty(mDetails.mainreward)) {

            mViewHolder.mCardReward.setVisibility(View.VISIBLE);

            mViewHolder.mCardReward.setText(mDetails.mainreward);

        } else {

            mViewHolder.mCardReward.setVisibility(View.GONE);

        }

        // 添加发卡机构
        BankLogoUtil.setNoNameCardOrganizationImg(mDetails.cardOrganizes, mViewHolder.mLeftOrgImg, mViewHolder.mRightOrgImg);

        mViewHolder.mCardLevelImg.setImageResource(BankLogoUtil.getCardLevelImgNoName(mDetails.cardgrand));

        mViewHolder.mCardLevelName.setText(mDetails.cardgrand);

        // A null or zero fee shows the fee-free label; any other fee is cut to its whole part by
        // intValue, so 199.9 shows as 199元 and 0.5 shows as 0元.
        if (mDetails.yearfeenum != null && mDetails.yearfeenum.doubleValue() != 0.0) {

            mViewHolder.mCardFreeName.setText(mDetails.yearfeenum.intValue() + "元");
        } else {
            mViewHolder.mCardFreeName.setText("免年费");

        }

        // Only applyonline equal to 0 shows the marker; other values use INVISIBLE, which keeps
        // its space so the row does not shift.
        if (mDetails.applyonline == 0) {

            mViewHolder.mCardNetLayout.setVisibility(View.VISIBLE);

        } else {

            mViewHolder.mCardNetLayout.setVisibility(View.INVISIBLE);

        }

        // The record is fetched by the captured position at tap time, so the listener gets what
        // the list holds at that index then; with no listener set the tap does nothing.
        mViewHolder.mCardImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mListener != null) {

                    mListener.onCardItemClick(mDataList.get(position), position);

                }

            }
        });

        // Same callback as the card image, so both areas act as one target.
        mViewHolder.mSubLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mListener != null) {

                    mListener.onCardItemClick(mDataList.get(position), position);

                }

            }
        });

        return convertView;
    }

    /**
     * Child views are looked up once at inflation; a null view leaves every field null.
     */
    private class CardCenterViewHolder {

        private ImageView mCardImg;

        private TextView mCardName;

        private TextView mCardReward;

        private ImageView mLeftOrgImg;

        private ImageView mRightOrgImg;

        private ImageView mCardLevelImg;

        private TextView mCardLevelName;

        private ImageView mCardFreeImg;

        private TextView mCardFreeName;

        private LinearLayout mCardNetLayout;

        private ImageView mCardNetImg;

        private TextView mCardNetName;

        private LinearLayout mSubLayout;

        public CardCenterViewHolder(View itemView) {

            if (itemView != null) {

                mCardImg = (ImageView) itemView.findViewById(R.id.cardImg);

                mCardName = (TextView) itemView.findViewById(R.id.cardName);

                mCardReward = (TextView) itemView.findViewById(R.id.cardReward);

                mLeftOrgImg = (ImageView) itemView.findViewById(R.id.leftOrg);

                mRightOrgImg = (ImageView) itemView.findViewById(R.id.rightOrg);

                mCardLevelImg = (ImageView) itemView.findViewById(R.id.cardLevelImg);

                mCardLevelName = (TextView) itemView.findViewById(R.id.cardLevelName);

                mCardFreeImg = (ImageView) itemView.findViewById(R.id.cardFreeImg);

                mCardFreeName = (TextView) itemView.findViewById(R.id.cardFreeName);

                mCardNetLayout = (LinearLayout) itemView.findViewById(R.id.cardNetLayout);

                mCardNetImg = (ImageView) itemView.findViewById(R.id.cardNetImg);

                mCardNetName = (TextView) itemView.findViewById(R.id.cardNetName);

                mSubLayout = (LinearLayout) itemView.findViewById(R.id.subLayout);

            }


        }


    }

    /**
     * 事件监听
     */
    private OnCardItemClickListener mListener;

    public void setOnCardItemClickListener(OnCardItemClickListener listener) {

        this.mListener = listener;

    }

    /**
     * 事件接口
     */
    public interface OnCardItemClickListener {

        /**
         * The record arrives as Object, so implementers cast it back to the card details type.
         */
        void onCardItemClick(Object object, int position);

    }

}
