/*
 * Shows reply entries in a list: the author's avatar, nickname, date and reply text. A reply with
 * replyid 0 and no comments shows its content alone; any other is shown as "author 回复
 * target:content" with both names colored. A tap on a row's itemRL is passed, with the row
 * position, to the listener set through setOnItemClickListener.
 */
package com.belmelor.axy.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belmelor.axy.R;
import com.belmelor.axy.base.MyBaseAdapter;
import com.belmelor.axy.bean.LazyCardEntityResponse;
import com.belmelor.axy.common.ConstantValue;
import com.belmelor.axy.utils.DateUtils;
import com.belmelor.axy.utils.StringUtils;

import java.util.List;

@SuppressLint("SimpleDateFormat")
public class ReplyAdapter extends MyBaseAdapter<LazyCardEntityResponse.ReplyDetail, ListView> {

    /**
     * Receives row taps; when it is null, taps are ignored.
     */
    private OnItemClickListener mOnItemClickListener;

    public ReplyAdapter(Context context, List<LazyCardEntityResponse.ReplyDetail> mList) {
        super(context, mList);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Row views are cached in a ViewHolder stored as the view's tag, so findViewById runs only
        // when a row is first inflated.
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_comment_layout, null);
            holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
            holder.tv_nickname = (TextView) convertView.findViewById(R.id.tv_nickname);
            holder.tv_releaseTime = (TextView) convertView.findViewById(R.id.tv_releaseTime);
            holder.replyContentTV = (TextView) convertView.findViewById(R.id.replyContentTV);
            holder.itemRL = (RelativeLayout) convertView.findViewById(R.id.itemRL);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (lists != null) {
            holder.tv_nickname.setText(lists.get(position).user.nickname);
            // createtime is shown as a date only, in the pattern "yyyy-MM-dd".
            holder.tv_releaseTime.setText(DateUtils.formatData("yyyy-MM-dd",
                    lists.get(position).createtime));

            // The avatar path is relative: it is prefixed with ConstantValue.BASE_URL before Glide
            // loads it.
            Glide.with(context).load(ConstantValue.BASE_URL+lists.get(position).user.img).
                    into(holder.iv_icon);

            // Only a reply with replyid 0 and no comments is treated as a main reply; any other
            // takes the nested-reply branch, which reads comments.user.nickname.
            if (lists.get(position).replyid == 0 && lists.get(position).comments == null) { // 主回复
                holder.replyContentTV.setText(lists.get(position).content);
            } else { // 追加回复
                String[] str = {lists.get(position).user.nickname,
                        lists.get(position).comments.user.nickname};
                String s = lists.get(position).user.nickname + " 回复 " +
                        lists.get(position).comments.user.nickname
                        + ":" + lists.get(position).content;
                // Both nicknames are passed as keywords with the color #2a9fe3, so they are
                // highlighted within the combined text.
                holder.replyContentTV.setText(StringUtils.setKeyWordColor(Color.parseColor("#2a9fe3"), s, str));
            }

            // A new listener is set on every bind so a recycled row reports its current position,
            // not the one it was created for.
            holder.itemRL.setOnClickListener(new MyOnClickListener(position,holder));
        }

        return convertView;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * Holds the row position captured at bind time and forwards taps for that row.
     */
    class MyOnClickListener implements View.OnClickListener {

        private int position;
        private ViewHolder mViewHolder;

        private MyOnClickListener(int position, ViewHolder holder) {
            this.position = position;
            this.mViewHolder = holder;
        }

        @Override
        public void onClick(View view) {
            // Only taps on itemRL are forwarded; any other view id is ignored.
            switch (view.getId()) {

                case R.id.itemRL:
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.OnItemTypeClick(position);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Callback for row taps; position is the index in lists of the tapped reply.
     */
    public interface OnItemClickListener {
        void OnItemTypeClick(int position);
    }

    static class ViewHolder {
        ImageView iv_icon;
        TextView tv_nickname;
        TextView tv_releaseTime;
        TextView replyContentTV;
        RelativeLayout itemRL;
    }

    /**
     * 更新数据
     */
    public void updateList(List<LazyCardEntityResponse.ReplyDetail> reList){
        // The new list replaces the old one entirely, and the list redraws from it.
        this.lists=reList;
        notifyDataSetChanged();
    }

}
