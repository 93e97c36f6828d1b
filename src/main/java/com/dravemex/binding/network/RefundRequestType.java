/*
 * Gson type token that captures RequestRefundResponse so JSON can be parsed into that model.
 */
package com.dravemex.binding.network;

import com.google.gson.reflect.TypeToken;
import com.dravemex.binding.model.RequestRefundResponse;

class RefundRequestType extends TypeToken<RequestRefundResponse> {
    public RefundRequestType() {}
}
