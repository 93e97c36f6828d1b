/*
 * Handles activity results returned to AdHighlightActivity, with mode choosing how they are
 * handled. In mode 0, an OK result reloads the details of the activity's product in the stored
 * user's product language. In any other mode, an OK result marks the activity ready and deletes
 * the currently selected product, if one is set. Results that are not OK do nothing in either
 * mode.
 */
package com.dravemex.dravemex.activities

import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import app.callback.ResponseCallback
import com.beldetro.pro.uikit.UserHelper
import com.dravemex.models.Product
import com.dravemex.utils.ServerRequests
import app.jalrinia.TextFormatter

class AdHighlightResultCallback(
    private val activity: AdHighlightActivity,
    private val mode: Int
) : ActivityResultCallback<ActivityResult> {

    override fun onActivityResult(o: ActivityResult) {
        when (mode) {
            0 -> {
                val result = o as ActivityResult
                if (result.resultCode == Activity.RESULT_OK) {
                    // The product id is widened to Long for the request, and
                    // MultiModeResponseHandler receives the reloaded details.
                    ServerRequests.getProductDetails(
                        activity,
                        activity.productId.toLong(),
                        "",
                        UserHelper.getStoredUser().getCurrentUserProductsLanguage(),
                        false,
                        MultiModeResponseHandler(activity, true, 0)

                    )
                }

            }
            else -> {
                val result = o as ActivityResult
                if (result.resultCode == Activity.RESULT_OK) {
                    val data = result.data
                    // An OK result with no Intent throws NullPointerException here. The position
                    // that is read does not affect what follows.
                    data!!.getIntExtra("position", 0)
                    val product: Product? = activity.selectedProduct
                    // isReady is set even when no product is selected and nothing is deleted.
                    activity.isReady = true
                    if (product != null) {

                        // The id is formatted by TextFormatter before the delete request.
                        // ResponseCallback receives the product so it can act on the deleted item.
                        ServerRequests.deleteProduct(
                            activity,
                            TextFormatter.formatId(product.getId()),
                            ResponseCallback(2, activity, false, product)
                        )
                    }
                }

            }
        }
    }
}
