/*
 * Feeds a list of credit card equity entries to an adapter view, but shows them only while
 * expanded. updateListData sets the expand flag and asks the view to redraw, and getCount then
 * reports either the full list size or zero. Each row reuses its inflated view through a holder
 * kept in the view's tag, and shows a title built from three fields and a description rendered
 * from HTML.
 */
package com.belmelor.axy.ui.activity.carddetails;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belmelor.axy.R;
import com.belmelor.axy.bean.LazyCardEntityResponse;

import java.util.List;

public class RightsAdapter extends BaseAdapter {

	private Context mContext;
	private List<LazyCardEntityResponse.CreditCardEquityDetails> mDataList;
	private boolean mIsSpread;

	public RightsAdapter(Context context, List<LazyCardEntityResponse.CreditCardEquityDetails> list) {
		this.mContext = context;
		this.mDataList = list;
	}

	public void updateListData(boolean isSpread) {
		this.mIsSpread = isSpread;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// While collapsed, or when no list was given, the count is zero so no rows are drawn;
		// expanded with three entries it returns 3.
		return mIsSpread && mDataList != null ? mDataList.size() : 0;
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

		EquityViewHolder mViewHolder;

		// A row is inflated only when no recycled view is offered; the holder stored as the tag
		// lets later reuses skip the findViewById lookups.
		if (convertView == null) {

			convertView = View.inflate(mContext, R.layout.right_item_layout, null);

			mViewHolder = new EquityViewHolder(convertView);

			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (EquityViewHolder) convertView.getTag();
		}

		LazyCardEntityResponse.CreditCardEquityDetails equityDetails = mDataList.get(position);
		// The three fields are joined with no separator, so name "A", worth "5" and unit "B" give
		// the title "A5B".
		mViewHolder.mTitleView.setText(equityDetails.name + equityDetails.worth + equityDetails.unit);
		mViewHolder.mDescView.setText(Html.fromHtml(equityDetails.value));

		return convertView;
	}

	public class EquityViewHolder {
		private TextView mTitleView, mDescView;

		public EquityViewHolder(View itemView) {
			mTitleView = (TextView) itemView.findViewById(R.id.nameText);
			mDescView = (TextView) itemView.findViewById(R.id.descContent);
		}
	}
}
