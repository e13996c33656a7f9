/*
 * Binds home-list items into RecyclerView cards with a logo, a name, up to two tag labels, a money
 * value and a title. The item list starts empty. It is replaced through setmDatas or extended
 * through addmDatas, and each is followed by a full refresh. onCreateViewHolder finds every child
 * view once and stores it in the holder. onBindViewHolder fills those views from the item at that
 * position and, when a listener has been set, wires the whole card to report its position.
 */
package com.belmelor.axy.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belmelor.axy.R;
import com.belmelor.axy.bean.HomeEntity;

import java.util.ArrayList;
import java.util.List;

public class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.ViewHolder> {
    private List<HomeEntity.ResponseBean.ListBean> mDatas;
    private LayoutInflater mInflater;
    private Context mContext;
    private OnItemClickLitener mOnItemClickLitener;

    public HomeAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        // Starts as an empty list, so getItemCount and addmDatas work before any data arrives.
        mDatas = new ArrayList<>();
    }

    public List<HomeEntity.ResponseBean.ListBean> getmDatas() {
        return mDatas;
    }

    public void setmDatas(List<HomeEntity.ResponseBean.ListBean> mDatas) {
        this.mDatas = mDatas;
        this.notifyDataSetChanged();
    }

    public void addmDatas(List<HomeEntity.ResponseBean.ListBean> Datas) {
        // Appends to whatever list is held now; after setmDatas, that is the caller's own list.
        this.mDatas.addAll(Datas);
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflating against the RecyclerView without attaching lets the item root take layout
        // params generated by its parent.
        View convertView = mInflater.inflate(R.layout.item_home, viewGroup, false);
        ViewHolder holder = new ViewHolder(convertView);
        holder.homeImg = (ImageView) convertView.findViewById(R.id.item_homeimg);
        holder.homeName = (TextView) convertView.findViewById(R.id.item_home_name);
        holder.homeInterest = (TextView) convertView.findViewById(R.id.item_home_interest);
        holder.homeMark = (TextView) convertView.findViewById(R.id.item_home_mark);
        holder.homeInfo = (TextView) convertView.findViewById(R.id.item_home_info);
        holder.homeMoney = (TextView) convertView.findViewById(R.id.item_home_money);
        holder.homeLook = (TextView) convertView.findViewById(R.id.item_home_look);
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so a holder is only reused for the same position.
        return position;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        HomeEntity.ResponseBean.ListBean listBean = mDatas.get(position);
        //加载图片
        Glide.with(mContext).load(listBean.getLogo()).placeholder(R.drawable.card_default).error(R.drawable.card_default).dontAnimate().into(holder.homeImg);
        holder.homeName.setText(listBean.getName());
        // Tag layout: one tag goes in homeInterest in blue, with homeMark removed. Two or more
        // tags put the first in homeMark (blue) and the second in homeInterest (yellow), ignoring
        // the rest. No tags hides both views but keeps their space. For example, tags [a, b, c]
        // show a and b.
        if (listBean.getTags() != null && listBean.getTags().size() > 0) {
            if (listBean.getTags().size() == 1) {
                holder.homeMark.setVisibility(View.GONE);
                holder.homeInterest.setVisibility(View.VISIBLE);
                holder.homeInterest.setText(listBean.getTags().get(0).getTag());
                holder.homeInterest.setBackgroundResource(R.drawable.shape_item_home_blue);
            } else {
                holder.homeMark.setText(listBean.getTags().get(0).getTag());
                holder.homeInterest.setText(listBean.getTags().get(1).getTag());
                holder.homeMark.setVisibility(View.VISIBLE);
                holder.homeInterest.setVisibility(View.VISIBLE);
                holder.homeMark.setBackgroundResource(R.drawable.shape_item_home_blue);
                holder.homeInterest.setBackgroundResource(R.drawable.shape_item_home_yellow);
            }
        } else {
            holder.homeMark.setVisibility(View.INVISIBLE);
            holder.homeInterest.setVisibility(View.INVISIBLE);
        }

        holder.homeMoney.setText(listBean.getDeadMoney());
        holder.homeInfo.setText(listBean.getTitle());
        // The click handler is attached only if a listener was set before this bind, and it
        // reports the position captured at bind time.
        if (mOnItemClickLitener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    mOnItemClickLitener.onItemClick(holder.itemView, position);
                }
            });
        }
    }


    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView homeImg;
        TextView homeName;
        TextView homeInterest;
        TextView homeMark;
        TextView homeInfo;
        TextView homeMoney;
        TextView homeLook;

        public ViewHolder(View itemView) {
            super(itemView);

        }
    }

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }

}
