package com.belmelor.axy.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.belmelor.axy.R;

/**
 * RecyclerView holder for one column of the "find a card by function" strip: the two tag images,
 * looked up once when the item view is created.
 */
class MyViewHolder extends RecyclerView.ViewHolder {

    ImageView iv1;

    ImageView iv2;

    public MyViewHolder(View itemView) {
        super(itemView);
        // Looked up once per item view, so binding a recycled column needs no further
        // findViewById.
        iv1 = (ImageView) itemView.findViewById(R.id.iv1);
        iv2 = (ImageView) itemView.findViewById(R.id.iv2);
    }
}
