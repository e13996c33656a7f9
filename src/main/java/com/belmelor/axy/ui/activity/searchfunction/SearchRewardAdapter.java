/*
 * Shows discount activity search results. Each row has the bank name, an optional tag name, a
 * category alias, the title, and a bank logo loaded with Glide from BASE_URL joined with blogo.
 * Rows are recycled through a ViewHolder stored in the view's tag. updata swaps in a new list and
 * redraws. The list is read on every count and bind, so it must be non-null.
 */
package com.belmelor.axy.ui.activity.searchfunction;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belmelor.axy.R;
import com.belmelor.axy.bean.LazyCardEntityResponse;
import com.belmelor.axy.common.ConstantValue;
import com.belmelor.axy.utils.StringUtils;

import java.util.List;

/**
 * 搜索 优惠活动fragment的adapter
 */

public class SearchRewardAdapter extends BaseAdapter{


    private List<LazyCardEntityResponse.RewardDoc> listReward;
    private Context context;

    /**
     * Replaces the list reference and redraws. The new list must be non-null, since getCount reads
     * its size directly.
     */
    public void updata(List<LazyCardEntityResponse.RewardDoc> listReward) {
        this.listReward=listReward;
        notifyDataSetChanged();
    }

    public SearchRewardAdapter(Context context, List<LazyCardEntityResponse.RewardDoc> listReward) {
        this.context=context;
        this.listReward=listReward;
    }

    @Override
    public int getCount() {
        // There is no null check, so both the constructor and updata must supply a non-null list.
        return listReward.size();
    }

    @Override
    public Object getItem(int position) {
        return listReward.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        // The view lookups run only for a newly inflated row. A recycled row reuses the holder
        // kept in its tag.
        if (null == convertView) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_search_reward, null);
            viewHolder.name_text=(TextView) convertView.findViewById(R.id.name_text);
            viewHolder.text_content_search=(TextView) convertView.findViewById(R.id.text_content_search);
            viewHolder.bankicon_search=(ImageView) convertView.findViewById(R.id.bankicon_search);
            viewHolder.bank_name_text=(TextView) convertView.findViewById(R.id.bank_name_text);
            viewHolder.tab_text=(TextView) convertView.findViewById(R.id.tab_text);
            viewHolder.all_search_reward= (RelativeLayout) convertView.findViewById(R.id.all_search_reward);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.bank_name_text.setText(listReward.get(position).bname);
        // When StringUtils.isEmpty reports tname empty, the label is made INVISIBLE and keeps its
        // layout space. Visibility is set on both branches, so a recycled row never keeps the
        // previous item's state.
        if(!StringUtils.isEmpty(listReward.get(position).tname)){
            viewHolder.name_text.setVisibility(View.VISIBLE);
            viewHolder.name_text.setText(listReward.get(position).tname);
        }else{
            viewHolder.name_text.setVisibility(View.INVISIBLE);
        }
        viewHolder.tab_text.setText(listReward.get(position).calias);
        viewHolder.text_content_search.setText(listReward.get(position).title);
        // override(36,36) has Glide decode the logo at 36 by 36 pixels. card_default is shown
        // while loading and when loading fails.
        Glide.with(context).load(ConstantValue.BASE_URL + listReward.get(position).blogo)
                .placeholder(R.drawable.card_default)
                .error(R.drawable.card_default)
                .override(36,36)
                .into(viewHolder.bankicon_search);

        // Stores the bound reward on the row so the click handler can read which item the row
        // showed when it was bound.
        viewHolder.all_search_reward.setTag(listReward.get(position));
        viewHolder.all_search_reward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LazyCardEntityResponse.RewardDoc rewardDoc = (LazyCardEntityResponse.RewardDoc) v.getTag();
                if(rewardDoc.id==listReward.get(position).id){
                }
            }
        });
        return convertView;
    }


    /**
     * Holds the four text views, the logo and the clickable row layout of one reward row.
     */
    class ViewHolder{
        TextView  name_text,text_content_search,bank_name_text,tab_text;
        ImageView bankicon_search;
        RelativeLayout all_search_reward;
    }
}
