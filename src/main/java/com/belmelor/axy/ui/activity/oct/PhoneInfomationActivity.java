/*
 * Collects a phone number and carrier service password, checks them locally, then drives a
 * multi-step server verification through a shared dialog and handler. goStep1 posts the
 * credentials and passes the returned task id to goStep2. Each goStep2 result either finishes the
 * screen, opens a progress dialog and polls goStep3 after a server-given delay, or opens an
 * SMS-code dialog whose next button resubmits goStep2. State shared across these asynchronous
 * callbacks is mAuthDialog, which popDialog replaces each time; needCode, set from step 2 and step
 * 3 responses; and mHandler, which advances the dialog's progress bar once a second.
 */
package com.belmelor.axy.ui.activity.oct;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belmelor.axy.R;
import com.belmelor.axy.bean.LazyCardEntityResponse;
import com.belmelor.axy.common.ConstantValue;
import com.belmelor.axy.manager.YHMApplication;
import com.belmelor.axy.ui.activity.BaseActivity;
import com.belmelor.axy.utils.FileUtil;
import com.belmelor.axy.utils.GsonUtils;
import com.belmelor.axy.utils.MsgCodes;
import com.belmelor.axy.utils.PhoneUtils;
import com.belmelor.axy.utils.RegexUtil;
import com.belmelor.axy.utils.StringUtils;
import com.belmelor.axy.utils.UIUtils;
import com.belmelor.axy.view.MyAuthPhoneDialog;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class PhoneInfomationActivity extends BaseActivity {

    private static final String TAG = PhoneInfomationActivity.class.getSimpleName();

    private EditText phoneET, servicePwdET;
    private TextView submitTV, phoneTipsTV;
    private MyAuthPhoneDialog mAuthDialog;
    /**
     * True once a step 2 or step 3 response has asked for an SMS code; goStep2 then adds the code
     * typed into the dialog to its request.
     */
    private boolean needCode = false;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_phone_info_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setVisibilityForNavButton(ButtonType.LEFT, true);
        setVisibilityForNavButton(ButtonType.SEARCH, false);
        setImageForNavButton(ButtonType.LEFT, R.drawable.back_arrow_black);
        submitTV = getViewById(R.id.submitTV);
        phoneTipsTV = getViewById(R.id.phoneTipsTV);
        phoneET = getViewById(R.id.phoneET);
        servicePwdET = getViewById(R.id.servicePwdET);
    }

    @Override
    protected void leftButtonClicked(View v) {
        super.leftButtonClicked(v);
        finish();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setTitleForNavbar("手机运营商认证");
        // tips is a field initializer, so it is already set when initData renders it as HTML.
        phoneTipsTV.setText(Html.fromHtml(tips));
    }

    /**
     * Sends an analytics event carrying the device ID, plus the stored user's phone when a login
     * token exists.
     */
    private void uTrack(String eventName) {
        HashMap<String, String> map = new HashMap<>();
        if (!StringUtils.isEmpty(UIUtils.getUserToken(this))) {
            map.put("点击用户", FileUtil.getUserInfo(this).phone + "");
        }
        map.put("设备ID", PhoneUtils.getDeviceID(YHMApplication.getInstance()));
        MobclickAgent.onEvent(this, eventName, map);
    }

    @Override
    protected void initListener() {
        super.initListener();

        submitTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                uTrack("shoujiyunyingshangyanzheng");
                // Prefixing "" turns each Editable into a String. Fields are checked phone first,
                // then password; the first failure shows a toast and returns, so no request is
                // sent.
                if (StringUtils.isEmpty("" + phoneET.getText()) || !RegexUtil.checkMobile("" + phoneET.getText())) {
                    showToast("手机号码为空或格式不正确");
                    return;
                }

                if (StringUtils.isEmpty("" + servicePwdET.getText())) {
                    showToast("服务密码不能为空");
                    return;
                }
                goStep1();
            }
        });
    }

    /**
     * Runs only with a network. Posts token, phone and password to PHONE_STEP1; code 1 hands
     * response.cont to goStep2 as the task id, any other code is shown through MsgCodes, and an
     * unparsable body is ignored. Without a network it hides both dialog panels and dismisses any
     * open dialog before reporting the error.
     */
    private void goStep1() {
        if (hasNet) {
            Map<String, String> mParams = new HashMap<>();
            mParams.put("token", UIUtils.getUserToken(this));
            mParams.put("user_name", "" + phoneET.getText());
            mParams.put("user_pass", "" + servicePwdET.getText());
            loadData("POST", ConstantValue.PHONE_STEP1, CacheMode.NO_CACHE, mParams, new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    System.out.println("提交结果1：" + response.body());
                    LazyCardEntityResponse.PhoneStep1 mRequest = GsonUtils.json2bean(response.body(), LazyCardEntityResponse.PhoneStep1.class);
                    if (mRequest != null) {
                        if (1 == mRequest.code) {
                            goStep2(mRequest.response.cont);
                        } else {
                            MsgCodes.showTips(context, MsgCodes.getVal(mRequest.code), mRequest.code);
                        }
                    }
                }
            });
        } else {
            if (mAuthDialog != null) {
                mAuthDialog.stepLL1.setVisibility(View.GONE);
                mAuthDialog.stepLL2.setVisibility(View.GONE);
                mAuthDialog.dismiss();
            }
            showNetError();
        }

    }

    /**
     * task_id is final because the callback reuses it for goStep4 and popDialog. The polling
     * branch switches to the taskId returned in the response instead.
     */
    private void goStep2(final String task_id) {
        Map<String, String> mParams = new HashMap<>();
        mParams.put("task_id", task_id);
        mParams.put("token", UIUtils.getUserToken(this));
        // sms_code is sent only when the previous response asked for a code and a dialog exists to
        // read it from.
        if (needCode && mAuthDialog != null) {
            mParams.put("sms_code", mAuthDialog.securityCodeET.getText() + "");
        }
        mParams.put("user_name", "" + phoneET.getText());
        mParams.put("user_pass", "" + servicePwdET.getText());
        loadData("POST", ConstantValue.PHONE_STEP2, CacheMode.NO_CACHE, mParams, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                System.out.println("提交结果2：" + response.body());
                final LazyCardEntityResponse.PhoneStep2 mRequest = GsonUtils.json2bean(response.body(), LazyCardEntityResponse.PhoneStep2.class);
                if (mRequest != null) {
                    // 1 done; 100 crawling, query again after nextRequest seconds; 101 the carrier
                    // sent an SMS code; 102 the code was wrong, a new one is sent.
                    needCode = 101 == mRequest.code || 102 == mRequest.code;
                    if (1 == mRequest.code) {
                        showToast("认证成功");
                        finish();
                    } else if (100 == mRequest.code) {
                        popDialog(mRequest.response.cont.taskId, false, false);
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                goStep3(mRequest.response.cont.taskId);
                            }
                        }, mRequest.response.cont.nextRequest * 1000);
                    } else if (needCode) {
                        if (102 == mRequest.code) {
                            showToast("验证码过期或错误，请重新输入");
                            goStep4(task_id);
                        }
                        popDialog(task_id, true, true);
                    } else {
                        MsgCodes.showTips(context, MsgCodes.getVal(mRequest.code), mRequest.code);
                    }
                }
            }
        });

    }

    /**
     * Polls PHONE_STEP3 for the crawl result. Code 1 queues message 100 so the handler fills the
     * progress bar and closes the dialog, then closes the screen.
     */
    private void goStep3(final String task_id) {
        Map<String, String> mParams = new HashMap<>();
        mParams.put("task_id", task_id);
        mParams.put("user_name", "" + phoneET.getText());
        mParams.put("user_pass",  "" + servicePwdET.getText());
        mParams.put("token", UIUtils.getUserToken(this));
        loadData("POST", ConstantValue.PHONE_STEP3, CacheMode.NO_CACHE, mParams, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                System.out.println("提交结果3：" + response.body());
                final LazyCardEntityResponse.PhoneStep3 mRequest = GsonUtils.json2bean(response.body(), LazyCardEntityResponse.PhoneStep3.class);
                if (mRequest != null) {
                    if (1 == mRequest.code) {
                        mHandler.sendEmptyMessage(100);
                        finish();
                    } else if (100 == mRequest.code) {
                        // Each 100 answer schedules another goStep3 with the same task id. The
                        // poll repeats for as long as the server keeps answering 100.
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                goStep3(task_id);
                            }
                        }, mRequest.response.cont.nextRequest * 1000);
                    } else if (101 == mRequest.code) {
                        needCode = true;
                        popDialog(task_id, true, true);
                    } else {
                        // Any other code stops the ticks, closes the dialog and shows the server's
                        // message.
                        mHandler.removeMessages(WHAT_UPDATE);
                        if (mAuthDialog != null) {
                            mAuthDialog.dismiss();
                        }
                        MsgCodes.showTips(context, MsgCodes.getVal(mRequest.code), mRequest.code);
                    }
                }
            }
        });

    }

    /**
     * Posts task id and token to PHONE_STEP4 after step 2 returns 102. The response is only
     * printed, and nothing waits on it.
     */
    private void goStep4(final String task_id) {
        Map<String, String> mParams = new HashMap<>();
        mParams.put("task_id", task_id);
        mParams.put("token", UIUtils.getUserToken(this));
        loadData("POST", ConstantValue.PHONE_STEP4, CacheMode.NO_CACHE, mParams, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                System.out.println("提交结果4：" + response.body());
            }
        });

    }

    /**
     * Replaces any open dialog with a new non-cancelable one. isOne true shows stepLL1 and stops
     * the progress ticks; false shows stepLL2 and starts ticking after 1 s. isTwo decides whether
     * a non-empty code on next resubmits goStep2; with isTwo false, next only dismisses the
     * dialog. Callers pass (false, false) for polling and (true, true) for code requests.
     */
    private void popDialog(final String task_id, boolean isOne, final boolean isTwo) {
        if (mAuthDialog != null) {
            mAuthDialog.dismiss();
        }
        mAuthDialog = new MyAuthPhoneDialog(this);
        mAuthDialog.show();
        mAuthDialog.setCancelable(false);
        if (isOne) {
            mHandler.removeMessages(WHAT_UPDATE);
            mAuthDialog.stepLL1.setVisibility(View.VISIBLE);
            mAuthDialog.stepLL2.setVisibility(View.GONE);
        } else {
            mAuthDialog.stepLL1.setVisibility(View.GONE);
            mAuthDialog.stepLL2.setVisibility(View.VISIBLE);
            mHandler.sendEmptyMessageDelayed(WHAT_UPDATE, 1000);
        }
        //设置下一步按钮的点击事件
        mAuthDialog.set_next_OnclickListener(new MyAuthPhoneDialog.onNext_OnclickListener() {

            @Override
            public void next_onClick() {
                // An empty code keeps the dialog open with a toast.
                if (StringUtils.isEmpty(mAuthDialog.securityCodeET.getText() + "")) {
                    showToast("请输入手机验证码");
                    return;
                }
                mAuthDialog.dismiss();
                if (isTwo) {
                    goStep2(task_id);
                }
            }
        });
    }

    /**
     * The "what" used for progress ticks. goStep3 uses 100 as a separate what meaning verification
     * finished.
     */
    private static final int WHAT_UPDATE = 1;

    /**
     * Each message reads the bar, adds one, and chooses a case. A what of 100 forces the bar to
     * 100 and closes everything. A value below max reschedules in 1 s, except that reaching
     * exactly 90 sets 90 and returns without rescheduling, so ticks stop there. With max 100, 88
     * becomes 89 and ticks again, then 90 stops. A value equal to max reports a timeout, and a
     * value above max resets to 0.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (hasNet) {
                int currentProgress = mAuthDialog.mProgressBar.getCurrentProgress();
                currentProgress++;
                System.out.println("what提交:" + msg.what);
                if (100 == msg.what) {
                    currentProgress = 100;
                    mAuthDialog.mProgressBar.setProgress(currentProgress);
                    mAuthDialog.stepLL1.setVisibility(View.GONE);
                    mAuthDialog.stepLL2.setVisibility(View.GONE);
                    showToast("验证完成");
                    mAuthDialog.dismiss();
                    removeMessages(WHAT_UPDATE);
                } else if (currentProgress < mAuthDialog.mProgressBar.getMaxProgress()) {
                    if (currentProgress == 90) {
                        currentProgress = 90;
                        mAuthDialog.mProgressBar.setProgress(currentProgress);
                        return;
                    }
                    sendEmptyMessageDelayed(WHAT_UPDATE, 1000);
                } else if (currentProgress == mAuthDialog.mProgressBar.getMaxProgress()) {
                    mAuthDialog.dismiss();
                    showToast("操作超时，请重新验证");
                    removeMessages(WHAT_UPDATE);
                } else {
                    currentProgress = 0;
                    removeMessages(WHAT_UPDATE);
                }
                mAuthDialog.mProgressBar.setProgress(currentProgress);
            } else {
                // Without a network, any message tears the dialog down the same way goStep1 does.
                if (mAuthDialog != null) {
                    mAuthDialog.stepLL1.setVisibility(View.GONE);
                    mAuthDialog.stepLL2.setVisibility(View.GONE);
                    mAuthDialog.dismiss();
                }
                showNetError();
            }
        }

        ;
    };

    /**
     * HTML help text shown in phoneTipsTV. The strong and br tags are rendered by Html.fromHtml in
     * initData.
     */
    private String tips = "<strong>什么是服务密码？</strong><br>\n" +
            "服务密码是您预留在运营商（移动、联通、电信）的密码，一般为6位或8位。<br><br>\n" +
            "<strong>忘记服务密码怎么办？</strong><br>\n" +
            "服务密码忘记可以电话咨询运营商客服热线(移动10086/联通10010/电信10000)，也可短信找回或到营业厅网点柜台咨询。<br><br>\n" +
            "<strong>收不到验证码怎么办？</strong><br>\n" +
            "短信接收过程中可能存在延迟，收到的短信在10分钟内均有效，请稍作等待。请确认手机是否安装短信拦截或过滤软件；请确认手机是否能够正常接收短信(未处于停机或欠费状态)。<br><br>\n" +
            "<strong>验证失败怎么办？</strong><br>\n" +
            "请确定您使用的手机号为本人实名认证，否则无法通过。如密码有误，可以尝试重置密码后再尝试。每个月的月初月末运营商服务不稳定，建议您稍后重试。<br><br>\n" +
            "<strong>认证提示“异常/繁忙/失败”怎么办？</strong><br>\n" +
            "运营商部分地区会时不时出现认证不稳定情况，请在不同时段多尝试几次；持续失败时，请联系运营商客服(移动10086、联通10010、电信10000)咨询。";

}
