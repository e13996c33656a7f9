/*
 * Opens web-page activities for pushes and message items that carry an H5 link. onExecute handles
 * a tapped JPush notice: in the foreground it starts HomeBannerWithUrlActivity alone, and in the
 * background it starts MainActivity with the page on top. getActionDetails posts a signed id and,
 * on success, picks foregroundJump, backgroundJump or messageJump by its type string. Each of
 * these three checks shareflag, then shareurlsrcflag, to choose among the share-with-button,
 * share-without-button and no-share intents. In the three intent builders, FLAG_ACTIVITY_NEW_TASK
 * is set only when the jump does not come from the message list.
 */
package com.belmelor.axy.pushstrategy;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.belmelor.axy.bean.JsonResult;
import com.belmelor.axy.bean.LazyCardEntityResponse;
import com.belmelor.axy.common.ConstantValue;
import com.belmelor.axy.jpush.JpushMessageDetails;
import com.belmelor.axy.ui.activity.MainActivity;
import com.belmelor.axy.utils.GsonUtils;
import com.belmelor.axy.utils.MsgCodes;
import com.belmelor.axy.utils.SignUtils;
import com.belmelor.axy.utils.StringUtils;
import com.belmelor.axy.utils.UIUtils;
import com.belmelor.axy.webview.ActivityWebViewActicity;
import com.belmelor.axy.webview.HomeBannerWithUrlActivity;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.HashMap;

public class PushHtmlStrategy implements PushStrategy {
    private static final String TAG = PushHtmlStrategy.class.getSimpleName();

    /**
     * object must be non-null, because getClass() would throw on null;
     * PushStrategyContext.callExecute filters null before it gets here.
     */
    @Override
    public void onExecute(Context context, Object object) {
        // token
        UIUtils.getUserToken(context);
        // This test is true when the runtime class is JpushMessageDetails or a supertype of it, so
        // it matches the JPush detail class itself; notices whose isNotice() is false are ignored.
        if (object.getClass().isAssignableFrom(JpushMessageDetails.class)) {
            JpushMessageDetails jpushMessageDetails = (JpushMessageDetails) object;
            if (jpushMessageDetails.isNotice()) {
                // Foreground case: FLAG_ACTIVITY_NEW_TASK is required when the context passed in
                // is not an Activity.
                if (!jpushMessageDetails.isBackground()) {
                    Intent mIntent = new Intent(context, HomeBannerWithUrlActivity.class);
                    mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mIntent.putExtra("title", jpushMessageDetails.getTitle());
                    mIntent.putExtra("url", jpushMessageDetails.getUrl());
                    context.startActivity(mIntent);

                    Log.e(TAG, "前台text详情跳转成功");
                } else {
                    // Background case: MainActivity comes first with NEW_TASK and CLEAR_TOP, and
                    // startActivities puts the last intent on top, so pressing back on the page
                    // returns to the main screen.
                    Intent mainIntent = new Intent(context, MainActivity.class);
                    mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

                    Intent subIntent = new Intent(context, HomeBannerWithUrlActivity.class);
                    subIntent.putExtra("title", jpushMessageDetails.getTitle());
                    subIntent.putExtra("url", jpushMessageDetails.getUrl());

                    Intent[] mIntents = new Intent[2];
                    mIntents[0] = mainIntent;
                    mIntents[1] = subIntent;
                    context.startActivities(mIntents);

                    Log.e(TAG, "后台text详情跳转成功");
                }
            }
        } else if (object.getClass().isAssignableFrom(LazyCardEntityResponse.MessageBean.class)) {
            Log.e(TAG, "点击消息列表H5跳转成功");
        }
    }

