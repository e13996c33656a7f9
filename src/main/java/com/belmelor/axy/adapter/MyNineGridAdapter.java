/*
 * Supplies a fixed grid of seven menu cells, each a label from img_text and an icon from imgs at
 * the same index. The last cell (position 6) shows the mhavemessage icon instead when the saved
 * boolean "mIsHaveMessage" is true.
 */
package com.belmelor.axy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belmelor.axy.R;
import com.belmelor.axy.utils.SharedPreferencesUtils;

public class MyNineGridAdapter extends BaseAdapter {

    /**
     * img_text and imgs are parallel arrays; getCount uses img_text's length, so imgs must have at
     * least as many entries.
     */
    public String[] img_text = {"我的卡包", "申卡进度", "我的订单",
            "意见反馈", "关于我们", "清除缓存", "消息"};

    public int[] imgs = {R.drawable.mcardbag,
            R.drawable.mapplyprogress, R.drawable.myorder,
            R.drawable.mfeedbackpng, R.drawable.maboutus,
            R.drawable.mcleancache, R.drawable.mmessage};

    private Context mContext;

    public MyNineGridAdapter(Context mContext) {
        super();
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        return img_text.length;
    }

    @Override
    public Object getItem(int position) {
        // The item is just its position, so callers identify a cell by index.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A recycled cell is reused as is; only label and icon are reset below.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.grid_item, parent, false);
        }
        TextView tv = BaseViewHolder.get(convertView, R.id.tv_item);
        ImageView iv = BaseViewHolder.get(convertView, R.id.iv_item);
        tv.setText(img_text[position]);

        // Position 6 is the seventh entry, the message cell; it falls back to its normal icon when
        // the flag is false or missing.
        if (6 == position && SharedPreferencesUtils.getboolean(mContext, "mIsHaveMessage", false)) {
            iv.setBackgroundResource(R.drawable.mhavemessage);
        } else {
            iv.setBackgroundResource(imgs[position]);
        }
        return convertView;
    }

}
