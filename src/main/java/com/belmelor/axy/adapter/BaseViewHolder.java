package com.belmelor.axy.adapter;

import android.util.SparseArray;
import android.view.View;

/**
 * Caches child-view lookups on a recycled adapter view, in a SparseArray kept as the view's tag.
 */
public class BaseViewHolder {

    /**
     * Returns the cached child with the given id, looking it up on the first request for that view
     * and id.
     */
    @SuppressWarnings("unchecked")
    public static <T extends View> T get(View view, int id) {
        // The tag must be unset or this cache; any other tag object, such as a ViewHolder, makes
        // the cast throw.
        SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();
        if (viewHolder == null) {
            viewHolder = new SparseArray<>();
            view.setTag(viewHolder);
        }
        View childView = viewHolder.get(id);
        if (childView == null) {
            childView = view.findViewById(id);
            // An id that is not found caches null, so the next call searches again.
            viewHolder.put(id, childView);
        }
        return (T) childView;
    }
}
