/*
 * Callbacks for a result: JSON object on success, message on failure.
 */
package com.dravemex.utils;

import org.json.JSONObject;

public interface ResultJsonDataListner
{
    void returnSuccess(JSONObject jsonObject);
    void returnFailed(String msg);
}
