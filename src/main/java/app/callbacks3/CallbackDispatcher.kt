/*
 * Forwards callbacks from five listener interfaces to the screen or chooser that owns them,
 * casting target to the type that each handler expects. onPrefFetchFailed, onPrefFetchSuccess,
 * onPathsReady and selectSingleValue switch on kind to choose the owner type, while the banner,
 * product and profile handlers each assume a single owner type. The caller must pair kind and
 * target correctly: a mismatched or null target makes the cast in the chosen branch throw at
 * callback time. The handlers read the owner's public fields, adapters and views, change them, and
 * start activities from the owner's context.
 */
package app.callbacks3

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.util.Log
import android.view.View
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.beldetro.pro.uikit.AppConstants
import com.beldetro.pro.uikit.MzadSubCatPageTextModel
import com.beldetro.pro.uikit.SharedPreferencesHelper
import com.beldetro.pro.uikit.UserHelper
import com.google.gson.Gson
import com.dravemex.custom.CustomEditText
import com.dravemex.custom.CustomTextView
import com.dravemex.filters.CityChooserNew
import com.dravemex.filters.PropertySubCategoriesChooser
import com.dravemex.filters.RegionChooserNew
import com.dravemex.models.Banners
import com.dravemex.models.Category
import com.dravemex.models.CategoryAdvertiseType
import com.dravemex.models.CategoryGroup
import com.dravemex.models.CityInterfaceNew
import com.dravemex.models.Product
import com.dravemex.models.SearchObject
import com.dravemex.models.SharedData
import com.dravemex.models.SubCategory
import com.dravemex.models.callback.DataLoadFromPrefAPI
import com.dravemex.dravemex.activities.AddEditAdvertiseSuccessActivity
import com.dravemex.dravemex.activities.CategorySearchWatcher
import com.dravemex.dravemex.activities.CategorySelectHandler
import com.dravemex.dravemex.activities.ChooseSubCategoryNew
import com.dravemex.dravemex.activities.ClearSearchClick
import com.dravemex.dravemex.activities.EditProfileActivity
import com.dravemex.dravemex.activities.ImagePanaromaActivity
import com.dravemex.dravemex.activities.ProductDetailsActivity
import com.dravemex.dravemex.activities.ProductListTabActivity
import com.dravemex.dravemex.activities.ProjectAdsActivity
import com.dravemex.dravemex.activities.PromotedAdsCategoryListActivity
import com.dravemex.dravemex.activities.PromotedPackageSelectActivity
import com.dravemex.dravemex.activities.UserProductsActivity
import com.dravemex.dravemex.fragments.ProfileFragment
import com.squareup.picasso.Callback
import app.share.SocialShareHelper
import java.util.Arrays
import java.util.Collections
import java.util.HashMap
import java.util.Objects
import org.json.JSONException
import org.json.JSONObject
import app.adapters.PromotedCategoryAdapter
import profile.ProfileDataListener
import app.adapters.ProductListListener
import app.adapters.MultiModeListAdapter
import app.banner.ImageBannerAdapter
import app.callbacks.LoadMoreListener
import app.filter.BackgroundTask
import com.dravemex.dravemex.activities.GalleryAdapter
import com.dravemex.dravemex.fragments.ProfileResultHandler
import com.dravemex.dravemex.fragments.BaseFragment
import com.dravemex.dravemex.fragments.HomeCategoriesFragment
import com.dravemex.dravemex.fragments.UserProfileFragment
import com.dravemex.utils.ApiCallback
import com.dravemex.utils.AppUtility
import com.dravemex.utils.AppUtils
import com.dravemex.utils.ResponseParser
import com.dravemex.utils.ServerRequests
import com.loopj.android.http.JsonHttpResponseHandler

