/*
 * Fills a GridView with goods cells, each showing an image loaded from BASE_URL plus the item's
 * relative path, a name cut to 14 characters, a struck-through original price range and a current
 * price range. The data list and context come from MyBaseAdapter, and getView caches child views
 * in a holder kept as the cell's tag. Taps on either the card or its inner layout report the
 * cell's position to an optional OnContentItmClickListener.
 */
package com.belmelor.axy.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.CardView;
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
public class HomeContentAdapter extends MyBaseAdapter<LazyCardEntityResponse.GoodsBean, GridView> {


    private OnContentItmClickListener mOnContentItemClickListener;
    List<LazyCardEntityResponse.GoodsBean> datas;

    public HomeContentAdapter(Context context, List<LazyCardEntityResponse.GoodsBean> datas) {
        super(context, datas);
        this.datas = datas;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Child views are inflated and found only for a new cell; a recycled cell gets its holder
        // from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_home_content, null);
            holder.homeItemIV = convertView.findViewById(R.id.homeItemIV);
            holder.goodsNameTV = convertView.findViewById(R.id.goodsNameTV);
            holder.oldPriceTV = convertView.findViewById(R.id.oldPriceTV);
            holder.newPriceTV = convertView.findViewById(R.id.newPriceTV);
            holder.homeGoodsItemLL = convertView.findViewById(R.id.homeGoodsItemLL);
            holder.homeGoodsItemCardView = convertView.findViewById(R.id.homeGoodsItemCardView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (lists != null) {
            //加载图片使用Glide
            Glide.with(context).load(ConstantValue.BASE_URL + lists.get(position).img).into(holder.homeItemIV);
            // Names longer than 14 characters are cut to their first 14 plus an ellipsis. For
            // example, a 20-character name shows as 14 characters followed by three dots, 17
            // characters in all.
            if (!StringUtils.isEmpty(lists.get(position).name) && lists.get(position).name.length() > 14) {
                holder.goodsNameTV.setText(lists.get(position).name.substring(0, 14) + "...");
            } else {
                holder.goodsNameTV.setText(lists.get(position).name);
            }
            // setFlags sets the paint's flags to strike-through alone, so the original price is
            // drawn crossed out.
            holder.oldPriceTV.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            // An empty price range is written as an empty string, so a recycled cell does not keep
            // the previous item's price text.
            holder.oldPriceTV.setText(StringUtils.isEmpty(lists.get(position).originalPriceRange)?"":lists.get(position).originalPriceRange);
            holder.newPriceTV.setText(StringUtils.isEmpty(lists.get(position).priceRange)?"":lists.get(position).priceRange);
            // Both the card and its inner layout get a handler bound to this position, and a tap
            // on either reports the same position.
            holder.homeGoodsItemCardView.setOnClickListener(new MyOnClickListener(position, holder));
            holder.homeGoodsItemLL.setOnClickListener(new MyOnClickListener(position, holder));

        }
        return convertView;
    }

    public void setOnContentItemClickListener(OnContentItmClickListener onItemClickListener) {
        mOnContentItemClickListener = onItemClickListener;
    }

    public void updateList(List<LazyCardEntityResponse.GoodsBean> listsBean) {
        lists = listsBean;
        notifyDataSetChanged();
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
            // The card and inner layout ids share one branch, and the callback runs only after a
            // listener has been set.
            switch (view.getId()) {
                case R.id.homeGoodsItemCardView:
                case R.id.homeGoodsItemLL:
                    if (mOnContentItemClickListener != null) {
                        mOnContentItemClickListener.OnContentItmClickListener(position);
                    }
                    break;
            }
        }


    }

    public interface OnContentItmClickListener {
        void OnContentItmClickListener(int position);
    }

    static class ViewHolder {
        ImageView homeItemIV;
        TextView goodsNameTV;
        TextView oldPriceTV;
        TextView newPriceTV;
        LinearLayout homeGoodsItemLL;
        CardView homeGoodsItemCardView;

    }


}
