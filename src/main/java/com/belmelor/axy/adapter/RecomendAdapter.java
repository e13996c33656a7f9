/*
 * Shows recommended products in a list where each row has a checkbox, and keeps the ids of the
 * checked products as a comma-separated string saved under "UPLOADLIDS". The constructor and
 * updateList mark every product selected, so all ids start out saved. Each checkbox change updates
 * the product's isSelect flag, rebuilds lids from all selected products and saves the string
 * again.
 */
package com.belmelor.axy.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belmelor.axy.R;
import com.belmelor.axy.base.MyBaseAdapter;
import com.belmelor.axy.bean.LazyCardEntityResponse;
import com.belmelor.axy.utils.SharedPreferencesUtils;
import com.belmelor.axy.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**推荐产品*/
@SuppressLint("SimpleDateFormat")
public class RecomendAdapter extends MyBaseAdapter<LazyCardEntityResponse.RecomendProductBean, ListView> {

    /**
     * Ids of the products whose isSelect is 1, in list order; rebuilt from scratch whenever the
     * selection changes.
     */
    List<Integer> lids = new ArrayList<>();
    List<LazyCardEntityResponse.RecomendProductBean> datas;

    /**
     * Comma-joined form of lids, e.g. ids 3, 7 and 9 give "3,7,9".
     */
    private String uploadLids;

    public RecomendAdapter(Context context, List<LazyCardEntityResponse.RecomendProductBean> datas) {
        super(context, datas);
        this.datas = datas;

        // Every product starts selected (isSelect = 1) and its id is recorded, so the first saved
        // value lists all products.
        for (int i = 0; i < lists.size(); i++) {
            lists.get(i).isSelect = 1;
            lids.add(lists.get(i).id);
        }

        notifyDataSetChanged();
        uploadLids = StringUtils.join(lids.toArray(), ",", 0, lids.size());
        SharedPreferencesUtils.saveString(context, "UPLOADLIDS", uploadLids);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Row views are cached in a ViewHolder stored as the view's tag, so findViewById runs only
        // when a row is first inflated.
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_recomend_layout, null);
            holder.pLogoIV = (ImageView) convertView.findViewById(R.id.pLogoIV);
            holder.isCheckCB =(CheckBox) convertView.findViewById(R.id.isCheckCB);
            holder.replyContentTV=(TextView) convertView.findViewById(R.id.replyContentTV);
            holder.pTitleTV=(TextView) convertView.findViewById(R.id.pTitleTV);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (lists != null) {
            Glide.with(context).load(lists.get(position).logo).into(holder.pLogoIV);

            holder.replyContentTV.setText(lists.get(position).title);
            holder.pTitleTV.setText(lists.get(position).name);

            // The listener is replaced on every bind so it refers to the current position of a
            // recycled row; the checked state is set from isSelect while no listener is attached.
            holder.isCheckCB.setOnCheckedChangeListener(null);
            holder.isCheckCB.setChecked(1 == lists.get(position).isSelect);
            holder.isCheckCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    System.out.println("选中结果" + isChecked);

                    if (isChecked) {
                        // isSelect on the product, not the checkbox, is the stored state, so a
                        // recycled row shows the right check mark on its next bind.
                        lists.get(position).isSelect = 1;
                    } else {
                        lists.get(position).isSelect = 0;
                    }

                    notifyDataSetChanged();

                    System.out.println(lists.get(position).id + "选中结果:" + lists.get(position).isSelect);

                    lids.clear();
                    // lids is rebuilt from every product rather than adding or removing one id:
                    // with 3, 7 and 9 selected, unchecking 7 gives "3,9".
                    for (int i = 0; i < lists.size(); i++) {
                        if (1 == lists.get(i).isSelect) {
                            lids.add(lists.get(i).id);
                        }
                    }

                    uploadLids = StringUtils.join(lids.toArray(), ",", 0, lids.size());

                    // The saved string always follows the latest change, so a reader of
                    // "UPLOADLIDS" sees the current selection.
                    SharedPreferencesUtils.saveString(context, "UPLOADLIDS", uploadLids);
                    System.out.println("选中d结果:" + lids.toString());
                }
            });

        }

        return convertView;
    }

    /**
     * 更新数据
     */
    public void updateList(List<LazyCardEntityResponse.RecomendProductBean> datas){
        // lists and datas are replaced; every new product starts selected and lids and the stored
        // "UPLOADLIDS" are rebuilt from the new list.
        this.lists=datas;
        this.datas=datas;
        lids.clear();
        for (int i = 0; i < lists.size(); i++) {
            lists.get(i).isSelect = 1;
            lids.add(lists.get(i).id);
        }
        notifyDataSetChanged();
        uploadLids = StringUtils.join(lids.toArray(), ",", 0, lids.size());
        SharedPreferencesUtils.saveString(context, "UPLOADLIDS", uploadLids);
    }


    /**
     * Holds one row's child views, reused while the row is recycled.
     */
    static class ViewHolder {
        ImageView pLogoIV;
        CheckBox isCheckCB;
        TextView replyContentTV;
        TextView pTitleTV;
    }

}
