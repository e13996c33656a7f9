package com.belmelor.axy.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belmelor.axy.R;
import com.belmelor.axy.bean.ApplyImmediatelyListBean;
import com.belmelor.axy.ui.activity.NewBorrowInfoActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter for apply-immediately items; the adapter owns its own list and never holds the
 * caller's list.
 */
public class ApplyImmediatelyAdapter extends BaseAdapter
{
    private Context mContext;
    private List<ApplyImmediatelyListBean.ResponseBean.ListBean> list;
    private ApplyCallBack callBack;
    private int type = 1;

    public ApplyImmediatelyAdapter(Context context)
    {
        this.mContext = context;
        list = new ArrayList<>();
    }

    /**
     * Copies the items into the adapter's own list, so later changes to the caller's list do not
     * reach the adapter; a null argument throws from addAll.
     */
    public void setList(List<ApplyImmediatelyListBean.ResponseBean.ListBean> list)
    {
        this.list.clear();
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Returns the live internal list, so changes made through it show only after
     * notifyDataSetChanged.
     */
    public List<ApplyImmediatelyListBean.ResponseBean.ListBean> getList()
    {
        return this.list;
    }

    /**
     * Any value other than 1 hides the choice image and shows the details text on every row drawn
     * afterwards.
     */
    public void setType(int type)
    {
        this.type = type;
    }

    @Override
    public int getCount()
    {
        return list.size();
    }

    @Override
    public Object getItem(int position)
    {
        // Always returns null and id 0, so callers must index the list from getList rather than
        // use getItem.
        return null;
    }

    @Override
    public long getItemId(int position)
    {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        ApplyHelper applyHelper;
        if (convertView == null)
        {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_apply_list, null);
            applyHelper = new ApplyHelper();
            applyHelper.icon = (ImageView) convertView.findViewById(R.id.apply_list_icon);
            applyHelper.tvName = (TextView) convertView.findViewById(R.id.apply_list_name);
            applyHelper.imgChoice = (ImageView) convertView.findViewById(R.id.apply_list_choice);
            applyHelper.tvInfo = (TextView) convertView.findViewById(R.id.apply_list_info);
            applyHelper.tvMoney = (TextView) convertView.findViewById(R.id.apply_list_money);
            applyHelper.tvDetails = (TextView) convertView.findViewById(R.id.apply_list_details);
            convertView.setTag(applyHelper);
        } else
        {
            applyHelper = (ApplyHelper) convertView.getTag();
        }

        // An empty logo skips the load, so a recycled row keeps the previous row's icon.
        if (!TextUtils.isEmpty(list.get(position).getLogo()))
        {
            Glide.with(mContext).load(list.get(position).getLogo()).into(applyHelper.icon);
        }

        applyHelper.tvName.setText(list.get(position).getName());
        applyHelper.tvInfo.setText(list.get(position).getTitle());
        // The currency suffix is appended to whatever getMaxMoney returns, with no formatting.
        applyHelper.tvMoney.setText(list.get(position).getMaxMoney() + "元");
        applyHelper.tvDetails.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The context must be an Activity, because the cast below finishes it after
                // starting the details screen.
                Intent mIntent = new Intent(mContext, NewBorrowInfoActivity.class);
                mIntent.putExtra("position", "remenjiekuan");
                mIntent.putExtra("id", list.get(position).getId());
                mContext.startActivity(mIntent);
                ((Activity) mContext).finish();
            }
        });

        applyHelper.imgChoice.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The callback must be set before any click, or this throws a
                // NullPointerException.
                callBack.choiceOnclick(position);
            }
        });

        // In type 1 the background reflects the item's state; the choice and details visibility is
        // not reset here, so a recycled row keeps what an earlier type set.
        if (type == 1)
        {
            if (list.get(position).isState())
            {
                applyHelper.imgChoice.setBackgroundResource(R.drawable.icon_item_apply_list_select);
            } else
            {
                applyHelper.imgChoice.setBackgroundResource(R.drawable.icon_item_apply_list_nomarl);
            }
        } else
        {
            applyHelper.imgChoice.setVisibility(View.GONE);
            applyHelper.tvDetails.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /**
     * Holds the row views so recycled rows skip findViewById.
     */
    class ApplyHelper
    {
        ImageView icon;
        TextView tvName;
        ImageView imgChoice;
        TextView tvInfo;
        TextView tvMoney;
        TextView tvDetails;
    }

    public void setCallBack(ApplyCallBack callBack)
    {
        this.callBack = callBack;
    }

    public interface ApplyCallBack
    {
        void choiceOnclick(int position);
    }
}
