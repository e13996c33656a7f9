/*
 * Full-screen popup with two switches, one for rewards on the user's bound cards and one for day
 * rewards. Their values are stored separately for the "附近" tab and for any other reward tab. On
 * creation it reads the saved tab name and that tab's switch values. It also fetches the
 * bound-card bank ids when a token exists and registers a receiver that closes the popup on a
 * dismiss broadcast. Confirm writes the switches back to the tab's preference keys and broadcasts
 * a refresh action, while cancel closes without saving. The top layout opens the senior filter
 * screen with the same tab name.
 */
package com.belmelor.axy.ui.activity.rewardfliter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belmelor.axy.R;
import com.belmelor.axy.bean.LazyCardEntityResponse;
import com.belmelor.axy.common.ConstantValue;
import com.belmelor.axy.common.GlobalParams;
import com.belmelor.axy.utils.GsonUtils;
import com.belmelor.axy.utils.MsgCodes;
import com.belmelor.axy.utils.SharedPreferencesUtils;
import com.belmelor.axy.utils.SignUtils;
import com.belmelor.axy.utils.StringUtils;
import com.belmelor.axy.utils.ToastUtil;
import com.belmelor.axy.utils.UIUtils;
import com.belmelor.axy.view.SwitchView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.HashMap;

/**
 * 优惠页面基础过滤器界面
 */

