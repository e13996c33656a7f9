/*
 * Runs the feedback conversation screen: it lists past feedback from the server page by page and
 * sends new feedback as text or as one cropped photo. Pull-down reloads page 1 and pull-up asks
 * for the next page, with mStartPage shared between those callbacks and the request's error
 * handler. A photo goes from the camera or the album to the system crop activity, which writes a
 * 300 by 300 JPEG to mPhotoUri. onActivityResult then encodes it into mCropImg, and commitFeedBack
 * posts it and appends the server's returned item to the list.
 */
package com.belmelor.axy.ui.activity.feedback;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belmelor.axy.R;
import com.belmelor.axy.bean.LazyCardEntityResponse;
import com.belmelor.axy.common.ConstantValue;
import com.belmelor.axy.refresh.OnRefreshListener;
import com.belmelor.axy.refresh.PullRefreshLayout;
import com.belmelor.axy.ui.activity.BaseActivity;
import com.belmelor.axy.utils.CommonUtils;
import com.belmelor.axy.utils.DeviceHardwareUtils;
import com.belmelor.axy.utils.GsonUtils;
import com.belmelor.axy.utils.MsgCodes;
import com.belmelor.axy.utils.StringUtils;
import com.belmelor.axy.utils.UIUtils;
import com.belmelor.axy.view.alertview.AlertView;
import com.belmelor.axy.view.alertview.OnItemClickListener;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 意见反馈的上拉进行了缓存处理
 */
public class FeedbackActivity extends BaseActivity implements View.OnClickListener, OnItemClickListener, OnRefreshListener {
    private static final String TAG = FeedbackActivity.class.getSimpleName();
    private static final String PAGENAME = "意见反馈界面";
    private static final int SYS_INTENT_REQUEST = 0xFF01; // 从相册选择图片的请求码
    private static final int CAMERA_INTENT_REQUEST = 0xFF02; // 启动相机的请求码
    private static final int CROP_SMALL_PICTURE = 5; // 裁剪图片的请求码
    /**
     * Evaluated once when the class is loaded, so every capture and crop in that process writes to
     * the same file name in the external storage root.
     */
    private static final String FEEDBACK_IMAGE_NAME = "feedback" + System.currentTimeMillis() + ".jpg";