// One instance serves one of several callbacks; kind selects which one and target holds its owner.
// (R8 had merged library roles here too: Huawei location's HTTP client, router callbacks and
// headers, Facebook's install referrer listener and an aspect signature's toString. They called
// library internals that do not exist and no app code creates them, so they are not kept; nor are
// the search-all screen's history roles and the profile upload callbacks, whose hosts the tree's
// screens no longer have.)
class CallbackDispatcher(
    @JvmField var kind: Int,
) : ProfileDataListener, CityInterfaceNew, DataLoadFromPrefAPI, ProductListListener, ApiCallback {

    /**
     * Owner of this callback, set by the two-argument constructor; every handler casts it to a
     * concrete screen type and never checks it first.
     */
    @JvmField
    var target: Any? = null

    /**
     * Sets target after the primary constructor has stored kind, so an instance built this way has
     * both values before any callback can reach it.
     */
    constructor(target: Any?, kind: Int) : this(kind) {
        this.target = target
    }

    // The adapters and click listeners that hold this callback reach its owner as activity or
    // owner.
    val activity: Any?
        get() = target

    /**
     * Returns the same object as activity, so either accessor reaches the one target.
     */
    val owner: Any?
        get() = target

    /**
     * Selection by position is ignored for every kind.
     */
    override fun onItemSelected(position: Int) {

    }

    //HomeFragment
    fun onBannerClicked(banners: Banners) {

        // Reports the banner to the server through a bare JsonHttpResponseHandler, so the reply is
        // not used, then opens the banner's destination from the fragment's host activity.
        val fragment = target as HomeCategoriesFragment
        ServerRequests.updateBanner(fragment.requireActivity(), banners.getId(), JsonHttpResponseHandler())
        val bannerVideo: String? = banners.getBannerVideo()
        val clickType: Int = banners.getClickType()
        // Stays an empty list unless the click type is 3; only category banners look up the
        // advertise types of their category.
        var categoryAdvertiseTypeList: List<CategoryAdvertiseType>? = ArrayList()
        if (banners.getClickType() == 3) {
            val strCategoryId = banners.getCategoryId()
            // Throws if the fragment has no categoryGroups. The labelled break leaves both loops
            // at the first match. For example, a banner category id "42" matches a category whose
            // getCatId() is 42, because "" + 42 gives "42".
            groups@ for (catGroup in fragment.categoryGroups!!) {
                val categories = catGroup.getCategories()
                for (category in categories) {
                    if (strCategoryId == ("" + category.getCatId())) {
                        categoryAdvertiseTypeList = category.getCategoryAdvertiseTypes()
                        break@groups
                    }
                }
            }
        }
        // Passes every banner field on unchanged, together with the advertise types found above or
        // the empty list.
        AppUtility.openBannerTarget(
            fragment.requireActivity(),
            banners.getId(),
            clickType,
            banners.getUserId(),
            banners.getProductId(),
            banners.getCategoryId(),
            banners.getCategoryName(),
            banners.getProductWebsiteUrl(),
            banners.getIsSimpleView(),
            banners.getIsAd(),
            categoryAdvertiseTypeList,
            bannerVideo
        )

    }

    //ProjectAdsActivity
    override fun onItemDeleted(position: Int) {

        // Opens the destination of the product at position. Checks run in order (product id,
        // category id, website URL, user number), and the first one that applies wins.
        val activity: ProjectAdsActivity = target as ProjectAdsActivity
        val product: Product = activity.products.get(position) as Product
        // Records the click on the product's banner before any navigation; the response is not
        // used.
        ServerRequests.updateBanner(activity, product.getBannerId(), JsonHttpResponseHandler())
        // A non-zero product id opens its details with -1, -1 and false as the remaining
        // arguments.
        if (product.getId() != 0) {
            AppUtility.openProductDetails(
                activity.applicationContext,
                activity,
                product,
                product.getId(),
                -1,
                -1,
                false
            )
            return
        }
        // A category product opens the tab list for that category, with its advertise types taken
        // from the categories JSON cached in preferences under "Categories".
        if (product.getCategoryId() != 0) {
            val intent = Intent(activity, ProductListTabActivity::class.java)
            intent.putExtra("category_id", product.getCategoryId())
            val categoryId = product.getCategoryId()
            var categoryGroups: ArrayList<CategoryGroup>?
            var categoryAdvertiseTypeList: List<CategoryAdvertiseType> = ArrayList()
            // A cached value that is missing or is not valid JSON throws JSONException here;
            // categoryGroups then becomes null and no advertise types are attached.
            try {
                categoryGroups = ResponseParser.parseCategoriesObject(
                    JSONObject(
                        SharedPreferencesHelper.getInstance()
                            .getString("Categories", "")
                    )
                ).getCategoryGroups()
            } catch (e: JSONException) {
                e.printStackTrace()
                categoryGroups = null
            }
            if (categoryGroups != null) {
                var groupIndex = 0
                // Scans the groups in order and stops both loops at the first category whose id
                // equals categoryId.
                groups@ while (groupIndex < categoryGroups.size) {
                    val categories = categoryGroups[groupIndex].getCategories()
                    var index = 0
                    while (index < categories.size) {
                        if (categoryId == categories[index].getCatId()) {
                            categoryAdvertiseTypeList = categories[index].getCategoryAdvertiseTypes()
                            break@groups
                        }
                        index++
                    }
                    groupIndex++
                }
            }
            // Copies the list into an ArrayList because the extra needs one; it is empty when no
            // category matched or the cache could not be parsed.
            intent.putParcelableArrayListExtra(
                "category_type",
                ArrayList(categoryAdvertiseTypeList)
            )
            // Passes an empty search string so the list opens without a search filter.
            intent.putExtra("searchStr", "")
            activity.startActivity(intent)
            return
        }
        // With no id or category, a non-empty website URL is opened in any app that can view it;
        // if none exists, ActivityNotFoundException is caught and nothing happens.
        if (!product.getProductWebsiteUrl().isEmpty()) {
            try {
                activity.startActivity(
                    Intent(
                        "android.intent.action.VIEW",
                        Uri.parse(product.getProductWebsiteUrl())
                    )
                )
                return
            } catch (e2: android.content.ActivityNotFoundException) {
                return
            }
        }
        // Last fallback: a non-empty user number opens that user's product list, keyed by
        // getUserId(). When no check matches, the method does nothing.
        if (!product.getUserNumber().isEmpty()) {
            val intent2 = Intent(activity, UserProductsActivity::class.java)
            intent2.putExtra("USER_ID", product.getUserId())
            activity.startActivity(intent2)
        }

    }

    /**
     * Rereads the product from activity.products at position instead of using the product
     * argument. Negative positions are ignored.
     */
    override fun onProductUpdated(position: Int, product: Product) {

        val activity = target as ProjectAdsActivity
        if (position >= 0) {
            // A non-empty advertise URL opens in a viewer right away and returns before the
            // network check.
            if ((activity.products.get(position) as Product).getProductAdvertiseUrl() != "") {
                activity.startActivity(
                    Intent(
                        "android.intent.action.VIEW",
                        Uri.parse(
                            (activity.products.get(position) as Product).getProductAdvertiseUrl()
                        )
                    )
                )
                return
            }
            // Without a network the toast is shown and nothing opens.
            if (AppUtility.isNetworkAvailable()) {
                try {
                    // Click type "0" opens details with position, 1000 and true; "1" opens a URL;
                    // "2" opens details with false; any other value does nothing.
                    when ((activity.products.get(position) as Product).getClickType()) {
                        "0" -> {
                            AppUtility.openProductDetails(
                                activity.applicationContext,
                                activity,
                                activity.products.get(position) as Product,
                                (activity.products.get(position) as Product).getId(),
                                position,
                                1000,
                                true
                            )
                        }

                        "1" -> {
                            val intent: Intent = Intent(
                                "android.intent.action.VIEW",
                                Uri.parse(AppConstants.our_website_url)
                            )
                            // Uses the product's advertise URL when it is not empty and otherwise
                            // falls back to AppConstants.our_website_url.
                            val i: Intent = if (!(activity.products.get(position) as Product).getProductAdvertiseUrl()
                                    .equals("", ignoreCase = true)
                            ) Intent(
                                "android.intent.action.VIEW",
                                Uri.parse(
                                    (activity.products.get(position) as Product).getProductAdvertiseUrl()
                                )
                            ) else intent
                            activity.startActivity(i)
                            return
                        }

                        "2" -> {
                            AppUtility.openProductDetails(
                                activity.applicationContext,
                                activity,
                                activity.products.get(position) as Product,
                                (activity.products.get(position) as Product).getId(),
                                position,
                                1000,
                                false
                            )
                            return
                        }

                        else -> return
                    }
                } catch (e: NullPointerException) {
                    e.printStackTrace()
                    return
                }
            } else {
                AppUtility.showNoInternetToast()
            }
        }

    }

    /**
     * API errors are ignored for every kind.
     */
    override fun onError2(str: String) {}

    /**
     * Ignores the response body. It shows the profile banner pager only when
     * BaseFragment.filterBanners("Profile") returns banners, and otherwise hides it.
     */
    override fun onSuccess2(obj: JSONObject) {

        val fragment: ProfileFragment = target as ProfileFragment
        val dynamicAdsList = BaseFragment.filterBanners("Profile")
        if (dynamicAdsList.isNotEmpty()) {
            fragment.bannerPager.setVisibility(View.VISIBLE)
            // The pager must sit in a LinearLayoutCompat, since its params are cast to that type;
            // their height is replaced with the dynamic support-banner height.
            val layoutParams =
                fragment.bannerPager.getLayoutParams() as LinearLayoutCompat.LayoutParams
            layoutParams.height =
                SharedData.getSupportBannerDynamicHeight(fragment.hostContext)
            fragment.bannerPager.setLayoutParams(layoutParams)
            // Clicks on the banners go to a ProfileResultHandler of kind 4 that wraps the same
            // fragment.
            val bannerAdapter = ImageBannerAdapter(
                fragment.hostContext,
                dynamicAdsList,
                ProfileResultHandler(fragment, 4)
            )
            fragment.bannerPager.setAdapter(bannerAdapter)
            return
        }
        fragment.bannerPager.setVisibility(View.GONE)
    }

    /**
     * Multi-select results are ignored by every kind.
     */
    override fun multiSelectValues(list: java.util.ArrayList<*>) {
    }

    /**
     * Kinds 11 and 15 post a BackgroundTask to the UI thread when cached categories cannot be
     * loaded; kind 14 and any other kind do nothing.
     */
    override fun onPrefFetchFailed() {

        when (this.kind) {

            11 -> {
                val chooser = this.target as PropertySubCategoriesChooser
                chooser.runOnUiThread(BackgroundTask(1))
            }

            14 -> {}

            15 -> {
                val activity = this.target as ChooseSubCategoryNew
                // Throws if the screen has no progress bar; the bar is hidden before the task with
                // kind 20 is posted.
                val progressView = activity.progressBar!!
                progressView.visibility = View.GONE
                activity.runOnUiThread(BackgroundTask(20))
            }
        }

    }

    override fun onPrefFetchSuccess(obj: JSONObject) {

        when (this.kind) {
            // Finds the position of the category whose id equals the screen's categoryId, parsed
            // as an Int, so a non-numeric id throws NumberFormatException.
            14 -> {
                val activity = target as AddEditAdvertiseSuccessActivity
                val categoryList = ResponseParser.parseCategories(obj)
                if (categoryList.isNotEmpty()) {
                    val str = activity.categoryId
                    var indexOf = -1
                    val it = categoryList.iterator()

                    // indexOf is raised before each element, so null entries still take a
                    // position. With ids [5, 7, 9] and categoryId "7" the loop breaks at 1; with
                    // "8" it runs out at 2, and the last category is used.
                    while (it.hasNext()) {
                        indexOf++
                        val category = it.next()
                        if (category != null) {
                            if (category.getCatId() == str.toInt()) {
                                break
                            }
                        }
                    }
                    // A plan category forwards all extras of the current intent to package
                    // selection, and requireNonNull throws if there are none; other categories
                    // open the promoted category list. Both are started through resultLauncher.
                    val intent = if ((categoryList[indexOf] as Category).getIsPlanCategory() == 1) {
                        val intent2 = Intent(activity, PromotedPackageSelectActivity::class.java)
                        val extras = activity.intent.extras
                        Objects.requireNonNull(extras)
                        intent2.putExtras(extras!!)
                        intent2
                    } else {
                        Intent(activity, PromotedAdsCategoryListActivity::class.java)
                    }
                    activity.resultLauncher.launch(intent)
                }

            }

            // Stores the parsed categories on the screen and looks up the selected categoryId;
            // indexOf stays -1 when no category matches, which leaves the adapter and sub-category
            // list untouched.
            15 -> {
                val activity = target as ChooseSubCategoryNew
                val subCategories = activity.subCategoryList
                val categoryList = ResponseParser.parseCategories(obj)
                activity.categories = categoryList
                var position = 0
                var indexOf = -1
                val it = categoryList.iterator()

                while (it.hasNext()) {
                    val category = it.next() as Category
                    if (category.getCatId() == activity.categoryId) {
                        indexOf = position
                        break
                    }
                    position++
                }

                if (indexOf != -1) {
                    val advertiseTypes: java.util.ArrayList<Any?> =
                        java.util.ArrayList()
                    // If the index falls outside the list, the exception is swallowed and the
                    // adapter receives an empty advertise-type list.
                    try {
                        val list = activity.categories!!
                        advertiseTypes.addAll(list.get(indexOf).getSubCategoryAdvertiseTypes())
                    } catch (e: IndexOutOfBoundsException) {
                    }
                    val pageAdapter = activity.adapter!!
                    pageAdapter.advertiseTypes = advertiseTypes
                    // Row 1 of the page adapter shows the advertise types, so only that row is
                    // refreshed.
                    pageAdapter.notifyItemChanged(1)
                    try {
                        // Adds an extra entry with id -1 ahead of the matched category's
                        // sub-categories; both additions are skipped when the screen has no
                        // subCategoryList.
                        val subCategoryAll: SubCategory = SubCategory()
                        subCategoryAll.setCatId(-1)
                        subCategoryAll.setCatName(AppUtility.translate(activity, activity.getString(2132082845)))
                        if (subCategories != null) {
                            subCategories.add(subCategoryAll)
                        }
                        if (subCategories != null) {
                            val list2 = activity.categories!!
                            subCategories.addAll(list2[indexOf].getSubCategoryList())
                        }
                        val recyclerView: RecyclerView? = activity.recyclerView
                        // Posts a GalleryAdapter runnable of kind 1 to the list view's queue, so
                        // it runs after the list changes above; nothing is posted if recyclerView
                        // is null.
                        recyclerView?.post(GalleryAdapter(activity, 1))
                    } catch (e: IndexOutOfBoundsException) {
                        e.printStackTrace()
                    }
                }
                // Picks the page text. An entry for the exact category stops the loop; an entry
                // with categoryId -1 is taken but the loop goes on, so a later exact entry
                // replaces it. With no match at all, pageText keeps its earlier value.
                val iterator = SharedPreferencesHelper.getInstance().getStringFromMzadTextSettings().iterator()
                while (iterator.hasNext()) {
                    val text: MzadSubCatPageTextModel.MzadSubcategoryPageText = iterator.next()
                    val selectedCategoryId: Int = activity.categoryId
                    val categoryId: Int? = text.categoryId
                    if (categoryId != null && selectedCategoryId == categoryId) {
                        activity.pageText = text
                        break
                    }
                    val categoryId2: Int? = text.categoryId
                    if (categoryId2 != null && categoryId2 == -1) {
                        activity.pageText = text
                    }
                }
                // Both branches hand the page text to row 2 of the adapter; only isVisible == 1
                // marks it as present.
                if (activity.pageText.isVisible == 1) {
                    val pageAdapter2 = activity.adapter!!
                    pageAdapter2.pageText = activity.pageText
                    pageAdapter2.hasPageText = true
                    pageAdapter2.notifyItemChanged(2)
                } else {
                    val pageAdapter3 = activity.adapter!!
                    pageAdapter3.pageText = activity.pageText
                    pageAdapter3.hasPageText = false
                    pageAdapter3.notifyItemChanged(2)
                }
                val recyclerView2: RecyclerView = activity.recyclerView!!
                val layoutManager = activity.gridLayoutManager!!
                // Paging is attached only after the data has loaded, with a LoadMoreListener of
                // kind 2 reading the grid layout manager. The progress bar is hidden last.
                recyclerView2.addOnScrollListener(LoadMoreListener(layoutManager, activity as Any, 2))
                val progressView: View = activity.progressBar!!
                progressView.setVisibility(View.GONE)

            }

            // Empties the old list, then replaces it with the parsed categories.
            11 -> {
                val chooser = target as PropertySubCategoriesChooser
                chooser.categories.clear()
                val categoryList = ResponseParser.parseCategories(obj)
                chooser.categories = categoryList
                // Picks the category at the index that replaceCategoryName returns for the
                // chooser's categoryId and lists its sub-categories in the filterMultiple mode.
                val adapter = MultiModeListAdapter(
                    chooser as Activity,
                    (categoryList[chooser.replaceCategoryName(chooser.categoryId)] as Category).getSubCategoryList() as ArrayList<SubCategory>,
                    chooser.filterMultiple
                )
                chooser.adapter = adapter
                chooser.listView.setAdapter(adapter)
                // filterIdValue holds comma-separated ids of items checked before. For "3,,7", ids
                // 3 and 7 are checked and the empty piece is skipped; a non-numeric piece throws
                // NumberFormatException.
                val s = chooser.filterIdValue
                val asList: List<String> =
                    Arrays.asList(*(s.split(",").toTypedArray()))
                for (i in 0 until asList.size) {
                    if (!asList[i].isNullOrEmpty()) {
                        chooser.adapter.checkedStates.put(asList[i].toInt(), true)
                    }
                }
                // The list and the apply button appear only after the checked states are set, and
                // the progress bar is hidden.
                chooser.adapter.notifyDataSetChanged()
                chooser.progressBar.setVisibility(View.GONE)
                chooser.applyButton.setVisibility(View.VISIBLE)
                chooser.listView.setVisibility(View.VISIBLE)
            }

            else -> {
                // The parsed list is stored in the static field before the emptiness check, so an
                // empty result still replaces the earlier list; the views stay as they were in
                // that case.
                PromotedAdsCategoryListActivity.categories = ResponseParser.parseCategories(obj)
                if (PromotedAdsCategoryListActivity.categories.isNotEmpty()) {
                    val activity = target as PromotedAdsCategoryListActivity
                    (activity.binding.actionView as CustomTextView).setVisibility(View.VISIBLE)
                    (activity.binding.headerView as CardView).visibility = View.VISIBLE
                    (activity.binding.contentView as RecyclerView).visibility = View.VISIBLE
                    (activity.binding.progressView as ProgressBar).visibility = View.GONE
                    // Selection goes through a CategorySelectHandler of kind 0. Typing in the
                    // search field filters this adapter, and a tap on the title icon clears the
                    // search through ClearSearchClick of kind 1.
                    val categoryAdapter = PromotedCategoryAdapter(
                        PromotedAdsCategoryListActivity.categories,
                        CategorySelectHandler(activity, 0)
                    )
                    (activity.binding.contentView as RecyclerView).adapter = categoryAdapter
                    (activity.binding.layoutView as CustomEditText).addTextChangedListener(
                        CategorySearchWatcher(0, activity, categoryAdapter)
                    )
                    (activity.binding.titleView as AppCompatImageView).setOnClickListener(
                        ClearSearchClick(
                            activity,
                            1
                        )
                    )
                }
            }
        }

    }

    /**
     * Kind 18 shows the decoded image; a null path or a file that BitmapFactory cannot decode
     * leaves the screen unchanged.
     */
    override fun onPathsReady(s: String?) {
        when (this.kind) {
            18 -> {
                s?.let {
                    val bitmap: Bitmap = BitmapFactory.decodeFile(it) ?: return
                    (target as ImagePanaromaActivity).showBitmap(bitmap)
                }
            }

            19 -> {

                // Shares only while the product screen's current activity is alive. The loader is
                // dismissed unless the screen is finishing.
                val activity = target as ProductDetailsActivity
                if (AppUtils.isAlive(activity.currentActivity)) {
                    val current = activity.currentActivity
                    if (!activity.isFinishing) {
                        activity.loader.dismiss()
                    }
                    // shareTarget 3 shares to Instagram, 2 shares with no package named, and any
                    // other value uses sharePackage. It is reset to 0 afterwards, so the next
                    // share starts fresh.
                    if (activity.shareTarget == 3) {
                        SocialShareHelper.shareImageToInstagram(current, s)
                    } else if (activity.shareTarget == 2) {
                        SocialShareHelper.shareToPlatform(current, null, s, activity.shareText)
                    } else {
                        SocialShareHelper.shareToPlatform(current, activity.sharePackage, s, activity.shareText)
                    }
                    activity.shareTarget = 0
                }


            }

            else -> {
                // Any other kind shares the user's message with the stored user's profile URL from
                // the fragment's host activity.
                val fragment = target as UserProfileFragment
                SocialShareHelper.shareUserMessage(
                    s, fragment.requireActivity(), fragment.user, UserHelper.getStoredUser().getUserProfileUrl()
                )
                // Sharing is enabled again once the share has been started.
                fragment.contactButton.setEnabled(true)
            }
        }

    }

    /**
     * Kind 10 finishes the city chooser with the chosen tag and value; every other kind treats
     * target as the region chooser.
     */
    override fun selectSingleValue(tag: String, s: String) {
        when (this.kind) {

            10 -> {
                val chooser = target as CityChooserNew
                chooser.finishWithResult(tag, s)
            }

            else -> {
                val chooser = target as RegionChooserNew
                chooser.returnResult(tag, s)
            }
        }


    }

}
