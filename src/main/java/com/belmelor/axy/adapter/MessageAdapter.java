/*
 * Binds message beans to list rows, reusing recycled rows through a holder stored in the row's
 * tag. getView fills the avatar, nickname and time for every non-null bean, then picks a text
 * handler and an image handler by the bean's type. The handlers set visibility, highlight spans
 * and click listeners, and those listeners start Activities from the stored Context. Loan taps
 * open a product detail screen chosen by isApi. Text and h5 taps open HomeBannerWithUrlActivity
 * with a url extra that may carry the user token. Both modify methods replace a bean under the
 * write lock and then refresh the list.
 */
package com.belmelor.axy.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belmelor.axy.R;
import com.belmelor.axy.bean.LazyCardEntityResponse;
import com.belmelor.axy.common.ConstantValue;
import com.belmelor.axy.ui.activity.AprProductDetailActivity;
import com.belmelor.axy.ui.activity.oct.OctProductDetailActivity;
import com.belmelor.axy.utils.DateUtils;
import com.belmelor.axy.utils.StringUtils;
import com.belmelor.axy.utils.UIUtils;
import com.belmelor.axy.view.MyGridView;
import com.belmelor.axy.webview.HomeBannerWithUrlActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Adapter for a list of message cards; each row shows avatar, nickname, time, a text line and an
 * image grid, and how they react to taps depends on the bean's type ("text", "h5" or
 * "loandetail"); a row of any other type shows no text or images.
 */
public class MessageAdapter extends BaseAdapter {

    /**
     * Taken as a write lock while modify replaces an element.
     */
    private ReentrantReadWriteLock mLock;
    /**
     * The caller's list itself, not a copy, so changes the caller makes to it show in the rows
     * once notifyDataSetChanged runs.
     */
    private List<LazyCardEntityResponse.MessageBean> mCircleBeans;
    private Context mContext;
    private String type;

    public MessageAdapter(List<LazyCardEntityResponse.MessageBean> beans, Context context) {
        this.mCircleBeans = beans;
        this.mContext = context;
        this.mLock = new ReentrantReadWriteLock();
    }

    /**
     * The old bean is found with equals through contains and indexOf, so only the first equal
     * entry is replaced; an absent bean changes nothing and triggers no refresh.
     */
    public void modify(LazyCardEntityResponse.MessageBean oldData, LazyCardEntityResponse.MessageBean newData) {
        if (mCircleBeans.contains(oldData)) {
            modify(mCircleBeans.indexOf(oldData), newData);
        }
    }

