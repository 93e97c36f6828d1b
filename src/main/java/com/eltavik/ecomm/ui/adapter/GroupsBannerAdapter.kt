/*
 * Shows a row of banner images in a ViewPager, each sized to the given width and height, and
 * forwards taps to the callback with the page position. When built from EcommerceHomePageItems and
 * the first item has an empty id, the adapter fills its items from child groups. It reads them
 * from the DAO cache, keyed by parent id and language, if the stored update count matches.
 * Otherwise it fetches them through EcomUtility.initGetSubGroups and saves them back.
 * parseResponseWithItems copies the results into listItems by index, reverses the list for Arabic,
 * and refreshes the pager.
 */
package com.eltavik.ecomm.ui.adapter

import android.app.Activity
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.viewpager.widget.PagerAdapter
import com.eltavik.ecomm.R
import com.eltavik.ecomm.callback.HomePageCategorySuccess
import com.eltavik.ecomm.callback.RVClickListener
import com.eltavik.ecomm.db.MzadEcommDao
import com.eltavik.ecomm.model.CatalogsData
import com.eltavik.ecomm.model.EcommerceHomePageItems
import com.eltavik.ecomm.model.Included
import com.eltavik.ecomm.other.ECommLocaleHelperShopping
import com.eltavik.ecomm.other.EcomUtility
import com.google.gson.Gson
import com.google.gson.internal.LinkedTreeMap
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

