/*
 * Binds loan categories to cells with an image and a name, reusing each cell's child views through
 * a holder kept in the view's tag. The image address is BASE_URL joined with the item's img path,
 * and card_default is shown while it loads and if it fails. A null list gives zero cells, and
 * position is used as the item id.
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

public class BorrowTypeAdapter extends BaseAdapter {

    private Context mContext;
    private List<LazyCardEntityResponse.BorrowTypeItemDetails> mDataList;

    public BorrowTypeAdapter(Context context,
                           List<LazyCardEntityResponse.BorrowTypeItemDetails> dataList) {
        mContext = context;
        mDataList = dataList;
    }

    @Override
    public int getCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public Object getItem(int i) {
        return mDataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        TypeViewHolder mViewHolder;
        if (view == null) {
            view = View.inflate(mContext, R.layout.borrow_type_item_layout, null);
            mViewHolder = new TypeViewHolder(view);
            view.setTag(mViewHolder);
        } else {
            mViewHolder = (TypeViewHolder) view.getTag();
        }
        // Every bind sets both the image and the name, so a recycled cell always shows the current
        // item.
        LazyCardEntityResponse.BorrowTypeItemDetails mDetails = mDataList.get(i);
        Glide.with(mContext)
                .load(ConstantValue.BASE_URL + mDetails.img)
                .placeholder(R.drawable.card_default)
                .error(R.drawable.card_default)
                .crossFade(1000)
                .into(mViewHolder.mItemImg);
        mViewHolder.mItemName.setText(mDetails.name);
        return view;
    }

    /**
     * Looks up the two child views once per inflated cell; a null view leaves both fields null.
     */
    private class TypeViewHolder {

        private ImageView mItemImg;
        private TextView mItemName;

        public TypeViewHolder(View view) {
            if (view != null) {
                mItemImg = (ImageView) view.findViewById(R.id.itemImg);
                mItemName = (TextView) view.findViewById(R.id.itemName);
            }
        }

    }

}
