package com.meldevio.realstuffshop.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.meldevio.realstuffshop.utils.UIHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 文章正文的 WebView：点击正文里的图片，在内置浏览器中打开该图片。
 * After a page has loaded, {@link #setImageClickListner()} hooks a click handler on every img,
 * and {@link #parseHTML(WebView)} reads the page's image addresses; only those are opened.
 */
public class ShowImageWebView extends WebView {

    private static final String BRIDGE = "imagelistener";
    private final List<String> mImageUrls = new ArrayList<>();

    public ShowImageWebView(Context context) {
        super(context);
        init();
    }

    public ShowImageWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @SuppressLint({"AddJavascriptInterface", "JavascriptInterface"})
    private void init() {
        addJavascriptInterface(new ImageBridge(), BRIDGE);
    }

    /** Makes each image of the loaded page report its click to the app. */
    public void setImageClickListner() {
        loadUrl("javascript:(function(){var imgs=document.getElementsByTagName('img');"
                + "for(var i=0;i<imgs.length;i++){imgs[i].onclick=function(){"
                + "window." + BRIDGE + ".openImage(this.src);};}})()");
    }

    /** Reads the addresses of the images on the page shown in the given view. */
    public void parseHTML(WebView view) {
        view.loadUrl("javascript:(function(){var imgs=document.getElementsByTagName('img');"
                + "var urls=[];for(var i=0;i<imgs.length;i++){urls.push(imgs[i].src);}"
                + "window." + BRIDGE + ".setImages(urls.join('\\n'));})()");
    }

    private class ImageBridge {
        @JavascriptInterface
        public void setImages(String urls) {
            synchronized (mImageUrls) {
                mImageUrls.clear();
                if (urls != null && !urls.isEmpty()) {
                    mImageUrls.addAll(Arrays.asList(urls.split("\n")));
                }
            }
        }

        @JavascriptInterface
        public void openImage(final String url) {
            synchronized (mImageUrls) {
                if (!mImageUrls.contains(url)) {
                    return;
                }
            }
            post(new Runnable() {
                @Override
                public void run() {
                    UIHelper.redirectToBrowser(getContext(), url, false);
                }
            });
        }
    }
}
