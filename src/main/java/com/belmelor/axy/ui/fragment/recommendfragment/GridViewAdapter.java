package com.belmelor.axy.ui.fragment.recommendfragment;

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

import java.util.List;

/**
 * One page of the bank icon grid: shows the banks from index page * pageSize, at most pageSize of
 * them, each as its logo and name. Grid position p is list index p + page * pageSize.
 */
public class GridViewAdapter extends BaseAdapter {

    private Context mContext;
    private List<LazyCardEntityResponse.BankItem> mDataList;
    private int mPage;
    private int mPageSize;

    public GridViewAdapter(Context context, List<LazyCardEntityResponse.BankItem> dataList, int page, int pageSize) {
        this.mContext = context;
        this.mDataList = dataList;
        this.mPage = page;
        this.mPageSize = pageSize;
    }

    @Override
    public int getCount() {
        // The last page holds only what is left, e.g. 17 banks at 8 per page gives 1 on page 2.
        if (mDataList == null) {
            return 0;
        }
        return Math.min(mPageSize, mDataList.size() - mPage * mPageSize);
    }

    @Override
    public Object getItem(int position) {
        // Positions are page-relative; the offset maps them into the shared list, e.g. position 2
        // on page 1 at 8 per page is index 10.
        return mDataList.get(position + mPage * mPageSize);
    }

    @Override
    public long getItemId(int position) {
        // The id is the index in the whole list, so ids stay unique across pages.
        return position + mPage * mPageSize;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Cells are recycled: a view is inflated only when none is offered, and its holder rides
        // in the tag so later calls skip findViewById.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_bank_grid_page, null);
            holder = new ViewHolder();
            holder.bankLogoIV = (ImageView) convertView.findViewById(R.id.bankPageLogoIV);
            holder.bankNameTV = (TextView) convertView.findViewById(R.id.bankPageNameTV);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Goes through getItem so the page offset is applied.
        LazyCardEntityResponse.BankItem bankItem = (LazyCardEntityResponse.BankItem) getItem(position);
        // The logo path is relative to BASE_URL; the bank drawable shows while loading and on
        // failure, and dontAnimate stops a fade when a recycled cell gets a new image.
        Glide.with(mContext).load(ConstantValue.BASE_URL + bankItem.logo)
                .placeholder(R.drawable.corner_bank).error(R.drawable.corner_bank).dontAnimate().into(holder.bankLogoIV);
        holder.bankNameTV.setText(bankItem.name);
        return convertView;
    }

    static class ViewHolder {
        ImageView bankLogoIV;
        TextView bankNameTV;
    }
}
