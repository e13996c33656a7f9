/*
 * Shows one server image full screen and closes when it is tapped. The relative path from the
 * photoUrl extra is appended to ConstantValue.BASE_URL and loaded into the view with Glide.
 */
package com.belmelor.axy.ui.activity.feedback;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.belmelor.axy.R;
import com.belmelor.axy.common.ConstantValue;
import com.belmelor.axy.ui.activity.BaseActivity;

public class BigPhotoActivity extends BaseActivity {
    private static final String TAG = BigPhotoActivity.class.getSimpleName();
    private String mImageViewUrl;

    @Override
    protected void initExtraBundle() {
        super.initExtraBundle();

        // Expects a path relative to ConstantValue.BASE_URL, which initBigPhotoView puts in front
        // of it.
        mImageViewUrl = getIntent().getStringExtra("photoUrl");
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_bigphoto_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Reads mImageViewUrl, so initExtraBundle must have run before this.
        initBigPhotoView();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    private void initBigPhotoView() {
        ImageView mBigImageView = (ImageView) findViewById(R.id.bigphoto_feedback);
        Glide.with(this).load(ConstantValue.BASE_URL + mImageViewUrl).into(mBigImageView);
        mBigImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
