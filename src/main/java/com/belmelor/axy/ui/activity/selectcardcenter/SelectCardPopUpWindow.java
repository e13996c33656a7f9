/*
 * Wraps the filter adapter in a full-width popup of fixed height: the constructor inflates the
 * popup layout, sets its size and a partly transparent black background, and attaches a filter
 * adapter built over the caller's list. updateFilterListData only passes the open or closed state
 * on to that adapter, and a tap on the popup's root view goes to the one listener set through
 * setOnPopWindowClickListener.
 */
package com.belmelor.axy.ui.activity.selectcardcenter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.belmelor.axy.R;

import java.util.List;

public class SelectCardPopUpWindow extends PopupWindow {

    private Context mContext;

    private View mPopWindowView;

    private ListView mFilterListView;

    private List<Object> mDataList;

    private SelectCardFilterAdapter mFilterAdapter;

    public SelectCardPopUpWindow(Context context, List<Object> dataList) {

        this.mDataList = dataList;

        this.mContext = context;

        LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        mPopWindowView = mInflater.inflate(R.layout.dec_bank_home_page_filter_layout, null);

        // The view must be inflated first, because initPopWindowView sets it as content and
        // searches it for the list.
        initPopWindowView();

    }

    private void initPopWindowView() {

        setContentView(mPopWindowView);

        setWidth(WindowManager.LayoutParams.MATCH_PARENT);

        setHeight((int) mContext.getResources().getDimension(R.dimen.kaka_400_dip));

        // An ARGB colour with alpha 0x44 over black, so whatever lies behind shows through dimmed.
        setBackgroundDrawable(new ColorDrawable(0x44000000));

        mFilterListView = (ListView) mPopWindowView.findViewById(R.id.bankFilterListView);

        mFilterAdapter = new SelectCardFilterAdapter(mContext, mDataList);

        mFilterListView.setAdapter(mFilterAdapter);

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
     * Until this is called with true the list stays empty, because the adapter starts closed.
     */
    public void updateFilterListData(boolean isSpread) {

        mFilterAdapter.updateListData(isSpread);

    }

    /**
     * 事件监听
     */
    private OnPopWindowClickListener mListener;

    public void setOnPopWindowClickListener(OnPopWindowClickListener listener) {

        this.mListener = listener;

    }

    /**
     * 事件接口
     */
    public interface OnPopWindowClickListener {

        void onPopWindowClick(View v);

    }

}
