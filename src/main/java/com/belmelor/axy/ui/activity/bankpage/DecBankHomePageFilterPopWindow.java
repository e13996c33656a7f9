/*
 * Wraps the filter list in a popup window. The constructor inflates the layout, and
 * initPopWindowView sets the window size and a translucent background, then attaches a
 * DecBankHomePageFilterAdapter over the caller's list. updateFilterListData passes the expanded
 * flag on to that adapter, and clicks on the popup's root view go to an optional listener.
 */
package com.belmelor.axy.ui.activity.bankpage;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.belmelor.axy.R;

import java.util.List;

/**
 * 文件描述：银行详情页面信用卡列表过滤的PopWindow
 */

public class DecBankHomePageFilterPopWindow extends PopupWindow {

    private Context mContext;
    private View mPopWindowView;
    private ListView mFilterListView;

    private List<Object> mFilterDataList;
    private DecBankHomePageFilterAdapter mFilterAdapter;

    private OnPopWindowClickListener mListener;

    public DecBankHomePageFilterPopWindow(Context context, List<Object> dataList) {

        super(context);
        this.mContext = context;
        this.mFilterDataList = dataList;
        mPopWindowView = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dec_bank_home_page_filter_layout, null);
        initPopWindowView();

    }

    private void initPopWindowView() {

        setContentView(mPopWindowView);
        // The window spans the full width, with a fixed height taken from a dimension resource.
        setWidth(RelativeLayout.LayoutParams.MATCH_PARENT);
        setHeight((int) mContext.getResources().getDimension(R.dimen.kaka_400_dip));
        // The colour is ARGB, so the window gets a partly transparent dark background.
        setBackgroundDrawable(new ColorDrawable(0x44000000));

        mFilterListView = (ListView) mPopWindowView.findViewById(R.id.bankFilterListView);
        // The adapter shares the caller's list, so changes to that list appear after the next
        // updateFilterListData call.
        mFilterAdapter = new DecBankHomePageFilterAdapter(mContext, mFilterDataList);
        mFilterListView.setAdapter(mFilterAdapter);

        // Taps on the root view, outside the list rows, are forwarded so the owner can react, for
        // example by closing the popup.
        mPopWindowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mListener != null) {

                    mListener.onPopWindowClick(v);

                }

            }
        });

    }

    /**
     * Relies on the adapter that initPopWindowView creates during construction.
     */
    public void updateFilterListData(boolean isSpread) {

        mFilterAdapter.updateListData(isSpread);

    }

    public void setOnPopWindowClickListener(OnPopWindowClickListener listener) {

        this.mListener = listener;

    }

    public interface OnPopWindowClickListener {

        void onPopWindowClick(View view);

    }

}
