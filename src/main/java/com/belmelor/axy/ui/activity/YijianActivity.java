/*
 * Collects free-text feedback and posts it to FEEDBACK_COMMIT_URL. initView sets up the title bar
 * and finds the input field and submit button, and initListener wires the button to onClick.
 * onClick rejects fast repeat taps and empty text, then calls commitFeedBack. commitFeedBack
 * builds the parameters and passes a StringCallback to the inherited loadData. In that callback,
 * the start and finish hooks show and hide a loading dialog, while the success and error hooks
 * report the outcome.
 */
package com.belmelor.axy.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belmelor.axy.R;
import com.belmelor.axy.bean.LazyCardEntityResponse;
import com.belmelor.axy.common.ConstantValue;
import com.belmelor.axy.utils.CommonUtils;
import com.belmelor.axy.utils.GsonUtils;
import com.belmelor.axy.utils.MsgCodes;
import com.belmelor.axy.utils.StringUtils;
import com.belmelor.axy.utils.UIUtils;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.util.HashMap;

public class YijianActivity extends BaseActivity implements View.OnClickListener {
    private static final String PAGENAME = "意见反馈界面";
    private static final String TAG = YijianActivity.class.getSimpleName();

    private EditText feedET;
    private TextView commitTV;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_yijian_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTag(TAG);
        setPageName(PAGENAME);
        initFeedBackView();
    }

    private void initFeedBackView() {
        setTitleForNavbar("意见反馈");
        setVisibilityForNavButton(ButtonType.LEFT, true);
        setVisibilityForNavButton(ButtonType.RIGHT, false);
        setVisibilityForNavButton(ButtonType.SECONDARY, false);
        setImageForNavButton(ButtonType.LEFT, R.drawable.back_arrow_black);
        feedET = (EditText) getViewById(R.id.feedET);
        commitTV = (TextView) getViewById(R.id.commitTV);
    }

    @Override
    protected void initListener() {
        super.initListener();
        commitTV.setOnClickListener(this);
    }

    /**
     * There is nothing to load here; all setup happens in initView and initListener.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void leftButtonClicked(View v) {
        super.leftButtonClicked(v);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.commitTV:
                // A tap that CommonUtils.isFastDoubleClick reports as a rapid repeat is ignored,
                // which keeps a double tap from sending two requests.
                if (!CommonUtils.isFastDoubleClick()) {
                    // Appending "" turns the Editable into a String; an empty field shows a prompt
                    // and sends nothing.
                    if (StringUtils.isEmpty(feedET.getText() + "")) {
                        showToast("请输入反馈内容");
                    } else {
                        commitFeedBack();
                    }
                }
                break;
        }
    }

    private void commitFeedBack() {
        HashMap<String, String> mParams = new HashMap<>();
        // The token is sent only when the user has one, so feedback from a user who is not logged
        // in is posted without it.
        if (!StringUtils.isEmpty(UIUtils.getUserToken(this))) {
            mParams.put("token", UIUtils.getUserToken(this));
        }
        // This repeats the emptiness check from onClick, so the content key is present whenever
        // commitFeedBack is reached from there.
        if (!StringUtils.isEmpty(feedET.getText() + "")) {
            mParams.put("content", feedET.getText() + "");
        }
        String methodtype = "POST";
        String baseUrl = ConstantValue.FEEDBACK_COMMIT_URL;
        // NO_CACHE makes each submission a fresh network request.
        loadData(methodtype, baseUrl, CacheMode.NO_CACHE, mParams, new StringCallback() {
            @Override
            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);
                showLoading(UIUtils.getString(R.string.progressing));
            }

            @Override
            public void onSuccess(Response<String> response) {
                Object responseObj = response.body();
                System.out.println("意见结果：" + responseObj);
                // A null parse result means the body could not be read as FeedbackRequest and is
                // handled by UIUtils.responseDataFail.
                LazyCardEntityResponse.FeedbackRequest mRequest = GsonUtils.json2bean(response.body(), LazyCardEntityResponse.FeedbackRequest.class);
                if (mRequest != null) {
                    // Code 1 is success and clears the field; any other code is turned into a
                    // message by MsgCodes.getVal and shown through MsgCodes.showTips.
                    if (mRequest.code == 1) {
                        showToast("反馈成功");
                        feedET.setText("");
                    } else {
                        MsgCodes.showTips(context, MsgCodes.getVal(mRequest.code), mRequest.code);
                    }
                } else {
                    UIUtils.responseDataFail();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                UIUtils.handleFailure(context, response);
            }

            @Override
            public void onFinish() {
                // onFinish runs after either success or error and hides the dialog that onStart
                // opened.
                super.onFinish();
                dismissLoading();
            }
        });
    }
}
