package com.dravemex.utils;

import com.google.gson.reflect.TypeToken;
import com.dravemex.models.ReportResponseModel;

/**
 * Captures the full type so Gson can deserialize into ReportResponseModel.
 */
class ReportResponseTypeToken extends TypeToken<ReportResponseModel> {
    public ReportResponseTypeToken() {
    }
}
