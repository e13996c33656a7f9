/*
 * Shows the credit cards returned by the card-list request in two linked widgets: a Gallery strip
 * of card images and a ViewPager of inflated pages. initData sends the request with the tlids
 * intent extra and wires both adapters. The success callback refills three parallel lists (cards,
 * page views, image URLs) and notifies both adapters. Selecting a gallery item moves the pager,
 * and selecting a page moves the gallery, so both stay on the same index. The back arrow closes
 * the activity.
 */
package com.belmelor.axy.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.belmelor.axy.R;
import com.belmelor.axy.adapter.MyAdapter;
import com.belmelor.axy.bean.LazyCardEntityResponse;
import com.belmelor.axy.common.ConstantValue;
import com.belmelor.axy.utils.GsonUtils;
import com.belmelor.axy.utils.MsgCodes;
import com.belmelor.axy.utils.StatusBarUtil;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BankListActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    private static final String PAGENAME = "银行卡列表页面";

    private static final String TAG = BankListActivity.class.getSimpleName();

    private TextView txt_title;
    private View title_bar;

    private ImageButton imgbtn_left;

    private ViewPager viewpager;

    private Gallery gallery;

    private ImageAdapter galleryAdapter;

    private LayoutInflater inflater;

    /**
     * Scratch holder for the view most recently inflated in the success callback; each inflated
     * view is kept in viewList, and this field only ever holds the last one.
     */
    private View item;

    private MyAdapter adapter;

    /**
     * Full image URLs, one per card, in cardList order; its size is the gallery's item count.
     */
    private List<String> urlList = new ArrayList<>();

    /**
     * One inflated viewpager_item per card, index-aligned with cardList and urlList.
     */
    private List<View> viewList = new ArrayList<>();

    /**
     * The three lists are cleared and refilled in place rather than reassigned, so the same list
     * objects handed to MyAdapter and read by ImageAdapter hold the current data.
     */
    private List<LazyCardEntityResponse.CreditCardDetails> cardList = new ArrayList<>();

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_bank_list_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        setTag(TAG);
        setPageName(PAGENAME);

        title_bar = getViewById(R.id.title_bar);
        StatusBarUtil.from(this)

                .setActionbarView(title_bar)

                .setTransparentStatusbar(false)

                .setLightStatusBar(false)

                .process();

        txt_title = (TextView) getViewById(R.id.txt_title);
        imgbtn_left = (ImageButton) getViewById(R.id.imgbtn_left);
        imgbtn_left.setImageResource(R.drawable.back_arrow_white);
        viewpager = (ViewPager) getViewById(R.id.viewpager);

        inflater = LayoutInflater.from(this);
    }

    @Override
    protected void initExtraBundle() {
        super.initExtraBundle();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        txt_title.setText("银行卡列表");

        // The request is sent before the adapters below are created, and its success callback
        // notifies galleryAdapter and adapter, so both must be assigned by the time a reply is
        // handled.
        getCardInfos();

        galleryAdapter = new ImageAdapter(this);
        gallery = (Gallery) findViewById(R.id.gallery);
        gallery.setAdapter(galleryAdapter);
        gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // A gallery position maps to the pager page with the same index, because both are
                // built from the same card order.
                viewpager.setCurrentItem(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // MyAdapter receives the three shared lists here, while they may still be empty until the
        // reply fills them.
        adapter = new MyAdapter(this, viewList, urlList, cardList);
        viewpager.setAdapter(adapter);
        viewpager.setOnPageChangeListener(this);
    }

    private void getCardInfos() {
        Map<String, String> mParams = new HashMap<>();
        // The server parameter is named tlid and takes the value of the intent extra tlids; if the
        // extra is absent, the value put here is null.
        mParams.put("tlid", getIntent().getStringExtra("tlids"));
        System.out.println("参数：" + getIntent().getStringExtra("tlids"));
        loadData("POST", ConstantValue.CARDLIST, CacheMode.NO_CACHE, mParams, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {

                LazyCardEntityResponse.CreditCardDetailsRequest creditCardDetailsRequest = GsonUtils.json2bean(response.body(), LazyCardEntityResponse.CreditCardDetailsRequest.class);

                if (creditCardDetailsRequest != null) {
                    // Code 1 means success. Any other non-zero code shows the message looked up
                    // for that code. Code 0, or a body that parses to null, is ignored without
                    // feedback.
                    if (1 == creditCardDetailsRequest.code) {
                        if (creditCardDetailsRequest.response != null) {
                            urlList.clear();
                            viewList.clear();
                            // All three lists are cleared together so they stay the same length;
                            // for example, a reply with 3 cards leaves 3 cards, 3 page views and 3
                            // URLs.
                            cardList.clear();

                            cardList.addAll(creditCardDetailsRequest.response.list);
                            for (int i = 0; i < cardList.size(); i++) {
                                item = inflater.inflate(R.layout.viewpager_item, null);
                                viewList.add(item);
                                // The card's img value is prefixed with BASE_URL to build the
                                // address that the gallery loads.
                                urlList.add(ConstantValue.BASE_URL + cardList.get(i).img);
                            }

                            // Both adapters must be notified, because the gallery counts urlList
                            // and the pager uses the lists passed to MyAdapter.
                            galleryAdapter.notifyDataSetChanged();
                            adapter.notifyDataSetChanged();
                        }
                    } else if (creditCardDetailsRequest.code != 0) {
                        MsgCodes.showTips(context, MsgCodes.getVal(creditCardDetailsRequest.code), creditCardDetailsRequest.code);
                    }
                }
            }
        });
    }

    @Override
    protected void leftButtonClicked(View v) {
        super.leftButtonClicked(v);

        finish();
    }

    @Override
    protected void initListener() {
        super.initListener();

        imgbtn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This click listener on the back arrow closes the screen, which is the same thing
                // leftButtonClicked does.
                finish();
            }
        });
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Moves the gallery highlight to the page the user swiped to.
        gallery.setSelection(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Gallery adapter that reads urlList through the enclosing activity, so its count follows each
     * refill made by the card reply.
     */
    public class ImageAdapter extends BaseAdapter {
        private Context mContext;

        public ImageAdapter(Context context) {
            mContext = context;
        }

        @Override
        public int getCount() {
            return urlList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself rather than a card object.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Builds a new ImageView on every call without reusing convertView, then has
         * requestManager load the URL at this position into it.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            //创建一个ImageView对象
            ImageView imageView = new ImageView(mContext);

            //传入图片地址,以及加载到哪个imageView上去
            requestManager.load(urlList.get(position)).into(imageView);

            imageView.setAdjustViewBounds(true);
            // Each cell is 160 pixels wide and as tall as the gallery; adjustViewBounds lets the
            // image keep its aspect ratio inside that box.
            imageView.setLayoutParams(new Gallery.LayoutParams(160,
                    ViewGroup.LayoutParams.FILL_PARENT));

            return imageView;
        }
    }
}
