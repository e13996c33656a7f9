/*
 * Shows a screen listing five verification steps, each row with a status label and an icon, and
 * sends a tap on a row to that step's screen. Every onResume posts a status check. On a success
 * code the returned details are stored in userInfoDetails, the token is saved to preferences and
 * to the user-info file, and showAuthStaus repaints all five rows. onViewClicked reads the same
 * userInfoDetails, so taps do nothing until the first successful response arrives. The steps
 * unlock in a chain: identity, basic info, operator, zhima, shop, and each step needs the previous
 * flag to equal exactly 1.
 */
package com.belmelor.axy.ui.activity.newauth;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belmelor.axy.R;
import com.belmelor.axy.bean.LazyCardEntityResponse;
import com.belmelor.axy.common.ConstantValue;
import com.belmelor.axy.ui.activity.BaseActivity;
import com.belmelor.axy.utils.FileUtil;
import com.belmelor.axy.utils.GsonUtils;
import com.belmelor.axy.utils.Jump;
import com.belmelor.axy.utils.MsgCodes;
import com.belmelor.axy.utils.SharedPreferencesUtils;
import com.belmelor.axy.utils.ToastUtil;
import com.belmelor.axy.utils.UIUtils;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * 文件描述：我的认证
 */
public class AuthInfoStartActivity extends BaseActivity
{
    /**
     * Weak handle to the most recent instance, set in initData, so other code can reach it through
     * getAuthInfoStartClass without keeping a finished activity in memory.
     */
    private static WeakReference<AuthInfoStartActivity> sRef;

    @BindView(R.id.authUserRL)
    RelativeLayout authUserRl;//实名信息认证
    @BindView(R.id.basicInformationRL)
    RelativeLayout basicInformationRL;//基本信息认证
    @BindView(R.id.yunyingshangRL)
    RelativeLayout yunyingshangRL;//运营商认证
    @BindView(R.id.zhimafenRL)
    RelativeLayout zhimafenRL;//芝麻信用信息
    @BindView(R.id.dianshangRL)
    RelativeLayout dianshangRL;//电商信息
    @BindView(R.id.auth_user_tv)
    TextView auth_user_tv;
    @BindView(R.id.basic_info_tv)
    TextView basic_info_tv;
    @BindView(R.id.auth_yunying_tv)
    TextView auth_yunying_tv;
    @BindView(R.id.auth_zhima_tv)
    TextView auth_zhima_tv;
    @BindView(R.id.auth_dianshang_tv)
    TextView auth_dianshang_tv;
    @BindView(R.id.auth_user_iv)
    ImageView auth_user_iv;
    @BindView(R.id.basic_info_iv)
    ImageView basic_info_iv;
    @BindView(R.id.auth_yunying_iv)
    ImageView auth_yunying_iv;
    @BindView(R.id.auth_zhima_iv)
    ImageView auth_zhima_iv;
    @BindView(R.id.auth_dianshang_iv)
    ImageView auth_dianshang_iv;
    /**
     * Last details parsed by checkUserInfo. It stays null until the first success code, and the
     * click handler ignores taps while it or its userAuthInfoVo is null.
     */
    private LazyCardEntityResponse.UserInfoDetails userInfoDetails;


    /**
     * Returns null before any instance has run initData and after the referenced activity has been
     * garbage collected, so callers must check the result.
     */
    public static AuthInfoStartActivity getAuthInfoStartClass()
    {
        return sRef != null ? sRef.get() : null;
    }

    @Override
    protected int getLayoutResId()
    {
        return R.layout.activity_auth_info_start;
    }

    @Override
    protected void initView(Bundle savedInstanceState)
    {
        // Binding has to run before any view field is used, because showAuthStaus and
        // onViewClicked both rely on the fields it fills.
        ButterKnife.bind(this);
        this.setVisibilityForNavButton(ButtonType.LEFT, true);
        this.setVisibilityForNavButton(ButtonType.RIGHT, false);
        this.setVisibilityForNavButton(ButtonType.SECONDARY, false);
        this.setImageForNavButton(ButtonType.LEFT, R.drawable.back_arrow_black);
        this.setTitleBarBackground(R.color.white);
        // ARGB int with alpha 0xff and RGB 000000, which gives opaque black title text.
        this.setTitleColorForNavbar(0xff000000);
        this.setTitleForNavbar("我的认证");
    }

    @Override
    protected void initData(Bundle savedInstanceState)
    {
        // Replaces any earlier reference, so getAuthInfoStartClass returns the instance that ran
        // initData last.
        sRef = new WeakReference<>(this);
    }

    @Override
    protected void leftButtonClicked(View v)
    {
        super.leftButtonClicked(v);
        finish();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // The check runs on every resume, not only on create, so the rows refresh when the user
        // comes back from a step screen that may have changed a flag.
        checkUserInfo();
    }

