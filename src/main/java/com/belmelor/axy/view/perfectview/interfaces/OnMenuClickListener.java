/*
 * Declares the callback for a click on a menu item, given its view and position.
 */
package com.belmelor.axy.view.perfectview.interfaces;

import android.view.View;

public interface OnMenuClickListener {

    void onMenuClick(View v, int pos);
}
