/*
 * Reports a call's outcome: onSuccess2 receives a JSON object, onError2 an error message.
 */
package com.dravemex.utils;

import org.json.JSONObject;

public interface ApiCallback {
    void onSuccess2(JSONObject json);

    void onError2(String message);
}
