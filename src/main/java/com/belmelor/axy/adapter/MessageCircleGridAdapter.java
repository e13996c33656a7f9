/*
 * Supplies the image cells for one message's grid, loading each Image's img path under
 * ConstantValue.BASE_URL with Glide and reusing recycled cells through a holder stored in the tag.
 * Cell size depends on the count: a lone image gets one wide cell with a fixed 2:1 shape, and
 * several images get equal squares sized from the display width.
 */
package com.belmelor.axy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.belmelor.axy.R;
import com.belmelor.axy.bean.LazyCardEntityResponse;
import com.belmelor.axy.common.ConstantValue;
import com.belmelor.axy.utils.DisplayUtil;

import java.util.List;

public class MessageCircleGridAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater mLayoutInflater;
    private List<LazyCardEntityResponse.Image> mFiles;

    public MessageCircleGridAdapter(Context context, List<LazyCardEntityResponse.Image> files) {
        this.mFiles = files;
        this.context = context;
        this.mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the grid shows no cells.
        return mFiles == null ? 0 : mFiles.size();
    }

    @Override
    public LazyCardEntityResponse.Image getItem(int position) {
        return mFiles.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (null == convertView) {
            holder = new ViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.item_gridview_circle, parent, false);
            holder.imageView = (ImageView) convertView.findViewById(R.id.album_image);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // One image: with the fixed 270 by 135 size uploadRatio is 2.0, which is not above 2.09,
        // so the else branch sizes the cell. For a width of 1080 from DisplayUtil.getWidth, 970 is
        // left after subtracting 110. That gives 970 * 270 / 2.09 / 135 and 970 / 2.09, so 928 by
        // 464 after int truncation.
        if (1 == getCount()) {
            double realRatio = 2.09;
            double uploadWidth = 270;
            double uploadHeight = 135;
            double uploadRatio=uploadWidth/uploadHeight;
            System.out.println("哈哈："+(uploadRatio>realRatio));
            if(uploadRatio>realRatio){// 以图片宽度等于父容器宽度
                holder.imageView.setLayoutParams(
                        new AbsListView.LayoutParams(
                                DisplayUtil.getWidth(context) - 110,
                                (int) ((DisplayUtil.getWidth(context) - 110) * uploadHeight / uploadWidth)));
            }else{// 以图片高度为父容器高度
                holder.imageView.setLayoutParams(
                        new AbsListView.LayoutParams((int) (((DisplayUtil.getWidth(context) - 110) * uploadWidth / realRatio) / (uploadHeight)),
                                (int) (((DisplayUtil.getWidth(context) - 110) / (realRatio)))));
            }
            Glide.with(context).load(ConstantValue.BASE_URL + mFiles.get(position).img).into(holder.imageView);

        } else {
            // Several images: squares of a third of the width minus 122, with integer division
            // first, so a width of 1080 gives 360 - 122 = 238.
            int width = DisplayUtil.getWidth(context) / 3 - 122;
            holder.imageView.setLayoutParams(new AbsListView.LayoutParams(width, width));
            Glide.with(context).load(ConstantValue.BASE_URL + mFiles.get(position).img).into(holder.imageView);
        }
        return convertView;
    }

    private static class ViewHolder {
        ImageView imageView;
    }
}
