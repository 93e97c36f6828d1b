// Stand-in for PersistentCookieJar (com.franmontiel:PersistentCookieJar, JitPack only): an OkHttp
// cookie jar whose cookies live in a memory cache and are saved to SharedPreferences.
package com.franmontiel.persistentcookiejar.persistence;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/** Each cookie is stored as its Set-Cookie text, under the URL it belongs to. */
public class SharedPrefsCookiePersistor {
    private final SharedPreferences prefs;

    public SharedPrefsCookiePersistor(Context context) {
        this.prefs = context.getSharedPreferences("CookiePersistence", Context.MODE_PRIVATE);
    }

    private static String url(Cookie c) {
        return (c.secure() ? "https" : "http") + "://" + c.domain() + c.path();
    }

    private static String key(Cookie c) {
        return url(c) + "|" + c.name();
    }

    public List<Cookie> loadAll() {
        List<Cookie> cookies = new ArrayList<>();
        for (Map.Entry<String, ?> e : prefs.getAll().entrySet()) {
            String k = e.getKey();
            int bar = k.lastIndexOf('|');
            HttpUrl url = bar > 0 ? HttpUrl.parse(k.substring(0, bar)) : null;
            Cookie c = url == null || !(e.getValue() instanceof String) ? null : Cookie.parse(url, (String) e.getValue());
            if (c != null) cookies.add(c);
        }
        return cookies;
    }

    public void saveAll(Collection<Cookie> cookies) {
        SharedPreferences.Editor editor = prefs.edit();
        for (Cookie c : cookies) editor.putString(key(c), c.toString());
        editor.apply();
    }

    public void removeAll(Collection<Cookie> cookies) {
        SharedPreferences.Editor editor = prefs.edit();
        for (Cookie c : cookies) editor.remove(key(c));
        editor.apply();
    }
}
