/*
 * Receives activity results for a BannerUploadFragment, with the branch fixed by the kind passed
 * at construction. Kind 0 stores the product returned by a picker activity in the fragment and,
 * when one came back, re-enables submit and shows its details. Any other kind, on RESULT_OK,
 * returns the fragment's banner position and plan to the host activity's caller and finishes that
 * activity.
 */
package com.dravemex.dravemex.fragments

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Parcelable
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.dravemex.models.Product
import com.dravemex.dravemex.activities.IntentExtras

class BannerUploadResultHandler(
    val owner: BannerUploadFragment,
    val kind: Int,
) : ActivityResultCallback<Any?> {

    override fun onActivityResult(result: Any?) {
        // The cast throws ClassCastException if this callback is registered with a contract whose
        // output is not an ActivityResult.
        val activityResult = result as ActivityResult
        when (kind) {
            0 -> {
                val result = BannerUploadFragment.DEFAULT_VALUE
                if (activityResult.resultCode == Activity.RESULT_OK) {
                    val data: Intent? = activityResult.data
                    // From Tiramisu the extra is read through IntentExtras; older releases read it
                    // untyped and use a safe cast that gives null for a non-Product.
                    val selectedAd: Product? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        data?.let { IntentExtras.getBannerAdExtra(it) as Product? }
                    } else {
                        data?.getParcelableExtra<Parcelable>("banner_selected_ad") as? Product
                    }
                    // This is assigned even when null, so an OK result without a product clears
                    // any earlier selection.
                    owner.selectedProduct = selectedAd
                    if (selectedAd != null) {
                        owner.setSubmitDimmed(false)
                        owner.showProductDetails()
                    }
                }
            }
            else -> {
                val result = BannerUploadFragment.DEFAULT_VALUE
                if (activityResult.resultCode == Activity.RESULT_OK) {
                    val intent: Intent = Intent()
                    intent.putExtra("position", owner.bannerPosition)
                    intent.putExtra("bannerPlan", owner.bannerPlanData)
                    owner.mActivity.setResult(Activity.RESULT_OK, intent)
                    owner.mActivity.finish()
                }
            }
        }
    }
}
