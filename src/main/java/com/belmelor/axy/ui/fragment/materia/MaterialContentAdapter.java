/*
 * Renders guide entries as list rows, each showing a remote image, a title, a read count and, when
 * one exists, a publish date. The list is held by reference, so its owner can clear or append
 * items and then call notifyDataSetChanged to redraw the rows. A separate flag can hide every row
 * without touching the list. Rows are recycled through a holder kept in each view's tag.
 */
package com.belmelor.axy.ui.fragment.materia;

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
import com.belmelor.axy.utils.DateUtils;

import java.util.List;

public class MaterialContentAdapter extends BaseAdapter{

    private Context mContext;
    /**
     * Reference to the caller's list, not a copy; the owner's changes appear after
     * notifyDataSetChanged.
     */
    private List<LazyCardEntityResponse.GuideDetails> mDataList;
    private boolean mIsClean;

    public MaterialContentAdapter(Context context, List<LazyCardEntityResponse.GuideDetails> dataList){
        this.mContext = context;
        this.mDataList = dataList;
    }

    /**
     * Only sets the hide flag. True makes getCount report 0 while the list keeps its items, and
     * false shows them again.
     */
    public void updateGuideDataList(boolean isClean) {
        this.mIsClean = isClean;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be built before any data exists.
        return mIsClean ? 0 : (mDataList == null ? 0 : mDataList.size());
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

        MaterialViewHolder mViewHolder;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.material_content_item_layout, null);
            mViewHolder = new MaterialViewHolder(convertView);
            // Keeping the holder in the tag lets a recycled row skip the four findViewById
            // lookups.
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (MaterialViewHolder) convertView.getTag();
        }

        LazyCardEntityResponse.GuideDetails mDetails = mDataList.get(position);
        // The entry's image path is appended to the base address, and the image fades in over 1000
        // ms.
        Glide.with(mContext).load(ConstantValue.BASE_URL + mDetails.auximg).crossFade(1000).into(mViewHolder.mItemImg);
        mViewHolder.mItemName.setText(mDetails.title);
        mViewHolder.mReadNum.setText(mDetails.pv + "阅读");
        // Both branches set visibility because a recycled row may still carry the previous item's
        // state. INVISIBLE keeps the date's space in the layout.
        if (mDetails.createtime > 0) {
            mViewHolder.mPublishTime.setVisibility(View.VISIBLE);
            mViewHolder.mPublishTime.setText(DateUtils.getStringDateByFormat(mDetails.createtime, "yyyy-MM-dd"));
        } else {
            mViewHolder.mPublishTime.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    private class MaterialViewHolder {

        private ImageView mItemImg;
        private TextView mItemName;
        private TextView mReadNum;
        private TextView mPublishTime;

        public MaterialViewHolder(View itemView){

            // A null view leaves all four fields null.
            if (itemView != null) {
                mItemImg = (ImageView) itemView.findViewById(R.id.itemImg);
                mItemName = (TextView) itemView.findViewById(R.id.itemTitle);
                mReadNum = (TextView) itemView.findViewById(R.id.readNum);
                mPublishTime = (TextView) itemView.findViewById(R.id.publishTime);
            }
        }
    }
}
