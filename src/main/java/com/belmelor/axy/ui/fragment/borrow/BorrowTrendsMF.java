/*
 * Builds marquee rows for recent-loan messages: each item inflates a TextView and fills it with
 * the borrower's name, the loan product and the amount. The product name is drawn in RGB
 * 42,159,227, which is #2a9fe3, the same blue BorrowProductAdapter uses for its highlight.
 */
package com.belmelor.axy.ui.fragment.borrow;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.gongwen.marqueen.MarqueeFactory;
import com.belmelor.axy.R;
import com.belmelor.axy.bean.LazyCardEntityResponse;
import com.belmelor.axy.utils.StringUtils;

public class BorrowTrendsMF extends MarqueeFactory<TextView, LazyCardEntityResponse.BorrowTrendsDetails> {

    private Context mContext;
    private LayoutInflater mLayoutInflater;

    public BorrowTrendsMF(Context context) {
        super(context);
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public TextView generateMarqueeItemView(LazyCardEntityResponse.BorrowTrendsDetails data) {
        // A new view is inflated for each data item and no view is reused here.
        TextView itemView = (TextView) mLayoutInflater.inflate(R.layout.borrow_trends_item_layout, null);
        String msg = data.name + "  刚刚在" + data.loanname + "成功借款" + data.money + "元";
        itemView.setText(StringUtils.setKeyWordColor(Color.rgb(42, 159, 227), msg, data.loanname));
        return itemView;
    }

}
