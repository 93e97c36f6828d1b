/*
 * Routes taps on the ads-limit summary screen: type 0 closes it, and any other type purchases the
 * shown package by its id.
 */
package com.dravemex.dravemex.activities

import android.view.View

class AdsLimitSummaryClickListener(
	val owner: AdsLimitSummaryPackageActivity, val type: Int
) : View.OnClickListener {
	override fun onClick(view: View) {
		when (type) {
			ACTION_BACK -> owner.finish()

			else -> owner.purchasePackage(owner.dataItem.packageId.toString())
		}
	}

	companion object {
		private const val ACTION_BACK = 0
	}
}
