/*
 * Handles results returned to the account overview screen, with the kind given at construction
 * choosing the reaction. Kind 0 takes a purchased package from the returned extras, puts it at the
 * top of the activity's package list and scrolls the list up. Any other kind opens the auto-renew
 * listing screen after a successful result. Results other than RESULT_OK are ignored.
 */
package com.dravemex.dravemex.activities

import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.dravemex.models.BuyCategoryPackageResponse

class AccountOverviewResultCallback(val activity: AccountOverviewActivity, val kind: Int) : ActivityResultCallback<ActivityResult> {

    override fun onActivityResult(result: ActivityResult) {
        when (kind) {
            0-> {
                if (result.resultCode == AppCompatActivity.RESULT_OK) {
                    val attrResponse = result.data?.extras?.getSerializable("attrResponse")
                    if (attrResponse != null) {
                        // The cast assumes that whatever was stored under attrResponse is a
                        // BuyCategoryPackageResponse. The scroll to the top runs even when the
                        // response carries no package.
                        val buyCategoryPackageResponse = attrResponse as BuyCategoryPackageResponse
                        buyCategoryPackageResponse.purchasePackage?.let {
                            activity.packages.add(0, it)
                            activity.packageAdapter.notifyItemInserted(0)
                        }
                        (activity.binding.actions as RecyclerView).scrollToPosition(0)
                    }
                }
            }
            else-> {
                if (result.resultCode == AppCompatActivity.RESULT_OK) {
                    val intent = Intent(activity, AutoRenewAdListingActivity::class.java)
                    intent.putExtra("accountOverview", true)
                    activity.startActivity(intent)
                }
            }
        }
    }
}
