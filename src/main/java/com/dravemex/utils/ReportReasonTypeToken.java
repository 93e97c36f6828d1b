/*
 * Gson TypeToken subclass capturing ReportReasonResponse so Gson can read it at runtime.
 */
package com.dravemex.utils;

import com.google.gson.reflect.TypeToken;
import com.dravemex.models.ReportReasonResponse;

class ReportReasonTypeToken extends TypeToken<ReportReasonResponse> {
    public ReportReasonTypeToken() {
    }
}
