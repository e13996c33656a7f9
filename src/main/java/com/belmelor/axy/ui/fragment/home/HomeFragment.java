/*
 * Builds the home screen: a loan amount range, the credit check status, a banner carousel and a
 * list of loan cards, all filled from network responses. onCreateView binds the views, sets up the
 * list, requests the amount range once, picks one of two banner widgets by device model and
 * subscribes to the "refresh" bus event. onResume, showing the fragment again, pull-down refresh
 * and that bus event all call getHomeData, which requests the banners and then the card list. Each
 * success callback returns early when refreshLayout is null, because onDestroyView unbinds every
 * view. Taps on the apply button, cards and banners go to the login screen when no user token is
 * stored.
 */
package com.belmelor.axy.ui.fragment.home;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.belmelor.axy.R;
import com.belmelor.axy.adapter.HomeAdapter;
import com.belmelor.axy.bean.HomeBannerEntity;
import com.belmelor.axy.bean.HomeEntity;
import com.belmelor.axy.bean.HomeRangeentity;
import com.belmelor.axy.bean.LazyCardEntityResponse;
import com.belmelor.axy.common.ConstantValue;
import com.belmelor.axy.mBanner.BGABanner;
import com.belmelor.axy.refresh.OnRefreshListener;
import com.belmelor.axy.refresh.PullRefreshLayout;
import com.belmelor.axy.transfrom.GlideRoundTransform;
import com.belmelor.axy.ui.activity.NewBorrowInfoActivity;
import com.belmelor.axy.ui.activity.apply.ApplyImmediatelyActivity;
import com.belmelor.axy.ui.activity.login.LoginActivity;
import com.belmelor.axy.ui.activity.newauth.AuthInfoStartActivity;
import com.belmelor.axy.ui.fragment.BaseFragment;
import com.belmelor.axy.utils.FileUtil;
import com.belmelor.axy.utils.GsonUtils;
import com.belmelor.axy.utils.Jump;
import com.belmelor.axy.utils.RxBus;
import com.belmelor.axy.utils.StringUtils;
import com.belmelor.axy.utils.UIUtils;
import com.belmelor.axy.webview.ProtrcolActivity;
import com.belmelor.axy.widget.banner.ConvenientBanner;
import com.belmelor.axy.widget.banner.holder.CBViewHolderCreator;
import com.belmelor.axy.widget.banner.listener.OnItemClickListener;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 首页
 */
public class HomeFragment extends BaseFragment implements OnRefreshListener, BGABanner.Adapter, BGABanner.OnItemClickListener {

