/*
 * Builds the borrowing home page: a hot-card list, an image banner, a scrolling marquee of recent
 * borrowing entries and a hot-loan list, each filled by its own network request through loadData.
 * initView binds the views, creates the two list adapters and fires all four requests; each
 * success callback replaces the matching backing list and refreshes its widget. A pull-down
 * refresh clears the lists and repeats the four requests, while the "change" buttons page through
 * loans or cards using the total count from the last stored response. Clicks on banners, marquee
 * rows, list rows and the icon shortcuts open detail, login or tool screens, sending most clicks
 * to MobclickAgent as events with a running count. Scrolling fades the top bar from transparent to
 * white, measured against the banner height.
 */
package com.belmelor.axy.ui.fragment.borrow;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gongwen.marqueen.MarqueeFactory;
import com.gongwen.marqueen.MarqueeView;
import com.belmelor.axy.R;
import com.belmelor.axy.adapter.HomeHotCardAdapter;
import com.belmelor.axy.bean.LazyCardEntityResponse;
import com.belmelor.axy.common.ConstantValue;
import com.belmelor.axy.mBanner.BGABanner;
import com.belmelor.axy.manager.YHMApplication;
import com.belmelor.axy.refresh.OnRefreshListener;
import com.belmelor.axy.refresh.PullRefreshLayout;
import com.belmelor.axy.ui.activity.AprProductDetailActivity;
import com.belmelor.axy.ui.activity.HelpCenterActivity;
import com.belmelor.axy.ui.activity.JuneMessageActivity;
import com.belmelor.axy.ui.activity.NewLoanActivity;
import com.belmelor.axy.ui.activity.QuickLoanActivity;
import com.belmelor.axy.ui.activity.SmartLoanActivity;
import com.belmelor.axy.ui.activity.carddetails.CreditCardDetailsActivity;
import com.belmelor.axy.ui.activity.login.JuneLoginActivity;
import com.belmelor.axy.ui.activity.oct.MaterialsCertificationActivity;
import com.belmelor.axy.ui.activity.oct.OctProductDetailActivity;
import com.belmelor.axy.ui.activity.oct.ToolKitsActivity;
import com.belmelor.axy.ui.fragment.BaseFragment;
import com.belmelor.axy.utils.CommonUtils;
import com.belmelor.axy.utils.FileUtil;
import com.belmelor.axy.utils.GsonUtils;
import com.belmelor.axy.utils.MsgCodes;
import com.belmelor.axy.utils.PhoneUtils;
import com.belmelor.axy.utils.SharedPreferencesUtils;
import com.belmelor.axy.utils.StatusBarUtil;
import com.belmelor.axy.utils.StringUtils;
import com.belmelor.axy.utils.UIUtils;
import com.belmelor.axy.view.MyScrollView;
import com.belmelor.axy.view.listview.MyListView;
import com.belmelor.axy.webview.ActivityWebViewActicity;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registers itself as the banner adapter and click listener, list item listener, pull-refresh
 * listener, view click listener, hot-card click listener and scroll listener, so one object
 * receives all of these callbacks.
 */
