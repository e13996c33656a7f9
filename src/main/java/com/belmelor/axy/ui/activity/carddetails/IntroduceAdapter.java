/*
 * Binds credit card details to rows made of labelled sections: card level, card organizations, a
 * drawcash percentage, the annual fee, and the fee policy. Rows are recycled through a holder kept
 * as the view's tag. The adapter reports no rows until updateListData(true) sets the expand flag,
 * so a caller can collapse the list without clearing its data. Every optional section has its
 * visibility set on each bind.
 */
package com.belmelor.axy.ui.activity.carddetails;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belmelor.axy.R;
import com.belmelor.axy.bean.LazyCardEntityResponse;
import com.belmelor.axy.utils.StringUtils;

import java.util.List;

public class IntroduceAdapter extends BaseAdapter {

    private Context mContext;
    private List<LazyCardEntityResponse.CreditCardDetails> mDataList;

    /**
     * Starts false, so getCount returns 0 until updateListData(true) is called.
     */
    private boolean mIsSpread;

    public IntroduceAdapter(Context context, List<LazyCardEntityResponse.CreditCardDetails> list){
        this.mContext = context;
        this.mDataList = list;
    }

    public void updateListData(boolean isSpread){
        this.mIsSpread = isSpread;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // When collapsed, the count is 0 whatever the data; when expanded, it is the list size, or
        // 0 for a null list.
        return mIsSpread ? mDataList == null ? 0 : mDataList.size() : 0;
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
        IntroduceViewHolder mViewHolder;
        if(convertView == null){
            convertView = View.inflate(mContext, R.layout.introduce_item_layout, null);
            mViewHolder = new IntroduceViewHolder(convertView);
            convertView.setTag(mViewHolder);
        }else{
            mViewHolder = (IntroduceViewHolder) convertView.getTag();
        }

        LazyCardEntityResponse.CreditCardDetails details = mDataList.get(position);

        // The text is set even when empty, and only the visibility of the section below depends on
        // whether it is empty.
        mViewHolder.mCardLevelName.setText(details.cardgrand);
        // Sections are set to GONE or back to VISIBLE here, so a recycled view shows the sections
        // of the current row.
        if(StringUtils.isEmpty(details.cardgrand)){
            mViewHolder.mLevelLayout.setVisibility(View.GONE);
        }else{
            mViewHolder.mLevelLayout.setVisibility(View.VISIBLE);
        }

        // Supplier names are joined with single spaces in list order, so A, B and C give "A B C";
        // the first name is assigned and later ones are appended, so no leading space appears. A
        // null or empty organization list hides the section.
        if(details.cardOrganizes != null && details.cardOrganizes.size() > 0){
            String org = null;
            for(int i = 0; i < details.cardOrganizes.size(); i++){
                if(i == 0){
                    org = details.cardOrganizes.get(i).supername;
                }else{
                    org += " " + details.cardOrganizes.get(i).supername;
                }
            }
            mViewHolder.mCardOrgName.setText(org);
            mViewHolder.mOrgLayout.setVisibility(View.VISIBLE);
        }else{
            mViewHolder.mOrgLayout.setVisibility(View.GONE);
        }

        // A null or zero value hides the section; otherwise the double is printed with Java's
        // default formatting plus a percent sign, so 0.5 gives "0.5%" and 1 gives "1.0%".
        if(details.drawcash!=null && details.drawcash.doubleValue()!=0.0){
            mViewHolder.mCashValue.setText(details.drawcash.doubleValue()+"%");
            mViewHolder.mCashLayout.setVisibility(View.VISIBLE);
        }else{
            mViewHolder.mCashLayout.setVisibility(View.GONE);
        }

        // This row is never hidden: a null or zero fee shows the fee-free text, and a fee of 200
        // shows "200.0" followed by the per-year suffix.
        if(details.yearfeenum!=null && details.yearfeenum.doubleValue()!=0.0){
            mViewHolder.mYearValue.setText(details.yearfeenum.doubleValue()+"元/每年");
        }else{
            mViewHolder.mYearValue.setText("免年费");
        }

        // The fee policy shows only when it is non-empty and is hidden otherwise, which overrides
        // any visibility left over from a recycled row.
        if(!StringUtils.isEmpty(details.feepolicy)) {
            mViewHolder.mYesrDesc.setText(details.feepolicy);
            mViewHolder.mYesrDesc.setVisibility(View.VISIBLE);
        }else{
            mViewHolder.mYesrDesc.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Finds every section container and value view once per inflated row.
     */
    public class IntroduceViewHolder{

        private LinearLayout mLevelLayout;
        private TextView mCardLevelName;
        private LinearLayout mOrgLayout;
        private TextView mCardOrgName;
        private LinearLayout mCashLayout;
        private TextView mCashValue;
        private LinearLayout mYearLayout;
        private TextView mYearValue;
        private TextView mYesrDesc;

        public IntroduceViewHolder(View view){
            mLevelLayout = (LinearLayout) view.findViewById(R.id.levelLayout);
            mCardLevelName = (TextView) view.findViewById(R.id.levelValue);
            mOrgLayout = (LinearLayout) view.findViewById(R.id.orgLayout);
            mCardOrgName = (TextView) view.findViewById(R.id.orgValue);

            mCashLayout = (LinearLayout) view.findViewById(R.id.cashLayout);
            mCashValue = (TextView) view.findViewById(R.id.cashValue);

            mYearLayout = (LinearLayout) view.findViewById(R.id.yearLayout);
            mYearValue = (TextView) view.findViewById(R.id.yearValue);
            mYesrDesc = (TextView) view.findViewById(R.id.yearDesc);

        }
    }
}
