/*
 * Routes a system back press to behaviour chosen by an integer code fixed at construction, with
 * one branch per screen class. Each branch casts the stored activity to the class its code
 * expects, then does one of several things. It may hand a result back through setResult and
 * finish, forward the press to an existing view click, or step back through pages or nested state
 * before closing. Some branches open the home tab screen first when the screen was opened from a
 * push. The object holds no state of its own; all state it reads or changes belongs to the cast
 * activity or to static flags on MyAdsAdapter.
 */
package app.backpress

import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.os.Parcelable
import android.view.View
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.view.GravityCompat
import androidx.viewpager2.widget.ViewPager2
import com.beldetro.pro.uikit.SharedPreferencesHelper
import com.desmond.sandriosCamera.ui.preview.PreviewActivity
import com.eltavik.ecomm.CustomLannotixActivity
import com.dravemex.dravemex.R
import com.dravemex.dravemex.activities.AdHighlightActivity
import com.dravemex.dravemex.activities.AddEditAdvertiseActivity
import com.dravemex.dravemex.activities.AddEditAdvertiseActivityNew
import com.dravemex.dravemex.activities.AddEditAdvertiseResponseHandler
import com.dravemex.dravemex.activities.AddEditAdvertiseSuccessActivity
import com.dravemex.dravemex.activities.BannerPlanPurchaseSuccessActivity
import com.dravemex.dravemex.activities.BannerPlanUploadMainActivity
import com.dravemex.dravemex.activities.BannerPlansActivity
import com.dravemex.dravemex.activities.BannerSubmitSuccessActivity
import com.dravemex.dravemex.activities.BiddingActivity
import com.dravemex.dravemex.activities.ChooseLangDialog
import com.dravemex.dravemex.activities.ImagePagerActivity
import com.dravemex.dravemex.activities.InfoWarningActivity
import com.dravemex.dravemex.activities.MapViewActivity
import com.dravemex.dravemex.activities.MyProductsActivity
import com.dravemex.dravemex.activities.ProductDetailsActivity
import com.dravemex.dravemex.activities.ProductDetailsInSimple
import com.dravemex.dravemex.activities.ProductListTabActivity
import com.dravemex.dravemex.activities.PromotedAdsCategoryListActivity
import com.dravemex.dravemex.activities.PromotedAdsPackageActivity
import com.dravemex.dravemex.activities.QatarAuctionHomeTabActivityNew
import com.dravemex.dravemex.activities.RegistrationActivity
import com.dravemex.dravemex.activities.RepostPlansActivity
import com.dravemex.dravemex.activities.SearchNewActivity
import com.dravemex.dravemex.activities.SelectThemeActivity
import com.dravemex.dravemex.activities.SplashScreenActivity
import com.dravemex.dravemex.activities.UserProductsActivity
import com.dravemex.dravemex.activities.WebviewURLActivity
import com.dravemex.dravemex.fragments.BannerPlanEditFragment
import com.dravemex.dravemex.fragments.BannerUploadFragment
import com.dravemex.dravemex.hms.HMSMapViewActivity
import com.dravemex.utils.AppUtility
import com.dravemex.utils.ServerRequests
import app.adapters.MyAdsAdapter
import java.io.File

/**
 * Handles the back press for the activity selected by [type].
 * */
