/*
 * Fills a list of about-company rows from AboutCompanyDetails entries and routes row clicks by the
 * entry's name. getView inflates or reuses a row and resets every visibility. It writes the name
 * and value, then hides rows and divider lines, first by the entry's value and then by fixed
 * position from 0 to 7. The bottom divider of the row at position 1 is saved in mSaveList, so the
 * row at position 2 can show it again when its own entry is hidden. Each row's inner
 * RelativeLayout carries its entry as a tag. onClick reads that tag to open a web page, an
 * app-store link or a copy/email popup.
 */
package com.belmelor.axy.ui.activity.menu;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belmelor.axy.R;
import com.belmelor.axy.bean.LazyCardEntityResponse.AboutCompanyDetails;
import com.belmelor.axy.ui.activity.web.WebActivity;

import java.util.ArrayList;

public class AboutCompanyAdapter extends BaseAdapter implements View.OnClickListener {

    /**
     * One row per entry; getCount returns its size, and getView reads each entry's name and value.
     */
    private ArrayList<AboutCompanyDetails> mDataList;
    private Context mContext;
    /**
     * Passed on to the popup and used as the anchor it is shown at, at the bottom.
     */
    private LinearLayout mMainLayout;
    /**
     * Gets a view appended every time position 1 is bound, so it can hold several; only index 0 is
     * ever read.
     */
    private ArrayList<View> mSaveList;
    /**
     * Holds the clickable container of the row bound most recently.
     */
    private RelativeLayout mItemLayout;

