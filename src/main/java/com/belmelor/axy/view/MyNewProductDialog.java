package com.belmelor.axy.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.belmelor.axy.R;

/**
 * "新品上线" dialog of the main screen: the new loan products in a list (the screen gives the
 * adapter, whose rows handle their own taps), a close button and a link to the settings where
 * the new product reminder can be switched off.
 */
public class MyNewProductDialog extends Dialog {

    private final ListView mListView;

    private onClose_OnclickListener closeOnclickListener;
    private onSet_OnclickListener setOnclickListener;

    public MyNewProductDialog(Context context) {
        super(context, R.style.views_b_dialog);
        setContentView(R.layout.dialog_new_product);
        mListView = (ListView) findViewById(R.id.newProductLV);

        findViewById(R.id.newProductCloseTV).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (closeOnclickListener != null) {
                    closeOnclickListener.close_onClick();
                }
            }
        });
        findViewById(R.id.newProductSetTV).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (setOnclickListener != null) {
                    setOnclickListener.set_onClick();
                }
            }
        });
    }

    /** Shows the products of the given adapter. */
    public void setOnAdapter(ListAdapter adapter) {
        mListView.setAdapter(adapter);
    }

    public void set_close_OnclickListener(onClose_OnclickListener listener) {
        closeOnclickListener = listener;
    }

    public void set_seting_OnclickListener(onSet_OnclickListener listener) {
        setOnclickListener = listener;
    }

    public interface onClose_OnclickListener {
        void close_onClick();
    }

    /** The link to the new product reminder setting was tapped. */
    public interface onSet_OnclickListener {
        void set_onClick();
    }
}
