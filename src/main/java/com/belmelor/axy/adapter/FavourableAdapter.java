/*
 * Binds a list of reward detail records into rows of a ListView adapter. getView inflates the row
 * layout once, caches its child views in a ViewHolder stored as the row's tag, and fills the tag
 * label, title, bank logo and name, and end time from the record at that position. Each optional
 * part is shown or hidden on every bind, because a recycled row still carries the visibility and
 * text of the record it showed before.
 */
package com.belmelor.axy.adapter;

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
import com.belmelor.axy.utils.DateUtils;
import com.belmelor.axy.utils.StringUtils;

import java.util.List;

public class FavourableAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Backing records, which may be null; getCount treats null as an empty list. The adapter reads
     * the list instance it was given and has no method to replace it.
     */
    private List<LazyCardEntityResponse.RewardItemDetails> mDataList;

    public FavourableAdapter(Context context, List<LazyCardEntityResponse.RewardItemDetails> dataList) {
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
        // The id is the position itself, so an item's id changes when items before it are inserted
        // or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder;
        // On first use the row is inflated and given a holder; on reuse the holder comes back from
        // the tag, which skips the findViewById lookups.
        if (convertView == null) {
            //加载布局文件,顺带初始化视图层级
            convertView = View.inflate(mContext, R.layout.reward_list_item_layout, null);
            mViewHolder = new ViewHolder(convertView);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        LazyCardEntityResponse.RewardItemDetails mItemDetails = mDataList.get(position);
        // The tag label shows only when the record has a tag object and that tag has a non-empty
        // name; if either is missing, the label is hidden.
        if (mItemDetails.tag != null) {
            mViewHolder.mItemTag.setVisibility(View.VISIBLE);
            if (!StringUtils.isEmpty(mItemDetails.tag.name)) {
                mViewHolder.mItemTag.setText(mItemDetails.tag.name);
            } else {
                mViewHolder.mItemTag.setVisibility(View.GONE);
            }
        } else {
            mViewHolder.mItemTag.setVisibility(View.GONE);
        }
        //Title
        mViewHolder.mItemTitile.setText(mItemDetails.title);
        //bank
        if (mItemDetails.bank != null) {
            mViewHolder.mItemBankLayout.setVisibility(View.VISIBLE);
            // The logo field is a relative path appended to BASE_URL. Glide first loads a
            // thumbnail at 10% of full size and skips its fade-in animation.
            if (!StringUtils.isEmpty(mItemDetails.bank.logo)) {
                //加载网络图片
                Glide.with(mContext).load(ConstantValue.BASE_URL + mItemDetails.bank.logo).dontAnimate().thumbnail(0.1f).into(mViewHolder.mItemImg);
            }
            mViewHolder.mItemName.setText(mItemDetails.bank.name);
        } else {
            mViewHolder.mItemBankLayout.setVisibility(View.GONE);
        }
        //time
        if (mItemDetails.endtime != 0) {
            mViewHolder.mItemTime.setVisibility(View.VISIBLE);
            mViewHolder.mItemTime.setText("截止至" + DateUtils.getStringDateByFormat(mItemDetails.endtime, "yy-MM-dd"));
        } else {
            mViewHolder.mItemTime.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Holds the row's child views so they are looked up once per inflated row rather than on every
     * getView call.
     */
    public class ViewHolder {
        //优惠标签
        private TextView mItemTag;
        //优惠标题
        private TextView mItemTitile;
        //图片
        private ImageView mItemImg;
        //银行名称
        private TextView mItemName;
        //银行信息布局
        private LinearLayout mItemBankLayout;
        //优惠截至时间
        private TextView mItemTime;

        public ViewHolder(View itemView) {
            //为View类型的成员变量赋值
            mItemTag = (TextView) itemView.findViewById(R.id.itemTagView);
            mItemTitile = (TextView) itemView.findViewById(R.id.itemTitle);
            mItemImg = (ImageView) itemView.findViewById(R.id.itemImg);
            mItemName = (TextView) itemView.findViewById(R.id.itemName);
            mItemBankLayout = (LinearLayout) itemView.findViewById(R.id.itemChildLayout);
            mItemTime = (TextView) itemView.findViewById(R.id.itemTime);
        }
    }
}
