/*
 * Lets the user write a comment or a reply and posts it to the comment endpoint. The caller passes
 * the reply target, referenced item and comment type as intent extras, and initData picks the
 * input hint from them. A text watcher keeps the latest non-empty input in a field. Pressing the
 * secondary nav button, unless it is a rapid double click, sends the post with only the parameters
 * that are set. A successful response returns a result intent whose contents depend on the type,
 * while leaving through back or the left button returns a separate back result code.
 */
package com.belmelor.axy.ui.activity.comment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.belmelor.axy.R;
import com.belmelor.axy.bean.LazyCardEntityResponse;
import com.belmelor.axy.common.ConstantValue;
import com.belmelor.axy.common.GlobalParams;
import com.belmelor.axy.ui.activity.BaseActivity;
import com.belmelor.axy.utils.CommonUtils;
import com.belmelor.axy.utils.GsonUtils;
import com.belmelor.axy.utils.MsgCodes;
import com.belmelor.axy.utils.SoftKeyBoardUtils;
import com.belmelor.axy.utils.StringUtils;
import com.belmelor.axy.utils.UIUtils;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.util.HashMap;
import java.util.Map;

public class CommentActivity extends BaseActivity implements TextWatcher {

	private static final String TAG = CommentActivity.class.getSimpleName();

	private static final String PAGENAME = "发送评论和回答评论";

	private EditText mCommentInput;

	/**
	 * mInputContent holds the current text, or null when the field is empty, and is set only by
	 * afterTextChanged.
	 */
	private String mAtName, mCommentType, mInputContent;

	/**
	 * Both default to -1 when the extra is absent, meaning no reply target or no referenced item.
	 */
	private int mReplyId, mRefId;

	@Override
	protected int getLayoutResId() {
		return R.layout.comment_activity_layout;
	}

