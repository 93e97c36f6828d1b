/*
 * Routes clicks from many lists and screens through one OnClickListener. The kind chosen at
 * construction selects a branch in onClick, which casts data to the adapter or view that branch
 * expects. For most kinds, position is an index into that adapter's list; for kind 1 it is a
 * navigation destination. Most branches put the clicked row into Intent extras and start an
 * activity or return a result. Others check a single row and refresh the adapter, or start a
 * network check or image load whose answer reaches a callback object. If data does not match its
 * kind's cast, onClick throws ClassCastException.
 */
package app.indicator

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.navigation.Navigation
import com.beldetro.pro.uikit.User
import com.google.android.material.textview.MaterialTextView
import com.dravemex.custom.ShopCustomCardButton
import com.dravemex.models.PlanAdsModel
import com.dravemex.models.Product
import com.dravemex.dravemex.R
import com.dravemex.dravemex.activities.CategoryProjectsCallback
import com.dravemex.dravemex.activities.CompanyListActivity
import com.dravemex.dravemex.activities.ImageGridActivity
import com.dravemex.dravemex.activities.ImageGridBitmapCallback
import com.dravemex.dravemex.activities.PaidPackageActivity
import com.dravemex.dravemex.activities.PaidPackageAdListActivity
import com.dravemex.dravemex.activities.ProductDetailsActivity
import com.dravemex.dravemex.activities.ProjectAdsActivity
import com.dravemex.dravemex.activities.PromotedAdsPackageItemListActivity
import com.dravemex.dravemex.activities.UserProductsActivity
import com.dravemex.dravemex.fragments.AddAdStepOneFragment
import com.dravemex.utils.ApiClient
import com.dravemex.utils.AppUtility
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator
import app.adapter.BankListAdapter
import app.adapters.AddAdCategoryAdapter
import app.adapters.CategoryAdvertiseAdapter
import app.adapters.CategoryProjectAdapter
import app.adapters.CompanyListAdapter
import app.adapters.ItemListAdapter
import app.adapters.PaidPackageAdapter
import app.adapters.PlanAdsAdapter
import app.adapters.PromoPlansAdapter
import app.adapters.PromoteAdsAdapter
import app.adapters.SearchCategoryAdapter
import app.adapters.WriteOnImageCategoryAdapter
import app.callback.ResponseCallback
import app.dispatch.MultiDispatcher
import com.nostra13.universalimageloader.core.ImageLoader
import com.nostra13.universalimageloader.core.assist.ImageSize
import org.json.JSONException
import org.json.JSONObject

// kind selects which click handler runs; position and data are its arguments
class MultiClickListener : View.OnClickListener {
    /**
     * Object the selected branch casts to, so its required type depends on kind: kind 0 needs a
     * DotsIndicator, kind 1 a Bundle, and the other kinds an adapter.
     */
    val data: Any
    /**
     * Row index into the adapter's list for most kinds; for kind 1 it is the destination id handed
     * to navigate.
     */
    val position: Int
    /**
     * Read only in onClick. Any value without its own branch, such as 13 or -1, falls through to
     * the bank list branch.
     */
    val kind: Int
    /**
     * The argument order here is data, position, kind; the Bundle constructor below takes position
     * first and sets kind to 1.
     */
    constructor(data: Any, position: Int, kind: Int) {
        this.kind = kind
        this.data = data
        this.position = position
    }

