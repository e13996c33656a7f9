/*
 * Lists the device's image albums and opens the photo list for the one tapped, passing along how
 * many more images may be added. Albums come from the ImageFetcher singleton when data is
 * initialised and back the list adapter. When the photo list returns with a selection, its result
 * intent is forwarded unchanged with the album-select code and this screen closes. The left nav
 * button closes it with the cancel code instead.
 */
package com.belmelor.axy.ui.activity.comment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.belmelor.axy.R;
import com.belmelor.axy.common.GlobalParams;
import com.belmelor.axy.ui.activity.BaseActivity;
import com.belmelor.axy.ui.activity.comment.model.AlbumItemDetails;
import com.belmelor.axy.ui.activity.comment.util.ImageFetcher;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MayAlbumSetActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private static final String TAG = MayAlbumSetActivity.class.getSimpleName();

	private static final String PAGENAME = "选择相册界面";

	private ListView mListView;

	private MayAlbumSetAdapter mAlbumSetAdapter;

	private List<AlbumItemDetails> mDataList = new ArrayList<>();

	private ImageFetcher mImageFetcher;

	/**
	 * Number of images the user may still pick; defaults to the publish maximum when the caller
	 * does not send it.
	 */
	private int mAvailableSize;

	@Override
	protected int getLayoutResId() {
		return R.layout.album_set_layout;
	}

	@Override
	protected void initExtraBundle() {
		super.initExtraBundle();
		mAvailableSize = getIntent().getIntExtra("can_add_image_size", GlobalParams.MAX_PUBLISH_IMG_SIZE);
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		setTag(TAG);
		setPageName(PAGENAME);
		setVisibilityForNavButton(ButtonType.LEFT, true);
		setVisibilityForNavButton(ButtonType.RIGHT, false);
		setVisibilityForNavButton(ButtonType.SECONDARY, false);
		setImageForNavButton(ButtonType.LEFT, R.drawable.back_arrow_black);
		setTitleForNavbar("相册");
		mListView = (ListView) getViewById(R.id.albumListView);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		mImageFetcher = ImageFetcher.getInstance(getApplicationContext());
		// The field is replaced here, so the adapter and the click handler work on this same list.
		mDataList = mImageFetcher.getImagesBucketList(false);
		mAlbumSetAdapter = new MayAlbumSetAdapter(this, mDataList);
		mListView.setAdapter(mAlbumSetAdapter);
	}

	@Override
	protected void initListener() {
		super.initListener();

		mListView.setOnItemClickListener(this);
	}

	@Override
	protected void leftButtonClicked(View v) {
		super.leftButtonClicked(v);
		setResult(GlobalParams.RESULT_ALBUM_SET_CANCEL_CODE);
		finish();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// A position outside the album list is ignored, so only real album rows open the photo
		// list.
		if (position < mDataList.size()) {
			Intent intent = new Intent(MayAlbumSetActivity.this, MayPhotoListActivity.class);
			// Sent through the Serializable overload of putExtra, so the list's runtime type must
			// be serializable.
			intent.putExtra("image_list", (Serializable) mDataList.get(position).imageList);
			intent.putExtra("buck_name", mDataList.get(position).bucketName);
			intent.putExtra("can_add_image_size", mAvailableSize);
			startActivityForResult(intent, GlobalParams.REQUEST_PHOTO_LIST_CODE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Any other result from the photo list, such as leaving it without a selection, keeps this
		// album screen open for another choice.
		super.onActivityResult(requestCode, resultCode, data);

		// Photos chosen in the photo list are passed straight back to the caller
		if (requestCode == GlobalParams.REQUEST_PHOTO_LIST_CODE && resultCode == GlobalParams.RESULT_PHOTO_LIST_SELECT_CODE) {
			setResult(GlobalParams.RESULT_ALBUM_SET_SELECT_CODE, data);
			finish();
		}
	}
}
