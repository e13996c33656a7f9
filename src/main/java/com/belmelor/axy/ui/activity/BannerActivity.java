/*
 * Shows a full-screen ad popup. Banner entries fetched from the home-banner endpoint are paged in
 * a ViewPager, with one indicator dot per entry. The window slides in from the bottom when it is
 * created and slides out when the close icon is tapped. The first Back key event is consumed, so
 * the Back key does not close the popup. Tapping a banner sends a logged-out user to login;
 * otherwise it opens a web page or a loan detail screen, depending on the entry's type. Close taps
 * and banner taps each report an analytics event with a running click count, the device ID and,
 * when the user is logged in, the user's phone.
 */
package com.belmelor.axy.ui.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.belmelor.axy.R;
import com.belmelor.axy.bean.LazyCardEntityResponse;
import com.belmelor.axy.common.ConstantValue;
import com.belmelor.axy.manager.YHMApplication;
import com.belmelor.axy.transfer.TransferAnimation;
import com.belmelor.axy.transfer.TransferAnimationInterface;
import com.belmelor.axy.transfer.TransferBaseAnimation;
import com.belmelor.axy.transfer.TransferBaseAnimationInterpolator;
import com.belmelor.axy.ui.activity.login.LoginActivity;
import com.belmelor.axy.utils.FileUtil;
import com.belmelor.axy.utils.GsonUtils;
import com.belmelor.axy.utils.Jump;
import com.belmelor.axy.utils.PhoneUtils;
import com.belmelor.axy.utils.StringUtils;
import com.belmelor.axy.utils.UIUtils;
import com.belmelor.axy.webview.ProtrcolActivity;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.bumptech.glide.Glide;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class BannerActivity extends BaseActivity implements TransferAnimationInterface, View.OnClickListener, ViewPager.OnPageChangeListener {

    private static final String PAGENAME = "广告位";

    private static final String TAG = BannerActivity.class.getSimpleName();

    private ImageView mCloseIV;

    private ViewPager mViewPager;

    private LinearLayout dotContainer;

    /**
     * Entries from the latest successful reply. The list is replaced as a whole, and page taps
     * read it by position, so its order must match imageUrl.
     */
    private List<LazyCardEntityResponse.HomeBanner> adBannerList = new ArrayList<>();

    /**
     * Image URLs in banner order; its size is the pager's page count.
     */
    private List<String> imageUrl = new ArrayList<>();

    private MyViewPagerAdapter adapter;

    // 记录上一次点的位置
    private int lastPoint = 0;

    // 点击次数
    private int clickTime = 0;

    // 点击次数
    private int clickcount = 0;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_banner_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        setTag(TAG);
        setPageName(PAGENAME);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);//隐藏状态栏

        // Runs before the views are looked up, so the slide-in starts while the activity is being
        // created.
        initTransformAnimation();

        mCloseIV = (ImageView) getViewById(R.id.mCloseIV);

        mViewPager = (ViewPager) getViewById(R.id.viewPager);

        dotContainer = (LinearLayout) getViewById(R.id.ll);

        adapter = new MyViewPagerAdapter();
        mViewPager.setAdapter(adapter);
    }

    @Override
    protected void initListener() {
        super.initListener();
        mCloseIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // clickTime lives in this activity instance, so the count reported for close taps
                // starts again at 1 each time the popup is created.
                clickTime++;

                // Starts the slide-to-bottom exit; the analytics event below is still built and
                // sent after the exit starts.
                setExitSwichLayout();

                HashMap<String, String> map = new HashMap<>();
                map.put("点击次数", clickTime + "");

                if (!StringUtils.isEmpty(UIUtils.getUserToken(BannerActivity.this))) {
                    // The phone number is attached only when a user token exists; it comes from
                    // the stored user info.
                    map.put("点击用户", FileUtil.getUserInfo(BannerActivity.this).phone + "");
                }

                System.out.println("点击次数：" + clickTime);
                map.put("设备ID", PhoneUtils.getDeviceID(YHMApplication.getInstance()));
                MobclickAgent.onEvent(BannerActivity.this, "tanchuangclose", map);
            }
        });

        mViewPager.setOnPageChangeListener(this);
    }

    private void initTransformAnimation() {
        // These durations are assigned through the class names, so the value 500 applies to every
        // later use of these animation classes, not just to this screen.
        TransferAnimation.animDuration = 500;
        TransferAnimation.longAnimDuration = 500;
        TransferBaseAnimation.animDuration = 500;
        TransferBaseAnimation.longAnimDuration = 500;

        setEnterSwichLayout();
    }

    @Override
    protected void initExtraBundle() {
        super.initExtraBundle();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        getAdBanner();
    }

    private void getAdBanner() {

        Map<String, String> mParams = new HashMap<>();
        mParams.put("position", "adpositionid_banner");

        loadData("GET", ConstantValue.HOME_BANNER_TYPE_URL, CacheMode.NO_CACHE, mParams, new StringCallback() {

            @Override
            public void onSuccess(Response<String> response) {

                LazyCardEntityResponse.Banners cardBannerBean = GsonUtils.json2bean(response.body(), LazyCardEntityResponse.Banners.class);

                if (cardBannerBean != null) {
                    if (1 == cardBannerBean.code) {
                        // The field is replaced by the reply's list rather than refilled; page tap
                        // handlers read the field, so they see the new entries.
                        adBannerList = cardBannerBean.response.list;

                        if (adBannerList != null) {
                            // imageUrl is cleared, but dots already in dotContainer are not removed. A
                            // second successful reply would add a second row of dots.
                            imageUrl.clear();

                            for (int i = 0; i < adBannerList.size(); i++) {
                                // URLs and dots are built in one loop, so dot i, page i and entry
                                // i of adBannerList all refer to the same banner.
                                imageUrl.add(adBannerList.get(i).img);

                                // 创建点
                                ImageView ivPoint = new ImageView(BannerActivity.this);

                                // The first dot starts lit because the pager opens on page 0,
                                // which matches lastPoint's initial value of 0.
                                if (i == 0) {
                                    ivPoint.setBackgroundResource(R.drawable.point_light);
                                } else {
                                    ivPoint.setBackgroundResource(R.drawable.point_dark);
                                }
                                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                // Each dot gets a left margin of 20, which spaces the dots apart
                                // in the row.
                                layoutParams.leftMargin = 20;
                                dotContainer.addView(ivPoint, layoutParams);
                            }
                        }

                        // This runs even when the reply's list is null, and the pager then keeps
                        // whatever imageUrl already held.
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);

                // A failed request is passed to the shared failure handler; no dots or pages are
                // added.
                UIUtils.handleFailure(BannerActivity.this.context, response);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Consumes the first Back key event (repeat count 0); only repeats from a held key reach
        // the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void setEnterSwichLayout() {
        // Enter animation: the popup slides up from the bottom with the slow interpolator.
        TransferAnimation.getSlideFromBottom(this, false, TransferBaseAnimationInterpolator.getMoreSlowEffect());
    }

    @Override
    public void setExitSwichLayout() {
        // Exit animation: the popup slides down to the bottom with the same interpolator.
        TransferAnimation.getSlideToBottom(this, true, TransferBaseAnimationInterpolator.getMoreSlowEffect());
    }

    // 数据适配器
    class MyViewPagerAdapter extends PagerAdapter {

        // 返回数据的总个数
        @Override
        public int getCount() {
            // The page count follows imageUrl, so pages appear only after the reply fills it and
            // the adapter is notified.
            return imageUrl.size();
        }

        // 返回item的布局
        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Inflates a new page each time it is called; ViewPager pairs this call with
            // destroyItem as pages enter and leave its range.
            View view = LayoutInflater.from(BannerActivity.this).inflate(R.layout.activity_ad_item, null);

            // 获取广告图片
            ImageView adIV = (ImageView) view.findViewById(R.id.adIV);

            // The image is loaded with rounded corners (radius 6, margin 0), using Glide's shared
            // bitmap pool.
            requestManager.load(imageUrl.get(position)).bitmapTransform(new RoundedCornersTransformation(Glide.get(context).getBitmapPool(), 6, 0)).into(adIV);

            adIV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // clickcount counts banner taps, separately from clickTime, which counts close
                    // taps.
                    clickcount++;

                    // A user without a token is sent to login, and the banner's target is not
                    // opened.
                    if (StringUtils.isEmpty(UIUtils.getUserToken(BannerActivity.this))) {
                        Jump.forward(BannerActivity.this, LoginActivity.class);
                    } else {
                        // position is final, so the listener reads the entry its page was built
                        // for. An entry whose type is neither h5 nor loandetail opens nothing, but
                        // its tap is still counted and reported.
                        if (adBannerList.get(position).type.equals("h5")) {
                            Bundle bundle1 = new Bundle();
                            bundle1.putString("title", "活动详情");
                            bundle1.putString("url", adBannerList.get(position).url);
                            Jump.forward(BannerActivity.this, ProtrcolActivity.class, bundle1);

                        } else if (adBannerList.get(position).type.equals("loandetail")) {
                            Bundle bundle = new Bundle();
                            // The entry's mid is passed as id, together with a fixed source tag
                            // under position.
                            bundle.putInt("id", adBannerList.get(position).mid);
                            bundle.putString("position", "shouyebanner");
                            Jump.forward(BannerActivity.this, NewBorrowInfoActivity.class, bundle);
                        }
                    }

                    // The event is sent for every tap, whether the user was logged in or was sent
                    // to login.
                    HashMap<String, String> map = new HashMap<>();
                    map.put("点击次数", clickcount + "");

                    if (!StringUtils.isEmpty(UIUtils.getUserToken(BannerActivity.this))) {
                        map.put("点击用户", FileUtil.getUserInfo(BannerActivity.this).phone + "");
                    }

                    System.out.println("点击次数：" + clickcount);
                    map.put("设备ID", PhoneUtils.getDeviceID(YHMApplication.getInstance()));
                    MobclickAgent.onEvent(BannerActivity.this, "guanggaotanchuang", map);
                }
            });
            // The page must be added to the container here, and returning the view itself is what
            // isViewFromObject compares against.
            container.addView(view);
            return view;
        }

        // 判断当前到底是传递进来的哪一个View对象,这里需要判断View对象返回的是哪一个布局,必须return view == object;
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        // 移除不需要显示的条目
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Detaches the page that ViewPager no longer keeps.
            container.removeView((View) object);
        }
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            // Responds only to a view with id closeIV by playing the exit animation.
            case R.id.closeIV:

                setExitSwichLayout();

                break;

            default:
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // 把上一次的点获取，更改背景
        dotContainer.getChildAt(lastPoint).setBackgroundResource(R.drawable.point_dark);
        // For example, moving from page 0 to page 2 dims dot 0, lights dot 2 and stores 2. The dot
        // children share page indexes because they were added in banner order.
        dotContainer.getChildAt(position).setBackgroundResource(R.drawable.point_light);
        // 记录改变的位置
        lastPoint = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
