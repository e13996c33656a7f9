/*
 * Shows a loan list with pull-to-refresh and a banner carousel above it, both filled from network
 * responses. getHomeData is the one load path: it starts the banner GET request, then the list
 * POST request. It runs on onResume while the fragment is not hidden, on onHiddenChanged when the
 * fragment is shown with a stored token, on pull-down, and on each RxBus "refresh" event.
 * Callbacks write into views that ButterKnife binds in onCreateView, and they return early once
 * onDestroyView has unbound them (fields set to null). Taps on list rows and banners open detail,
 * web or login screens depending on whether a user token is stored.
 */
package com.belmelor.axy.ui.fragment.borrow;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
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
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.belmelor.axy.R;
import com.belmelor.axy.adapter.HomeAdapter;
import com.belmelor.axy.bean.HomeBannerEntity;
import com.belmelor.axy.bean.HomeEntity;
import com.belmelor.axy.common.ConstantValue;
import com.belmelor.axy.refresh.OnRefreshListener;
import com.belmelor.axy.refresh.PullRefreshLayout;
import com.belmelor.axy.transfrom.GlideRoundTransform;
import com.belmelor.axy.ui.activity.NewBorrowInfoActivity;
import com.belmelor.axy.ui.activity.login.LoginActivity;
import com.belmelor.axy.ui.fragment.BaseFragment;
import com.belmelor.axy.utils.GsonUtils;
import com.belmelor.axy.utils.Jump;
import com.belmelor.axy.utils.RxBus;
import com.belmelor.axy.utils.StringUtils;
import com.belmelor.axy.utils.UIUtils;
import com.belmelor.axy.webview.ProtrcolActivity;
import com.belmelor.axy.widget.banner.GalleryConvenientBanner;
import com.belmelor.axy.widget.banner.holder.CBViewHolderCreator;
import com.belmelor.axy.widget.banner.holder.Holder;
import com.belmelor.axy.widget.banner.listener.OnItemClickListener;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.Subscription;

/**
 * As the refresh listener, pull-down reloads everything and pull-up does nothing.
 */
