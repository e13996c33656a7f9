// Stand-in for the marquee library (com.gongwen.marqueen): turns a data list into item views for a MarqueeView.
package com.gongwen.marqueen;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public abstract class MarqueeFactory<T extends View, E> {

    public interface OnItemClickListener<V extends View, E> {
        void onItemClickListener(ViewHolder<V, E> holder);
    }

    public static class ViewHolder<V extends View, E> {
        public V mView;
        public E data;
        public int position;

        public ViewHolder(V view, E data, int position) {
            this.mView = view;
            this.data = data;
            this.position = position;
        }
    }

    protected Context mContext;
    private final List<T> mViews = new ArrayList<>();
    private OnItemClickListener<T, E> mOnItemClickListener;
    private MarqueeView mMarqueeView;

    public MarqueeFactory(Context context) {
        mContext = context;
    }

    public abstract T generateMarqueeItemView(E data);

    /** Builds one view per entry; an attached MarqueeView shows the new views at once. */
    public void resetData(List<E> datas) {
        mViews.clear();
        if (datas != null) {
            for (int i = 0; i < datas.size(); i++) {
                T view = generateMarqueeItemView(datas.get(i));
                final ViewHolder<T, E> holder = new ViewHolder<>(view, datas.get(i), i);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.onItemClickListener(holder);
                        }
                    }
                });
                mViews.add(view);
            }
        }
        if (mMarqueeView != null) {
            mMarqueeView.refreshViews();
        }
    }

    public void setOnItemClickListener(OnItemClickListener<T, E> onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    void attachTo(MarqueeView marqueeView) {
        mMarqueeView = marqueeView;
    }

    List<T> getMarqueeViews() {
        return mViews;
    }
}
