/*
 * Opens a fixed shop URL in a ShowImageWebView set up for JavaScript, DOM storage, databases,
 * cache-first loading and software rendering. The nested client logs each navigation it is asked
 * about, keeps http and https pages inside the view and hands every other scheme to the system as
 * an ACTION_VIEW intent.
 */
package com.meldevio.realstuffshop.old.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.LogUtils;
import com.meldevio.realstuffshop.R;
import com.meldevio.realstuffshop.ui.widget.ShowImageWebView;

public class TestWebviewActivity extends AppCompatActivity {
    private ShowImageWebView webView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_webview);
        initView();
    }


    private void initView() {
        webView = findViewById(R.id.web_view);

        int sdk = Build.VERSION.SDK_INT;
        webView.setVerticalScrollBarEnabled(false);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        // Cached pages are used even when expired, and the network is used only when no cached
        // copy exists.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDatabaseEnabled(true);
        // Fixes text at 100 percent so the system font scale does not enlarge page text.
        webSettings.setTextZoom(100);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setAllowContentAccess(true);
        webSettings.setAllowFileAccess(true);
        // These two setters need API 16; with both false, scripts in file: pages cannot reach
        // other files or other origins, although file access itself stays on.
        if (Build.VERSION.SDK_INT >= 16) {
            webSettings.setAllowUniversalAccessFromFileURLs(false);
            webSettings.setAllowFileAccessFromFileURLs(false);
        }
        webSettings.setSupportZoom(true);
        webSettings.setDomStorageEnabled(true);
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        String url = "https://www.shop.example/";
        webView.loadUrl(url);
        webView.setWebViewClient(new MyWebViewClient());
    }

    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtils.e(url);
            if (!url.startsWith("http://") && !url.startsWith("https://")) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                } catch (Exception e) {
                    LogUtils.w("ABSdk", e.getMessage(), true);
                }
            } else {
                view.loadUrl(url);
            }
            return true;
        }
    }

}
