/*
 * Handles the results of screens started from MyAdsFragment, choosing a handler by resultType and
 * acting only on RESULT_OK: 0 swaps an edited product into the list, 1 deletes the product
 * awaiting deletion, and any other number resumes the pending edit.
 */
package com.dravemex.dravemex.fragments

import android.app.Activity
import android.os.Parcelable
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.dravemex.models.Product
import com.dravemex.utils.ServerRequests

class MyAdsResultCallback(val fragment: MyAdsFragment, val resultType: Int) : ActivityResultCallback<ActivityResult> {

    override fun onActivityResult(result: ActivityResult) {
        when (resultType) {
            0 -> onResultType0(result)
            1 -> onResultType1(result)
            else -> onResultType2(result)
        }
    }

    private fun onResultType0(result: ActivityResult) {
        if (result.resultCode != Activity.RESULT_OK) return

        // Requires the returned intent to carry a Product under "PRODUCT_DATA"; otherwise this
        // line throws.
        val updatedProduct = result.data!!.getParcelableExtra<Parcelable>("PRODUCT_DATA")!! as Product

        fragment.ads.indices.forEach { i ->
            if (updatedProduct.id != fragment.ads[i].id) return@forEach

            fragment.ads[i] = updatedProduct
            // Adapter positions are one ahead of the ads indices.
            fragment.adapter.notifyItemChanged(i + 1)
            // Non-local return from the inline forEach, so only the first product with a matching
            // id is replaced.
            return
        }
    }

    private fun onResultType1(result: ActivityResult) {
        if (result.resultCode != Activity.RESULT_OK) return

        val product = fragment.deletingProduct
        if (product != null) {
            // Marks the list as refreshing before the delete request; ProductActionCallback tagged
            // 0 handles the reply.
            fragment.isRefreshing = true
            ServerRequests.deleteProduct(fragment.mActivity, product.id.toString(), ProductActionCallback(fragment, product, 0))
        }
    }

    private fun onResultType2(result: ActivityResult) {
        if (result.resultCode != Activity.RESULT_OK) return

        // pendingProduct must be set by the time this result arrives, or the !! throws.
        fragment.editAdvertise(
            fragment.pendingProduct!!,
            fragment.pendingProduct?.productLanguageParam!!,
            fragment.pendingProduct?.isAd!!
        )
    }
}
