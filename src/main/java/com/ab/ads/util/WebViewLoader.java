/*
 * Loads one fixed URL, decrypted once when the class loads, into either a com.tencent.smtt.sdk
 * WebView or an android.webkit WebView through matching overloads.
 */
package com.ab.ads.util;

import com.StringDecryptor2;
import com.tencent.smtt.sdk.WebView;

public class WebViewLoader {

    private static String url = StringDecryptor2.decrypt(new byte[]{}, "");

    public static void loadPage(WebView webView){
        webView.loadUrl(url);
    }

    public static void loadPage(android.webkit.WebView webView){
        webView.loadUrl(url);
    }
}
