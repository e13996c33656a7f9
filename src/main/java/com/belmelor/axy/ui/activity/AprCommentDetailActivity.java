/*
 * Shows one comment's detail with its paged replies, and lets the user like the comment and post
 * replies to it or to a reply. initData loads the detail and the first page of replies. Pull-down
 * reloads both, and pull-up reloads the detail and appends the next page. A successful like or
 * post sets mDataIsChange, and back or the left nav button then returns newCommentDetail to the
 * caller under GlobalParams.RESULT_COMMENT_CODE. Tapping a reply row stores its id in replyid,
 * which later posts send as "replyid".
 */
package com.belmelor.axy.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.belmelor.axy.R;
import com.belmelor.axy.adapter.CircleGridAdapter;
import com.belmelor.axy.adapter.ReplyAdapter;
import com.belmelor.axy.bean.LazyCardEntityResponse;
import com.belmelor.axy.common.ConstantValue;
import com.belmelor.axy.common.GlobalParams;
import com.belmelor.axy.refresh.OnRefreshListener;
import com.belmelor.axy.refresh.PullRefreshLayout;
import com.belmelor.axy.utils.DateUtils;
import com.belmelor.axy.utils.GsonUtils;
import com.belmelor.axy.utils.MsgCodes;
import com.belmelor.axy.utils.SoftKeyBoardUtils;
import com.belmelor.axy.utils.StringUtils;
import com.belmelor.axy.utils.UIUtils;
import com.belmelor.axy.view.MyGridView;
import com.belmelor.axy.view.starbar.StarBar;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registers itself as the editor-action listener of commentET and as the row-click listener of
 * mAdapter, both wired in initListener.
 */
public class AprCommentDetailActivity extends BaseActivity implements TextView.OnEditorActionListener, ReplyAdapter.OnItemClickListener {
    private static final String TAG = AprCommentDetailActivity.class.getSimpleName();
    private static final String PAGENAME = "评论详情";
    private PullRefreshLayout mRefreshLayout;
    private EditText commentET;
    private ListView commentDetailLV;
    /**
     * Backs mAdapter and is the paging cursor, since the id of its last element becomes "nextid".
     * OnItemTypeClick indexes into it by row position.
     */
    private List<LazyCardEntityResponse.ReplyDetail> replyList = new ArrayList<>();
    private ReplyAdapter mAdapter;
    private TextView tv_nickname;
    private ImageView iv_icon;
    private TextView tv_dynamicDesc;
    private TextView tv_releaseTime;
    private TextView tv_goodCount;
    private LinearLayout priseLL;
    private TextView tv_commentCount;
    private StarBar starBar;
    private MyGridView gridView;
    private ImageView priseIV;
    /**
     * Absolute photo URLs of the comment, built by prefixing BASE_URL to each relative path, and
     * rebuilt on every detail load.
     */
    private List<String> imgList = new ArrayList<>();
    /**
     * Id of the reply row tapped last. Nothing here resets it after a post, so later posts still
     * carry it until another row is tapped.
     */
    private String replyid;
    /**
     * Set only after a successful like or reply post. dealResult reads it to decide whether to
     * hand a result back.
     */
    private boolean mDataIsChange;
    /**
     * Holds the bean from the latest detail load. The like callback writes supportnum and status
     * into this same object, so the returned extra reflects the like.
     */
    private LazyCardEntityResponse.CommentDetail newCommentDetail = null;//最新状态的评论详情

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_comment_detail_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTag(TAG);
        setPageName(PAGENAME);
        setVisibilityForNavButton(ButtonType.LEFT, true);
        setVisibilityForNavButton(ButtonType.RIGHT, false);
        setImageForNavButton(ButtonType.LEFT, R.drawable.back_arrow_black);
        commentET = getViewById(R.id.commentET);
        commentDetailLV = getViewById(R.id.commentDetailLV);
        mRefreshLayout = getViewById(R.id.refreshLayout);
        tv_nickname = getViewById(R.id.tv_nickname);
        iv_icon = getViewById(R.id.iv_icon);
        tv_dynamicDesc = getViewById(R.id.tv_dynamicDesc);
        tv_releaseTime = getViewById(R.id.tv_releaseTime);
        tv_goodCount = getViewById(R.id.tv_goodCount);
        tv_commentCount = getViewById(R.id.tv_commentCount);

        priseLL = getViewById(R.id.priseLL);
        priseIV = getViewById(R.id.priseIV);

