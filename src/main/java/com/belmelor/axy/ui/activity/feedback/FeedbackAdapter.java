/*
 * Shows a list of feedback messages, placing each item's image and text on the right when its flag
 * is 0 and on the left when it is 1, with a formatted time above. getView inflates
 * item_feedback_layout only for a new row and keeps its child views in a ViewHolder stored as the
 * view's tag, so recycled rows skip the lookups. It then hides every child before showing only
 * what the current item has. Tapping a shown image opens BigPhotoActivity with the item's image
 * path in the "photoUrl" extra. The constructor keeps the given list itself, so later changes to
 * it are what the adapter reads.
 */
package com.belmelor.axy.ui.activity.feedback;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belmelor.axy.R;
import com.belmelor.axy.bean.LazyCardEntityResponse;
import com.belmelor.axy.common.ConstantValue;
import com.belmelor.axy.utils.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class FeedbackAdapter extends BaseAdapter {

    private List<LazyCardEntityResponse.FeedbackDetails> mDataList;
    private Context mContext;

    public FeedbackAdapter(Context context, List<LazyCardEntityResponse.FeedbackDetails> dataList){
        this.mContext = context;
        this.mDataList = dataList;
    }

    @Override
    public int getCount() {
        // A null list is reported as zero rows, so the list view never asks getItem or getView for
        // a position.
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when items are inserted or removed ahead of
        // a row.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder;
        // Only a new view is inflated and given a holder; a recycled convertView already carries
        // its holder as its tag.
        if(convertView == null){
            convertView = View.inflate(mContext, R.layout.item_feedback_layout, null);
            mViewHolder = new ViewHolder(convertView);
            convertView.setTag(mViewHolder);
        }else{
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        // Rows are recycled, so every child is reset first: a row that showed a right-hand image
        // keeps no trace of it when reused for a left-hand item. The time uses INVISIBLE rather
        // than GONE, so it keeps its space even when empty.
        mViewHolder.mFeedbackTime.setVisibility(View.INVISIBLE);
        mViewHolder.mLeftImg.setVisibility(View.GONE);
        mViewHolder.mLeftText.setVisibility(View.GONE);
        mViewHolder.mRightImg.setVisibility(View.GONE);
        mViewHolder.mRightText.setVisibility(View.GONE);

        // Flag 0 fills the right side and flag 1 the left; any other flag leaves both sides
        // hidden, so only the time can show.
        if(mDataList.get(position).flag == 0){
            if(!StringUtils.isEmpty(mDataList.get(position).img)){
                mViewHolder.mRightImg.setVisibility(View.VISIBLE);
                // The stored img is a relative path: the image loads from BASE_URL plus that path,
                // while the click handler passes the bare path on.
                Glide.with(mContext).load(ConstantValue.BASE_URL + mDataList.get(position).img).into(mViewHolder.mRightImg);
                // The listener is set again on each bind and replaces the one from the row's
                // previous item; the final position makes the click read the item bound here.
                mViewHolder.mRightImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, BigPhotoActivity.class);
                        intent.putExtra("photoUrl", mDataList.get(position).img);
                        mContext.startActivity(intent);
                    }
                });
            }
            if(!StringUtils.isEmpty(mDataList.get(position).content)){
                mViewHolder.mRightText.setVisibility(View.VISIBLE);
                mViewHolder.mRightText.setText(mDataList.get(position).content);
            }

        }else if(mDataList.get(position).flag == 1){
            if (!StringUtils.isEmpty(mDataList.get(position).img)){
                mViewHolder.mLeftImg.setVisibility(View.VISIBLE);
                Glide.with(mContext).load(ConstantValue.BASE_URL + mDataList.get(position).img).into(mViewHolder.mLeftImg);
                mViewHolder.mLeftImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, BigPhotoActivity.class);
                        intent.putExtra("photoUrl", mDataList.get(position).img);
                        mContext.startActivity(intent);
                    }
                });
            }
            if(!StringUtils.isEmpty(mDataList.get(position).content)){
                mViewHolder.mLeftText.setVisibility(View.VISIBLE);
                mViewHolder.mLeftText.setText(mDataList.get(position).content);
            }
        }

        // Concatenating with "" always gives a non-empty string (even "null"), so only the
        // createtime != 0 test decides; a time of 0 leaves the label invisible.
        if (!StringUtils.isEmpty("" + mDataList.get(position).createtime) && mDataList.get(position).createtime != 0){// 反馈时间
            mViewHolder.mFeedbackTime.setVisibility(View.VISIBLE);
            // createtime is read as epoch milliseconds and formatted in the device's default time
            // zone, e.g. as "2020-01-02 03:04:05".
            Date date = new Date(mDataList.get(position).createtime);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            mViewHolder.mFeedbackTime.setText(sdf.format(date));
        }
        return convertView;
    }

    /**
     * Holds a row's child views, found once when the row is inflated; as an inner class its
     * private fields are read directly by getView.
     */
    public class ViewHolder{
        private RelativeLayout mItemLayout;
        private TextView mFeedbackTime;
        private ImageView mLeftImg;
        private TextView mLeftText;
        private ImageView mRightImg;
        private TextView mRightText;

        public ViewHolder(View itemView){
            mItemLayout = (RelativeLayout) itemView.findViewById(R.id.relative_item);
            mFeedbackTime = (TextView) itemView.findViewById(R.id.tv_time);
            mLeftImg = (ImageView) itemView.findViewById(R.id.leftImageview);
            mLeftText = (TextView) itemView.findViewById(R.id.lefttextview);
            mRightImg = (ImageView) itemView.findViewById(R.id.rightImageview);
            mRightText = (TextView) itemView.findViewById(R.id.righttextview);

        }
    }
}
