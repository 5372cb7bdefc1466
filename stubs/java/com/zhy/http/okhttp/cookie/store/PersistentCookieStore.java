// Stand-in for okhttputils' PersistentCookieStore (com.zhy:okhttputils, not served): keeps OkHttp
// cookies in memory and in SharedPreferences, so they outlive the process. Called members only.
package com.zhy.http.okhttp.cookie.store;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public class PersistentCookieStore {
    private static final String PREFS_NAME = "okhttp_cookie_store";
    private final SharedPreferences prefs;
    /** Keyed by name, domain and path: a cookie with the same three replaces the older one. */
    private final Map<String, Cookie> cookies = new LinkedHashMap<>();

    public PersistentCookieStore(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            Cookie cookie = decode(String.valueOf(entry.getValue()));
            if (cookie != null) {
                cookies.put(entry.getKey(), cookie);
            }
        }
    }

    /** Stores the cookies; an expired one removes the stored cookie it matches. */
    public synchronized void add(HttpUrl url, List<Cookie> list) {
        SharedPreferences.Editor editor = prefs.edit();
        for (Cookie cookie : list) {
            String key = cookie.name() + "@" + cookie.domain() + cookie.path();
            if (cookie.expiresAt() < System.currentTimeMillis()) {
                cookies.remove(key);
                editor.remove(key);
            } else {
                cookies.put(key, cookie);
                editor.putString(key, cookie.domain() + "\t" + cookie.path() + "\t" + cookie);
            }
        }
        editor.apply();
    }

    /** The unexpired cookies, in a new list the caller may change. */
    public synchronized List<Cookie> getCookies() {
        List<Cookie> result = new ArrayList<>();
        for (Cookie cookie : cookies.values()) {
            if (cookie.expiresAt() >= System.currentTimeMillis()) {
                result.add(cookie);
            }
        }
        return result;
    }

    public synchronized boolean removeAll() {
        cookies.clear();
        return prefs.edit().clear().commit();
    }

    /** Parses a stored "domain TAB path TAB Set-Cookie line" back against a url of that domain and path. */
    private static Cookie decode(String stored) {
        String[] parts = stored.split("\t", 3);
        if (parts.length < 3) {
            return null;
        }
        try {
            return Cookie.parse(new HttpUrl.Builder().scheme("http").host(parts[0]).encodedPath(parts[1]).build(), parts[2]);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
