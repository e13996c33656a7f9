/*
 * Binds a list of open-card gift details to list rows, where each row shows a name, a date range
 * built from start and end times, and a description parsed as HTML with tappable links. Rows are
 * recycled through a holder stored as the row view's tag, so every bound field is rewritten on
 * each call. The constructor keeps the caller's list reference, so the owner changes that list in
 * place and then calls notifyDataSetChanged to refresh the rows.
 */
package com.belmelor.axy.ui.activity.cardbag.opengift;

import android.content.Context;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belmelor.axy.R;
import com.belmelor.axy.bean.LazyCardEntityResponse;
import com.belmelor.axy.utils.DateUtils;
import com.belmelor.axy.utils.StringUtils;

import java.util.List;

public class CardBagOpenCardListAdapter extends BaseAdapter {

    private Context mContext;
    private List<LazyCardEntityResponse.CardBagOpenCardGiftDetails> mDataList;

    public CardBagOpenCardListAdapter(Context context, List<LazyCardEntityResponse.CardBagOpenCardGiftDetails> list){
        this.mContext = context;
        this.mDataList = list;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so the list view asks for no views, while getItem and
        // getView themselves do not check for null.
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
        GiftViewHolder mViewHolder;
        // A holder is created only for a freshly inflated row; a recycled row gives back the
        // holder stored as its tag, which avoids repeating the findViewById lookups.
        if(convertView == null){
            mViewHolder = new GiftViewHolder();

            convertView = View.inflate(mContext, R.layout.card_bag_open_card_gift_item_layout, null);
            mViewHolder.mItemTitle = (TextView) convertView.findViewById(R.id.itemTitle);
            mViewHolder.mActiveTimeValue = (TextView) convertView.findViewById(R.id.activeTimeContent);
            mViewHolder.mActiveContentValue = (TextView) convertView.findViewById(R.id.activeContentContent);
            mViewHolder.mItemSqlitLine = (TextView) convertView.findViewById(R.id.sqlitLine);

            convertView.setTag(mViewHolder);
        }else{
            mViewHolder = (GiftViewHolder) convertView.getTag();
        }

        mViewHolder.mItemTitle.setText(mDataList.get(position).name);

        // Both times are formatted with the same pattern, so the range reads as the start date, a
        // single hyphen, then the end date.
        String startTime = DateUtils.formatData("yyyy年MM月dd日", mDataList.get(position).starttime);
        String endTime = DateUtils.formatData("yyyy年MM月dd日", mDataList.get(position).endtime);

        mViewHolder.mActiveTimeValue.setText(startTime + "-" + endTime);

        if(!StringUtils.isEmpty(mDataList.get(position).description)) {
            mViewHolder.mActiveContentValue.setMovementMethod(LinkMovementMethod.getInstance());
        }
        // A null or empty description becomes an empty string before HTML parsing, so a recycled
        // row is cleared instead of keeping the previous row's text, and the link movement method
        // makes anchors in the text respond to taps.
        mViewHolder.mActiveContentValue.setText(Html.fromHtml(StringUtils.isEmpty(mDataList.get(position).description) ? "" : mDataList.get(position).description));
        mViewHolder.mActiveContentValue.setMovementMethod(LinkMovementMethod.getInstance());

        // The divider is made visible first because a recycled view may arrive with it hidden, and
        // then only the last row hides it; with 3 items, only position 2 has no divider.
        mViewHolder.mItemSqlitLine.setVisibility(View.VISIBLE);
        if(position==mDataList.size()-1){
            mViewHolder.mItemSqlitLine.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Caches the four text views of one inflated row.
     */
    public class GiftViewHolder{
        TextView mItemTitle;
        TextView mActiveTimeValue;
        private TextView mItemSqlitLine;
        private TextView mActiveContentValue;
    }
}