public class RewardBasicFilterPopWindow extends PopupWindow implements View.OnClickListener,
        SwitchView.OnStateChangedListener {
    private static final String TAG = RewardBasicFilterPopWindow.class.getSimpleName();
    private Context mContext;
    private View mPopView;
    private LinearLayout mFilterLayout;
    private TextView mCancelView;
    private TextView mConfirmView;
    private RelativeLayout mTopLayout;
    private LinearLayout mFilterTitleLayout;
    private SwitchView mCardSwitch;
    private SwitchView mDaySwitch;
    private RelativeLayout mCardRewardLayout;
    private RelativeLayout mDayRewardLayout;
    /**
     * In-memory switch values. They start from preferences and are saved only on confirm, so
     * cancelling discards any change.
     */
    private boolean mCardSwitchIsOn = false;
    private boolean mDaySwitchIsOn = false;

    private String mRewardTabName; //当前选中优惠tab名称

    /**
     * Filled by the response to getUserBindCardBankList. Until that response arrives it stays
     * null, and the card switch refuses to turn on.
     */
    private String mBindCardBankIds; //已经绑定的信用卡ID

    /**
     * Registered in the constructor; the cancel, confirm and broadcast paths each unregister it
     * before dismissing.
     */
    private BroadcastReceiver mPopBroadcastReceiver; //广播接收者

    public RewardBasicFilterPopWindow (Context context) {
        super(context);
        this.mContext = context;

        // The bound-card request runs only for a logged-in user; otherwise mBindCardBankIds stays
        // null.
        if (!StringUtils.isEmpty(UIUtils.getUserToken(mContext))) {
            // 获取用户绑定的信用卡列表
            getUserBindCardBankList();
        }

        // The view must be inflated before initPopView, which sets it as content and looks up
        // every child view in it.
        mPopView = View.inflate(mContext, R.layout.reward_basic_filter_layout, null);
        initPopView();
        initBroadcastReceiver();
    }

    private void initPopView() {
        setContentView(mPopView);
        setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
        // Gives the full-screen popup a translucent dark background behind its content.
        setBackgroundDrawable(new ColorDrawable(0x44000000));
        // 获取当前保存的优惠tab
        mRewardTabName = SharedPreferencesUtils.getString(mContext, GlobalParams.REWARD_TAB_NAME,"");
        // 获取保存的开关状态
        if (!StringUtils.isEmpty(mRewardTabName)) {
            // The tab name picks the pair of preference keys: "附近" maps to the NEAR_SHOP keys, and
            // any other non-empty name maps to the NEAR_REWARD keys.
            if ("附近".equals(mRewardTabName)) {
                mCardSwitchIsOn = SharedPreferencesUtils. getboolean(mContext, GlobalParams.NEAR_SHOP_CARD_SWITCH, false);
                mDaySwitchIsOn = SharedPreferencesUtils. getboolean(mContext, GlobalParams.NEAR_SHOP_DAY_SWITCH, false);
            } else {
                mCardSwitchIsOn = SharedPreferencesUtils. getboolean(mContext, GlobalParams.NEAR_REWARD_CARD_SWITCH, false);
                mDaySwitchIsOn = SharedPreferencesUtils. getboolean(mContext, GlobalParams.NEAR_REWARD_DAY_SWITCH, false);
            }
        } else {
            // With no saved tab both switches stay off, and confirm will later refuse to save.
            Log.e(TAG, "保存的优惠tab为空");
        }
        // The root and the inner layouts all route clicks to onClick. Ids with no case there do
        // nothing, so taps on the title, card, day and filter layouts are absorbed.
        mPopView.setOnClickListener(this);
        mCancelView = (TextView) mPopView.findViewById(R.id.filterCancel);
        mCancelView.setOnClickListener(this);
        mConfirmView = (TextView) mPopView.findViewById(R.id.filterConfirm);
        mConfirmView.setOnClickListener(this);
        mCardSwitch = (SwitchView) mPopView.findViewById(R.id.myCardRewardSwitch);
        mCardSwitch.setOnStateChangedListener(this);
        // Only a saved true is applied; a false value leaves the switch as inflated.
        if (mCardSwitchIsOn) {
            mCardSwitch.setState(true);
        }
        mDaySwitch = (SwitchView) mPopView.findViewById(R.id.dayRewardSwitch);
        mDaySwitch.setOnStateChangedListener(this);
        if (mDaySwitchIsOn) {
            mDaySwitch.setState(true);
        }

        mTopLayout = (RelativeLayout) mPopView.findViewById(R.id.topFilterLayout);
        mTopLayout.setOnClickListener(this);
        mFilterTitleLayout = (LinearLayout) mPopView.findViewById(R.id.titleLayout);
        mFilterTitleLayout.setOnClickListener(this);
        mCardRewardLayout = (RelativeLayout) mPopView.findViewById(R.id.myCardLayout);
        mCardRewardLayout.setOnClickListener(this);
        mDayRewardLayout = (RelativeLayout) mPopView.findViewById(R.id.myDayLayout);
        mDayRewardLayout.setOnClickListener(this);
        mFilterLayout = (LinearLayout) mPopView.findViewById(R.id.filterLayout);
        mFilterLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The basicLayout view and the cancel button share one path: unregister the receiver,
            // then dismiss, without saving the switches.
            case R.id.basicLayout: // 透明背景
            case R.id.filterCancel:
                //解除广播绑定
                if(null != mPopBroadcastReceiver) {
                    mContext.unregisterReceiver(mPopBroadcastReceiver);
                }
                dismiss();
                break;
            case R.id.filterConfirm:
                // 保存开关状态
                if (!StringUtils.isEmpty(mRewardTabName)) {
                    // Example: on the "附近" tab with card on and day off, NEAR_SHOP_CARD_SWITCH
                    // becomes true, NEAR_SHOP_DAY_SWITCH becomes false, and
                    // near_shop_filter_action is broadcast.
                    if ("附近".equals(mRewardTabName)) {
                        SharedPreferencesUtils.saveboolean(mContext, GlobalParams.NEAR_SHOP_CARD_SWITCH, mCardSwitchIsOn);
                        SharedPreferencesUtils.saveboolean(mContext, GlobalParams.NEAR_SHOP_DAY_SWITCH, mDaySwitchIsOn);
                        // 发送广播，通知界面刷新数据
                        Intent mIntent = new Intent("near_shop_filter_action");
                        mContext.sendBroadcast(mIntent);
                    } else {
                        SharedPreferencesUtils.saveboolean(mContext, GlobalParams.NEAR_REWARD_CARD_SWITCH, mCardSwitchIsOn);
                        SharedPreferencesUtils.saveboolean(mContext, GlobalParams.NEAR_REWARD_DAY_SWITCH, mDaySwitchIsOn);
                        // 发送广播，通知界面刷新数据
                        Intent mIntent = new Intent("reward_filter_action");
                        mContext.sendBroadcast(mIntent);
                    }
                    if(null != mPopBroadcastReceiver) {
                        mContext.unregisterReceiver(mPopBroadcastReceiver);
                    }
                    dismiss();
                } else {
                    // Without a tab name nothing is saved and the popup stays open.
                    Log.e(TAG, "保存的优惠tab为空");
                }

                break;
            case R.id.topFilterLayout:
                // The popup stays open while the senior filter screen starts; a later
                // dismiss_popwindow_action broadcast can close it.
                Intent mIntent = new Intent(mContext, RewardSeniorFilterActivity.class);
                mIntent.putExtra(GlobalParams.REWARD_TAB_NAME, mRewardTabName);
                mContext.startActivity(mIntent);
                break;
        }
    }

    @Override
    public void toggleToOn(View view) {
        switch (view.getId()) {
            case R.id.myCardRewardSwitch:
                // Turning the card switch on is refused in two cases, each of which resets the
                // switch and the flag and shows a toast: no login token, or no bound bank ids yet.
                if (StringUtils.isEmpty(UIUtils.getUserToken(mContext))) { // 未登录状态
                    mCardSwitch.setState(false);
                    mCardSwitchIsOn = false;
                    ToastUtil.show(UIUtils.getString(R.string.no_login));
                } else {
                    if (StringUtils.isEmpty(mBindCardBankIds)) {
                        mCardSwitch.setState(false);
                        mCardSwitchIsOn = false;
                        ToastUtil.show("您还未绑定信用卡");
                    } else {
                        // The flag and the switch view are set together so the saved value matches
                        // what is shown.
                        mCardSwitchIsOn = true;
                        mCardSwitch.setState(true);
                    }
                }

                break;
            case R.id.dayRewardSwitch:
                // The day switch has no checks and turns on directly.
                mDaySwitchIsOn = true;
                mDaySwitch.setState(true);
                break;
        }
    }

    @Override
    public void toggleToOff(View view) {
        switch (view.getId()) {
            case R.id.myCardRewardSwitch:
                // Either switch turns off without checks.
                mCardSwitchIsOn = false;
                mCardSwitch.setState(false);
                break;
            case R.id.dayRewardSwitch:
                mDaySwitchIsOn = false;
                mDaySwitch.setState(false);
                break;
        }
    }

    /**
     * 获取用户信用卡绑定列表
     */
    private void getUserBindCardBankList() {
        // sign is computed from the map as it stands, holding only token and noncestr, so it has
        // to be put in after them.
        HashMap<String, String> mapParams = new HashMap<>();
        mapParams.put("token", UIUtils.getUserToken(mContext));
        mapParams.put("noncestr", SignUtils.getRandom());
        mapParams.put("sign", SignUtils.getSign(mapParams));
        // Tagged with this popup. Until the response arrives, the card switch treats the user as
        // having no bound cards.
        OkGo.<String>post(ConstantValue.GETCONFIG_URL).tag(this)
                .params(mapParams)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        LazyCardEntityResponse.UserConfRequest mRequest = GsonUtils.json2bean(response.body(), LazyCardEntityResponse.UserConfRequest.class);
                        if (null != mRequest) {
                            if (mRequest.code == 1) {
                                // Success needs code 1 and a non-null response.cont. The bank-id
                                // string is kept for toggleToOn and also saved under
                                // BIND_CARD_BANK_IDS.
                                if (null != mRequest.response && null != mRequest.response.cont) {
                                    LazyCardEntityResponse.UserConfDetails mUserConfDetails = mRequest.response.cont;
                                    mBindCardBankIds = mUserConfDetails.bindbids;
                                    SharedPreferencesUtils.saveString(mContext, GlobalParams.BIND_CARD_BANK_IDS, mBindCardBankIds);
                                } else {
                                    UIUtils.responseDataFail();
                                }
                            } else {
                                // Other codes are shown through MsgCodes with the text mapped to
                                // that code.
                                MsgCodes.showTips(mContext, MsgCodes.getVal(mRequest.code), mRequest.code);
                            }
                        } else {
                            UIUtils.responseDataFail();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        UIUtils.handleFailure(mContext, response);
                    }
                });
    }

    /**
     * 注册广播
     */
    private void initBroadcastReceiver() {
        mPopBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // While the popup is hidden a matching broadcast does nothing, so the receiver
                // stays registered.
                if("dismiss_popwindow_action".equals(intent.getAction()) && isShowing()) {
                    if (null != mPopBroadcastReceiver) {
                        mContext.unregisterReceiver(mPopBroadcastReceiver);
                    }
                    if (isShowing()) {
                        dismiss();
                    }
                    Log.e(TAG,"关闭快速筛选界面");
                }
            }
        };
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction("dismiss_popwindow_action");
        // Registered on mContext, so every unregister call must use that same context.
        mContext.registerReceiver(mPopBroadcastReceiver, mFilter);
    }
}
