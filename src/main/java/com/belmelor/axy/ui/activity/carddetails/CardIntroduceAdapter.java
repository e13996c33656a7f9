/*
 * Binds card introduction items to rows that show an image, a name, and a value followed by its
 * unit. Rows are recycled through a holder kept as the view's tag, and each call rewrites all
 * three fields for the current position. The image is loaded with Glide from the base URL joined
 * to the item's image path.
 */
package com.belmelor.axy.ui.activity.carddetails;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belmelor.axy.R;
import com.belmelor.axy.bean.LazyCardEntityResponse;
import com.belmelor.axy.common.ConstantValue;
import com.belmelor.axy.view.imageview.CircleImageView;

import java.util.List;

public class CardIntroduceAdapter extends BaseAdapter {

    private Context mContext;
    private List<LazyCardEntityResponse.CardIntroduceDetails> mDataList;

    public CardIntroduceAdapter(Context context, List<LazyCardEntityResponse.CardIntroduceDetails> list){
        this.mContext = context;
        this.mDataList = list;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty.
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
        CardIntroduceViewHolder mViewHolder;
        if(convertView == null){
            convertView = View.inflate(mContext, R.layout.card_introduce_item_layout, null);
            mViewHolder = new CardIntroduceViewHolder(convertView);
            convertView.setTag(mViewHolder);
        }else{
            mViewHolder = (CardIntroduceViewHolder) convertView.getTag();
        }

        // The item's img is appended straight to ConstantValue.BASE_URL, so it must be a path
        // relative to that base. Glide loads into the holder's image view, so a recycled row
        // receives the image for its new position.
        Glide.with(mContext).load(ConstantValue.BASE_URL + mDataList.get(position).img)
                .into(mViewHolder.mItemImg);
        mViewHolder.mItemTitle.setText(mDataList.get(position).name);
        // The value and the unit are joined with no separator between them, so the unit text
        // follows the number directly.
        mViewHolder.mItemCount.setText(mDataList.get(position).worth + mDataList.get(position).unit);

        return convertView;
    }

    /**
     * Looks up the three row views once, when the row is inflated.
     */
    public class CardIntroduceViewHolder{
        private CircleImageView mItemImg;
        private TextView mItemTitle;
        private TextView mItemCount;

        public CardIntroduceViewHolder(View view){
            mItemImg = (CircleImageView) view.findViewById(R.id.itemImg);
            mItemTitle = (TextView) view.findViewById(R.id.itemTitle);
            mItemCount = (TextView) view.findViewById(R.id.itemCount);
        }
    }
}
