/*
 * Shows a page in a WebView with a title bar. The URL and title come from the "URL" and "TITLE"
 * intent extras; the URL falls back to a bundled asset page and the title to the
 * registration_title string. onCreate reads the extras and then calls initView, which binds the
 * views and runs initData (title, share setup) before initEvents (load the URL, apply web
 * settings, set listeners). When a MyShopBean arrives under "defaultBean", the right-hand image
 * and the share flow use it.
 */
package com.welvera.register;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvera.home.PublishDynamicDialog;
import com.welvera.store.MyShopBean;
import com.evsarex.base.BaseApplication;
import com.evsarex.base.MopalBaseActivity;
import com.evsarex.promo.R;
import com.evsarex.utils.ShareUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * 注册协议
 */
public class WebRegistrationActivity extends MopalBaseActivity implements View.OnClickListener {

    private WebView browser;
    /**
     * When an intent is present, getStringExtra returns null for a missing extra, so this initial
     * value is replaced either by the extra or by the fallback below.
     */
    private String URL = "file:///android_asset/html/index.html";
    private String title;
    private ImageView mBackIv;
    private TextView mTitleTv, mNextTv;
    private MyShopBean shopBean;
    private ImageView rightImage;
    private ShareUtil shareUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        Intent intent = getIntent();
        if (intent != null) {
            URL = intent.getStringExtra("URL");
            title = intent.getStringExtra("TITLE");
            shopBean = (MyShopBean) intent.getSerializableExtra("defaultBean");
        }
        if (URL == null || URL.length() == 0) {
            if (BaseApplication.getInstance().getmLanguage() == 3) {
                URL = "file:///android_asset/html/Registration_Agreement_cs.html";
            } else {
                URL = "file:///android_asset/html/Registration_Agreement_cs.html";
            }
            // This assignment sets the fallback URL that is loaded, whatever the language branch
            // just above chose.
            URL = "file:///android_asset/Registration_Agreement_cs.html";
        }
        // Covers both a missing and an empty title extra.
        if (TextUtils.isEmpty(title)) {
            title = getString(R.string.registration_title);
        }
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void initView() {
        browser = (WebView) findViewById(R.id.webview);
        mTitleTv = (TextView) findViewById(R.id.titleText);
        mNextTv = (TextView) findViewById(R.id.next);
        rightImage = (ImageView) findViewById(R.id.rightImg);
        mBackIv = (ImageView) findViewById(R.id.back);
        // initData runs first, so the title and the share helper exist before the page starts
        // loading and the click listeners are set.
        initData();
        initEvents();
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void initEvents() {
        System.out.println(URL);
        browser.loadUrl(URL);
        WebSettings setting = browser.getSettings();
        // Pages loaded here may run scripts; zoom is turned off.
        setting.setJavaScriptEnabled(true);
        setting.setAppCacheEnabled(true);
        setting.setLoadsImagesAutomatically(true);
        setting.setSupportZoom(false);
        browser.requestFocusFromTouch();
        mBackIv.setOnClickListener(this);
        rightImage.setOnClickListener(this);
    }

    private void initData() {
        shareUtil = new ShareUtil(this);
        mTitleTv.setText(title);
        mNextTv.setText("");
        // Only with a shop bean is the right image given the share icon, and its visibility is set
        // here.
        if (shopBean != null) {
            rightImage.setVisibility(View.GONE);
            rightImage.setImageResource(R.drawable.act_share);
        }
    }

    /**
     * 根据FileName读取assets文件夹中的文件
     */
    @Override
    public String getFromAssets(String fileName) {
        // Reads the asset line by line and joins the lines without separators, e.g. "a\nb" becomes
        // "ab"; any exception is printed and null is returned.
        try {
            InputStreamReader inputReader = new InputStreamReader(getResources().getAssets().open(fileName));
            BufferedReader bufReader = new BufferedReader(inputReader);
            String line = "";
            String res = "";
            while ((line = bufReader.readLine()) != null) {
                res += line;
            }
            if (bufReader != null) {
                bufReader.close();
            }
            if (inputReader != null) {
                inputReader.close();
            }
            return res;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.rightImg:
                // Opens the share menu; its callback opens a PublishDynamicDialog built from
                // shopBean.
                shareUtil.showShareDynamic(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTrace.onClickEvent(v);
                        PublishDynamicDialog dialog = new PublishDynamicDialog(WebRegistrationActivity.this, shopBean);
                        dialog.show();
                    }
                });
                break;
        }
    }

}
