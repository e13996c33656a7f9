/*
 * Binds loan entries into GridView cells, each with a logo and a name, plus an apply button that
 * is shown only when the entry has a lid. getView inflates a cell only when no view is passed in
 * and reuses the ViewHolder kept in its tag. Taps on the apply button reach the optional
 * OnContentItmClickListener with the cell position. updateList replaces the inherited list and
 * redraws.
 */
package com.belmelor.axy.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belmelor.axy.R;
import com.belmelor.axy.base.MyBaseAdapter;
import com.belmelor.axy.bean.LazyCardEntityResponse;
import com.belmelor.axy.common.ConstantValue;
import com.belmelor.axy.utils.StringUtils;

import java.util.List;

@SuppressLint("SimpleDateFormat")
public class LoanQuerryAdapter extends MyBaseAdapter<LazyCardEntityResponse.LoanQuerryBean, GridView> {

    /**
     * This holds the constructor's list. updateList changes only the inherited `lists`, so after
     * an update the two can differ.
     */
    List<LazyCardEntityResponse.LoanQuerryBean> datas;
    /**
     * Stays null until setOnContentItemClickListener is called, and while it is null, apply taps
     * do nothing.
     */
    private OnContentItmClickListener mOnContentItemClickListener;

    public LoanQuerryAdapter(Context context, List<LazyCardEntityResponse.LoanQuerryBean> datas) {
        super(context, datas);
        this.datas = datas;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_loan_querry, null);
            holder.loanLoGoIV = (ImageView) convertView.findViewById(R.id.loanLoGoIV);
            holder.loanNameTV = (TextView) convertView.findViewById(R.id.loanNameTV);
            holder.applyNowTV = (TextView) convertView.findViewById(R.id.applyNowTV);
            holder.searchLoanLL = (LinearLayout) convertView.findViewById(R.id.searchLoanLL);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The button is hidden first, so a recycled cell does not keep a visible button from its
        // previous item when `lists` is null.
        holder.applyNowTV.setVisibility(View.GONE);
        if (lists != null) {
            // The logo URL is BASE_URL plus the entry's relative img path.
            Glide.with(context).load(ConstantValue.BASE_URL + lists.get(position).img).into(holder.loanLoGoIV);

            if(!StringUtils.isEmpty(lists.get(position).name)){
                holder.loanNameTV.setText(lists.get(position).name);
            }else{
                holder.loanNameTV.setText(lists.get(position).name);
            }

            // The apply button appears only when lid is non-null. For example, an entry with lid
            // null leaves the button GONE.
            if( lists.get(position).lid!=null){
                holder.applyNowTV.setVisibility(View.VISIBLE);
            }else{
                holder.applyNowTV.setVisibility(View.GONE);
            }
            // The listener is set even when the button is hidden. A GONE view receives no touches,
            // so it never fires then.
            holder.applyNowTV.setOnClickListener(new MyOnClickListener(position, holder));
        }
        return convertView;
    }

    public void setOnContentItemClickListener(OnContentItmClickListener onItemClickListener) {
        mOnContentItemClickListener = onItemClickListener;
    }

    class MyOnClickListener implements View.OnClickListener {
        private int position;
        private ViewHolder mViewHolder;

        private MyOnClickListener(int position, ViewHolder mViewHolder) {
            this.position = position;
            this.mViewHolder = mViewHolder;
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                // The only view this listener is attached to is applyNowTV.
                case R.id.applyNowTV:
                    if (mOnContentItemClickListener != null) {
                        mOnContentItemClickListener.OnContentItmClickListener(position);
                    }
                    break;
            }
        }
    }

    static class ViewHolder {
        LinearLayout searchLoanLL;
        ImageView loanLoGoIV;
        TextView loanNameTV;//借款名称
        TextView applyNowTV;//立即申请

    }

    /**
     * The callback method shares the interface's name and receives the tapped cell's position.
     */
    public interface OnContentItmClickListener {

        void OnContentItmClickListener(int pos);
    }
    /**
     * Replaces the inherited list reference without copying it, then triggers a redraw of the
     * grid.
     */
    public void updateList(List<LazyCardEntityResponse.LoanQuerryBean> datas) {
        this.lists = datas;
        notifyDataSetChanged();
    }
}