public class NewBorrowFragment extends BaseFragment implements OnRefreshListener{
    @BindView(R.id.home_Rv)
    RecyclerView newBorrowRv;//借款列表
    @BindView(R.id.refresh_layout)
    PullRefreshLayout refreshLayout;//刷新
    @BindView(R.id.home_banner)
    GalleryConvenientBanner convenientBanner;
    @BindView(R.id.home_bottomlayout)
    LinearLayout bottomLayout;
    Unbinder unbinder;
    HomeAdapter homeAdapter;
    //是否隐藏,用于判断是否刷新首页数据
    private boolean isHint = false;
    /**
     * Kept so onDestroyView can end the RxBus listener that register starts; it is null when no
     * listener is held.
     */
    private Subscription refreshSubscription;
    /**
     * Any message ends the refresh animation; onPullDownRefresh sends one delayed by 15 seconds as
     * a fallback. The null check covers a message that arrives after the views are unbound.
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
    protected int getLayoutResId() {
        return R.layout.fragment_newborrow;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // The Unbinder is released in onDestroyView, which nulls the bound fields that the network
        // callbacks test before touching views.
        unbinder = ButterKnife.bind(this, rootView);
        // The list does not take focus and does not join nested scrolling.
        newBorrowRv.setFocusable(false);
        newBorrowRv.setNestedScrollingEnabled(false);
        //创建一个线性布局管理器
        LinearLayoutManager homeManager = new LinearLayoutManager(getActivity());
        newBorrowRv.setLayoutManager(homeManager);

        homeAdapter = new HomeAdapter(getActivity());

        newBorrowRv.setAdapter(homeAdapter);
        // A row tap is tracked first; then a non-empty stored token opens loan details, and an
        // empty token opens login instead.
        homeAdapter.setOnItemClickLitener(new HomeAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                UIUtils.utrack(getActivity(), "carddianji");
                if (!StringUtils.isEmpty(UIUtils.getUserToken(getActivity()))) {
                    Bundle bundle = new Bundle();
                    // position indexes the adapter's current data, so it matches what was last
                    // passed to setmDatas; the "position" extra marks the source as "jdxq", where
                    // banner taps send "jiekuanbanner".
                    bundle.putInt("id", homeAdapter.getmDatas().get(position).getId());
                    bundle.putString("position","jdxq");

                    Jump.forward(getActivity(), NewBorrowInfoActivity.class, bundle);
                    //跳转借款详情
                } else {
                    Jump.forward(getActivity(), LoginActivity.class);
                }
            }
        });
        refreshLayout.setOnRefreshListener(this);
        // Subscribes once per created view; onDestroyView ends it, so the two calls pair up.
        register();
        return rootView;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {

    }

    @Override
    protected void initData() {

    }

    //加载数据
    private void getHomeData() {
        // The banner request starts first and runs on its own; only the list's success or either
        // error ends the refresh animation.
        getBannerData();
        // No parameters are sent, so the list request carries no paging values.
        Map<String, String> mParams  = new HashMap<>();
        loadData("POST", ConstantValue.BORROW_PAGE_LIST_URL, CacheMode.NO_CACHE, mParams, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // A response after onDestroyView finds the bound fields null and is dropped.
                if (refreshLayout == null) {
                    return;
                }
                refreshLayout.onRefreshComplete();
                HomeEntity homeEntity = GsonUtils.json2bean(response.body(), HomeEntity.class);
                // Only code 1 updates the list; any other code keeps the old rows, though the
                // refresh animation has already ended.
                if (homeEntity.getCode() == 1) {
                    Log.i("状态",homeEntity.getMsg());
                    //首页借款列表
                    homeAdapter.setmDatas(homeEntity.getResponse().getList());
                    // The footer is only ever made visible here, never hidden again, so after one
                    // load with five or more items it stays shown on later loads with fewer.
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

    private void getBannerData() {
        Map<String, String> mParams  = new HashMap<>();
        mParams.put("position", "loan_list_banner");
        loadData("GET", ConstantValue.HOME_BANNER_TYPE_URL, CacheMode.NO_CACHE, mParams, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                if (refreshLayout == null) {
                    return;
                }
                HomeBannerEntity homeBannerEntity = GsonUtils.json2bean(response.body(), HomeBannerEntity.class);
                if (homeBannerEntity.getCode() == 1) {
                    // A null or empty list hides the banner; a non-1 code leaves it as it was.
                    if (homeBannerEntity.getResponse().getList() != null && homeBannerEntity.getResponse().getList().size() > 0) {
                        convenientBanner.setVisibility(View.VISIBLE);
                        setBannerDataList(homeBannerEntity.getResponse().getList());
                    } else {
                        convenientBanner.setVisibility(View.GONE);
                    }
                }

            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                UIUtils.handleFailure( getActivity(),response);
                refreshLayout.onRefreshComplete();
            }

        });
    }

    /**
     * Sets the pages and the transformer, picks indicator images, sets paging and auto-turn from
     * the page count, and wires taps. bannerDataList is final because the click listener reads it
     * later.
     */
    private void setBannerDataList(final List<HomeBannerEntity.ResponseBean.ListBean> bannerDataList) {
        convenientBanner.setPages(
                new CBViewHolderCreator<NewBorrowFragment.NetworkImageHolderView>() {
                    @Override
                    public NewBorrowFragment.NetworkImageHolderView createHolder() {
                        return new NewBorrowFragment.NetworkImageHolderView();
                    }
                }, bannerDataList)
                .setPageTransformer(new ViewPager.PageTransformer() {

                    // With max at 1.0 the scale below always works out to 1.0, so pages keep full
                    // size.
                    private static final float max = 1.0f;

                    @Override
                    public void transformPage(View view, float position) {
                        // 该方法在动画期间将会多次调用，view为当前的页面，position为当前页面偏移的百分比(position < -1 position>1)时为
                        // 最小，当需要达到这种效果时，通过改变view的位置将其移动到ViewPager之后(x:width)或之前(x:-width)。
                        // 这样你才能看到一直有视图在ViewPager显示。
                        if (position < -1) {// 当前位置小于-1其实就一句
                            view.setScaleX(1.0f);
                            view.setScaleY(1.0f);
                        } else if (position <= 1.0) { // [-1 ,1]之间浮动时
                            // Example: position 0.5 gives 1.0 + 0.5 × 0.0 = 1.0, and positions
                            // outside [-1, 1] are reset to 1.0 by the other branches.
                            float scaleFactor = max + (1 - Math.abs(position))
                                    * (1.0f - max);
                            // 设置X方向上缩放因子
                            view.setScaleX(scaleFactor);
                            // A page to the right (position > 0) shifts left by 2 px and one to
                            // the left shifts right by 2 px; the page at exactly 0 keeps its
                            // current translation.
                            if (position > 0) {
                                view.setTranslationX(-scaleFactor * 2);
                            } else if (position < 0) {
                                view.setTranslationX(scaleFactor * 2);
                            }
                            // 设置Y方向上的缩放因子
                            view.setScaleY(scaleFactor);
                        } else {// 当前位置大于1 其实也是一句代码
                            view.setScaleX(1.0f);
                            view.setScaleY(1.0f);
                        }
                    }
                });
        // One device model string gets a different selected-dot drawable; every other model uses
        // bannerpoint.
        if (Build.MODEL.equals("SM-G9350")) {
            convenientBanner.setPageIndicator(new int[]{R.drawable.whitepoint, R.drawable.point_blue_light});
            // 设置指示器
        } else {
            convenientBanner.setPageIndicator(new int[]{R.drawable.whitepoint, R.drawable.bannerpoint});
        }
        //是否只有一页,返回信息是一页时,隐藏指示器
        if (bannerDataList != null && bannerDataList.size() > 1) {
            convenientBanner.setPointViewVisible(true);
            if (bannerDataList != null && bannerDataList.size() > 2) {
                //超过两个时自动翻页
                convenientBanner.startTurning(5000);
            }
            convenientBanner.onePage(false, getActivity());
        } else {
            convenientBanner.setPointViewVisible(false);
            convenientBanner.setManualPageable(false);
            convenientBanner.setIsClick(true);
            convenientBanner.onePage(true, getActivity());
        }
        //点击图片回调
        convenientBanner.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                UIUtils.utrack(getActivity(), "jiekuanliebiaobanner");

                if (!StringUtils.isEmpty(UIUtils.getUserToken(getActivity()))) {
                    // Only types "h5" and "loandetail" act; a tap on any other type is ignored.
                    // "h5" opens the web screen with the banner URL, and "loandetail" opens loan
                    // details by the banner's mid.
                    if (bannerDataList.get(position).getType().equals("h5")) {

                        Bundle bundle = new Bundle();
                        bundle.putString("title", "活动详情");
                        bundle.putString("url", bannerDataList.get(position).getUrl());
                        Jump.forward(getActivity(), ProtrcolActivity.class, bundle);

                    } else if (bannerDataList.get(position).getType().equals("loandetail")) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("id", bannerDataList.get(position).getMid());
                        bundle.putString("position","jiekuanbanner");
                        Jump.forward(getActivity(), NewBorrowInfoActivity.class, bundle);
                        //跳转借款详情

                    }
                } else {
                    Jump.forward(getActivity(), LoginActivity.class);
                }
            }
        });


    }
    /**
     * Inner (non-static) class, so UpdateUI can call getActivity() on the fragment for the Glide
     * transforms.
     */
    public class NetworkImageHolderView implements Holder<HomeBannerEntity.ResponseBean.ListBean> {
        private RoundedImageView imageView;
        private TextView banner_title;

        @Override
        public View createView(Context context) {
            // Inflated without a parent, so the banner sizes the returned view itself.
            View view = LayoutInflater.from(context).inflate(R.layout.item_home_banner, null);
            imageView = (RoundedImageView) view.findViewById(R.id.img_banner);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            return view;
        }

        @Override
        public void UpdateUI(Context context, int position, HomeBannerEntity.ResponseBean.ListBean data) {
            // card_default shows while loading and on failure; the image is center-cropped first,
            // then rounded with radius 10.
            Glide.with(context).load(data.getImg()).placeholder(R.drawable.card_default).error(R.drawable.card_default).transform(new CenterCrop(getActivity()), new GlideRoundTransform(getActivity(), 10)).into(imageView);
        }
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Ends the RxBus listener before unbinding, so a late "refresh" event cannot start a load
        // for this destroyed view.
        if (refreshSubscription != null) {
            refreshSubscription.unsubscribe();
            refreshSubscription = null;
        }
        unbinder.unbind();
    }

    @Override
    public void onPullDownRefresh() {
        // The 15-second message ends the animation even if neither list callback does.
        handler.sendEmptyMessageDelayed(0, 15000);
        getHomeData();
    }
    @Override
    public void onPullUpRefresh() {

    }

    private void register() {
        //注册rxbus
        try {
            // Events arrive on the main thread, so getHomeData can safely touch views and start
            // requests there. Any failure while subscribing is only printed, which leaves
            // refreshSubscription null.
            refreshSubscription = RxBus.getInstance().register("refresh").subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Object>() {
                @Override
                public void call(Object o) {
                    getHomeData();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    @Override
    public void onResume() {
        super.onResume();
        // isHint is set only by onHiddenChanged; a hidden fragment skips reloading on resume.
        if (!isHint) {
            getHomeData();
        }
    }
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        isHint = hidden;
        // Becoming visible reloads only when a token is stored; hiding just records the state for
        // onResume.
        if (!hidden && !TextUtils.isEmpty(UIUtils.getUserToken(getActivity()))) {
            getHomeData();

        }
    }


}
