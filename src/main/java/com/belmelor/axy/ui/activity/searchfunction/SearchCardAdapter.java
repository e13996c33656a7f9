/*
 * Shows credit card search results. Each row has the bank name, the card name, a bank logo and a
 * card image, both images loaded with Glide from paths joined to ConstantValue.BASE_URL. Tapping a
 * row opens CreditCardDetailsActivity with the card id in the "cardId" extra. updata swaps in a
 * new list and redraws. The list is read on every count, bind and click, so it must be non-null.
 */
package com.belmelor.axy.ui.activity.searchfunction;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belmelor.axy.R;
import com.belmelor.axy.bean.LazyCardEntityResponse;
import com.belmelor.axy.common.ConstantValue;
import com.belmelor.axy.ui.activity.carddetails.CreditCardDetailsActivity;

import java.util.List;

public class SearchCardAdapter extends BaseAdapter{

    private List<LazyCardEntityResponse.CardDoc> listCard;
    private Context context;

    public SearchCardAdapter(Context context, List<LazyCardEntityResponse.CardDoc> listCard) {
        this.context=context;
        this.listCard=listCard;
    }

    @Override
    public int getCount() {
        // There is no null check here, so the list given to the constructor or updata must not be
        // null.
        return listCard.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        // The holder is built and filled only for a newly inflated row; a recycled row gets its
        // holder back from the tag.
        if (null == convertView) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_search_card, null);
            viewHolder.bank_card_photo = (ImageView) convertView.findViewById(R.id.bank_card_photo);
            viewHolder.bank_icon = (ImageView) convertView.findViewById(R.id.bank_icon);
            viewHolder.content_bankcard= (TextView) convertView.findViewById(R.id.content_bankcard);
            viewHolder.bank_name_text= (TextView) convertView.findViewById(R.id.bank_name_text);
            viewHolder.all_search_card= (RelativeLayout) convertView.findViewById(R.id.all_search_card);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.bank_name_text.setText(listCard.get(position).bname);
        viewHolder.content_bankcard.setText(listCard.get(position).name);
        // The bank logo shows corner_bank while loading and also on failure, while the card image
        // below sets only a loading placeholder.
        Glide.with(context)
                .load(ConstantValue.BASE_URL+listCard.get(position).blogo)
                .placeholder(R.drawable.corner_bank)
                .error(R.drawable.corner_bank)
                .into(viewHolder.bank_icon);
        Glide.with(context)
                .load(ConstantValue.BASE_URL+listCard.get(position).img)
                .placeholder(R.drawable.corner_bank)
                .into(viewHolder.bank_card_photo);
        ///跳转
        viewHolder.all_search_card.setTag(listCard.get(position));
        // The row's tag holds the card it showed when it was bound. On click, that card's id is
        // compared with == against the item now at the captured position, and the details screen
        // opens only when the two match.
        viewHolder.all_search_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LazyCardEntityResponse.CardDoc card= (LazyCardEntityResponse.CardDoc) v.getTag();
                if(card.id==listCard.get(position).id){
                    //信用卡详情页
                    Intent intent=new Intent(context, CreditCardDetailsActivity.class);
                    // The details screen receives the card through the "cardId" extra.
                    intent.putExtra("cardId", listCard.get(position).id);
                    context.startActivity(intent);
                }

            }
        });
        return convertView;
    }
    /**
     * Holds the views of one row, filled when the row is first inflated.
     */
    class ViewHolder{
        ImageView bank_card_photo, bank_icon;
        TextView content_bankcard, bank_name_text;
        RelativeLayout all_search_card;
    }

    /**
     * Replaces the list reference and redraws every visible row. The new list must be non-null for
     * getCount.
     */
    public void updata(List<LazyCardEntityResponse.CardDoc> cardList) {
        listCard=cardList;
        notifyDataSetChanged();
    }
}
