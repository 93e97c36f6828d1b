package com.eltavik.ecomm.callback;

/**
 * Result of a shop API call: the JSON reply or the failure message. The same listener as
 * com.dravemex.utils.ResultJsonDataListner, under the shop's package.
 */
public interface ResultJsonDataListner extends com.dravemex.utils.ResultJsonDataListner {
}