class BackPressHandler(
    val activity: AppCompatActivity,
    val type: Int
) :
    OnBackPressedCallback(true) {
    /**
     * The cast must match type: values 0 to 28 each expect one activity class, and a mismatch
     * throws ClassCastException. Any other value, negative ones included, falls to the
     * CustomLannotixActivity branch. The callback is enabled from construction, so it takes every
     * back press while registered.
     */
    override fun handleOnBackPressed() {
        // Only the branch matching type runs on each press; a branch that neither finishes nor
        // changes state still consumes the press, because this callback is enabled.
        when (type) {
            0 -> {
                (activity as HMSMapViewActivity).apply {
                    // The filter JSON, the property list and the filter flag go back to the caller
                    // with RESULT_OK, so the launching screen can restore its filters after the
                    // map closes.
                    val result = Intent()
                    result.putExtra("filte_json", filterJson)
                    // The cast throws ClassCastException at run time if propertyList is not an
                    // ArrayList.
                    result.putParcelableArrayListExtra("propertyList", propertyList as ArrayList<out Parcelable>)
                    result.putExtra("checkHasFilter", hasFilter)
                    setResult(Activity.RESULT_OK, result)
                    finish()
                }

            }
            1 -> {
                (activity as PreviewActivity).apply {
                    // The boolean result of delete is ignored, so the screen finishes even when
                    // the file is missing or cannot be removed.
                    File(a).delete()
                    finish()
                }
            }
            2 -> {
                (activity as AdHighlightActivity).apply {
                    // Without the home screen start, a screen opened from a push would finish and
                    // leave no task behind it.
                    if (isFromPush) {
                        val intent = Intent(
                            this,
                            QatarAuctionHomeTabActivityNew::class.java
                        )
                        startActivity(intent)
                    }
                    finish()
                }

            }
            3 -> {
                (activity as AddEditAdvertiseActivity).apply {
                    falseFlag = true
                    // The upload runs only for a non-empty originalProductLanguage, with a
                    // response handler built with code 2, and the activity finishes right after
                    // without waiting for the request.
                    if (!originalProductLanguage.isEmpty()) ServerRequests.uploadVideo(
                        this, originalProductLanguage,
                        AddEditAdvertiseResponseHandler(
                            this,
                            2
                        )
                    );
                    finish();
                }

            }
            4 -> {
                (activity as AddEditAdvertiseActivityNew).apply {
                    // Back steps one page left. For example, currentItem 2 gives position 1 and
                    // page 1 is shown; currentItem 0 gives position -1, so position + 1 is 0 and
                    // the close button is clicked instead.
                    val position = viewPager!!.currentItem - 1;
                    if (position + 1 == 0) closeButton!!.performClick() else viewPager!!.currentItem =
                        position;
                }

            }
            5 -> {
                (activity as AddEditAdvertiseSuccessActivity).apply {
                    // Back is forwarded to the long-click action of dismissText, so closing
                    // follows whatever that listener does.
                    dismissText.performLongClick();
                }
            }
            6 -> {
                (activity as BannerPlanPurchaseSuccessActivity).apply {
                    // The two flags tell the caller that a plan was bought but that it should not
                    // move on to the next step.
                    val result = Intent()
                    result.putExtra("bannerPlanPurchase", true)
                    result.putExtra("bannerPlanPurchaseNextStep", false)
                    setResult(Activity.RESULT_OK, result)
                    finish()
                }

            }
            7 -> {
                (activity as BannerPlanUploadMainActivity).apply {
                    // The current page index decides how far back the flow steps: page 0 and page
                    // 1 have their own rules, and any later page is treated as the upload step.
                    val currentItem = (binding.context as ViewPager2).currentItem
                    when (currentItem) {
                        0 -> goToPreviousStep(0)
                        1 -> {
                            viewPagerAdapter.apply {
                                // When the page-1 fragment is not a BannerPlanEditFragment,
                                // neither the dialog nor a step back happens and the press is
                                // swallowed.
                                val fragment = getFragment(currentItem)
                                if (fragment is BannerPlanEditFragment) {
                                    // A confirmation dialog appears only when the fragment reports
                                    // changes and its submit button alpha is exactly 1f; otherwise
                                    // the flow returns from step 1.
                                    if (fragment.hasChangesValue() && fragment.binding.submitButton.alpha == 1f) showConfirmationDialog() else goToPreviousStep(
                                        1
                                    )
                                }
                            }

                        }
                        else -> {
                            viewPagerAdapter.apply {
                                // Any page past 1 must hold a BannerUploadFragment, or this cast
                                // throws.
                                val bannerFragment = getFragment(currentItem) as BannerUploadFragment
                                val bannersData = bannerFragment.bannerPlanData.plansData.bannersData
                                val clickType = bannersData.clickType
                                // the goal counts as changed when it differs from the saved banner data
                                val goalChange =
                                    if (clickType.isNotEmpty() && clickType.toInt() != bannerFragment.goalType) {
                                        // The selected goal type differs from the saved clickType,
                                        // so the change matters only if the new goal is filled in.
                                        // For example, saved "1" with goalType 2 counts as changed
                                        // only when a product is selected.
                                        when (bannerFragment.goalType) {
                                            1 -> BannerUploadFragment.isValidUrl(bannerFragment.binding.urlInput.text.toString())
                                            2 -> bannerFragment.selectedProduct != null
                                            else -> true
                                        }
                                    } else {
                                        // Same goal type as saved: a change means the URL text or
                                        // the product id differs from the saved data. For example,
                                        // goalType 2, selected id 5 and saved productId "5" gives
                                        // false.
                                        when (bannerFragment.goalType) {
                                            1 -> bannerFragment.binding.urlInput.text.toString() != bannersData.productWebsiteUrl
                                            2 -> bannerFragment.selectedProduct.let {
                                                // productId.toInt() and clickType.toInt() throw
                                                // NumberFormatException on non-numeric text.
                                                it != null && it.id != bannersData.productId.toInt()
                                            }
                                            else -> false
                                        }
                                    }
                                // As on page 1, the dialog needs both a real change and a submit
                                // control at full alpha.
                                if (goalChange && bannerFragment.binding.submit.alpha == 1f) showConfirmationDialog() else goToPreviousStep(2)
                            }

                        }
                    }
                }

            }
            8 -> {
                (activity as BannerPlansActivity).apply {
                    finish()
                    // The transition is overridden right after finish so the close uses
                    // no_animation and slide_out_down_kyc.
                    overridePendingTransition(
                        R.anim.no_animation,
                        R.anim.slide_out_down_kyc
                    )
                }

            }
            9 -> {
                (activity as BannerSubmitSuccessActivity).apply {
                    closeScreen()
                }

            }
            10 -> {
                (activity as BiddingActivity).apply {
                    if (isFromPush) {
                        val intent = Intent(
                            this,
                            QatarAuctionHomeTabActivityNew::class.java
                        )
                        startActivity(intent)
                    }
                    finish()
                }

            }
            11 -> {
                (activity as ChooseLangDialog).apply {
                    // When fromBackButton is false nothing happens, so back is ignored on this
                    // dialog.
                    if (fromBackButton) {
                        val returnIntent = Intent()
                        // Result code 2 is used here, not RESULT_OK or RESULT_CANCELED, so the
                        // caller must check for 2.
                        setResult(2, returnIntent)
                        finish()

                    }
                }

            }
            12 -> {
                (activity as ImagePagerActivity).apply {
                    // The "stopVideoPlay" broadcast goes out before finishing so that any receiver
                    // of that action can stop playback.
                    sendBroadcast(Intent("stopVideoPlay"))
                    finish()
                }

            }
            13 -> {
                (activity as InfoWarningActivity).apply {
                    // Opened from a push (fromPush), the home screen is started before finishing.
                    if (fromPush) {
                        val intent =
                            Intent(this, QatarAuctionHomeTabActivityNew::class.java)
                        startActivity(intent)
                    }
                    finish()
                }

            }
            14 -> {
                (activity as MapViewActivity).apply {
                    val result = Intent()
                    result.putExtra("filte_json", filterJson)
                    result.putParcelableArrayListExtra("propertyList", propertyList as ArrayList<out Parcelable>)
                    result.putExtra("checkHasFilter", hasFilter)
                    setResult(Activity.RESULT_OK, result)
                    finish()
                }

            }
            15 -> {
                (activity as MyProductsActivity).apply {
                    // selectionMode is a flag on MyAdsAdapter that the list adapters share.
                    // While it is on, back leaves selection mode instead of closing.
                    if (MyAdsAdapter.selectionMode) {
                        exitSelectionMode()
                    } else finish()
                }

            }
            16 -> {
                (activity as ProductDetailsActivity).apply {
                    // The share options are hidden first when the image layout is open; otherwise
                    // the root layout's click listener handles the press.
                    if (isImageLayoutOpen) {
                        hideShareOptions()
                    } else {
                        rootLayout.performClick()
                    }
                }


            }
            17 -> {
                (activity as ProductDetailsInSimple).apply {
                    // Forwarding to the existing back view click keeps one exit path for the
                    // on-screen button and the system key.
                    backView.performClick()
                }

            }
            18 -> {
                (activity as ProductListTabActivity).apply {
                    backButton.performClick()
                }

            }
            19 -> {
                (activity as PromotedAdsCategoryListActivity).apply {
                    if (fromPush) {
                        val intent = Intent(
                            this,
                            QatarAuctionHomeTabActivityNew::class.java
                        )
                        startActivity(intent)
                    }
                    finish()
                }

            }
            20 -> {
                (activity as PromotedAdsPackageActivity).apply {
                    if (fromPush) {
                        val intent = Intent(
                            this,
                            QatarAuctionHomeTabActivityNew::class.java
                        )
                        startActivity(intent)
                    }
                    finish()
                }

            }
            21 -> {
                (activity as QatarAuctionHomeTabActivityNew).apply {
                    if (MyAdsAdapter.selectionMode) {
                        resetHomeLayout()
                    } else {
                        // Nested levels are unwound from deepest to shallowest: sub-sub
                        // categories, then sub categories, then the drawer, then the fragment back
                        // stack, and only after that the exit check.
                        if (categoryManager != null && categoryManager!!.isSubSubCategoryVisible()) {
                            categoryManager?.backToSubSubCategories()
                            try {
                                if (categoryManager?.itemAdapter != null) {
                                    categoryManager?.categoryItems?.let {
                                        categoryManager?.itemAdapter?.items = it
                                        categoryManager?.itemAdapter?.notifyDataSetChanged()
                                    }
                                }
                            } catch (e: Exception) {
                                // refreshing the category list is best effort
                            }
                        } else if (categoryManager != null && categoryManager?.subCategoryRecyclerView != null && categoryManager?.subCategoryRecyclerView!!.visibility == View.VISIBLE) {
                            // The sub-category level counts as open only while its RecyclerView
                            // exists and is VISIBLE.
                            categoryManager?.backToCategories()
                            try {
                                if (categoryManager?.itemAdapter != null) {
                                    categoryManager?.categoryItems?.let {
                                        categoryManager?.itemAdapter?.items = it
                                        categoryManager?.itemAdapter?.notifyDataSetChanged()
                                    }
                                }
                            } catch (e: Exception) {
                                // refreshing the category list is best effort
                            }
                        } else if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                            // Only the START drawer is checked and closed.
                            drawerLayout.closeDrawer(GravityCompat.START)
                        } else if (supportFragmentManager.backStackEntryCount > 0) {
                            // Fragments on the back stack are popped one per press before the
                            // activity may exit.
                            supportFragmentManager.popBackStack()
                        } else {
                            // Exit takes two presses. The first sets isInitialized and shows the
                            // press-again toast. A second press within 2000 ms reaches finish;
                            // after that delay the flag is cleared and the count starts over.
                            if (!isInitialized) {
                                if (!MyAdsAdapter.selectionMode) {
                                    isInitialized = true
                                    Toast.makeText(
                                        this,
                                        AppUtility.translate(
                                            this,
                                            getString(R.string.str_toast_press_again_exit)
                                        ),
                                        Toast.LENGTH_SHORT
                                    )
                                        .show()
                                    // Handler() without a Looper takes the calling thread's
                                    // looper, here the main thread, which is where back presses
                                    // are delivered.
                                    Handler().postDelayed({ isInitialized = false }, 2000)
                                }
                            } else {
                                // Reached only on a second press while isInitialized is still
                                // true.
                                finish()
                            }
                        }
                    }
                }

            }
            22 -> {
                (activity as RegistrationActivity).apply {
                    // RESULT_CANCELED is set explicitly so the caller can tell that registration
                    // was left without completing.
                    setResult(Activity.RESULT_CANCELED)
                    finish()
                }

            }
            23 -> {
                (activity as RepostPlansActivity).apply {
                    finish()
                    overridePendingTransition(
                        R.anim.no_animation,
                        R.anim.slide_out_down_kyc
                    )
                }

            }
            24 -> {
                (activity as SearchNewActivity).apply {
                    // The text is trimmed first, so input made only of whitespace counts as empty
                    // and back closes the screen; any other text is cleared first.
                    if (binding.searchEditText.text.toString().trim().isNotEmpty()) binding.clearSearchButton.performClick() else finish()
                }

            }
            25 -> {
                (activity as SelectThemeActivity).apply {
                    // The auto-theme flag and the current default night mode are saved before
                    // RESULT_OK is set, so the caller reads the stored values after this activity
                    // returns.
                    SharedPreferencesHelper.getInstance()
                        .setBoolean("theme_mode_auto", autoThemeEnabled)
                    SharedPreferencesHelper.getInstance()
                        .setInt("IS_OPEN_THEMES", AppCompatDelegate.getDefaultNightMode())
                    setResult(Activity.RESULT_OK, Intent())
                    finish()
                }

            }
            26 -> {
                (activity as SplashScreenActivity).apply {
                    // started is set to true before finish.
                    started = true
                    finish()
                }

            }
            27 -> {
                (activity as UserProductsActivity).apply {
                    backButton.performClick()
                }

            }
            28 -> {
                (activity as WebviewURLActivity).apply {
                    // Back walks the WebView history first and closes the screen only when there
                    // is no earlier page or no WebView.
                    if (webView != null && webView!!.canGoBack()) {
                        webView?.goBack()
                    } else {
                        finish()
                    }
                }

            }
            else -> {
                (activity as CustomLannotixActivity).apply {
                    val map = HashMap<String, Any>()
                    // An empty HashMap is serialized with gson, so the returned string carries no
                    // fields.
                    val string: String = gson.toJson(map)
                    // finishWithResult gets code 3 with that string, and finish is then called as
                    // well.
                    finishWithResult(3, string)
                    finish()

                }
            }

        }

    }
}
