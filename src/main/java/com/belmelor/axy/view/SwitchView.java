package com.belmelor.axy.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.belmelor.axy.R;

/**
 * A toggle switch: a rounded track with a round thumb, green and thumb on the right when on.
 * A tap does not flip the switch by itself; it asks the listener (toggleToOn when off,
 * toggleToOff when on), and the listener decides with toggleSwitch or setState. Without a
 * listener a tap flips it.
 */
public class SwitchView extends View {

    private static final long ANIMATION_DURATION = 200;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private final int mOnColor;
    private final int mOffColor;
    private final int mThumbColor;

    /**
     * The logical state. toggleSwitch sets it at once, while mFraction follows it over the
     * animation.
     */
    private boolean mOpened = false;
    /** 0 = thumb at the left (off), 1 = thumb at the right (on). */
    private float mFraction = 0f;
    private ValueAnimator mAnimator;
    private OnStateChangedListener mListener;

    public SwitchView(Context context) {
        this(context, null);
    }

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mOnColor = context.getResources().getColor(R.color.views_b_switch_on);
        mOffColor = context.getResources().getColor(R.color.views_b_switch_off);
        mThumbColor = context.getResources().getColor(R.color.views_b_switch_thumb);
        setClickable(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // The default size is 50 x 28 dp plus padding; resolveSize lets the parent's spec win. At
        // density 2 that is 100 x 56 px before padding.
        int width = resolveSize((int) (50 * density) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize((int) (28 * density) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float right = getWidth() - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom();
        float height = bottom - top;
        // Padding larger than the view leaves no room, so nothing is drawn.
        if (right <= left || height <= 0) {
            return;
        }
        float radius = height / 2f;

        // The track colour moves from the off colour to the on colour with the thumb; at fraction
        // 0.5 each channel is halfway.
        mPaint.setColor(blend(mOffColor, mOnColor, mFraction));
        mRect.set(left, top, right, bottom);
        canvas.drawRoundRect(mRect, radius, radius, mPaint);

        // The thumb sits 8% of the track height inside the track. A 56 px track gives a radius of
        // 28 and a thumb radius of 28 - 4.48 = 25.52.
        float inset = height * 0.08f;
        float thumbRadius = radius - inset;
        // The thumb centre runs from one radius inside the left end to one radius inside the right
        // end, so it stays within the rounded ends.
        float startX = left + radius;
        float endX = right - radius;
        float cx = startX + (endX - startX) * mFraction;
        mPaint.setColor(mThumbColor);
        canvas.drawCircle(cx, top + radius, thumbRadius, mPaint);
    }

    @Override
    public boolean performClick() {
        // super.performClick calls any OnClickListener and sends the accessibility click event.
        // The tap is always reported as handled.
        super.performClick();
        if (mListener != null) {
            if (mOpened) {
                mListener.toggleToOff(this);
            } else {
                mListener.toggleToOn(this);
            }
        } else {
            toggleSwitch(!mOpened);
        }
        return true;
    }

    /**
     * Moves the switch to the given state with a short animation.
     */
    public void toggleSwitch(boolean open) {
        // mOpened changes before the animation ends. A second tap during the animation therefore
        // asks for the opposite of the new state.
        mOpened = open;
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        // The animation starts from the current fraction, so a reversal halfway moves back
        // smoothly instead of jumping to an end.
        mAnimator = ValueAnimator.ofFloat(mFraction, open ? 1f : 0f);
        mAnimator.setDuration(ANIMATION_DURATION);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mFraction = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.start();
    }

    /**
     * Sets the state at once, without animation.
     */
    public void setState(boolean open) {
        // After cancel the old animator makes no more updates, so it cannot overwrite the fraction
        // set below.
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
        mOpened = open;
        mFraction = open ? 1f : 0f;
        invalidate();
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        mListener = listener;
    }

    private static int blend(int from, int to, float fraction) {
        // Each ARGB channel is interpolated on its own and truncated. Blending 0xFF000000 to
        // 0xFFFFFFFF at 0.5 gives 0xFF7F7F7F.
        int a = (int) (((from >>> 24) & 0xff) + (((to >>> 24) & 0xff) - ((from >>> 24) & 0xff)) * fraction);
        int r = (int) (((from >> 16) & 0xff) + (((to >> 16) & 0xff) - ((from >> 16) & 0xff)) * fraction);
        int g = (int) (((from >> 8) & 0xff) + (((to >> 8) & 0xff) - ((from >> 8) & 0xff)) * fraction);
        int b = (int) ((from & 0xff) + ((to & 0xff) - (from & 0xff)) * fraction);
        // An alpha of 0x80 or more makes the int negative, which is the normal form of an opaque
        // colour int.
        return (a << 24) | (r << 16) | (g << 8) | b;
    }

    /**
     * Told when the user taps the switch; the view stays as it is until toggleSwitch or setState.
     */
    public interface OnStateChangedListener {
        void toggleToOn(View view);

        void toggleToOff(View view);
    }
}
