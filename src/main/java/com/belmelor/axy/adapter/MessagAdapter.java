/*
 * Shows message entries in a list. Each entry's type string picks the row's look and what a tap
 * opens: image-only, text, a loan detail, or a web page. modify replaces an entry under a write
 * lock and then redraws. getView resets every row to hidden with no click listener before binding,
 * so a recycled row never keeps settings from its previous type.
 */
package com.belmelor.axy.adapter;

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
import com.belmelor.axy.ui.activity.MessageTextActivity;
import com.belmelor.axy.ui.activity.NewBorrowInfoActivity;
import com.belmelor.axy.utils.StringUtils;
import com.belmelor.axy.utils.UIUtils;
import com.belmelor.axy.webview.HomeBannerWithUrlActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class MessagAdapter extends BaseAdapter {

    private String type;
    private List<String> imgList = new ArrayList<>();
    private List<LazyCardEntityResponse.MessagBean> mCircleBeans;
    private Context mContext;
    /**
     * The write lock is taken only in modify(int, ...). The read methods below do not lock.
     */
    private ReentrantReadWriteLock mLock;

    /**
     * The given list is kept by reference, so changes the caller makes to it show up after the
     * next redraw.
     */
    public MessagAdapter(List<LazyCardEntityResponse.MessagBean> beans, Context context) {
        mCircleBeans = beans;
        mContext = context;
        mLock = new ReentrantReadWriteLock();
    }

    /**
     * Finds the entry by equals and replaces the first match through the index overload. If no
     * entry matches, nothing changes and there is no redraw.
     */
    public void modify(LazyCardEntityResponse.MessagBean oldData, LazyCardEntityResponse.MessagBean newData) {
        if (mCircleBeans.contains(oldData)) {
            modify(mCircleBeans.indexOf(oldData), newData);
        }
    }

    /**
     * The index must be within 0 to size minus 1, otherwise List.set throws. notifyDataSetChanged
     * runs after the lock is released.
     */
    public void modify(int index, LazyCardEntityResponse.MessagBean newData) {
        ReentrantReadWriteLock.WriteLock lock = mLock.writeLock();
        try {
            lock.lock();
            mCircleBeans.set(index, newData);
        } finally {
            lock.unlock();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mCircleBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return mCircleBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Item ids are just positions, so an id does not follow an entry if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = UIUtils.inflate(R.layout.item_message_layout);
            holder = new ViewHolder();
            holder.messageContentTV = (TextView) convertView
                    .findViewById(R.id.messageContentTV);
            holder.pictureIV = (ImageView) convertView
                    .findViewById(R.id.pictureIV);
            holder.lookdetailTV = (TextView) convertView
                    .findViewById(R.id.lookdetailTV);
            holder.messageRL = (RelativeLayout) convertView
                    .findViewById(R.id.messageRL);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // getItem returns Object, so the result is cast back to the bean type. It is final so the
        // click listeners below can capture it.
        final LazyCardEntityResponse.MessagBean bean = (LazyCardEntityResponse.MessagBean) getItem(position);
        // The row starts with all three views hidden and no click target. A null bean, or a type
        // matching no branch below, leaves the row blank.
        holder.messageContentTV.setVisibility(View.GONE);
        holder.lookdetailTV.setVisibility(View.GONE);
        holder.pictureIV.setVisibility(View.GONE);
        holder.messageRL.setOnClickListener(null);
        if (bean != null) {
        // Image messages set no click listener; the row's listener is cleared above, so tapping does nothing.
        if ("image".equals(bean.type)) {
            holder.pictureIV.setVisibility(View.VISIBLE);
            holder.messageContentTV.setVisibility(View.GONE);
            holder.lookdetailTV.setVisibility(View.GONE);
            Glide.with(mContext).load(bean.img).into(holder.pictureIV);
        }
        // A text message shows its title with the detail link. A tap passes its content to
        // MessageTextActivity under the key "messagecontent".
        if ("text".equals(bean.type)) {
            holder.pictureIV.setVisibility(View.GONE);
            holder.messageContentTV.setVisibility(View.VISIBLE);
            holder.lookdetailTV.setVisibility(View.VISIBLE);
            holder.messageContentTV.setText(bean.title);
            holder.messageRL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, MessageTextActivity.class);
                    intent.putExtra("messagecontent", bean.content);
                    mContext.startActivity(intent);
                }
            });
        }
        // A loan detail shows its title when img is empty, and the image otherwise. Both forms
        // open NewBorrowInfoActivity with a fixed "position" extra and the message's mid as "id".
        if ("loandetail".equals(bean.type)) {
            if (StringUtils.isEmpty(bean.img)) {
                holder.pictureIV.setVisibility(View.GONE);
                holder.messageContentTV.setVisibility(View.VISIBLE);
                holder.lookdetailTV.setVisibility(View.VISIBLE);
                holder.messageContentTV.setText(bean.title);
                holder.messageRL.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, NewBorrowInfoActivity.class);
                        intent.putExtra("position", "xiaoxijiedai");
                        intent.putExtra("id", bean.mid);
                        mContext.startActivity(intent);
                    }
                });

            } else {
                holder.pictureIV.setVisibility(View.VISIBLE);
                holder.messageContentTV.setVisibility(View.GONE);
                holder.lookdetailTV.setVisibility(View.GONE);
                Glide.with(mContext).load(bean.img).into(holder.pictureIV);
                holder.messageRL.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, NewBorrowInfoActivity.class);
                        intent.putExtra("position", "xiaoxijiedai");
                        intent.putExtra("id", bean.mid);
                        mContext.startActivity(intent);
                    }
                });
            }

        }

        // A web message uses the same text-or-image choice based on img. A tap opens
        // HomeBannerWithUrlActivity with the message's title and url.
        if ("h5".equals(bean.type)) {
            if (StringUtils.isEmpty(bean.img)) {
                holder.pictureIV.setVisibility(View.GONE);
                holder.messageContentTV.setVisibility(View.VISIBLE);
                holder.lookdetailTV.setVisibility(View.VISIBLE);
                holder.messageContentTV.setText(bean.title);
                holder.messageRL.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent helpIntent = new Intent(
                                mContext, HomeBannerWithUrlActivity.class);
                        helpIntent.putExtra("title", bean.title);
                        helpIntent.putExtra("url", bean.url);
                        mContext.startActivity(helpIntent);
                    }
                });

            } else {
                holder.pictureIV.setVisibility(View.VISIBLE);
                holder.messageContentTV.setVisibility(View.GONE);
                holder.lookdetailTV.setVisibility(View.GONE);
                Glide.with(mContext).load(bean.img).into(holder.pictureIV);
                holder.messageRL.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent helpIntent = new Intent(
                                mContext, HomeBannerWithUrlActivity.class);
                        helpIntent.putExtra("title", bean.title);
                        helpIntent.putExtra("url", bean.url);
                        mContext.startActivity(helpIntent);
                    }
                });
            }

        }

        }

        return convertView;
    }

    /**
     * Caches one row's child views. It is stored as the row view's tag so recycled rows skip
     * findViewById.
     */
    private static class ViewHolder {
        TextView messageContentTV;
        TextView lookdetailTV;
        ImageView pictureIV;
        RelativeLayout messageRL;
    }

}