    //用户认证检查
    private void checkUserInfo()
    {
        // The map is empty, so this method adds no fields to the request body.
        HashMap<String, String> params = new HashMap<>();
        loadData("POST", ConstantValue.CHECK_USER_INFO_URL, CacheMode.NO_CACHE, params, new StringCallback()
        {
            @Override
            public void onSuccess(Response<String> response)
            {
                System.out.println("用户信息2："+response.body());
                // A body that cannot be parsed gives a null result here, which is dropped without
                // any message.
                LazyCardEntityResponse.UserInfoRequest mRequest = GsonUtils.json2bean(response.body(), LazyCardEntityResponse.UserInfoRequest.class);
                if (mRequest != null)
                {
                    // Code 1 means success, code 0 is ignored, and any other code is shown through
                    // MsgCodes. For example, code 1 with a null cont leaves the previous
                    // userInfoDetails and the rows unchanged.
                    if (mRequest.code == 1)
                    {
                        if (mRequest.response != null && mRequest.response.cont != null)
                        {
                            userInfoDetails = mRequest.response.cont;
                            // The parsed token is replaced by the value UIUtils returns, so both
                            // the preference and the file store that value and not the server's.
                            userInfoDetails.token = UIUtils.getUserToken(AuthInfoStartActivity.this);
                            SharedPreferencesUtils.saveString(context, "token", userInfoDetails.token);
                            FileUtil.saveUserInfo(context, userInfoDetails);

                            // Repainting comes after the save, so the rows and the stored copy
                            // reflect the same response.
                            showAuthStaus(userInfoDetails);
                        }
                    } else if (mRequest.code != 0)
                    {
                        MsgCodes.showTips(context, MsgCodes.getVal(mRequest.code), mRequest.code);
                    }
                }
            }

            @Override
            public void onError(Response<String> response)
            {
                // Errors go only to the base callback. The rows keep whatever state they showed
                // before.
                super.onError(response);
            }
        });
    }

    /**
     * Any nonzero flag counts as verified; only 0 shows the red unverified text.
     */
    private void showAuthStaus(LazyCardEntityResponse.UserInfoDetails userInfo)
    {
        // If the details or their userAuthInfoVo are null, every row stays as it was. The five
        // blocks below repeat one pattern, each pairing one flag with its icon and label:
        // userIdentity, userBasic, userOperator, userZhima, userShop.
        if (userInfo != null && userInfo.userAuthInfoVo != null)
        {
            if(userInfo.userAuthInfoVo.userIdentity == 0){
                auth_user_iv.setVisibility(View.GONE);
                auth_user_tv.setTextColor(getResources().getColor(R.color.auth_info_red));
                auth_user_tv.setText("未认证");
            }else{
                auth_user_iv.setVisibility(View.VISIBLE);
                auth_user_tv.setTextColor(getResources().getColor(R.color.auth_info_gray));
                auth_user_tv.setText("已认证");
            }

            if(userInfo.userAuthInfoVo.userBasic == 0){
                basic_info_iv.setVisibility(View.GONE);
                basic_info_tv.setTextColor(getResources().getColor(R.color.auth_info_red));
                basic_info_tv.setText("未认证");
            }else{
                basic_info_iv.setVisibility(View.VISIBLE);
                basic_info_tv.setTextColor(getResources().getColor(R.color.auth_info_gray));
                basic_info_tv.setText("已认证");
            }

            if(userInfo.userAuthInfoVo.userOperator == 0){
                auth_yunying_iv.setVisibility(View.GONE);
                auth_yunying_tv.setTextColor(getResources().getColor(R.color.auth_info_red));
                auth_yunying_tv.setText("未认证");
            }else{
                auth_yunying_iv.setVisibility(View.VISIBLE);
                auth_yunying_tv.setTextColor(getResources().getColor(R.color.auth_info_gray));
                auth_yunying_tv.setText("已认证");
            }

            if(userInfo.userAuthInfoVo.userZhima == 0){
                auth_zhima_iv.setVisibility(View.GONE);
                auth_zhima_tv.setTextColor(getResources().getColor(R.color.auth_info_red));
                auth_zhima_tv.setText("未认证");
            }else{
                auth_zhima_iv.setVisibility(View.VISIBLE);
                auth_zhima_tv.setTextColor(getResources().getColor(R.color.auth_info_gray));
                auth_zhima_tv.setText("已认证");
            }

            if(userInfo.userAuthInfoVo.userShop == 0){
                auth_dianshang_iv.setVisibility(View.GONE);
                auth_dianshang_tv.setTextColor(getResources().getColor(R.color.auth_info_red));
                auth_dianshang_tv.setText("未认证");
            }else{
                auth_dianshang_iv.setVisibility(View.VISIBLE);
                auth_dianshang_tv.setTextColor(getResources().getColor(R.color.auth_info_gray));
                auth_dianshang_tv.setText("已认证");
            }
        }
    }