public class MayBorrowFragment extends BaseFragment implements BGABanner.Adapter
        , BGABanner.OnItemClickListener, AdapterView.OnItemClickListener, OnRefreshListener
        , View.OnClickListener, HomeHotCardAdapter.OnItemClickListener, MyScrollView.ScrollViewListener {

    private static final String TAG = MayBorrowFragment.class.getSimpleName();
    /**
     * Page name handed to setPageName in initView.
     */
    private static final String PAGENAME = "安心借首页";
    /**
     * Adapter over mBorrowDataList; getBorrowDataList changes that list in place and then notifies
     * this adapter, so the two must stay the same list object.
     */
    private BorrowProductAdapter mBorrowAdapter;
    private List<LazyCardEntityResponse.BannerDetails> mBannerDataList = new ArrayList<>();
    private List<LazyCardEntityResponse.BorrowTrendsDetails> mTrendsDataList = new ArrayList<>();
    private List<LazyCardEntityResponse.BorrowTypeItemDetails> mTypeDataList = new ArrayList<>();
    private List<LazyCardEntityResponse.BorrowDetails> mBorrowDataList = new ArrayList<>();
    private ListView homeLV;
    private PullRefreshLayout mRefreshLayout;
    private BGABanner mBgaBanner;
    private MarqueeView mMarqueeView;
    private MarqueeFactory<TextView, LazyCardEntityResponse.BorrowTrendsDetails> mMarqueeFactory;
    private MyListView mListView;
    /**
     * Last parsed hot-loan response; the change-loan buttons read response.cont from it to decide
     * whether another batch exists.
     */
    private LazyCardEntityResponse.BorrowRequest mRequest;
    /**
     * Last parsed hot-card response; the change-card button reads response.cont from it in the
     * same way.
     */
    private LazyCardEntityResponse.HotCards hotCards;
    private ImageView easycardIV, newCenterIV, toolsIV, infoAuthIV, helpIV, pushIV, supermarketIV
            , dotIV;
    private TextView changeTV, changeHotLoanTV, changeHotCardTV, applyNumberTV;

    /**
     * Click counters below are plain instance fields, so they start at zero whenever the fragment
     * is created and are sent as the "count" value in tracking events.
     */
    private int clickcount = 0;
    private int clickTime = 0;
    private int clickleft = 0;
    private int clickright = 0;

    private RelativeLayout topRL;
    private LinearLayout borrowLL;
    private HomeHotCardAdapter homeAdapter;
    private List<LazyCardEntityResponse.CreditCardDetails> hotCardList = new ArrayList<LazyCardEntityResponse.CreditCardDetails>();

    private int clickhotcard = 0;
    private int clickhotborrow = 0;
    private int clicknew = 0;
    private int clickGongju = 0;
    private int clickInfo = 0;
    private int clickHelp = 0;
    private int clicMessage = 0;

    private TextView titleTV;
    private MyScrollView mScrollView;
    /**
     * Banner height in pixels, set once in the global-layout callback and used by onScrollChanged
     * as the fade distance.
     */
    private int height;

    @Override
    protected int getLayoutResId() {
        return R.layout.may_borrow_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Tag and page name are stored on the base fragment before any view work.
        setTag(TAG);
        setPageName(PAGENAME);

        topRL = (RelativeLayout) getViewById(R.id.topRL);
        borrowLL = (LinearLayout) getViewById(R.id.borrowLL);

        // Makes the status bar transparent with dark-background icons and hands topRL over as the
        // action-bar view, so the top bar can draw under the status bar and later be tinted by
        // onScrollChanged.
        StatusBarUtil.from(activity)
                .setActionbarView(topRL)
                .setTransparentStatusbar(true)
                .setLightStatusBar(false)
                .process();

        homeLV = (ListView) getViewById(R.id.homeLV);
        mRefreshLayout = (PullRefreshLayout) getViewById(R.id.refresh_layout);

        titleTV = (TextView) getViewById(R.id.titleTV);
        mScrollView = (MyScrollView) getViewById(R.id.borrowScrollView);

        supermarketIV = (ImageView) getViewById(R.id.supermarketIV);
        applyNumberTV = (TextView) getViewById(R.id.applyNumberTV);
        dotIV = (ImageView) getViewById(R.id.dotIV);
        easycardIV = (ImageView) getViewById(R.id.easycardIV);
        newCenterIV = (ImageView) getViewById(R.id.newCenterIV);
        toolsIV = (ImageView) getViewById(R.id.toolsIV);
        infoAuthIV = (ImageView) getViewById(R.id.infoAuthIV);
        helpIV = (ImageView) getViewById(R.id.helpIV);
        pushIV = (ImageView) getViewById(R.id.pushIV);
        changeTV = (TextView) getViewById(R.id.changeTV);
        changeHotLoanTV = (TextView) getViewById(R.id.changeHotLoanTV);
        changeHotCardTV = (TextView) getViewById(R.id.changeHotCardTV);
        mBgaBanner = (BGABanner) getViewById(R.id.borrowBanner);

        mMarqueeView = (MarqueeView) getViewById(R.id.marqueeView);
        mListView = (MyListView) getViewById(R.id.borrowListView);

        // Starts with the icon variants used while the bar is transparent; onScrollChanged swaps
        // in the other variants once the bar turns white.
        helpIV.setImageResource(R.drawable.helpcenter);
        pushIV.setImageResource(R.drawable.mymessage);

        //更多热门卡片
        homeAdapter = new HomeHotCardAdapter(activity, hotCardList);
        // The hot-card adapter has to exist before getHotCardData runs, since that method calls
        // homeAdapter.notifyDataSetChanged straight away.
        homeLV.setAdapter(homeAdapter);
        getHotCardData();
        //banner
        getBorrowBanner();
        //滚动消息条
        getBorrowTrends();
        //热门借款
        mBorrowAdapter = new BorrowProductAdapter(activity, mBorrowDataList);
        // Likewise mBorrowAdapter is set before getBorrowDataList so its success callback can
        // notify it; the callback still checks for null.
        mListView.setAdapter(mBorrowAdapter);
        getBorrowDataList();

        // Attaches the scroll listener only after layout; see initListeners.
        initListeners();
    }

    //根据布局文件和可见性变化设置导航栏的背景颜色
    private void initListeners() {
        // The banner height is only known after the first layout pass, so the listener waits for
        // it.
        ViewTreeObserver vto = mBgaBanner.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removes itself after the first call so the height is read once and the scroll
                // listener is not set again on later layouts.
                topRL.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                height = mBgaBanner.getHeight();
                // The scroll listener is attached only after height is set, so onScrollChanged
                // never divides by a height that has not been measured.
                mScrollView.setScrollViewListener(MayBorrowFragment.this);
            }
        });
    }

    /**
     * Wires every click and refresh callback to this fragment; onClick tells the views apart by
     * id.
     */
    @Override
    protected void initListener() {
        super.initListener();
        mRefreshLayout.setOnRefreshListener(this);
        mListView.setOnItemClickListener(this);
        easycardIV.setOnClickListener(this);
        newCenterIV.setOnClickListener(this);
        toolsIV.setOnClickListener(this);
        infoAuthIV.setOnClickListener(this);
        supermarketIV.setOnClickListener(this);
        homeAdapter.setOnItemClickListener(this);
        helpIV.setOnClickListener(this);
        pushIV.setOnClickListener(this);
        changeHotCardTV.setOnClickListener(this);
        changeHotLoanTV.setOnClickListener(this);
        changeTV.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    /**
     * Requests one batch of five hot credit cards and shows it in homeLV, replacing whatever was
     * shown before.
     */
    private void getHotCardData() {
        Map<String, String> mParams = new HashMap<String, String>();

        // The "item" parameter carries the item field of the last card held, or 0 when the list is
        // empty, so it is read before the list is cleared.
        if (hotCardList.size() == 0) {
            mParams.put("item", "" + 0);
        } else {
            mParams.put("item", "" + hotCardList.get(hotCardList.size() - 1).item);
        }
        // The list is emptied and the adapter notified before the request starts, so the old cards
        // disappear at once even if the request fails.
        hotCardList.clear();
        homeAdapter.notifyDataSetChanged();
        System.out.println("长度：" + hotCardList.size());
        // The user token is sent with the request; it may be empty when nobody is logged in.
        mParams.put("token", UIUtils.getUserToken(activity));
        mParams.put("size", "5");

        // POST with caching off, so each call hits the server.
        loadData("POST", ConstantValue.HOT_CARD, CacheMode.NO_CACHE, mParams, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {

                // Kept in the hotCards field so the change-card button can later read the total
                // count from it.
                hotCards = GsonUtils.json2bean(response.body(), LazyCardEntityResponse.HotCards.class);
                hotCardList.clear();

                // On a parse failure or any code other than 1 the list stays empty and nothing
                // further happens.
                if (hotCards == null || 1 != hotCards.code) return;

                // Example: after this the list holds the five returned cards, and the next
                // getHotCardData call sends the item field of the fifth one.
                hotCardList.addAll(hotCards.response.list);
                System.out.println("长度：" + hotCardList.size());
                homeAdapter.updateList(hotCardList);

            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Ends the pull-down animation whether the request succeeded or failed.
                mRefreshLayout.onRefreshComplete();
            }
        });
    }

    /**
     * Loads the home banners and passes them to the BGABanner.
     */
    private void getBorrowBanner() {
        Map<String, String> mParams = new HashMap<>();
        // Position key chosen by the client to select which banner set the server returns.
        mParams.put("position", "home_page_banner");
        loadData("POST", ConstantValue.BANNER_URL, CacheMode.NO_CACHE, mParams, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // This local variable hides the mRequest field, so banner responses never replace
                // the loan response the change buttons depend on.
                LazyCardEntityResponse.BannerRequest mRequest = GsonUtils.json2bean(response.body(),
                        LazyCardEntityResponse.BannerRequest.class);
                if (mRequest != null) {
                    if (mRequest.code == 1) {
                        // An empty or missing list keeps the banners already shown instead of
                        // clearing them.
                        if (mRequest.response != null && mRequest.response.list != null && mRequest.response.list.size() > 0) {
                            mBannerDataList.clear();
                            mBannerDataList.addAll(mRequest.response.list);
                            setBannerDataList();
                        }
                    } else {
                        // A non-1 code shows the message MsgCodes maps for that code; the current
                        // banners remain.
                        MsgCodes.showTips(activity, MsgCodes.getVal(mRequest.code), mRequest.code);
                    }
                }
            }
        });
    }

    private void setBannerDataList() {
        // Auto-play is on only with two or more banners; a single banner stays still.
        mBgaBanner.setAutoPlayAble(mBannerDataList.size() > 1);
        mBgaBanner.setAdapter(this);
        mBgaBanner.setOnItemClickListener(this);
        // The null second argument leaves the banner without per-item tip texts.
        mBgaBanner.setData(mBannerDataList, null);
    }

    /**
     * Called by BGABanner for each page; each view is an ImageView and each model a BannerDetails
     * from mBannerDataList.
     */
    @Override
    public void fillBannerItem(BGABanner banner, View view, Object model, int position) {
        ImageView imageView = (ImageView) view;
        LazyCardEntityResponse.BannerDetails bannerDetails = (LazyCardEntityResponse.BannerDetails) model;
        // The banner's img field is a path joined onto BASE_URL; card_default is shown while
        // loading and when loading fails.
        requestManager.load(ConstantValue.BASE_URL + bannerDetails.img)
                .placeholder(R.drawable.card_default)
                .error(R.drawable.card_default)
                .into(imageView);
    }

    /**
     * Sends the user to a target that depends on the banner's type field; types other than h5,
     * loan and card open nothing but are still counted and tracked.
     */
    @Override
    public void onBannerItemClick(BGABanner banner, View view, Object model, int position) {
        clickcount++;
        LazyCardEntityResponse.BannerDetails bannerDetails = (LazyCardEntityResponse.BannerDetails) model;
        if ("h5".equals(bannerDetails.type)) {
            Intent intent = new Intent(activity, ActivityWebViewActicity.class);
            // With shareflag 0 and shareurlsrcflag 1 the web page gets the share data and the
            // flag, but no share-button extra.
            if (bannerDetails.shareflag != null && bannerDetails.shareflag == 0 && 1 == bannerDetails.shareurlsrcflag) {
                intent.putExtra("shareurlsrcflag", true);
                intent.putExtra("shareUrl", bannerDetails.shareurl);
                intent.putExtra("shareTitle", bannerDetails.sharetitle);
                intent.putExtra("shareDesc", bannerDetails.sharedesc);
                intent.putExtra("shareImg", bannerDetails.shareimg);
            }

            // The user token is passed to the web page only when tokenflag is 1.
            if (bannerDetails.tokenflag != null && 1 == bannerDetails.tokenflag) {
                String mToken = UIUtils.getUserToken(activity);
                intent.putExtra("mToken", mToken);
            }

            // With shareflag 1 the web page is told to show its share button and gets the share
            // data.
            if (bannerDetails.shareflag != null && 1 == bannerDetails.shareflag) {
                intent.putExtra("shareButton", "visible");
                intent.putExtra("shareUrl", bannerDetails.shareurl);
                intent.putExtra("shareTitle", bannerDetails.sharetitle);
                intent.putExtra("shareDesc", bannerDetails.sharedesc);
                intent.putExtra("shareImg", bannerDetails.shareimg);
            }
            intent.putExtra("title", bannerDetails.name);
            intent.putExtra("url", bannerDetails.url);
            startActivity(intent);
        } else if ("loan".equals(bannerDetails.type)) {
            // Loan and card banners both require a login; an empty token sends the user to the
            // login screen marked as coming from "home".
            if (StringUtils.isEmpty(UIUtils.getUserToken(activity))) {
                Intent intent = new Intent(activity, JuneLoginActivity.class);
                intent.putExtra("whatwhere", "home");
                startActivity(intent);
            } else {
                // isApi 3 opens the API product page; any other value opens the other product
                // page, both tagged with the banner as the source.
                if (3 == bannerDetails.isApi) {  ///api贷款详情

                    Intent intent = new Intent(activity, AprProductDetailActivity.class);
                    intent.putExtra("productId", "" + bannerDetails.refid);
                    intent.putExtra("loanposition", "bannerdetail");
                    startActivity(intent);

                } else { ///非api贷款详情
                    Intent intent = new Intent(activity, OctProductDetailActivity.class);
                    intent.putExtra("productId", "" + bannerDetails.refid);
                    intent.putExtra("loanposition", "bannerdetail");
                    startActivity(intent);
                }

            }

        } else if ("card".equals(bannerDetails.type)) {
            if (StringUtils.isEmpty(UIUtils.getUserToken(activity))) {
                Intent intent = new Intent(activity, JuneLoginActivity.class);
                intent.putExtra("whatwhere", "home");
                startActivity(intent);
            } else {
                Intent mIntent = new Intent(activity, CreditCardDetailsActivity.class);
                mIntent.putExtra("cardId", bannerDetails.refid);
                // Only this card-detail launch sets FLAG_ACTIVITY_NEW_TASK; the card launch from
                // the hot-card list does not.
                mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(mIntent);
            }

        }

        System.out.println("banner点击次数：" + clickcount);
        // The tracking event goes out after navigation, and it is sent for every banner click,
        // including ones that led to login.
        uTrack("" + clickcount, UIUtils.getUserToken(activity), activity, "bannerdianji");
    }

    /**
     * Loads recent borrowing entries for the marquee plus a count text shown above it.
     */
    private void getBorrowTrends() {
        Map<String, String> mParams = new HashMap<String, String>();
        // GET with no parameters and caching off.
        loadData("GET", ConstantValue.BORROW_TRENDS_NEW_URL, CacheMode.NO_CACHE, mParams, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {

                LazyCardEntityResponse.BorrowTrendsRequest mRequest = GsonUtils.json2bean(response.body(),
                        LazyCardEntityResponse.BorrowTrendsRequest.class);
                if (mRequest != null) {
                    if (mRequest.code == 1) {
                        // As with banners, an empty or missing list leaves the current marquee
                        // contents alone.
                        if (mRequest.response != null && mRequest.response.list != null && mRequest.response.list.size() > 0) {
                            mTrendsDataList.clear();
                            mTrendsDataList.addAll(mRequest.response.list);
                            // cont is shown as HTML text, so markup sent by the server is rendered
                            // in applyNumberTV.
                            if (mRequest.response.cont != null) {
                                applyNumberTV.setText(Html.fromHtml("" + mRequest.response.cont));
                            }
                            setTrendsData();
                        }
                    } else {
                        MsgCodes.showTips(activity, MsgCodes.getVal(mRequest.code), mRequest.code);
                    }
                }
            }
        });
    }

    /**
     * Binds mTrendsDataList to the marquee; the factory is created once and reused on later
     * refreshes.
     */
    private void setTrendsData() {
        if (mMarqueeFactory == null) {
            mMarqueeFactory = new BorrowTrendsMF(activity);
        }
        // Flipping is restarted here because onPullDownRefresh stops it before the request.
        mMarqueeView.setMarqueeFactory(mMarqueeFactory);
        mMarqueeView.startFlipping();
        // The click listener is replaced on every call; since it reads holder.data, it always acts
        // on the entry that was tapped.
        mMarqueeFactory.setOnItemClickListener(new MarqueeFactory.OnItemClickListener<TextView, LazyCardEntityResponse.BorrowTrendsDetails>() {
            @Override
            public void onItemClickListener(MarqueeFactory.ViewHolder<TextView, LazyCardEntityResponse.BorrowTrendsDetails> holder) {
                // Needs a login first; a logged-in user gets the API or non-API product page
                // chosen by isApi 3, tagged as coming from the marquee.
                if (holder != null) {
                    if (StringUtils.isEmpty(UIUtils.getUserToken(activity))) {
                        Intent intent = new Intent(activity, JuneLoginActivity.class);
                        intent.putExtra("whatwhere", "home");
                        startActivity(intent);
                    } else {
                        LazyCardEntityResponse.BorrowTrendsDetails trendsDetails = holder.data;
                        if (3 == trendsDetails.isApi) { //api
                            Intent intent = new Intent(activity, AprProductDetailActivity.class);
                            intent.putExtra("productId", "" + trendsDetails.loanid);
                            intent.putExtra("loanposition", "carouseldetail");
                            startActivity(intent);
                            System.out.println("banner下方消息条点击:" + clickTime);
                        } else { //非api
                            Intent intent = new Intent(activity, OctProductDetailActivity.class);
                            intent.putExtra("productId", "" + trendsDetails.loanid);
                            intent.putExtra("loanposition", "carouseldetail");
                            startActivity(intent);
                        }
                    }

                    // Tracking runs for both the login path and the product path.
                    uTrack("" + clickTime, UIUtils.getUserToken(activity), activity, "xiaoxitiaodianji");
                }
            }
        });
        // The data is handed over only after the listener is set, so new item views are created
        // with it in place.
        mMarqueeFactory.resetData(mTrendsDataList);
    }

    /**
     * Handles taps on the hot-loan list; taps are counted and tracked before the login check.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // True when the parent's class is MyListView or a superclass of it; mListView is the only
        // view with this listener set.
        if (parent.getClass().isAssignableFrom(MyListView.class)) {
            clickhotborrow++;
            System.out.println("热门借款点击事件次数：" + clickhotborrow);
            uTrack("" + clickhotborrow, UIUtils.getUserToken(activity), activity, "jiedaicarddianji");

            Log.e(TAG, "点击的ListView");
            if (StringUtils.isEmpty(UIUtils.getUserToken(activity))) {
                Intent intent = new Intent(activity, JuneLoginActivity.class);
                intent.putExtra("whatwhere", "home");
                startActivity(intent);
            } else {
                // position indexes mBorrowDataList directly, since the list has no header rows;
                // isApi 3 picks the API product page.
                if (3 == mBorrowDataList.get(position).isApi) { //api


                    Intent intent = new Intent(activity, AprProductDetailActivity.class);
                    intent.putExtra("productId", "" + mBorrowDataList.get(position).id);
                    intent.putExtra("loanposition", "hotdetail");
                    startActivity(intent);
                } else { //非api
                    Intent intent = new Intent(activity, OctProductDetailActivity.class);
                    intent.putExtra("productId", "" + mBorrowDataList.get(position).id);
                    intent.putExtra("loanposition", "hotdetail");
                    startActivity(intent);
                }
            }
        }
    }

    /**
     * Loads one batch of ten hot loans, sending the item field of the current last loan (or 0 when
     * the list is empty), so each call fetches the batch that follows the one on screen.
     */
    private void getBorrowDataList() {
        System.out.println("长度是：" + mBorrowDataList.size());
        Map<String, String> mParams = new HashMap<String, String>();

        if (mBorrowDataList.size() == 0) {
            mParams.put("item", "" + 0);
        } else {
            mParams.put("item", "" + mBorrowDataList.get(mBorrowDataList.size() - 1).item);
        }
        mParams.put("token", UIUtils.getUserToken(activity));
        mParams.put("size", "10");
        // Unlike getHotCardData, the list is not cleared before the request; it is replaced only
        // in onSuccess.
        loadData("POST", ConstantValue.NEW_HOT_BORROW_URL, CacheMode.NO_CACHE, mParams, new StringCallback() {
            @Override
            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);
                // A loading dialog covers the request; onFinish closes it.
                showLoading(UIUtils.getString(R.string.progressing));
            }

            @Override
            public void onSuccess(Response<String> response) {
                // Stored in the mRequest field; its response.cont is what the change-loan buttons
                // compare against 10.
                mRequest = GsonUtils.json2bean(response.body(), LazyCardEntityResponse.BorrowRequest.class);
                if (mRequest != null) {
                    if (mRequest.code == 1) {
                        // Code 1 with a list replaces the shown loans; code 1 without one clears
                        // them.
                        if (mRequest.response != null && mRequest.response.list != null) {
                            mBorrowDataList.clear();
                            mBorrowDataList.addAll(mRequest.response.list);
                            if (mBorrowAdapter != null) {
                                mBorrowAdapter.notifyDataSetChanged();
                            }
                        } else {
                            mBorrowDataList.clear();
                            if (mBorrowAdapter != null) {
                                mBorrowAdapter.notifyDataSetChanged();
                            }
                        }
                    } else {
                        // A non-1 code only shows a tip, and the previous loans stay visible.
                        MsgCodes.showTips(activity, MsgCodes.getVal(mRequest.code), mRequest.code);
                    }
                } else {
                    // A body that cannot be parsed clears the list.
                    mBorrowDataList.clear();
                    if (mBorrowAdapter != null) {
                        mBorrowAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Closes the loading dialog and ends the pull-down animation on success and
                // failure alike.
                dismissLoading();
                mRefreshLayout.onRefreshComplete();
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                UIUtils.handleFailure(activity, response);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The red dot follows the stored mHaveMessage flag each time the page becomes visible; it
        // defaults to hidden when the flag has never been saved.
        if (SharedPreferencesUtils.getboolean(activity, "mHaveMessage", false)) {
            dotIV.setVisibility(View.VISIBLE);
        } else {
            dotIV.setVisibility(View.GONE);
        }
    }

    /**
     * Clearing both lists before the requests makes getHotCardData and getBorrowDataList send item
     * 0, so a refresh starts from the first batch.
     */
    @Override
    public void onPullDownRefresh() {

        hotCardList.clear();

        mBorrowDataList.clear();
        mTrendsDataList.clear();
        // The marquee stops until getBorrowTrends succeeds and setTrendsData restarts it.
        mMarqueeView.stopFlipping();

        // Only the loan and hot-card requests end the refresh animation in their onFinish; banner
        // and trend requests do not.
        getBorrowDataList();
        getBorrowTrends();
        getBorrowBanner();
        getHotCardData();
    }

    /**
     * Loading more by pulling up does nothing here; more items come through the change buttons.
     */
    @Override
    public void onPullUpRefresh() {

    }

    /**
     * The marquee flips only while the fragment is started and stops in onStop.
     */
    @Override
    public void onStart() {
        super.onStart();
        mMarqueeView.startFlipping();
    }

    @Override
    public void onStop() {
        super.onStop();
        mMarqueeView.stopFlipping();
    }

    /**
     * Each shortcut bumps its own counter, opens its screen (most of them only after a login
     * check) and sends a tracking event.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The quick-loan shortcut opens without a login check.
            case R.id.supermarketIV:
                clickleft++;
                Intent fasttIntent = new Intent(activity, QuickLoanActivity.class);
                startActivity(fasttIntent);
                System.out.println("消息条下方左card:" + clickleft);
                uTrack("" + clickleft, UIUtils.getUserToken(activity), activity, "liftcarddianji");
                break;
            case R.id.easycardIV:

                clickright++;
                if (StringUtils.isEmpty(UIUtils.getUserToken(activity))) {
                    Intent intentt = new Intent(activity, JuneLoginActivity.class);
                    intentt.putExtra("whatwhere", "home");
                    startActivity(intentt);
                } else {
                    Intent smartIntent = new Intent(activity, SmartLoanActivity.class);
                    startActivity(smartIntent);
                }
                System.out.println("消息条下方右card:" + clickright);
                uTrack("" + clickright, UIUtils.getUserToken(activity), activity, "rightcarddianji");
                break;
            case R.id.newCenterIV:

                clicknew++;
                if (StringUtils.isEmpty(UIUtils.getUserToken(activity))) {
                    Intent intentt = new Intent(activity, JuneLoginActivity.class);
                    intentt.putExtra("whatwhere", "home");
                    startActivity(intentt);
                } else {
                    Intent smartIntent = new Intent(activity, NewLoanActivity.class);
                    startActivity(smartIntent);
                }
                System.out.println("消息条下方newcard:" + clicknew);
                uTrack("" + clicknew, UIUtils.getUserToken(activity), activity, "newcarddianji");
                break;
            case R.id.toolsIV://工具箱

                clickGongju++;
                if (StringUtils.isEmpty(UIUtils.getUserToken(activity))) {
                    Intent intentt = new Intent(activity, JuneLoginActivity.class);
                    intentt.putExtra("whatwhere", "home");
                    startActivity(intentt);
                } else {
                    Intent toolKitIntent = new Intent(activity, ToolKitsActivity.class);
                    startActivity(toolKitIntent);
                }

                uTrack("" + clickGongju, UIUtils.getUserToken(activity), activity, "gongjuxiang");
                break;
            case R.id.infoAuthIV://资料认证

                clickInfo++;
                if (StringUtils.isEmpty(UIUtils.getUserToken(activity))) {
                    Intent intentt = new Intent(activity, JuneLoginActivity.class);
                    intentt.putExtra("whatwhere", "home");
                    startActivity(intentt);
                } else {
                    Intent authIntent = new Intent(activity, MaterialsCertificationActivity.class);
                    startActivity(authIntent);
                }

                uTrack("" + clickInfo, UIUtils.getUserToken(activity), activity, "ziliaorenzheng");
                break;


            case R.id.changeTV: //热门借款换一换
            case R.id.changeHotLoanTV:

                // isFastDoubleClick filters out repeated taps, so a quick second tap neither
                // reloads nor sends an event.
                if (!CommonUtils.isFastDoubleClick()) {
                    if (mRequest != null) {
                        if (mRequest.response != null) {
                            // Example: with cont 25, meaning more than one batch of 10 exists,
                            // another batch is fetched; with cont 8 the "no more" toast appears.
                            // Nothing happens if no loan response has been stored.
                            if (10 < mRequest.response.cont) {
                                getBorrowDataList();
                            } else {
                                showToast("没有更多了");
                            }
                        }
                    }

                    // The event records the logged-in user's phone only when a token exists, plus
                    // the device ID.
                    HashMap<String, String> map2 = new HashMap<>();
                    if (!StringUtils.isEmpty(UIUtils.getUserToken(activity))) {
                        map2.put("点击用户", "" + FileUtil.getUserInfo(activity).phone);
                    }
                    map2.put("设备ID", PhoneUtils.getDeviceID(YHMApplication.getInstance()));
                    MobclickAgent.onEvent(activity, "jiedaihuanyihuan", map2);
                }

                break;
            case R.id.changeHotCardTV:// 更多热门卡片

                if (!CommonUtils.isFastDoubleClick()) {
                    if (hotCards != null && hotCards.response != null) {
                        // Same rule for cards with a batch size of 5: cont 6 or more triggers
                        // getHotCardData, otherwise the "no more" toast.
                        if (5 < hotCards.response.cont) {
                            getHotCardData();
                        } else {
                            showToast("没有更多了");
                        }
                    }
                    HashMap<String, String> map = new HashMap<>();
                    if (!StringUtils.isEmpty(UIUtils.getUserToken(activity))) {
                        map.put("点击用户", "" + FileUtil.getUserInfo(activity).phone);
                    }
                    map.put("设备ID", PhoneUtils.getDeviceID(YHMApplication.getInstance()));
                    MobclickAgent.onEvent(activity, "kapianhuanyihuan", map);
                }

                break;
            // The help screen opens without a login; the event is built inline with the same keys
            // uTrack uses.
            case R.id.helpIV://帮助中心

                clickHelp++;
                Intent helpIntent = new Intent(activity, HelpCenterActivity.class);
                startActivity(helpIntent);
                HashMap<String, String> map3 = new HashMap<>();
                map3.put("点击次数", "" + clickHelp);
                if (!StringUtils.isEmpty(UIUtils.getUserToken(activity))) {
                    map3.put("点击用户", "" + FileUtil.getUserInfo(activity).phone);
                }
                map3.put("设备ID", PhoneUtils.getDeviceID(YHMApplication.getInstance()));
                MobclickAgent.onEvent(activity, "bangzhuzhongxin", map3);

                break;
            case R.id.pushIV: //我的消息

                // The message counter is bumped only for logged-in users, so taps that lead to
                // login are not counted.
                if (StringUtils.isEmpty(UIUtils.getUserToken(activity))) {
                    Intent intentt = new Intent(activity, JuneLoginActivity.class);
                    intentt.putExtra("whatwhere", "home");
                    startActivity(intentt);
                } else {

                    clicMessage++;
                    Intent messageIntent = new Intent(activity, JuneMessageActivity.class);
                    // Started for a result so onActivityResult can clear the unread dot when this
                    // screen returns.
                    startActivityForResult(messageIntent, 8003);

                    HashMap<String, String> map1 = new HashMap<>();
                    map1.put("点击次数", "" + clicMessage);
                    if (!StringUtils.isEmpty(UIUtils.getUserToken(activity))) {
                        map1.put("点击用户", "" + FileUtil.getUserInfo(activity).phone);
                    }
                    map1.put("设备ID", PhoneUtils.getDeviceID(YHMApplication.getInstance()));
                    MobclickAgent.onEvent(activity, "xiaoxizhongxin", map1);
                }
                break;

            default:
                break;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only this request code paired with this result code clears the stored mHaveMessage flag
        // and hides the dot; other results leave both as they are.
        if (requestCode == 8003 && resultCode == 80130) {
            SharedPreferencesUtils.saveboolean(activity, "mHaveMessage", false);
            dotIV.setVisibility(View.GONE);
        }
    }

    /**
     * Sends a MobclickAgent event named eventName with the click count, the user's phone when
     * userToken is not empty, and the device ID from the application instance.
     */
    private void uTrack(String clickTimes, String userToken, Activity activity, String eventName) {
        HashMap<String, String> map = new HashMap<>();
        map.put("点击次数", clickTimes);
        if (!StringUtils.isEmpty(userToken)) {
            map.put("点击用户", "" + FileUtil.getUserInfo(activity).phone);
        }
        map.put("设备ID", PhoneUtils.getDeviceID(YHMApplication.getInstance()));
        MobclickAgent.onEvent(activity, eventName, map);
    }

    /**
     * Handles taps on the hot-card list via the adapter's callback; the user's token decides
     * between the login screen and the card detail screen.
     */
    @Override
    public void OnItemTypeClick(int position) {
        clickhotcard++;
        if (StringUtils.isEmpty(UIUtils.getUserToken(activity))) {
            Intent intentt = new Intent(activity, JuneLoginActivity.class);
            intentt.putExtra("whatwhere", "home");
            startActivity(intentt);
        } else {
            Intent mIntent = new Intent(activity, CreditCardDetailsActivity.class);
            // position indexes hotCardList, the same list handed to homeAdapter.
            mIntent.putExtra("cardId", hotCardList.get(position).id);
            startActivity(mIntent);
        }
        System.out.println("热门卡片点击事件次数：" + clickhotcard);
        uTrack("" + clickhotcard, UIUtils.getUserToken(activity), activity, "xinyongkacarddianji");
    }

    /**
     * Fades the top bar while the page scrolls across the banner; y is the vertical scroll offset
     * in pixels.
     */
    @Override
    public void onScrollChanged(MyScrollView scrollView, int x, int y, int oldx, int oldy) {
        // At the top the bar is transparent, the title is invisible and the icons use their plain
        // variants.
        if (y <= 0) {
            topRL.setBackgroundColor(Color.TRANSPARENT);
            titleTV.setTextColor(Color.argb(0, 0, 0, 0));
            helpIV.setImageResource(R.drawable.helpcenter);
            pushIV.setImageResource(R.drawable.mymessage);
        } else if (y > 0 && y <= height / 2) {
            // Alpha grows with the scroll offset. Example: height 400 and y 100 give scale 0.25
            // and alpha 63; at y 200 alpha reaches 127 over a grey-blue colour.
            float scale = (float) y / height;
            float alpha = (255 * scale);
            titleTV.setTextColor(Color.GRAY);
            topRL.setBackgroundColor(Color.argb((int) alpha, 144, 151, 166));
            helpIV.setImageResource(R.drawable.helpcenter);
            pushIV.setImageResource(R.drawable.mymessage);
        } else if (y > height / 2 && y < height) {
            topRL.setBackgroundColor(Color.argb(255, 255, 255, 255));
            titleTV.setTextColor(Color.argb(255, 0, 0, 0));
            helpIV.setImageResource(R.drawable.helpcenterwt);
            pushIV.setImageResource(R.drawable.mymessagewt);
        } else {
            topRL.setBackgroundColor(Color.argb(255, 255, 255, 255));
            titleTV.setTextColor(Color.argb(255, 0, 0, 0));
            helpIV.setImageResource(R.drawable.helpcenterwt);
            pushIV.setImageResource(R.drawable.mymessagewt);
        }

    }
}
