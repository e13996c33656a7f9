package com.belmelor.axy.widget.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.belmelor.axy.mtab.Utils;

/**
 * {@link ConvenientBanner} in gallery style: the current page is narrower than the banner and
 * the neighbouring pages show at its sides. With a single page it is centred with narrow
 * margins instead.
 */
public class GalleryConvenientBanner<T> extends ConvenientBanner<T> {

    private static final int GALLERY_MARGIN_DP = 35;
    private static final int ONE_PAGE_MARGIN_DP = 15;
    private static final int PAGE_GAP_DP = 10;

    public GalleryConvenientBanner(Context context) {
        this(context, null);
    }

    public GalleryConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Neighbouring pages lie outside the pager's bounds, so the banner must not clip them.
        setClipChildren(false);
        viewPager.setClipChildren(false);
        // Keeps two pages built on each side of the current one, so the neighbours showing at the
        // sides are laid out and drawn.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setPageMargin(Utils.dpToPx(getResources(), PAGE_GAP_DP));
        // Both side margins make the pager narrower than the banner; the neighbouring pages draw
        // into that margin because clipping is off.
        setPagerMargin(Utils.dpToPx(getResources(), GALLERY_MARGIN_DP));
    }

    /**
     * @param isOnePage true when the banner has only one page: no neighbours to show, so the
     *                  page takes nearly the full width
     */
    public void onePage(boolean isOnePage, Context context) {
        // One page has no neighbours to show, so it gets the narrower margin and fills nearly the
        // full width.
        int marginDp = isOnePage ? ONE_PAGE_MARGIN_DP : GALLERY_MARGIN_DP;
        setPagerMargin(Utils.dpToPx(context.getResources(), marginDp));
    }

    private void setPagerMargin(int margin) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) viewPager.getLayoutParams();
        // Params are null before the pager has any set; it then gets full-size params before the
        // margins go on.
        if (lp == null) {
            lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        lp.leftMargin = margin;
        lp.rightMargin = margin;
        viewPager.setLayoutParams(lp);
    }
}
