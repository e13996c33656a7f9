/*
 * Backs a list of comment posts: each row shows the author's avatar and nickname, optional text, a
 * star score, a date, like and reply counts, and an optional photo grid. getView binds a recycled
 * row from a CommentDetail. Tapping the like area posts a signed request; on a success code the
 * callback changes that same bean's supportnum and status in place and calls notifyDataSetChanged,
 * so the row redraws from it. Tapping a photo opens ImagePagerActivity with all of that post's
 * photo URLs. Tapping the comment area reports the row's position to the listener set through
 * setOnContentItemClickListener.
 */
package com.belmelor.axy.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.belmelor.axy.R;
import com.belmelor.axy.bean.LazyCardEntityResponse;
import com.belmelor.axy.common.ConstantValue;
import com.belmelor.axy.ui.activity.ImagePagerActivity;
import com.belmelor.axy.utils.DateUtils;
import com.belmelor.axy.utils.GsonUtils;
import com.belmelor.axy.utils.MsgCodes;
import com.belmelor.axy.utils.SignUtils;
import com.belmelor.axy.utils.StringUtils;
import com.belmelor.axy.utils.UIUtils;
import com.belmelor.axy.view.MyGridView;
import com.belmelor.axy.view.starbar.StarBar;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class CircleAdapter extends BaseAdapter {

    /**
     * Held by reference, not copied, so modify and the like callback change the caller's list and
     * its beans.
     */
    private List<LazyCardEntityResponse.CommentDetail> mCircleBeans;
    private Context mContext;
    /**
     * The write lock guards the replacement in modify(int, ...); getCount, getItem and getView
     * read the list without taking it.
     */
    private ReentrantReadWriteLock mLock;
    public CircleAdapter(List<LazyCardEntityResponse.CommentDetail> beans, Context context, String type) {
        this.mCircleBeans = beans;
        this.mContext = context;
        this.type=type;
        this.mLock = new ReentrantReadWriteLock();
    }

    /**
     * Looks the old bean up with equals, through contains and indexOf. With duplicates only the
     * first match is replaced, and an absent bean changes nothing and triggers no redraw.
     */
    public void modify(LazyCardEntityResponse.CommentDetail oldData, LazyCardEntityResponse.CommentDetail newData) {
        if (mCircleBeans.contains(oldData)) {
            modify(mCircleBeans.indexOf(oldData), newData);
        }
    }

    /**
     * Replaces the bean at index under the write lock. An index outside 0..size-1 makes set throw,
     * and finally still releases the lock. notifyDataSetChanged runs after the release, so the
     * redraw does not hold the lock.
     */
    public void modify(int index, LazyCardEntityResponse.CommentDetail newData) {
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
        // Uses the position as the id, so ids follow position and shift when items are inserted or
        // removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewholder;
        // Inflates the row and looks up its child views only for a new row; a recycled row brings
        // its ViewHolder back through the tag.
        if (convertView == null) {
            convertView = UIUtils.inflate(R.layout.item_recycle_circle);
            viewholder = new ViewHolder();
            viewholder.tv_nickname = (TextView) convertView.findViewById(R.id.tv_nickname);
            viewholder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
            viewholder.tv_dynamicDesc = (TextView) convertView.findViewById(R.id.tv_dynamicDesc);
            viewholder.tv_releaseTime = (TextView) convertView.findViewById(R.id.tv_releaseTime);
            viewholder.tv_goodCount = (TextView) convertView.findViewById(R.id.tv_goodCount);
            viewholder.tv_commentCount = (TextView) convertView.findViewById(R.id.tv_commentCount);
            viewholder.priseLL = (LinearLayout) convertView.findViewById(R.id.priseLL);
            viewholder.repeatLL = (LinearLayout) convertView.findViewById(R.id.repeatLL);
            viewholder.commemtLL = (LinearLayout) convertView.findViewById(R.id.commemtLL);
            viewholder.priseIV = (ImageView) convertView.findViewById(R.id.priseIV);
            viewholder.starBar = (StarBar) convertView.findViewById(R.id.starBar);
            viewholder.gridView = (MyGridView) convertView.findViewById(R.id.gridView);
            convertView.setTag(viewholder);
        } else {
            viewholder = (ViewHolder) convertView.getTag();
        }
        viewholder.starBar.setOnlyIndicator(true);
        // Everything below is set again on every bind, including visibility and listeners, because
        // a recycled row still carries the previous post's state.
        final LazyCardEntityResponse.CommentDetail bean = (LazyCardEntityResponse.CommentDetail) getItem(position);
        if (bean != null) {
            //设置内容
            Glide.with(mContext).load(ConstantValue.BASE_URL + bean.user.img).into(viewholder.iv_icon);
            viewholder.tv_nickname.setText(bean.user.nickname);
            if (StringUtils.isEmpty(bean.content)) {
                viewholder.tv_dynamicDesc.setVisibility(View.GONE);
            } else {
                viewholder.tv_dynamicDesc.setVisibility(View.VISIBLE);
                viewholder.tv_dynamicDesc.setText(bean.content);
            }

            // Caps the stars at five: a score of 7 shows 5 stars, and a score of 3 shows 3.
            if (bean.score > 5) {
                viewholder.starBar.setStarMark(5);
            } else {
                viewholder.starBar.setStarMark(bean.score);
            }
            //点赞，取消点赞
            viewholder.priseLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Map<String, String> mParams = new HashMap<String, String>();
                    mParams.put("type", type);
                    mParams.put("refid", bean.id + "");
                    mParams.put("voteact", "support");
                    mParams.put("bag", "com.belmelor.anxinjie");
                    mParams.put("token", UIUtils.getUserToken(mContext));
                    // noncestr is filled from SignUtils.getSign over the first six entries. sign
                    // is then computed over all seven, including noncestr, so these two puts must
                    // stay in this order.
                    mParams.put("noncestr", SignUtils.getSign(mParams));
                    mParams.put("sign", SignUtils.getSign(mParams));
                    OkGo.<String>post(ConstantValue.GIVEPRISE)
                            .params(mParams)
                            .cacheMode(CacheMode.NO_CACHE)
                            .execute(new StringCallback() {
                                @Override
                                public void onSuccess(Response<String> response) {
                                    // If parsing yields null, the tap ends with no change and no
                                    // message.
                                    LazyCardEntityResponse.CommentsPrise commentsPrise= GsonUtils.json2bean(response.body(), LazyCardEntityResponse.CommentsPrise.class);
                                    if (commentsPrise != null) {
                                        // Code 1 is success; any other code is shown as a tip with
                                        // the text that MsgCodes maps it to.
                                        if (1 == commentsPrise.code) {
                                            // The returned status gives the new state: 1 means the
                                            // post is now liked, so the count goes up by one; any
                                            // other value means it is now unliked.
                                            if (1 == commentsPrise.response.cont.status) {//赞
                                                bean.supportnum=bean.supportnum+1;
                                                bean.status=1;
                                            } else  {//取消赞
                                              // Keeps the count from going negative: unliking at 0
                                              // leaves 0, and at 4 gives 3.
                                              if(bean.supportnum-1<0){
                                                  bean.supportnum=0;
                                              }else{
                                                  bean.supportnum=bean.supportnum-1;
                                              }
                                              bean.status=-1;
                                            }
                                            // The bean was changed in place, so redrawing the list
                                            // refreshes the count and the heart icon from it.
                                            notifyDataSetChanged();
                                        } else {
                                            MsgCodes.showTips(mContext, MsgCodes.getVal(commentsPrise.code), commentsPrise.code);
                                        }
                                    }
                                }
                            });
                }
            });

            viewholder.tv_releaseTime.setText(DateUtils.formatData("yyyy-MM-dd", bean.createtime));
            viewholder.tv_goodCount.setText(String.valueOf(bean.supportnum));
            viewholder.tv_commentCount.setText(String.valueOf(bean.replynum));
            // Status 1 shows the pressed heart; any other value shows the normal one. The like
            // callback sets 1 or -1.
            if(1==bean.status){
                viewholder.priseIV.setImageResource(R.drawable.prise_press);
            }else{
                viewholder.priseIV.setImageResource(R.drawable.prise_normal);
            }

            // This local named type shadows the String field only from here on; the like listener
            // above still sends the field.
            Type type = new TypeToken<ArrayList<LazyCardEntityResponse.CommentPhoto>>() {
            }.getType();
            // auximgstr holds the post's photos as a JSON array of CommentPhoto; a null or empty
            // result hides the grid.
            ArrayList<LazyCardEntityResponse.CommentPhoto> arrayList = (ArrayList<LazyCardEntityResponse.CommentPhoto>) GsonUtils.json2List(bean.auximgstr, type);
            if (arrayList != null && arrayList.size() > 0) {
                viewholder.gridView.setVisibility(View.VISIBLE);
                viewholder.gridView.setAdapter(new CircleGridAdapter(mContext, arrayList));
                // 点击imageview图片进行放大
                imgList.clear();
                for (LazyCardEntityResponse.CommentPhoto input:arrayList) {
                    imgList.add(ConstantValue.BASE_URL + input.url);
                }
                final String[] urls = imgList.toArray(new String[imgList.size()]);
                viewholder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The grid's position is the index of the tapped photo in urls, so the
                        // pager starts on that photo.
                        enterPhotoDetailed(urls, position);
                    }
                });
            } else {
                viewholder.gridView.setVisibility(View.GONE);
            }

            // A new listener on each bind captures the current position for the comment-area
            // callback.
            viewholder.commemtLL.setOnClickListener(new MyOnClickListener(position, viewholder));
        }
        return convertView;
    }


    /**
     * 跳转到图片预览页面
     */
    protected void enterPhotoDetailed(String[] urls, int position) {
        // Starts ImagePagerActivity with all photo URLs as the extra image_urls and the start
        // index as image_index.
        Intent intent = new Intent(mContext, ImagePagerActivity.class);
        intent.putExtra("image_urls", urls);
        intent.putExtra("image_index", position);
        mContext.startActivity(intent);
    }

    private static class ViewHolder {
        TextView tv_nickname;
        ImageView iv_icon;
        TextView tv_dynamicDesc;
        TextView tv_releaseTime, tv_goodCount, tv_commentCount;
        LinearLayout priseLL, repeatLL, commemtLL;
        ImageView priseIV;
        StarBar starBar;
        MyGridView gridView;
    }
    class MyOnClickListener implements View.OnClickListener {
        private int position;
        private ViewHolder mViewHolder;

        private MyOnClickListener(int position, ViewHolder mViewHolder) {
            this.position = position;
            this.mViewHolder = mViewHolder;
        }

        @Override
        public void onClick(View v) {
            // Only clicks whose view id is the comment area reach the callback; any other id does
            // nothing.
            switch (v.getId()) {
                case R.id.commemtLL:
                    if (mOnContentItemClickListener != null) {
                        mOnContentItemClickListener.OnContentItmClickListener(position);
                    }
                break;
            }
        }
    }

    /**
     * Optional; while it is null, comment-area taps do nothing.
     */
    private OnContentItmClickListener mOnContentItemClickListener;
    public void setOnContentItemClickListener(OnContentItmClickListener onItemClickListener) {
        this.mOnContentItemClickListener = onItemClickListener;
    }
    public interface OnContentItmClickListener {

        void OnContentItmClickListener( int position);
    }

    /**
     * Scratch list of full photo URLs that getView fills for one row at a time.
     */
    private List<String> imgList = new ArrayList<String>();
    /**
     * Sent as the type parameter of the like request.
     */
    private String type;
}
