/*
 * Shows store search results with a name, a category alias, a distance and an image loaded with
 * Glide from BASE_URL joined with img. The distance appears in metres up to 1000 and in kilometres
 * above that. Rows reuse views through a ViewHolder kept in the view's tag. updata swaps in a new
 * list and redraws.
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

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索 卡卡货fragment的adapter
 */

public class SearchShopAdapter extends BaseAdapter{

    /**
     * This initial empty list is replaced in the constructor, so the list passed there is the one
     * that getCount and getView read.
     */
    private List<LazyCardEntityResponse.StoreDoc> listShop = new ArrayList<>();
    private Context context;

    public SearchShopAdapter(Context context, List<LazyCardEntityResponse.StoreDoc> listShop) {
        this.context=context;
        this.listShop=listShop;

    }

    /**
     * Replaces the list reference and redraws. The new list must be non-null for getCount.
     */
    public void updata(List<LazyCardEntityResponse.StoreDoc> listShop) {
        this.listShop=listShop;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The size is read without a null check, so the list must be non-null.
        return listShop.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        // The views are looked up only once per inflated row, and the holder is recovered from the
        // tag on reuse.
        if (null == convertView) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_search_shop, null);
            viewHolder.icon_search_shop= (ImageView) convertView.findViewById(R.id.icon_search_shop);
            viewHolder.shop_name_search= (TextView) convertView.findViewById(R.id.shop_name_search);
            viewHolder.small_text= (TextView) convertView.findViewById(R.id.small_text);
            viewHolder.text_juli= (TextView) convertView.findViewById(R.id.text_juli);
            viewHolder.all_search_shop= (RelativeLayout) convertView.findViewById(R.id.all_search_shop);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.shop_name_search.setText(listShop.get(position).name);
        viewHolder.small_text.setText(listShop.get(position).calias);
        // For example, a dist of 1500 becomes 1500/1000.0 = 1.5 and shows "1.5km", and 2000 shows
        // "2.0km" because the division yields a double. A dist of exactly 1000 is not above the
        // limit, so it takes the metre branch.
        if(listShop.get(position).dist>1000){
            viewHolder.text_juli.setText(listShop.get(position).dist/1000.0+"km");
        }else{
            viewHolder.text_juli.setText(listShop.get(position).dist+"m");
        }
        // card_default shows while loading and on failure, and crossFade fades from it to the
        // loaded image.
        Glide.with(context).load(ConstantValue.BASE_URL + listShop.get(position).img)
                .placeholder(R.drawable.card_default)
                .error(R.drawable.card_default)
                .crossFade()
                .into(viewHolder.icon_search_shop);
        // Stores the bound store on the row so the click handler can read which item the row
        // showed when it was bound.
        viewHolder.all_search_shop.setTag(listShop.get(position));
        viewHolder.all_search_shop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LazyCardEntityResponse.StoreDoc storeDoc= (LazyCardEntityResponse.StoreDoc) v.getTag();
                if(storeDoc.id== listShop.get(position).id){

                }
            }
        });

        return convertView;
    }

    /**
     * Holds the image, the three text views and the clickable row layout of one store row.
     */
    class ViewHolder{
        ImageView icon_search_shop;
        TextView shop_name_search, small_text,text_juli;
        RelativeLayout all_search_shop;
    }
}
