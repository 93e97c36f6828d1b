/*
 * Gson type token that captures PolicyResponse so JSON can be parsed into it.
 */
package com.dravemex.binding.network;

import com.eltavik.ecomm.model.PolicyResponse;
import com.google.gson.reflect.TypeToken;

class PolicyType extends TypeToken<PolicyResponse> {
    public PolicyType() {}
}
