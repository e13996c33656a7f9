/*
 * Shows the details screen for one credit card. The card id from the launching intent drives four
 * independent POST requests: highlights, base details, rights and points. Each success callback
 * fills a list backing an adapter, or hides its section when the body won't parse, the code isn't
 * 1 or the payload is empty. The parsed details are kept in mCreditCardDetails, which the apply
 * button and the apply-online dialogs read, so those actions do nothing until that response has
 * arrived. Header taps collapse or expand sections and log an analytics event, and highlight rows
 * open the gift screen or offer a customer service call.
 */
package com.belmelor.axy.ui.activity.carddetails;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.belmelor.axy.R;
import com.belmelor.axy.bean.LazyCardEntityResponse;
import com.belmelor.axy.common.ConstantValue;
import com.belmelor.axy.common.GlobalParams;
import com.belmelor.axy.manager.YHMApplication;
import com.belmelor.axy.ui.activity.AprCardCommentActivity;
import com.belmelor.axy.ui.activity.BaseActivity;
import com.belmelor.axy.ui.activity.cardbag.opengift.DecOpenCardGiftActivity;
import com.belmelor.axy.utils.CommonUtils;
import com.belmelor.axy.utils.DateUtils;
import com.belmelor.axy.utils.FileUtil;
import com.belmelor.axy.utils.GsonUtils;
import com.belmelor.axy.utils.MsgCodes;
import com.belmelor.axy.utils.PhoneUtils;
import com.belmelor.axy.utils.SharedPreferencesUtils;
import com.belmelor.axy.utils.StringUtils;
import com.belmelor.axy.utils.UIUtils;
import com.belmelor.axy.view.alertview.AlertView;
import com.belmelor.axy.view.alertview.OnItemClickListener;
import com.belmelor.axy.view.listview.MyListView;
import com.belmelor.axy.webview.CommentWebActivity;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.bumptech.glide.Glide;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * Acts as its own click listener for the section headers and buttons and as the item listener for
 * the highlights list, so each dispatch method branches on view id or row type.
 */
