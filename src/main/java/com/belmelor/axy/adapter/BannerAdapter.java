package com.belmelor.axy.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.belmelor.axy.R;
import com.belmelor.axy.bean.LazyCardEntityResponse;
import com.belmelor.axy.common.ConstantValue;

import java.util.List;

/**
 * Recycler adapter showing banner images; a null list gives zero items.
 */
public class BannerAdapter extends RecyclerView.Adapter<MeViewHolder> {
    private Context context;
    private List<LazyCardEntityResponse.HomeBanner> myList;
    public onItemClickListener listener;

    public BannerAdapter(Context context, List<LazyCardEntityResponse.HomeBanner> myList) {
        this.context = context;
        this.myList = myList;
    }

    @Override
    public MeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the root layout's params are ignored.
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_banner_item, null);
        MeViewHolder myViewHolder = new MeViewHolder(inflate);
        return myViewHolder;
    }

    /**
     * Keeps the given list itself, which may be null.
     */
    public void updateListView(List<LazyCardEntityResponse.HomeBanner> myList) {
        this.myList = myList;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(onItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(final MeViewHolder holder, final int position) {
        if (myList != null) {
            // The image path is appended to the base URL; animation is off so recycled banners do
            // not flash.
            Glide.with(context).load(ConstantValue.BASE_URL + myList.get(position).img).dontAnimate().into(holder.imageIV);
        }

        holder.bannerCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.bannerCardView:
                        if (listener != null) {
                            // Uses the position from bind time, which can be stale if items move
                            // without a full rebind.
                            listener.onItemClick(holder.bannerCardView, position);
                        }
                        break;

                }

            }
        });
    }

    @Override
    public int getItemCount() {
        return myList != null ? myList.size() : 0;
    }

    public interface onItemClickListener {
        void onItemClick(View view, int position);
    }
}
