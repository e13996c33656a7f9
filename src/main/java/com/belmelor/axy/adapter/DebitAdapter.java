/*
 * Feeds a RecyclerView with loan records, each showing a rounded logo, product name, amount,
 * repayment date and term in days. The type given to the constructor picks the styling for all
 * rows. Type 0 gives blue text and the debit_item_bg background. Any other value gives black
 * amount text and the debit_item_bg_yiqianding background. setmDatas replaces the backing list and
 * addmDatas appends to it, both then redrawing everything. A listener registered with
 * setOnItemClickLitener receives the tapped row's view and position.
 */
package com.belmelor.axy.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.belmelor.axy.R;
import com.belmelor.axy.bean.DebitEntity;
import com.belmelor.axy.transfrom.GlideRoundTransform;
import com.belmelor.axy.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class DebitAdapter extends RecyclerView.Adapter<DebitAdapter.ViewHolder> {
    private List<DebitEntity.ResponseBean.ListBean> mDatas;
    private LayoutInflater mInflater;
    private Context mContext;
    private int type;
    public DebitAdapter(Context context,int type) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(mContext);
        // Starts with an empty list, so getItemCount is 0 and addmDatas works before any setmDatas
        // call.
        mDatas = new ArrayList<>();
        this.type=type;
    }

    public List<DebitEntity.ResponseBean.ListBean> getmDatas() {
        return mDatas;
    }

    /**
     * Keeps the caller's list itself, so a later addmDatas appends into that same list and the
     * caller sees the new items.
     */
    public void setmDatas(List<DebitEntity.ResponseBean.ListBean> mDatas) {
        this.mDatas = mDatas;
        notifyDataSetChanged();
    }

    public void addmDatas(List<DebitEntity.ResponseBean.ListBean> Datas) {
        mDatas.addAll(Datas);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View convertView = mInflater.inflate(R.layout.item_debit, viewGroup, false);
        ViewHolder holder = new ViewHolder(convertView);
        holder.debitImg = (ImageView) convertView
                .findViewById(R.id.debitImg);
        holder.debit_data =  (TextView) convertView
                .findViewById(R.id.debit_data);
        holder.debitMoney =  (TextView) convertView
                .findViewById(R.id.debitMoney);
        holder.debit_deadline =  (TextView) convertView
                .findViewById(R.id.debit_deadline);
        holder.debitName =  (TextView) convertView
                .findViewById(R.id.debitName);
        holder.debit_item_rl=  (RelativeLayout) convertView
                .findViewById(R.id.debit_item_rl);
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position as the view type gives each row its own type, so a holder is only
        // reused for the same position. onCreateViewHolder ignores the type, so every row still
        // inflates item_debit.
        return position;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        DebitEntity.ResponseBean.ListBean listBean = mDatas.get(position);
         // type is fixed for the adapter's lifetime, so every row takes the same branch.
         if(type==0) {
             holder.debitMoney.setTextColor(mContext.getResources().getColor(R.color.text_4268F6));
             holder.debit_data.setTextColor(mContext.getResources().getColor(R.color.text_4268F6));
             holder.debit_item_rl.setBackgroundResource(R.drawable.debit_item_bg);
         }else{
             holder.debitMoney.setTextColor(mContext.getResources().getColor(R.color.black));
             mContext.getResources().getColor(R.color.black);
             holder.debit_item_rl.setBackgroundResource(R.drawable.debit_item_bg_yiqianding);
         }
        // The logo's corners are rounded by GlideRoundTransform with radius argument 8.
        // card_default is shown while loading and when the load fails.
        Glide.with(mContext)
                .load(listBean.getLogo())
                .transform(new BitmapTransformation[]{new GlideRoundTransform(mContext,8)})
                .placeholder(R.drawable.card_default)
                .error(R.drawable.card_default)
                .dontAnimate()
                .into(holder.debitImg);
        holder.debitName.setText(listBean.getProductName());
        holder.debitMoney.setText(listBean.getLoanAmount());
        // The repayment date is shown as yyyy-MM-dd. The next line wraps getLoanDate in the term
        // label, so 30 becomes 期限 30天.
        holder.debit_data.setText(DateUtils.getStringDateByFormat(listBean.getRepayDate(),"yyyy-MM-dd"));
        holder.debit_deadline.setText("期限 "+listBean.getLoanDate()+"天");
        // A row gets a click listener only if one was registered before this bind; rows bound
        // earlier stay without it until they are bound again.
        if (mOnItemClickLitener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the position captured when this row was bound.
                    mOnItemClickLitener.onItemClick(holder.itemView, position);
                }
            });
        }
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView  debitImg;
        TextView debit_data;
        TextView debitMoney;
        TextView debit_deadline;
        TextView debitName;
        RelativeLayout debit_item_rl;

        public ViewHolder(View arg0) {
            super(arg0);
        }
    }

    /**
     * item点击事件
     */
    public interface OnItemClickLitener {
        void onItemClick(View view, int position);

    }

    private OnItemClickLitener mOnItemClickLitener;

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }
}
