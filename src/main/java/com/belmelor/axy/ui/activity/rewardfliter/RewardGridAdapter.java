/*
 * Binds a list of reward tag items, owned by the caller, to a grid of text cells. Selected items
 * are marked with a tick image and a different text colour. Cells are reused through a ViewHolder
 * stored in the view's tag. Each tap goes to an optional listener with the position and the item's
 * name. Selection comes only from each item's isSelected flag.
 */
package com.belmelor.axy.ui.activity.rewardfliter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belmelor.axy.R;
import com.belmelor.axy.bean.LazyCardEntityResponse;

import java.util.List;

/**
 * 奖励、附近网格适配器
 */

public class RewardGridAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * The caller's list itself; null gives zero cells, while getItem and getView need a valid
     * index into a non-null list.
     */
    private List<LazyCardEntityResponse.RewardTagItemDetails> mDataList;

    private OnRewardGridItemClickListener mListener;

    public RewardGridAdapter (Context context, List<LazyCardEntityResponse.RewardTagItemDetails> datalist) {
        this.mContext = context;
        this.mDataList = datalist;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (null == convertView) {
            convertView = View.inflate(mContext, R.layout.reward_grid_item_layout, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // 赋值
        final LazyCardEntityResponse.RewardTagItemDetails mTagItemDetails = mDataList.get(position);
        // The image is hidden and the text set to integral_color on every bind, so a recycled cell
        // loses the previous item's selected look. A selected item then shows the tick and
        // wool_text_color.
        viewHolder.mItemImg.setVisibility(View.GONE);
        viewHolder.mItemName.setText(mTagItemDetails.name);
        viewHolder.mItemName.setTextColor(mContext.getResources().getColor(R.color.integral_color));
        // 判断是否选中
        if (mTagItemDetails.isSelected) {
            viewHolder.mItemImg.setVisibility(View.VISIBLE);
            viewHolder.mItemName.setTextColor(mContext.getResources().getColor(R.color.wool_text_color));
        }
        // Rebinding the listener on each bind keeps the captured position and name matched to the
        // current item; with no listener registered, taps are ignored.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mListener) {
                    mListener.onRewardGridItemClick(v,position,mTagItemDetails.name);
                }
            }
        });
        return convertView;
    }

    public void setOnRewardGridItemClickListener(OnRewardGridItemClickListener listener) {
        this.mListener = listener;
    }

    public interface OnRewardGridItemClickListener {
        /**
         * categoryName receives the tapped item's name.
         */
        void onRewardGridItemClick(View view, int position, String categoryName);
    }

    public class ViewHolder {
        private ImageView mItemImg;
        private TextView mItemName;

        public ViewHolder (View itemView) {
            mItemImg = (ImageView) itemView.findViewById(R.id.itemSelectImg);
            mItemName = (TextView) itemView.findViewById(R.id.itemSelectName);
        }
    }
}
