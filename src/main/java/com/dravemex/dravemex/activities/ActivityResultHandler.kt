/*
 * Handles results returned to AdsLimitSummaryPackageActivity. In mode 0, an OK result that carries
 * an amount starts PaymentActivity through the activity's refreshLauncher. In any other mode, an
 * OK result buys the activity's current package. Results other than RESULT_OK do nothing in either
 * mode.
 */
package com.dravemex.dravemex.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.dravemex.binding.activity.PaymentActivity

class ActivityResultHandler(private val activity: AdsLimitSummaryPackageActivity, private val mode: Int) : ActivityResultCallback<ActivityResult> {

    override fun onActivityResult(result: ActivityResult) {
        when(mode){
            0-> {
                val data: ActivityResult = result;
                if (data.resultCode == Activity.RESULT_OK) {
                    // The returned intent, its extras and the Amount string must all be present,
                    // because each !! throws otherwise. current_credit_amt is always sent as "0".
                    val extras: Bundle = data.data!!.extras!!;
                    val amount=extras.getString("Amount")!!;
                    val intent= Intent(activity, PaymentActivity::class.java);
                    intent.putExtra("amount",amount);
                    intent.putExtra("current_credit_amt","0")
                    activity.refreshLauncher.launch(intent)
                }
            }
            else-> {
                if (result.resultCode == Activity.RESULT_OK) {
                    var packageModal=activity.dataItem
                    // The package id is passed to purchasePackage in its string form.
                    activity.purchasePackage(packageModal.packageId.toString());
                }
            }
        }
    }
}
