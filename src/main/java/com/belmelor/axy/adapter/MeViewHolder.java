/*
 * Holds the views of one RecyclerView banner item: a LinearLayout, an ImageView and a CardView.
 * The constructor looks them up once in the item view, so binding code can reuse them without
 * searching again.
 */
package com.belmelor.axy.adapter;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.belmelor.axy.R;

class MeViewHolder extends RecyclerView.ViewHolder {

    LinearLayout bannerItemLL;

    ImageView imageIV;

    CardView bannerCardView;

    public MeViewHolder(View itemView) {
        super(itemView);
        bannerItemLL = (LinearLayout) itemView.findViewById(R.id.bannerItemLL);
        imageIV = (ImageView) itemView.findViewById(R.id.image);
        bannerCardView = (CardView) itemView.findViewById(R.id.bannerCardView);
    }
}