    /**
     * 获取跳转详情
     *
     * @param mContext
     * @param actionId
     * @param type
     */
    private void getActionDetails(Context mContext, String actionId, String type) {
        // sign is computed while the map holds only id and noncestr, so the signature never covers
        // itself; a new noncestr per call gives each request a different signature.
        HashMap<String, String> mParams = new HashMap<>();
        mParams.put("id", actionId);
        mParams.put("noncestr", SignUtils.getRandom());
        mParams.put("sign", SignUtils.getSign(mParams));

        // FIRST_CACHE_THEN_REQUEST lets OkGo read a cached copy of this response before it asks
        // the network.
        OkGo.<String>post(ConstantValue.ACTION_DETAILS_URL)
                .params(mParams)
                .cacheMode(CacheMode.FIRST_CACHE_THEN_REQUEST)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(final Response<String> response) {
                        JsonResult mResult = GsonUtils.json2bean(response.body(), JsonResult.class);
                        // Only code 1 counts as success. Any other code is shown through MsgCodes,
                        // and nothing is opened.
                        if (mResult.getCode() == 1) {
                            final LazyCardEntityResponse.ActionDetails actionDetails = (LazyCardEntityResponse.ActionDetails) GsonUtils.Json2Obj(mResult, LazyCardEntityResponse.ActionDetails.class);
                            // type chooses the jump: "foreground", "background", or anything else,
                            // including null, which goes to messageJump (e.g. null fails both
                            // equals checks).
                            if ("foreground".equals(type)) {// jpush 前台
                                foregroundJump(mContext, actionDetails);
                            } else if ("background".equals(type)) {// jpush 后台
                                backgroundJump(mContext, actionDetails);
                            } else {// 消息列表
                                messageJump(mContext, actionDetails);
                            }
                        } else {
                            MsgCodes.showTips(mContext, MsgCodes.getVal(mResult.getCode()), mResult.getCode());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // Network and HTTP failures go to UIUtils.handleFailure after OkGo's
                        // default handling.
                        UIUtils.handleFailure(mContext, response);
                    }
                });
    }

    /**
     * 前台跳转
     *
     * @param mContext
     * @param actionDetails
     */
    private void foregroundJump(Context mContext, LazyCardEntityResponse.ActionDetails actionDetails) {
        // shareflag is checked before shareurlsrcflag, so if both are 1 the intent with the share
        // button wins. isMessage false adds NEW_TASK.
        if (actionDetails == null) {
            Log.e(TAG, "活动详情为null");
        } else {
            if (actionDetails.shareflag == 1) {// 有右上角按钮分享
                shareButtonIntent(mContext, actionDetails, false);
            } else if (actionDetails.shareurlsrcflag == 1) {// 无右上角按钮分享
                shareNoButtonIntent(mContext, actionDetails, false);
            } else {
                noShareIntent(mContext, actionDetails, false);
            }
        }
    }

    /**
     * 后台跳转
     *
     * @param mContext
     * @param actionDetails
     */
    private void backgroundJump(Context mContext, LazyCardEntityResponse.ActionDetails actionDetails) {
        if (actionDetails == null) {
            Log.e(TAG, "活动详情为null");
        } else {
            // Same three cases as foregroundJump, built inline. subIntent carries no flags,
            // because the flags on the first intent passed to startActivities set up the task. In
            // the no-share case here the page opens in HomeBannerWithUrlActivity, not
            // ActivityWebViewActicity.
            Intent mainIntent = new Intent(mContext, MainActivity.class);
            mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

            Intent subIntent = new Intent();
            if (actionDetails.shareflag == 1) {// 有右上角按钮分享
                subIntent.setClass(mContext, ActivityWebViewActicity.class);
                // The share cases pass the token as a separate mToken extra instead of in the URL.
                if (actionDetails.tokenflag == 1) {// 需要带token
                    subIntent.putExtra("mToken", UIUtils.getUserToken(mContext));
                }
                subIntent.putExtra("shareButton", "visible");
                subIntent.putExtra("shareUrl", actionDetails.shareurl);
                subIntent.putExtra("shareTitle", actionDetails.sharetitle);
                subIntent.putExtra("shareDesc", actionDetails.sharedesc);
                subIntent.putExtra("shareImg", actionDetails.shareimg);

                subIntent.putExtra("title", actionDetails.title);
                subIntent.putExtra("url", actionDetails.url);
            } else if (actionDetails.shareurlsrcflag == 1) {// 无右上角按钮分享
                subIntent.setClass(mContext, ActivityWebViewActicity.class);
                if (actionDetails.tokenflag == 1) {// 需要带token
                    subIntent.putExtra("mToken", UIUtils.getUserToken(mContext));
                }
                subIntent.putExtra("shareurlsrcflag", true);
                subIntent.putExtra("shareUrl", actionDetails.shareurl);
                subIntent.putExtra("shareTitle", actionDetails.sharetitle);
                subIntent.putExtra("shareDesc", actionDetails.sharedesc);
                subIntent.putExtra("shareImg", actionDetails.shareimg);

                subIntent.putExtra("title", actionDetails.title);
                subIntent.putExtra("url", actionDetails.url);
            } else {
                subIntent.setClass(mContext, HomeBannerWithUrlActivity.class);
                subIntent.putExtra("title", actionDetails.title);
                String url = actionDetails.url;
                if (actionDetails.tokenflag == 1) {
                    // The token is added as a query parameter, e.g. "p?a=1" becomes
                    // "p?a=1&token=T" and "p" becomes "p?token=T"; an empty token gives "token=".
                    subIntent.putExtra("url", url + (url.contains("?") ? "&" : "?") + "token=" +
                            (!StringUtils.isEmpty(UIUtils.getUserToken(mContext)) ? UIUtils.getUserToken(mContext) : ""));
                } else {
                    subIntent.putExtra("url", url);
                }
            }

            Intent[] mIntents = new Intent[2];
            mIntents[0] = mainIntent;
            mIntents[1] = subIntent;
            mContext.startActivities(mIntents);
        }
    }

    /**
     * 消息列表跳转
     *
     * @param mContext
     * @param actionDetails
     */
    private void messageJump(Context mContext, LazyCardEntityResponse.ActionDetails actionDetails) {
        // isMessage true leaves out NEW_TASK, so this path relies on mContext being an Activity.
        if (actionDetails == null) {
            Log.e(TAG, "活动详情为null");
        } else {
            if (actionDetails.shareflag == 1) {// 有右上角按钮分享
                shareButtonIntent(mContext, actionDetails, true);
            } else if (actionDetails.shareurlsrcflag == 1) {// 无右上角按钮分享
                shareNoButtonIntent(mContext, actionDetails, true);
            } else {
                noShareIntent(mContext, actionDetails, true);
            }
        }
    }

    /**
     * 有右上角按钮分享
     *
     * @param mContext
     * @param actionDetails
     * @param isMessage     是否是消息列表页面跳转
     */
    private void shareButtonIntent(Context mContext, LazyCardEntityResponse.ActionDetails actionDetails, boolean isMessage) {
        // shareButton "visible" asks the web page to show its top-right share button; the four
        // share fields are passed as they come from the server.
        Intent mIntent = new Intent();
        if (!isMessage) {
            mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        mIntent.setClass(mContext, ActivityWebViewActicity.class);
        if (actionDetails.tokenflag == 1) {// 需要带token
            mIntent.putExtra("mToken", UIUtils.getUserToken(mContext));
        }
        mIntent.putExtra("shareButton", "visible");
        mIntent.putExtra("shareUrl", actionDetails.shareurl);
        mIntent.putExtra("shareTitle", actionDetails.sharetitle);
        mIntent.putExtra("shareDesc", actionDetails.sharedesc);
        mIntent.putExtra("shareImg", actionDetails.shareimg);

        mIntent.putExtra("title", actionDetails.title);
        mIntent.putExtra("url", actionDetails.url);
        mContext.startActivity(mIntent);
    }

    /**
     * 无右上角按钮分享
     *
     * @param mContext
     * @param actionDetails
     * @param isMessage     是否是消息列表页面跳转
     */
    private void shareNoButtonIntent(Context mContext, LazyCardEntityResponse.ActionDetails actionDetails, boolean isMessage) {
        // Same extras as shareButtonIntent, except that a boolean shareurlsrcflag replaces the
        // shareButton extra.
        Intent mIntent = new Intent();
        if (!isMessage) {
            mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        mIntent.setClass(mContext, ActivityWebViewActicity.class);
        if (actionDetails.tokenflag == 1) {// 需要带token
            mIntent.putExtra("mToken", UIUtils.getUserToken(mContext));
        }
        mIntent.putExtra("shareurlsrcflag", true);
        mIntent.putExtra("shareUrl", actionDetails.shareurl);
        mIntent.putExtra("shareTitle", actionDetails.sharetitle);
        mIntent.putExtra("shareDesc", actionDetails.sharedesc);
        mIntent.putExtra("shareImg", actionDetails.shareimg);

        mIntent.putExtra("title", actionDetails.title);
        mIntent.putExtra("url", actionDetails.url);
        mContext.startActivity(mIntent);
    }

    /**
     * 无分享
     *
     * @param mContext
     * @param actionDetails
     * @param isMessage     是否是消息列表页面跳转
     */
    private void noShareIntent(Context mContext, LazyCardEntityResponse.ActionDetails actionDetails, boolean isMessage) {
        // No share extras are sent; when tokenflag is 1 the token goes into the URL query instead
        // of an mToken extra.
        Intent mIntent = new Intent();
        if (!isMessage) {
            mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        mIntent.setClass(mContext, ActivityWebViewActicity.class);
        mIntent.putExtra("title", actionDetails.title);
        String url = actionDetails.url;
        if (actionDetails.tokenflag == 1) {// 需要带token
            mIntent.putExtra("url", url + (url.contains("?") ? "&" : "?") + "token=" +
                    (!StringUtils.isEmpty(UIUtils.getUserToken(mContext)) ? UIUtils.getUserToken(mContext) : ""));
        } else {
            mIntent.putExtra("url", url);
        }
        mContext.startActivity(mIntent);
    }
}
