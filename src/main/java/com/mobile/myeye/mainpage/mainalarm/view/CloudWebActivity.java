/*
 * Opens the cloud-storage web page for one device and channel. The page address is taken from the
 * "myeye.cloud.url" system property, or the local default, with "/cloud" appended. The device
 * parameters from the launching intent are added as query values. Back navigation walks the page's
 * own history first. Only when no page is left does the screen close, with RESULT_OK.
 */
package com.mobile.myeye.mainpage.mainalarm.view;

import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lib.FunSDK;
import com.lib.MsgContent;
import com.mobile.myeye.R;
import com.mobile.myeye.base.BaseActivity;
import com.ui.controls.XTitleBar;

/**
 * The device's cloud-storage service page, loaded from the host that "myeye.cloud.url" names.
 * Payment happens on that page; closing it returns to the caller, which asks the service state
 * again.
 */
public class CloudWebActivity extends BaseActivity {
    private WebView mWebView;

    @Override
    public void MyOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_cloud_web);
        XTitleBar title = findViewById(R.id.xb_cloud_web_title);
        title.setTitleText(FunSDK.TS("CloudVideo"));
        // The title's back arrow uses the same path as the system back key, so both walk the web
        // history first.
        title.setLeftClick(this::onBackPressed);
        mWebView = findViewById(R.id.wv_cloud_web);
        // The page needs JavaScript. Setting a WebViewClient keeps followed links inside this
        // WebView instead of handing them to a browser.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient());
        // appendQueryParameter encodes each value. The defaults are chn 0, cloudType 1 and isNvr
        // false when the intent leaves them out.
        String url = Uri.parse(System.getProperty("myeye.cloud.url", "http://127.0.0.1:8089") + "/cloud").buildUpon()
                .appendQueryParameter("devId", getIntent().getStringExtra("devId"))
                .appendQueryParameter("chn", String.valueOf(getIntent().getIntExtra("chn", 0)))
                .appendQueryParameter("cloudType", String.valueOf(getIntent().getIntExtra("cloudType", 1)))
                .appendQueryParameter("goodsType", getIntent().getStringExtra("goodsType"))
                .appendQueryParameter("isNvr", String.valueOf(getIntent().getBooleanExtra("isNvr", false)))
                .build().toString();
        mWebView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
            return;
        }
        // Reached only when the WebView has no earlier page, so the caller sees RESULT_OK whenever
        // the user leaves the web page.
        setResult(RESULT_OK);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Releases the WebView's resources before the activity is torn down.
        mWebView.destroy();
        super.onDestroy();
    }

    @Override
    public void OnClicked(int viewId) {
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent ex) {
        return 0;
    }
}
