package com.belmelor.axy.ui.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belmelor.axy.R;

/**
 * Full-screen pager over the comment photos in "image_urls", opened at "image_index"; the counter
 * shows the page, and a tap on a photo closes the screen.
 */
public class ImagePagerActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    /**
     * Hides BaseActivity's instance TAG; setTag passes this value on.
     */
    private static final String TAG = ImagePagerActivity.class.getSimpleName();
    private static final String PAGENAME = "查看图片界面";

    private ViewPager mViewPager;
    private TextView mIndicatorText;
    private String[] mUrls;
    private int mIndex;

    @Override
    protected int getLayoutResId() {
        return R.layout.image_pager_layout;
    }

    @Override
    protected void initExtraBundle() {
        super.initExtraBundle();
        mUrls = getIntent().getStringArrayExtra("image_urls");
        // Without the extra the pager opens on the first photo. The caller must pass an index from
        // 0 to length minus 1.
        mIndex = getIntent().getIntExtra("image_index", 0);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTag(TAG);
        setPageName(PAGENAME);
        mViewPager = (ViewPager) getViewById(R.id.imagePager);
        mIndicatorText = (TextView) getViewById(R.id.imageIndicatorText);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        mViewPager.setAdapter(new ImagePagerAdapter());
        // Must follow setAdapter, since the pager has no pages to move to before it has an
        // adapter.
        mViewPager.setCurrentItem(mIndex);
        // The page listener is only added in initListener, so the first indicator text is set here
        // by hand.
        showIndicator(mIndex);
    }

    @Override
    protected void initListener() {
        super.initListener();
        mViewPager.addOnPageChangeListener(this);
    }

    private void showIndicator(int position) {
        int count = mUrls == null ? 0 : mUrls.length;
        // Shows a 1-based page over the total, e.g. position 0 of 4 URLs gives "1/4"; with no URLs
        // the text is empty.
        mIndicatorText.setText(count == 0 ? "" : (position + 1) + "/" + count);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        showIndicator(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    private class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mUrls == null ? 0 : mUrls.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page object is its ImageView itself.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A new view is built each time a page comes into range, and destroyItem removes it
            // again.
            ImageView imageView = new ImageView(ImagePagerActivity.this);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            Glide.with(ImagePagerActivity.this).load(mUrls[position])
                    .placeholder(R.drawable.screens_img_placeholder)
                    .error(R.drawable.screens_img_placeholder)
                    .into(imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
