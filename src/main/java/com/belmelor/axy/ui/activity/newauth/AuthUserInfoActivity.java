/*
 * Runs the identity step of a sign-up flow: the user scans the front and back of an ID card,
 * passes a face liveness check, and then submits the collected data. Each scan image and the
 * liveness images are uploaded with temporary storage credentials fetched once in initView. The
 * resulting references go to server endpoints that return the recognised name, ID number, stored
 * image keys and a confidence score. These results are kept in the uploadFront, uploadBack and
 * uploadScore fields. The liveness button's text "已认证" serves as the passed marker that
 * commitOneData checks. The boolean tag must be set before launching the scanner or the liveness
 * screen, because onActivityResult uses it to decide how to read the result, and onResume reloads
 * user info and redraws the screen each time it becomes visible.
 */
package com.belmelor.axy.ui.activity.newauth;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belmelor.axy.R;
import com.belmelor.axy.bean.LazyCardEntityResponse;
import com.belmelor.axy.common.ConstantValue;
import com.belmelor.axy.ui.activity.BaseActivity;
import com.belmelor.axy.utils.DateUtils;
import com.belmelor.axy.utils.FileUtil;
import com.belmelor.axy.utils.GsonUtils;
import com.belmelor.axy.utils.ImageUtil;
import com.belmelor.axy.utils.Jump;
import com.belmelor.axy.utils.LFCommonUtils;
import com.belmelor.axy.utils.LFSpUtils;
import com.belmelor.axy.utils.MsgCodes;
import com.belmelor.axy.utils.SharedPreferencesUtils;
import com.belmelor.axy.utils.SoftKeyBoardUtils;
import com.belmelor.axy.utils.StringUtils;
import com.belmelor.axy.utils.UIUtils;
import com.belmelor.axy.view.alertview.AlertView;
import com.belmelor.axy.view.alertview.OnItemClickListener;
import com.linkface.idcard.IDCardActivity;
import com.linkface.idcard.IDCardRecognizer;
import com.linkface.liveness.LFLivenessSDK;
import com.linkface.liveness.ui.LivenessActivity;
import com.linkface.liveness.util.LFReturnResult;
import com.linkface.ocr.idcard.IDCard;
import com.linkface.utils.LFIntentTransportData;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class AuthUserInfoActivity extends BaseActivity {
    /**
     * Result codes returned by the card scanner activity, matched only in the scan branch of
     * onActivityResult; 1 carries a card result, 2 to 4 are failures.
     */
    public static final int RESULT_CARD_INFO = 1;
    public static final int RESULT_CAMERA_NOT_AVAILABLE = 2;
    public static final int RESULT_RECOGNIZER_INIT_FAILED = 3;
    public static final int RESULT_RECOGNIZER_FAIL_SCAN_TIME_OUT = 4;
    // 扫描身份证正面请求码
    private static final int LF_SCAN_ID_CARD_FRONT_REQUEST = 100;
    // 扫描身份证背面请求码
    private static final int LF_SCAN_ID_CARD_BACK_REQUEST = 101;
    // 扫描身份证两面请求码
    private static final int LF_SCAN_ID_CARD_BOTH_REQUEST = 102;
    // 扫描身份证正面快速扫描请求码
    private static final int LF_SCAN_ID_CARD_FRONT_QUICK_REQUEST = 103;
    // 扫描自定义样式身份证界面请求码
    private static final int LF_SCAN_ID_CARD_CUSTOM_REQUEST = 104;
    /**
     * Request code for the liveness screen; onActivityResult handles it only while tag is true.
     */
    private static final int KEY_TO_DETECT_REQUEST_CODE = 8;
    // 横竖屏幕 竖屏
    public static final int ORIENTATION_PORTRAIT = 1;
    /**
     * Camera and storage permission codes for the liveness chain; onRequestPermissionsResult
     * continues the chain only for these two values.
     */
    private static final int PERMISSION_REQUEST_CAMERA = 0;
    private static final int PERMISSION_REQUEST_SD_WRITE = 1;
    /**
     * Permission codes for the card scans. onRequestPermissionsResult does not react to them, so
     * after a grant the scan starts only when the user taps the card image again and
     * isHavePermission returns true.
     */
    private static final int KEY_PERMISSION_REQUEST_ID_CARD_FRONT = 100;
    private static final int KEY_PERMISSION_REQUEST_ID_CARD_BACK = 101;
    @BindView(R.id.loading_front)
    ImageView loading_front;
    @BindView(R.id.loading_back)
    ImageView loading_back;
    @BindView(R.id.loading_layout_livenessBtn)
    TextView loading_layout_livenessBtn;
    @BindView(R.id.realNameET)
    EditText realNameET;
    @BindView(R.id.yourIDET)
    EditText yourIDET;
    @BindView(R.id.nextTV)
    TextView nextTV;
    @BindView(R.id.ifAuthTV)
    TextView ifAuthTV;
    /**
     * Latest user record from checkUserInfo, also saved to preferences and file before it is
     * displayed.
     */
    private LazyCardEntityResponse.UserInfoDetails userInfoDetails;
    /**
     * Last identity record from showStepOneInfo; a non-null response.cont means a record already
     * exists, and the next button then moves on without submitting.
     */
    private LazyCardEntityResponse.UserIdentityInfos userIdentityInfos;
    /**
     * Routes the next onActivityResult: false reads the result as a card scan, true as a liveness
     * result.
     */
    boolean tag = false;
    /**
     * Comma-joined upload results of the first three liveness images, built in toDetectResult and
     * sent as image_ref by goLiveAuth.
     */
    private StringBuffer mImgContentList;
    private Bitmap mCameraApertureBackBitmap;
    private Bitmap mCameraApertureFrontBitmap;
    /**
     * uploadFront and uploadBack hold the image keys returned by the recognition endpoint for each
     * side, and uploadScore holds the face endpoint's confidence as text; all three go into the
     * final submit.
     */
    private String uploadFront, uploadBack, uploadScore;
    /**
     * Temporary storage credentials filled by getImageParams; until that request succeeds they
     * stay null and are passed as null to every upload.
     */
    private String bucket, accessKeyId, accessKeySecret, securityToken;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_newauth_userinfo;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Binding must run before any @BindView field is touched or the @OnClick listeners exist.
        ButterKnife.bind(this);
        setVisibilityForNavButton(ButtonType.LEFT, true);
        setVisibilityForNavButton(ButtonType.RIGHT, false);
        setVisibilityForNavButton(ButtonType.SECONDARY, false);
        setImageForNavButton(ButtonType.LEFT, R.drawable.back_arrow_white);
        setTitleBarBackground(R.color.homecolor);
        setTitleColorForNavbar(Color.WHITE);
        setTitleForNavbar("资料认证");

        // Credentials are requested once here, so they are normally ready before the user can
        // finish a scan.
        getImageParams();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    /**
     * Switches the screen between locked and editable from userAuthInfoVo.userIdentity: 1 shows
     * the verified badge, removes the click listeners from the card images and the liveness
     * button, and disables both text fields; 0 hides the badge and enables the fields; any other
     * value changes nothing. Once removed, the listeners are not restored on this activity
     * instance.
     */
    private void showAuthInfo(LazyCardEntityResponse.UserInfoDetails userInfo) {
        if (userInfo != null && userInfo.userAuthInfoVo != null) {
            // Logs the value from the user info stored by FileUtil, which checkUserInfo has just
            // saved.
            System.out.println("身份信息回显结果1：" + FileUtil.getUserInfo(this).userAuthInfoVo.userIdentity);
            if (1 == userInfo.userAuthInfoVo.userIdentity) {
                //已认证
                ifAuthTV.setVisibility(View.VISIBLE);
                loading_layout_livenessBtn.setOnClickListener(null);
                loading_front.setOnClickListener(null);
                loading_back.setOnClickListener(null);

                realNameET.setEnabled(false);
                yourIDET.setEnabled(false);
            }if (userInfo.userAuthInfoVo.userIdentity == 0) {
                //未认证
                ifAuthTV.setVisibility(View.GONE);

                realNameET.setEnabled(true);
                yourIDET.setEnabled(true);
            }
        }
        // Runs whether or not the user info was usable, so the saved identity record is always
        // fetched after this.
        showStepOneInfo();
    }

    //第一步回显
    private void showStepOneInfo() {
        if (hasNet) {
            Map<String, String> params = new HashMap<>();
            // Empty POST body; the server is expected to identify the user by the session.
            loadData("POST", ConstantValue.IDENTIFY_INFO, CacheMode.NO_CACHE, params, new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    System.out.println("身份信息回显结果：" + response.body());
                    userIdentityInfos = GsonUtils.json2bean(response.body(), LazyCardEntityResponse.UserIdentityInfos.class);
                    if (userIdentityInfos != null) {
                        if (1 == userIdentityInfos.code) {
                            // A record exists: each image slot shows the done drawable when its
                            // key is non-empty, and a field is filled only when the server value
                            // is non-empty, so typed text is never cleared.
                            if(userIdentityInfos.response.cont != null) {
                                if(!StringUtils.isEmpty(userIdentityInfos.response.cont.identityFrontImg)) {
                                    loading_front.setBackgroundResource(R.drawable.forground_yes);
                                } else {
                                    loading_front.setBackgroundResource(R.drawable.left_auth);
                                }
                                if(!StringUtils.isEmpty(userIdentityInfos.response.cont.identityBackImg)) {
                                    loading_back.setBackgroundResource(R.drawable.background_yes);
                                } else {
                                    loading_back.setBackgroundResource(R.drawable.right_auth);
                                }
                                if(!StringUtils.isEmpty(userIdentityInfos.response.cont.name)) {
                                    realNameET.setText(userIdentityInfos.response.cont.name);
                                }
                                if(!StringUtils.isEmpty(userIdentityInfos.response.cont.identity)) {
                                    yourIDET.setText(userIdentityInfos.response.cont.identity);
                                }
                                // Marks liveness as passed for any existing record, which is the
                                // text commitOneData checks.
                                loading_layout_livenessBtn.setText("已认证");
                            }
                        } else if (-10006 == userIdentityInfos.code) {
                            showToast(userIdentityInfos.msg);
                        } else {
                            MsgCodes.showTips(context, MsgCodes.getVal(userIdentityInfos.code), userIdentityInfos.code);
                        }
                    }
                }
            });
        } else {
            showNetError();
        }
    }

    @Override
    protected void leftButtonClicked(View v) {
        super.leftButtonClicked(v);
        finish();
    }

    /**
     * 获取上传参数
     */
    private void getImageParams() {
        Map<String, String> mParams = new HashMap<>();
        // On code 1 the four credential fields are read through response.cont.credentials, so that
        // nested object must be present whenever code is 1.
        loadData("POST", ConstantValue.UPLOAN_KEY, CacheMode.NO_CACHE, mParams, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                LazyCardEntityResponse.UploadKeys uploadKeys = GsonUtils.json2bean(response.body(), LazyCardEntityResponse.UploadKeys.class);
                if (uploadKeys != null) {
                    if (1 == uploadKeys.code) {
                        bucket = uploadKeys.response.cont.bucket;
                        accessKeyId = uploadKeys.response.cont.credentials.accessKeyId;
                        accessKeySecret = uploadKeys.response.cont.credentials.accessKeySecret;
                        securityToken = uploadKeys.response.cont.credentials.securityToken;
                    }
                }
            }
        });
    }

    @OnClick({R.id.nextTV, R.id.loading_front, R.id.loading_back, R.id.loading_layout_livenessBtn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.nextTV:
                UIUtils.utrack(this,"sfrzxiayibu");
                // Without a saved record the entered data is validated and submitted; with one,
                // the step is already done and the flow moves straight to the basic-info screen.
                if(userIdentityInfos == null || userIdentityInfos.response == null || userIdentityInfos.response.cont == null) {
                    commitOneData();
                } else {
                    Jump.forward(this, AuthBasicInfoAcitvity.class);
                    finish();
                }
                break;
            case R.id.loading_front:
                UIUtils.utrack(this,"sfzrxmdj");
                // Reset so the card scanner's result is read by the scan branch of
                // onActivityResult.
                tag = false;
                if (isHavePermission(KEY_PERMISSION_REQUEST_ID_CARD_FRONT)) {
                    toScanIdCardFront();
                }
                break;
            case R.id.loading_back:
                UIUtils.utrack(this,"sfzghmdj");
                tag = false;
                if (isHavePermission(KEY_PERMISSION_REQUEST_ID_CARD_BACK)) {
                    toScanIdCardBack();
                }
                break;
            case R.id.loading_layout_livenessBtn:
                UIUtils.utrack(this,"renlianshibie");
                // Liveness needs both card sides uploaded first, because goLiveAuth sends the
                // recognised name and number; tag is set true so the liveness result is routed to
                // dealDetectResult.
                if(!StringUtils.isEmpty(uploadFront) && !StringUtils.isEmpty(uploadBack)) {
                    SoftKeyBoardUtils.hideSoftKeyBoard(this, loading_layout_livenessBtn);
                    tag = true;
                    onClickStartDetectLiveness();
                } else {
                    showToast("请先拍摄并上传您的身份证");
                }
                break;
        }
    }

    //第一步提交
    private void commitOneData() {
        if (hasNet) {
            if(StringUtils.isEmpty(uploadFront)) {
                showToast("请上传身份证正面");
            } else if(StringUtils.isEmpty(uploadBack)) {
                showToast("请上传身份证背面");
            } else if(!"已认证".equals("" + loading_layout_livenessBtn.getText())) {
                showToast("请先进行活体认证");
            } else if(StringUtils.isEmpty("" + realNameET.getText())) {
                showToast("真实姓名不能为空");
            } else if(StringUtils.isEmpty("" + yourIDET.getText())) {
                showToast("身份证号不能为空");
            } else {
                Map<String, String> mParams = new HashMap<>();
                mParams.put("name", "" + realNameET.getText());
                mParams.put("identity", "" + yourIDET.getText());
                mParams.put("identityBackImg", uploadBack);
                mParams.put("identityFrontImg", uploadFront);
                mParams.put("confidence", uploadScore);
                loadData("POST", ConstantValue.AUTH_IDENTIFY, CacheMode.NO_CACHE, mParams, new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        System.out.println("提交认证结果：" + response.body());
                        LazyCardEntityResponse.UserIdentityInfos userIdentityInfos = GsonUtils.json2bean(response.body(), LazyCardEntityResponse.UserIdentityInfos.class);
                        if (userIdentityInfos != null) {
                            if (1 == userIdentityInfos.code) {
                                // The confirmation appears after the server answered code 1; index
                                // 0 only closes the dialog and leaves the user here, index 1 opens
                                // the basic-info screen and finishes this one.
                                new AlertView("温馨提示", "请确认身份信息准确无误，一旦提交，无法修改", null, new String[]{"返回修改", "确认无误"}, null, context, AlertView.Style.Alert, new OnItemClickListener() {
                                    @Override
                                    public void onItemClick(Object o, int position) {
                                        if (position == 0) {
                                            //返回修改
                                        } else if (position == 1) {
                                            //确认无误，跳转至下一界面
                                            Jump.forward(AuthUserInfoActivity.this, AuthBasicInfoAcitvity.class);
                                            finish();
                                        }
                                    }
                                }).show();
                            } else if (-10006 == userIdentityInfos.code) {
                                showToast(userIdentityInfos.msg);
                            } else {
                                MsgCodes.showTips(context, MsgCodes.getVal(userIdentityInfos.code), userIdentityInfos.code);
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
            }
        } else {
            showNetError();
        }
    }

    /**
     * Opens the scanner in front mode; the tip text depends on whether manual recognition is set.
     */
    private void toScanIdCardFront() {
        Intent intent;
        if (!this.getScanIsManualRecognize()) {
            intent = getScanIdCardIntent(IDCardRecognizer.Mode.FRONT, "请将身份证正面放入扫描框内", false);
        } else {
            intent = getScanIdCardIntent(IDCardRecognizer.Mode.FRONT, "请将身份证边缘与取景框重合", false);
        }
        startActivityForResult(intent, LF_SCAN_ID_CARD_FRONT_REQUEST);
    }

    private void toScanIdCardBack() {
        Intent intent;
        if (!this.getScanIsManualRecognize()) {
            intent = getScanIdCardIntent(IDCardRecognizer.Mode.BACK, "请将身份证反面放入扫描框内", false);
        } else {
            intent = getScanIdCardIntent(IDCardRecognizer.Mode.BACK, "请将身份证边缘与取景框重合", false);
        }
        startActivityForResult(intent, LF_SCAN_ID_CARD_BACK_REQUEST);
    }

    private boolean getScanIsManualRecognize() {
        return LFSpUtils.getManualRecognize(this);
    }

    // 将设置中的方向转换为扫描界面使用的方向值
    private int getScanOrientation() {
        int tOrientation = LFSpUtils.getScanOrientation(this, 0);
        int tmp = 1;
        switch (tOrientation) {
            case 0:
                tmp = 1;
                break;
            case 1:
                tmp = 4;
                break;
            case 2:
                tmp = 2;
        }
        return tmp;
    }

    private boolean getScanIsInFrame() {
        return LFSpUtils.getScanIsInFrame(this, true);
    }

    /**
     * Below API 23, or when camera access is already granted, returns true at once; otherwise it
     * requests the camera under return_code and returns false, so the caller does nothing on this
     * tap. The empty rationale branch has no effect.
     */
    private boolean isHavePermission(int return_code) {
        boolean result = false;
        if (isMarshmallow()) {
            int hasCameraPermission = checkSelfPermission(Manifest.permission.CAMERA);
            if (hasCameraPermission != PackageManager.PERMISSION_GRANTED) {
                if (!shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {

                }
                requestPermissions(new String[]{Manifest.permission.CAMERA}, return_code);
            } else {
                result = true;
            }

        } else {
            result = true;
        }
        return result;
    }

    /**
     * First link of the liveness permission chain: camera (code 0), then write storage (code 1),
     * then startLiveness. When a permission is missing, the chain resumes in
     * onRequestPermissionsResult after the user answers.
     */
    private void onClickStartDetectLiveness() {
        if (isMarshmallow()) {
            int hasCameraPermission = checkSelfPermission(Manifest.permission.CAMERA);
            if (hasCameraPermission != PackageManager.PERMISSION_GRANTED) {
                if (!shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {

                }
                requestPermissions(new String[]{Manifest.permission.CAMERA}, PERMISSION_REQUEST_CAMERA);
            } else {
                requestWriteSdPermission();
            }
        } else {
            requestWriteSdPermission();
        }
    }

    /**
     * Passes output type, action sequence, sound setting and complexity, and asks for image,
     * protobuf and video results; any exception while starting is printed and the screen stays as
     * it was.
     */
    private void startLiveness() {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("outType", getOutputType());
            bundle.putString("com.linkface.liveness.motionSequence", getActionSequence());
            bundle.putBoolean("soundNotice", LFSpUtils.getMusicTipSwitch(this));
            bundle.putString("complexity", getComplexity());

            Intent intent = new Intent();
            intent.setClass(this, LivenessActivity.class);
            intent.putExtras(bundle);
            intent.putExtra("key_detect_image_result", true);
            intent.putExtra("key_detect_proto_buf_result", true);
            intent.putExtra("key_detect_video_result", true);
            startActivityForResult(intent, KEY_TO_DETECT_REQUEST_CODE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String getOutputType() {
        return LFSpUtils.getOutputType(this, "multiImg");
    }

    private String getComplexity() {
        return LFSpUtils.getComplexity(this, "normal");
    }

    // 随机取动作，直到四种动作都出现过一次
    private String getRandomSequence() {
        Random random = new Random();
        List<String> actionList = new ArrayList<String>();
        while (true) {
            int position = random.nextInt(4);
            String action = getActionByPosition(position);
            if (!actionList.contains(action)) {
                actionList.add(action);
                if (actionList.size() >= 4) {
                    return LFCommonUtils.getActionSequence(actionList);
                }
            }
        }
    }

    /**
     * Either a fresh random order, or the stored order, falling back to BLINK, MOUTH, NOD, YAW
     * when nothing is stored.
     */
    private String getActionSequence() {
        String actionSequence = "";
        boolean useRandomSequence = LFSpUtils.getUseRandomSequence(this);
        if (useRandomSequence) {
            actionSequence = getRandomSequence();
        } else {
            actionSequence = LFSpUtils.getActionSequence(this);
            if (TextUtils.isEmpty(actionSequence)) {
                List<String> sequenceDataList = getDefaultSequenceList();
                actionSequence = LFCommonUtils.getActionSequence(sequenceDataList);
            }
        }
        return actionSequence;
    }

    /**
     * Positions outside 0 to 3 give an empty string; getRandomSequence only draws 0 to 3.
     */
    private String getActionByPosition(int position) {
        String action = "";
        switch (position) {
            case 0:
                action = "BLINK";
                break;
            case 1:
                action = "MOUTH";
                break;
            case 2:
                action = "NOD";
                break;
            case 3:
                action = "YAW";
                break;
            default:
                break;
        }
        return action;
    }

    private List<String> getDefaultSequenceList() {
        List<String> sequenceDataList = new ArrayList<String>();
        sequenceDataList.add("BLINK");
        sequenceDataList.add("MOUTH");
        sequenceDataList.add("NOD");
        sequenceDataList.add("YAW");
        return sequenceDataList;
    }

    /**
     * While tag is true, only the liveness request code is handled and every other result is
     * dropped. Otherwise the result code decides, and only code 1 reads card data. A scan timeout
     * shows the same cancelled message as RESULT_CANCELED.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (tag) {
            switch (requestCode) {
                case KEY_TO_DETECT_REQUEST_CODE:
                    dealDetectResult(data, resultCode);
                    break;
                default:
                    break;
            }
        } else {
            switch (resultCode) {
                case RESULT_CANCELED:
                    showToast("扫描被取消");
                    break;
                case RESULT_CARD_INFO:
                    dealScanIDCardResult(requestCode, data);
                    break;
                case RESULT_CAMERA_NOT_AVAILABLE:
                    showToast("相机权限获取失败或权限被拒绝");
                    break;
                case RESULT_RECOGNIZER_INIT_FAILED:
                    showToast("算法SDK初始化失败：可能是模型路径错误，SDK权限过期，包名绑定错误");
                    break;
                case RESULT_RECOGNIZER_FAIL_SCAN_TIME_OUT:
                    showToast("扫描被取消");
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Runs on every return to this screen, including after the scanner and the liveness screen, so
     * the server state is fetched and redrawn each time.
     */
    @Override
    protected void onResume() {
        super.onResume();

        checkUserInfo();
    }

    /**
     * 查询用户信息
     */
    private void checkUserInfo() {
        HashMap<String, String> params = new HashMap<>();
        loadData("POST", ConstantValue.CHECK_USER_INFO_URL, CacheMode.NO_CACHE,params, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                System.out.println("用户信息2：" + response.body());
                LazyCardEntityResponse.UserInfoRequest mRequest = GsonUtils.json2bean(response.body(), LazyCardEntityResponse.UserInfoRequest.class);
                if (mRequest != null) {
                    if (mRequest.code == 1) {
                        if(mRequest.response != null && mRequest.response.cont != null) {
                            userInfoDetails = mRequest.response.cont;
                            userInfoDetails.token = UIUtils.getUserToken(AuthUserInfoActivity.this);
                            SharedPreferencesUtils.saveString(context, "token", userInfoDetails.token);
                            FileUtil.saveUserInfo(context, userInfoDetails);
                            showAuthInfo(userInfoDetails);
                        }
                    } else if (mRequest.code != 0) {
                        MsgCodes.showTips(context, MsgCodes.getVal(mRequest.code), mRequest.code);
                    }
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
            }
        });
    }

    /**
     * Continues the liveness chain: a camera grant moves on to the storage check, and a storage
     * grant starts liveness. A denial, or an empty grantResults, shows a toast and stops the
     * chain.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == PERMISSION_REQUEST_CAMERA) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                requestWriteSdPermission();
            } else {
                Toast.makeText(this, "相机权限获取失败或权限被拒绝", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == PERMISSION_REQUEST_SD_WRITE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startLiveness();
            } else {
                Toast.makeText(this, "SD卡权限被拒绝", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * RESULT_OK reads the detection data. Codes 5 and 1001 show the same SDK initialisation
     * message, and unlisted codes are ignored.
     */
    private void dealDetectResult(Intent data, int resultCode) {
        switch (resultCode) {
            case Activity.RESULT_OK:
                detectSuccess(data);
                break;
            case Activity.RESULT_CANCELED:
                showToast("检测取消");
                break;
            case 2:
                showToast("相机权限获取失败或权限被拒绝");
                break;
            case 5:
                showToast("算法SDK初始化失败：可能是授权文件或模型路径错误，SDK权限过期，包名绑定错误");
                break;
            case 6:
                showToast("授权文件过期");
                break;
            case 1001:
                showToast("算法SDK初始化失败：可能是授权文件或模型路径错误，SDK权限过期，包名绑定错误");
                break;
            case 4:
                showToast("未替换包名或包名错误");
                break;
            default:
                break;
        }
    }

    /**
     * Only the front and back scan requests are handled; each reads its images from the transport
     * store and not from data.
     */
    private void dealScanIDCardResult(int requestCode, Intent data) {
        switch (requestCode) {
            case LF_SCAN_ID_CARD_FRONT_REQUEST:
                dealAutoScanIDCardFrontResult(data);
                break;
            case LF_SCAN_ID_CARD_BACK_REQUEST:
                dealScanIDCardBackResult(data);
                break;
            default:
                break;
        }
    }

    /**
     * Starts from an empty result so toDetectResult gets an object when no Intent came back; when
     * data is present, the extra replaces it.
     */
    private void detectSuccess(Intent data) {
        LFReturnResult result = new LFReturnResult();
        if (data != null) {
            result = (LFReturnResult) data.getSerializableExtra("key_detect_result");
        }
        toDetectResult(result);
    }

    /**
     * All three scanner outputs are read so each key is removed from the shared store, but only
     * the camera original is uploaded. goIdentifyAuth runs even when that image is null.
     */
    private void dealAutoScanIDCardFrontResult(Intent data) {
        IDCard scanResult = (IDCard) getReturnResult("com.linkface.card.scanResult");
        // 获取身份证矫正后的图片
        byte[] rectifiedFrontImg = (byte[]) getReturnResult("com.linkface.card.rectifiedImage");
        // 获取身份证扫描相机原图
        byte[] cameraApertureFrontImg = (byte[]) getReturnResult("com.linkface.card.image");

        if (cameraApertureFrontImg != null) {
            mCameraApertureFrontBitmap = BitmapFactory.decodeByteArray(cameraApertureFrontImg, 0, cameraApertureFrontImg.length);
        }
        goIdentifyAuth(cameraApertureFrontImg);
    }

    private void dealScanIDCardBackResult(Intent data) {
        IDCard scanResult = (IDCard) getReturnResult("com.linkface.card.scanResult");
        // 获取身份证矫正后的图片
        byte[] rectifiedBackImg = (byte[]) getReturnResult("com.linkface.card.rectifiedImage");
        // 获取身份证扫描相机原图
        byte[] cameraApertureBackImg = (byte[]) getReturnResult("com.linkface.card.image");

        if (cameraApertureBackImg != null) {
            mCameraApertureBackBitmap = BitmapFactory.decodeByteArray(cameraApertureBackImg, 0, cameraApertureBackImg.length);
        }
        goIdentifyAuth(cameraApertureBackImg);
    }

    /**
     * Uploads liveness images 0, 1 and 2 one by one and joins the returned values with commas, for
     * example "a,b,c", into mImgContentList. Image 2 is then sent as the best image and image 3 as
     * the environment image, so the result must carry at least four images. With no images,
     * nothing is sent.
     */
    private void toDetectResult(final LFReturnResult imageResult) {
        LFLivenessSDK.LFLivenessImageResult[] imageResults = imageResult.getImageResults();
        mImgContentList = new StringBuffer();
        if (imageResults != null) {
            ArrayList<byte[]> imgResult = new ArrayList<>();
            for (LFLivenessSDK.LFLivenessImageResult tResult : imageResults) {
                Bitmap bitmap = BitmapFactory.decodeByteArray(tResult.image, 0, tResult.image.length);
                imgResult.add(tResult.image);
            }
            mImgContentList.append(ImageUtil.UploanFile(this, bucket, accessKeyId, accessKeySecret, securityToken, "anxinjie/face/" + DateUtils.showDateUpload(System.currentTimeMillis()), imgResult.get(0)));
            mImgContentList.append(",");
            mImgContentList.append(ImageUtil.UploanFile(this, bucket, accessKeyId, accessKeySecret, securityToken, "anxinjie/face/" + DateUtils.showDateUpload(System.currentTimeMillis()), imgResult.get(1)));
            mImgContentList.append(",");
            mImgContentList.append(ImageUtil.UploanFile(this, bucket, accessKeyId, accessKeySecret, securityToken, "anxinjie/face/" + DateUtils.showDateUpload(System.currentTimeMillis()), imgResult.get(2)));
            System.out.println(mImgContentList.toString() + "==活体认证");
            goLiveAuth(imgResult.get(2), imgResult.get(3));
        }
    }

    /**
     * Read-and-remove, so each scanner output is used once and a later scan cannot pick up a stale
     * value under the same key.
     */
    private Object getReturnResult(final String key) {
        Object result = LFIntentTransportData.getInstance().getData(key);
        LFIntentTransportData.getInstance().removeData(key);
        return result;
    }

    /**
     * 身份认证
     */
    private void goIdentifyAuth(byte[] idcardImgs) {
        Map<String, String> mParams = new HashMap<>();
        mParams.put("img", ImageUtil.UploanFile(this, bucket, accessKeyId, accessKeySecret, securityToken, "anxinjie/face/" + DateUtils.showDateUpload(System.currentTimeMillis()), idcardImgs));
        loadData("POST", ConstantValue.IDENTIFY_AUTH, CacheMode.NO_CACHE, mParams, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                System.out.println("身份认证：" + response.body());
                LazyCardEntityResponse.IdentifyInfos identifyInfos = GsonUtils.json2bean(response.body(), LazyCardEntityResponse.IdentifyInfos.class);
                if (identifyInfos != null) {
                    if (1 == identifyInfos.code) {
                        if("front".equals(identifyInfos.response.cont.side)) {
                            loading_front.setBackgroundResource(R.drawable.forground_yes);
                            realNameET.setText(identifyInfos.response.cont.name);
                            yourIDET.setText(identifyInfos.response.cont.identity);
                            uploadFront = identifyInfos.response.cont.identityImg;
                        }
                        if("back".equals(identifyInfos.response.cont.side)) {
                            loading_back.setBackgroundResource(R.drawable.background_yes);
                            uploadBack = identifyInfos.response.cont.identityImg;
                        }
                    } else if (-10006 == identifyInfos.code) {
                        showToast(identifyInfos.msg);
                    } else {
                        MsgCodes.showTips(context, MsgCodes.getVal(identifyInfos.code), identifyInfos.code);
                    }
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissLoading();
            }
        });
    }

    /**
     * Sends the current text of the name and ID fields with the two uploaded images and the
     * image_ref list from toDetectResult, so it must run after mImgContentList is built. On
     * success it sets the "已认证" marker, keeps the confidence for submit and removes the button's
     * listener; -40005 asks for a retry. Loading is dismissed on success, on error and when
     * offline.
     */
    private void goLiveAuth(byte[] image_bests, byte[] image_envs) {
        if (hasNet) {
            Map<String, String> mParams = new HashMap<>();
            mParams.put("idcard_name", "" + realNameET.getText());
            mParams.put("idcard_number", "" + yourIDET.getText());
            mParams.put("image_best", ImageUtil.UploanFile(this, bucket, accessKeyId, accessKeySecret, securityToken, "anxinjie/face/" + DateUtils.showDateUpload(System.currentTimeMillis()), image_bests));
            mParams.put("image_env", ImageUtil.UploanFile(this, bucket, accessKeyId, accessKeySecret, securityToken, "anxinjie/face/" + DateUtils.showDateUpload(System.currentTimeMillis()), image_envs));
            mParams.put("image_ref", mImgContentList.toString());
            loadData("POST", ConstantValue.OCR_FACE, CacheMode.NO_CACHE, mParams, new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    dismissLoading();
                    System.out.println("活体认证：" + response.body());
                    LazyCardEntityResponse.LiveInfos liveInfos = GsonUtils.json2bean(response.body(), LazyCardEntityResponse.LiveInfos.class);
                    if (liveInfos != null) {
                        if (1 == liveInfos.code) {
                            loading_layout_livenessBtn.setText("已认证");
                            uploadScore = liveInfos.response.cont.confidence + "";
                            loading_layout_livenessBtn.setOnClickListener(null);
                            showToast("检测成功");
                        } else if (-40005 == liveInfos.code) {
                            showToast("活体认证未通过，请重新认证");
                        } else {
                            MsgCodes.showTips(context, MsgCodes.getVal(liveInfos.code), liveInfos.code);
                        }
                    }
                }

                @Override
                public void onError(Response<String> response) {
                    dismissLoading();
                    super.onError(response);
                }
            });
        } else {
            dismissLoading();
            showNetError();
        }
    }

    /**
     * Second link of the liveness chain: starts liveness directly when storage access is already
     * granted or below API 23; otherwise it requests it under code 1 and waits for
     * onRequestPermissionsResult.
     */
    private void requestWriteSdPermission() {
        if (isMarshmallow()) {
            int hasWritePermission = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (hasWritePermission != PackageManager.PERMISSION_GRANTED) {
                if (!shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                }
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_SD_WRITE);
            } else {
                startLiveness();
            }
        } else {
            startLiveness();
        }
    }

    /**
     * API 23 is the first level where checkSelfPermission and requestPermissions apply at runtime.
     */
    private static boolean isMarshmallow() {
        return Build.VERSION.SDK_INT >= 23;
    }

    /**
     * Builds the scanner Intent with mode, tips, orientation, timeout and focus settings, and asks
     * for both the rectified and original images. When isKeySingleBoth is false, as in both
     * callers here, the manual-recognition setting is passed as the auto.recognize extra. The scan
     * line shows only when manual recognition is off and the stored cursor setting is on.
     */
    private Intent getScanIdCardIntent(IDCardRecognizer.Mode mode, String info, boolean isKeySingleBoth) {
        Intent intent = new Intent(this, IDCardActivity.class);
        intent.putExtra("com.linkface.card.backDrawable", R.drawable.icon_scan_back);
        intent.putExtra("com.linkface.idcard.recognizeMode", mode);
        intent.putExtra("com.linkface.card.scanTips", info);
        if (getScanIsManualRecognize() && !isKeySingleBoth) {
            intent.putExtra("com.linkface.card.title", "请拍摄身份证");
        }
        intent.putExtra("com.linkface.card.orientation", getScanOrientation());
        intent.putExtra("com.linkface.card.rectifiedImage", true);
        intent.putExtra("com.linkface.card.image", true);
        intent.putExtra("com.linkface.card.guideColor", Color.parseColor("#78FFFFFF"));
        intent.putExtra("com.linkface.card.scan.is.in.frame", getScanIsInFrame());
        intent.putExtra("com.linkface.card.scan.time.out", getScanTimeOut());
        intent.putExtra("com.linkface.card.scan.auto.focus", getScanIsAutoFocus());
        if (!isKeySingleBoth) {
            // 如果 扫描的不是两面而是一面的话就设置当前是否自动去识别
            boolean isManualRecognize = this.getScanIsManualRecognize();
            intent.putExtra("com.linkface.card.scan.auto.recognize", isManualRecognize);
            // 如果是自动识别 则同时设置扫描是否显示动画
            if (!isManualRecognize) {
                intent.putExtra("com.linkface.card.scan.line.status", LFSpUtils.getIsShowScanCursor(this));
            } else {
                intent.putExtra("com.linkface.card.scan.line.status", false);
            }
        }
        return intent;
    }

    /**
     * Uses 30 when no timeout is stored.
     */
    private int getScanTimeOut() {
        return LFSpUtils.getScanTimeOut(this, 30);
    }

    private boolean getScanIsAutoFocus() {
        return LFSpUtils.getScanAutoFocus(this);
    }
}
