/*
 * Hosts a ShowImageWebView inside a subclass-supplied container and switches between loading,
 * success and failure views as pages load. onCreate reads the night-mode flag and finds the views.
 * It then configures the WebView and either loads getUrl() or calls requestData() for subclasses
 * that build HTML. The WebViewClient and WebChromeClient share mLoadFailed and mCurrentUrl: errors
 * set the flag and show the failure view, progress callbacks show the success view only while the
 * flag is clear, and the refresh button reloads mCurrentUrl. isBanner() chooses between in-place
 * navigation with a back button and opening links in the browser with image handling.
 */
package com.meldevio.realstuffshop.ui.page.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.RequiresApi;

import com.blankj.utilcode.util.LogUtils;
import com.meldevio.realstuffshop.R;
import com.meldevio.realstuffshop.ui.widget.ShowImageWebView;
import com.meldevio.realstuffshop.utils.RefreshUIHelper;
import com.meldevio.realstuffshop.utils.RememberSharePreferUtil;
import com.meldevio.realstuffshop.utils.UIHelper;
import com.meldevio.realstuffshop.utils.UrlUtils;

import java.lang.reflect.Field;

/**
 * Description:WebViewActivity基类
 */
public abstract class BaseWebViewActivity extends BaseActivity {
    protected Context mContext;

    // 当前加载网页的URL
    private String mCurrentUrl;

    protected ShowImageWebView webView;

