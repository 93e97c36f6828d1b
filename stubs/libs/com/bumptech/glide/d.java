// Stand-in for an R8 outline class that the code calls as com.bumptech.glide.d (R8 placed a
// Facebook SDK smart-login parser in Glide's package; Glide has no such class): c(json) stores each
// option of the settings' JSON object under its name.
package com.bumptech.glide;

import org.json.JSONObject;

import java.util.Iterator;
import java.util.Map;

import loginoptions.LoginOptionsStore;

public final class d {
    private d() {
    }

    public static void c(JSONObject json) {
        Map<String, Object> options = LoginOptionsStore.options();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            options.put(key, json.opt(key));
        }
    }
}
