/*
 * Gson type token that captures FAQListResponse so JSON can be parsed into it.
 */
package com.dravemex.binding.network;

import com.eltavik.ecomm.model.FAQListResponse;
import com.google.gson.reflect.TypeToken;

class FaqListType extends TypeToken<FAQListResponse> {
    public FaqListType() {}
}
