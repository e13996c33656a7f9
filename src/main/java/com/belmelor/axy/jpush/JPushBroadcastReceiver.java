/*
 * Receives push SDK broadcasts and turns each custom message, notification arrival or notification
 * tap into app behaviour. The extra JSON of each handled intent goes through parseExtraData into a
 * JpushMessageDetails, which must carry a type listed in MessageDefaultType before anything is
 * done with it. Arrivals are also checked against the current server environment and then
 * announced with a local reminder broadcast. Custom messages and taps pass the details, flagged as
 * a notice or not and as foreground or background, to PushStrategyContext. A tap with no stored
 * user token opens LoginActivity instead, and a tap by a logged-in user first reports the message
 * to the server as read.
 */
package com.belmelor.axy.jpush;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.belmelor.axy.bean.JsonResult;
import com.belmelor.axy.bean.LazyCardEntityResponse;
import com.belmelor.axy.common.ConstantValue;
import com.belmelor.axy.common.GlobalParams;
import com.belmelor.axy.pushstrategy.PushStrategyContext;
import com.belmelor.axy.ui.activity.login.LoginActivity;
import com.belmelor.axy.utils.GsonUtils;
import com.belmelor.axy.utils.SignUtils;
import com.belmelor.axy.utils.StringUtils;
import com.belmelor.axy.utils.UIUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class JPushBroadcastReceiver extends BroadcastReceiver {
	private static final String TAG = "JPushBroadcastReceiver";
	/**
	 * Overwritten with freshly parsed extra data by the custom-message, notification and tap
	 * branches before they read it.
	 */
	private JpushMessageDetails mJpushMessageDetails;
	private LazyCardEntityResponse.QuestionItemDetails mQuestionItemDetails;

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		// Read once here, but only the notification-tap branch uses it; an empty token there means
		// no user is logged in.
		String token = UIUtils.getUserToken(context);

		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
			Log.e(TAG, "[MyReceiver] 接收Registration Id : " + regId);
		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			Log.e(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));

			String extra = bundle.getString(JPushInterface.EXTRA_EXTRA);

			// Null when the extra cannot be turned into JpushMessageDetails, and the filter below
			// then does nothing.
			mJpushMessageDetails = parseExtraData(extra);

			// 只处理与当前服务器环境相符的消息
			if (null != mJpushMessageDetails &&
					(ConstantValue.BASE_URL.equals("http://www.host-one.example") && "false".equals(mJpushMessageDetails.getEnvironment())
							|| ConstantValue.BASE_URL.equals("https://www.host-one.example") && "false".equals(mJpushMessageDetails.getEnvironment())
							|| ConstantValue.BASE_URL.equals("http://www.host-two.example") && "true".equals(mJpushMessageDetails.getEnvironment())
							|| ConstantValue.BASE_URL.equals("https://www.host-two.example") && "true".equals(mJpushMessageDetails.getEnvironment()))
					&& MessageDefaultType.containsValue(mJpushMessageDetails.getType())) {
				// Reached only when the message's environment flag fits BASE_URL: either scheme of
				// the first host needs "false", either scheme of the second host needs "true", and
				// any other BASE_URL drops every message. For example, with BASE_URL on the https
				// second host, a message flagged "false" is ignored. The type must also be one of
				// the MessageDefaultType values.
				if (!StringUtils.isEmpty(mJpushMessageDetails.getUid())) {
					sendPushMessageRemind(context);
				} else {
					sendPushMessageRemind(context);
				}
				// A custom message is neither a tapped notice nor a background tap, so both flags
				// are cleared before the strategy runs.
				mJpushMessageDetails.setNotice(false);
				mJpushMessageDetails.setBackground(false);

				PushStrategyContext mPushStrategyContext = new PushStrategyContext();
				mPushStrategyContext.callExecute(context, mJpushMessageDetails);
			}
		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
			int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
			Log.e(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);

			String extra = bundle.getString(JPushInterface.EXTRA_EXTRA);

			mJpushMessageDetails = parseExtraData(extra);

			if (null != mJpushMessageDetails &&
					(ConstantValue.BASE_URL.equals("http://www.host-one.example") && "false".equals(mJpushMessageDetails.getEnvironment())
							|| ConstantValue.BASE_URL.equals("https://www.host-one.example") && "false".equals(mJpushMessageDetails.getEnvironment())
							|| ConstantValue.BASE_URL.equals("http://www.host-two.example") && "true".equals(mJpushMessageDetails.getEnvironment())
							|| ConstantValue.BASE_URL.equals("https://www.host-two.example") && "true".equals(mJpushMessageDetails.getEnvironment()))
					&& MessageDefaultType.containsValue(mJpushMessageDetails.getType())) {

				// Uses the same environment and type filter as custom messages, but an arriving
				// notification only sends the reminder broadcast and runs no strategy.
				if (!StringUtils.isEmpty(mJpushMessageDetails.getUid())) {
					sendPushMessageRemind(context); //发送推送消息提醒

				} else {
					sendPushMessageRemind(context); //发送推送消息提醒

				}
			}
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			// Without a token, LoginActivity is started instead. NEW_TASK is required because a
			// receiver's context is not an activity, and CLEAR_TOP drops any activities above an
			// existing LoginActivity.
			if (StringUtils.isEmpty(token)) {
				Intent mainIntent = new Intent(context, LoginActivity.class);
				mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TOP);

				// Tells LoginActivity whether the app process was in the background at the moment
				// of the tap.
				mainIntent.putExtra("isRunning", isRunningBackground(context));
				context.startActivity(mainIntent);

			} else {
				//打开推送通知
				Log.e(TAG, "[MyReceiver] 用户点击打开了通知");
				String extra = bundle.getString(JPushInterface.EXTRA_EXTRA);
				mJpushMessageDetails = parseExtraData(extra);

				// Unlike the arrival branches, a tap skips the environment check and only requires
				// a known type.
				if (null != mJpushMessageDetails && MessageDefaultType.containsValue(mJpushMessageDetails.getType())) {

					// Marking a message read needs a token plus a uid or uuid on the message, and
					// the message id is what gets sent.
					if (!StringUtils.isEmpty(token)
							&& (!StringUtils.isEmpty(mJpushMessageDetails.getUid())
							|| !StringUtils.isEmpty(mJpushMessageDetails.getUuid()))) {
						updateUserMessage(mJpushMessageDetails.getId(), "read", token);
					}

					// Lets the strategy know whether the app process was in the foreground when
					// the notice was tapped.
					if (!isRunningBackground(context)) {
						//处于前台
						mJpushMessageDetails.setBackground(false);
					} else {
						//处于后台
						mJpushMessageDetails.setBackground(true);
					}

					// True marks this run as coming from a tapped notification, the opposite of
					// the custom-message path.
					mJpushMessageDetails.setNotice(true);
					PushStrategyContext mPushStrategyContext = new PushStrategyContext();
					mPushStrategyContext.callExecute(context, mJpushMessageDetails);

				}
			}
		} else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
			Log.e(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));

		} else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
			boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
			Log.e(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
		} else {
			Log.e(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
		}
	}

	/**
	 * Sends a broadcast carrying the reminder type on a fixed action, for whatever receivers are
	 * registered for that action.
	 */
	private void sendPushMessageRemind(Context context) {
		Intent mIntent = new Intent();
		mIntent.putExtra("type", GlobalParams.PUSH_MESSAGE_REMIND);
		mIntent.setAction("com.belmelor.anxinjie.jpush.message");
		context.sendBroadcast(mIntent);
	}

	/**
	 * 邀请答题
	 */
	private void sendInvitationAnswerMessageRemind(Context context) {
		Intent mIntent = new Intent();
		mIntent.setAction("community_invitation_answer");
		mIntent.putExtra("type", "show");
		context.sendBroadcast(mIntent);
	}

	/**
	 * Returns null instead of throwing when json2bean fails, so callers must check for null before
	 * reading the details.
	 */
	public JpushMessageDetails parseExtraData(String message) {
		JpushMessageDetails mJpushMessageDetails = null;
		try {
			mJpushMessageDetails = GsonUtils.json2bean(message, JpushMessageDetails.class);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return mJpushMessageDetails;
	}

	// 打印所有的 intent extra 数据
	private static String printBundle(Bundle bundle) {
		// Produces one line per bundle key. The notification id and the connection flag are read
		// as int and boolean because those extras are not strings. The extra JSON is expanded into
		// one line per inner key, and an empty extra is skipped with a log entry.
		StringBuilder sb = new StringBuilder();
		for (String key : bundle.keySet()) {
			if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			} else if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
			} else if (key.equals(JPushInterface.EXTRA_EXTRA)) {
				if (bundle.getString(JPushInterface.EXTRA_EXTRA).isEmpty()) {
					Log.i(TAG, "This message has no Extra data");
					continue;
				}

				try {
					JSONObject json = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
					Iterator<String> it = json.keys();

					while (it.hasNext()) {
						String myKey = it.next().toString();
						sb.append("\nkey:" + key + ", value: [" +
								myKey + " - " + json.optString(myKey) + "]");
					}
				} catch (JSONException e) {
					Log.e(TAG, "Get message extra JSON error!");
				}

			} else {
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
			}
		}
		return sb.toString();
	}


	/**
	 * Any empty argument means no request is made. The sign is computed from the map after
	 * noncestr has been put in it, and it is added last.
	 */
	private void updateUserMessage(String msgId, String actionType, String token) {
		if (!StringUtils.isEmpty(msgId) && !StringUtils.isEmpty(actionType) && !StringUtils.isEmpty(token)) {
			HashMap<String, String> mParams = new HashMap<>();
			mParams.put("id", msgId);
			mParams.put("action", actionType);
			mParams.put("token", token);
			mParams.put("noncestr", SignUtils.getRandom());
			mParams.put("sign", SignUtils.getSign(mParams));

			// NO_CACHE makes every update go to the network. Only onSuccess is handled, and it
			// merely logs the result code: 1 for updated, 0 for failed, anything else logged as
			// is.
			OkGo.<String>post(ConstantValue.UPDATE_USER_MESSAGE_URL)
					.params(mParams)
					.cacheMode(CacheMode.NO_CACHE)
					.execute(new StringCallback() {
						@Override
						public void onSuccess(Response<String> response) {

							JsonResult mResult = GsonUtils.json2bean(response.body(), JsonResult.class);

							if (mResult.getCode() == 1) {
								Log.e(TAG, "更新成功");
							} else if (mResult.getCode() == 0) {
								Log.e(TAG, "更新失败");
							} else {
								Log.e(TAG, "updateUserMessage>>" + mResult.getCode());
							}
						}
					});

		}
	}

	/**
	 * Finds this app's own process among the running processes by package name. It counts as
	 * background unless its importance is exactly IMPORTANCE_FOREGROUND, so a visible but
	 * non-foreground process reports true. If no process matches, the result stays false.
	 */
	private boolean isRunningBackground(Context mContext) {
		boolean backgroundFlag = false;

		ActivityManager mManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> mAppProcessInfos = mManager.getRunningAppProcesses();
		for (ActivityManager.RunningAppProcessInfo mProcessInfo : mAppProcessInfos) {
			int importance = mProcessInfo.importance;
			if (mContext.getPackageName().equals(mProcessInfo.processName)) {
				Log.e(TAG, ">>>" + importance);
				if (mProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
					backgroundFlag = false;
				} else {
					backgroundFlag = true;
				}
				break;
			}
		}

		return backgroundFlag;
	}

}