	@Override
	protected void initExtraBundle() {
		super.initExtraBundle();
		mAtName = getIntent().getStringExtra("commentName");
		mReplyId = getIntent().getIntExtra("replyCommentId", -1);
		mRefId = getIntent().getIntExtra("commentId", -1);
		mCommentType = getIntent().getStringExtra("commentType");
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		setTag(TAG);
		setPageName(PAGENAME);
		setVisibilityForNavButton(ButtonType.LEFT, true);
		setVisibilityForNavButton(ButtonType.RIGHT, false);
		setVisibilityForNavButton(ButtonType.SECONDARY, true);
		setImageForNavButton(ButtonType.LEFT, R.drawable.back_arrow_black);
		setSecondaryTitleForNavbar("发布");
		setSecondaryTitleColorForNavbar(Color.WHITE);
		setTitleForNavbar("评论");
		setTitleColorForNavbar(Color.WHITE);
		setTitleBarBackground(R.color.titleBarColor);
		mCommentInput = (EditText) getViewById(R.id.commentInput);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {

		mCommentInput.setHint("请输入评论内容...");

		// A reply id marks this as a reply; when a name is given the hint addresses it, so name
		// "A" gives the hint "回复A:".
		if (mReplyId != -1) {
			if (StringUtils.isEmpty(mAtName)) { // 评论的回复

				mCommentInput.setHint("请输入评论内容...");
			} else { // 评论的回复的回复

				mCommentInput.setHint("回复" + mAtName + ":");
			}

			mCommentInput.setHintTextColor(Color.rgb(221, 221, 221));
		}

		// Places the cursor after any existing text; with an empty field this is position 0.
		int number = mCommentInput.getText().length();
		mCommentInput.setSelection(number);
	}

	@Override
	protected void initListener() {
		super.initListener();
		mCommentInput.addTextChangedListener(this);
	}

	@Override
	protected void secondButtonClicked(View v) {
		super.secondButtonClicked(v);
		// Taps that come too close together are ignored, so one press does not post the comment
		// twice.
		if (!CommonUtils.isFastDoubleClick()) {
			if (StringUtils.isEmpty(mInputContent)) {
				showToast("评论内容不能为空");
			} else {
				putAddComment();
			}
		}
	}

	@Override
	protected void leftButtonClicked(View v) {
		super.leftButtonClicked(v);
		SoftKeyBoardUtils.hideSoftKeyBoard(this, mCommentInput);
		setResult(GlobalParams.RESULT_COMMENT_BACK_CODE);
		finish();
	}

	/**
	 * Back gives the same back result code as the left nav button instead of the default cancelled
	 * result.
	 */
	@Override
	public void onBackPressed() {
		SoftKeyBoardUtils.hideSoftKeyBoard(this, mCommentInput);
		setResult(GlobalParams.RESULT_COMMENT_BACK_CODE);
		finish();
	}

	private void putAddComment() {

		Map<String, String> mParams = new HashMap<>();

		if (!StringUtils.isEmpty(mCommentType)) {
			mParams.put("type", mCommentType);
		}

		// Ids are sent only when positive, so the -1 default leaves refid and replyid out of the
		// request.
		if (mRefId > 0) {
			mParams.put("refid", mRefId + "");
		}

		if (mReplyId > 0) {
			mParams.put("replyid", mReplyId + "");
		}

		if (!StringUtils.isEmpty(mInputContent)) {
			mParams.put("content", mCommentInput.getText().toString());
		}

		if (!StringUtils.isEmpty(UIUtils.getUserToken(this))) {
			mParams.put("token", UIUtils.getUserToken(context));
		}

		loadData("POST", ConstantValue.COMMENTSADD_URL, CacheMode.NO_CACHE, mParams, new StringCallback() {
			@Override
			public void onStart(Request<String, ? extends Request> request) {
				super.onStart(request);
				showLoading(UIUtils.getString(R.string.progressing));
			}

			@Override
			public void onSuccess(Response<String> response) {

				dismissLoading();

				// Code 1 with a comment body counts as success; code 0, a missing body or an
				// unparsable response shows a failure toast, and any other code is shown through
				// the message-code tips.
				LazyCardEntityResponse.CommentsBean commentsBean = GsonUtils.json2bean(response.body(), LazyCardEntityResponse.CommentsBean.class);
				if (commentsBean != null) {
					if (commentsBean.code == 1) {
						if (commentsBean.response != null && commentsBean.response.cont != null) {

							LazyCardEntityResponse.Comments mComments = commentsBean.response.cont;
							Intent mIntent = new Intent();

							// What goes back to the caller depends on the type: the whole comment
							// for answer, only its id for guide and loanqa, and an empty intent
							// for any other type.
							if ("answer".equals(mCommentType)) {
								mIntent.putExtra("commentDetails", mComments);
							} else if ("guide".equals(mCommentType)) {
								mIntent.putExtra("id", mComments.id);
							} else if ("loanqa".equals(mCommentType)) {
								mIntent.putExtra("id", mComments.id);
							}

							SoftKeyBoardUtils.hideSoftKeyBoard(context, mCommentInput);

							setResult(GlobalParams.RESULT_COMMENT_SUCCESS_CODE, mIntent);
							finish();
						} else {
							showToast("评论提交失败");
						}
					} else if (commentsBean.code == 0) {
						showToast("评论提交失败");
					} else {
						MsgCodes.showTips(context, MsgCodes.getVal(commentsBean.code), commentsBean.code);
					}
				} else {
					showToast("评论提交失败");
				}
			}

			@Override
			public void onError(Response<String> response) {
				super.onError(response);
				dismissLoading();
				UIUtils.handleFailure(context, response);
			}
		});
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		// Empty text is stored as null, so the emptiness check on the send button rejects a
		// cleared field.
		if (s != null && !StringUtils.isEmpty(s.toString())) {
			mInputContent = s.toString();
		} else {
			mInputContent = null;
		}
	}
}
