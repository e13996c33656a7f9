/*
 * Shows a paged list of card comments for the item given by the commentId extra. Pull-down reloads
 * the list and pull-up appends the next page. The initial load, refresh and load-more all go
 * through getCardCommentList, which posts to the comment list endpoint, replaces or extends the
 * shared list, and always ends the pull indicator. Tapping a comment opens its detail screen and
 * remembers that comment. Both the detail screen and the compose screen return through
 * onActivityResult, which either patches the remembered item or reloads everything.
 */
package com.belmelor.axy.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.belmelor.axy.R;
import com.belmelor.axy.adapter.CircleAdapter;
import com.belmelor.axy.bean.LazyCardEntityResponse;
import com.belmelor.axy.common.ConstantValue;
import com.belmelor.axy.common.GlobalParams;
import com.belmelor.axy.refresh.OnRefreshListener;
import com.belmelor.axy.refresh.PullRefreshLayout;
import com.belmelor.axy.ui.activity.comment.MayCommentActivity;
import com.belmelor.axy.utils.GsonUtils;
import com.belmelor.axy.utils.MsgCodes;
import com.belmelor.axy.utils.StringUtils;
import com.belmelor.axy.utils.UIUtils;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AprCardCommentActivity extends BaseActivity{
    private static final String TAG = AprCardCommentActivity.class.getSimpleName();
    private static final String PAGENAME = "卡评论列表";
    private PullRefreshLayout mRefreshLayout;
    private ListView commentLV;
    private CircleAdapter mAdapter;
    /**
     * This list is shared with the adapter and changed in place, so notifyDataSetChanged shows
     * every edit. Its last element also supplies the paging cursor.
     */
    private List<LazyCardEntityResponse.CommentDetail> cardCommentlist = new ArrayList<>();
    /**
     * Comment most recently opened from the list. onActivityResult swaps it for the edited copy
     * that the detail screen returns.
     */
    private LazyCardEntityResponse.CommentDetail currentDetail;
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_product_comment_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTag(TAG);
        setPageName(PAGENAME);
        setVisibilityForNavButton(ButtonType.LEFT,true);
        setVisibilityForNavButton(ButtonType.RIGHT,true);
        setImageForNavButton(ButtonType.LEFT,R.drawable.back_arrow_black);
        setImageForNavButton(ButtonType.RIGHT,R.drawable.comment_normal);
        commentLV =  (ListView)getViewById(R.id.commentLV);
        mRefreshLayout =  (PullRefreshLayout)getViewById(R.id.refreshLayout);
        mAdapter = new CircleAdapter(cardCommentlist,this,"cardcomments");
        commentLV.setAdapter(mAdapter);
    }

    @Override
    protected void leftButtonClicked(View v) {
        super.leftButtonClicked(v);
        finish();
    }

    @Override
    protected void rightButtonClicked(View v) {
        super.rightButtonClicked(v);
        Intent intent = new Intent(this,MayCommentActivity.class);
        intent.putExtra("commentType","cardcomments");
        // Requires commentId to be a numeric string. parseInt throws NumberFormatException on null
        // or non-digit text.
        intent.putExtra("commentId",Integer.parseInt(getIntent().getStringExtra("commentId")));
        startActivityForResult(intent, GlobalParams.MY_CARD_COMMENT_REQUEST_CODE);
    }

    @Override
    protected void initListener() {
        super.initListener();
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onPullDownRefresh() {
                refreshData();
            }

            @Override
            public void onPullUpRefresh() {
                loadMoreData();
            }
        });
        mAdapter.setOnContentItemClickListener(new CircleAdapter.OnContentItmClickListener() {
            @Override
            public void OnContentItmClickListener(int position) {
                Intent detailIntent = new Intent(AprCardCommentActivity.this,AprCommentDetailActivity.class);
                // The tapped position indexes the same list the adapter was built on. Ids travel
                // as strings made by concatenation.
                currentDetail  = cardCommentlist.get(position);
                detailIntent.putExtra("commentid",""+currentDetail.id);
                detailIntent.putExtra("type","cardcomments");
                detailIntent.putExtra("refid",""+currentDetail.refid);
                startActivityForResult(detailIntent,GlobalParams.MY_CARD_COMMENT_REQUEST_CODE);
            }
        });
    }

    private void loadMoreData() {
        getCardCommentList(false);
    }
    private void refreshData() {
        getCardCommentList(true);
    }

    /**
     *
     * @description
     *              响应从评论发布页或评论详情页返回的结果,
     *              评论有修改时更新列表项,
     *              需要刷新时重新加载列表
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both launched screens share one request code, so the result code decides the action.
        // This branch reads data directly and expects the returning screen to set a result Intent.
        if(GlobalParams.RESULT_COMMENT_CODE==resultCode&&GlobalParams.MY_CARD_COMMENT_REQUEST_CODE==requestCode){
            //评论修改后返回,更新当前点击的评论
            LazyCardEntityResponse.CommentDetail mDetail = (LazyCardEntityResponse.CommentDetail)data.getSerializableExtra("NEWCOMMENTDETAIL");
            // A result without NEWCOMMENTDETAIL leaves the list unchanged.
            if(mDetail!=null){
                mAdapter.modify(currentDetail, mDetail);
            }
        }
        if(GlobalParams.RESULT_COMMENT_SUCCESS_CODE==resultCode&&GlobalParams.MY_CARD_COMMENT_REQUEST_CODE==requestCode){
            //需要刷新评论数据
            refreshData();
        }
    }

    @Override
    protected void initExtraBundle() {
        super.initExtraBundle();
    }
    @Override
    protected void initData(Bundle savedInstanceState) {
        setTitleForNavbar("全部评论");
        // The first load uses refresh mode, so the list starts from the first page.
        getCardCommentList(true);
    }

    /**
     * isRefresh true reloads from the start and clears the list; false loads the next page after the
     * last shown comment.
     */
    private void getCardCommentList(final boolean isRefresh) {
        Map<String,String> mParams = new HashMap<>();
        // Load-more sends the id of the last held comment as nextid. For example, a list ending at
        // id 57 sends "57". With an empty list no cursor is sent, so the first page comes back and
        // is appended.
        if(!isRefresh){
            if(cardCommentlist.size()>0){
                mParams.put("nextid",""+cardCommentlist.get(cardCommentlist.size()-1).id);
            }
        }
        mParams.put("type","cardcomments");
        // refid is sent only when the commentId extra is non-empty.
        if(!StringUtils.isEmpty(getIntent().getStringExtra("commentId"))){
            mParams.put("refid",getIntent().getStringExtra("commentId"));
        }
        // Pages are requested ten comments at a time.
        mParams.put("size","10");
        mParams.put("token",UIUtils.getUserToken(AprCardCommentActivity.this));
        loadData("POST",ConstantValue.COMMENTLIST, CacheMode.FIRST_CACHE_THEN_REQUEST,mParams, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                LazyCardEntityResponse.CommentsList commentsList = GsonUtils.json2bean(response.body(), LazyCardEntityResponse.CommentsList.class);
                if (commentsList != null) {
                    // Only code 1 counts as success. Other codes show a tip looked up in MsgCodes.
                    if (1 == commentsList.code) {
                        if(isRefresh){
                            // Clearing happens only after a successful reply, so a failed refresh
                            // keeps the old items on screen.
                            cardCommentlist.clear();
                            // The empty notice appears only on refresh. A load-more that returns
                            // nothing stays silent.
                            if(commentsList.response.list!=null&&commentsList.response.list.size()==0){
                                showToast("暂无评论");
                            }
                        }
                        if(commentsList.response.list!=null){
                            cardCommentlist.addAll(commentsList.response.list);
                        }
                        // This runs even when the list was cleared and nothing was added, so the
                        // view empties as well.
                        mAdapter.notifyDataSetChanged();
                    } else {
                        MsgCodes.showTips(context, MsgCodes.getVal(commentsList.code), commentsList.code);
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // OkGo calls onFinish after both success and error, so the pull indicator resets
                // in either case.
                mRefreshLayout.onRefreshComplete();
            }

        });
    }
}
