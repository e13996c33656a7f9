/*
 * Builds the pages of a credit-card pager, one per entry in mList, and fills each page from the
 * card at the same position in mCardList and the image URL in murl_list. instantiateItem looks up
 * the page's child views, binds image, name, up to four intro lines, organisation logos, level
 * badge and reward text, and attaches click handlers. Tapping the intro list or lookRL opens the
 * card detail screen through enterDetail. Tapping makeCardTV stores the bank id and runs
 * applyCardOnLine, which picks a web URL or shows an action sheet depending on applyonline and
 * which URLs are filled.
 */
package com.belmelor.axy.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belmelor.axy.R;
import com.belmelor.axy.bean.LazyCardEntityResponse;
import com.belmelor.axy.ui.activity.carddetails.CardIntroduceAdapter;
import com.belmelor.axy.ui.activity.carddetails.CreditCardDetailsActivity;
import com.belmelor.axy.ui.activity.utils.BankLogoUtil;
import com.belmelor.axy.utils.CommonUtils;
import com.belmelor.axy.utils.SharedPreferencesUtils;
import com.belmelor.axy.utils.StringUtils;
import com.belmelor.axy.view.alertview.AlertView;
import com.belmelor.axy.view.alertview.OnItemClickListener;
import com.belmelor.axy.webview.CommentWebActivity;

import java.util.ArrayList;
import java.util.List;

public class MyAdapter extends PagerAdapter {

	/**
	 * Page views, one per position; getCount uses this size, so mCardList and murl_list must hold
	 * an entry for every index of this list.
	 */
	private List<View> mList;
	private List<LazyCardEntityResponse.CreditCardDetails> mCardList;
	private Context context;

	private List<String> murl_list;

	/**
	 * These view fields are overwritten by every instantiateItem call and so refer only to the
	 * most recently built page; the click handlers capture position rather than these fields.
	 */
	private ImageView cardIV;
	private TextView bankNameTV;
	private ListView cardIntroduceLV;
	private ImageView orgImg1,orgImg2;
	private ImageView cardLevelImg;
	private TextView cardDecTV;
	private RelativeLayout lookRL;
	private TextView makeCardTV;

