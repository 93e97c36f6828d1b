/*
 * One View.OnClickListener class serves many screens. The constructor stores a target object and
 * an integer action code, and onClick casts the target to the type that code expects, then
 * performs that screen's action. Most codes close the screen or go back. Others open
 * notifications, ask for location permission, return a chosen language or typed text as a result,
 * start a search, begin adding a card, or fetch remote config. The cast happens at click time, so
 * pairing a code with the wrong target fails only when the view is tapped.
 */
package com.dravemex.dravemex.activities

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.Toast

import androidx.core.app.ActivityCompat

import com.beldetro.pro.uikit.AppConstants
import com.google.android.gms.tasks.Task
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.dravemex.binding.activity.BidCategoriesListActivity
import com.dravemex.dravemex.notification.NotificationActivity
import com.dravemex.utils.AppUtility
import com.dravemex.utils.ServerRequests

/**
 * target must be the activity or dialog whose type matches actionType in onClick.
 */
class ClickDispatcher(val target: Any, val actionType: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        // Any code not matched below, negatives included, falls through to the
        // WriteTextOnImageActivity branch at the end.
        when (actionType) {
            0 -> {
                val activity = target as AutoRenewAdListingActivity
                activity.finish()
            }

            1 -> {
                val context = target as BaseActivity
                val defaultValue = BaseActivity.defaultValue
                context.startActivity(Intent(context, NotificationActivity::class.java))
            }

            2 -> {
                val activity = target as BiddingActivity
                val defaultValue3 = BiddingActivity.defaultValue
                // Going through the back dispatcher, rather than calling finish(), lets any
                // registered back callbacks run first.
                activity.onBackPressedDispatcher.onBackPressed()
            }

            3 -> {
                val activity = target as CategoryProjectsActivity
                val drawGate = CategoryProjectsActivity.DEFAULT_CATEGORY
                activity.finish()
            }

            4 -> {
                val activity = target as ChooseCategory
                val categoryAdverts = ChooseCategory.categoryAdverts
                activity.finish()
            }

            5 -> {
                val activity = target as ChooseLanguageAddAdvertise
                // With no language chosen, a toast is shown and the screen stays open.
                if (activity.selectedLanguage.isEmpty()) {
                    Toast.makeText(
                        activity,
                        AppUtility.translate(
                            activity,
                            activity.getString(R.string.please_select_language)
                        ), Toast.LENGTH_LONG
                    ).show()
                } else {
                    val returnIntent = Intent()
                    // The chosen language goes back to the caller under the "result" key with
                    // RESULT_OK.
                    returnIntent.putExtra("result", activity.selectedLanguage)
                    activity.setResult(Activity.RESULT_OK, returnIntent)
                    activity.finish()
                }
            }

            6 -> {
                val context = target as CompanyListActivity
                context.startActivity(Intent(context, NotificationActivity::class.java))
            }

            7 -> {
                val activity = target as EditFilterActivity
                activity.finish()
            }

            8 -> {
                val activity = target as ImageGridActivity
                val defaultValue = ImageGridActivity.DEFAULT_VALUE
                activity.finish()
            }

            9 -> {
                // For code 9 the target is a Dialog rather than an activity, and the click only
                // dismisses it.
                val dialog = target as Dialog
                val DEFAULT_INDEX = MapViewActivity.DEFAULT_INDEX
                dialog.dismiss()
            }

            10 -> {
                val activity = target as MapViewActivity
                val defaultIndex = MapViewActivity.DEFAULT_INDEX
                val intent = Intent(activity, NotificationActivity::class.java)
                activity.startActivity(intent)
            }

            11 -> {
                val activity = target as MapsActivity
                val defaultCode = MapsActivity.DEFAULT_CODE
                // The outcome comes back to MapsActivity's permission-result callback with request
                // code 2000.
                ActivityCompat.requestPermissions(
                    activity, arrayOf(
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION
                    ), 2000
                )
            }

            12 -> {
                val activity = target as OnBoardingActivity
                val isInForeground = OnBoardingActivity.isInForeground
                activity.completeOnboarding()
            }

            13 -> {
                val activity = target as PaidPackageAdListActivity
                activity.finish()
            }

            14 -> {
                val activity = target as ProductDetailsActivity
                val DEFAULT_INDEX = ProductDetailsActivity.DEFAULT_INDEX
                val intent = Intent(activity, BidCategoriesListActivity::class.java)
                intent.putExtra("category_id", "" + activity.product.categoryId)
                intent.putExtra("category_name", activity.product.categoryName)
                activity.startActivity(intent)
            }

            15 -> {
                val activity = target as ProductListTabActivity
                val DEFAULT_VALUE = ProductListTabActivity.DEFAULT_VALUE
                // When this screen was opened from search, tapping only closes it and returns to
                // that search screen.
                if (activity.intent != null && activity.intent.hasExtra("isFromSearchScreen") && activity.intent.getBooleanExtra("isFromSearchScreen", false)) {
                    activity.finish()
                } else {
                    val intent = Intent(activity, SearchNewActivity::class.java)
                    // Without a view pager, the first tab (position 0) is used.
                    var position = 0
                    if (activity.viewPager != null) {
                        position = activity.viewPager!!.currentItem
                    }
                    val searchText = activity.searchText
                    // The trim removes leading and trailing spaces and control characters; a null
                    // search text is sent as an empty string.
                    intent.putExtra("searchStr", searchText?.trim { it <= ' ' } ?: "")
                    // Prefixing with "" sends the category id as a String extra.
                    intent.putExtra("category_id", "" + activity.categoryId)
                    intent.putExtra("category_name", activity.getCategoryName())
                    intent.putExtra("sub_category_name", activity.subCategoryName)
                    intent.putExtra("sub_category_id", activity.subCategoryId)

                    // This guards the tab index; for example, with 3 category types, position 2
                    // uses entry 2, while position 3 sends id "0" and an empty name.
                    if (activity.categoryTypes.size > position) {
                        intent.putExtra("choosed_category_advertise_type_id", activity.categoryTypes[position].categoryAdvertiseTypeId)
                        intent.putExtra("choosed_category_advertise_type_name", activity.categoryTypes[position].categoryAdvertiseTypeName)
                    } else {
                        intent.putExtra("choosed_category_advertise_type_id", "0")
                        intent.putExtra("choosed_category_advertise_type_name", "")
                    }

                    // Launched through secondResultLauncher so the search screen's result is
                    // delivered to ProductListTabActivity's registered callback.
                    activity.secondResultLauncher.launch(intent)
                }
            }

            16 -> {
                val activity = target as PromotedAdsInfoActivity
                activity.finish()
            }

            17 -> {
                val activity = target as SavedCardsActivity
                // The flag is cleared before the request, so further taps send nothing until
                // something sets isBtnClickedEnable back to true.
                if (activity.isBtnClickedEnable) {
                    activity.isBtnClickedEnable = false
                    val handler = SavedCardsResponseHandler(activity, 0)
                    // Starts the add-card flow with the FLAG_ADD_CARD reason, and the reply goes
                    // to SavedCardsResponseHandler.
                    ServerRequests.payWithLannotix(
                        activity,
                        AppConstants.LANNOTIX_REASON_FLAGS.FLAG_ADD_CARD.constantValue,
                        "1",
                        activity.deviceId!!,
                        true,
                        "lannotix",
                        "0",
                        handler
                    )
                }
            }

            18 -> {
                val activity = target as ServerErrorActivity
                val progressBar = activity.progressBar
                // The progress bar is optional here; it is shown only when the activity has one.
                if (progressBar != null) {
                    progressBar.visibility = View.VISIBLE
                }
                val remoteConfig = FirebaseRemoteConfig.getInstance()
                // A 120-second minimum fetch interval means a fetch within 120 s of the previous
                // one is served from the cached values.
                val configSettings: FirebaseRemoteConfigSettings =
                    FirebaseRemoteConfigSettings.Builder().setMinimumFetchIntervalInSeconds(120)
                        .build()
                remoteConfig.setConfigSettingsAsync(configSettings)
                // Passing the activity scopes the completion listener to it, so the listener is
                // removed when the activity stops.
                remoteConfig.fetchAndActivate()
                    .addOnCompleteListener(
                        activity
                    ) { task: Task<Boolean?> ->
                        val updated = if (task.isSuccessful) task.getResult() else null
                    }
            }

            19 -> {
                val activity = target as SuccessActivity
                activity.finish()
            }

            20 -> {
                val activity = target as TermsActivity
                activity.finish()
            }

            21 -> {
                val activity = target as WebviewURLActivity
                val DEFAULT_MODE = WebviewURLActivity.DEFAULT_MODE
                activity.onBackPressedDispatcher.onBackPressed()
            }

            else -> {
                val activity = target as WriteTextOnImageActivity
                // The typed text is returned under "typed_text" with RESULT_OK; empty text shows a
                // toast and keeps the screen open.
                val typedText = activity.inputEditText?.text.toString()
                if (!TextUtils.isEmpty(typedText)) {
                    val intent = Intent()
                    intent.putExtra("typed_text", typedText)
                    activity.setResult(Activity.RESULT_OK, intent)
                    activity.finish()
                } else {
                    Toast.makeText(
                        activity,
                        AppUtility.translate(activity, activity.getString(R.string.please_enter_text)),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }
    }
}
