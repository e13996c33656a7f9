/*
 * Drives the identity-verification screen: the user scans both sides of an ID card, runs a
 * liveness check, then submits everything to the server. Each ID scan result is written to the
 * cache directory and uploaded to IDENTIFY_AUTH. A successful reply marks that side's label "已拍摄"
 * and stores the server's image reference; a front reply also fills in the name and ID number
 * fields. The liveness result is uploaded to OCR_FACE together with those field values, and its
 * confidence is stored. The label texts act as the shared progress flags that the submit, liveness
 * and back-button checks read, and two background license fetches start from initData.
 */
package com.belmelor.axy.ui.activity.oct;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belmelor.axy.R;
import com.belmelor.axy.bean.LazyCardEntityResponse;
import com.belmelor.axy.common.ConstantValue;
import com.belmelor.axy.manager.YHMApplication;
import com.belmelor.axy.ui.activity.BaseActivity;
import com.belmelor.axy.utils.CommonUtils;
import com.belmelor.axy.utils.FileUtil;
import com.belmelor.axy.utils.GsonUtils;
import com.belmelor.axy.utils.MsgCodes;
import com.belmelor.axy.utils.PhoneUtils;
import com.belmelor.axy.utils.SignUtils;
import com.belmelor.axy.utils.SoftKeyBoardUtils;
import com.belmelor.axy.utils.StringUtils;
import com.belmelor.axy.utils.UIUtils;
import com.belmelor.axy.view.alertview.AlertView;
import com.belmelor.axy.view.alertview.OnItemClickListener;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.megvii.idcardlib.IDCardScanActivity;
import com.megvii.idcardquality.IDCardQualityLicenseManager;
import com.megvii.licensemanager.Manager;
import com.megvii.livenessdetection.LivenessLicenseManager;
import com.megvii.livenesslib.LivenessActivity;
import com.megvii.livenesslib.util.ConUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description: 身份信息认证
 */
