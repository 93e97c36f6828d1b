package com.dravemex.models.callback;

import org.json.JSONObject;

/**
 * Receives category/filter data loaded from the preferences cache or, when the cache has none,
 * from the server.
 */
public interface DataLoadFromPrefAPI {
    void onPrefFetchSuccess(JSONObject response);

    void onPrefFetchFailed();
}
