package com.velvora.toelfzj.biz.welcome;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.velvora.toelfzj.R;
import com.velvora.toelfzj.utils.ServerConfig;

/**
 * The event page (course red packets, the yearly summary) that IntentRouter and
 * CourseJump2PostReceiver open: the wap site's event page in a WebView.
 */
public class HuoDongDetailActivity extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_huodong_detail);
        findViewById(R.id.tv_huodong_back).setOnClickListener(this);
        WebView webView = (WebView) findViewById(R.id.wv_huodong);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(ServerConfig.wapUrl + "/huodong");
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
