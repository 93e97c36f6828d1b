/*
 * Receives AppsFlyer install-conversion and app-open attribution callbacks, logs every attribute,
 * and turns a "productId" found in them into a product load on the given ProductDetailsActivity.
 * Install data leads to a deep link only on a non-organic first launch that carries "productId".
 * That data is then stringified and passed through onAppOpenAttribution, so deferred and direct
 * deep links share one path that sets activity.productId and calls getProductDetails. Failures in
 * either callback are only logged.
 */
package com.eltavik.ecomm.ui.activity

import android.util.Log
import com.appsflyer.AppsFlyerConversionListener
import java.util.HashMap

class AppsFlyerAttributionListener
    (
    private val logTag : String,
    private val activity : ProductDetailsActivity
) : AppsFlyerConversionListener
{
    override fun onConversionDataSuccess(conversionData: Map<String, Any>) {
        for (attrName in conversionData.keys) Log.d(
            logTag,
            "Conversion attribute: $attrName = " + conversionData[attrName]
        )
        // The !! here and on is_first_launch throws if the key is absent or null, so both entries
        // must be present in every conversion map.
        val status = conversionData["af_status"]!!
        // Values are compared through toString, so a Boolean true and the string "true" both match
        // on is_first_launch.
        if (status.toString() == "Non-organic") {
            val isFirstLaunch = conversionData["is_first_launch"]!!
            if (isFirstLaunch.toString() == "true") {
                Log.d(logTag, "Conversion: First Launch")
                // A deferred deep link is taken only on a first non-organic launch carrying
                // "productId"; the values are stringified and sent down the same path as a direct
                // app-open attribution.
                if (conversionData.containsKey("productId")) {
                    Log.d(logTag, "Conversion: This is deferred deep linking.")
                    val mapConversionData: MutableMap<String, String> = HashMap()
                    for ((key, value) in conversionData) {
                        mapConversionData[key] = value.toString()
                    }
                    onAppOpenAttribution(mapConversionData)
                }
            } else {
                Log.d(logTag, "Conversion: Not First Launch")
            }
        } else {
            Log.d(logTag, "Conversion: This is an organic install.")
        }
    }

    override fun onConversionDataFail(errorMessage: String) {
        Log.d(logTag, "error getting conversion data: $errorMessage")
    }

    override fun onAppOpenAttribution(attributionData: Map<String, String>) {
        // A forwarded conversion map still holds is_first_launch, because every key is copied, so
        // only a direct app-open takes this branch.
        if (!attributionData.containsKey("is_first_launch")) {
            Log.d(logTag, "onAppOpenAttribution: This is NOT deferred deep linking")
        }
        // These next few lines use the data from the map:
        for (attrName in attributionData.keys) {
            val text = "$attrName = ${attributionData[attrName]}"
            Log.d(logTag, "Deeplink attribute: $text")
        }
        Log.d(
            logTag,
            "onAppOpenAttribution: Deep linking into " + attributionData["productId"]
        )
        // A link without "productId" sets productId to null and passes null on to
        // getProductDetails.
        activity.productId = attributionData["productId"]
        activity.getProductDetails(activity.productId)

    }

    override fun onAttributionFailure(errorMessage: String) {
        // An error occurred while trying to do deep linking
        Log.d(logTag, "error onAttributionFailure : $errorMessage")
    }
}
