/*
 * Supplies the photo cells for one post's grid, loading each photo with Glide from
 * ConstantValue.BASE_URL plus its url. A lone photo is sized from its own width and height against
 * a 2.09 width-to-height limit, inside a box of screen width minus 110 pixels. With two or more
 * photos, every cell is a square of a third of the screen width minus 122.
 */
package com.belmelor.axy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.belmelor.axy.R;
import com.belmelor.axy.bean.LazyCardEntityResponse;
import com.belmelor.axy.common.ConstantValue;
import com.belmelor.axy.utils.DisplayUtil;

import java.util.List;

public class CircleGridAdapter extends BaseAdapter {
	private List<LazyCardEntityResponse.CommentPhoto> mFiles = null;
	private LayoutInflater mLayoutInflater;
	private Context context;

	private static class ViewHolder{
		ImageView imageView;
	}

	public CircleGridAdapter(Context context, List<LazyCardEntityResponse.CommentPhoto> files){
		this.mFiles = files;
		this.context = context;
		mLayoutInflater = LayoutInflater.from(context);
	}
	@Override
	public int getCount() {
		// A null list counts as empty, so the grid shows no cells.
		return mFiles == null ? 0 : mFiles.size();
	}

	@Override
	public LazyCardEntityResponse.CommentPhoto getItem(int position) {
		return mFiles.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = mLayoutInflater.inflate(R.layout.item_gridview_circle, parent, false);
			holder.imageView = (ImageView) convertView.findViewById(R.id.album_image);
			convertView.setTag(holder);
		}else{
			holder =  (ViewHolder) convertView.getTag();
		}
		// Example with a 1080-pixel screen, so 970 pixels across. A 2000x500 photo has ratio 4,
		// above 2.09, and becomes 970x242, keeping its shape at full width. An 800x600 photo has
		// ratio 1.33; it gets height 970/2.09 = 464 and width 970*800/2.09/600 = 618.
		if (1 == getCount()){
			double realRatio = 2.09;
			double uploadWidth = mFiles.get(position).width;
			double uploadHeight = mFiles.get(position).height;
			double uploadRatio = uploadWidth / uploadHeight;
			System.out.println("哈哈："+(uploadRatio > realRatio));
			if(uploadRatio > realRatio){
				holder.imageView.setLayoutParams(new ViewGroup.LayoutParams(DisplayUtil.getWidth(context) - 110, (int)((DisplayUtil.getWidth(context) - 110) * uploadHeight / uploadWidth)));
			} else {
				holder.imageView.setLayoutParams(new ViewGroup.LayoutParams((int)((DisplayUtil.getWidth(context) - 110) * uploadWidth / realRatio / uploadHeight), (int)((DisplayUtil.getWidth(context) - 110) / realRatio)));
			}
			Glide.with(context)
					.load(ConstantValue.BASE_URL + mFiles.get(position).url)
					.into(holder.imageView);
		} else {
			int width = DisplayUtil.getWidth(context);
			// On a 1080-pixel screen this gives 1080/3 - 122 = 238-pixel squares.
			int imageWidth = width / 3 - 122;

			holder.imageView.setLayoutParams(new ViewGroup.LayoutParams(imageWidth, imageWidth));
			Glide.with(context)
					.load(ConstantValue.BASE_URL + mFiles.get(position).url)
					.into(holder.imageView);
		}

		return convertView;
	}

}