    private AlertView mAlertView;
    private ImageView mCameraImg;
    private TextView mSendView;
    private EditText mInputEditText;
    private String mInputContent;
    private PullRefreshLayout mRefreshLayout;
    private ListView mContentListView;
    /**
     * Backing list for FeedbackAdapter. History pages and newly sent items are added to it in
     * place, so the adapter sees them after notifyDataSetChanged.
     */
    private List<LazyCardEntityResponse.FeedbackDetails> mDataList = new ArrayList<LazyCardEntityResponse.FeedbackDetails>();
    private FeedbackAdapter mFeedbackAdapter;
    /**
     * 1-based page of the latest history request: pull-down resets it, pull-up increments it, and
     * a failed later page rolls it back.
     */
    private int mStartPage = 1;
    private boolean mDirection;
    private String mToken;
    private Uri mPhotoUri; //数据路径
    private String mCropImg; //截图之后的base64值


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_feedback_layout;
    }

    @Override
    protected void initExtraBundle() {
        super.initExtraBundle();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTag(TAG);
        setPageName(PAGENAME);

        initFeedBackView();

        // The button labels are passed in this order, so onItemClick receives 0 for taking a photo
        // and 1 for the album.
        mAlertView = new AlertView("上传图片", null, UIUtils.getString(R.string.cancel), new String[]{UIUtils.getString(R.string.take_photo), UIUtils.getString(R.string.fromalbum)}, null, context, AlertView.Style.ActionSheet, this);
    }

    private void initFeedBackView() {
        setTitleForNavbar("意见反馈");
        setVisibilityForNavButton(ButtonType.LEFT, true);
        setVisibilityForNavButton(ButtonType.RIGHT, false);
        setVisibilityForNavButton(ButtonType.SECONDARY, false);
        setImageForNavButton(ButtonType.LEFT, R.drawable.back_arrow_black);

        mRefreshLayout = (PullRefreshLayout) getViewById(R.id.refresh_layout);
        mContentListView = (ListView) getViewById(R.id.feedbackListView);
        mCameraImg = (ImageView) getViewById(R.id.left_camera);
        mSendView = (TextView) getViewById(R.id.text_send);
        mInputEditText = (EditText) getViewById(R.id.ed_center);
    }

    @Override
    protected void initListener() {
        super.initListener();

        mRefreshLayout.setOnRefreshListener(this);
        mCameraImg.setOnClickListener(this);
        mSendView.setOnClickListener(this);
        mInputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // mInputContent mirrors the box on every edit, and it is what the send button
                // checks and what commitFeedBack posts.
                if (s == null) {
                    mInputContent = null;
                } else {
                    mInputContent = s.toString();
                }
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        mToken = UIUtils.getUserToken(this);
        mFeedbackAdapter = new FeedbackAdapter(this, mDataList);
        mContentListView.setAdapter(mFeedbackAdapter);

        // History is fetched only for a logged-in user; without a token the list stays empty.
        if (!StringUtils.isEmpty(mToken))
            getFeedBackHistoryList(this, mStartPage);
    }

    /**
     * 左上角返回按钮
     */
    @Override
    protected void leftButtonClicked(View v) {
        super.leftButtonClicked(v);

        // Uses the same result code as the hardware back key in onKeyDown, so the caller sees one
        // outcome however the screen is left.
        setResult(80230);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handles the back key's down event itself, finishing with the same result code as the
        // navbar button, and returns true so the event is consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            setResult(80230);
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_camera:
                if (!CommonUtils.isFastDoubleClick()) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(mInputEditText.getWindowToken(), 0);

                    mAlertView.show();
                }
                break;
            case R.id.text_send:
                if (!CommonUtils.isFastDoubleClick()) {
                    if (StringUtils.isEmpty(mInputContent)) {
                        showToast("请输入反馈内容");
                    } else {
                        // commitFeedBack copies the text into its parameter map before it returns,
                        // so clearing the box and mInputContent afterwards does not change what is
                        // sent.
                        commitFeedBack();

                        mInputEditText.getText().clear();
                        mInputContent = null;
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(Object object, int position) {
        // -1 为取消按钮
        if (object == mAlertView && position != -1) {
            if (position == 0) {
                //调用系统相机
                if (!DeviceHardwareUtils.isCameraCanUse()) {
                    showToast(UIUtils.getString(R.string.open_camera_permission));
                } else {
                    openSystemCamera();
                }
            }
            if (1 == position) {
                //从相册选择图片
                openSystemPhoto();
            }
        }
    }

    /**
     * 打开系统相机
     */
    private void openSystemCamera() {
        // The camera writes its photo to external storage, so without mounted storage the flow
        // stops here.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            showToast("SD卡不可用");
            return;
        }

        int status = ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CAMERA);

        if (status == PackageManager.PERMISSION_GRANTED) {
            // The camera app writes the full image to this file URI. The same URI is later both
            // the crop's input and its output.
            mPhotoUri = Uri.parse("file:///" + Environment.getExternalStorageDirectory().getPath() + "/" + FEEDBACK_IMAGE_NAME);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mPhotoUri);
            startActivityForResult(intent, CAMERA_INTENT_REQUEST);
        } else {
            // The permission dialog is requested; once the user has refused it for good, the
            // system answers at once and onRequestPermissionsResult points the user to settings.
            ActivityCompat.requestPermissions(FeedbackActivity.this, new String[]{Manifest.permission.CAMERA}, 0);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 0 matches the camera request in openSystemCamera. A grant does nothing
        // here, so the user has to choose take photo again to open the camera.
        if (requestCode == 0 && grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED
                && !ActivityCompat.shouldShowRequestPermissionRationale(FeedbackActivity.this, Manifest.permission.CAMERA)) {
            showToast("请在设置中打开相机权限，否则无法使用该功能");
        }
    }

    /**
     * 打开系统相册
     */
    private void openSystemPhoto() {
        // Nothing is written to this URI by the album pick. It becomes the crop's output file,
        // which the CROP_SMALL_PICTURE branch reads back.
        mPhotoUri = Uri.parse("file:///" + Environment.getExternalStorageDirectory().getPath() + "/" + FEEDBACK_IMAGE_NAME);

        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_PICK);
        // ACTION_PICK on the external images collection returns the chosen image's URI in the
        // result data.
        intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, SYS_INTENT_REQUEST);
    }

    /**
     * 裁剪图片
     */
    private void cropImageUri(Uri uri, int outputX, int outputY, int requestCode) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // Equal aspect values force a square crop, which is then scaled to outputX by outputY.
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("scale", true);
        // With return-data false the cropped image is not put in the result intent. It is saved to
        // mPhotoUri through the output extra, which is why the crop result reads that file.
        intent.putExtra("return-data", false);
        intent.putExtra("output", mPhotoUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        startActivityForResult(intent, requestCode);
    }

    /**
     * 处理拍照、相册选择和裁剪的返回结果，裁剪完成后提交图片
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled camera, album pick or crop matches no case, so nothing is sent.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CAMERA_INTENT_REQUEST:
                    //启动系统相机后，直接对拍照的图片进行裁剪
                    cropImageUri(mPhotoUri, 300, 300, CROP_SMALL_PICTURE);
                    break;
                case SYS_INTENT_REQUEST:
                    if (data != null) {
                        Uri originalUri = data.getData();
                        // 裁剪相册图片
                        cropImageUri(originalUri, 300, 300, CROP_SMALL_PICTURE);
                    }
                    break;
                case CROP_SMALL_PICTURE:
                    // 裁剪返回
                    if (mPhotoUri != null) {
                        Bitmap bitmap = null;

                        try {
                            // Reads the crop's output file. If this throws or yields null,
                            // mCropImg stays null and commitFeedBack still runs with only the
                            // token and any typed text.
                            bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(mPhotoUri));

                            ByteArrayOutputStream out = new ByteArrayOutputStream();
                            if (bitmap != null) {
                                // Quality 50 JPEG lowers the upload size. Base64.DEFAULT breaks
                                // its output into lines, so the newlines are stripped to send one
                                // unbroken string.
                                bitmap.compress(Bitmap.CompressFormat.JPEG, 50, out);
                                out.flush();
                                out.close();

                                mCropImg = Base64.encodeToString(out.toByteArray(), Base64.DEFAULT).replaceAll("\n", "");
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        // Any text typed but not yet sent is posted with the image, because
                        // commitFeedBack reads mInputContent too. The box is not cleared on this
                        // path.
                        commitFeedBack();
                        // Cleared right after the call, once the params map already holds the
                        // string, so a later text-only send does not carry the image again.
                        mCropImg = null;

                        if (bitmap != null) {
                            // Recycled only after encoding, since the JPEG bytes are produced from
                            // this bitmap.
                            bitmap.recycle();
                        }
                    }

                    break;
                default:
                    break;
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 获取意见反馈历史列表
     */
    private void getFeedBackHistoryList(final Context mContext, final int page) {
        HashMap<String, String> mParams = new HashMap<String, String>();
        mParams.put("token", mToken);
        // The page sent is mStartPage rather than page. Both callers pass mStartPage, so the two
        // match. Each page asks for 20 items.
        mParams.put("pno", "" + mStartPage);
        mParams.put("size", "20");

        loadData("POST", ConstantValue.FEEDBACK_LIST_URL, CacheMode.FIRST_CACHE_THEN_REQUEST, mParams, new StringCallback() {
            @Override
            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);
                showLoading(UIUtils.getString(R.string.progressing));
            }

            @Override
            public void onSuccess(Response<String> response) {
                LazyCardEntityResponse.FeedbackRequest mRequest = GsonUtils.json2bean(response.body(), LazyCardEntityResponse.FeedbackRequest.class);
                if (mRequest != null) {
                    // A code of 1 means success; any other code is shown through MsgCodes.
                    if (mRequest.code == 1) {
                        if (mRequest.response != null) {
                            if (mRequest.response.list != null && mRequest.response.list.size() > 0) {
                                // Page 1 replaces the list, but only when it has items: an empty
                                // first page leaves the old entries on screen with no toast, while
                                // an empty later page shows the no-more-data toast.
                                if (page == 1) {
                                    mDataList.clear();
                                }

                                mDataList.addAll(mRequest.response.list);
                                mFeedbackAdapter.notifyDataSetChanged();
                            } else {
                                if (page != 1) {
                                    showToast(UIUtils.getString(R.string.no_more_data));
                                }
                            }
                        } else {
                            UIUtils.responseDataFail();
                        }
                    } else {
                        MsgCodes.showTips(context, MsgCodes.getVal(mRequest.code), mRequest.code);
                    }
                } else {
                    UIUtils.responseDataFail();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissLoading();
                // Ends the pull-to-refresh animation whether the request succeeded or failed.
                mRefreshLayout.onRefreshComplete();
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // Undoes the increment from onPullUpRefresh so the next pull-up asks for the same
                // page again. For example, if page 3 fails, mStartPage drops to 2 and the next
                // pull asks for 3. The page == mStartPage test skips the rollback if the counter
                // has already moved on.
                if (page > 1 && page == mStartPage) {
                    mStartPage--;
                }
                UIUtils.handleFailure(mContext, response);
            }
        });
    }

    /**
     * 提交意见反馈
     */
    private void commitFeedBack() {
        HashMap<String, String> mParams = new HashMap<String, String>();
        // Each field is sent only when it has a value. imgtype and imgcont are both keyed off
        // mCropImg, so they are always sent together or not at all.
        if (!StringUtils.isEmpty(mToken)) {
            mParams.put("token", mToken);
        }
        if (!StringUtils.isEmpty(mInputContent)) {
            mParams.put("content", mInputContent);
        }

        if (!StringUtils.isEmpty(mCropImg)) {
            mParams.put("imgtype", "jpg");
        }

        if (!StringUtils.isEmpty(mCropImg)) {
            mParams.put("imgcont", mCropImg);
        }

        loadData("POST", ConstantValue.FEEDBACK_COMMIT_URL, CacheMode.NO_CACHE, mParams, new StringCallback() {
            @Override
            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);
                showLoading(UIUtils.getString(R.string.progressing));
            }

            @Override
            public void onSuccess(Response<String> response) {
                LazyCardEntityResponse.FeedbackRequest mRequest = GsonUtils.json2bean(response.body(), LazyCardEntityResponse.FeedbackRequest.class);
                if (mRequest != null) {
                    if (mRequest.code == 1) {
                        if (mRequest.response != null && mRequest.response.cont != null) {
                            // The server returns the stored item as cont. It is added at the end
                            // and the list scrolls to it, since count minus 1 is the last row.
                            mDataList.add(mRequest.response.cont);
                            if (mFeedbackAdapter != null) {
                                mFeedbackAdapter.notifyDataSetChanged();
                            } else {
                                mFeedbackAdapter = new FeedbackAdapter(context, mDataList);
                                mContentListView.setAdapter(mFeedbackAdapter);
                            }
                            mContentListView.setSelection(mFeedbackAdapter.getCount() - 1);
                        } else {
                            UIUtils.responseDataFail();
                        }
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
                super.onFinish();
                dismissLoading();
            }
        });
    }

    @Override
    public void onPullDownRefresh() {
        // Pull-down starts over at page 1, which replaces the list when that page has items.
        mStartPage = 1;
        getFeedBackHistoryList(this, mStartPage);
    }

    @Override
    public void onPullUpRefresh() {
        // Advanced before the request is made; that request's onError undoes it if the page fails.
        mStartPage++;
        getFeedBackHistoryList(this, mStartPage);
    }
}
