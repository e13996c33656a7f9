/*
 * Lets the user page through a list of photos full screen and delete some before going back. The
 * list and the starting index arrive as intent extras and go to a MayPhotoZoomAdapter that holds
 * the same list object, while onPageSelected keeps mSelectPhotoPosition on the visible page. Exit
 * returns the current list as a result. Delete removes the current entry from both the list and
 * the adapter's views, and deleting the last photo returns an empty list and closes the screen.
 */
package com.belmelor.axy.ui.activity.comment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import com.belmelor.axy.R;
import com.belmelor.axy.common.GlobalParams;
import com.belmelor.axy.ui.activity.BaseActivity;
import com.belmelor.axy.ui.activity.comment.model.PhotoItemDetails;
import com.belmelor.axy.utils.CommonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MayPhotoZoomActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
    private static final String TAG = MayPhotoZoomActivity.class.getSimpleName();
    private static final String PAGENAME = "查看大图界面";

    private ViewPager mViewPager;
    private Button mConfirmBtn;
    private Button mDeleteBtn;
    /**
     * Replaced by the extra in initExtraBundle, and that same object is handed to the adapter, so
     * removals made here also change the adapter's count.
     */
    private List<PhotoItemDetails> mDataList = new ArrayList<PhotoItemDetails>();
    private MayPhotoZoomAdapter mPhotoZoomAdapter;
    /**
     * Index of the page on screen: it starts from the extra, onPageSelected updates it, and it is
     * the index the delete button removes.
     */
    private int mSelectPhotoPosition;

    @Override
    protected int getLayoutResId() {
        return R.layout.photo_zoom_layout;
    }

    @Override
    protected void initExtraBundle() {
        super.initExtraBundle();

        // The caller must put a serializable list under image_list. The position defaults to 0
        // when it is absent.
        mDataList = (List<PhotoItemDetails>) (getIntent().getSerializableExtra("image_list"));
        mSelectPhotoPosition = getIntent().getIntExtra("current_img_position", 0);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTag(TAG);
        setPageName(PAGENAME);

        mViewPager = (ViewPager) getViewById(R.id.viewpager);
        mConfirmBtn = (Button) getViewById(R.id.photo_bt_exit);
        mDeleteBtn = (Button) getViewById(R.id.photo_bt_del);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        mPhotoZoomAdapter = new MayPhotoZoomAdapter(this, mDataList);
        mViewPager.setAdapter(mPhotoZoomAdapter);
        // Needs mViewPager from initView and the list from initExtraBundle to be set already.
        mViewPager.setCurrentItem(mSelectPhotoPosition);
    }

    @Override
    protected void initListener() {
        super.initListener();

        mConfirmBtn.setOnClickListener(this);
        mDeleteBtn.setOnClickListener(this);
        mViewPager.addOnPageChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.photo_bt_exit:
                if (!CommonUtils.isFastDoubleClick()) {
                    returnData();
                }
                break;
            case R.id.photo_bt_del:
                if (!CommonUtils.isFastDoubleClick()) {
                    // With one photo left, deleting empties the list and returns at once instead
                    // of showing an empty pager.
                    if(mDataList.size()==1) {
                        mDataList.clear();
                        returnData();
                    } else {
                        // The data entry and the ImageView at the same index are removed together
                        // so the two lists stay parallel. Because the adapter's getItemPosition
                        // returns POSITION_NONE, notifyDataSetChanged makes the pager rebuild
                        // every page.
                        removeImg(mSelectPhotoPosition);
                        mViewPager.removeAllViews();
                        mPhotoZoomAdapter.removeView(mSelectPhotoPosition);
                        mPhotoZoomAdapter.notifyDataSetChanged();
                    }
                }
                break;
            default:
                break;
        }
    }

    private void returnData() {
        Intent mIntent = new Intent();
        // The list is returned even when nothing was deleted, so the caller can replace its own
        // copy with whatever is left.
        mIntent.putExtra("image_list", (Serializable) mDataList);
        setResult(GlobalParams.RESULT_PHOTO_ZOOM_FINISH_CODE, mIntent);
        finish();
    }

    private void removeImg(int location) {
        if (location + 1 <= mDataList.size()) {
            mDataList.remove(location);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        mSelectPhotoPosition = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
