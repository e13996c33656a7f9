package com.belmelor.axy.view;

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
public class MyNewProductDialog extends BaseDialog {

    private final ListView mListView;

    private onSet_OnclickListener setOnclickListener;

    /**
     * Accepts any Context, but setWindowAlpa casts it to Activity, so pass an activity when the
     * screen is dimmed.
     */
    public MyNewProductDialog(Context context) {
        super(context, R.layout.dialog_new_product);
        mListView = (ListView) findViewById(R.id.newProductLV);
        setCloseButton(R.id.newProductCloseTV);
        // The dialog stays open after this tap; the listener decides.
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

    public void set_seting_OnclickListener(onSet_OnclickListener listener) {
        setOnclickListener = listener;
    }

    /** The link to the new product reminder setting was tapped. */
    public interface onSet_OnclickListener {
        void set_onClick();
    }
}
