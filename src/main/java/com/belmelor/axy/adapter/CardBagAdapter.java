package com.belmelor.axy.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belmelor.axy.R;
import com.belmelor.axy.bean.CreditCardScanBitmapDetails;
import com.belmelor.axy.bean.LazyCardEntityResponse;
import com.belmelor.axy.common.ConstantValue;
import com.belmelor.axy.ui.activity.utils.BankLogoUtil;
import com.belmelor.axy.utils.FileUtil;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuAdapter;

import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * Swipe-menu adapter whose items are either bound cards or unbound scanned cards; any other type
 * is left unbound.
 */
public class CardBagAdapter extends SwipeMenuAdapter<CardBagAdapter.DefaultViewHolder>{

    private Context mContext;
    /**
     * Mixed item types, told apart by class at bind time.
     */
    private List<Object> mDataList; //数据封装对象列表
    private OnManagerItemClickListener mOnItemClickListener;

    public CardBagAdapter(Context mContext, List<Object> mDataList) {
        this.mContext = mContext;
        this.mDataList = mDataList;
    }

    public void setOnItemClickListener(OnManagerItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public interface OnManagerItemClickListener{
        void onBindCardItemClick(int position);
        void onBindCardItemLongClick(int position);
    }

    /**
     * A null list gives zero items.
     */
    @Override
    public int getItemCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public View onCreateContentView(ViewGroup parent, int viewType) {
        // Inflated with the parent but not attached, so the layout params apply.
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.card_bag_manager_item, parent, false);
    }

    @Override
    public DefaultViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {
        return new DefaultViewHolder(realContentView);
    }

    @Override
    public void onBindViewHolder(DefaultViewHolder holder, int position) {
        // Guards against a position past the list end if the list shrank before a redraw.
        if (position < mDataList.size()) {
            Object object = mDataList.get(position);
            if (object != null) {
                // Matches only the exact class or its superclasses, not subclasses of it.
                if (object.getClass().isAssignableFrom(LazyCardEntityResponse.CreditCardDetails.class)) {
                    LazyCardEntityResponse.CreditCardDetails mCardDetails =  (LazyCardEntityResponse.CreditCardDetails) object;
                    // Visibility is set on every bind because recycled holders may come from the
                    // other item type.
                    holder.mOrgImg1.setVisibility(View.VISIBLE);
                    holder.mOrgImg2.setVisibility(View.VISIBLE);
                    holder.mCardLevelImg.setVisibility(View.VISIBLE);
                    // Rounded corners use a five-dip radius; the default card image shows while
                    // loading and on error.
                    Glide.with(mContext).load(ConstantValue.BASE_URL + mCardDetails.img)
                            .bitmapTransform(new RoundedCornersTransformation(Glide.get(mContext).getBitmapPool(), (int)mContext.getResources().getDimension(R.dimen.kaka_5_dip), 0))
                            .placeholder(R.drawable.card_default).error(R.drawable.card_default).crossFade(1000).into(holder.mItemImg);
                    holder.mItemName.setText(mCardDetails.name);
                    BankLogoUtil.setNoNameCardOrganizationImg(mCardDetails.cardOrganizes, holder.mOrgImg1, holder.mOrgImg2);
                    // Card level is resolved from the grade to a drawable.
                    holder.mCardLevelImg.setImageResource(BankLogoUtil.getCardLevelImgNoName(mCardDetails.cardgrand));
                    holder.mScanProgressBar.setVisibility(View.GONE);
                } else if (object.getClass().isAssignableFrom(LazyCardEntityResponse.UnBindCreditCardDetails.class)) {
                    LazyCardEntityResponse.UnBindCreditCardDetails mDetails = (LazyCardEntityResponse.UnBindCreditCardDetails) object;
                    holder.mOrgImg1.setVisibility(View.GONE);
                    holder.mOrgImg2.setVisibility(View.GONE);
                    holder.mCardLevelImg.setVisibility(View.GONE);
                    // Without scan details the scan is finished: show the captured image, or the
                    // default icon if no bytes exist.
                    if (mDetails.scanBitmapDetails == null) {
                        if (mDetails.imgByte == null) {
                            holder.mItemImg.setImageResource(R.drawable.scanning_card_icon);
                        } else {
                            // Decoded bitmaps are scaled with factor 20 before display.
                            holder.mItemImg.setImageBitmap(FileUtil.getScaleZoomBitmap(FileUtil.byteToBitmap(mDetails.imgByte), 20));
                        }
                        holder.mItemName.setText("识别成功");
                        holder.mScanProgressBar.setVisibility(View.GONE);
                    } else {
                        // With scan details still present, recognition is in progress and the
                        // spinner is shown.
                        CreditCardScanBitmapDetails mScanBitmapDetails = mDetails.scanBitmapDetails;
                        holder.mItemImg.setImageBitmap(FileUtil.getScaleZoomBitmap(FileUtil.byteToBitmap(mScanBitmapDetails.getBytes()), 20));
                        holder.mItemName.setText("识别中");
                        holder.mScanProgressBar.setVisibility(View.VISIBLE);
                    }
                }
                // Set on every bind so recycled holders pick up the current listener; while it is
                // null, a holder keeps any listener it already had.
                if (mOnItemClickListener != null) {
                    holder.setOnItemClickListener(mOnItemClickListener);
                }
            }
        }
    }

    /**
     * The holder receives its own clicks and forwards the current adapter position.
     */
    static class DefaultViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        private ImageView mItemImg;
        private ImageView mOrgImg1;
        private ImageView mOrgImg2;
        private TextView mItemName;
        private ImageView mCardLevelImg;
        private ProgressBar mScanProgressBar;

        private OnManagerItemClickListener mOnItemClickListener;

        public DefaultViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
            mItemImg = (ImageView) itemView.findViewById(R.id.itemCardImg);
            mItemName = (TextView) itemView.findViewById(R.id.itemCardName);
            mOrgImg1 = (ImageView) itemView.findViewById(R.id.org1);
            mOrgImg2 = (ImageView) itemView.findViewById(R.id.org2);
            mScanProgressBar = (ProgressBar)itemView.findViewById(R.id.scanProgress);
            mCardLevelImg = (ImageView)itemView.findViewById(R.id.cardLevel);
        }

        public void setOnItemClickListener(OnManagerItemClickListener onItemClickListener) {
            mOnItemClickListener = onItemClickListener;
        }

        @Override
        public void onClick(View v) {
            if (mOnItemClickListener != null) {
                // getAdapterPosition can be NO_POSITION during layout changes; the listener gets
                // it as is.
                mOnItemClickListener.onBindCardItemClick(getAdapterPosition());
            }
        }

        @Override
        public boolean onLongClick(View v) {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onBindCardItemLongClick(getAdapterPosition());
            }
            // Returns true so a long press never also fires a click.
            return true;
        }
    }
}
