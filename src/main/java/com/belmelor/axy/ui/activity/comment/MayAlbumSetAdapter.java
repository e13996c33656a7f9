package com.belmelor.axy.ui.activity.comment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belmelor.axy.R;
import com.belmelor.axy.ui.activity.comment.model.AlbumItemDetails;
import com.belmelor.axy.ui.activity.comment.model.PhotoItemDetails;
import com.belmelor.axy.ui.activity.comment.util.ImageDisplayer;

import java.util.List;

/**
 * Album rows: the newest photo as cover, the album name and its photo count.
 */
public class MayAlbumSetAdapter extends BaseAdapter {

	private Context mContext;
	private List<AlbumItemDetails> mDataList;

	public MayAlbumSetAdapter(Context context, List<AlbumItemDetails> list) {
		this.mContext = context;
		this.mDataList = list;
	}

	@Override
	public int getCount() {
		return mDataList == null ? 0 : mDataList.size();
	}

	@Override
	public Object getItem(int position) {
		return mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.album_set_item_layout, null);
			holder = new ViewHolder();
			holder.mCoverImg = (ImageView) convertView.findViewById(R.id.albumCoverImg);
			holder.mNameText = (TextView) convertView.findViewById(R.id.albumNameText);
			holder.mCountText = (TextView) convertView.findViewById(R.id.albumCountText);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		AlbumItemDetails album = mDataList.get(position);
		// A null or empty image list falls back to the placeholder. It must be set here, or a
		// recycled row would keep another album's cover.
		if (album.imageList != null && album.imageList.size() > 0) {
			// The first entry of the list is used as the cover.
			PhotoItemDetails cover = album.imageList.get(0);
			ImageDisplayer.getInstance(mContext).displayBmp(holder.mCoverImg, cover.thumbnailPath, cover.sourcePath, true);
		} else {
			holder.mCoverImg.setImageResource(R.drawable.screens_img_placeholder);
		}
		holder.mNameText.setText(album.bucketName);
		// Uses the album's count field, not the size of imageList, e.g. "(12)".
		holder.mCountText.setText("(" + album.count + ")");
		return convertView;
	}

	static class ViewHolder {
		ImageView mCoverImg;
		TextView mNameText;
		TextView mCountText;
	}
}
