package com.belmelor.axy.ui.activity.message;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belmelor.axy.R;
import com.belmelor.axy.bean.LazyCardEntityResponse.UserMessageDetails;
import com.belmelor.axy.utils.StringUtils;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 * Rows of the user's message list: headline (or title), content, picture, time and an unread dot.
 * A tap on a row reports "read" first when the message is unread, then "click"; the delete button
 * reports "delete". Each report carries the message and the row position as tag.
 */
public class MessageAdapter extends BaseAdapter {

    private Context mContext;
    private List<UserMessageDetails> mDataList;
    private OnMessageItemClickListener mOnMessageItemClickListener;
    private SimpleDateFormat mFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());

    public MessageAdapter(Context context, List<UserMessageDetails> list) {
        this.mContext = context;
        this.mDataList = list;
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
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.user_message_item_layout, null);
            holder = new ViewHolder();
            holder.mUnreadDot = convertView.findViewById(R.id.messageUnreadDot);
            holder.mTitleText = (TextView) convertView.findViewById(R.id.messageTitleText);
            holder.mTimeText = (TextView) convertView.findViewById(R.id.messageTimeText);
            holder.mContentText = (TextView) convertView.findViewById(R.id.messageContentText);
            holder.mPictureImg = (ImageView) convertView.findViewById(R.id.messagePictureImg);
            holder.mDeleteText = (TextView) convertView.findViewById(R.id.messageDeleteText);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final UserMessageDetails details = mDataList.get(position);
        holder.mTitleText.setText(StringUtils.isEmpty(details.headline) ? details.title : details.headline);
        holder.mTimeText.setText(details.createtime > 0 ? mFormatter.format(details.createtime) : "");
        if (StringUtils.isEmpty(details.content)) {
            holder.mContentText.setVisibility(View.GONE);
        } else {
            holder.mContentText.setVisibility(View.VISIBLE);
            holder.mContentText.setText(details.content);
        }
        if (StringUtils.isEmpty(details.img)) {
            holder.mPictureImg.setVisibility(View.GONE);
        } else {
            holder.mPictureImg.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(details.img)
                    .placeholder(R.drawable.card_default).error(R.drawable.card_default).into(holder.mPictureImg);
        }
        // status 0 is unread.
        holder.mUnreadDot.setVisibility(details.status == 0 ? View.VISIBLE : View.INVISIBLE);

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnMessageItemClickListener != null) {
                    if (details.status == 0) {
                        mOnMessageItemClickListener.onMessageItemClick("read", details, "" + position);
                    }
                    mOnMessageItemClickListener.onMessageItemClick("click", details, "" + position);
                }
            }
        });
        holder.mDeleteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnMessageItemClickListener != null) {
                    mOnMessageItemClickListener.onMessageItemClick("delete", details, "" + position);
                }
            }
        });
        return convertView;
    }

    public void setOnMessageItemClickListener(OnMessageItemClickListener listener) {
        mOnMessageItemClickListener = listener;
    }

    /**
     * actionType is "click", "read" or "delete"; object is the row's UserMessageDetails.
     */
    public interface OnMessageItemClickListener {
        void onMessageItemClick(String actionType, Object object, String tag);
    }

    static class ViewHolder {
        View mUnreadDot;
        TextView mTitleText;
        TextView mTimeText;
        TextView mContentText;
        ImageView mPictureImg;
        TextView mDeleteText;
    }
}