    public AboutCompanyAdapter(Context mContext, ArrayList<AboutCompanyDetails> mDataList, LinearLayout mMainLayout) {
        this.mContext = mContext;
        this.mDataList = mDataList;
        this.mMainLayout = mMainLayout;
        mSaveList = new ArrayList<View>();
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the row id.
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        // A new view gets its child views looked up once and cached in a ViewHolder; a reused view
        // takes the holder from its tag.
        ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = View.inflate(mContext, R.layout.about_company_item_layout, null);
            // mItemLayout is a shared field; it is reassigned below on every bind so that later
            // code in getView acts on the row for the current position.
            mItemLayout = (RelativeLayout) view.findViewById(R.id.aboutItemLayout);
            // The row's data is attached again on every bind below, so a recycled view opens the
            // entry for its current position.
            mItemLayout.setTag(mDataList.get(position));
            // The adapter itself is the one listener for every row's container; onClick tells rows
            // apart by the container's tag.
            mItemLayout.setOnClickListener(this);
            viewHolder.itemTitle = (TextView) view.findViewById(R.id.itemTitle);
            viewHolder.itemCenter = (TextView) view.findViewById(R.id.itemCenter);
            viewHolder.itemValue = (TextView) view.findViewById(R.id.itemValue);
            viewHolder.itemImg = (ImageView) view.findViewById(R.id.itemImg);
            viewHolder.viewLineTop = (TextView) view.findViewById(R.id.viewLineTop);
            viewHolder.viewLineCenter = (TextView) view.findViewById(R.id.viewLineCenter);
            viewHolder.viewLineBottom = (TextView) view.findViewById(R.id.viewLineBottom);
            // The holder lives on the row view's tag, while the entry lives on the inner layout's
            // tag, so the two tags never overwrite each other.
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        mItemLayout = (RelativeLayout) view.findViewById(R.id.aboutItemLayout);
        mItemLayout.setTag(mDataList.get(position));
        mItemLayout.setVisibility(View.VISIBLE);
        viewHolder.itemTitle.setVisibility(View.VISIBLE);
        viewHolder.itemValue.setVisibility(View.VISIBLE);
        viewHolder.itemCenter.setVisibility(View.GONE);
        viewHolder.itemImg.setVisibility(View.GONE);
        viewHolder.viewLineTop.setVisibility(View.VISIBLE);
        viewHolder.viewLineCenter.setVisibility(View.VISIBLE);
        viewHolder.viewLineBottom.setVisibility(View.VISIBLE);

        viewHolder.itemTitle.setText(mDataList.get(position).name);
        viewHolder.itemValue.setText(mDataList.get(position).value);


        if (position == 1) {
            mSaveList.add(viewHolder.viewLineBottom);
        }
        // A "前往更新" entry whose value is anything but "no" shows only the centred text. A value of
        // "no" hides the row under any name; for example, {name "前往更新", value "no"} is hidden
        // entirely.
        if (!"no".equals(mDataList.get(position).value) && "前往更新".equals(mDataList.get(position).name)) {
            //隐藏标题和值，只显示居中的文字
            viewHolder.itemTitle.setVisibility(View.GONE);
            viewHolder.itemValue.setVisibility(View.GONE);
            viewHolder.itemCenter.setVisibility(View.VISIBLE);
        } else if ("no".equals(mDataList.get(position).value)) {
            //隐藏该条目及其底部分割线
            mItemLayout.setVisibility(View.GONE);
            viewHolder.viewLineBottom.setVisibility(View.GONE);
        }
        // Visibility is restored to its default at the start of every bind, so a recycled view
        // does not keep lines hidden for a previous position.
        if (position == 0) {
            // These position cases run after the value checks, so their GONE settings add to them;
            // row 0 keeps its top and centre lines.
            viewHolder.viewLineBottom.setVisibility(View.GONE);
        } else if (position == 1) {
            viewHolder.viewLineTop.setVisibility(View.GONE);
            viewHolder.viewLineBottom.setVisibility(View.GONE);
        } else if (position == 2) {
            viewHolder.viewLineTop.setVisibility(View.GONE);
            viewHolder.viewLineCenter.setVisibility(View.GONE);
            if ("no".equals(mDataList.get(position).value)) {
                // When row 2 is hidden by "no", the bottom line saved from row 1 is shown again,
                // so a divider still follows row 1; this relies on position 1 having been bound
                // before.
                mSaveList.get(0).setVisibility(View.VISIBLE);
            }
        } else if (position == 3) {
            // INVISIBLE keeps the row's height while drawing nothing, even when a "no" value had
            // set it to GONE above.
            mItemLayout.setVisibility(View.INVISIBLE);
            viewHolder.viewLineBottom.setVisibility(View.GONE);
            viewHolder.viewLineCenter.setVisibility(View.GONE);
            viewHolder.viewLineTop.setVisibility(View.GONE);
        } else if (position == 4) {
            viewHolder.viewLineBottom.setVisibility(View.GONE);
        } else if (position == 5) {
            viewHolder.viewLineTop.setVisibility(View.GONE);
            viewHolder.viewLineBottom.setVisibility(View.GONE);
        } else if (position == 6) {
            viewHolder.viewLineTop.setVisibility(View.GONE);
            viewHolder.viewLineBottom.setVisibility(View.GONE);
        } else if (position == 7) {
            viewHolder.viewLineTop.setVisibility(View.GONE);
            viewHolder.viewLineCenter.setVisibility(View.GONE);
            viewHolder.itemValue.setVisibility(View.GONE);
            // Row 7 shows the image in place of the value text.
            viewHolder.itemImg.setVisibility(View.VISIBLE);
        }
        return view;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.aboutItemLayout:
                // This is the entry attached to this row's container during its latest bind.
                AboutCompanyDetails mDetails = (AboutCompanyDetails) view.getTag();
                if (mDetails != null) {
                    // The agreement entry opens WebActivity with only a title extra.
                    if ("用户协议".equals(mDetails.name)) {
                        Intent mIntent = new Intent(mContext, WebActivity.class);
                        mIntent.putExtra("title", "用户协议");
                        mContext.startActivity(mIntent);
                    } else if ("前往更新".equals(mDetails.name)) {
                        //跳转应用商店的网页
                        Uri uri = Uri.parse(mDetails.value);
                        // The entry's value is used directly as the address to view; rows with
                        // value "no" are GONE and cannot be clicked.
                        Intent mIntent = new Intent(Intent.ACTION_VIEW, uri);
                        mContext.startActivity(mIntent);
                    } else if ("客服邮箱".equals(mDetails.name) || "商业合作".equals(mDetails.name) || "微信号".equals(mDetails.name)) {
                        // The three contact entries open a popup holding their value, anchored at
                        // the bottom of mMainLayout.
                        AboutCompanyPopWindow mPopWindow = new AboutCompanyPopWindow(mContext, mDetails.value, mMainLayout);
                        mPopWindow.showAtLocation(mMainLayout, Gravity.BOTTOM, 0, 0);
                    }
                }
                break;
            default:
                break;
        }
    }

    private class ViewHolder {
        TextView itemTitle;
        TextView itemCenter;
        TextView itemValue;
        ImageView itemImg;
        TextView viewLineTop;
        TextView viewLineCenter;
        TextView viewLineBottom;
    }
}
