/*
 * Shows a list of loan products, each with a logo loaded from ConstantValue.BASE_URL plus img, a
 * name and an apply button. Rows are read from the lists field inherited from MyBaseAdapter.
 * updateList replaces that field and redraws, while the datas field keeps the list passed to the
 * constructor. The apply button appears only for products with a lid, and tapping it passes the
 * row position to the listener set through setOnContentItemClickListener.
 */
package com.belmelor.axy.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belmelor.axy.R;
import com.belmelor.axy.base.MyBaseAdapter;
import com.belmelor.axy.bean.LazyCardEntityResponse;
import com.belmelor.axy.common.ConstantValue;
import com.belmelor.axy.utils.StringUtils;

import java.util.List;

@SuppressLint("SimpleDateFormat")
public class CreditAdapter extends MyBaseAdapter<LazyCardEntityResponse.LoanQuerryBean, ListView> {
	List<LazyCardEntityResponse.LoanQuerryBean> datas;

	public CreditAdapter(Context context, List<LazyCardEntityResponse.LoanQuerryBean> datas) {
		super(context, datas);
		this.datas=datas;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_credit_layout,
					null);
			holder.loanLoGoIV = (ImageView) convertView.findViewById(R.id.loanLoGoIV);
			holder.loanNameTV = (TextView) convertView.findViewById(R.id.loanNameTV);
			holder.applyNowTV = (TextView) convertView.findViewById(R.id.applyNowTV);
			holder.searchLoanLL= (LinearLayout) convertView.findViewById(R.id.searchLoanLL);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Hidden first so a recycled row never keeps the button from a previous product; it is
		// shown again below only when lid is not null.
		holder.applyNowTV.setVisibility(View.GONE);
		if (lists != null) {
			Glide.with(context).load(ConstantValue.BASE_URL + lists.get(position).img).into(holder.loanLoGoIV);
			if(!StringUtils.isEmpty(lists.get(position).name)){
				holder.loanNameTV.setText(lists.get(position).name);
			}else{
				holder.loanNameTV.setText(lists.get(position).name);
			}
			if(null!=lists.get(position).lid){
				holder.applyNowTV.setVisibility(View.VISIBLE);
			}else{
				holder.applyNowTV.setVisibility(View.GONE);
			}
            // A new listener on each bind captures this row's position.
            holder.applyNowTV.setOnClickListener(new MyOnClickListener(position, holder));
		}
		return convertView;
	}

	static class ViewHolder {
		ImageView loanLoGoIV;
		TextView loanNameTV;
		TextView  applyNowTV;
		LinearLayout searchLoanLL;
	}
	class MyOnClickListener implements View.OnClickListener {
		private int position;
		private ViewHolder mViewHolder;

		private MyOnClickListener(int position, ViewHolder mViewHolder) {
			this.position = position;
			this.mViewHolder = mViewHolder;
		}

		@Override
		public void onClick(View v) {
			// Only the apply button's id reaches the callback, and only when a listener has been
			// set.
			switch (v.getId()) {
				case R.id.applyNowTV:
					if (mOnContentItemClickListener != null) {
						mOnContentItemClickListener.OnContentItmClickListener(position);
					}
					break;
			}
		}
	}
	private OnContentItmClickListener mOnContentItemClickListener;
	public void setOnContentItemClickListener(OnContentItmClickListener onItemClickListener) {
		this.mOnContentItemClickListener = onItemClickListener;
	}
	public interface OnContentItmClickListener {

		void OnContentItmClickListener( int position);
	}


	/**
	 * Swaps the inherited lists reference rather than copying into it, so later changes to the
	 * passed list show on the next redraw.
	 */
	public void updateList(List<LazyCardEntityResponse.LoanQuerryBean> datas) {
		lists = datas;
		notifyDataSetChanged();
	}


}