    /**
     * Read once in onCreate, so the injected night styling follows the mode at creation time, not
     * later switches.
     */
    private boolean night;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        progressDialog.setCancelable(true);
        // 夜间模式
        night = RememberSharePreferUtil.getBoolean("NIGHT_MODE"
                , false);
        // initView must run before any showPage call, because showPage dereferences the success
        // and loading views it finds.
        initView();
        initData();
        // 初始化WebView的基本设置
        initWebView();
        // 根据是URL还是HTML显示网页
        if (isLoadUrl()) {
            // Recorded before loading so a failed first load can still be retried by
            // netErrorRefresh.
            mCurrentUrl = getUrl();
            webView.loadUrl(mCurrentUrl);
            showPage(LODING_PAGE);
        } else {
            // requestData does nothing in this class; HTML-mode subclasses supply content by
            // overriding it.
            requestData();
        }
        // isBanner is true unless overridden, so a banner subclass must return a non-null button
        // from getTextView, which this wiring and onProgressChanged call directly.
        if (isBanner()) {
            initEvent();
        }
    }

    /**
     * The title button steps back through the WebView history and closes the activity once none is
     * left, matching onKeyDown.
     */
    private void initEvent() {
        getTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            }
        });
    }

    protected void initData() {
    }


    /**
     * 是否加载url 否则为html
     */
    protected abstract boolean isLoadUrl();

    /**
     * 获取当前Url
     */
    protected abstract String getUrl();

    /**
     * 获取webview的容器
     */
    public abstract RelativeLayout getWebViewContainer();

    /**
     * Called from onPageFinished, so after any completed load mCurrentUrl is the URL a refresh
     * will reload; overrides should call super to keep that.
     */
    protected void onUrlFinished(WebView view, String url) {
        mCurrentUrl = url;
    }

    protected void requestData() {

    }

    /**
     * mFailView stays null until the first failure inflates the error stub.
     */
    private View mSuccessView;
    private View mFailView;
    private View mLoadingView;
    // Set when the current load reports an error, cleared when a new page starts.
    private boolean mLoadFailed;

    private void initView() {
        mSuccessView = findViewById(R.id.rl_success);
        mLoadingView = findViewById(R.id.loading);
    }

    // 加载失败页面
    public static final int FAIL_PAGE = 1;
    // 加载成功页面
    public static final int SUCCESS_PAGE = 2;
    // 加载中页面
    public static final int LODING_PAGE = 3;

    // 切换页面
    public void showPage(int page) {
        switch (page) {
            case SUCCESS_PAGE:
                mSuccessView.setVisibility(View.VISIBLE);
                if (mFailView != null) {
                    mFailView.setVisibility(View.INVISIBLE);
                }
                mLoadingView.setVisibility(View.INVISIBLE);
                break;
            case FAIL_PAGE:
                // 设置错误界面
                if (mFailView == null) {
                    // A ViewStub can be inflated only once, hence the null check; the inflated
                    // view is cached and its refresh button is wired a single time.
                    mFailView = ((ViewStub) findViewById(R.id.view_stub_error))
                            .inflate();
                    mFailView.findViewById(R.id.btn_error_refresh)
                            .setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    netErrorRefresh();
                                }
                            });
                }
                mFailView.setVisibility(View.VISIBLE);
                mSuccessView.setVisibility(View.INVISIBLE);
                mLoadingView.setVisibility(View.INVISIBLE);
                break;
            case LODING_PAGE:
                mSuccessView.setVisibility(View.INVISIBLE);
                if (mFailView != null) {
                    mFailView.setVisibility(View.INVISIBLE);
                }
                mLoadingView.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void netErrorRefresh() {
        // HTML mode shows the loading view and rebuilds content; URL mode just reloads the last
        // recorded URL and leaves the view switching to the clients.
        if (!isLoadUrl()) {
            showPage(LODING_PAGE);
            requestData();
        } else {
            webView.loadUrl(mCurrentUrl);
        }
    }


    /**
     * 初始化WebView
     */
    @SuppressLint("SetJavaScriptEnabled")
    @SuppressWarnings("deprecation")
    protected void initWebView() {
        RelativeLayout rl = getWebViewContainer();
        webView = new ShowImageWebView(BaseWebViewActivity.this);
        // Mixed-content mode exists only from API 21, so older versions keep their default.
        if (Build.VERSION.SDK_INT >= 21) {
            webView.getSettings().setMixedContentMode(
                    WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        webView.setLayoutParams(layoutParams);
        rl.addView(webView);
        // Banner pages keep the WebView's own background; others take the theme's clockBackground
        // colour.
        if (!isBanner()) {
            webView.setBackgroundColor(RefreshUIHelper.getColor(R.attr.clockBackground, this));
        }
        // 设置webView无滚动条
        webView.setVerticalScrollBarEnabled(false);
        WebSettings webSettings = webView.getSettings();

        webSettings.setJavaScriptEnabled(true);

        // Uses a cached copy whenever one exists, even if expired, and goes to the network only
        // otherwise.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

        webSettings.setDefaultTextEncodingName("utf-8");

        webSettings.setPluginState(WebSettings.PluginState.ON);

        webSettings.setBuiltInZoomControls(false);

        webSettings.setDomStorageEnabled(true);

        webSettings.setUseWideViewPort(false);

        webSettings.setLoadWithOverviewMode(false);

        // Fixed at 100 so the system font-size setting does not rescale page text.
        webSettings.setTextZoom(100);

        webView.setWebViewClient(new MyWebViewClient());

        webView.setWebChromeClient(new MyWebChromeClient());

        // Exposes a Sunny instance to page scripts as window.sunny; only its annotated alert
        // method is callable from there.
        webView.addJavascriptInterface(new Sunny(), "sunny");

    }

    @JavascriptInterface
    public void resize(final float height) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.setLayoutParams(new LinearLayout.LayoutParams(
                        getResources().getDisplayMetrics().widthPixels,
                        (int) (height * getResources().getDisplayMetrics().density)));
            }
        });
    }

    public final class Sunny {
        @JavascriptInterface
        public void alert(String content) {
            // Logs whatever the page passes, at error level.
            LogUtils.e(content);
        }
    }

    private class MyWebViewClient extends WebViewClient {
        @RequiresApi(api = Build.VERSION_CODES.N)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // API 24+ variant; both overloads funnel into loadUrlAction so navigation behaves the
            // same on every version.
            return loadUrlAction(view, request.getUrl().toString());
        }

        @SuppressWarnings("deprecation")
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return loadUrlAction(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Clearing here means a failure suppresses the success view only for the page that
            // failed, not for later loads.
            mLoadFailed = false;
        }

        @Override
        @SuppressLint("SetJavaScriptEnabled")
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Replaces any height set earlier, such as by resize: banner pages fill the
                    // container, other pages wrap their content.
                    webView.setLayoutParams(new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT,
                            isBanner() ? RelativeLayout.LayoutParams.MATCH_PARENT
                                    : RelativeLayout.LayoutParams.WRAP_CONTENT));
                }
            });
            onUrlFinished(view, url);
            // Non-banner pages hand the finished page to ShowImageWebView's image-click and
            // HTML-parsing hooks.
            if (!isBanner()) {
                webView.setImageClickListner();
                webView.parseHTML(view);
            }
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Set before showPage so progress callbacks arriving after the error do not switch
            // back to the success view.
            mLoadFailed = true;
            showPage(FAIL_PAGE);
        }
    }

    /**
     * Always returns true, so the WebView never navigates by itself. Banner pages record the
     * target, pass it to onUrlLoading and load it here, in their own history; other pages open it
     * in the browser.
     */
    private boolean loadUrlAction(WebView view, String url) {
        LogUtils.e(url);
        if (isBanner()) {
            onUrlLoading(view, url);
            mCurrentUrl = url;
            view.loadUrl(url);
        } else {
            UIHelper.redirectToBrowser(BaseWebViewActivity.this, url, false);
        }
        return true;
    }

    //隐藏多余的Web样式，展示简洁页面
    private void injectJS(WebView view) {
        if (isLoadUrl()) {
            view.loadUrl("javascript:(function() { " +
                    "var fields = document.getElementsByClassName('main-nav'); " +
                    "for(var i=0; i<fields.length; i++) {" +
                    "fields[i].style.display = 'none';" +
                    "}" +
                    "fields = document.getElementsByClassName('share');" +
                    "for(var i=0; i<fields.length; i++){" +
                    " fields[i].style.display = 'none';" +
                    "}" +
                    "fields = document.getElementsByClassName('mobile-app-download');" +
                    "for(var i=0; i<fields.length; i++){" +
                    "fields[i].style.display = 'none';" +
                    "}" +
                    "})()");
        } else {
            view.loadUrl("javascript:(function() { " +
                    "var fields = document.getElementsByClassName('main-nav'); " +
                    "for(var i=0; i<fields.length; i++) {" +
                    "fields[i].style.display = 'none';" +
                    "}" +
                    "fields = document.getElementsByClassName('share');" +
                    "for(var i=0; i<fields.length; i++){" +
                    " fields[i].style.display = 'none';" +
                    "}" +
                    "fields = document.getElementsByClassName('mobile-app-download');" +
                    "for(var i=0; i<fields.length; i++){" +
                    "fields[i].style.display = 'none';" +
                    "}" +
                    "var img = document.getElementsByTagName('img');" +
                    "for(var i=0; i<img.length; i++){" +
                    "if (img[i].getAttribute('src').indexOf('http') < 0) {" +
                    "img[i].src = '" + UrlUtils.getBaseUrl() + "'+img[i].getAttribute('src');" +
                    "}" +
                    "img[i].style.maxWidth = '100%';" +
                    (night ? "img[i].style.webkitFilter = 'brightness(0.7)';" : "img[i].style.webkitFilter = 'brightness(1)';") +
                    "}" +
                    (night ? "fields = document.getElementsByTagName('p');" +
                            "for(var i=0; i<fields.length; i++){" +
                            " fields[i].style.color = '#A0A0B4';" +
                            "}" : "") +
                    (night ? "fields = document.getElementsByTagName('span');" +
                            "for(var i=0; i<fields.length; i++){" +
                            " fields[i].style.color = '#A0A0B4';" +
                            "}" : "") +
                    "})()");
        }
    }

    private class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // Banner pages count a load as done above 90 percent and re-enable the title button;
            // other pages wait for exactly 100 below.
            if (newProgress > 90) {
                LogUtils.e("网页加载成功");
                if (isBanner()) {
                    if (!mLoadFailed) {
                        showPage(SUCCESS_PAGE);
                    }
                    getTextView().setClickable(true);
                }
            }
            if (newProgress == 100 && !isBanner() && !mLoadFailed) {
                showPage(SUCCESS_PAGE);
            }
            if (newProgress > 25) {
                injectJS(view);
            }
        }
    }

    /**
     * 准备加载url的操作
     */
    protected void onUrlLoading(WebView view, String url) {
        // Default reaction to in-place navigation in banner mode; loadUrlAction calls it before
        // the new URL loads.
        showPage(LODING_PAGE);
    }

    /**
     * Default is banner mode; subclasses return false to open links in the browser, enable image
     * handling and show success only at full progress.
     */
    protected boolean isBanner() {
        return true;
    }

    /**
     * Returns null here; banner subclasses override it with their title back button.
     */
    public ImageButton getTextView() {
        return null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks the WebView history; only when that is empty does the activity handle
        // the key.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {// 表示按返回键
            webView.goBack(); // 后退
            return true; // 已处理
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        clearWebViewResource();
    }


    /**
     * Detaches the WebView from its parent before destroying it, and nulls the field so a second
     * call does nothing.
     */
    public void clearWebViewResource() {
        if (webView != null) {
            webView.removeAllViews();
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.setTag(null);
            webView.clearHistory();
            webView.destroy();
            webView = null;
        }
    }

    /**
     * Follows the private field chain from WebView.mWebViewCore to mBrowserFrame to the static
     * sConfigCallback through each field's declared type. If that callback exists, it points its
     * mWindowManager at the given manager. Any exception, such as a missing field on the running
     * platform, is caught and ignored, and nothing is changed.
     */
    public void setConfigCallback(WindowManager windowManager) {
        try {
            Field field = WebView.class.getDeclaredField("mWebViewCore");
            field = field.getType().getDeclaredField("mBrowserFrame");
            field = field.getType().getDeclaredField("sConfigCallback");
            field.setAccessible(true);
            Object configCallback = field.get(null);
            if (null == configCallback) {
                return;
            }

            field = field.getType().getDeclaredField("mWindowManager");
            field.setAccessible(true);
            field.set(configCallback, windowManager);
        } catch (Exception e) {
        }
    }

}