    /**
     * set throws IndexOutOfBoundsException for an index outside 0..size-1; the finally block still
     * releases the lock then, and the refresh runs only after the lock is released and only when
     * the set succeeded.
     */
    public void modify(int index, LazyCardEntityResponse.MessageBean newData) {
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

        // Ids are just positions, so an id names a slot, not a bean.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new row is inflated once and its five child views cached in a ViewHolder on the tag; a
        // recycled row reuses them, so each branch below must set visibility, text and listeners
        // again or the previous bean's state shows through.
        if (null == convertView) {
            convertView = UIUtils.inflate(R.layout.item_message_recycle_circle);
            viewHolder = new ViewHolder();
            viewHolder.tv_nickname = (TextView) convertView.findViewById(R.id.tv_nickname);
            viewHolder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
            viewHolder.tv_dynamicDesc = (TextView) convertView.findViewById(R.id.tv_dynamicDesc);
            viewHolder.tv_releaseTime = (TextView) convertView.findViewById(R.id.tv_releaseTime);
            viewHolder.gridView = (MyGridView) convertView.findViewById(R.id.gridView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        //数据的绑定
        final LazyCardEntityResponse.MessageBean bean = (LazyCardEntityResponse.MessageBean) getItem(position);
        if (null != bean) {
            // Avatar paths are relative; ConstantValue.BASE_URL is prefixed to each one.
            Glide.with(mContext).load(ConstantValue.BASE_URL + bean.nicknameurl).into(viewHolder.iv_icon);
            viewHolder.tv_nickname.setText(bean.nickname);
            viewHolder.tv_releaseTime.setText(DateUtils.formatData("yyyy-MM-dd HH:mm", bean.createtime));
            // Each type pairs one text handler with one image handler; equals is called on the
            // literal, so a null type falls to the last branch and hides both views.
            if ("text".equals(bean.type)) {
                dealTextwhenText(viewHolder, bean);
                dealImage(viewHolder, bean);
            } else if ("h5".equals(bean.type)) {
                dealTextWhenH5(viewHolder, bean);
                dealImage(viewHolder, bean);
            } else if ("loandetail".equals(bean.type)) {
                dealTextWhenLoan(viewHolder, bean);
                dealImageWhenLoan(viewHolder, bean);
            } else {
                viewHolder.tv_dynamicDesc.setVisibility(View.GONE);
                viewHolder.gridView.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    /**
     * Every image cell leads to the same product screen; the tapped position is ignored.
     */
    private void dealImageWhenLoan(ViewHolder viewHolder, final LazyCardEntityResponse.MessageBean bean) {
        if (null != bean.images && bean.images.size() > 0) {
            viewHolder.gridView.setVisibility(View.VISIBLE);
            viewHolder.gridView.setAdapter(new MessageCircleGridAdapter(mContext, bean.images));
            viewHolder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    // An isApi of 3 routes to AprProductDetailActivity and any other value to
                    // OctProductDetailActivity; mid + "" turns the id into the String the extra
                    // carries.
                    if (3 == bean.isApi) {
                        Intent intent = new Intent(mContext, AprProductDetailActivity.class);
                        intent.putExtra("productId", bean.mid + "");
                        intent.putExtra("loanposition", "messagedetail");
                        mContext.startActivity(intent);
                    } else {
                        Intent intent = new Intent(mContext, OctProductDetailActivity.class);
                        intent.putExtra("productId", bean.mid + "");
                        intent.putExtra("loanposition", "messagedetail");
                        mContext.startActivity(intent);
                    }
                }
            });
        } else {
            viewHolder.gridView.setVisibility(View.GONE);
        }
    }

    /**
     * The whole content is highlighted, from index 0 to its length, and a text tap uses the same
     * isApi routing as the image grid.
     */
    private void dealTextWhenLoan(ViewHolder viewHolder, final LazyCardEntityResponse.MessageBean bean) {
        if (!StringUtils.isEmpty(bean.content)) {
            viewHolder.tv_dynamicDesc.setVisibility(View.VISIBLE);
            CharSequence wordtoSpan = StringUtils.getHighLightText(bean.content, Color.parseColor("#2a9fe3"), 0, bean.content.length());
            viewHolder.tv_dynamicDesc.setText(wordtoSpan);
            viewHolder.tv_dynamicDesc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (3 == bean.isApi) {
                        Intent intent = new Intent(mContext, AprProductDetailActivity.class);
                        intent.putExtra("productId", bean.mid + "");
                        intent.putExtra("loanposition", "messagedetail");
                        mContext.startActivity(intent);
                    } else {
                        Intent intent = new Intent(mContext, OctProductDetailActivity.class);
                        intent.putExtra("productId", bean.mid + "");
                        intent.putExtra("loanposition", "messagedetail");
                        mContext.startActivity(intent);
                    }
                }
            });
        } else {
            viewHolder.tv_dynamicDesc.setVisibility(View.GONE);
        }
    }

    /**
     * imgList keeps the imgurl of each Image in the same order as bean.images, so a grid position
     * maps straight to its address; the grid itself draws each Image's img field.
     */
    private void dealImage(ViewHolder viewHolder, final LazyCardEntityResponse.MessageBean bean) {
        if (null != bean.images && bean.images.size() > 0) {
            viewHolder.gridView.setVisibility(View.VISIBLE);
            viewHolder.gridView.setAdapter(new MessageCircleGridAdapter(mContext, bean.images));
            final List<String> imgList = new ArrayList<>();
            for (LazyCardEntityResponse.Image input : bean.images) {
                imgList.add(input.imgurl);
            }
            viewHolder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    if (imgList.size() > 0) {
                        // The tapped cell's imgurl is passed on; enterPhotoDetailed does nothing
                        // for an empty one.
                        enterPhotoDetailed(bean,imgList.get(position));
                    }
                }
            });
        } else {
            viewHolder.gridView.setVisibility(View.GONE);
        }
    }

    private void dealTextwhenText(ViewHolder viewHolder, final LazyCardEntityResponse.MessageBean bean) {
        if (!StringUtils.isEmpty(bean.content)) {
            viewHolder.tv_dynamicDesc.setVisibility(View.VISIBLE);
            if (!StringUtils.isEmpty(bean.contenturl)) {
                // When contenturl occurs inside content, only its first occurrence is highlighted:
                // for content "abcXYZ" and contenturl "XYZ" the span runs from 3 to 6. Otherwise
                // the whole text is highlighted.
                if(bean.content.contains(bean.contenturl)){
                    CharSequence wordtoSpan = StringUtils.getHighLightText(bean.content, mContext.getResources().getColor(R.color.homecolor), bean.content.indexOf(bean.contenturl), bean.content.indexOf(bean.contenturl)+bean.contenturl.length());
                    viewHolder.tv_dynamicDesc.setText(wordtoSpan);
                }else{
                    CharSequence wordtoSpan = StringUtils.getHighLightText(bean.content, Color.parseColor("#2a9fe3"), 0, bean.content.length());
                    viewHolder.tv_dynamicDesc.setText(wordtoSpan);
                }
                viewHolder.tv_dynamicDesc.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, HomeBannerWithUrlActivity.class);
                        // With tokenflag 1 the user token is appended as a query parameter, joined
                        // by & when the address already has a ? and by ? otherwise. For example,
                        // "page?a=1" becomes "page?a=1&token=T" and "page" becomes "page?token=T".
                        // An empty token still adds "token=". For a text bean the address is
                        // contenturl.
                        if (bean.tokenflag == 1) {
                            if ("h5".equals(bean.type)) {
                                intent.putExtra("url", bean.url + (bean.url.contains("?") ? "&" : "?") + "token=" + (!StringUtils.isEmpty(UIUtils.getUserToken(mContext)) ? UIUtils.getUserToken(mContext) : ""));
                            } else if ("text".equals(bean.type)) {
                                intent.putExtra("url", bean.contenturl + (bean.contenturl.contains("?") ? "&" : "?") + "token=" + (!StringUtils.isEmpty(UIUtils.getUserToken(mContext)) ? UIUtils.getUserToken(mContext) : ""));
                            }
                        } else {
                            if ("h5".equals(bean.type)) {
                                intent.putExtra("url", bean.url);
                            } else if ("text".equals(bean.type)) {
                                intent.putExtra("url", bean.contenturl);
                            }
                        }

                        intent.putExtra("title", bean.headline);
                        mContext.startActivity(intent);
                    }
                });
            } else {
                // With no contenturl the text opens nothing; a recycled row drops the click
                // listener of its earlier bind.
                viewHolder.tv_dynamicDesc.setText(bean.content);
                viewHolder.tv_dynamicDesc.setOnClickListener(null);
            }
        } else {
            viewHolder.tv_dynamicDesc.setVisibility(View.GONE);
        }
    }


    /**
     * An h5 row is tappable only when url is set; the content is highlighted in full and the tap
     * opens url.
     */
    private void dealTextWhenH5(ViewHolder viewHolder, final LazyCardEntityResponse.MessageBean bean) {
        if (!StringUtils.isEmpty(bean.content)) {
            viewHolder.tv_dynamicDesc.setVisibility(View.VISIBLE);
            if (!StringUtils.isEmpty(bean.url)) {
                CharSequence wordtoSpan = StringUtils.getHighLightText(bean.content, Color.parseColor("#2a9fe3"), 0, bean.content.length());
                viewHolder.tv_dynamicDesc.setText(wordtoSpan);
                viewHolder.tv_dynamicDesc.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, HomeBannerWithUrlActivity.class);
                        // Same token rule as the text handler, applied to url.
                        if (bean.tokenflag == 1) {
                            if ("h5".equals(bean.type)) {
                                intent.putExtra("url", bean.url + (bean.url.contains("?") ? "&" : "?") + "token=" + (!StringUtils.isEmpty(UIUtils.getUserToken(mContext)) ? UIUtils.getUserToken(mContext) : ""));
                            }
                        } else {
                            if ("h5".equals(bean.type)) {
                                intent.putExtra("url", bean.url);
                            }
                        }
                        intent.putExtra("title", bean.headline);
                        mContext.startActivity(intent);
                    }
                });
            } else {
                viewHolder.tv_dynamicDesc.setText(bean.content);
                viewHolder.tv_dynamicDesc.setOnClickListener(null);
            }
        } else {
            viewHolder.tv_dynamicDesc.setVisibility(View.GONE);
        }
    }

    /**
     * For h5 beans the page opened is bean.url, whichever image was tapped; for text beans it is
     * the tapped image's address. Either gets the token suffix when tokenflag is 1, and any other
     * type puts no url extra.
     */
    protected void enterPhotoDetailed(LazyCardEntityResponse.MessageBean bean,String url) {
        if(!StringUtils.isEmpty(url)) {
            Intent intent = new Intent(mContext, HomeBannerWithUrlActivity.class);
            if (bean.tokenflag == 1) {
                if ("h5".equals(bean.type)) {
                    intent.putExtra("url", bean.url + (bean.url.contains("?") ? "&" : "?") + "token=" + (!StringUtils.isEmpty(UIUtils.getUserToken(mContext)) ? UIUtils.getUserToken(mContext) : ""));
                } else if ("text".equals(bean.type)) {
                    intent.putExtra("url", url + (url.contains("?") ? "&" : "?") + "token=" + (StringUtils.isEmpty(UIUtils.getUserToken(mContext)) ? "" : UIUtils.getUserToken(mContext)));
                }
            } else {
                if ("h5".equals(bean.type)) {
                    intent.putExtra("url", bean.url);
                } else if ("text".equals(bean.type)) {
                    intent.putExtra("url", url);
                }
            }
            intent.putExtra("title", bean.headline);
            // FLAG_ACTIVITY_NEW_TASK lets startActivity work when mContext is not an Activity,
            // which Android otherwise rejects.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        }
    }

    /**
     * Holds the views found once per inflated row.
     */
    private static class ViewHolder {
        ImageView iv_icon;
        TextView tv_nickname;
        TextView tv_releaseTime;
        TextView tv_dynamicDesc;
        GridView gridView;
    }

}
