/*
 * Feeds a grid of banks from a list the caller owns, drawing each cell as a logo, a name and a
 * selection state. getView reuses cells through a ViewHolder stored in the view's tag. Taps go to
 * an optional listener along with the cell's position and bank name. Selection is read from each
 * item's isSelected flag, so the caller changes the flags and refreshes the adapter to move the
 * highlight.
 */
package com.belmelor.axy.ui.activity.rewardfliter;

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

/**
 * 银行列表的适配器
 */

public class BankGridAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Kept by reference. A null list gives a count of zero, but getItem and getView need a
     * non-null list.
     */
    private List<LazyCardEntityResponse.BankItem> mDataList;
    private OnBankGridItemClickListener mListener;

    public BankGridAdapter (Context context, List<LazyCardEntityResponse.BankItem> dataList) {
        this.mContext = context;
        this.mDataList = dataList;
    }

    @Override
    public int getCount() {
        return mDataList == null? 0 : mDataList.size();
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
        // A recycled cell already carries its holder in its tag, so child views are looked up only
        // once per inflated cell.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.bank_grid_item_layout,null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final LazyCardEntityResponse.BankItem mBankItem = mDataList.get(position);
        // 赋值
        if ("全部银行".equals(mBankItem.name)) {
            // The "全部银行" entry uses a local drawable; every other bank loads its logo from the
            // titLogo path appended to BASE_URL.
            viewHolder.mItemBgImg.setImageResource(R.drawable.all_bank_filter_icon);
        } else {
            Glide.with(mContext)
                    .load(ConstantValue.BASE_URL + mBankItem.titLogo)
                    .into(viewHolder.mItemBgImg);
        }

        // The mask is shown and the tick hidden on every bind, because a recycled cell may still
        // show the previous item's selected state.
        viewHolder.mItemMaskImg.setVisibility(View.VISIBLE);
        viewHolder.mItemSelectImg.setVisibility(View.GONE);
        viewHolder.mItemName.setText(mBankItem.name);
        // 判断是否选中
        if (mBankItem.isSelected) {
            viewHolder.mItemMaskImg.setVisibility(View.GONE);
            viewHolder.mItemSelectImg.setVisibility(View.VISIBLE);
        }
        // A new listener is set on each bind so the captured position and name match the item now
        // in this cell; with no listener set, taps do nothing.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mListener) {
                    mListener.onBankGridItemClick(v,position,mBankItem.name);
                }
            }
        });
        return convertView;
    }

    public void setOnBankGridItemClickListener(OnBankGridItemClickListener listener) {
        this.mListener = listener;
    }

    /**
     * Callback for a tapped cell, given its view, position and bank name.
     */
    public interface OnBankGridItemClickListener {
        void onBankGridItemClick(View view, int position, String bankName);
    }

    public class ViewHolder {
        private ImageView mItemBgImg;
        private ImageView mItemMaskImg;
        private ImageView mItemSelectImg;
        private TextView mItemName;
        public ViewHolder (View itemView) {
            mItemBgImg = (ImageView) itemView.findViewById(R.id.itemBgImg);
            mItemMaskImg = (ImageView) itemView.findViewById(R.id.maskView);
            mItemSelectImg = (ImageView) itemView.findViewById(R.id.selectBankImg);
            mItemName = (TextView) itemView.findViewById(R.id.selectBankName);
        }
    }
}