        starBar = getViewById(R.id.starBar);
        gridView = getViewById(R.id.gridView);
        // The adapter gets the same replyList instance that the load callbacks fill, and
        // updateList is later passed that list back.
        mAdapter = new ReplyAdapter(AprCommentDetailActivity.this, replyList);
        commentDetailLV.setAdapter(mAdapter);
        starBar.setIntegerMark(true);
        starBar.setOnlyIndicator(true);
    }

    @Override
    protected void leftButtonClicked(View v) {
        super.leftButtonClicked(v);
        dealResult();
    }

    @Override
    public void onBackPressed() {
        // Does not call super, because dealResult does the finishing and must set the result
        // first.
        dealResult();
    }

    /**
     * setResult has to run before finish for the caller to receive the extra. When nothing
     * changed, the activity finishes without setting a result.
     */
    private void dealResult() {
        if (mDataIsChange) {//修改后的数据返回
            Intent intent = new Intent();
            intent.putExtra("NEWCOMMENTDETAIL", newCommentDetail);
            setResult(GlobalParams.RESULT_COMMENT_CODE, intent);
            finish();
        } else {
            finish();
        }
    }

    @Override
    protected void initListener() {
        super.initListener();
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onPullDownRefresh() {

                AprCommentDetailActivity.this.refreshData();
            }

            @Override
            public void onPullUpRefresh() {

                AprCommentDetailActivity.this.loadMoreData();
            }
        });
        commentET.setOnEditorActionListener(this);
        mAdapter.setOnItemClickListener(this);
    }

    private void loadMoreData() {
        // Also reloads the detail, so counts and like state refresh on pull-up. Both requests end
        // the refresh indicator in onFinish, so it stops when the first of the two finishes.
        getCommentDetail();
        getReplyList(false);
    }

    private void refreshData() {
        // Called after a successful post, so the new reply appears on a fresh first page.
        getReplyList(true);
        getCommentDetail();
    }

    @Override
    protected void initExtraBundle() {
        super.initExtraBundle();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setTitleForNavbar(PAGENAME);
        // First load. The detail and the first reply page are requested independently, and neither
        // waits for the other.
        getCommentDetail();
        getReplyList(true);
    }

    /**
     * isRefresh true means a first page that replaces the list. isRefresh false means the next page, keyed
     * by the id of the last loaded reply as "nextid". If the list is empty, no nextid is sent and
     * the server returns the first page.
     */
    private void getReplyList(final boolean isRefresh) {
        Map<String, String> mParams = new HashMap<>();
        if (!isRefresh) {
            if (replyList.size() > 0) {
                // The last loaded reply's id marks where the next page starts, sent as a string.
                mParams.put("nextid", "" + replyList.get(replyList.size() - 1).id);

            }
        }
        // The same "commentid" extra keys the detail request and is sent as "preplyid" when
        // posting.
        mParams.put("commentid", getIntent().getStringExtra("commentid"));
        mParams.put("size", "10");
        // FIRST_CACHE_THEN_REQUEST can call onSuccess twice, once from the cache and once from the
        // network. Clearing the list on isRefresh keeps a refresh from showing the same page twice; an
        // appending load can still show duplicates.
        loadData("POST", ConstantValue.REPLYLIST, CacheMode.FIRST_CACHE_THEN_REQUEST, mParams, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // An unparseable or empty body yields no bean and is ignored without a message.
                LazyCardEntityResponse.CommentsReply commentsReply = GsonUtils.json2bean(response.body(), LazyCardEntityResponse.CommentsReply.class);
                if (commentsReply != null) {
                    // Code 1 means success. Any other code is shown through MsgCodes with its
                    // mapped text.
                    if (1 == commentsReply.code) {
                        if (isRefresh) {
                            replyList.clear();
                        }
                        replyList.addAll(commentsReply.response.list);
                        mAdapter.updateList(replyList);
                    } else {
                        MsgCodes.showTips(context, MsgCodes.getVal(commentsReply.code), commentsReply.code);
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // onFinish runs after success or failure, so the pull indicator is always
                // released.
                AprCommentDetailActivity.this.mRefreshLayout.onRefreshComplete();
            }
        });
    }

    private void getCommentDetail() {
        Map<String, String> mParams = new HashMap<>();
        // Sends the "type" and "commentid" extras plus the user token. The same type is reused for
        // liking and posting.
        mParams.put("type", getIntent().getStringExtra("type"));
        mParams.put("commentid", getIntent().getStringExtra("commentid"));
        mParams.put("token", UIUtils.getUserToken(this));
        System.out.println(getIntent().getStringExtra("type") + "=" + getIntent().getStringExtra("commentid"));
        loadData("POST", ConstantValue.COMMENTDETAIL, CacheMode.FIRST_CACHE_THEN_REQUEST, mParams, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                System.out.println("详情：" + response.body());
                LazyCardEntityResponse.CommentsDetail commentsDetail = GsonUtils.json2bean(response.body(), LazyCardEntityResponse.CommentsDetail.class);
                if (commentsDetail != null) {
                    if (1 == commentsDetail.code) {
                        if (commentsDetail.response != null) {
                            if (commentsDetail.response.cont != null) {
                                final LazyCardEntityResponse.CommentDetail bean = commentsDetail.response.cont;
                                // Stored as the object returned by dealResult. Later like results
                                // mutate it in place.
                                newCommentDetail = bean;
                                // Avatar paths come relative to BASE_URL.
                                requestManager.load(ConstantValue.BASE_URL + bean.user.img).into(iv_icon);
                                tv_nickname.setText(bean.user.nickname);
                                // An empty content string hides the text view instead of showing a
                                // blank line.
                                if (StringUtils.isEmpty(bean.content)) {
                                    tv_dynamicDesc.setVisibility(View.GONE);
                                } else {
                                    tv_dynamicDesc.setVisibility(View.VISIBLE);
                                    tv_dynamicDesc.setText(bean.content);
                                }
                                System.out.println("积分：" + bean.score);
                                // Clamps the star count at 5. For example, score 7 shows 5 stars,
                                // while score 3 shows 3 stars and is passed through unchanged.
                                if (bean.score > 5) {
                                    starBar.setStarMark(5);
                                } else {
                                    starBar.setStarMark(bean.score);
                                }
                                // auximgstr is a JSON array string of photos. The TypeToken
                                // supplies the generic list type that Gson needs at runtime.
                                Type type = new TypeToken<ArrayList<LazyCardEntityResponse.CommentPhoto>>() {
                                }.getType();
                                List<LazyCardEntityResponse.CommentPhoto> list = GsonUtils.json2List(bean.auximgstr, type);
                                if (list != null && list.size() > 0) {
                                    gridView.setVisibility(View.VISIBLE);
                                    gridView.setAdapter(new CircleGridAdapter(AprCommentDetailActivity.this, list));
                                    // Cleared first because the cached and network responses, and
                                    // every refresh, rebuild the list. For example, without the
                                    // clear, two photos loaded twice would give four URLs.
                                    imgList.clear();
                                    for (LazyCardEntityResponse.CommentPhoto input : list) {
                                        imgList.add(ConstantValue.BASE_URL + input.url);
                                    }
                                    // The listener captures this array, so each load installs a
                                    // listener with its own snapshot of the URLs.
                                    final String[] urls = imgList.toArray(new String[imgList.size()]);
                                    gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                            enterPhotoDetailed(urls, position);
                                        }
                                    });
                                } else {
                                    gridView.setVisibility(View.GONE);
                                }
                                // Re-registered on every detail load so the like request uses the
                                // id of the bean just shown.
                                priseLL.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Map<String, String> mParams = new HashMap<>();
                                        mParams.put("type", AprCommentDetailActivity.this.getIntent().getStringExtra("type"));
                                        mParams.put("refid", bean.id + "");
                                        // The like is sent as "voteact=support" with the comment
                                        // id as "refid".
                                        mParams.put("voteact", "support");
                                        mParams.put("token", UIUtils.getUserToken(AprCommentDetailActivity.this));
                                        // NO_CACHE keeps a like from ever being answered from a
                                        // stored response.
                                        loadData("POST", ConstantValue.GIVEPRISE, CacheMode.NO_CACHE, mParams, new StringCallback() {
                                            @Override
                                            public void onSuccess(Response<String> response) {
                                                LazyCardEntityResponse.CommentsPrise commentsPrise = GsonUtils.json2bean(response.body(), LazyCardEntityResponse.CommentsPrise.class);
                                                if (commentsPrise != null) {
                                                    if (1 == commentsPrise.code) {
                                                        // The icon follows the status the server returns,
                                                        // not a local flip. Status 1 shows the pressed
                                                        // image, and anything else shows the normal image.
                                                        if (1 == commentsPrise.response.cont.status) {
                                                            priseIV.setImageResource(R.drawable.prise_press);
                                                        } else {
                                                            priseIV.setImageResource(R.drawable.prise_normal);
                                                        }
                                                        tv_goodCount.setText(String.valueOf(commentsPrise.response.cont.supportnum));
                                                        mDataIsChange = true;
                                                        // Copies the server's count and status into the
                                                        // object that dealResult will return.
                                                        newCommentDetail.supportnum = commentsPrise.response.cont.supportnum;
                                                        newCommentDetail.status = commentsPrise.response.cont.status;
                                                    } else {
                                                        MsgCodes.showTips(AprCommentDetailActivity.this, MsgCodes.getVal(commentsPrise.code), commentsPrise.code);
                                                    }
                                                }
                                            }
                                        });
                                    }
                                });
                                tv_releaseTime.setText(DateUtils.formatData("yyyy-MM-dd", bean.createtime));
                                tv_goodCount.setText(String.valueOf(bean.supportnum));
                                tv_commentCount.setText(String.valueOf(bean.replynum));
                                // Status 1 is drawn as already liked, matching the like callback's
                                // rule.
                                if (1 == bean.status) {
                                    priseIV.setImageResource(R.drawable.prise_press);
                                } else {
                                    priseIV.setImageResource(R.drawable.prise_normal);
                                }
                            }
                        }
                    } else {
                        MsgCodes.showTips(context, MsgCodes.getVal(commentsDetail.code), commentsDetail.code);
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                AprCommentDetailActivity.this.mRefreshLayout.onRefreshComplete();
            }
        });
    }

    /**
     * Opens the image pager with every photo URL and the tapped index as the starting page.
     */
    protected void enterPhotoDetailed(String[] urls, int position) {
        Intent intent = new Intent(this, ImagePagerActivity.class);
        intent.putExtra("image_urls", urls);
        intent.putExtra("image_index", position);
        startActivity(intent);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean flag = false;
        // Fires on the keyboard's send action or on an Enter key event. The event is null for
        // plain IME actions, hence the null check.
        if (actionId == EditorInfo.IME_ACTION_SEND
                || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {//发送评论
            commentET.requestFocus();
            addComment(commentET.getText() + "");
            // The field is cleared right away, before the post's result is known, so a failed post
            // loses the typed text.
            commentET.setText("");
            System.out.println("发送评论");
            flag = true;
        }
        // Returning true consumes the action, so the keyboard does not handle it further.
        return flag;
    }

    private void addComment(String s) {
        Map<String, String> mParams = new HashMap<>();
        mParams.put("type", getIntent().getStringExtra("type"));
        // The parent is the comment itself. When replyid is set, it is added so the post targets
        // that reply.
        mParams.put("preplyid", getIntent().getStringExtra("commentid"));//评论id
        // Empty input only shows a toast and sends no request.
        if (StringUtils.isEmpty(s)) {
            showToast("请输入评论内容");
        } else {
            mParams.put("content", s);
            // The token is added only when the user has one.
            if (!StringUtils.isEmpty(UIUtils.getUserToken(AprCommentDetailActivity.this))) {
                mParams.put("token", UIUtils.getUserToken(context));
            }
            // "refid" is forwarded only if the launching intent supplied it.
            if (!StringUtils.isEmpty(getIntent().getStringExtra("refid"))) {
                mParams.put("refid", getIntent().getStringExtra("refid"));
            }
            if (!StringUtils.isEmpty(replyid)) {
                mParams.put("replyid", replyid);
            }
            loadData("POST", ConstantValue.COMMENTSADD_URL, CacheMode.NO_CACHE, mParams, new StringCallback() {
                @Override
                public void onStart(Request<String, ? extends Request> request) {
                    super.onStart(request);
                    // The loading dialog shown here is dismissed in both onSuccess and onError.
                    showLoading(UIUtils.getString(R.string.progressing));
                }

                @Override
                public void onSuccess(Response<String> response) {
                    dismissLoading();
                    LazyCardEntityResponse.CommentsBean commentsBean = GsonUtils.json2bean(response.body(), LazyCardEntityResponse.CommentsBean.class);
                    if (commentsBean != null) {
                        if (commentsBean.code == 1) {
                            if (commentsBean.response != null) {
                                if (commentsBean.response.cont != null) {
                                    LazyCardEntityResponse.Comments comments = commentsBean.response.cont;
                                    // Marks the screen as changed so dealResult returns the detail
                                    // to the caller.
                                    mDataIsChange = true;
                                    // 隐藏软键盘
                                    SoftKeyBoardUtils.hideSoftKeyBoard(context, commentET);
                                    // Reloads the detail and the first reply page so the new reply
                                    // and counts show.
                                    refreshData();
                                } else {
                                    showToast("评论提交失败");
                                }
                            } else {
                                showToast("评论提交失败");
                            }
                        } else {
                            // Code 0 gets a generic failure toast. Other codes besides 1 go
                            // through MsgCodes.
                            if (commentsBean.code == 0) {
                                showToast("评论提交失败");
                            } else {
                                MsgCodes.showTips(context, MsgCodes.getVal(commentsBean.code), commentsBean.code);
                            }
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
    }

    @Override
    public void OnItemTypeClick(int position) {
        // Opens the keyboard on the input field so the user can type the reply straight away.
        SoftKeyBoardUtils.showSoftKeyBoard(this,commentET);
        // Position indexes replyList directly. The stored id is sent as "replyid" by the next
        // post, and the hint shows "@" plus the reply author's nickname.
        replyid = "" + replyList.get(position).id;
        System.out.println("回复人" + replyid);
        commentET.setHint("@" + replyList.get(position).user.nickname);
    }
}