    /**
     * Dispatches on kind alone; the clicked view is used only by kind 1, to find its
     * NavController.
     */
    override fun onClick(view: View) {
        when(kind) {
            11 -> {
                val adapter = data as SearchCategoryAdapter
                // categories is asserted non-null, and a position past its end throws.
                val category = adapter.categories!![position]
                val activity = adapter.activity
                // With no activity the click does nothing. Otherwise the category id, as a string,
                // and its name are set as the activity's OK result, and the activity finishes.
                if (activity != null) {
                    val id: String = category.getCatId().toString()
                    val name = category.getCatName()
                    val data = Intent()
                    data.putExtra("CATEGORY_ID", id)
                    data.putExtra("CATEGORY_NAME", name)
                    activity.setResult(Activity.RESULT_OK, data)
                    activity.finish()
                }
            }
            10 -> {
                val adapter = data as PaidPackageAdapter
                val listener = adapter.listener
                val packages = adapter.packages
                if (listener != null) {
                    val packageId = packages[position]!!.getId()
                    val userPackageId = packages[position]!!.getUser_package_id()
                    // The listener is cast to PaidPackageActivity and serves as the Context for
                    // the Intent.
                    val activity = listener as PaidPackageActivity
                    val intent = Intent(
                        activity,
                        PaidPackageAdListActivity::class.java
                    )
                    intent.putExtra("PACKAGE_ID", packageId)
                    intent.putExtra("USER_PACKAGE_ID", userPackageId)
                    activity.startActivity(intent)
                }
            }
            0 -> {
                val dotsIndicator = data as DotsIndicator
                // Jumps only when the dots are clickable and position is inside the pager. With no
                // pager the count reads 0, so the check fails; with 3 pages, position 3 is
                // ignored. Passing true animates the page change.
                if (dotsIndicator.dotsClickable && position < dotsIndicator.pager?.count ?: 0) dotsIndicator.pager!!.setCurrentItem(position, true)
            }
            // position is a destination or action id and data is its argument Bundle; navigate
            // throws if the view has no NavController.
            1 -> Navigation.findNavController(view).navigate(position, data as Bundle)
            2 -> {
                val adapter = data as PromoPlansAdapter
                val mContext = adapter.mActivity
                val myDataset = adapter.items
                if (mContext != null) {
                    // Both ids come from the same row, which must be non-null.
                    val planId = myDataset[position]!!.id
                    val userPlanId = myDataset[position]!!.userPlanId
                    val intent = Intent(
                        mContext,
                        PromotedAdsPackageItemListActivity::class.java
                    )
                    intent.putExtra("PLAN_ID", planId)
                    intent.putExtra("USER_PLAN_ID", userPlanId)
                    mContext.startActivity(intent)
                }
            }
            3 -> {
                val adapter = data as PlanAdsAdapter
                val listener = adapter.listener

                if (listener != null) {
                    // The row is cast to a nullable AdsData and only asserted inside the network
                    // check, so a null row throws only when the network is available.
                    val adsData = adapter.items[position] as PlanAdsModel.Data.AdsData?
                    val activity = listener as PromotedAdsPackageItemListActivity
                    if (AppUtility.isNetworkAvailable()) {

                        val productDetailsIntent =
                            Intent(activity, ProductDetailsActivity::class.java)
                        // productId is converted with toInt before being sent as PRODUCT_ID.
                        productDetailsIntent.putExtra("PRODUCT_ID", adsData!!.productId.toInt())
                        AppUtility.startActivityWithAd(activity, productDetailsIntent, -1, true)
                    } else {
                        AppUtility.showNoInternetToast()
                    }
                }
            }
            4 -> {
                val adapter = data as PromoteAdsAdapter
                val items = adapter.items

                // Single selection: only the clicked row ends up checked. Clicking row 2 of 4
                // leaves false, false, true, false.
                for (i in items.indices) {
                    items[i]!!.isChecked = position == i
                }
                // The whole list is redrawn because any row's checked state may have changed.
                adapter.notifyDataSetChanged()

                val promotedPackageSelectActivity = adapter.activity
                // After any selection, the activity's iconView button is enabled through
                // setBackgroundEnable(true); this branch never disables it.
                val binding = promotedPackageSelectActivity.binding

                (binding.iconView as ShopCustomCardButton).setBackgroundEnable(true)
            }
            5 -> {
                val adapter = data as CategoryProjectAdapter
                val listener = adapter.listener
                val categoryProjects = adapter.categoryProjects
                if (listener != null) {
                    val projectId = categoryProjects[position]!!.projectId
                    val projectName = categoryProjects[position]!!.name
                    // The listener's target is cast to CategoryProjectsCallback to reach the
                    // Context that starts the project list.
                    val callbackobject = listener.target as CategoryProjectsCallback

                    val activity: Context = callbackobject.activity
                    val intent = Intent(
                        activity,
                        ProjectAdsActivity::class.java
                    )
                    intent.putExtra("project_id", projectId)
                    intent.putExtra("project_name", projectName)
                    activity.startActivity(intent)
                }
            }
            6 -> {
                val adapter = data as AddAdCategoryAdapter
                val catName = adapter.categories[position]!!.getCatName()
                val itemClickListener = adapter.itemClickListener
                if (itemClickListener != null) {
                    val appBuildType: String? = adapter.categories[position]!!.getMonetaryValue()
                    // equals with ignoreCase true accepts "paid" in any letter case and returns
                    // false for a null value, so a missing value takes the free path.
                    val mMonetaryValue = appBuildType.equals("paid", true)
                    val category = adapter.categories[position]!!
                    val fragment = itemClickListener.target as AddAdStepOneFragment
                    when {
                        mMonetaryValue -> {
                            // Check if category has active packages first
                            val categoryId = category.getCatId()
                            val context: Context = fragment.requireActivity()
                            // The paid path selects nothing here; ResponseCallback with code 12
                            // receives the /check-user-packages reply together with the fragment
                            // and the category.
                            val callback =
                                ResponseCallback(12, fragment, category)
                            if (AppUtility.isNetworkAvailable()) {
                                val postModel = JSONObject()
                                try {
                                    // If put throws, the exception is swallowed and the body is
                                    // posted without categoryId.
                                    postModel.put("categoryId", categoryId.toInt())
                                } catch (ignored: JSONException) {
                                }
                                ApiClient.postWithTokenRefresh(
                                    context,
                                    "/check-user-packages",
                                    postModel,
                                    callback,
                                )
                            } else {
                                AppUtility.showNoInternetToast()
                            }
                        }

                        else              -> {
                            // Free category - normal flow
                            fragment.selectedPosition = category.getCatId()

                            // Free categories skip the server check. The id is stored first, and
                            // performClick then runs the button's own click handler synchronously,
                            // so that handler sees the new selectedPosition.
                            fragment.button.performClick()
                        }
                    }
                }
            }
            7 -> {
                val adapter = data as CompanyListAdapter
                // The row is read before the listener check but dereferenced only inside it.
                val ads = adapter.itemList[position]
                val listener = adapter.listener
                if (listener != null) {
                    val activity = listener as CompanyListActivity
                    val intent = Intent(
                        activity,
                        UserProductsActivity::class.java
                    )
                    // A User is built from the row's country code, number and id and sent with
                    // USER_ID, which is the same id as a Long.
                    val user = User()
                    user.setUpdateTime(0)
                    user.setUserId(0L)
                    user.setUserCountryCode(ads!!.getUserCountry())
                    user.setUserNumber(ads.getUserNumber())
                    user.setUserId(java.lang.Long.valueOf(ads.getId()))
                    user.setUserCountryCode(ads.getUserCountry())
                    user.setUserNumber(ads.getUserNumber())
                    user.setUserId(java.lang.Long.valueOf(ads.getId()))
                    intent.putExtra("USER", user)
                    intent.putExtra("USER_ID", ads.getId().toLong())
                    activity.startActivity(intent)
                }
            }
            8 -> {
                val adapter = data as WriteOnImageCategoryAdapter
                val listener = adapter.listener
                if (listener != null) {
                    val activity = listener as ImageGridActivity
                    // The loading dialog is shown with its tv_loading text hidden.
                    val tv_loading = activity.loadingDialog.findViewById(R.id.tv_loading) as MaterialTextView
                    tv_loading.visibility = View.GONE
                    activity.loadingDialog.show()
                    // Load the selected image at the screen's size
                    val imageLoader = ImageLoader.getInstance()
                    val imageUrl: String? = activity.imageList[position]!!.getImageUrl()
                    // Nothing in this branch dismisses the dialog; the loaded bitmap goes to
                    // ImageGridBitmapCallback together with this position.
                    val bitmapCallback = ImageGridBitmapCallback(activity, position)
                    val displayMetrics = activity.resources.displayMetrics
                    val widthPixels = displayMetrics.widthPixels
                    val heightPixels = displayMetrics.heightPixels
                    // The target is the full screen size, for example 1080 by 2400 pixels, which
                    // the loader uses as the size to decode the image toward.
                    val targetSize = ImageSize(widthPixels, heightPixels)
                    imageLoader.loadImage(imageUrl, targetSize, bitmapCallback)
                }
            }
            9 -> {
                val adapter = data as CategoryAdvertiseAdapter
                val catId = adapter.ids
                val listener = adapter.mapListener
                // The selection is stored and the list redrawn before the listener runs, so the
                // highlight updates even when mode matches neither case.
                adapter.selectedPosition = position
                adapter.notifyDataSetChanged()
                // Mode 0 calls AddTypeSelect and mode 1 calls SubCatSelect, both with the id at
                // position cast to String. Other modes only move the selection, and a null
                // listener throws in modes 0 and 1.
                when (adapter.mode) {
                    0    -> listener!!.AddTypeSelect(catId[position] as String, position)
                    1    -> listener!!.SubCatSelect(catId[position] as String, position)
                    else -> {
                    }
                }
            }
            12 -> {
                val binding = data as ItemListAdapter
                val controller = binding.fragment
                val itemList = binding.items
                val fragment = controller.fragment
                // Only Product rows open details; clicks on other item types are ignored.
                if (itemList!![position] is Product) {
                    val productData = itemList[position] as Product
                    if (AppUtility.isNetworkAvailable()) {
                        // The row's own id and position are passed along with the fragment's
                        // DETAIL_REQUEST_CODE; fragment.activity is asserted non-null.
                        AppUtility.openProductDetails(
                            fragment.requireActivity().applicationContext,
                            fragment.activity!!,
                            productData,
                            productData.id,
                            position,
                            fragment.DETAIL_REQUEST_CODE,
                            false
                        )
                    } else {
                        AppUtility.showNoInternetToast()
                    }
                }
            }
            else -> {
                // Fallback for every kind without its own branch. It uses the same
                // single-selection pattern as kind 4, so position 0 checks only the first bank.
                val senders = data as BankListAdapter
                val size = senders.banks.size
                for (j in 0 until size) {
                    senders.banks[j]!!.setChecked(position == j)
                }
                senders.notifyDataSetChanged()
            }
        }
    }

    /**
     * Shortcut for navigation clicks: fixes kind to 1, so onClick calls navigate(position, data).
     */
    constructor(position: Int, data: Bundle) {
        this.kind = 1
        this.position = position
        this.data = data
    }

}
