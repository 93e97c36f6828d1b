/*
 * Task that serializes its stored JSON payload and then hands that string, with the stored
 * timestamp, to each ad session from the registry returned by internal.c.c() whose c() value is in
 * the task's id set.
 */
package com.iab.omid.library.inmobi.walking.async;

import java.util.HashSet;

import org.json.JSONObject;

public class e extends a_2 {

    public e(b_2.b_3 taskHandler, HashSet<String> sessionIds, JSONObject payload, long timestamp) {
        super(taskHandler, sessionIds, payload, timestamp);
    }

    @Override
    public String doInBackground(Object... params) {
        // Serializes the payload as-is, without filtering it first.
        return this.d.toString();
    }

    @Override
    public void onPostExecute(String result) {
        // Delivery runs before super.onPostExecute, so the base step happens only after matching
        // sessions have the event.
        this.b(result);
        super.onPostExecute(result);
    }

    private void b(String eventJson) {
        com.iab.omid.library.inmobi.internal.c registry = com.iab.omid.library.inmobi.internal.c.c();
        // With a null registry, no session receives the event.
        if (registry != null) {
            for (com.iab.omid.library.inmobi.adsession.a_2 adSession : registry.b()) {
                if (this.c_2.contains(adSession.c())) {
                    // Each matching session gets the JSON string and the timestamp through a() on
                    // the object from its d().
                    adSession.d().a(eventJson, this.e);
                }
            }
        }
    }
}