    @BindView(R.id.home_money)
    TextView homeMoney;
    @BindView(R.id.home_authentication)
    TextView homeAuthentication;
    @BindView(R.id.home_range)
    TextView homeRange;
    @BindView(R.id.home_apply)
    TextView homeApply;
    /**
     * Assigned in onCreateView and released in onDestroyView; the bound view fields are only
     * usable between those two calls.
     */
    Unbinder unbinder;
    @BindView(R.id.home_Rv)
    RecyclerView homeRv;
    @BindView(R.id.refresh_layout)
    PullRefreshLayout refreshLayout;
    /**
     * Created in onCreateView; getHomeData replaces its data, and the card click handler reads its
     * current list to find the tapped item's id.
     */
    HomeAdapter homeAdapter;
    @BindView(R.id.home_bottomlayout)
    LinearLayout bottomLayout;
    @BindView(R.id.home_banner)
    ConvenientBanner convenientBanner;
    @BindView(R.id.home_bannerlayout)
    LinearLayout bannerLayout;
    private int clickcount = 0;
    @BindView(R.id.borrowBanner)
    BGABanner mBgaBanner;
    /**
     * Holds the "refresh" bus subscription from register, so onDestroyView can end it; it stays
     * null if registering threw.
     */
    private Subscription refreshSubscription;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
    }

    @Override
    protected void initData() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Binding has to run before any of the lines below, since every @BindView field is null
        // until then.
        unbinder = ButterKnife.bind(this, rootView);
        // Turns off nested scrolling so the list does not dispatch nested scroll events to its
        // parent.
        homeRv.setNestedScrollingEnabled(false);
        LinearLayoutManager homeManager = new LinearLayoutManager(getActivity());
        homeRv.setLayoutManager(homeManager);
        homeAdapter = new HomeAdapter(getActivity());
        homeRv.setAdapter(homeAdapter);
        homeAdapter.setOnItemClickLitener(new HomeAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // The tap is tracked before the token check, so it is counted whether or not the
                // user is logged in.
                UIUtils.utrack(getActivity(), "carddianji");
                if (!StringUtils.isEmpty(UIUtils.getUserToken(getActivity()))) {
                    Bundle bundle = new Bundle();
                    // The id comes from the adapter's data at the tapped position, and the
                    // "position" string tells the detail screen where the tap came from.
                    bundle.putInt("id", homeAdapter.getmDatas().get(position).getId());
                    bundle.putString("position", "remenjiekuan");
                    Jump.forward(getActivity(), NewBorrowInfoActivity.class, bundle);
                } else {
                    Jump.forward(getActivity(), LoginActivity.class);
                }
            }
        });
        refreshLayout.setOnRefreshListener(this);
        // The amount range is requested only here, once per view creation; pull-down refresh and
        // the bus event do not request it again.
        getMaxMinMoney();
        // The same model check in getBannerData picks which widget gets data, so the widget made
        // visible here is the one that is filled later.
        if (Build.MODEL.equals("SM-G9350")) {
            convenientBanner.setVisibility(View.GONE);
            mBgaBanner.setVisibility(View.VISIBLE);
        } else{
            convenientBanner.setVisibility(View.VISIBLE);
            mBgaBanner.setVisibility(View.GONE);
        }

        // The subscription is made once per view creation and is released in onDestroyView.
        register();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // The subscription is ended before unbinding, so a late bus event cannot start new
        // requests for a view that is being torn down.
        super.onDestroyView();
        if (refreshSubscription != null) {
            refreshSubscription.unsubscribe();
            refreshSubscription = null;
        }
        // After unbind all bound views are null, so a network callback that arrives later must
        // check for that before touching them.
        unbinder.unbind();
    }


    /**
     * The banner and card list requests run independently, so their responses can come back in
     * either order.
     */
    private void getHomeData() {
        getBannerData();
        // 设置请求参数
        Map<String, String> mParams = new HashMap<>();
        loadData("POST", ConstantValue.HOME_TYPE_LIST_URL, CacheMode.NO_CACHE, mParams, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // refreshLayout is null only after unbind; returning early skips every view update
                // for a destroyed view.
                if (refreshLayout == null) {
                    return;
                }
                refreshLayout.onRefreshComplete();
                HomeEntity homeEntity = GsonUtils.json2bean(response.body(), HomeEntity.class);
                // Only code 1 updates the list; any other code leaves the old cards in place,
                // although the refresh indicator has already been stopped.
                if (homeEntity.getCode() == 1) {
                    Log.i("状态", homeEntity.getMsg());
                    homeAdapter.setmDatas(homeEntity.getResponse().getList());
                    // The bottom layout is only ever made visible here: 5 cards show it, 4 do not,
                    // and a later, shorter list does not hide it again.
                    if (homeEntity.getResponse().getList().size() > 4) {
                        bottomLayout.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                UIUtils.handleFailure(getActivity(),response);
                refreshLayout.onRefreshComplete();
            }
        });
    }

    /**
     * Asks for the banners placed at "home_page_banner" and sends them to whichever banner widget
     * onCreateView made visible.
     */
    private void getBannerData() {
        // 设置请求参数
        Map<String, String> mParams = new HashMap<>();
        mParams.put("position", "home_page_banner");
        loadData("GET", ConstantValue.HOME_BANNER_TYPE_URL, CacheMode.NO_CACHE, mParams, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // Unlike the other two success callbacks, this one does not stop the refresh
                // indicator; the card list response or the handler timeout does that.
                if (refreshLayout == null) {
                    return;
                }
                HomeBannerEntity homeBannerEntity = GsonUtils.json2bean(response.body(), HomeBannerEntity.class);
                if (homeBannerEntity.getCode() == 1) {
                    // A null or empty list hides the whole banner area, so neither widget is left
                    // showing empty.
                    if (homeBannerEntity.getResponse().getList() != null && homeBannerEntity.getResponse().getList().size() > 0) {
                        bannerLayout.setVisibility(View.VISIBLE);
                        if (Build.MODEL.equals("SM-G9350")) {
                            setBannerData(homeBannerEntity.getResponse().getList());
                        } else {
                            setBannerDataList(homeBannerEntity.getResponse().getList());
                        }

                    } else {
                        bannerLayout.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                UIUtils.handleFailure(getActivity(),response);
                refreshLayout.onRefreshComplete();
            }
        });
    }


    /**
     * Loads the lowest and highest amounts a user can apply for into the two header texts.
     */
    private void getMaxMinMoney() {
        // 设置请求参数
        Map<String, String> mParams = new HashMap<>();
        loadData("GET", ConstantValue.HOME_RANGE_TYPE_URL, CacheMode.NO_CACHE, mParams, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                if (refreshLayout == null) {
                    return;
                }
                refreshLayout.onRefreshComplete();
                HomeRangeentity homeRangeentity = GsonUtils.json2bean(response.body(), HomeRangeentity.class);
                if (homeRangeentity.getCode() == 1) {
                    // With a minimum of 500 and a maximum of 5000, homeRange reads
                    // "最高可申请(500-5000)" and homeMoney reads "5000元".
                    homeRange.setText("最高可申请(" + homeRangeentity.getResponse().getCont().getMinMoney() + "-" + homeRangeentity.getResponse().getCont().getMaxMoney() + ")");
                    homeMoney.setText(homeRangeentity.getResponse().getCont().getMaxMoney() + "元");
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                UIUtils.handleFailure(getActivity(),response);
                refreshLayout.onRefreshComplete();
            }
        });
    }

    /**
     * ButterKnife calls this through the debounced listener set up in the binding class.
     */
    @OnClick(R.id.home_apply)
    public void onViewClicked() {
        UIUtils.utrack(getActivity(), "dianjishenqing");
        if (!StringUtils.isEmpty(UIUtils.getUserToken(getActivity()))) {
            // Auth status 1 opens the application screen with id 0; any other status sends the
            // user to the credit check start screen, tagged with "where" = "home".
            if (UIUtils.getAuthStatus(getActivity()) == 1) {
                Intent intent = new Intent(getActivity(), ApplyImmediatelyActivity.class);
                intent.putExtra("id", 0);
                startActivity(intent);
            } else {
                Intent authintent = new Intent(getActivity(), AuthInfoStartActivity.class);
                authintent.putExtra("where", "home");
                startActivity(authintent);
            }
        } else {
            Jump.forward(getActivity(), LoginActivity.class);
        }

    }

    //创建Holder
    public class NetworkImageHolderView implements com.belmelor.axy.widget.banner.holder.Holder<HomeBannerEntity.ResponseBean.ListBean> {
        /**
         * Set in createView and reused by UpdateUI, so each holder draws into the one page view it
         * created.
         */
        private RoundedImageView imageView;
        private TextView banner_title;

        @Override
        public View createView(Context context) {
            // The layout is inflated with no parent and returned for the carousel to attach.
            View view = LayoutInflater.from(context).inflate(R.layout.item_home_banner, null);
            imageView = (RoundedImageView) view.findViewById(R.id.img_banner);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            return view;
        }

        @Override
        public void UpdateUI(final Context context, final int position, HomeBannerEntity.ResponseBean.ListBean data) {
            // The banner image is center-cropped and then given rounded corners with radius 10;
            // card_default shows while loading and after a failed load.
            Glide.with(context).load(data.getImg()).placeholder(R.drawable.card_default).error(R.drawable.card_default).
                    transform(new CenterCrop(getActivity()), new GlideRoundTransform(getActivity(), 10)).
                    into(imageView);
        }
    }

    /**
     * 设置首页轮播图
     *
     * @param bannerDataList 数据
     */
    private void setBannerDataList(final List<HomeBannerEntity.ResponseBean.ListBean> bannerDataList) {
        //设置数据，holder 为 NetworkImageHolderView
        convenientBanner.setPages(new CBViewHolderCreator<NetworkImageHolderView>() {
            // A new holder is created for each page the carousel asks for.
            @Override
            public NetworkImageHolderView createHolder() {
                return new NetworkImageHolderView();
            }
        }, bannerDataList).setPageTransformer(new ViewPager.PageTransformer() {
            // The position is the page's offset from the centre: 0 is centred, -1 is one page to
            // the left, 1 is one page to the right.
            @Override
            public void transformPage(View view, float position) {
                // Pages more than one width to the left go back to full size.
                if (position < -1) {
                    view.setScaleX(1f);
                    view.setScaleY(1f);
                } else if (position <= 1) {
                    // The multiplier is 0, so scaleFactor is 1 for every position; the pages keep
                    // full size and only shift by 2 toward the centre.
                    float scaleFactor = 1 + (1 - Math.abs(position)) * 0f;
                    view.setScaleX(scaleFactor);
                    // When position is exactly 0, neither branch runs and the translation set
                    // during an earlier swipe stays in place.
                    if (position > 0) {
                        view.setTranslationX(-scaleFactor * 2);
                    } else if (position < 0) {
                        view.setTranslationX(scaleFactor * 2);
                    }
                    view.setScaleY(scaleFactor);
                } else {
                    //（1,+Infinity]
                    view.setScaleX(1f);
                    view.setScaleY(1f);
                }
            }
        });
        if (Build.MODEL.equals("SM-G9350")) {
            convenientBanner.setPageIndicator(new int[]{R.drawable.whitepoint, R.drawable.point_blue_light});
        } else {
            convenientBanner.setPageIndicator(new int[]{R.drawable.whitepoint, R.drawable.bannerpoint});
        }

        // With 2 or more banners the carousel turns every 5000 ms and shows the indicator; with
        // one banner or none it hides the indicator and turns off manual paging.
        if (bannerDataList != null && bannerDataList.size() > 1) {
            //设置自动切换（同时设置了切换时间间隔）
            convenientBanner.startTurning(5000);
            //设置指示器可见
            convenientBanner.setPointViewVisible(true);
        } else {
            convenientBanner.setPointViewVisible(false);
            convenientBanner.setManualPageable(false);
            convenientBanner.setIsClick(true);
        }

        //设置点击监听事件
        convenientBanner.setOnItemClickListener(new OnItemClickListener() {
            // The position indexes the list passed to this method, so a later setBannerDataList
            // call installs a new listener over the new list.
            @Override
            public void onItemClick(int position) {
                UIUtils.utrack(getActivity(), "bannerdianji");
                if (!StringUtils.isEmpty(UIUtils.getUserToken(getActivity()))) {
                    // "h5" opens a web page with the banner's url and "loandetail" opens the loan
                    // detail screen with its mid; any other type does nothing after the tap is
                    // tracked.
                    if (bannerDataList.get(position).getType().equals("h5")) {
                        Bundle bundle = new Bundle();
                        bundle.putString("title", "活动详情");
                        bundle.putString("url", bannerDataList.get(position).getUrl());
                        Jump.forward(getActivity(), ProtrcolActivity.class, bundle);
                    } else if (bannerDataList.get(position).getType().equals("loandetail")) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("id", bannerDataList.get(position).getMid());
                        bundle.putString("position", "shouyebanner");
                        Jump.forward(getActivity(), NewBorrowInfoActivity.class, bundle);
                    }
                } else {
                    Jump.forward(getActivity(), LoginActivity.class);
                }
            }
        });
    }

    /**
     * Used only to end the refresh indicator later; the null check covers a message that arrives
     * after the view was unbound.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (refreshLayout != null) {
                refreshLayout.onRefreshComplete();
            }
        }
    };

    @Override
    public void onPullDownRefresh() {
        // The delayed message stops the indicator after 15000 ms even when no response callback
        // stops it first.
        handler.sendEmptyMessageDelayed(0, 15000);
        getHomeData();
    }

    /**
     * Pull-up does nothing here; the screen only reloads on pull-down.
     */
    @Override
    public void onPullUpRefresh() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // No saved user info shows "not verified"; saved info without userAuthInfoVo leaves the
        // text as it was; otherwise auth status 1 decides.
        LazyCardEntityResponse.UserInfoDetails userInfoDetails = FileUtil.getUserInfo(getActivity());
        if (userInfoDetails != null) {
            if (userInfoDetails.userAuthInfoVo != null) {
                if (UIUtils.getAuthStatus(getActivity()) == 1) {
                    homeAuthentication.setText("信用信息：已认证");
                } else {
                    homeAuthentication.setText("信用信息：未认证");
                }
            }
        } else {
            homeAuthentication.setText("信用信息：未认证");
        }
        // The home data is reloaded on every resume, whether or not a token is stored.
        getHomeData();
    }

    /**
     * 通过 hide/show 切换 fragment 时不会回调 onResume，而是回调该方法
     *
     * @param hidden 是否隐藏
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing the fragment again reloads only when a token is stored, unlike onResume, which
        // always reloads.
        if (!hidden) {//hidden == false 的时候 代表显示
            if (!TextUtils.isEmpty(UIUtils.getUserToken(getActivity()))) {
                getHomeData();
            }
        }
    }

    /**
     * 设置首页轮播图
     *
     * @param bannerDataList 数据
     */
    private void setBannerData(List<HomeBannerEntity.ResponseBean.ListBean> bannerDataList) {
        // 设置是否允许自动轮播
        mBgaBanner.setAutoPlayAble(bannerDataList.size() > 1);
        // 设置 adapter
        mBgaBanner.setAdapter(this);
        // The fragment itself fills each page through fillBannerItem and handles taps in
        // onBannerItemClick.
        mBgaBanner.setOnItemClickListener(this);
        mBgaBanner.setData(bannerDataList, null);
    }

    /**
     * 填充 BGABanner 条目的数据
     */
    @Override
    public void fillBannerItem(BGABanner banner, View itemView, Object model, int position) {
        // The cast assumes each BGABanner item view is an ImageView.
        ImageView imageView = (ImageView) itemView;
        final HomeBannerEntity.ResponseBean.ListBean bannerDetails = (HomeBannerEntity.ResponseBean.ListBean) model;
        // This path loads through the inherited requestManager and rounds with 14, where the
        // ConvenientBanner holder uses Glide.with and 10.
        requestManager.load(bannerDetails.getImg()).placeholder(R.drawable.card_default)
                .error(R.drawable.card_default)
                .transform(new CenterCrop(getActivity()), new GlideRoundTransform(getActivity(), 14))
                .into(imageView);
    }

    /**
     * 点击 BGABanner 条目的回调
     */
    @Override
    public void onBannerItemClick(BGABanner banner, View itemView, Object model, int position) {

        // Routes taps the same way as the ConvenientBanner listener, but reads the banner from
        // model instead of indexing a list.
        final HomeBannerEntity.ResponseBean.ListBean bannerDetails = (HomeBannerEntity.ResponseBean.ListBean) model;
        UIUtils.utrack(getActivity(), "bannerdianji");
        if (!StringUtils.isEmpty(UIUtils.getUserToken(getActivity()))) {
            if (bannerDetails.getType().equals("h5")) {
                Bundle bundle = new Bundle();
                bundle.putString("title", "活动详情");
                bundle.putString("url", bannerDetails.getUrl());
                Jump.forward(getActivity(), ProtrcolActivity.class, bundle);
            } else if (bannerDetails.getType().equals("loandetail")) {
                Bundle bundle = new Bundle();
                bundle.putInt("id", bannerDetails.getMid());
                bundle.putString("position", "shouyebanner");
                Jump.forward(getActivity(), NewBorrowInfoActivity.class, bundle);
            }
        } else {
            Jump.forward(getActivity(), LoginActivity.class);
        }
    }

    /**
     * Reloads the home data whenever a "refresh" event is posted on the bus.
     */
    private void register() {
        try {
            // observeOn(mainThread) delivers events on the main thread, so getHomeData and the
            // view updates in its callbacks run there.
            refreshSubscription = RxBus.getInstance()
                    .register("refresh")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Object>() {
                        @Override
                        public void call(Object o) {
                            getHomeData();
                        }
                    });
        } catch (Exception e) {
            // If registering fails, the exception is only printed and refreshSubscription stays
            // null, which onDestroyView allows for.
            e.printStackTrace();
        }

    }

}
