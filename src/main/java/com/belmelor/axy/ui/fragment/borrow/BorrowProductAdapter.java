/*
 * Binds loan products to detailed rows: product image with a default picture, name, up to two
 * tags, highlighted applicant count, description, amount range, term, rate with its label, and
 * referencerate. AllTopicFragment passes its own list here and notifies after each change, so this
 * adapter always reads the fragment's current rows. Each section sets or clears the views it owns
 * on every bind, so recycled rows do not keep values from earlier items.
 */
package com.belmelor.axy.ui.fragment.borrow;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belmelor.axy.R;
import com.belmelor.axy.bean.LazyCardEntityResponse;
import com.belmelor.axy.common.ConstantValue;
import com.belmelor.axy.utils.CHUtils;
import com.belmelor.axy.utils.StringUtils;

import java.util.List;

public class BorrowProductAdapter extends BaseAdapter {

    private Context mContext;
    private List<LazyCardEntityResponse.BorrowDetails> mDataList;

    public BorrowProductAdapter(Context context,
                           List<LazyCardEntityResponse.BorrowDetails> dataList) {
        mContext = context;
        mDataList = dataList;
    }

    @Override
    public int getCount() {
        // A null list gives 0 rows instead of throwing.
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public Object getItem(int i) {
        return mDataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ProductViewHolder mViewHolder;
        if (view == null) {
            // Inflated once per new row; after that the row and its holder are reused through the
            // view's tag.
            view = View.inflate(mContext, R.layout.borrow_product_layout, null);
            mViewHolder = new ProductViewHolder(view);
            view.setTag(mViewHolder);
        } else {
            mViewHolder = (ProductViewHolder) view.getTag();
        }

        LazyCardEntityResponse.BorrowDetails borrowDetails = mDataList.get(i);
          /* 产品图片 */
        Glide.with(mContext)
                .load(ConstantValue.BASE_URL + borrowDetails.img)
                .crossFade(1000)
                .placeholder(R.drawable.card_default)
                .error(R.drawable.card_default)
                .into(mViewHolder.mItemImg);
          /* 产品名字 */
        mViewHolder.mItemName.setText(borrowDetails.name);
          /* 产品标签 */
        if (borrowDetails.loanTags == null || borrowDetails.loanTags.size() == 0) {
            mViewHolder.mItemTag1.setVisibility(View.INVISIBLE);
            mViewHolder.mItemTag2.setVisibility(View.INVISIBLE);
        } else {
            mViewHolder.mItemTag1.setVisibility(View.VISIBLE);
            mViewHolder.mItemTag2.setVisibility(View.VISIBLE);
            if (borrowDetails.loanTags.size() == 1) {
                mViewHolder.mItemTag1.setText(borrowDetails.loanTags.get(0).name);
                mViewHolder.mItemTag2.setVisibility(View.INVISIBLE);
            } else {
                mViewHolder.mItemTag1.setText(borrowDetails.loanTags.get(0).name);
                mViewHolder.mItemTag2.setText(borrowDetails.loanTags.get(1).name);
            }
        }
          /* 申请人数 */
        if (borrowDetails.pv != null && borrowDetails.pv > 0) {
            System.out.println(borrowDetails.pv + "人申请");
            // In "申请人数 " the character 数 is at index 3, so the highlight runs from index 4, the
            // space, to the end, covering the converted count.
            String str = "申请人数 " + CHUtils.conversion(borrowDetails.pv);
            mViewHolder.appNumberTV.setText(StringUtils.getHighLightText(str,
                    Color.parseColor("#2a9fe3"), str.indexOf("数") + 1, str.length()));
            mViewHolder.appNumberTV.setVisibility(View.VISIBLE);
        } else {
            mViewHolder.appNumberTV.setVisibility(View.INVISIBLE);
        }
          /* 产品描述 */
        mViewHolder.mItemDesc.setText(borrowDetails.description);
          /* 借款金额 */
        if (borrowDetails.amountmin != null && borrowDetails.amountmax != null) {
            mViewHolder.borrowAmountTV.
                    setText(CHUtils.ToCH(borrowDetails.amountmin) + "-" + CHUtils.ToCH(borrowDetails.amountmax));
        } else if (borrowDetails.amountmin != null) {
            mViewHolder.borrowAmountTV.
                    setText(CHUtils.ToCH(borrowDetails.amountmin));
        } else if (borrowDetails.amountmax != null) {
            mViewHolder.borrowAmountTV.
                    setText(CHUtils.ToCH(borrowDetails.amountmax));
        } else {
            mViewHolder.borrowAmountTV.setText("");
        }
          /* 借款期限 */
        mViewHolder.timeLimitTV.setText(borrowDetails.deadlineStr);
          /* 参考利率 */
        if (borrowDetails.rateday == null && borrowDetails.ratemonth == null) {
            mViewHolder.rateNameTV.setText("参考利率：");
            mViewHolder.rateTV.setText("");
        }
        if (borrowDetails.rateday != null) {
            mViewHolder.rateNameTV.setText("参考日利率：");
            mViewHolder.rateTV.setText(borrowDetails.rateday + "%");
        }
        if (borrowDetails.ratemonth != null) {
            mViewHolder.rateNameTV.setText("参考月利率：");
            mViewHolder.rateTV.setText(borrowDetails.ratemonth + "%");
        }
        // Shown in the view the holder marks as pass rate, with a "%" suffix; cleared when absent.
        if (borrowDetails.referencerate != null) {
            mViewHolder.passTV.setText(borrowDetails.referencerate + "%");
        } else {
            mViewHolder.passTV.setText("");
        }

        return view;
    }

    private class ProductViewHolder {

        private ImageView mItemImg;
        private TextView mItemName;
        private TextView mItemTag1;
        private TextView mItemTag2;
        private TextView mItemDesc;
        private TextView borrowAmountTV;
        private TextView timeLimitTV;
        /**
         * Label text changes with which rate is shown (daily, monthly or generic).
         */
        private TextView rateNameTV;    // 参考利率
        private TextView rateTV;   //  参考利率数
        private TextView passTV;   //  通过率
        private TextView appNumberTV;

        public ProductViewHolder(View view) {
            if (view != null) {
                mItemImg = (ImageView) view.findViewById(R.id.pImg);
                mItemName = (TextView) view.findViewById(R.id.pName);
                mItemTag1 = (TextView) view.findViewById(R.id.pTag1);
                mItemTag2 = (TextView) view.findViewById(R.id.pTag2);
                mItemDesc = (TextView) view.findViewById(R.id.pDesc);
                borrowAmountTV = (TextView) view.findViewById(R.id.borrowAmounTV);
                timeLimitTV = (TextView) view.findViewById(R.id.timeLimitTV);
                rateNameTV = (TextView) view.findViewById(R.id.rateNameTV);
                rateTV = (TextView) view.findViewById(R.id.rateTV);
                passTV = (TextView) view.findViewById(R.id.passTV);
                appNumberTV = (TextView) view.findViewById(R.id.appNumberTV);
            }
        }

    }

}