	public MyAdapter(Context context,List<View> mList,List<String> mUrl_list,List<LazyCardEntityResponse.CreditCardDetails> mCardList) {
		this.murl_list=mUrl_list;
		this.mList = mList;
		this.mCardList = mCardList;
		this.context = context;
		
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Detaches the same View object that instantiateItem added and returned for this position.
		container.removeView(mList.get(position));
	}
	
	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// instantiateItem returns the page View itself as the key, so an identity check is enough.
		return arg0 == arg1;
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		// With a null or empty card list no page is built and null is returned as the key.
		if(mCardList!=null&&mCardList.size()>0) {
			View view=mList.get(position);
			cardIV = ((ImageView) view.findViewById(R.id.cardIV));
			bankNameTV = (TextView) view.findViewById(R.id.bankNameTV);
			orgImg1=(ImageView)view.findViewById(R.id.orgImg1);
			orgImg2=(ImageView)view.findViewById(R.id.orgImg2);
			cardLevelImg=(ImageView)view.findViewById(R.id.cardLevelImg);
			cardDecTV=(TextView)view.findViewById(R.id.cardDecTV);
			
			lookRL=(RelativeLayout)view.findViewById(R.id.lookRL);
			makeCardTV=(TextView)view.findViewById(R.id.makeCardTV);
			cardIntroduceLV=(ListView) view.findViewById(R.id.cardIntroduceLV);

			// The card image comes from murl_list at the same position, loaded asynchronously by
			// Glide into cardIV.
			Glide.with(context).load(murl_list.get(position)).into(cardIV);
			bankNameTV.setText(mCardList.get(position).name);

			// The intro list is hidden (GONE) when the card has no intros, so it takes no space on
			// the page.
			if (mCardList.get(position).cardIntroduces!=null&&mCardList.get(position).cardIntroduces.size()>0){
				cardIntroduceLV.setVisibility(View.VISIBLE);
				List<LazyCardEntityResponse.CardIntroduceDetails> brightList=new ArrayList<>();
				// At most four intros are shown: with 6 intros subList(0,4) keeps the first 4;
				// with 3 all 3 are copied.
				if (mCardList.get(position).cardIntroduces.size()>=4){
					brightList.addAll(mCardList.get(position).cardIntroduces.subList(0,4));
				}else {
					brightList.addAll(mCardList.get(position).cardIntroduces);
				}
				final CardIntroduceAdapter cardIntroduceAdapter=new CardIntroduceAdapter(context,brightList);
				cardIntroduceLV.setAdapter(cardIntroduceAdapter);
				cardIntroduceAdapter.notifyDataSetChanged();
			}else {
				cardIntroduceLV.setVisibility(View.GONE);
			}
			
			// INVISIBLE rather than GONE keeps the space of both logo slots when the card has no
			// organisations.
			if (mCardList.get(position).cardOrganizes==null||(mCardList.get(position).cardOrganizes!=null&&
					mCardList.get(position).cardOrganizes.size()==0)){
				orgImg1.setVisibility(View.INVISIBLE);
				orgImg2.setVisibility(View.INVISIBLE);
			}else {
				orgImg1.setVisibility(View.VISIBLE);
				orgImg2.setVisibility(View.VISIBLE);

				BankLogoUtil.setNoNameCardOrganizationImg(mCardList.get(position).cardOrganizes, orgImg1, orgImg2);
			}
			
			// getCardLevelImgNoName returns -1 when there is no badge for this grade, otherwise a
			// drawable id; it is called again below to set the image.
			if (BankLogoUtil.getCardLevelImgNoName(mCardList.get(position).cardgrand)==-1){
				cardLevelImg.setVisibility(View.GONE);
			}else {
				cardLevelImg.setVisibility(View.VISIBLE);
				cardLevelImg.setImageResource(
						BankLogoUtil.getCardLevelImgNoName(mCardList.get(position).cardgrand));
			}
			
			// An empty reward text hides the description but keeps its space (INVISIBLE).
			if (StringUtils.isEmpty(mCardList.get(position).mainreward)){
				cardDecTV.setVisibility(View.INVISIBLE);
			}else{
				cardDecTV.setVisibility(View.VISIBLE);
				cardDecTV.setText(mCardList.get(position).mainreward);
			}
			
			// Tapping any intro row opens the same detail screen as lookRL; the row index is
			// ignored and the page position is used.
			cardIntroduceLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				
				@Override
				public void onItemClick(AdapterView<?> parent, View itemView, int itemPosition, long id) {
					enterDetail(position);
				}
			});

			lookRL.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					enterDetail(position);
				}
			});
			
			makeCardTV.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Repeated quick taps are dropped so the apply flow is not started twice.
					if(CommonUtils.isFastDoubleClick()) return;

					if (mCardList!=null&&mCardList.size()!=0){
						System.out.println("银我行id："+mCardList.get(position).bid);
						// The bank id is saved under "applyBankID" before the apply flow starts,
						// so later screens can read which bank was chosen.
						SharedPreferencesUtils.saveInt(context, "applyBankID", mCardList.get(position).bid);

						applyCardOnLine(mCardList.get(position));
					}
				}
			});

			// Removing first stops a view still attached to the container from being added twice;
			// ViewGroup.addView throws if the child already has a parent.
			container.removeView(mList.get(position));
			container.addView(mList.get(position));

			// The page View is returned as its own key, matching isViewFromObject.
			return mList.get(position);
		}
		return null;
	}
	
	
	/**
	 * Opens CreditCardDetailsActivity with the card's id as "cardId".
	 */
	private void enterDetail(int position){
		Intent mIntent = new Intent(context, CreditCardDetailsActivity.class);
		mIntent.putExtra("cardId", mCardList.get(position).id);
		// FLAG_ACTIVITY_NEW_TASK lets startActivity work when context is not an Activity.
		mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Any exception from startActivity is printed and swallowed, so a failed launch leaves the
		// pager as it was.
		try {
			context.startActivity(mIntent);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**在线申卡*/
	private void applyCardOnLine(final LazyCardEntityResponse.CreditCardDetails mCreditCardDetails) {
		// Nothing happens if the card or its bank is null, or if applyonline is neither 0 nor 1;
		// every web page opened here gets the bank name as "title" and a URL as "url".
		if (mCreditCardDetails!=null&&mCreditCardDetails.bank!=null) {
			// applyonline 0: the card cannot be applied for online, so the user is offered the
			// bank's other cards only when bank.url is set.
			if (mCreditCardDetails.applyonline == 0) {
				if (!StringUtils.isEmpty(mCreditCardDetails.bank.url)) {
					// 申请此行其他卡片
					new AlertView("温馨提示：", "该信用卡不支持在线办卡", null, new String[]{"申请此行其他卡片", "取消"}, null,
							context, AlertView.Style.ActionSheet, new com.belmelor.axy.view.alertview.OnItemClickListener() {
								@Override
								public void onItemClick(Object o, int position) {
									// Button 0 of the sheet opens bank.url; "cancel" (index 1)
									// does nothing.
									if (position == 0) {
										// 申请此行其他卡
										Intent intent = new Intent(context,
												CommentWebActivity.class);
										intent.putExtra("title", mCreditCardDetails.bank.name);
										intent.putExtra("url", mCreditCardDetails.bank.url);
										context.startActivity(intent);
									}
								}
							}).show();
				} else {
					// Without a bank URL the sheet has only a cancel button, whose handler does
					// nothing.
					new AlertView("温馨提示：", "该信用卡不支持在线办卡", null, new String[]{"取消"}, null,
							context, AlertView.Style.ActionSheet, new com.belmelor.axy.view.alertview.OnItemClickListener() {
						@Override
						public void onItemClick(Object o, int position) {
						}
					}).show();
				}
			} else if (mCreditCardDetails.applyonline == 1) {
				// With both card URLs set the user is asked whether they already hold a card from
				// this bank: "already" (0) opens applyurls, "not yet" (1) opens applyurl, cancel
				// does nothing.
				if (!StringUtils.isEmpty(mCreditCardDetails.applyurl)
						&& !StringUtils.isEmpty(mCreditCardDetails.applyurls)) {
					new AlertView("温馨提示：", "您目前持有" + mCreditCardDetails.bank.name + "的银行卡吗？"
							, null, new String[]{"已经持有", "尚未持有", "取消"}, null,
							context, AlertView.Style.ActionSheet, new com.belmelor.axy.view.alertview.OnItemClickListener() {
						@Override
						public void onItemClick(Object o, int position) {
							if (position == 0) { // 已经持有
								Intent intent = new Intent(context,
										CommentWebActivity.class);
								intent.putExtra("title",
										mCreditCardDetails.bank.name);
								intent.putExtra("url",
										mCreditCardDetails.applyurls);
								context.startActivity(intent);
							} else if (position == 1) { // 尚未持有
								Intent intent = new Intent(context,
										CommentWebActivity.class);
								intent.putExtra("title",
										mCreditCardDetails.bank.name);
								intent.putExtra("url",
										mCreditCardDetails.applyurl);
								context.startActivity(intent);
							}
						}
					}).show();
				} else if (StringUtils.isEmpty(mCreditCardDetails.applyurl)
						&& !StringUtils.isEmpty(mCreditCardDetails.applyurls)) {
					// Only applyurls is set, so it is opened directly without asking.
					Intent intent = new Intent(context,
							CommentWebActivity.class);
					intent.putExtra("title",
							mCreditCardDetails.bank.name);
					intent.putExtra("url",
							mCreditCardDetails.applyurls);
					context.startActivity(intent);
				} else if (!StringUtils.isEmpty(mCreditCardDetails.applyurl)
						&& StringUtils.isEmpty(mCreditCardDetails.applyurls)) {
					// Only applyurl is set, so it is opened directly without asking.
					Intent intent = new Intent(context,
							CommentWebActivity.class);
					intent.putExtra("title",
							mCreditCardDetails.bank.name);
					intent.putExtra("url",
							mCreditCardDetails.applyurl);
					context.startActivity(intent);
				} else if (StringUtils.isEmpty(mCreditCardDetails.applyurl)
						&& StringUtils.isEmpty(mCreditCardDetails.applyurls)) {
					// With neither card URL set, the bank's URLs are tried the same way: urls
					// alone, url alone, none (cancel-only sheet), or both (ask which one).
					if (StringUtils.isEmpty(mCreditCardDetails.bank.url)
							&& !StringUtils.isEmpty(mCreditCardDetails.bank.urls)) {
						Intent intent = new Intent(context,
								CommentWebActivity.class);
						intent.putExtra("title",
								mCreditCardDetails.bank.name);
						intent.putExtra("url",
								mCreditCardDetails.bank.urls);
						context.startActivity(intent);
					} else if (!StringUtils.isEmpty(mCreditCardDetails.bank.url)
							&& StringUtils.isEmpty(mCreditCardDetails.bank.urls)) {
						Intent intent = new Intent(context,
								CommentWebActivity.class);
						intent.putExtra("title",
								mCreditCardDetails.bank.name);
						intent.putExtra("url",
								mCreditCardDetails.bank.url);
						context.startActivity(intent);
					} else if (StringUtils.isEmpty(mCreditCardDetails.bank.url)
							&& StringUtils.isEmpty(mCreditCardDetails.bank.urls)) {
						new AlertView("温馨提示：", "该信用卡不支持在线办卡", null, new String[]{"取消"}, null,
								context, AlertView.Style.ActionSheet, new com.belmelor.axy.view.alertview.OnItemClickListener() {
							@Override
							public void onItemClick(Object o, int position) {
							}
						}).show();
					} else if (!StringUtils.isEmpty(mCreditCardDetails.bank.url)
							&& !StringUtils.isEmpty(mCreditCardDetails.bank.urls)) {
						// Same mapping as for the card URLs: "already" (0) opens bank.urls and
						// "not yet" (1) opens bank.url.
						new AlertView("温馨提示：", "您目前持有" + mCreditCardDetails.bank.name + "的银行卡吗？"
								, null, new String[]{"已经持有", "尚未持有", "取消"}, null,
								context, AlertView.Style.ActionSheet, new com.belmelor.axy.view.alertview.OnItemClickListener() {
							@Override
							public void onItemClick(Object o, int position) {
								if (position == 0) { // 已经持有
									Intent intent = new Intent(context,
											CommentWebActivity.class);
									intent.putExtra("title",
											mCreditCardDetails.bank.name);
									intent.putExtra("url",
											mCreditCardDetails.bank.urls);
									context.startActivity(intent);
								} else if (position == 1) { // 尚未持有
									Intent intent = new Intent(context,
											CommentWebActivity.class);
									intent.putExtra("title",
											mCreditCardDetails.bank.name);
									intent.putExtra("url",
											mCreditCardDetails.bank.url);
									context.startActivity(intent);
								}
							}
						}).show();
					}
				}
			}
		}
	}

}
