package com.belmelor.axy.ui.activity.comment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.belmelor.axy.R;
import com.belmelor.axy.common.GlobalParams;
import com.belmelor.axy.ui.activity.BaseActivity;
import com.belmelor.axy.ui.activity.comment.model.PhotoItemDetails;
import com.belmelor.axy.ui.activity.comment.util.ImageDisplayer;
import com.belmelor.axy.utils.CommonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Photos of one album in a grid. Taps pick and unpick photos, up to "can_add_image_size" of them;
 * the finish button returns the picked ones under "image_list" with result code 50.
 */
public class MayPhotoListActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private static final String TAG = MayPhotoListActivity.class.getSimpleName();

	private static final String PAGENAME = "选择图片界面";

	private GridView mGridView;

	private PhotoGridAdapter mPhotoAdapter;

	/**
	 * Stays empty when the intent has no "image_list", leaving the grid blank.
	 */
	private List<PhotoItemDetails> mDataList = new ArrayList<>();

	private String mBucketName;

	private int mAvailableSize;

	/**
	 * Must stay equal to the number of photos with isSelected set for the limit check to hold.
	 */
	private int mSelectedCount = 0;

	@Override
	protected int getLayoutResId() {
		return R.layout.photo_list_layout;
	}

	@Override
	protected void initExtraBundle() {
		super.initExtraBundle();
		List<PhotoItemDetails> imageList = (List<PhotoItemDetails>) getIntent().getSerializableExtra("image_list");
		if (imageList != null) {
			mDataList = imageList;
		}
		mBucketName = getIntent().getStringExtra("buck_name");
		// Without the extra, the limit is the app-wide maximum number of publish images.
		mAvailableSize = getIntent().getIntExtra("can_add_image_size", GlobalParams.MAX_PUBLISH_IMG_SIZE);
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		setTag(TAG);
		setPageName(PAGENAME);
		setVisibilityForNavButton(ButtonType.LEFT, true);
		setVisibilityForNavButton(ButtonType.RIGHT, false);
		// The secondary button is the finish button; showSelectedCount writes its counter.
		setVisibilityForNavButton(ButtonType.SECONDARY, true);
		setImageForNavButton(ButtonType.LEFT, R.drawable.back_arrow_black);
		setTitleForNavbar(mBucketName);
		mGridView = (GridView) getViewById(R.id.photoGridView);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		mPhotoAdapter = new PhotoGridAdapter(this, mDataList);
		mGridView.setAdapter(mPhotoAdapter);
		showSelectedCount();
	}

	@Override
	protected void initListener() {
		super.initListener();
		mGridView.setOnItemClickListener(this);
	}

	@Override
	protected void leftButtonClicked(View v) {
		super.leftButtonClicked(v);
		finish();
	}

	@Override
	protected void secondButtonClicked(View v) {
		super.secondButtonClicked(v);
		// Blocks a second tap from returning the result twice.
		if (!CommonUtils.isFastDoubleClick()) {
			if (mSelectedCount == 0) {
				showToast("请选择图片");
			} else {
				returnData();
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Ignores taps beyond the list.
		if (position < mDataList.size()) {
			PhotoItemDetails photo = mDataList.get(position);
			if (photo.isSelected) {
				photo.isSelected = false;
				mSelectedCount--;
			} else if (mSelectedCount < mAvailableSize) {
				photo.isSelected = true;
				mSelectedCount++;
			} else {
				showToast("最多只能选择" + mAvailableSize + "张图片");
			}
			// Redraws the grid so the mark follows the flag.
			mPhotoAdapter.notifyDataSetChanged();
			showSelectedCount();
		}
	}

	private void showSelectedCount() {
		// E.g. two picked out of nine allowed reads "完成(2/9)".
		setSecondaryTitleForNavbar("完成(" + mSelectedCount + "/" + mAvailableSize + ")");
	}

	/**
	 * The album screen passes this intent on to its own caller unchanged.
	 */
	private void returnData() {
		// The picked photos come back in grid order, not in the order they were tapped.
		ArrayList<PhotoItemDetails> selectedList = new ArrayList<>();
		for (PhotoItemDetails photo : mDataList) {
			if (photo.isSelected) {
				selectedList.add(photo);
			}
		}
		Intent mIntent = new Intent();
		// The cast selects the Serializable overload of putExtra; ArrayList is Serializable.
		mIntent.putExtra("image_list", (Serializable) selectedList);
		setResult(GlobalParams.RESULT_PHOTO_LIST_SELECT_CODE, mIntent);
		finish();
	}

	/**
	 * Square thumbnails with a mark on the picked ones.
	 */
	private static class PhotoGridAdapter extends BaseAdapter {

		private Context mContext;
		private List<PhotoItemDetails> mList;

		PhotoGridAdapter(Context context, List<PhotoItemDetails> list) {
			mContext = context;
			mList = list;
		}

		@Override
		public int getCount() {
			return mList == null ? 0 : mList.size();
		}

		@Override
		public Object getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = View.inflate(mContext, R.layout.photo_list_item_layout, null);
				holder = new ViewHolder();
				holder.mPhotoImg = (ImageView) convertView.findViewById(R.id.photoItemImg);
				holder.mCheckText = (TextView) convertView.findViewById(R.id.photoCheckText);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			PhotoItemDetails photo = mList.get(position);
			ImageDisplayer.getInstance(mContext).displayBmp(holder.mPhotoImg, photo.thumbnailPath, photo.sourcePath, true);
			// Set on every bind because cells are recycled; the selected state drives the mark.
			holder.mCheckText.setSelected(photo.isSelected);
			return convertView;
		}

		static class ViewHolder {
			ImageView mPhotoImg;
			TextView mCheckText;
		}
	}
}