public class IdentifyInfomationActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = IdentifyInfomationActivity.class.getSimpleName();
    /**
     * Passed to the scan activity as the "isvertical" extra on every ID scan launch.
     */
    boolean isVertical = true;
    /**
     * Request code used in onActivityResult to tell an ID scan result apart from a liveness
     * result.
     */
    private static final int INTO_IDCARDSCAN_PAGE = 100; // 进入身份证识别页面
    private static final int PAGE_INTO_LIVENESS = 101; // 进入活体校验
    /**
     * Holds the three action-image files from the most recent liveness result. It is refilled in
     * onActivityResult before goLiveAuth runs, which sends it as the "image_action" file list.
     */
    private List<File> mImgContentList = new ArrayList<>();
    /**
     * Side index of the latest scan request: 0 for the front label, 1 for the back label.
     */
    int mSide = 0;
    private EditText yourIDET;
    private EditText realNameET;
    private TextView loading_front;
    private TextView loading_back;
    private TextView loading_layout_livenessBtn;
    /**
     * UUID sent as "verify" in the final submission. It is set in initView and replaced in
     * onFinish after every submit attempt, so each request carries a fresh value.
     */
    private String verify; // 活体认证校验码
    /**
     * Server-side image reference for the front side, set only by a successful IDENTIFY_AUTH reply
     * whose side is "front". It stays null until then.
     */
    private String uploadFront; // 正面（人像面）
    private String uploadBack; // 背面
    /**
     * Liveness confidence in string form, set only when an OCR_FACE reply succeeds. commitData
     * sends it as "confidence".
     */
    private String uploadScore; // 活体认证
    /**
     * Request code shared by both requestCameraPerm overloads when asking for the camera
     * permission.
     */
    public static final int EXTERNAL_STORAGE_REQ_CAMERA_CODE = 10;

    /**
     * Receives the liveness license outcome from the background thread in netWorkWarranty. It is
     * created in a field initializer, so it handles messages on the thread that built the
     * activity. What 1 means the license is present and does nothing; what 2 shows the failure
     * toast.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    break;
                case 2:
                    showToast("认证启动失败，请重试");
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_identify_info_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The SEARCH nav slot is reused as the submit button, so its clicks reach searchBtnClicked
        // and from there commitData.
        setVisibilityForNavButton(ButtonType.LEFT,true);
        setVisibilityForNavButton(ButtonType.SEARCH,true);
        setImageForNavButton(ButtonType.LEFT,R.drawable.back_arrow_black);
        setImageForNavButton(ButtonType.SEARCH,R.drawable.tijiaoloan);
        yourIDET = (EditText) getViewById(R.id.yourIDET); // 身份证号
        realNameET = (EditText) getViewById(R.id.realNameET); // 真实姓名
        loading_front = (TextView) getViewById(R.id.loading_front); // 身份证正面
        loading_back = (TextView) getViewById(R.id.loading_back); // 身份证背面
        loading_layout_livenessBtn = (TextView) getViewById(R.id.loading_layout_livenessBtn); // 活体认证
        // All three labels share onClick, which branches on the view id.
        loading_layout_livenessBtn.setOnClickListener(this);
        loading_front.setOnClickListener(this);
        loading_back.setOnClickListener(this);
        // Initial verify value, used if the user submits before any earlier attempt has refreshed
        // it.
        verify = ConUtil.getUUIDString(IdentifyInfomationActivity.this);
    }

    @Override
    protected void leftButtonClicked(View v) {
        super.leftButtonClicked(v);
        // 已有填写内容时先确认是否离开
        if ("已拍摄".equals("" + loading_front.getText()) || "已拍摄".equals("" + loading_back.getText())
                || "已拍摄".equals("" + loading_layout_livenessBtn.getText())
                || !StringUtils.isEmpty("" + realNameET.getText()) || !StringUtils.isEmpty("" + yourIDET.getText())) {
            // Shown only when some progress exists, meaning any label reads "已拍摄" or either text
            // field is non-empty. The position matches the index in the button array: index 1
            // finishes the activity and index 0 only closes the dialog.
            new AlertView(UIUtils.getString(R.string.tip), UIUtils.getString(R.string.go_away), null,
                    new String[]{UIUtils.getString(R.string.sure_deny), UIUtils.getString(R.string.sure_shi)}, null, context, AlertView.Style.Alert,
                    new OnItemClickListener() {
                        @Override
                        public void onItemClick(Object object, int position) {
                            switch (position) {
                                case 0:
                                    break;
                                case 1:
                                    finish();
                                    break;
                                default:
                                    break;
                            }
                        }
                    }).show();
        } else {
            // Nothing has been scanned or typed, so the screen closes without asking.
            finish();
        }
    }

    // 提交身份认证
    @Override
    protected void searchBtnClicked(View v) {
        super.searchBtnClicked(v);
        // The analytics event is logged before the double-click check, so taps that the debounce
        // swallows are still counted.
        uTrack("shenfenxinxitijiao");
        if (!CommonUtils.isFastDoubleClick()) {
            commitData();
        }
    }

    /**
     * 提交身份认证
     */
    private void commitData() {
        // Without a network only the error is shown and no field is checked.
        if (hasNet) {
            // Checks run in order: front, back, liveness, name, then ID number. Only the first
            // failing check produces a toast and nothing is sent.
            if (!"已拍摄".equals("" + loading_front.getText())) {
                showToast("请上传身份证正面");
            } else if (!"已拍摄".equals("" + loading_back.getText())) {
                showToast("请上传身份证背面");
            } else if (!"已拍摄".equals("" + loading_layout_livenessBtn.getText())) {
                showToast("请先进行活体认证");
            } else if (StringUtils.isEmpty("" + realNameET.getText())) {
                showToast("真实姓名不能为空");
            } else if (StringUtils.isEmpty("" + yourIDET.getText())) {
                showToast("身份证号不能为空");
            } else {
                // The map passed to getSign already holds every other entry. Any entry added after
                // the sign line would not be passed to it.
                Map<String, String> mParams = new HashMap<>();
                mParams.put("token", UIUtils.getUserToken(context)); // token
                mParams.put("name", "" + realNameET.getText()); // 姓名
                mParams.put("identity", "" + yourIDET.getText()); // 身份证号
                mParams.put("identityBackImg", uploadBack);
                mParams.put("identityFrontImg", uploadFront);
                mParams.put("confidence", uploadScore);
                mParams.put("verify", verify);
                mParams.put("bag", "com.belmelor.anxinjie");
                mParams.put("noncestr", SignUtils.getRandom());
                mParams.put("sign", SignUtils.getSign(mParams));
                // The post is sent with NO_CACHE, so every submit goes to the server.
                OkGo.<String>post(ConstantValue.AUTH_IDENTIFY)//
                        .params(mParams)//
                        .cacheMode(CacheMode.NO_CACHE)//
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                System.out.println("提交认证：" + response.body());
                                // Code 1 closes the screen after a success toast. Other codes are
                                // turned into a message by MsgCodes. A reply that cannot be parsed
                                // (null) is ignored without feedback.
                                LazyCardEntityResponse.UserIdentityInfos userIdentityInfos = GsonUtils.json2bean(response.body(), LazyCardEntityResponse.UserIdentityInfos.class);
                                if (userIdentityInfos != null) {
                                    if (1 == userIdentityInfos.code) { // 成功
                                        showToast("认证成功");
                                        finish();
                                    } else { // 错误提示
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
                                // onFinish runs after both success and error, so the next attempt
                                // always sends a new verify UUID.
                                super.onFinish();
                                // 每次提交后重新生成校验码
                                verify = ConUtil.getUUIDString(IdentifyInfomationActivity.this);
                            }
                        });
            }
        } else {
            // Reached only when hasNet is false.
            showNetError();
        }

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Starts both license fetches, each on its own thread. Their results arrive in no fixed
        // order and neither blocks the screen.
        setTitleForNavbar("身份信息");
        // 身份证联网授权
        network();
        // 活体联网授权
        netWorkWarranty();
    }

    // 活体联网授权
    private void netWorkWarranty() {
        // Runs on a worker thread because takeLicenseFromNetwork fetches over the network. A
        // checkCachedLicense value above 0 counts as a valid license, and the outcome reaches the
        // UI through mHandler as 1 or 2.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Manager manager = new Manager(IdentifyInfomationActivity.this);
                LivenessLicenseManager licenseManager = new LivenessLicenseManager(IdentifyInfomationActivity.this);
                manager.registerLicenseManager(licenseManager);
                manager.takeLicenseFromNetwork(ConUtil.getUUIDString(IdentifyInfomationActivity.this));
                if (licenseManager.checkCachedLicense() > 0)
                    mHandler.sendEmptyMessage(1);
                else
                    mHandler.sendEmptyMessage(2);
            }
        }).start();
    }

    // 身份证联网授权
    private void network() {
        // 获取license
        new Thread(new Runnable() {

            @Override
            public void run() {

                // Same flow as netWorkWarranty but for the ID card scanner's license. This one
                // reports through UIAuthState instead of mHandler.
                Manager manager = new Manager(IdentifyInfomationActivity.this);
                IDCardQualityLicenseManager idCardLicenseManager = new IDCardQualityLicenseManager(IdentifyInfomationActivity.this);
                manager.registerLicenseManager(idCardLicenseManager);
                String uuid = ConUtil.getUUIDString(IdentifyInfomationActivity.this);

                manager.takeLicenseFromNetwork(uuid);
                // The context string is only logged and is not used elsewhere.
                String contextStr = manager.getContext(uuid);
                Log.w("ceshi", "contextStr====" + contextStr);
                Log.w("ceshi", "idCardLicenseManager.checkCachedLicense()===" + idCardLicenseManager.checkCachedLicense());
                // As with the liveness license, any value above 0 is treated as a valid cached
                // license.
                if (idCardLicenseManager.checkCachedLicense() > 0) {
                    UIAuthState(true);
                } else {
                    UIAuthState(false);
                }

            }
        }).start();
    }

    /**
     * Moves the result onto the UI thread, because authState shows a toast and is called from the
     * license worker thread.
     */
    private void UIAuthState(final boolean isSuccess) {
        IdentifyInfomationActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                authState(isSuccess);
            }
        });
    }

    /**
     * Only failure is reported; a valid license produces no message.
     */
    private void authState(boolean isSuccess) {

        if (!isSuccess) {
            showToast("认证启动失败，请重试");
        }
    }

    /**
     * 友盟埋点(统计身份信息页面点击）
     */
    private void uTrack(String tag) {
        // The phone number of the stored user is added under "点击用户" only when a token exists. The
        // device ID is always added, then the map is sent as an event named by tag.
        HashMap<String, String> map = new HashMap();
        if (!StringUtils.isEmpty(UIUtils.getUserToken(IdentifyInfomationActivity.this))) {
            map.put("点击用户", "" + FileUtil.getUserInfo(IdentifyInfomationActivity.this).phone);
        }
        map.put("设备ID", PhoneUtils.getDeviceID(YHMApplication.getInstance()));
        MobclickAgent.onEvent(this, tag, map);

    }

    @Override
    public void onClick(View v) {
        // The front label requests side 0 and the back label side 1. Liveness is allowed only
        // after both sides show "已拍摄", because goLiveAuth reads the name and ID number that the
        // front scan fills in.
        switch (v.getId()) {
            case R.id.loading_front:
                uTrack("shenfenzhengzhengmian");
                requestCameraPerm(0);
                break;
            case R.id.loading_back:
                uTrack("shenfenzhengfanmian");
                requestCameraPerm(1);
                break;
            case R.id.loading_layout_livenessBtn:
                // Hides the keyboard before the liveness camera screen opens over it.
                SoftKeyBoardUtils.hideSoftKeyBoard(IdentifyInfomationActivity.this, loading_layout_livenessBtn);
                uTrack("huotirenzheng");
                if (!"已拍摄".equals("" + loading_front.getText())) {
                    showToast("请先上传身份证正面");
                } else if (!"已拍摄".equals("" + loading_back.getText())) {
                    showToast("请先上传身份证背面");
                } else {
                    requestCameraPerm();
                }
                break;
            default:
                break;
        }

    }

    /**
     * Dynamic   request   permission   access
     */
    private void requestCameraPerm() {

        // Runtime camera permission exists only from API 23 (M). Below that, the permission is
        // granted at install and liveness starts at once. Above it, without permission, a request
        // is made and this call launches nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, EXTERNAL_STORAGE_REQ_CAMERA_CODE);
            } else {
                enterNextPage();
            }

        } else {
            enterNextPage();
        }
    }

    private void enterNextPage() {
        // The result returns to onActivityResult under PAGE_INTO_LIVENESS with "delta" and
        // "images" extras.
        Intent intent = new Intent(IdentifyInfomationActivity.this, LivenessActivity.class);
        startActivityForResult(intent, PAGE_INTO_LIVENESS);
    }


    /**
     * Same permission logic as the no-argument overload, but it records the side and opens the ID
     * scanner instead of the liveness screen.
     */
    private void requestCameraPerm(int side) {
        //请先请求权限
        mSide = side;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, EXTERNAL_STORAGE_REQ_CAMERA_CODE);
            } else {
                enterNextPage(side);
            }

        } else {
            enterNextPage(side);

        }
    }

    private void enterNextPage(int side) {
        // The scanner receives the side and orientation. It returns "side" and "idcardImg" to
        // onActivityResult under INTO_IDCARDSCAN_PAGE.
        Intent it = new Intent(IdentifyInfomationActivity.this, IDCardScanActivity.class);
        it.putExtra("side", side);
        it.putExtra("isvertical", isVertical);
        startActivityForResult(it, INTO_IDCARDSCAN_PAGE);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The loading dialog opened here is closed by goIdentifyAuth's onFinish. Which label is
        // marked depends on the side named in the server reply.
        if (requestCode == INTO_IDCARDSCAN_PAGE && resultCode == RESULT_OK) {
            showLoading("上传中...");
            getFile(data.getByteArrayExtra("idcardImg"), getCacheDir().getAbsolutePath(), "1.jpg");// 文件的绝对路径
            getFile(data.getByteArrayExtra("idcardImg"), getCacheDir().getAbsolutePath(), "2.jpg");// 文件的绝对路径
            goIdentifyAuth(data.getIntExtra("side", 0), data.getByteArrayExtra("idcardImg"));
        }
        // A cancelled or failed liveness run (resultCode not RESULT_OK) changes nothing, and the
        // label keeps its previous text.
        if (requestCode == PAGE_INTO_LIVENESS && resultCode == RESULT_OK) {

            // Cleared first so the list holds only this run's three action files, never ones from
            // an earlier attempt.
            mImgContentList.clear();
            data.getStringExtra("result");
            String delta = data.getStringExtra("delta");
            // 获取meglive相关图片
            Map<String, byte[]> images = (Map<String, byte[]>) data.getSerializableExtra("images");
            if (images != null) {
                mImgContentList.add(getFile(images.get("image_action1"), getCacheDir().getAbsolutePath(), "action1.jpg"));
                mImgContentList.add(getFile(images.get("image_action2"), getCacheDir().getAbsolutePath(), "action2.jpg"));
                mImgContentList.add(getFile(images.get("image_action3"), getCacheDir().getAbsolutePath(), "action3.jpg"));
                System.out.println(mImgContentList.size() + "==" + (!StringUtils.isEmpty(delta)) + "活体认证" + images.size());
                // Uploads only when delta is non-empty and the map has entries. Otherwise no
                // loading dialog is shown and the liveness label keeps its previous text.
                if (!StringUtils.isEmpty(delta) && images.size() > 0) {

                    System.out.println("活体认证");
                    // The dialog is closed in goLiveAuth's onFinish whether or not the upload
                    // succeeds.
                    showLoading("上传中...");
                    goLiveAuth(delta, images.get("image_best"), images.get("image_env"));
                }

            }

        }
    }

    /**
     * 身份认证（实名认证）
     */
    private void goIdentifyAuth(int side, byte[] idcardImgs) {
        // Only token, bag and noncestr are in the signed map. The image goes as a separate
        // multipart part "imgFile", written to identify.jpg in the cache directory.
        Map<String, String> mParams = new HashMap<>();
        mParams.put("token", UIUtils.getUserToken(context)); // token
        mParams.put("bag", "com.belmelor.anxinjie");
        mParams.put("noncestr", SignUtils.getRandom());
        mParams.put("sign", SignUtils.getSign(mParams));
        OkGo.<String>post(ConstantValue.IDENTIFY_AUTH)//
                .params(mParams)//
                .params("imgFile", getFile(idcardImgs, getCacheDir().getAbsolutePath(), "identify.jpg"))//
                .cacheMode(CacheMode.NO_CACHE)//
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        System.out.println("身份认证：" + response.body());
                        LazyCardEntityResponse.IdentifyInfos identifyInfos = GsonUtils.json2bean(response.body(), LazyCardEntityResponse.IdentifyInfos.class);
                        if (identifyInfos != null) {
                            if (1 == identifyInfos.code) { // 成功
                                // A "front" reply marks the front label, fills the name and ID
                                // number from the server's reading, and stores uploadFront. A
                                // "back" reply marks the back label and stores uploadBack. Any
                                // other side value changes nothing. The user can still edit the
                                // filled fields, and commitData sends whatever they hold.
                                if ("front".equals(identifyInfos.response.cont.side)) {
                                    loading_front.setText("已拍摄");
                                    realNameET.setText(identifyInfos.response.cont.name);
                                    yourIDET.setText(identifyInfos.response.cont.identity);
                                    uploadFront = identifyInfos.response.cont.identityImg;
                                }
                                if ("back".equals(identifyInfos.response.cont.side)) {
                                    loading_back.setText("已拍摄");
                                    uploadBack = identifyInfos.response.cont.identityImg;
                                }
                            } else { // 错误提示
                                MsgCodes.showTips(context, MsgCodes.getVal(identifyInfos.code), identifyInfos.code);
                            }
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Closing the dialog here rather than in onSuccess ensures it disappears
                        // after errors too.
                        dismissLoading();
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });
    }


    /**
     * 活体认证
     */
    private void goLiveAuth(String delta, byte[] image_bests, byte[] image_envs) {
        // The name and ID number are read from the fields at upload time, so whatever they hold
        // then is what the liveness check is compared with.
        Map<String, String> mParams = new HashMap<>();
        mParams.put("token", UIUtils.getUserToken(context)); // token
        mParams.put("name", "" + realNameET.getText()); // 姓名
        mParams.put("number", "" + yourIDET.getText()); // 身份证号
        mParams.put("delta", delta); // delta
        mParams.put("bag", "com.belmelor.anxinjie");
        mParams.put("noncestr", SignUtils.getRandom());
        mParams.put("sign", SignUtils.getSign(mParams));
        // The best frame is written to best.jpg and the environment frame to env.jpg. All three
        // action files go under the single key "image_action" through addFileParams.
        File file = getFile(image_bests, getCacheDir().getAbsolutePath(), "best.jpg");
        OkGo.<String>post(ConstantValue.OCR_FACE)//
                .params(mParams)//
                .addFileParams("image_action", mImgContentList)//
                .params("image_best", file)//
                .params("image_env", getFile(image_envs, getCacheDir().getAbsolutePath(), "env.jpg"))//
                .cacheMode(CacheMode.NO_CACHE)//
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        System.out.println("活体认证：" + response.body());
                        LazyCardEntityResponse.LiveInfos liveInfos = GsonUtils.json2bean(response.body(), LazyCardEntityResponse.LiveInfos.class);
                        if (liveInfos != null) {
                            if (1 == liveInfos.code) { // 成功
                                // The label change is what commitData checks for liveness. The
                                // confidence is stored as its string form; for example, 87.5
                                // becomes "87.5".
                                loading_layout_livenessBtn.setText("已拍摄");
                                uploadScore = "" + liveInfos.response.cont.confidence;
                                System.out.println("分数" + uploadScore);
                            } else { // 错误提示
                                MsgCodes.showTips(context, MsgCodes.getVal(liveInfos.code), liveInfos.code);
                            }
                        }

                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Runs after success and error alike, so the loading dialog from
                        // onActivityResult is always closed.
                        dismissLoading();
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });
    }

    // 把byte[] 转化为file并把转化后的文件路径返回
    public static File getFile(byte[] bfile, String filePath, String fileName) {

        // Creates the directory if needed, then writes the bytes to filePath plus "//" plus
        // fileName, replacing any existing file of that name. Exceptions are printed, not thrown.
        // A File is returned even when the write failed, for example when bfile is null, so
        // callers may upload an empty or missing file.
        BufferedOutputStream bos = null;
        FileOutputStream fos = null;
        File file = null;
        try {
            File dir = new File(filePath);
            if (!dir.exists()) {// 判断文件目录是否存在
                dir.mkdirs();
            }
            file = new File(filePath + "//" + fileName);
            fos = new FileOutputStream(file);
            bos = new BufferedOutputStream(fos);
            bos.write(bfile);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing bos first flushes its buffered bytes into fos. The later fos.close() covers
            // the case where fos opened but bos was never created.
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
        return file;
    }
}
