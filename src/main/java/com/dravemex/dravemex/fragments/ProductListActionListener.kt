/*
 * Links MyAdsAdapter callbacks and a preferences-backed category fetch to UserAdsFragment. Most of
 * its work is writing static views and flags on the two host activities and on UserAdsFragment's
 * companion. onLoadMore switches the list into multi-select, onProductClick toggles an ad and
 * updates the select-all icon and the action button, and onItemSelected opens an action sheet.
 * onActionClick carries out refresh, edit, delete, share and promote. The categories cached by
 * onPrefFetchSuccess are what the promote branch looks up.
 */
package com.dravemex.dravemex.fragments

import android.content.Intent
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import app.adapters.AdActionListener
import app.adapters.MyAdsAdapter
import app.media.AppConfig
import com.beldetro.pro.uikit.ActionSheetDialog
import com.dravemex.models.Product
import com.dravemex.models.callback.DataLoadFromPrefAPI
import com.dravemex.dravemex.R
import com.dravemex.dravemex.activities.AutoRenewAdListingActivity
import com.dravemex.dravemex.activities.MyProductsActivity
import com.dravemex.dravemex.activities.PromotedPackageSelectActivity
import com.dravemex.dravemex.activities.QatarAuctionHomeTabActivityNew
import com.dravemex.dravemex.dialogs.ConfirmationDialogNew
import com.dravemex.utils.AppUtility
import com.dravemex.utils.ResponseParser
import org.json.JSONObject
import tasks.ImageLoadTask
import java.util.concurrent.Executors

/**
 * Handles list taps, selection and ad actions for UserAdsFragment. Host-specific UI depends on
 * whether the host context is QatarAuctionHomeTabActivityNew or MyProductsActivity.
 */
