/*
 * Shows one loan product's details and leads the user on to the application screen. initData reads
 * the product id, position and isRunning flag from the intent extras, and getBorrowInfo posts that
 * id to fill the views and set the protocol checkbox and authentication state. userAuthen holds
 * the last known authentication status: onResume re-queries user info while it is 0, and the
 * "next" click only opens ApplyImmediatelyActivity once it is 1 and the product data has loaded. A
 * separate path submits the picked amount and term through submitInfoRequest, then locks those
 * fields and shows a confirmation dialog.
 */
package com.belmelor.axy.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bumptech.glide.Glide;
import com.belmelor.axy.R;
import com.belmelor.axy.bean.LazyCardEntityResponse;
import com.belmelor.axy.bean.NewBorrowInfoEntity;
import com.belmelor.axy.bean.SubmitNewBorrowInfoEntity;
import com.belmelor.axy.common.ConstantValue;
import com.belmelor.axy.ui.activity.apply.ApplyImmediatelyActivity;
import com.belmelor.axy.ui.activity.newauth.AuthInfoStartActivity;
import com.belmelor.axy.utils.FileUtil;
import com.belmelor.axy.utils.GsonUtils;
import com.belmelor.axy.utils.Jump;
import com.belmelor.axy.utils.LoginUtils;
import com.belmelor.axy.utils.MsgCodes;
import com.belmelor.axy.utils.RxBus;
import com.belmelor.axy.utils.SharedPreferencesUtils;
import com.belmelor.axy.utils.ToastUtil;
import com.belmelor.axy.utils.UIUtils;
import com.belmelor.axy.view.CircleImageView;
import com.belmelor.axy.webview.ProtrcolActivity;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewBorrowInfoActivity extends BaseActivity {

    @BindView(R.id.newborrow_backlayout)
    RelativeLayout newborrowBacklayout;
    @BindView(R.id.newborrow_toplayout)
    RelativeLayout newborrowToplayout;
    @BindView(R.id.newborrow_img)
    CircleImageView newborrowImg;
    @BindView(R.id.newborrow_infoname)
    TextView newborrowInfoName;
    @BindView(R.id.newborrow_info)
    TextView newborrowInfo;
    @BindView(R.id.newborrow_interestrate)
    TextView newborrowInterestrate;
    @BindView(R.id.newborrow_select)
    TextView newborrowSelect;
    @BindView(R.id.newborrow_infomoney)
    TextView newborrowInfomoney;
    @BindView(R.id.newborrow_infotime)
    TextView newborrowInfotime;
    @BindView(R.id.newborrow_box)
    CheckBox newborrowBox;
    @BindView(R.id.newborrow_next)
    TextView newborrowNext;
    @BindView(R.id.newborrow_authentication_text)
    TextView newborrowAuthenticationText;
    @BindView(R.id.newborrow_authentication_state)
    RelativeLayout newborrowAuthenticationState;
    @BindView(R.id.newborrow_condition)
    TextView newborrowCondition;
    Activity mActivity;
    NewBorrowInfoEntity newBorrowInfoEntity;
    /**
     * Product id sent as "id" in getBorrowInfo and as "lid" in submitInfoRequest.
     */
    int id;
    /**
     * Passed through unchanged as the "position" parameter of the submit request.
     */
    String position;
    NewBorrowInfoEntity.ResponseBean.ContBean.UserAuthenBean userAuthenBean;

    List<NewBorrowInfoEntity.ResponseBean.ContBean.LoanBean.MoneyLoanConstantsBean> moneyList;
    List<NewBorrowInfoEntity.ResponseBean.ContBean.LoanBean.DeadlineLoanConstantsBean> timeList;
    Dialog submitDialog;
    Dialog initSelectDialog;
    /**
     * time and price hold the numeric value of the picked term and amount; they stay 0 until a
     * picker selection is made.
     */
    int time;
    String priceText;
    String timeText;
    int price;
    RelativeLayout newborrow_selectLvLayout;
    ListView selectLv;
    TextView submitTitle;
    TextView submitcontent;
    TextView submitcontent1;
    TextView submitCancle;
    TextView submitCommit;
    ImageView submitLine;
    int listType;
    /**
     * Rebuilt on every initSelectDialog call and shown over the shared relatinshipItems1 list.
     */
    private OptionsPickerView relationShip1Options;
    private ArrayList<String> relatinshipItems1 = new ArrayList<String>();
    /**
     * When true, leaving this screen by the title or the back key first starts MainActivity, so
     * the app does not close with nothing beneath.
     */
    private boolean isRunning = false;
    @Override
    protected int getLayoutResId() {

        return R.layout.activity_newborrow_info;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ButterKnife.bind(this);
        mActivity = this;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Two extras layouts are accepted. When "productId" is present it is a String parsed
            // to int ("42" gives 42), and a non-numeric value throws NumberFormatException here.
            // Otherwise the int extra "id" is read, defaulting to 0 if absent.
            id = bundle.containsKey("productId") ? Integer.parseInt(bundle.getString("productId")) : bundle.getInt("id");
            // The position key follows the same choice: "loanposition" goes with "productId", and
            // "position" goes with "id".
            position = bundle.containsKey("productId") ? bundle.getString("loanposition") : bundle.getString("position");
            isRunning = bundle.getBoolean("isRunning", false);
            // The fetch only runs when extras exist; without them the screen keeps its layout
            // defaults.
            getBorrowInfo();
        }
    }

    /**
     * Java initialises this to 0, so until a response sets it, onResume treats the user as
     * unauthenticated and re-checks user info.
     */
    int userAuthen;

    @OnClick({R.id.newborrow_infoname, R.id.newborrow_authentication_state, R.id.newborrow_select,
            R.id.newborrow_next, R.id.newborrow_condition, R.id.newborrow_infomoney})
    public void onViewClicked(View view) {
        // Every click in the list above is dropped with a toast while hasNet is false. The
        // condition and money views pass this check but have no case below, so they do nothing.
        if (!hasNet){
            ToastUtil.show("暂无网络");
            return;
        }
        switch (view.getId()) {
            case R.id.newborrow_infoname:
                // Same exit path as the back key in onKeyDown.
                if (isRunning) {
                    Intent intent = new Intent(mActivity, MainActivity.class);
                    startActivity(intent);
                }
                finish();
                break;
            case R.id.newborrow_authentication_state:
                Intent authintent = new Intent(this, AuthInfoStartActivity.class);
                authintent.putExtra("where", "detail");
                startActivity(authintent);

                break;
            case R.id.newborrow_select:
                Bundle bundle = new Bundle();
                bundle.putString("title", "个人信息查询及使用授权书");
                bundle.putString("url", "http://static.app.example/html/about/auth.html");
                Jump.forward(mActivity, ProtrcolActivity.class, bundle);

                break;
            case R.id.newborrow_next:
                UIUtils.utrack(mActivity, "lijijieqian");
                // Both conditions must hold to proceed. If the checkbox is ticked but the user is
                // unauthenticated or the product has not loaded yet, nothing happens and no
                // message is shown.
                if(newborrowBox.isChecked()){
                    if(userAuthen==1&&newBorrowInfoEntity!=null) {
                        Intent intent = new Intent(this, ApplyImmediatelyActivity.class);
                        // Passes the loan id from the server response, not the id field read from
                        // the intent.
                        intent.putExtra("id", newBorrowInfoEntity.getResponse().getCont().getLoan().getId());
                        startActivity(intent);
                    }

                }else {
                    ToastUtil.show("协议未勾选");
                }

                break;
            default:
                break;
        }
    }

    /**
     * With tag 1 the cancel button and divider are hidden and the commit button reads "确认". Only
     * for that case does commit just disable the next button. For any other tag the commit keeps
     * the layout's own text and triggers submitInfoRequest.
     */
    private void submitDialog(int tag) {
        submitDialog = new Dialog(mActivity, R.style.floag_dialog);
        submitDialog.setContentView(R.layout.dialog_newborrowsubmit);

        submitTitle = (TextView) submitDialog.findViewById(R.id.dialoh_submit_title);
        submitcontent = (TextView) submitDialog.findViewById(R.id.dialoh_submit_content);
        submitcontent1 = (TextView) submitDialog.findViewById(R.id.dialoh_submit_content1);
        submitCancle = (TextView) submitDialog.findViewById(R.id.dialoh_submit_cancle);
        submitCommit = (TextView) submitDialog.findViewById(R.id.dialoh_submit_commit);
        submitLine = (ImageView) submitDialog.findViewById(R.id.dialoh_submit_line);
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        Window dlgwin = submitDialog.getWindow();
        WindowManager.LayoutParams lp = dlgwin.getAttributes();
        dlgwin.setGravity(Gravity.CENTER);
        // Dims the activity behind the dialog to 40% and stretches the dialog to the full display
        // width.
        lp.dimAmount = 0.4f;
        lp.width = display.getWidth();
        submitDialog.getWindow().setAttributes(lp);
        if (tag == 1) {
            submitTitle.setVisibility(View.VISIBLE);
            submitcontent1.setVisibility(View.INVISIBLE);

            submitcontent.setVisibility(View.VISIBLE);
            submitCancle.setVisibility(View.GONE);
            submitLine.setVisibility(View.GONE);
            submitCommit.setText("确认");
        }


        // Shown before the listeners are attached; this works because no click can be delivered
        // until this method returns to the main thread.
        submitDialog.show();

        submitCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitDialog.dismiss();
            }
        });
        submitCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitDialog.dismiss();

                // Branches on the button text set above rather than on tag, so the tag-1 dialog
                // (shown after a successful submit) never submits twice.
                if (submitCommit.getText().toString().equals("确认")) {
                    newborrowNext.setEnabled(false);
                    newborrowNext.setBackgroundResource(R.drawable.new_borrow_borrowmoney_gray);
                } else {
                    submitInfoRequest();
                }
            }
        });
    }

    /**
     * Tag 0 fills the picker with moneyList texts and any other tag with timeList texts, so the
     * matching list must be set before calling. The item list is cleared first, so repeated calls
     * do not accumulate entries.
     */
    private void initSelectDialog(int tag) {
        relatinshipItems1.clear();
        if (tag == 0) {
            for (int i = 0; i < moneyList.size(); i++) {
                relatinshipItems1.add(moneyList.get(i).getText());
            }
        } else {
            for (int i = 0; i < timeList.size(); i++) {
                relatinshipItems1.add(timeList.get(i).getText());
            }
        }


        relationShip1Options = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // options1 indexes the same list that built the items, so the picked row maps
                // directly back. For example, picking the second amount gives options1 = 1, price
                // = moneyList.get(1).getPrice(), and the label shows moneyList.get(1).getText().
                if (tag == 0) {
                    UIUtils.utrack(mActivity, "cpxqjiekuanjine");
                    price = moneyList.get(options1).getPrice();
                    priceText = moneyList.get(options1).getText();
                    newborrowInfomoney.setText(moneyList.get(options1).getText());
                } else {
                    UIUtils.utrack(mActivity, "cpxqjiekuanqixian");
                    time = timeList.get(options1).getPrice();
                    timeText = timeList.get(options1).getText();
                    newborrowInfotime.setText(timeList.get(options1).getText());
                }

            }
        })
                .build();
        relationShip1Options.setPicker(relatinshipItems1);
        relationShip1Options.show();
    }

    private void getBorrowInfo() {
        Map<String, String> mParams = new HashMap<>();
        mParams.put("id", id + "");
        loadData("POST", ConstantValue.BORROWINFO_TYPE_URL, CacheMode.NO_CACHE, mParams, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    newBorrowInfoEntity = GsonUtils.json2bean(response.body(), NewBorrowInfoEntity.class);
                    // Code 1 means success; any other code goes to MsgCodes for a message. A null
                    // part in the response chain throws inside the try and is only printed,
                    // leaving the views as they were.
                    if (newBorrowInfoEntity.getCode() == 1) {
                        userAuthenBean = newBorrowInfoEntity.getResponse().getCont().getUserAuthen();
                        NewBorrowInfoEntity.ResponseBean.ContBean.LoanBean loanBean = newBorrowInfoEntity.getResponse().getCont().getLoan();
                        newBorrowInfoEntity.getResponse().getCont().getUserOrder();
                        // Pre-ticks the agreement checkbox only when the server reports the
                        // protocol as already accepted (status 1).
                        if (1 == userAuthenBean.getProtocolStatus()) {
                            newborrowBox.setChecked(true);
                        } else {
                            newborrowBox.setChecked(false);
                        }
                        newborrowInfoName.setText(loanBean.getName());
                        newborrowInfo.setText(loanBean.getTitle());
                        Glide.with(mActivity).load(loanBean.getLogo()).placeholder(R.drawable.card_default).error(R.drawable.card_default).dontAnimate().into(newborrowImg);
                        DecimalFormat df = new DecimalFormat("###################.###########");
                        newborrowInterestrate.setText(loanBean.getRateDesc());
                        newborrowCondition.setText(loanBean.getApplication());
                        // Initial amount and term labels come from the loan's defaults; picker
                        // choices later overwrite them.
                        newborrowInfomoney.setText(newBorrowInfoEntity.getResponse().getCont().getLoan().getDeadMoney());
                        newborrowInfotime.setText(newBorrowInfoEntity.getResponse().getCont().getLoan().getDeadline());

                        // Status 1 shows "authenticated" in green and disables the authentication
                        // row so it can no longer be tapped. Any other value shows red and greys
                        // out and disables the next button until checkUserInfo re-enables it.
                        if (userAuthenBean.getAuthStatus() == 1) {
                            newborrowAuthenticationText.setText("已认证");
                            newborrowAuthenticationText.setTextColor(getResources().getColor(R.color.green_color_else));
                            newborrowAuthenticationState.setEnabled(false);
                        } else {
                            newborrowAuthenticationText.setText("未认证");
                            newborrowAuthenticationText.setTextColor(getResources().getColor(R.color.red_color));
                            newborrowNext.setEnabled(false);
                            newborrowNext.setBackgroundResource(R.drawable.new_borrow_borrowmoney_gray);
                        }
                        // Stored after the views are updated; onResume and the next-click check
                        // both read this value.
                        userAuthen = userAuthenBean.getAuthStatus();
                    } else {
                        MsgCodes.showTips(mActivity, MsgCodes.getVal(newBorrowInfoEntity.getCode()), newBorrowInfoEntity.getCode());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                UIUtils.handleFailure(mActivity, response);

            }
        });

    }

    /**
     * If no selection was made, price and time are sent as "0" and the text fields as null values.
     */
    private void submitInfoRequest() {
        Map<String, String> mParams = new HashMap<>();
        mParams.put("lid", id + "");
        mParams.put("money", price + "");
        mParams.put("moneyStr", priceText);
        mParams.put("deadline", time + "");
        mParams.put("deadlineStr", timeText);
        mParams.put("position", position);

        loadData("POST", ConstantValue.BORROWINFO_SUBMIT_TYPE_URL, CacheMode.NO_CACHE, mParams, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                SubmitNewBorrowInfoEntity submitNewBorrowInfoEntity = GsonUtils.json2bean(response.body(), SubmitNewBorrowInfoEntity.class);
                if (submitNewBorrowInfoEntity.getCode() == 1) {
                    // Broadcasts "refresh" so other screens listening on RxBus can reload.
                    RxBus.getInstance().post("refresh", "");
                    // Tag 1 turns the dialog into a plain acknowledgement whose commit disables
                    // the next button.
                    submitDialog(1);
                    // Removing the drawables and disabling both labels prevents the amount or term
                    // from being changed after a successful submit.
                    newborrowInfomoney.setCompoundDrawables(null, null, null, null);
                    newborrowInfotime.setCompoundDrawables(null, null, null, null);
                    newborrowInfomoney.setEnabled(false);
                    newborrowInfotime.setEnabled(false);
                } else {
                    MsgCodes.showTips(mActivity, submitNewBorrowInfoEntity.getMsg(), submitNewBorrowInfoEntity.getCode());
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                UIUtils.handleFailure(mActivity, response);

            }
        });
    }
    @Override
    protected void onResume() {
        super.onResume();
             // Only status 0 triggers a re-check, so a user returning from the authentication
             // screen gets the button unlocked. Any other non-1 status from getBorrowInfo is not
             // re-checked here.
             if(userAuthen==0){
                 checkUserInfo();
             }
    }

    /**
     * Posts an empty parameter map; the server identifies the user by other means.
     */
    private void checkUserInfo(){
        HashMap<String, String> params = new HashMap<>();
        loadData("POST", ConstantValue.CHECK_USER_INFO_URL, CacheMode.NO_CACHE, params,
                new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> stringResponse) {
                        try {
                            System.out.println("用户信息2："+stringResponse.body());
                            LazyCardEntityResponse.UserInfoRequest mRequest = GsonUtils.json2bean(stringResponse.body(), LazyCardEntityResponse.UserInfoRequest.class);
                            if (mRequest != null) {

                                // Code 1 refreshes the cached user, code 0 is ignored silently,
                                // and any other code shows a tip.
                                if (mRequest.code == 1) {
                                    if (mRequest.response != null && mRequest.response.cont != null) {

                                        LazyCardEntityResponse.UserInfoDetails userInfoDetails = mRequest.response.cont;

                                        // The response carries no usable token, so the locally
                                        // stored token is copied into the details before they are
                                        // persisted. This keeps the saved user info and the
                                        // "token" preference consistent.
                                        userInfoDetails.token = UIUtils.getUserToken(mActivity);
                                        SharedPreferencesUtils.saveString(context, "token", userInfoDetails.token);
                                        FileUtil.saveUserInfo(context, userInfoDetails);

                                        // Tells the rest of the app that login data changed after
                                        // saving.
                                        LoginUtils.loginBroadCastReciever(context);



                                        if (userInfoDetails.userAuthInfoVo.authStatus==1) {
                                            newborrowAuthenticationText.setText("已认证");
                                            newborrowAuthenticationText.setTextColor(getResources().getColor(R.color.green_color_else));
                                            newborrowAuthenticationState.setEnabled(false);
                                        } else {
                                            newborrowAuthenticationText.setText("未认证");
                                            newborrowAuthenticationText.setTextColor(getResources().getColor(R.color.red_color));

                                        }

                                        // Only a successful check raises userAuthen to 1 and
                                        // restores the enabled, coloured next button. A failed
                                        // check leaves the button in whatever state it already
                                        // had.
                                        if (userInfoDetails.userAuthInfoVo.authStatus==1) {
                                             userAuthen = 1;
                                            newborrowNext.setEnabled(true);
                                            newborrowNext.setBackgroundResource(R.drawable.newborrow_borrowmoney);
                                        }


                                    }
                                } else if (mRequest.code != 0) {
                                    MsgCodes.showTips(context, MsgCodes.getVal(mRequest.code), mRequest.code);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        boolean result = false;

        // Only the key-down of the back key is consumed; every other key goes to the default
        // handling. The exit logic matches the title click.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (keyEvent.getAction() == KeyEvent.ACTION_DOWN) ) {
            result = true;
            if (isRunning) {
                Intent intent = new Intent(mActivity, MainActivity.class);
                startActivity(intent);
            }
            finish();
        } else {
            result = super.onKeyDown(keyCode, keyEvent);
        }
        return result;
    }


}
