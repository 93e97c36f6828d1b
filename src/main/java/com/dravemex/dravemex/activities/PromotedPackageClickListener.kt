/*
 * Handles taps on the promoted-package screen by type: 0 closes it, 1 submits the checked plan to
 * /make-featured-ad, and any other type opens the purchase screen for the owner's category through
 * primaryResultLauncher.
 */
package com.dravemex.dravemex.activities

import android.content.Intent
import android.view.View
import com.dravemex.utils.ApiClient
import com.dravemex.utils.AppUtility
import org.json.JSONObject

class PromotedPackageClickListener(
	val owner: PromotedPackageSelectActivity,
	val type: Int
) : View.OnClickListener {
	override fun onClick(view: View) {
		when (type) {
			ACTION_BACK -> owner.finish()

			ACTION_SUBMIT -> {
				// The flag is cleared before the request so that repeated taps send it once. This
				// listener never sets it back, so it also stays cleared when no item is checked.
				if (owner.isBtnClickedEnable) {
					owner.isBtnClickedEnable = false
					val checkedItem = owner.adapter!!.getCheckedItem()
					if (checkedItem != null) {
						makePackageFeatured(
							owner.productId,
							checkedItem.id,
							checkedItem.userPlanId
						)
					}
				}
			}

			else -> {
				val intent = Intent(owner, PromotedPackagePurchaseActivity::class.java)
				intent.putExtra(
					"CATEGORY_ID",
					owner.categoryId.toInt()
				)
				intent.putExtra("CATEGORY_NAME", "Name")
				owner.primaryResultLauncher!!.launch(intent)
			}
		}
	}

	private fun makePackageFeatured(productId: String?, planId: String?, UserPlanId: String?) {
		// The JSON body carries productId, planId and userPlanId, and
		// PromotePackageResponseHandler with selector 1 receives the reply; offline, only a toast
		// is shown.
		val handler = PromotePackageResponseHandler(owner, 1)
		if (AppUtility.isNetworkAvailable()) {
			val paramsObj = JSONObject()
			try {
				paramsObj.put("productId", productId)
				paramsObj.put("planId", planId)
				paramsObj.put("userPlanId", UserPlanId)
			} catch (e: Exception) {
				e.printStackTrace()
			}
			ApiClient.postJson(owner, "/make-featured-ad", paramsObj, handler)
		} else {
			AppUtility.showNoInternetToast()
		}
	}


	companion object {
		private const val ACTION_BACK = 0
		private const val ACTION_SUBMIT = 1
	}
}
