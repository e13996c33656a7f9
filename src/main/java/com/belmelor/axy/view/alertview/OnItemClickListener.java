package com.belmelor.axy.view.alertview;

/**
 * Told which button of an AlertView was pressed. o is the AlertView itself; position is the
 * button's index (destructive buttons first, then the others, from 0), or
 * AlertView.CANCELPOSITION (-1) for the cancel button.
 */
public interface OnItemClickListener {
    /**
     * Called after the AlertView has already been dismissed.
     */
    void onItemClick(Object o, int position);
}
