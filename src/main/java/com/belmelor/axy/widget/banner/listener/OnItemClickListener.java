package com.belmelor.axy.widget.banner.listener;

/**
 * Tap on a banner page.
 */
public interface OnItemClickListener {

    /**
     * @param position index of the tapped page in the list given to setPages
     */
    void onItemClick(int position);
}
