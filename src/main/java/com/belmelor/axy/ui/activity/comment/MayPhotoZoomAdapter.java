/*
 * Serves one full-size ImageView per photo to a ViewPager. The constructor builds every view up
 * front and starts loading its image, keeping each in mImgList at the same index as its photo in
 * mDataList, which is the caller's own list. instantiateItem only attaches the stored view, so any
 * removal from that list must be matched by removeView at the same index to keep the indexes lined
 * up.
 */
package com.belmelor.axy.ui.activity.comment;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belmelor.axy.ui.activity.comment.model.PhotoItemDetails;
import com.belmelor.axy.ui.activity.comment.util.ImageDisplayer;

import java.util.ArrayList;
import java.util.List;

public class MayPhotoZoomAdapter extends PagerAdapter {
    private List<PhotoItemDetails> mDataList = new ArrayList<PhotoItemDetails>();
    private List<ImageView> mImgList = new ArrayList<ImageView>();
    private Context mContext;

    public MayPhotoZoomAdapter(Context context, List<PhotoItemDetails> list) {
        mContext = context;
        // Keeps the caller's reference rather than a copy, so getCount follows removals the
        // activity makes.
        mDataList = list;
        int size = list.size();

        for (int i = 0; i != size; i++) {
            ImageView iv = new ImageView(context);

            ImageDisplayer.getInstance(context).displayBmp(iv, null, list.get(i).sourcePath, false);
            iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mImgList.add(iv);
        }
    }

    @Override
    public int getCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the page's own view, which stays correct even after a delete shifted the list.
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager drop and re-create every page on notifyDataSetChanged,
        // which a deletion needs because later pages shift down by one index.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView iv = mImgList.get(position);

        ((ViewPager) container).addView(iv);

        return iv;
    }

    public void removeView(int position){
        // An index past the end is ignored; for example, position 3 with 3 views removes nothing.
        if(position+1 <= mImgList.size()){
            mImgList.remove(position);
        }
    }
}
