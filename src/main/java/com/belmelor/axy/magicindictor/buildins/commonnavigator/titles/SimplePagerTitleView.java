package com.belmelor.axy.magicindictor.buildins.commonnavigator.titles;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import com.belmelor.axy.magicindictor.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * A text title that takes the selected colour when its page is current and the normal colour
 * otherwise.
 */
public class SimplePagerTitleView extends TextView implements IPagerTitleView {

    /**
     * Both colours are 0 (fully transparent) until set. A colour set later shows only at the
     * title's next state call.
     */
    protected int mSelectedColor;
    protected int mNormalColor;

    public SimplePagerTitleView(Context context) {
        super(context, null);
        setGravity(Gravity.CENTER);
        // Long titles end in an ellipsis on one line instead of wrapping. Centred gravity is what
        // the navigator assumes when it computes text bounds.
        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.END);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        setTextColor(mSelectedColor);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setTextColor(mNormalColor);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent) {
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent) {
    }

    public void setSelectedColor(int selectedColor) {
        mSelectedColor = selectedColor;
    }

    public void setNormalColor(int normalColor) {
        mNormalColor = normalColor;
    }
}
