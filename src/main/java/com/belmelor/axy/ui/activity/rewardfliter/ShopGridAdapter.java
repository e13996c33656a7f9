/*
 * Binds a list of shop tag items to grid cells. Each cell shows the tag name, plus a tick image
 * and a highlight colour when the item's isSelected flag is set. getView reuses cells through a
 * ViewHolder kept in the view's tag, resets the cell to its unselected look, then applies the
 * selected look if needed. Clicks go to a listener registered with setOnShopGridItemClickListener.
 * The adapter never changes isSelected itself, so to move the highlight the caller must update the
 * items and refresh the grid.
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
 * 商户标签GridView的适配器
 */

public class ShopGridAdapter extends BaseAdapter{

    /**
     * The caller's list object itself is stored, so changes the caller makes to it appear once the
     * grid is refreshed. It may be null.
     */
    private List<LazyCardEntityResponse.ShopTagItemDetails> mDataList;
    private Context mContext;
    /**
     * Stays null until setOnShopGridItemClickListener is called, and cell clicks before then are
     * ignored.
     */
    private OnShopGridItemClickListener mListener;

    public ShopGridAdapter(Context context, List<LazyCardEntityResponse.ShopTagItemDetails> brushDebtDatas) {
        this.mContext = context;
        this.mDataList = brushDebtDatas;
    }

    @Override
    public int getCount() {
        // A null list counts as zero cells, so the grid draws nothing instead of failing.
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
        // A null convertView means there is no recycled cell, so a new one is inflated and its
        // holder is stored in the tag for later reuse.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.reward_grid_item_layout, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final LazyCardEntityResponse.ShopTagItemDetails mShopTagItemDetails = mDataList.get(position);
        // Both the tick and the text colour are reset first, because a recycled cell may still
        // carry the selected look of the item it showed before.
        viewHolder.mItemImg.setVisibility(View.GONE);
        viewHolder.mItemName.setText(mShopTagItemDetails.name);
        viewHolder.mItemName.setTextColor(mContext.getResources().getColor(R.color.integral_color));

        if (mShopTagItemDetails.isSelected) {
            viewHolder.mItemImg.setVisibility(View.VISIBLE);
            viewHolder.mItemName.setTextColor(mContext.getResources().getColor(R.color.wool_text_color));

        }

        // A fresh listener is attached on every bind, so the position and item it captures belong
        // to the cell's current item and not to one it showed before recycling.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onShopGridItemClick(view, position, mShopTagItemDetails.name);
                }
            }
        });
        return convertView;
    }

    /**
     * grid点击事件回调接口
     */
    public interface OnShopGridItemClickListener {
        void onShopGridItemClick(View view, int pos, String name);
    }

    /**
     * 设置grid点击事件回调
     */
    public void setOnShopGridItemClickListener(OnShopGridItemClickListener order) {
        this.mListener = order;
    }

    /**
     * Caches the tick image and name text looked up once per inflated cell, so binding skips
     * repeated findViewById calls.
     */
    public class ViewHolder {
        /*选中标记*/
        private ImageView mItemImg;
        private TextView mItemName;

        public ViewHolder(View itemView) {
            mItemImg = (ImageView) itemView.findViewById(R.id.itemSelectImg);
            mItemName = (TextView) itemView.findViewById(R.id.itemSelectName);
        }
    }
}
