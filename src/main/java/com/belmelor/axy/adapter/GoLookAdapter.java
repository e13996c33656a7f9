/*
 * Fills a ListView with product rows, each showing a rounded logo, a name, a title line and a
 * maximum money amount formatted through CHUtils. The list and context come from MyBaseAdapter,
 * and getView caches child views in a holder kept as the row's tag. Each bind attaches a new click
 * handler that remembers the row's position and forwards taps on the row layout to an optional
 * OnItemClickListener.
 */
package com.belmelor.axy.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belmelor.axy.R;
import com.belmelor.axy.base.MyBaseAdapter;
import com.belmelor.axy.bean.HomeEntity;
import com.belmelor.axy.utils.CHUtils;

import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

@SuppressLint("SimpleDateFormat")
public class GoLookAdapter extends MyBaseAdapter<HomeEntity.ResponseBean.ListBean, ListView> {


    private OnItemClickListener mOnItemClickListener;

    public GoLookAdapter(Context context, List<HomeEntity.ResponseBean.ListBean> datas) {
        super(context, datas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Child views are inflated and looked up only for a new row; a recycled row reuses the
        // holder from its tag.
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_look_layout, null);
            holder.lookitemLL = convertView.findViewById(R.id.lookitemLL);
            holder.pImg = convertView.findViewById(R.id.pImg);
            holder.productNameTV = convertView.findViewById(R.id.productNameTV);
            holder.productDescTV = convertView.findViewById(R.id.productDescTV);
            holder.highPriceTV = convertView.findViewById(R.id.highPriceTV);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // With no list set, the row is returned unfilled. Logo corners are rounded with radius 6
        // and no margin, and corner_bank is shown while loading and on failure.
        if (lists != null) {
            //加载图片使用Glide
            Glide.with(context).load(lists.get(position).getLogo())
                    .bitmapTransform(new RoundedCornersTransformation(Glide.get(context).getBitmapPool(), 6, 0))
                    .error(R.drawable.corner_bank)
                    .placeholder(R.drawable.corner_bank)
                    .into(holder.pImg);
            //商品标题
            holder.productNameTV.setText(lists.get(position).getName());
            //商品描述
            holder.productDescTV.setText(lists.get(position).getTitle());
            //商品最高返现
            holder.highPriceTV.setText(CHUtils.ToCH(lists.get(position).getMaxMoney()));
            // A new handler is created on each bind and captures the current position, so a
            // recycled row reports the position it now shows rather than the one it was first
            // created for.
            holder.lookitemLL.setOnClickListener(new MyOnClickListener(position, holder));

        }
        return convertView;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * Replaces the base adapter's list with the one passed in, uses it directly and redraws.
     */
    public void updateList(List<HomeEntity.ResponseBean.ListBean> listsBean) {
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
            // Only taps on the row layout are forwarded, and only after a listener has been set.
            switch (view.getId()) {
                case R.id.lookitemLL:
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.OnItemTypeClick(position);
                    }
                    break;
            }
        }


    }

    /**
     * Callback that receives the tapped row's position in the current list.
     */
    public interface OnItemClickListener {
        void OnItemTypeClick(int position);
    }

    static class ViewHolder {
        LinearLayout lookitemLL;
        ImageView pImg;
        TextView productNameTV;
        TextView productDescTV;
        TextView highPriceTV;

    }


}
