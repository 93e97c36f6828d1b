/*
 * Variant of the session-event task that may drop its payload. If utils.c.h, given the payload and
 * b.a(), returns true, nothing is delivered. Otherwise the payload is passed to b.a(JSONObject)
 * and serialized. The string then goes, with the timestamp, to b() on the d() object of each
 * registry session whose c() value is in the id set.
 */
package com.iab.omid.library.inmobi.walking.async;

import android.text.TextUtils;

import java.util.HashSet;

import org.json.JSONObject;

public class f extends a_2 {

    public f(b_2.b_3 taskHandler, HashSet<String> sessionIds, JSONObject payload, long timestamp) {
        super(taskHandler, sessionIds, payload, timestamp);
    }

    @Override
    public String doInBackground(Object... objects) {
        // Returning null here is what makes onPostExecute skip delivery.
        if (com.iab.omid.library.inmobi.utils.c.h(this.d, b.a())) {
            return null;
        } else {
            // The payload is handed to b.a before serializing, so this runs only on the path that
            // delivers.
            b.a(this.d);
            return this.d.toString();
        }
    }

    @Override
    public void onPostExecute(String result) {
        // A null or empty result skips delivery, but super.onPostExecute still runs.
        if (!TextUtils.isEmpty(result)) {
            this.b(result);
        }

        super.onPostExecute(result);
    }

    private void b(String eventJson) {
        com.iab.omid.library.inmobi.internal.c registry = com.iab.omid.library.inmobi.internal.c.c();
        if (registry != null) {
            for (com.iab.omid.library.inmobi.adsession.a_2 adSession : registry.b()) {
                if (this.c_2.contains(adSession.c())) {
                    // Unlike task e, this calls b() rather than a() on each matching session's d()
                    // object.
                    adSession.d().b(eventJson, this.e);
                }
            }
        }
    }
}
