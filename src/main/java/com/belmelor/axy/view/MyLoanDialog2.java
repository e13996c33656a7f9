package com.belmelor.axy.view;

import android.app.Activity;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.belmelor.axy.R;

/**
 * Shown after "我要离开": other loan products recommended in a list (the screen gives the
 * adapter, whose rows handle their own taps) and a close button.
 */
public class MyLoanDialog2 extends BaseDialog {

    private final ListView mListView;

    public MyLoanDialog2(Activity activity) {
        super(activity, R.layout.dialog_loan_recommend);
        // The list stays empty until setOnAdapter is called.
        mListView = (ListView) findViewById(R.id.loanRecommendLV);
        setCloseButton(R.id.loanRecommendCloseTV);
    }

    /** Shows the recommended products of the given adapter. */
    public void setOnAdapter(ListAdapter adapter) {
        // Replaces any earlier adapter; taps on rows are not handled here.
        mListView.setAdapter(adapter);
    }
}
