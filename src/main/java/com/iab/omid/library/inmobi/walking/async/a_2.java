/*
 * Abstract base for tasks that carry a set of session ids, a JSON payload and a timestamp for
 * subclasses to act on.
 */
package com.iab.omid.library.inmobi.walking.async;

import java.util.HashSet;

import org.json.JSONObject;

public abstract class a_2 extends b_2 {
    protected final HashSet<String> c_2;
    protected final JSONObject d;
    protected final long e;

    public a_2(b_2.b_3 taskHandler, HashSet<String> sessionIds, JSONObject payload, long timestamp) {
        super(taskHandler);
        // The ids are copied into a new set, so later changes to the caller's set do not reach
        // this task; the payload is kept by reference.
        this.c_2 = new HashSet<>(sessionIds);
        this.d = payload;
        this.e = timestamp;
    }
}
