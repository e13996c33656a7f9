package com.belmelor.axy.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belmelor.axy.R;
import com.belmelor.axy.base.MyBaseAdapter;
import com.belmelor.axy.bean.LazyCardEntityResponse;
import com.belmelor.axy.common.ConstantValue;
import com.belmelor.axy.view.listview.MyListView;

import java.util.List;

/**
 * Purchase records: one row per order (goods picture, name, price, quantity, order number and
 * status) with the order's redeem codes listed under it by CDKeyAdapter.
 */
public class CDKeyContentAdapter extends MyBaseAdapter<LazyCardEntityResponse.CDKeyBean, ListView> {

    public CDKeyContentAdapter(Context context, List<LazyCardEntityResponse.CDKeyBean> lists) {
        super(context, lists);
    }

    /**
     * Binds one order row, reusing the recycled row view and its holder when the list passes one.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and its views looked up once; recycled rows take them from the
        // tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_cdkey_content, null);
            holder.goodsIV = (ImageView) convertView.findViewById(R.id.cdkeyGoodsIV);
            holder.goodsNameTV = (TextView) convertView.findViewById(R.id.cdkeyGoodsNameTV);
            holder.skuNameTV = (TextView) convertView.findViewById(R.id.cdkeySkuNameTV);
            holder.priceTV = (TextView) convertView.findViewById(R.id.cdkeyPriceTV);
            holder.orderNoTV = (TextView) convertView.findViewById(R.id.cdkeyOrderNoTV);
            holder.statusTV = (TextView) convertView.findViewById(R.id.cdkeyStatusTV);
            holder.codeListView = (MyListView) convertView.findViewById(R.id.cdkeyCodeListView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // With a null list nothing is bound and the row keeps whatever it last showed.
        if (lists != null) {
            LazyCardEntityResponse.CDKeyBean bean = lists.get(position);
            // The image path is relative to BASE_URL; the same default card shows while loading
            // and on failure, with no fade.
            Glide.with(context).load(ConstantValue.BASE_URL + bean.skuImg)
                    .placeholder(R.drawable.card_default).error(R.drawable.card_default).dontAnimate().into(holder.goodsIV);
            // Appending "" turns a null name into the text "null" instead of passing null to
            // setText.
            holder.goodsNameTV.setText(bean.goodsName + "");
            holder.skuNameTV.setText(bean.skuName + "");
            // For example, price 9.9 and quantity 2 read "￥9.9 x2".
            holder.priceTV.setText("￥" + bean.price + " x" + bean.quantity);
            holder.orderNoTV.setText("订单号：" + bean.orderNo);
            holder.statusTV.setText(bean.status + "");
            // Each row gets its own code adapter, so a recycled row shows the codes of its new
            // order.
            holder.codeListView.setAdapter(new CDKeyAdapter(context, bean.codeItems));
        }
        return convertView;
    }

    /**
     * Views of one row, kept as the row's tag so a recycled row skips findViewById.
     */
    static class ViewHolder {
        ImageView goodsIV;
        TextView goodsNameTV;
        TextView skuNameTV;
        TextView priceTV;
        TextView orderNoTV;
        TextView statusTV;
        MyListView codeListView;
    }
}
