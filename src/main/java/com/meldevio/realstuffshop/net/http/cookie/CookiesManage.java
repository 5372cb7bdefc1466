/*
 * Implements OkHttp's CookieJar on top of a persistent cookie store created with the application
 * context. Response cookies are stored only while the store is empty, and a consumer_card cookie's
 * value is also copied to preferences under CONSUMER_CARD if that key is still blank. For each
 * request, the stored cookies are used; if none is named consumer_card, one is rebuilt from the
 * saved preference value for the request host. The result is then filtered to cookies matching the
 * URL. removeCookies clears the store but not the preference value.
 */
package com.meldevio.realstuffshop.net.http.cookie;

import com.blankj.utilcode.util.LogUtils;
import com.meldevio.realstuffshop.app.PuziApplication;
import com.meldevio.realstuffshop.utils.RememberSharePreferUtil;
import com.zhy.http.okhttp.cookie.store.PersistentCookieStore;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * cookie manager
 */
public class CookiesManage implements CookieJar {

    private final PersistentCookieStore cookieStore = new PersistentCookieStore(PuziApplication.getContext());

    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {

        // Because of the size()==0 check, only the first non-empty batch is saved, and later
        // Set-Cookie headers are ignored until removeCookies empties the store.
        if (cookies != null && cookies.size() > 0 && cookieStore.getCookies().size()==0) {
            cookieStore.add(url, cookies);
            // The preference is written only once, so a later consumer_card value never replaces
            // one that is already saved.
            if("".equals(RememberSharePreferUtil.getString("CONSUMER_CARD",""))){
                for (int i = 0; i < cookies.size(); i++) {
                    LogUtils.e("保存的cookie:" + cookies.size()+"-"+cookies.get(i).name());
                    if("consumer_card".equals(cookies.get(i).name())) {
                        RememberSharePreferUtil.putString("CONSUMER_CARD",cookies.get(i).value());
                    }
                }
            }
        }

    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> cookies;
        if(cookieStore.getCookies()!=null) {
            cookies = cookieStore.getCookies();
        }else{
            cookies = new ArrayList<Cookie>();
        }
        boolean flag = false;
        for (int i = 0; i < cookies.size(); i++) {
            if("consumer_card".equals(cookies.get(i).name())) {
                flag = true;
            }
        }
        // If the store has no consumer_card cookie, the value kept in preferences is sent instead,
        // provided it is non-empty.
        if(!flag){
            String consumerCard = RememberSharePreferUtil.getString("CONSUMER_CARD","");
            if(!"".equals(consumerCard)){
                // Setting the domain to the request host ensures matches() below accepts this
                // synthetic cookie for the same URL.
                cookies.add(new Cookie.Builder().name("consumer_card").value(consumerCard).domain(url.host()).build());
            }
        }
        List<Cookie> matched = new ArrayList<Cookie>();
        for (Cookie cookie : cookies) {
            if (cookie.matches(url)) {
                matched.add(cookie);
            }
        }
        return matched;
    }

    public void removeCookies(){
        cookieStore.removeAll();
    }
}
