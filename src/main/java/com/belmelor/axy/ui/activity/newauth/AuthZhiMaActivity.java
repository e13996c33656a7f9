/*
 * Runs one step of a profile check: the user types a credit score, picks a screenshot from the
 * gallery, and the screen submits both. initData fetches a bucket and temporary credentials;
 * onActivityResult uses them to compress the chosen image to JPEG and upload it, keeping the
 * returned key. Each onResume reloads the user record, which locks or unlocks the form by its
 * userZhima flag, then fetches any saved score to prefill it. The next button submits only when
 * userZhima is 0, and otherwise just closes. On close it opens ApplyImmediatelyActivity first when
 * the "where" extra is "home".
 */
package com.belmelor.axy.ui.activity.newauth;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belmelor.axy.R;
import com.belmelor.axy.bean.LazyCardEntityResponse;
import com.belmelor.axy.common.ConstantValue;
import com.belmelor.axy.ui.activity.BaseActivity;
import com.belmelor.axy.ui.activity.apply.ApplyImmediatelyActivity;
import com.belmelor.axy.utils.DateUtils;
import com.belmelor.axy.utils.FileUtil;
import com.belmelor.axy.utils.GsonUtils;
import com.belmelor.axy.utils.ImageUtil;
import com.belmelor.axy.utils.Jump;
import com.belmelor.axy.utils.MsgCodes;
import com.belmelor.axy.utils.SharedPreferencesUtils;
import com.belmelor.axy.utils.StringUtils;
import com.belmelor.axy.utils.UIUtils;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class AuthZhiMaActivity extends BaseActivity {

    /**
     * Request code sent with the gallery pick intent; onActivityResult matches it to recognise
     * that result.
     */
    private static final int SYS_INTENT_REQUEST = 0XFF06;
    /**
     * Being static, this name is computed once, when the class is initialized, from the clock at
     * that moment; openSystemPhoto is its only user.
     */
    private static final String ZHIMA_IMAGE_NAME = System.currentTimeMillis() + ".jpg";
    /**
     * Set by checkUserInfo; while it is null, a tap on the next button does nothing.
     */
    private LazyCardEntityResponse.UserInfoDetails userInfoDetails;
    /**
     * Last parsed reply of showStepFourInfo, whose cont field holds the previously saved score.
     */
    private LazyCardEntityResponse.UserZhiMInfos userZhiMInfos;
    @BindView(R.id.ifAuthTV)
    TextView ifAuthTV;
    @BindView(R.id.nextTV)
    TextView nextTV;
    @BindView(R.id.zhimaTV)
    TextView zhimaTV;
    @BindView(R.id.zhimaET)
    EditText zhimaET;
    @BindView(R.id.statusIV)
    ImageView statusIV;
    /**
     * Set to a file URI when the picker opens, then replaced by the URI the picker returns.
     */
    private Uri mPhotoUri;
    /**
     * Object key returned by the upload; commitFourData sends it as "img" when it is non-empty.
     */
    private String zhimaImg;

    /**
     * These four upload values are filled by getImageParams and stay null until that request
     * succeeds; onActivityResult passes them to the upload as they stand.
     */
    private String bucket;
    private String accessKeyId;
    private String accessKeySecret;
    private String securityToken;
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_auth_zhima_info_;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Must run before any bound view is used; statusIV below would otherwise still be null.
        ButterKnife.bind(this);
        setVisibilityForNavButton(ButtonType.LEFT, true);
        setVisibilityForNavButton(ButtonType.RIGHT, false);
        setVisibilityForNavButton(ButtonType.SECONDARY, false);
        setImageForNavButton(ButtonType.LEFT, R.drawable.back_arrow_white);
        setTitleBarBackground(R.color.homecolor);
        setTitleColorForNavbar(Color.WHITE);
        setTitleForNavbar("资料认证");
        statusIV.setBackgroundResource(R.drawable.auth_status4);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Only the upload parameters are fetched here; user data is loaded in onResume.
        getImageParams();
    }

    @Override
    protected void leftButtonClicked(View v) {
        super.leftButtonClicked(v);
        finish();
    }

    // 获取信用测评上传图片的参数
    private void getImageParams(){
        // The request carries no parameters.
        Map<String,String> mParams = new HashMap<String,String>();
        loadData("POST", ConstantValue.UPLOAN_KEY, CacheMode.NO_CACHE, mParams, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                LazyCardEntityResponse.UploadKeys uploadKeys=GsonUtils.json2bean(response.body(),LazyCardEntityResponse.UploadKeys.class);
                // A code of 1 counts as success; any other code, or a body that does not parse,
                // leaves the four upload fields unchanged.
                if(uploadKeys!=null&&1==uploadKeys.code){
                    bucket=uploadKeys.response.cont.bucket;
                    accessKeyId=uploadKeys.response.cont.credentials.accessKeyId;
                    accessKeySecret=uploadKeys.response.cont.credentials.accessKeySecret;
                    securityToken=uploadKeys.response.cont.credentials.securityToken;
                }
            }
        });
    }

    /**
     * Both views reach this method through the debounced listeners set up by the generated
     * binding.
     */
    @OnClick({R.id.nextTV,R.id.zhimaTV})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.nextTV:
                UIUtils.utrack(this, "xinyongfenxiayibu");
                // If the user record has not loaded yet, the tap is dropped without any message.
                if (userInfoDetails != null && userInfoDetails.userAuthInfoVo != null) {
                    // A userZhima of 0 means the score has not been submitted yet; any other value
                    // skips submitting and closes the screens.
                    if (userInfoDetails.userAuthInfoVo.userZhima == 0) {            // 没有认证过的先提交
                        // Appending "" turns the Editable into a String before the emptiness
                        // check.
                        if (StringUtils.isEmpty(zhimaET.getText() + "")) {
                            showToast("请输入您的芝麻信用分");
                            return;
                        }
                        // The label text "已上传" acts as the uploaded flag: onActivityResult sets it
                        // after an upload returns a key, and showStepFourInfo sets it when a saved
                        // score exists.
                        if (!"已上传".equals(zhimaTV.getText())) {
                            showToast("请上传你的芝麻分截图");
                            return;
                        }
                        commitFourData();

                    } else {
                        // Marks auth status 1, then closes this screen and the start screen, if
                        // one is registered; the two branches differ only in the jump to
                        // ApplyImmediatelyActivity.
                        UIUtils.setAuthStatus(AuthZhiMaActivity.this, 1);
                        Log.i("TAG", "onViewClicked: " + getIntent().getStringExtra("where"));
                        if ("home".equals(getIntent().getStringExtra("where"))) {
                            Jump.forward(AuthZhiMaActivity.this, ApplyImmediatelyActivity.class);
                            if (AuthInfoStartActivity.getAuthInfoStartClass() != null) {
                                AuthInfoStartActivity.getAuthInfoStartClass().finish();
                            }
                            finish();
                        } else {
                            if (AuthInfoStartActivity.getAuthInfoStartClass() != null) {
                                AuthInfoStartActivity.getAuthInfoStartClass().finish();
                            }
                            finish();
                        }
                    }
                }
                break;
            case R.id.zhimaTV: {
                UIUtils.utrack(this,"dianjishangchuanjietu");
                openSystemPhoto();
            }
            break;
        }
    }

    private void openSystemPhoto() {
        mPhotoUri = Uri.parse("file:///" + Environment.getExternalStorageDirectory().getPath() + "/"
                + ZHIMA_IMAGE_NAME);
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_PICK);
        // ACTION_PICK on the external images collection lets the user choose an existing image
        // rather than take a new photo.
        intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, SYS_INTENT_REQUEST);
    }

    // 提交第四步
    private void commitFourData(){
        // When hasNet is false the network error is shown and nothing is sent.
        if (!hasNet) {
            showNetError();
        } else {
            // Repeats the checks from onViewClicked, so the method still validates if it is called
            // from elsewhere.
            if (StringUtils.isEmpty(zhimaET.getText() + "")) {
                showToast("请输入您的芝麻信用分");
            } else if (!"已上传".equals(zhimaTV.getText() + "")) {
                showToast("请上传芝麻分截图");
            } else {
                Map<String, String> mParams = new HashMap<String, String>();
                mParams.put("score", zhimaET.getText() + "");
                // "img" is left out when no key is held, for example when showStepFourInfo marked
                // the label as uploaded but no new image was chosen.
                if(!StringUtils.isEmpty(zhimaImg)){
                    mParams.put("img", zhimaImg);
                }

                loadData("POST", ConstantValue.AUTH_ZHIMA, CacheMode.NO_CACHE, mParams, new StringCallback() {
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        System.out.println("提交芝麻分结果："+response.body());
                        LazyCardEntityResponse.UserZhiMaInfos userZhiMaInfos = GsonUtils.json2bean(response.body(), LazyCardEntityResponse.UserZhiMaInfos.class);
                        if (userZhiMaInfos != null) {
                            // Code 1 means accepted and leads to the same navigation as the
                            // already-submitted branch of onViewClicked; other codes are shown
                            // through MsgCodes, and a body that does not parse is ignored.
                            if (1 == userZhiMaInfos.code) {
                                UIUtils.setAuthStatus(AuthZhiMaActivity.this, 1);
                                Log.i("TAG", "onViewClicked: " + getIntent().getStringExtra("where"));
                                if ("home".equals(getIntent().getStringExtra("where"))) {
                                    Jump.forward(AuthZhiMaActivity.this, ApplyImmediatelyActivity.class);
                                    if (AuthInfoStartActivity.getAuthInfoStartClass() != null) {
                                        AuthInfoStartActivity.getAuthInfoStartClass().finish();
                                    }
                                    finish();
                                } else {
                                    if (AuthInfoStartActivity.getAuthInfoStartClass() != null) {
                                        AuthInfoStartActivity.getAuthInfoStartClass().finish();
                                    }
                                    finish();
                                }
                            }else{
                                MsgCodes.showTips(context,MsgCodes.getVal(userZhiMaInfos.code),userZhiMaInfos.code);
                            }
                        }
                    }
                });
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick returns null data, so nothing happens.
        if (data != null && requestCode == SYS_INTENT_REQUEST) {
            mPhotoUri = data.getData();
            if (mPhotoUri != null) {
                Bitmap bitmap = null;   // 上传
                try {
                    // If the stream cannot be decoded, decodeStream returns null and the pick is
                    // ignored. Only IOException is caught here.
                    bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(mPhotoUri));
                    if (bitmap == null) {
                        return;
                    }
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    // Compresses at JPEG quality 50 into memory; these bytes, not the original
                    // file, are what gets uploaded.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 50, out);
                    out.flush();
                    out.close();
                    byte[] buffer = out.toByteArray();
                    System.out.println("头像结果："+buffer);
                    // The object key is "anxinjie/zhima/" plus a name built from the current time.
                    // The label is marked as uploaded only when this call returns a non-empty key.
                    zhimaImg=ImageUtil.UploanFile(this,bucket,accessKeyId,accessKeySecret,securityToken,"anxinjie/zhima/"+ DateUtils.showDateUpload(System.currentTimeMillis()),buffer);
                    if (!StringUtils.isEmpty(zhimaImg)) {
                        zhimaTV.setText("已上传");
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // The bitmap is released once its bytes have been copied, whether or not the
                // upload returned a key; if opening the stream threw, bitmap is still null and
                // this is skipped.
                if (bitmap != null) {
                    bitmap.recycle();
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, including after the gallery closes, so the lock
        // state and the prefilled score are reloaded.
        checkUserInfo();
    }

    // 查询用户信息并刷新认证状态
    private void checkUserInfo() {
        HashMap<String, String> params = new HashMap<>();
        loadData("POST", ConstantValue.CHECK_USER_INFO_URL, CacheMode.NO_CACHE, params, new StringCallback() {
            @Override
            public void onError(Response<String> response) {
                super.onError(response);
            }

            @Override
            public void onSuccess(Response<String> response) {
                System.out.println("用户信息2："+response.body());
                LazyCardEntityResponse.UserInfoRequest mRequest = GsonUtils.json2bean(response.body(), LazyCardEntityResponse.UserInfoRequest.class);
                if (mRequest != null) {
                    // Code 1 stores the record, code 0 is ignored without a message, and any other
                    // code shows a tip.
                    if (mRequest.code == 1) {
                        if (mRequest.response != null && mRequest.response.cont != null) {
                            userInfoDetails = mRequest.response.cont;
                            // Before saving, the token in the record is replaced with the one
                            // UIUtils returns, so both stored copies carry that token.
                            userInfoDetails.token= UIUtils.getUserToken(AuthZhiMaActivity.this);
                            SharedPreferencesUtils.saveString(context,"token",userInfoDetails.token);
                            FileUtil.saveUserInfo(context,userInfoDetails);
                            // stepFour chains into showStepFourInfo, so one successful load
                            // triggers a second request.
                            stepFour(userInfoDetails);
                        }
                    } else if (mRequest.code != 0) {
                        MsgCodes.showTips(context, MsgCodes.getVal(mRequest.code), mRequest.code);
                    }
                }
            }
        });
    }

    private void stepFour(LazyCardEntityResponse.UserInfoDetails userInfoDetails) {
        if (userInfoDetails != null && userInfoDetails.userAuthInfoVo != null ) {
            // A value of 1 locks the form: it shows the verified notice, disables the score field
            // and removes the screenshot listener; values other than 0 and 1 leave the views as
            // they are.
            if (1 == userInfoDetails.userAuthInfoVo.userZhima) {
                ifAuthTV.setVisibility(View.VISIBLE);
                zhimaET.setEnabled(false);
                // Removes the handler the binding attached, so a tap on the label no longer opens
                // the picker.
                zhimaTV.setOnClickListener(null);
            }
            if (userInfoDetails.userAuthInfoVo.userZhima == 0) {
                ifAuthTV.setVisibility(View.GONE);
                zhimaET.setEnabled(true);
            }
        }

        // Called even when the record or its userAuthInfoVo is null.
        showStepFourInfo();
    }

    // 回显4数据
    private void showStepFourInfo() {
        if (hasNet) {
            Map<String, String> params = new HashMap<>();
            loadData("POST", ConstantValue.USER_ZHIMA_INFO, CacheMode.NO_CACHE, params, new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    System.out.println("芝麻分回显结果："+response.body());
                    userZhiMInfos = GsonUtils.json2bean(response.body(), LazyCardEntityResponse.UserZhiMInfos.class);
                    if (userZhiMInfos != null) {
                        if (1 == userZhiMInfos.code) {
                            // A cont of 0 means no saved score and leaves the form empty; a value
                            // such as 650 is shown as "650", and the screenshot counts as
                            // uploaded.
                            if (userZhiMInfos.response.cont != 0) {
                                zhimaET.setText("" + userZhiMInfos.response.cont);
                                zhimaTV.setText("已上传");
                            }
                        }else{
                            MsgCodes.showTips(context,MsgCodes.getVal(userZhiMInfos.code),userZhiMInfos.code);
                        }
                    }
                }
            });
        } else {
            showNetError();
        }
    }

}
