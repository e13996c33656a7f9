/*
 * Loads a loan note's PDF by the "debitOrderNo" extra and lets the user sign it. initView posts
 * the order number to DEBIT_URL_URL. On code 1 with a non-null cont, the trimmed URL goes to a
 * RemotePDFViewPager, which reports its download back to this activity as a DownloadFile.Listener.
 * The onSuccess callback builds a PDFPagerAdapter and swaps the pager into pdf_root. The sign
 * button posts the same order number to DEBIT_QIANDINFG_URL and, on code 1, opens DebitActivity on
 * its signed tab.
 */
package com.belmelor.axy.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belmelor.axy.R;
import com.belmelor.axy.bean.DebitUrlEntity;
import com.belmelor.axy.common.ConstantValue;
import com.belmelor.axy.utils.GsonUtils;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import es.voghdev.pdfviewpager.library.RemotePDFViewPager;
import es.voghdev.pdfviewpager.library.adapter.PDFPagerAdapter;
import es.voghdev.pdfviewpager.library.remote.DownloadFile;
import es.voghdev.pdfviewpager.library.util.FileUtil;

import java.util.HashMap;
import java.util.Map;

public class DebitPDFActivity extends BaseActivity implements DownloadFile.Listener{

    private RemotePDFViewPager remotePDFViewPager;
    private LinearLayout pdf_root;
    private TextView lijiqianding;
    PDFPagerAdapter adapter;
    /**
     * Overwritten in initView by the intent extra; both requests send whatever value it then
     * holds.
     */
    private String debitOrderNo = "";
    private RelativeLayout layout_title_bar;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_debitpdf;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setVisibilityForNavButton(ButtonType.LEFT, true);
        setVisibilityForNavButton(ButtonType.RIGHT,false);
        setImageForNavButton(ButtonType.LEFT, R.drawable.back_arrow_black);
        setTitleForNavbar("我的借条");
        setTitleColorForNavbar(Color.BLACK);
        pdf_root = (LinearLayout) findViewById(R.id.remote_pdf_root);
        lijiqianding = (TextView) getViewById(R.id.lijiqianding);
        layout_title_bar = (RelativeLayout) getViewById(R.id.title_bar);
        debitOrderNo = getIntent().getStringExtra("debitOrderNo");
        getDebitUrl(debitOrderNo);
    }

    private void getDebitUrl(String debitOrderNo) {
        Map<String, String> mParams = new HashMap<>();
        mParams.put("debitOrderNo", debitOrderNo);


        // NO_CACHE makes each visit fetch the note's URL from the server.
        loadData("POST", ConstantValue.DEBIT_URL_URL, CacheMode.NO_CACHE, mParams, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                DebitUrlEntity responseBean = GsonUtils.json2bean(response.body(), DebitUrlEntity.class);
                // Only code 1 leads to a download; any other code leaves the page without a PDF.
                if (1 == responseBean.getCode()) {
                    // The URL is trimmed so stray whitespace around it does not reach the
                    // download.
                    if(responseBean.getResponse().getCont() != null)
                        setDownloadListener(responseBean.getResponse().getCont().trim());
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
            }
        });
    }

    protected void setDownloadListener(String mUrl) {
        // Passing this as the listener routes the pager's download callbacks to onSuccess,
        // onFailure and onProgressUpdate here.
        remotePDFViewPager =
                new RemotePDFViewPager(this, mUrl, this);
        // The pager gets a view id before updateLayout adds it to the layout.
        remotePDFViewPager.setId(R.id.pdfViewPager);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initListener() {
        super.initListener();
        lijiqianding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getDebitContract();
            }
        });
    }

    @Override
    protected void leftButtonClicked(View v) {
        super.leftButtonClicked(v);
        finish();
    }

    private void getDebitContract() {
        Map<String, String> mParams = new HashMap<>();
        mParams.put("debitOrderNo",debitOrderNo);
        loadData("POST", ConstantValue.DEBIT_QIANDINFG_URL, CacheMode.NO_CACHE, mParams, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                DebitUrlEntity responseBean = GsonUtils.json2bean(response.body(), DebitUrlEntity.class);
                // Only code 1 means the note was signed; any other code shows the server's message.
                if (responseBean != null && 1 == responseBean.getCode()) {
                    showToast("签定成功");
                    Intent intent = new Intent(DebitPDFActivity.this,DebitActivity.class);
                    // type 1 makes DebitActivity check rb_yiqianding and show its signed fragment.
                    // This page is not finished, so it stays underneath.
                    intent.putExtra("type",1);
                    startActivity(intent);
                } else if (responseBean != null) {
                    showToast(responseBean.getMsg());
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
            }
        });
    }

    @Override
    public void onSuccess(String url, String destinationPath) {
        // The adapter opens the downloaded file by the name taken from the URL, so a URL ending in
        // "/docs/note.pdf" gives "note.pdf".
        adapter = new PDFPagerAdapter(this, FileUtil.extractFileNameFromURL(url));
        remotePDFViewPager.setAdapter(adapter);
        updateLayout();
    }

    @Override
    public void onFailure(Exception e) {
    }

    private void updateLayout() {
        // Whatever pdf_root held before is removed, so the pager fills it alone.
        pdf_root.removeAllViewsInLayout();
        pdf_root.addView(remotePDFViewPager, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onProgressUpdate(int progress, int total) {

    }
}
