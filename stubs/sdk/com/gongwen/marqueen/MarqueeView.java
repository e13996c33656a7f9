// Stand-in for the marquee library (com.gongwen.marqueen): a ViewFlipper that flips upwards through
// the item views of its MarqueeFactory.
package com.gongwen.marqueen;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ViewFlipper;

public class MarqueeView extends ViewFlipper {

    private MarqueeFactory<? extends View, ?> mFactory;

    public MarqueeView(Context context) {
        this(context, null);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(3000);
        Animation in = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        in.setDuration(500);
        Animation out = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
        out.setDuration(500);
        setInAnimation(in);
        setOutAnimation(out);
    }

    public void setMarqueeFactory(MarqueeFactory<? extends View, ?> factory) {
        mFactory = factory;
        factory.attachTo(this);
        refreshViews();
    }

    void refreshViews() {
        removeAllViews();
        if (mFactory == null) {
            return;
        }
        for (View view : mFactory.getMarqueeViews()) {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            addView(view);
        }
    }
}