    /**
     * Each row follows one pattern. A missing status does nothing. A nonzero flag for the row
     * shows a "done" toast. A zero flag opens the step and sends a tracking event, but only when
     * the previous step's flag equals 1. In any other case a toast asks the user to verify in
     * order.
     */
    @OnClick({R.id.authUserRL, R.id.basicInformationRL, R.id.yunyingshangRL, R.id.zhimafenRL, R.id.dianshangRL})
    public void onViewClicked(View view)
    {
        switch (view.getId())
        {
            case R.id.authUserRL://实名认证
                if (userInfoDetails != null && userInfoDetails.userAuthInfoVo != null)
                {
                    if (userInfoDetails.userAuthInfoVo.userIdentity == 0)
                    {
                        // Identity has no prerequisite, so a zero flag opens its screen directly.
                        Jump.forward(this, AuthUserInfoActivity.class);
                        UIUtils.utrack(this, "cpxqsfxxrz");
                    } else
                    {
                        ToastUtil.show("身份信息已认证");
                    }
                }
                break;
            case R.id.basicInformationRL://基本信息认证
                if (userInfoDetails != null && userInfoDetails.userAuthInfoVo != null)
                {
                    if (userInfoDetails.userAuthInfoVo.userBasic == 0)
                    {
                        // The check is for exactly 1. For example, userIdentity 2 paints the
                        // identity row as verified, yet tapping the basic row still shows the
                        // "verify in order" toast.
                        if (1 == userInfoDetails.userAuthInfoVo.userIdentity)
                        {
                            Jump.forward(this, AuthBasicInfoAcitvity.class);
                            UIUtils.utrack(this, "cpxqjbxxrz");
                        } else
                        {
                            ToastUtil.show("请依次认证");
                        }
                    } else
                    {
                        ToastUtil.show("基本信息已认证");
                    }
                }
                break;
            case R.id.yunyingshangRL://运营商认证
                if (userInfoDetails != null && userInfoDetails.userAuthInfoVo != null)
                {
                    if (userInfoDetails.userAuthInfoVo.userOperator == 0)
                    {
                        if (1 == userInfoDetails.userAuthInfoVo.userBasic)
                        {
                            Jump.forward(this, AuthYunyingWebActivity.class);
                            UIUtils.utrack(this, "cpxqyysrz");
                        } else
                        {
                            ToastUtil.show("请依次认证");
                        }
                    } else
                    {
                        ToastUtil.show("运营商已认证");
                    }
                }
                break;
            case R.id.zhimafenRL://芝麻
                if (userInfoDetails != null && userInfoDetails.userAuthInfoVo != null)
                {
                    if (userInfoDetails.userAuthInfoVo.userZhima == 0)
                    {
                        if (1 == userInfoDetails.userAuthInfoVo.userOperator)
                        {
                            // The tracking event fires before the extra is read. The screen opens
                            // only if this activity was started with a "where" extra: "home" is
                            // passed on as is, and any other value becomes "detail".
                            UIUtils.utrack(this, "cpxqxyfrz");
                            Intent intent = new Intent(this, AuthZhiMaActivity.class);
                            if (getIntent().getStringExtra("where") != null)
                            {
                                if ("home".equals(getIntent().getStringExtra("where")))
                                {
                                    intent.putExtra("where", "home");
                                    startActivity(intent);
                                } else
                                {
                                    intent.putExtra("where", "detail");
                                    startActivity(intent);
                                }
                            }

                        } else
                        {
                            ToastUtil.show("请依次认证");
                        }
                    } else
                    {
                        ToastUtil.show("信用分已认证");
                    }
                }
                break;
            case R.id.dianshangRL://电商
                if (userInfoDetails != null && userInfoDetails.userAuthInfoVo != null)
                {
                    // Logs the incoming "where" extra, which decides below whether the shop screen
                    // opens and in which mode.
                    Log.i("TAG", "onViewClicked: "+getIntent().getStringExtra("where"));

                    if (userInfoDetails.userAuthInfoVo.userShop == 0)
                    {
                        // The shop step depends on the credit step.
                        if (1 == userInfoDetails.userAuthInfoVo.userZhima)
                        {
                            UIUtils.utrack(this, "cpxqdsrz");
                            Intent intent = new Intent(this, AuthDianShangWebActivity.class);
                            // Forwarding works the same way as on the zhima row: with no "where"
                            // extra nothing opens, even though the event was already tracked.
                            if (getIntent().getStringExtra("where") != null)
                            {
                                if ("home".equals(getIntent().getStringExtra("where")))
                                {
                                    intent.putExtra("where", "home");
                                    startActivity(intent);
                                } else
                                {
                                    intent.putExtra("where", "detail");
                                    startActivity(intent);
                                }
                            }
                        } else
                        {
                            ToastUtil.show("请依次认证");
                        }
                    } else
                    {
                        ToastUtil.show("电商已认证");
                    }
                }
                break;
        }
    }
}