class ProductListActionListener(private val fragment: UserAdsFragment) : AdActionListener,
    DataLoadFromPrefAPI {

    /**
     * Enters multi-select mode: it changes the host's chrome, resets the shared counters, and
     * clears every ad's selection.
     */
    override fun onLoadMore() {
        if (fragment.hostContext is QatarAuctionHomeTabActivityNew) {
            val layoutParams =
                QatarAuctionHomeTabActivityNew.viewPager.layoutParams as ViewGroup.MarginLayoutParams
            // A top margin of 10 (layout params are in pixels) is set on the Home view pager.
            layoutParams.topMargin = 10
            // Only the profile page of Home's Account tab holds these tabs; Home's own My Ads page
            // has no ProfileFragment.
            if (fragment.parentFragment is ProfileFragment) {
                ProfileFragment.toolbarTabs.visibility = View.GONE
                ProfileFragment.tabLayout.visibility = View.GONE
            }

            // On Home, the main content, tab bar and floating card are hidden and emptyStateLayout
            // is shown.
            QatarAuctionHomeTabActivityNew.mainContentLayout.visibility = View.GONE
            QatarAuctionHomeTabActivityNew.tabBarContainer.visibility = View.GONE
            QatarAuctionHomeTabActivityNew.floatingCard.visibility = View.GONE
            QatarAuctionHomeTabActivityNew.emptyStateLayout.visibility = View.VISIBLE

            // Nothing is selected yet, so the select-all flag is cleared and the action button
            // disabled.
            QatarAuctionHomeTabActivityNew.isSelectionDisabled = false
            QatarAuctionHomeTabActivityNew.setActionButtonEnabled(false)
        } else {
            // In MyProductsActivity, selectionControls is hidden while the selection actions,
            // filter panel and toolbar are shown.
            MyProductsActivity.selectionControls.visibility = View.GONE
            MyProductsActivity.selectionActions.visibility = View.VISIBLE
            MyProductsActivity.filterPanel.visibility = View.VISIBLE
            MyProductsActivity.normalToolbar.visibility = View.VISIBLE

            MyProductsActivity.isAllSelected = false
            MyProductsActivity.setActionButtonEnabled(false)
        }
        // The tapped list takes back the shared adapter, which another list's answer may hold.
        UserAdsFragment.adapter = fragment.recyclerView.adapter as MyAdsAdapter
        // The header count and selectedAction both restart at 0 for the new selection.
        UserAdsFragment.emptyView.visibility = View.VISIBLE
        UserAdsFragment.updateHeaderCount(0)
        UserAdsFragment.selectedAction = 0
        if (!AppConfig.loggingDisabled)
            Log.d("ACTION", "SELECTED_ACTION_sa -->" + UserAdsFragment.selectedAction)

        fragment.resetSelection()

        // selectionMode is held on the adapter class, not on one instance, so it applies to every
        // MyAdsAdapter.
        MyAdsAdapter.selectionMode = true
        for (i in fragment.products.indices) {
            fragment.products[i].selectedAd = false
        }
        // adapter was set from this list a few lines above, so the forced non-null holds here; the
        // whole list redraws with all ads cleared.
        UserAdsFragment.adapter!!.notifyDataSetChanged()
    }

    override fun onPrefFetchSuccess(response: JSONObject?) {
        // The parsed categories replace the fragment's cache before the list is reset and
        // reloaded.
        val result = ResponseParser.parseCategories(response)
        fragment.cachedItems = result
        fragment.resetAndLoad()
    }

    /**
     * A failed fetch leaves the cache as it was; if it is empty, the promote action does nothing.
     */
    override fun onPrefFetchFailed() {
    }

    override fun onItemTap(center: Int) {
        fragment.onProductClicked(center)
    }

    override fun onProductClick(position: Int, product: Product) {
        // The new flag is the opposite of the passed product's flag and is written into the list
        // at position.
        fragment.products[position].selectedAd = !product.selectedAd

        // True only when every ad in the list is selected
        var index = 0
        // Stays false for an empty list. For selected, selected, unselected the loop stops at the
        // third ad with false; when all are selected it ends true.
        var allSelected = false
        while (index < fragment.products.size) {
            if (!fragment.products[index].selectedAd) {
                allSelected = false
                break
            }
            index++
            allSelected = true
        }

        val iconRes = if (allSelected) {
            // Raw icon resource ids chosen by select-all state and app language; only the Home
            // branch uses them.
            if (AppUtility.isArabicLanguage(fragment.requireContext())) 2131231265 else 2131231502
        } else {
            if (AppUtility.isArabicLanguage(fragment.requireContext())) 2131231266 else 2131231503
        }
        if (fragment.hostContext is QatarAuctionHomeTabActivityNew) {
            QatarAuctionHomeTabActivityNew.isSelectionDisabled = allSelected
            QatarAuctionHomeTabActivityNew.menuIconView.setImageResource(iconRes)
        } else {
            MyProductsActivity.isAllSelected = allSelected
            // MyProductsActivity works out its own icon from the same flag, so iconRes is not used
            // here.
            MyProductsActivity.selectAllIcon.setImageResource(MyProductsActivity.selectAllIconRes(fragment.requireContext(), allSelected))
        }

        // Together with the check below, the action button is enabled exactly when at least one ad
        // is selected. Example: one of three selected enables it; zero selected disables it.
        for (i in fragment.products.indices) {
            if (fragment.products[i].selectedAd) {
                if (fragment.hostContext is QatarAuctionHomeTabActivityNew) {
                    QatarAuctionHomeTabActivityNew.setActionButtonEnabled(true)
                } else {
                    MyProductsActivity.setActionButtonEnabled(true)
                }
            }
        }
        if (fragment.products.none { it.selectedAd }) {
            if (fragment.hostContext is QatarAuctionHomeTabActivityNew) {
                QatarAuctionHomeTabActivityNew.setActionButtonEnabled(false)
            } else {
                MyProductsActivity.setActionButtonEnabled(false)
            }
        }
        UserAdsFragment.adapter!!.notifyDataSetChanged()
    }

    override fun onItemSelected(center: Int) {
        // Positions at or past the list's end open no sheet.
        if (fragment.products.size > center) {
            val context = fragment.hostContext
            // Each sheet entry passes a code to MyProductsSheetListener: remove 1, refresh 2,
            // seems sold 3, share 4, active 0.
            val actionSheet = ActionSheetDialog(context)
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .addSheetItem(
                    AppUtility.translate(context, context!!.getString(R.string.remove)),
                    MyProductsSheetListener(fragment, center, 1)
                )
                .addSheetItem(
                    AppUtility.translate(context, context.getString(R.string.refresh)),
                    MyProductsSheetListener(fragment, center, 2)
                )
                .addSheetItem(
                    AppUtility.translate(context, context.getString(R.string.seems_sold)),
                    MyProductsSheetListener(fragment, center, 3)
                )
                .addSheetItem(
                    AppUtility.translate(context, context.getString(R.string.share)),
                    MyProductsSheetListener(fragment, center, 4)
                )
                .addSheetItem(
                    AppUtility.translate(context, context.getString(R.string.active)),
                    MyProductsSheetListener(fragment, center, 0)
                )
            // The cancel label is set last, and the sheet is then shown.
            actionSheet.updateCancelButton(AppUtility.translate(context, context.getString(R.string.alert_cancel)))
                .show()
        }
    }

    override fun onActionClick(position: Int, action: Int) {
        // Positions outside the list are ignored without any effect.
        if (position < 0 || fragment.products.size <= position) return

        val product: Product = fragment.products[position]
        // The product and its position are recorded on the fragment for every valid position, even
        // when a later branch returns early.
        fragment.currentProduct = product
        fragment.lastPosition = position

        when (action) {
            // Code 0 refreshes the ad, passing whether expiredAt marks it as expired.
            0 -> fragment.onRefreshAdvPressed(
                position,
                product,
                product.productLanguageParam,
                AppUtility.isExpired(product.expiredAt)
            )

            // Code 1 edits the ad, passing its language parameter and isAd.
            1 -> fragment.onEditAdvPressed(
                position,
                product,
                product.productLanguageParam,
                product.isAd
            )

            // Code 2 deletes the ad, passing its name.
            2 -> fragment.onDeleteAdvPressed(position, product, product.productName)
            3, 4 -> {
                // Code 3 shares the ad and needs the network; without it, a toast is shown and
                // nothing else happens.
                if (action == 3) {
                    if (!AppUtility.isNetworkAvailable()) {
                        AppUtility.showNoInternetToast()
                        return
                    }

                    // The first match handles the share: a ProfileFragment parent, a
                    // UserProfileFragment parent, a MyProductsActivity host, an
                    // AutoRenewAdListingActivity host, then a Home host with storage permission.
                    // If none match, nothing is shared.
                    if (fragment.parentFragment is ProfileFragment) {
                        (fragment.parentFragment as ProfileFragment).shareProduct(product)
                    } else if (fragment.parentFragment is UserProfileFragment) {
                        (fragment.parentFragment as UserProfileFragment).shareProduct(product)
                    } else if (fragment.activity is MyProductsActivity) {
                        (fragment.activity as MyProductsActivity).shareProduct(product)
                    } else if (fragment.activity is AutoRenewAdListingActivity) {
                        (fragment.activity as AutoRenewAdListingActivity).loadShareImage(product)
                    } else if (fragment.activity is QatarAuctionHomeTabActivityNew && AppUtility.checkStoragePermission(fragment.activity)) {
                        // Home's own My Ads page shares as the profile page does: the ad's share
                        // image (or its main image), then the share sheet.
                        val url = if (TextUtils.isEmpty(product.shareImageUrl)) product.productMainImageNewSize else product.shareImageUrl
                        // A new single-thread executor is made for each share; shutdown still lets
                        // the submitted task run to the end before the thread stops.
                        val executor = Executors.newSingleThreadExecutor()
                        executor.submit(ImageLoadTask(2, url, false, ProductShareListener(24, fragment, product)))
                        executor.shutdown()
                    }
                } else {
                    // Code 4 promotes the ad. An ad whose VIP, star or silver flag is "1" (in any
                    // letter case) is skipped.
                    if (product.isVipAd.equals("1", ignoreCase = true) ||
                        product.isStarAd.equals("1", ignoreCase = true) ||
                        product.isSilverAd.equals("1", ignoreCase = true)
                    ) return
                    if (fragment.cachedItems.isNotEmpty()) {
                        // The category is matched by parsing the ad's categoryId as an Int; with
                        // no match, nothing happens.
                        val index =
                            fragment.cachedItems.indexOfFirst { it?.catId == product.categoryId.toString().toInt() }
                        if (index >= 0) {
                            val catItem = fragment.cachedItems[index]

                            // Plan categories lead to either a review dialog or package selection;
                            // any other category opens the support WhatsApp dialog with the
                            // category name.
                            if (catItem!!.isPlanCategory == 1) {
                                // An ad with a non-empty status that is in review gets a
                                // ConfirmationDialogNew screen instead of package selection.
                                if (!TextUtils.isEmpty(product.ad_Status) && product.isInReview) {
                                    // The dialog opens only while the fragment is attached and has
                                    // a host context.
                                    if (fragment.isAdded && null != fragment.hostContext) {
                                        val intent = Intent(
                                            fragment.hostContext,
                                            ConfirmationDialogNew::class.java
                                        )
                                        // A pending featured ad ("1") gets the pending-approval
                                        // title and message, and an empty first button label.
                                        if (product.isPendingFeatured == "1") {
                                            intent.putExtra(
                                                "title_dialog",
                                                AppUtility.translate(
                                                    fragment.hostContext,
                                                    fragment.hostContext!!
                                                        .getString(R.string.pending_approval)
                                                )
                                            )
                                            intent.putExtra(
                                                "msg_dialog",
                                                AppUtility.translate(
                                                    fragment.requireContext(),
                                                    fragment.requireContext()
                                                        .getString(R.string.promoted_advertisement_is_already_pending_approval_we_ll_notify_you_once_it_is_active)
                                                )
                                            )
                                            intent.putExtra(
                                                "btn1_text_dialog",
                                                ""
                                            )
                                        } else {
                                            // Any other in-review ad gets the review title, the
                                            // review message and a "show details" first button.
                                            intent.putExtra(
                                                "title_dialog",
                                                AppUtility.translate(
                                                    fragment.hostContext,
                                                    fragment.hostContext!!.getString(R.string.review_ad)
                                                )
                                            )
                                            intent.putExtra(
                                                "msg_dialog",
                                                AppUtility.translate(
                                                    fragment.requireContext(),
                                                    fragment.requireContext()
                                                        .getString(R.string.ad_is_under_review_you_can_check_your_ad_details_in_the_dashboard_every_ad_is_reviewed_once_to_publish_on_the_site_we_send_notification_once_ad_is_active)
                                                )
                                            )
                                            intent.putExtra(
                                                "btn1_text_dialog",
                                                AppUtility.translate(
                                                    fragment.hostContext,
                                                    fragment.hostContext!!.getString(R.string.show_details)
                                                )
                                            )
                                        }
                                        // Both dialog variants share the cancel label on the
                                        // second button and the contact-action flag.
                                        intent.putExtra(
                                            "btn2_text_dialog", AppUtility.translate(
                                                fragment.hostContext, fragment.hostContext!!.getString(
                                                    R.string.alert_cancel
                                                )
                                            )
                                        )
                                        intent.putExtra("isContactAction", true)
                                        // filterLauncher handles the dialog's result.
                                        fragment.filterLauncher.launch(intent)
                                    }
                                } else {
                                    // An ad that is not in review opens package selection, with
                                    // the category and product ids sent as strings.
                                    val productIntent = Intent(
                                        fragment.hostContext,
                                        PromotedPackageSelectActivity::class.java
                                    )
                                    productIntent.putExtra(
                                        "CAT_ID",
                                        "" + product.categoryId
                                    )
                                    productIntent.putExtra("PRODUCT_ID", "" + product.id)
                                    // productDetailLauncher handles the package screen's result.
                                    fragment.productDetailLauncher.launch(productIntent)
                                }
                            } else {
                                AppUtility.showSupportWhatsAppDialog(
                                    fragment.hostContext,
                                    catItem.catName
                                )
                            }
                        }
                    }
                }
            }

            else -> {}
        }
    }
}
