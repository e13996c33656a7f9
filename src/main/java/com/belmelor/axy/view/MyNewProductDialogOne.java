package com.belmelor.axy.view;

import android.content.Context;

/**
 * "新品上线" dialog for the case of exactly one new product; same content, buttons and listener
 * types (onClose_OnclickListener, onSet_OnclickListener) as MyNewProductDialog.
 */
public class MyNewProductDialogOne extends MyNewProductDialog {

    /**
     * Same layout and views as its parent; it differs only in type.
     */
    public MyNewProductDialogOne(Context context) {
        super(context);
    }
}
