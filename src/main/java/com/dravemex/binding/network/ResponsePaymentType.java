/*
 * Gson type token that captures ResponsePayment so JSON can be parsed into that payment model.
 */
package com.dravemex.binding.network;

import com.google.gson.reflect.TypeToken;
import com.dravemex.binding.model.payment.ResponsePayment;

class ResponsePaymentType extends TypeToken<ResponsePayment> {
    public ResponsePaymentType() {}
}