class GroupsBannerAdapter(
    var mActivity: Activity,
    var mzadEcommDao: MzadEcommDao,
    var productList: ArrayList<EcommerceHomePageItems.EcommerceHomePageSingleItem>,
    var width: Int,
    var height: Int,
    var callback: RVClickListener
) : PagerAdapter() {
    /**
     * Inflater taken from the activity and used by instantiateItem for every page.
     */
    var layoutInflater =
        mActivity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    /**
     * Set only by the secondary constructor, so callApi and parseResponseWithItems can run only on
     * instances built that way.
     */
    private lateinit var ecommerceHomePageItems: EcommerceHomePageItems
    /**
     * Stays empty until callApi runs, then holds the home page item's id, which serves as the
     * cache lookup key and is stored in the saved record.
     */
    var parentCatalogId: String = ""

    constructor(
        mActivity: Activity,
        mzadEcommDao: MzadEcommDao,
        ecommerceHomePageItems: EcommerceHomePageItems,
        width: Int,
        height: Int,
        callback: RVClickListener,
    ) : this(
        mActivity,
        mzadEcommDao,
        ecommerceHomePageItems.listItems,
        width,
        height,
        callback
    ) {
        // Must be assigned before callApi, which reads it immediately.
        this.ecommerceHomePageItems = ecommerceHomePageItems
        callApi()
    }

    /**
     * Follows productList, which parseResponseWithItems replaces with listItems, so the count can
     * change after loading.
     */
    override fun getCount(): Int {
        return productList.size
    }

    private fun callApi() {
        // Requires productList to be non-empty. Loading runs only when the first item has no id;
        // otherwise the items are shown as given.
        if ( TextUtils.isEmpty(productList[0].id))
        {
            var updateCount =
                EcomUtility.getValueFromTreeMap(ecommerceHomePageItems, "update_count")
            parentCatalogId = ecommerceHomePageItems.id

            // runBlocking blocks the constructing thread until the DAO lookup returns, so the
            // cache decision is made synchronously.
            var savedCatalogData: CatalogsData? = runBlocking {
                mzadEcommDao.getCatalogDataById(
                    parentCatalogId,
                    ECommLocaleHelperShopping.getLanguage(mActivity)
                )
            }
            // Reuse the cached child groups while the parent's update count is unchanged
            if (savedCatalogData != null && savedCatalogData?.parentUpdateStatusCount == updateCount) {
                Log.d("childGroups", "from Local $parentCatalogId $updateCount")
                val savedResult = savedCatalogData?.childGroupsData

                // The TypeToken keeps the element type, so Gson builds Included objects instead of
                // plain maps.
                val response: ArrayList<Included> =
                    Gson().fromJson(savedResult, object : TypeToken<ArrayList<Included>>() {}.type)
                parseResponseWithItems(response)
            } else {
                // The remote path delivers its result asynchronously through returnCatalogList, so
                // pages show the unparsed items until it arrives.
                EcomUtility.initGetSubGroups(
                    mActivity,
                    ecommerceHomePageItems.id,
                    false,
                    object : HomePageCategorySuccess {
                        override fun returnCatalogList(categoryList: ArrayList<Included>) {
                            // The record stores the updateCount read before the request, so a
                            // later construction with the same count takes the cache branch.
                            savedCatalogData = CatalogsData()
                            savedCatalogData?.childGroupsData = Gson().toJson(categoryList)
                            savedCatalogData?.parentCategortId = parentCatalogId
                            savedCatalogData?.parentUpdateStatusCount = updateCount
                            savedCatalogData?.language =
                                ECommLocaleHelperShopping.getLanguage(mActivity)
                            savedCatalogData?.let {
                                // The insert runs on the IO dispatcher and is not awaited; parsing
                                // below proceeds without waiting for it.
                                CoroutineScope(Dispatchers.IO).launch {
                                    mzadEcommDao.insertOrUpdate(it)
                                }
                            }
                            Log.d("childGroups", "from server $parentCatalogId $updateCount")
                            parseResponseWithItems(categoryList)
                        }

                        // On failure the items stay as they were and nothing is cached.
                        override fun returnFaild(message: String) {}
                    },
                )
            }
        }
    }

    /**
     * Pairs categoryList[i] with listItems[i] by index. With 5 categories and 3 items, i runs from
     * 0 to 4, but only indices 0 to 2 are written; extra list items keep their old values.
     */
    private fun parseResponseWithItems(categoryList: ArrayList<Included>) {
        var i = 0
        // An empty list gives -1 and skips the loop, but productList is still reassigned and the
        // pager still notified.
        val categoryListMaxSize: Int = categoryList.size.minus(1)
        if (categoryListMaxSize >= 0) {
            do {
                if (i < ecommerceHomePageItems.listItems.size) {

                    val imageUrl: String =
                        EcomUtility.getMediaPath(mActivity, categoryList[i], "image", "image_dark")
                    val arimageUrl: String = EcomUtility.getMediaPath(
                        mActivity,
                        categoryList[i],
                        "ar_image",
                        "ar_image_dark"
                    )
                    val itemName: String =
                        categoryList[i].valueData["name"]?.textContent?.trim() ?: ""
                    var price = ""
                    var rebatePrice = ""
                    var currency = ""
                    var attribute = ""
                    var clickType = ""

                    try {
                        // If catalogConfig is not a LinkedTreeMap, the exception is printed and
                        // the price fields keep their defaults, while image and title are still
                        // written below. A config with no "rebate" key yields "0", so rebatePrice
                        // is then set to "0".
                        val propertiesData =
                            categoryList[i].attributes.catalogConfig as LinkedTreeMap<String, String?>
                        // Overwrites the item id with the config's "id" value, which may be null.
                        ecommerceHomePageItems.listItems[i].id = propertiesData["id"]
                        price = if (propertiesData.containsKey("price"))
                            propertiesData["price"].toString() else ""
                        rebatePrice = if (propertiesData.containsKey("rebate"))
                            propertiesData["rebate"].toString() else "0"

                        currency = if (propertiesData.containsKey("currency"))
                            propertiesData["currency"].toString() else ""

                        clickType = if (propertiesData.containsKey("click_type"))
                            propertiesData["click_type"].toString() else ""

                        attribute = if (propertiesData.containsKey("attribute"))
                            propertiesData["attribute"].toString() else ""

                    } catch (exception: Exception) {
                        exception.printStackTrace()
                    }
                        ecommerceHomePageItems.listItems[i].imageUrl = imageUrl
                        ecommerceHomePageItems.listItems[i].arImageUrl = arimageUrl
                        ecommerceHomePageItems.listItems[i].title = itemName

                        // Only non-empty values overwrite, so a missing key keeps whatever the
                        // item already held.
                        if (!TextUtils.isEmpty(price)) {
                            ecommerceHomePageItems.listItems[i].price = price
                        }

                        if (!TextUtils.isEmpty(rebatePrice))
                        {
                            ecommerceHomePageItems.listItems[i].rebatePrice = rebatePrice
                        }
                        if (!TextUtils.isEmpty(currency))
                        {
                            ecommerceHomePageItems.listItems[i].currency = currency
                        }
                        if (!TextUtils.isEmpty(clickType))
                        {
                            ecommerceHomePageItems.listItems[i].clickType = clickType
                        }
                        if (!TextUtils.isEmpty(attribute))
                        {
                            ecommerceHomePageItems.listItems[i].attribute = attribute
                        }
                }
                ++i
            } while (i <= categoryListMaxSize)
        }
        // productList now refers to the same list as listItems, so the reverse below also reorders
        // listItems; for Arabic, items A, B, C become C, B, A.
        productList = ecommerceHomePageItems.listItems
        if (ECommLocaleHelperShopping.getLanguage(mActivity) == "ar")
        {
            productList.reverse()
        }
        notifyDataSetChanged()
    }

    /**
     * The key object returned by instantiateItem is the inflated row view itself, so identity with
     * the page view decides the match.
     */
    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view == `object` as LinearLayout
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = layoutInflater.inflate(R.layout.row_auto_swipe_scroller, container, false)
        val curItem = productList[position]
        val imageView: ImageView = view.findViewById<View>(R.id.ivImage) as ImageView
        val main_layout = view.findViewById<View>(R.id.main_layout) as LinearLayout
        // Forces the image to the adapter's width and height regardless of the layout's own
        // values.
        imageView.layoutParams.height = height
        imageView.layoutParams.width = width

        var  mposterImageUrl = curItem.imageUrl
        // In Arabic the Arabic image is used when present; otherwise it falls back to the default
        // image.
        if (ECommLocaleHelperShopping.getLanguage(this.mActivity) == "ar") {
            if (curItem.arImageUrl.isNotEmpty()){
                mposterImageUrl = curItem.arImageUrl
            }
        }

        // Without a URL no load is started and the image view keeps its inflated state.
        if (!mposterImageUrl.isNullOrEmpty()) {
            val imageUrl = EcomUtility.getImageUrlPath(mposterImageUrl)
            EcomUtility.showImageViaPicassoPlaceHolder(mActivity, 0, imageUrl, imageView, null, 300)
        }

        container.addView(view)
        view.setOnClickListener {
            // The position is the pager position, so after the Arabic reverse it indexes the
            // reversed productList.
            callback.onItemClick(position)
        }
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as LinearLayout)
    }

    override fun getItemPosition(`object`: Any): Int {
        // POSITION_NONE makes the ViewPager destroy and recreate every page on
        // notifyDataSetChanged, so parsed data replaces already shown pages.
        return POSITION_NONE
    }

}
