// Stand-in for the swipe-menu RecyclerView library (com.yanzhenjie.recyclerview.swipe): the adapter base
// that splits holder creation into content-view creation and holder creation. No swipe menu is added.
package com.yanzhenjie.recyclerview.swipe;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public abstract class SwipeMenuAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    public abstract View onCreateContentView(ViewGroup parent, int viewType);

    public abstract VH onCompatCreateViewHolder(View realContentView, int viewType);

    @Override
    public final VH onCreateViewHolder(ViewGroup parent, int viewType) {
        // The content view is used bare here, while the library wraps it in a swipe-menu layout
        // when a menu creator is set.
        return onCompatCreateViewHolder(onCreateContentView(parent, viewType), viewType);
    }
}