public class CreditCardDetailsActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private static final String TAG = CreditCardDetailsActivity.class.getSimpleName();

    /**
     * Page name handed to setPageName in initView, next to TAG for setTag.
     */
    private static final String PAGENAME="信用卡详情界面";

    private ScrollView mMainLayout;
    private ImageView mCardImg;
    private TextView mCardName;
    private MyListView mBrightListView;
    private LinearLayout mBindLayout;
    private ImageView mBindImg;
    private TextView mBindText, mDeleteText;
    private LinearLayout mConditionLayout;
    private LinearLayout mConditionTitleLayout;
    private ImageView mConditionTitleArrow;
    private TextView mConditionLine;
    private TextView mConditionContent;
    private TextView mApplyCard;

    private LinearLayout mIntroduceLayout;
    private LinearLayout mIntroduceTitleLayout;
    private ImageView mIntroduceTitleArrow;
    private TextView mIntroduceLine;
    private MyListView mIntroduceListView;

    private LinearLayout mRightLayout;
    private LinearLayout mRightTitleLayout;
    private ImageView mRightTitleArrow;
    private TextView mRightLine;
    private MyListView mRightListView;

    private LinearLayout mIntegrationLayout;
    private LinearLayout mIntegrationTitleLayout;
    private ImageView mIntegrationTitleArrow;
    private TextView mIntegrationLine;
    private MyListView mIntegrationListView;

    private TextView mAllComment;

    /**
     * Card id read from the "cardId" extra; stays -1 when the extra is absent, and is sent as the
     * id, cid or rid parameter of every request.
     */
    private int mCardId;
    /**
     * Null until the details request succeeds with a non-null cont; onClick and applyCardOnLine
     * check it before acting, and the dialog callbacks read it again at the moment an option is
     * tapped.
     */
    private LazyCardEntityResponse.CreditCardDetails mCreditCardDetails;
    /**
     * Rows of the highlight list directly under the card image, refilled whole by
     * getBrightDataList.
     */
    private List<LazyCardEntityResponse.CardIntroduceDetails> mBrightDataList = new ArrayList<>();
    private CardIntroduceAdapter mBrightAdapter;

    /**
     * Holds at most the single details object, so the introduction list shows it as one row.
     */
    private List<LazyCardEntityResponse.CreditCardDetails> mIntroduceDataList = new ArrayList<>();
    private IntroduceAdapter mIntroduceAdapter;

    private List<LazyCardEntityResponse.CreditCardEquityDetails> mEquityDataList = new ArrayList<>();
    private RightsAdapter mRightsAdapter;

    /**
     * Raw points entries as returned, one description each; getIntegralItemList groups them by
     * type name into mIntegrationItemList, which is the list the adapter actually shows.
     */
    private List<LazyCardEntityResponse.IntegralInfo> mIntegrationDataList = new ArrayList<>();
    private List<LazyCardEntityResponse.IntegralItemDetails> mIntegrationItemList = new ArrayList<>();
    private IntegrationAdapter mIntegrationAdapter;


    @Override
    protected void initExtraBundle() {
        super.initExtraBundle();
        // Defaults to -1 so getCreditCardDetails can detect a missing id.
        mCardId = getIntent().getIntExtra("cardId", -1);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.credit_card_details_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTag(TAG);
        setPageName(PAGENAME);

        setTitleForNavbar("卡片详情");
        setVisibilityForNavButton(ButtonType.LEFT, true);
        setImageForNavButton(ButtonType.LEFT, R.drawable.back_arrow_black);
        setVisibilityForNavButton(ButtonType.RIGHT, false);
        setVisibilityForNavButton(ButtonType.DOT, false);

        mMainLayout = getViewById(R.id.detailsScrollView);

        mCardImg = getViewById(R.id.cardImg);
        mCardName = getViewById(R.id.cardName);
        mBrightListView = getViewById(R.id.brightListView);
        mBindLayout = getViewById(R.id.bindLayout);
        mBindImg = getViewById(R.id.bindIcon);
        mBindText = getViewById(R.id.bindText);
        mDeleteText = getViewById(R.id.unbindText);
        mConditionLayout = getViewById(R.id.conditionLayout);
        mConditionTitleLayout = getViewById(R.id.conditionTitleLayout);
        mConditionTitleArrow = getViewById(R.id.conditionArrow);
        mConditionLine = getViewById(R.id.conditionLine);
        mConditionContent = getViewById(R.id.conditionContent);

        mIntroduceLayout = getViewById(R.id.introduceLayout);
        mIntroduceTitleLayout = getViewById(R.id.introduceTitleLayout);
        // Selected means expanded: these three sections start open, while the condition header is
        // left unselected, so its first tap runs the expand branch of onClick.
        mIntroduceTitleLayout.setSelected(true);
        mIntroduceTitleArrow = getViewById(R.id.introduceArrow);
        mIntroduceLine = getViewById(R.id.introduceLine);
        mIntroduceListView = getViewById(R.id.introduceContentListView);

        mRightLayout = getViewById(R.id.rightLayout);
        mRightTitleLayout = getViewById(R.id.rightsTitleLayout);
        mRightTitleLayout.setSelected(true);
        mRightTitleArrow = getViewById(R.id.rightsArrow);
        mRightLine = getViewById(R.id.rightsLine);
        mRightListView = getViewById(R.id.rightsContentListView);

        mIntegrationLayout = getViewById(R.id.integrationLayout);
        mIntegrationTitleLayout = getViewById(R.id.integrationTitleLayout);
        mIntegrationTitleLayout.setSelected(true);
        mIntegrationTitleArrow = getViewById(R.id.integrationArrow);
        mIntegrationLine = getViewById(R.id.integrationLine);
        mIntegrationListView = getViewById(R.id.integrationContentListView);

        mApplyCard = getViewById(R.id.applyCard);
        mAllComment = getViewById(R.id.allComment);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Each adapter is attached before its request starts so the success callback finds it
        // non-null; the four requests are independent and may complete in any order.
        mBrightAdapter = new CardIntroduceAdapter(this, mBrightDataList);
        mBrightListView.setAdapter(mBrightAdapter);

        getBrightDataList();

        mIntroduceAdapter = new IntroduceAdapter(this, mIntroduceDataList);
        mIntroduceListView.setAdapter(mIntroduceAdapter);

        getCreditCardDetails();

        mRightsAdapter = new RightsAdapter(this, mEquityDataList);
        mRightListView.setAdapter(mRightsAdapter);

        getEquityDetails();

        mIntegrationAdapter = new IntegrationAdapter(this, mIntegrationItemList);
        mIntegrationListView.setAdapter(mIntegrationAdapter);

        getIntegrationDetails();
    }

    @Override
    protected void initListener() {
        super.initListener();
        mBrightListView.setOnItemClickListener(this);
        mBindLayout.setOnClickListener(this);
        mApplyCard.setOnClickListener(this);
        mAllComment.setOnClickListener(this);
        // All four section headers share onClick, which tells them apart by view id.
        mConditionTitleLayout.setOnClickListener(this);
        mIntroduceTitleLayout.setOnClickListener(this);
        mRightTitleLayout.setOnClickListener(this);
        mIntegrationTitleLayout.setOnClickListener(this);
    }

    @Override
    protected void leftButtonClicked(View view) {
        super.leftButtonClicked(view);
        // The back arrow simply closes this screen.
        finish();
    }

    /**
     * Posts a record of an apply tap: card id as rid, fixed type and position values, device id
     * and user token. The outcome is only logged, with code 1 counted as success; failures are
     * neither retried nor shown to the user.
     */
    private void goRecord(){

        Map<String, String> mParams = new HashMap<>();
        mParams.put("rid", "" + mCardId);
        mParams.put("type", "card");
        mParams.put("position", "carddetail");
        mParams.put("devicenum", PhoneUtils.getDeviceID(this));
        mParams.put("token", UIUtils.getUserToken(this));

        loadData("POST", ConstantValue.RECORD_USER, CacheMode.NO_CACHE, mParams, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // A null result means the body did not parse, and is logged as a failure like any
                // non-1 code.
                LazyCardEntityResponse.GuideRequest mRequest =
                        GsonUtils.json2bean(response.body(), LazyCardEntityResponse.GuideRequest.class);
                if (mRequest != null && mRequest.code == 1) {
                    Log.e(TAG, "记录成功");
                } else {
                    Log.e(TAG, "记录失败");
                }
            }
        });

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // 伸缩申请条件
            case R.id.conditionTitleLayout:
                // Toggle rule shared by all headers: a selected header collapses (arrow down,
                // divider and content gone) and an unselected one expands; the selected flag is
                // the only record of the state.
                if (mConditionTitleLayout.isSelected()) {
                    mConditionTitleLayout.setSelected(false);
                    mConditionTitleArrow.setBackgroundResource(R.drawable.down_arrow_gray);
                    mConditionLine.setVisibility(View.GONE);
                    mConditionContent.setVisibility(View.GONE);
                } else {
                    mConditionTitleLayout.setSelected(true);
                    mConditionTitleArrow.setBackgroundResource(R.drawable.up_arrow);
                    mConditionLine.setVisibility(View.VISIBLE);
                    mConditionContent.setVisibility(View.VISIBLE);
                }

                // Every toggle logs the same event id; the user id is added only when a token
                // exists, so anonymous taps carry just the device id.
                HashMap<String, String> map1 = new HashMap<String, String>();
                if (!StringUtils.isEmpty(UIUtils.getUserToken(this))) {
                    map1.put("点击用户", "" + FileUtil.getUserInfo(this).id);
                }
                map1.put("设备ID", PhoneUtils.getDeviceID(YHMApplication.getInstance()));
                MobclickAgent.onEvent(this, "shouqi", map1);

                break;
            // 在线办卡
            case R.id.applyCard:
                // isFastDoubleClick drops rapid repeat taps so one press does not open two dialogs
                // or post two records.
                if (!CommonUtils.isFastDoubleClick()) {
                    // 在线办卡
                    HashMap<String, String> map = new HashMap<String, String>();
                    if (!StringUtils.isEmpty(UIUtils.getUserToken(this))) {
                        // This event records the user's phone rather than the id used by the
                        // toggles, plus the tap time.
                        map.put("点击用户", "" + FileUtil.getUserInfo(this).phone);
                    }
                    map.put("点击时间", DateUtils.getStringDate());
                    System.out.print("当前时间：" + DateUtils.getStringDate());
                    map.put("设备ID", PhoneUtils.getDeviceID(YHMApplication.getInstance()));
                    MobclickAgent.onEvent(this, "lijibanka", map);
                    // Before the details arrive the tap is logged but nothing else happens; once
                    // loaded, the bank id is saved under applyBankID, the apply flow runs, and
                    // goRecord then posts its record whatever that flow decided.
                    if (mCreditCardDetails != null) {
                        System.out.println("银行卡列表立即办卡的点击事件：" + mCreditCardDetails.bid);
                        SharedPreferencesUtils.saveInt(context, "applyBankID", mCreditCardDetails.bid);
                        applyCardOnLine();
                        goRecord();
                    }

                }
                break;

            // 所有评论
            case R.id.allComment:
                if (!CommonUtils.isFastDoubleClick()) {
                    Intent mIntent = new Intent(this, AprCardCommentActivity.class);
                    // The card id travels as a string extra here, unlike the int extra used for
                    // the gift screen.
                    mIntent.putExtra("commentId", "" + mCardId);
                    startActivity(mIntent);
                }
                break;
            // 伸缩积分介绍
            case R.id.integrationTitleLayout:
                if (mIntegrationTitleLayout.isSelected()) {
                    mIntegrationTitleLayout.setSelected(false);
                    mIntegrationTitleArrow.setBackgroundResource(R.drawable.down_arrow_gray);
                    mIntegrationLine.setVisibility(View.GONE);
                    mIntegrationListView.setVisibility(View.GONE);

                    // The adapter is told the new expanded state after the views change; it is
                    // bound to mIntegrationItemList, not the raw entries.
                    if (mIntegrationAdapter != null) {
                        mIntegrationAdapter.updateListData(false);
                    }
                } else {
                    mIntegrationTitleLayout.setSelected(true);
                    mIntegrationTitleArrow.setBackgroundResource(R.drawable.up_arrow);
                    mIntegrationLine.setVisibility(View.VISIBLE);
                    mIntegrationListView.setVisibility(View.VISIBLE);

                    if (mIntegrationAdapter != null) {
                        mIntegrationAdapter.updateListData(true);
                    }
                }

                HashMap<String, String> map4 = new HashMap<String, String>();
                if (!StringUtils.isEmpty(UIUtils.getUserToken(this))) {
                    map4.put("点击用户", "" + FileUtil.getUserInfo(this).id);
                }
                map4.put("设备ID", PhoneUtils.getDeviceID(YHMApplication.getInstance()));
                MobclickAgent.onEvent(this, "shouqi", map4);
                break;
            // 伸缩卡卡简介
            case R.id.introduceTitleLayout:
                if (mIntroduceTitleLayout.isSelected()) {
                    mIntroduceTitleLayout.setSelected(false);
                    mIntroduceTitleArrow.setBackgroundResource(R.drawable.down_arrow_gray);
                    mIntroduceLine.setVisibility(View.GONE);
                    mIntroduceListView.setVisibility(View.GONE);

                    // Same toggle as the points section, applied to the single-row introduction
                    // list.
                    if (mIntroduceAdapter != null) {
                        mIntroduceAdapter.updateListData(false);
                    }
                } else {
                    mIntroduceTitleLayout.setSelected(true);
                    mIntroduceTitleArrow.setBackgroundResource(R.drawable.up_arrow);
                    mIntroduceLine.setVisibility(View.VISIBLE);
                    mIntroduceListView.setVisibility(View.VISIBLE);

                    if (mIntroduceAdapter != null) {
                        mIntroduceAdapter.updateListData(true);
                    }
                }

                HashMap<String, String> map2 = new HashMap<String, String>();
                if (!StringUtils.isEmpty(UIUtils.getUserToken(this))) {
                    map2.put("点击用户", "" + FileUtil.getUserInfo(this).id);
                }
                map2.put("设备ID", PhoneUtils.getDeviceID(YHMApplication.getInstance()));
                MobclickAgent.onEvent(this, "shouqi", map2);
                break;
            // 伸缩权益介绍
            case R.id.rightsTitleLayout:
                if (mRightTitleLayout.isSelected()) {
                    mRightTitleLayout.setSelected(false);
                    mRightTitleArrow.setBackgroundResource(R.drawable.down_arrow_gray);
                    mRightLine.setVisibility(View.GONE);
                    mRightListView.setVisibility(View.GONE);

                    // Same toggle again for the rights list.
                    if (mRightsAdapter != null) {
                        mRightsAdapter.updateListData(false);
                    }
                } else {
                    mRightTitleLayout.setSelected(true);
                    mRightTitleArrow.setBackgroundResource(R.drawable.up_arrow);
                    mRightLine.setVisibility(View.VISIBLE);
                    mRightListView.setVisibility(View.VISIBLE);

                    if (mRightsAdapter != null) {
                        mRightsAdapter.updateListData(true);
                    }
                }

                HashMap<String, String> map3 = new HashMap<String, String>();
                if (!StringUtils.isEmpty(UIUtils.getUserToken(this))) {
                    map3.put("点击用户", "" + FileUtil.getUserInfo(this).id);
                }
                map3.put("设备ID", PhoneUtils.getDeviceID(YHMApplication.getInstance()));
                MobclickAgent.onEvent(this, "shouqi", map3);
                break;
        }
    }

    /* 获取信用卡详情数据 */
    private void getCreditCardDetails() {
        // Without a card id no request is made and the name, image and introduction stay empty.
        if (mCardId == -1) {
            Log.e(TAG, "卡id为-1");
        } else {
            HashMap<String, String> mHttpParams = new HashMap<>();
            mHttpParams.put("id", "" + mCardId);
            // Only this request drives the loading indicator, shown in onStart and dismissed in
            // onFinish, which runs after success or error.
            loadData("POST", ConstantValue.CREDIT_CARD_BASE_INFO_URL, CacheMode.FIRST_CACHE_THEN_REQUEST, mHttpParams, new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    LazyCardEntityResponse.CreditCardDetailsRequest mRequest =
                            GsonUtils.json2bean(response.body(), LazyCardEntityResponse.CreditCardDetailsRequest.class);

                    // Every failure path hides only the introduction section; the name, image and
                    // condition views keep whatever they already held.
                    if (mRequest != null) {
                        if (mRequest.code == 1) {
                            // Code 1 alone is not enough: response and cont must both be present
                            // before the details are stored.
                            if (mRequest.response != null && mRequest.response.cont != null) {
                                mCreditCardDetails = mRequest.response.cont;
                                setCreditCardBaseInfo();
                                // Empty condition text hides the whole condition block; otherwise
                                // the text is parsed as HTML, so tags in it render as formatting.
                                if (StringUtils.isEmpty(mCreditCardDetails.applycondition)) {
                                    mConditionLayout.setVisibility(View.GONE);
                                } else {
                                    mConditionContent.setText(Html.fromHtml(mCreditCardDetails.applycondition));
                                }

                                // Clearing first keeps the list at one element even if success is
                                // delivered more than once.
                                mIntroduceDataList.clear();
                                mIntroduceDataList.add(mCreditCardDetails);
                                if (mIntroduceAdapter != null) {
                                    mIntroduceAdapter.updateListData(true);
                                }
                            } else {
                                mIntroduceLayout.setVisibility(View.GONE);
                                UIUtils.responseDataFail();
                            }
                        } else {
                            mIntroduceLayout.setVisibility(View.GONE);
                            // A non-1 code is looked up through MsgCodes and shown as a tip along
                            // with the code.
                            MsgCodes.showTips(context, MsgCodes.getVal(mRequest.code), mRequest.code);
                        }
                    } else {
                        mIntroduceLayout.setVisibility(View.GONE);
                        UIUtils.responseDataFail();
                    }
                }

                @Override
                public void onStart(Request<String, ? extends Request> request) {
                    super.onStart(request);
                    showLoading(UIUtils.getString(R.string.progressing));
                }

                @Override
                public void onError(Response<String> response) {
                    super.onError(response);
                    // Network or parse errors go to the shared failure handler; no section is
                    // hidden on this path.
                    UIUtils.handleFailure(context, response);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    dismissLoading();
                }
            });
        }

    }

    /* 设置信用卡图片，名称信息 */
    private void setCreditCardBaseInfo() {
        // Name and image come only from the stored details, so this does nothing if they were
        // never loaded.
        if (mCreditCardDetails != null) {
            mCardName.setText(mCreditCardDetails.name);
            if (StringUtils.isEmpty(mCreditCardDetails.img)) {
                // With no image path the default drawable is used without any network load.
                mCardImg.setBackgroundResource(R.drawable.card_default);
            } else {
                // The relative image path is appended to BASE_URL and decoded at a fixed 330 by
                // 208 pixels, with corners rounded by the kaka_3_dip dimension and zero margin;
                // card_default serves as both placeholder and error image.
                requestManager.load(ConstantValue.BASE_URL + mCreditCardDetails.img)
                        .bitmapTransform(new RoundedCornersTransformation(Glide.get(context).getBitmapPool(), (int) context.getResources().getDimension(R.dimen.kaka_3_dip), 0))
                        .error(R.drawable.card_default)
                        .placeholder(R.drawable.card_default)
                        .override(330, 208).into(mCardImg);
            }
        }
    }

    /* 获取卡片简介集合 */
    private void getBrightDataList() {
        Map<String, String> mParams = new HashMap<>();
        mParams.put("cid", "" + mCardId);
        // type carddetail names this screen to the highlights endpoint; unlike the other requests
        // this one is never served from cache.
        mParams.put("type", "carddetail");

        loadData("POST", ConstantValue.CARD_INTRODUCE_URL, CacheMode.NO_CACHE, mParams, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                LazyCardEntityResponse.CardIntroduceRequest mRequest =
                        GsonUtils.json2bean(response.body(), LazyCardEntityResponse.CardIntroduceRequest.class);

                if (mRequest != null) {
                    if (mRequest.code == 1) {
                        // Any empty or failed outcome hides the highlight list view itself rather
                        // than a surrounding layout.
                        if (mRequest.response != null && mRequest.response.list != null && mRequest.response.list.size() > 0) {
                            mBrightDataList.clear();
                            mBrightDataList.addAll(mRequest.response.list);

                            if (mBrightAdapter != null) {
                                // This list uses notifyDataSetChanged, while the other adapters
                                // are refreshed through updateListData.
                                mBrightAdapter.notifyDataSetChanged();
                            }
                        } else {
                            mBrightListView.setVisibility(View.GONE);
                        }
                    } else {
                        mBrightListView.setVisibility(View.GONE);
                        MsgCodes.showTips(context, MsgCodes.getVal(mRequest.code), mRequest.code);
                    }
                } else {
                    mBrightListView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                UIUtils.handleFailure(context, response);
            }
        });

    }

    /* 获取卡片积分介绍 */
    private void getIntegrationDetails() {
        HashMap<String, String> mParams = new HashMap<>();
        mParams.put("cid", "" + mCardId);

        // Same cache mode as the details and rights requests; the raw entries are kept and grouped
        // before anything is shown.
        loadData("POST", ConstantValue.INTEGRALINFO_URL, CacheMode.FIRST_CACHE_THEN_REQUEST, mParams, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                LazyCardEntityResponse.Integral mRequest =
                        GsonUtils.json2bean(response.body(), LazyCardEntityResponse.Integral.class);

                if (mRequest != null) {
                    if (mRequest.code == 1) {
                        if (mRequest.response != null && mRequest.response.list != null && mRequest.response.list.size() > 0) {
                            mIntegrationDataList.clear();
                            mIntegrationDataList.addAll(mRequest.response.list);
                            // Grouping runs right after the raw list is replaced, so the shown
                            // groups always come from the latest non-empty payload.
                            getIntegralItemList();
                        } else {
                            mIntegrationLayout.setVisibility(View.GONE);
                        }
                    } else {
                        mIntegrationLayout.setVisibility(View.GONE);
                        MsgCodes.showTips(context, MsgCodes.getVal(mRequest.code), mRequest.code);
                    }
                } else {
                    mIntegrationLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    /* 获取积分项目集合 */
    private void getIntegralItemList() {
        // Nothing to group: the item list and adapter are left untouched.
        if (mIntegrationDataList == null || mIntegrationDataList.size() == 0) {
            return;
        }

        // Works on a copy so the raw list keeps every entry for the description pass below.
        List<LazyCardEntityResponse.IntegralInfo> mTypeList = new ArrayList<>();
        mTypeList.addAll(mIntegrationDataList);

        // 过滤名称
        for (int t = 0; t < mTypeList.size() - 1; t++) {
            // Removes later entries whose type name equals an earlier one, scanning z downward so
            // a removal never shifts an index still to be visited; entries with a null type name
            // are never removed. For types A, B, A, C, B the copy becomes A, B, C.
            for (int z = mTypeList.size() - 1; z > t; z--) {
                String typeName = getIntegralTypeName(mTypeList.get(t));
                if (typeName != null && typeName.equals(getIntegralTypeName(mTypeList.get(z)))) {
                    mTypeList.remove(z);
                }
            }
        }

        mIntegrationItemList.clear();

        LazyCardEntityResponse mResponse = new LazyCardEntityResponse();
        // Each distinct named type becomes one item holding every raw description with that name,
        // in original order: with the list above, A gets the first and third descriptions, B the
        // second and fifth, C the fourth. Types with a null or empty name produce no item.
        for (LazyCardEntityResponse.IntegralInfo integralInfo : mTypeList) {
            // IntegralItemDetails is an inner class, so it must be created through an outer
            // LazyCardEntityResponse instance.
            LazyCardEntityResponse.IntegralItemDetails mItemDetails = mResponse.new IntegralItemDetails();
            List<String> mItemSubList = new ArrayList<>();
            if (integralInfo.integralType != null && !StringUtils.isEmpty(integralInfo.integralType.name)) {
                String name = integralInfo.integralType.name;
                for (LazyCardEntityResponse.IntegralInfo mInfo : mIntegrationDataList) {
                    if (name.equals(getIntegralTypeName(mInfo))) {
                        mItemSubList.add(mInfo.description);
                    }
                }

                mItemDetails.name = name;
                mItemDetails.list = mItemSubList;
                mIntegrationItemList.add(mItemDetails);
            }
        }

        if (mIntegrationAdapter != null) {
            // Refreshed as expanded even if the user had collapsed the section, since the flag
            // passed is always true here.
            mIntegrationAdapter.updateListData(true);
        }
    }

    /**
     * Null-safe name lookup shared by the duplicate filter and the grouping, so entries without a
     * type compare as null instead of throwing.
     */
    private String getIntegralTypeName(LazyCardEntityResponse.IntegralInfo info) {
        return info.integralType == null ? null : info.integralType.name;
    }

    /* 获取权益 */
    private void getEquityDetails() {
        HashMap<String, String> mParams = new HashMap<>();
        mParams.put("cid", "" + mCardId);

        loadData("POST", ConstantValue.CARD_EQUITY_LIST_URL, CacheMode.FIRST_CACHE_THEN_REQUEST, mParams, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                LazyCardEntityResponse.CreditCardEquityRequest mRequest =
                        GsonUtils.json2bean(response.body(), LazyCardEntityResponse.CreditCardEquityRequest.class);

                if (mRequest != null) {
                    if (mRequest.code == 1) {
                        // Empty list, non-1 code or unparseable body each hide the whole rights
                        // section.
                        if (mRequest.response != null && mRequest.response.list != null && mRequest.response.list.size() > 0) {
                            mEquityDataList.clear();
                            mEquityDataList.addAll(mRequest.response.list);
                            if (mRightsAdapter != null) {
                                // Passing true shows the fresh rows in the expanded form the
                                // section starts in.
                                mRightsAdapter.updateListData(true);
                            }
                        } else {
                            mRightLayout.setVisibility(View.GONE);
                        }
                    } else {
                        mRightLayout.setVisibility(View.GONE);
                        MsgCodes.showTips(context, MsgCodes.getVal(mRequest.code), mRequest.code);
                    }
                } else {
                    mRightLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    /* 在线办卡 */
    private void applyCardOnLine() {
        // Requires loaded details with a bank, since every dialog and page below reads the bank's
        // name or urls; otherwise nothing is shown.
        if (mCreditCardDetails == null || mCreditCardDetails.bank == null) {
            return;
        }

        // applyonline 0 shows a not-supported sheet, adding an option to open the bank's url only
        // when that url is set; values other than 0 and 1 reach neither branch and nothing
        // happens.
        if (mCreditCardDetails.applyonline == 0) {    // 不能在线办卡
            if (!StringUtils.isEmpty(mCreditCardDetails.bank.url)) {
                new AlertView("温馨提示：", "该信用卡不支持在线办卡",
                        null, new String[]{"申请此行其他卡片",
                        "取消"}, null,
                        context, AlertView.Style.ActionSheet, new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position) {
                        if (position == 0) {
                            // Every web launch in this method passes the bank name as title and
                            // exactly one url as the url extra to CommentWebActivity.
                            Intent intent = new Intent(context, CommentWebActivity.class);
                            intent.putExtra("title", mCreditCardDetails.bank.name);
                            intent.putExtra("url", mCreditCardDetails.bank.url);
                            context.startActivity(intent);
                        }
                    }
                }).show();
            } else {
                new AlertView("温馨提示：", "该信用卡不支持在线办卡",
                        null, new String[]{"取消"}, null,
                        context, AlertView.Style.ActionSheet, new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position) {
                        if (position == 0) {
                        }
                    }
                }).show();
            }

        } else if (mCreditCardDetails.applyonline == 1) {    // 可以在线办卡
            // With both card urls set, the user is asked whether they already hold a card from
            // this bank: the first option opens applyurls, the second applyurl, and cancel does
            // nothing. With only one of them set, that one opens directly without asking.
            if (!StringUtils.isEmpty(mCreditCardDetails.applyurl)
                    && !StringUtils.isEmpty(mCreditCardDetails.applyurls)) {
                new AlertView("温馨提示：",
                        "您目前持有" + mCreditCardDetails.bank.name + "的银行卡吗？",
                        null, new String[]{"已经持有",
                        "尚未持有",
                        "取消"}, null,
                        context, AlertView.Style.ActionSheet, new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position) {
                        if (position == 0) {
                            Intent intent = new Intent(context, CommentWebActivity.class);
                            intent.putExtra("title", mCreditCardDetails.bank.name);
                            intent.putExtra("url", mCreditCardDetails.applyurls);
                            context.startActivity(intent);
                        } else if (position == 1) {
                            Intent intent = new Intent(context, CommentWebActivity.class);
                            intent.putExtra("title", mCreditCardDetails.bank.name);
                            intent.putExtra("url", mCreditCardDetails.applyurl);
                            context.startActivity(intent);
                        }
                    }
                }).show();
            } else if (StringUtils.isEmpty(mCreditCardDetails.applyurl)
                    && !StringUtils.isEmpty(mCreditCardDetails.applyurls)) {
                Intent intent = new Intent(context, CommentWebActivity.class);
                intent.putExtra("title", mCreditCardDetails.bank.name);
                intent.putExtra("url", mCreditCardDetails.applyurls);
                context.startActivity(intent);
            } else if (!StringUtils.isEmpty(mCreditCardDetails.applyurl)
                    && StringUtils.isEmpty(mCreditCardDetails.applyurls)) {
                Intent intent = new Intent(context, CommentWebActivity.class);
                intent.putExtra("title", mCreditCardDetails.bank.name);
                intent.putExtra("url", mCreditCardDetails.applyurl);
                context.startActivity(intent);
            } else if (StringUtils.isEmpty(mCreditCardDetails.applyurl)
                    && StringUtils.isEmpty(mCreditCardDetails.applyurls)) {
                // With neither card url, the bank's url and urls are tried in the same pattern:
                // one set opens directly, neither shows the not-supported sheet, and both ask the
                // holding question with urls for the first option and url for the second.
                if (StringUtils.isEmpty(mCreditCardDetails.bank.url) && !StringUtils.isEmpty(mCreditCardDetails.bank.urls)) {
                    Intent intent = new Intent(context, CommentWebActivity.class);
                    intent.putExtra("title", mCreditCardDetails.bank.name);
                    intent.putExtra("url", mCreditCardDetails.bank.urls);
                    context.startActivity(intent);
                } else if (!StringUtils.isEmpty(mCreditCardDetails.bank.url) && StringUtils.isEmpty(mCreditCardDetails.bank.urls)) {
                    Intent intent = new Intent(context, CommentWebActivity.class);
                    intent.putExtra("title", mCreditCardDetails.bank.name);
                    intent.putExtra("url", mCreditCardDetails.bank.url);
                    context.startActivity(intent);
                } else if (StringUtils.isEmpty(mCreditCardDetails.bank.url) && StringUtils.isEmpty(mCreditCardDetails.bank.urls)) {
                    new AlertView("温馨提示：", "该信用卡不支持在线办卡",
                            null, new String[]{"取消"}, null,
                            context, AlertView.Style.ActionSheet, new OnItemClickListener() {
                        @Override
                        public void onItemClick(Object o, int position) {
                            if (position == 0) {
                            }
                        }
                    }).show();
                } else if (!StringUtils.isEmpty(mCreditCardDetails.bank.url) && !StringUtils.isEmpty(mCreditCardDetails.bank.urls)) {
                    new AlertView("温馨提示：",
                            "您目前持有" + mCreditCardDetails.bank.name + "的银行卡吗？",
                            null, new String[]{"已经持有",
                            "尚未持有",
                            "取消"}, null,
                            context, AlertView.Style.ActionSheet, new OnItemClickListener() {
                        @Override
                        public void onItemClick(Object o, int position) {
                            if (position == 0) {
                                Intent intent = new Intent(context, CommentWebActivity.class);
                                intent.putExtra("title", mCreditCardDetails.bank.name);
                                intent.putExtra("url", mCreditCardDetails.bank.urls);
                                context.startActivity(intent);
                            } else if (position == 1) {
                                Intent intent = new Intent(context, CommentWebActivity.class);
                                intent.putExtra("title", mCreditCardDetails.bank.name);
                                intent.putExtra("url", mCreditCardDetails.bank.url);
                                context.startActivity(intent);
                            }
                        }
                    }).show();
                }
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // Positions outside the data list are ignored, so a stale or extra row cannot index past
        // the end.
        if (position < mBrightDataList.size()) {
            final LazyCardEntityResponse.CardIntroduceDetails introduceDetails = mBrightDataList.get(position);

            Intent mIntent = new Intent();
            // Only first_brush_gift and customservice rows act; the other recognised types and any
            // unknown type do nothing.
            if ("reward".equals(introduceDetails.type)) {   // 刷卡有礼
            } else if ("first_brush_gift".equals(introduceDetails.type)) {    // 开卡礼
                // Opens the gift screen for this card, passing the id as an int extra cid.
                mIntent.setClass(this, DecOpenCardGiftActivity.class);
                mIntent.putExtra("cid", mCardId);
                startActivity(mIntent);
            } else if ("card_equity".equals(introduceDetails.type)) {     // 权益
            } else if ("card_yearfee".equals(introduceDetails.type)) {    // 年费
            } else if ("customservice".equals(introduceDetails.type)) {   // 客服电话
                // Logs the customer service tap with phone, time and device id before the dialog
                // opens, whether or not the user then calls.
                HashMap<String, String> map = new HashMap<String, String>();
                if (!StringUtils.isEmpty(UIUtils.getUserToken(this))) {
                    map.put("点击用户", "" + FileUtil.getUserInfo(this).phone);
                }
                map.put("点击时间", DateUtils.getStringDate());
                System.out.print("当前时间：" + DateUtils.getStringDate());
                map.put("设备ID", PhoneUtils.getDeviceID(YHMApplication.getInstance()));
                MobclickAgent.onEvent(this, "kakefu", map);
                System.out.println("客服电话：");

                // The number shown and dialled comes from the row's worth field; button 0 is
                // cancel and does nothing, button 1 tries to call.
                new AlertView(UIUtils.getString(R.string.tip),
                        "拨打客服热线：" + introduceDetails.worth,
                        null, new String[]{UIUtils.getString(R.string.cancel),
                        UIUtils.getString(R.string.call)}, null,
                        context, AlertView.Style.Alert, new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position) {
                        if (position == 0) {

                        } else if (position == 1) {
                            // An empty number makes the call button do nothing.
                            if (!StringUtils.isEmpty(introduceDetails.worth)) {
                                // 直接拨号
                                if (ContextCompat.checkSelfPermission(CreditCardDetailsActivity.this.context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                    ActivityCompat.requestPermissions(CreditCardDetailsActivity.this.context, new String[]{Manifest.permission.CALL_PHONE}, GlobalParams.MY_PERMISSIONS_REQUEST_CALL_PHONE);
                                } else {
                                    Intent mIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + introduceDetails.worth));
                                    startActivity(mIntent);
                                    Log.e(TAG, "调用打电话成功");
                                }
                            }
                        }
                    }
                }).show();
            }
        }
    }
}
