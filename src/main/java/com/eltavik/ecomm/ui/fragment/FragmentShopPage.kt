/*
 * Shows a shop home screen as a paged RecyclerView of home-page groups. When the view is created
 * it builds the adapter and an endless scroll listener, then loads the catalog from a JSON string
 * cached in shared preferences or, if none is cached, from the network, caching that response. The
 * parsed catalog supplies an optional top category row and the home category id, and the
 * sub-groups fetched for the home page become EcommerceHomePageItems held in totalhomePageList.
 * homePageList, which the adapter reads, gets up to ten of them first and more as scrolling nears
 * the end, while a receiver registered between onResume and onPause reloads when connectivity
 * returns and no categories are loaded.
 */
package com.eltavik.ecomm.ui.fragment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.cardview.widget.CardView
import androidx.core.app.ActivityOptionsCompat
import androidx.core.text.HtmlCompat
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.beldetro.pro.uikit.SharedPreferencesHelper
import com.eltavik.ecomm.R
import com.eltavik.ecomm.callback.EndlessRecyclerViewScrollListener
import com.eltavik.ecomm.callback.HomePageCategorySuccess
import com.eltavik.ecomm.db.MzadEcommDB
import com.eltavik.ecomm.db.MzadEcommDao
import com.eltavik.ecomm.model.AppCatalogDetailModel
import com.eltavik.ecomm.model.EcommerceHomePageItems
import com.eltavik.ecomm.model.EcommerceHomePageItems.EcommerceHomePageSingleItem
import com.eltavik.ecomm.model.Included
import com.eltavik.ecomm.network.NetworkManager
import com.eltavik.ecomm.other.EcomUtility
import com.eltavik.ecomm.other.ShopCustomTextView
import com.eltavik.ecomm.other.analytics.AnalyticsDataHandle
import com.eltavik.ecomm.ui.BaseFragment
import com.eltavik.ecomm.ui.activity.SearchSyaanhActivity
import com.eltavik.ecomm.ui.adapter.HomePageMainAdapter
import com.google.gson.Gson
import com.loopj.android.http.JsonHttpResponseHandler
import cz.msebera.android.httpclient.Header
import org.json.JSONObject

class FragmentShopPage : BaseFragment() {

    private var fragmentView: View? = null
    private var layoutManager: LinearLayoutManager? = null
    private var endlessRecyclerViewScrollListener: EndlessRecyclerViewScrollListener? = null
    /**
     * The list handed to the adapter; when the top category view is enabled, index 0 holds the raw
     * category list, so home items sit one position later.
     */
    private var homePageList: ArrayList<Any?> = ArrayList()
    /**
     * Every built home group, in order; homePageList receives them in batches from the front.
     */
    private var totalhomePageList: ArrayList<Any?> = ArrayList()
    private var homePageMainAdapter: HomePageMainAdapter? = null
    private var top_layout: LinearLayout?=null
    var mySearchView: ShopCustomTextView? = null
    var cardSearch: CardView? = null
    var onClickEnable = true
    private val mzadEcommDao: MzadEcommDao by lazy { MzadEcommDB.getInstance(requireContext()).mzadDao }
    /**
     * Categories parsed from the last catalog; null or empty means nothing is loaded, which is
     * what the connectivity receiver checks before reloading.
     */
    private var rawCategory: List<Included>? = null

    override fun onResume() {
        super.onResume()
        homePageMainAdapter?.onClickEnable = true
        // Registered here and unregistered in onPause, so each registration is paired with one
        // removal.
        mActivity?.registerReceiver(refreshInternetConnection, IntentFilter("internetConnectionReceiver"))

        mActivity?.sendBroadcast(Intent("refreshCartCount"));
    }

    override fun onPause() {
        super.onPause()
        mActivity?.unregisterReceiver(refreshInternetConnection)
    }

    override fun onCreateView(inflater: LayoutInflater,container: ViewGroup?,savedInstanceState: Bundle?): View? {
        // The layout is inflated only on the first call; later calls reuse the same View and look
        // up the same widgets again.
        if (fragmentView == null) {
            fragmentView = inflater.inflate(R.layout.fragmet_shop_page, container, false);

        }
        top_layout = fragmentView?.findViewById(R.id.top_layout)
        arguments?.run {
            val fromShopActivity = getBoolean("from_shop_activity", false)
            if (fromShopActivity) {
                // Opening from the shop activity zeroes top_layout's margins; the cast requires
                // its parent to supply MarginLayoutParams.
                val layoutParams = top_layout?.layoutParams as ViewGroup.MarginLayoutParams
                layoutParams.setMargins(0, 0, 0, 0)
                top_layout?.layoutParams=layoutParams;
            }
        }
        mySearchView = fragmentView?.findViewById(R.id.mySearchView)
        cardSearch = fragmentView?.findViewById(R.id.card_search)
        mySearchView?.setOnClickListener {
            if (onClickEnable) {
                var intent =Intent(mActivity, SearchSyaanhActivity::class.java)
                // The category id is only sent once initCategoryData has found a "home" category.
                if(!EcomUtility.mainHomePageCategoryId.isNullOrBlank())
                    intent.putExtra("catId",EcomUtility.mainHomePageCategoryId)
                // The shared-element transition uses cardSearch's transition name, and the result
                // comes back to the activity under request code 999.
                var options = ActivityOptionsCompat.makeSceneTransitionAnimation(
                    mActivity!!,
                    cardSearch!!,
                    ViewCompat.getTransitionName(cardSearch!!)!!
                )
                mActivity!!.startActivityForResult(intent, 999, options.toBundle())

            }

        }
        return fragmentView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Must be set before initRecyeleview, because the endless scroll listener is built from
        // this layout manager.
        layoutManager = LinearLayoutManager(getActivity())
        requireView().findViewById<RecyclerView>(R.id.mReycleviewHomePage).layoutManager = layoutManager
        initRecyeleview()
        AnalyticsDataHandle.logEventForScreenViews(requireActivity(),"EcommShopPage");
    }

    /**
     * Resets both lists and binds a new adapter to the new homePageList, removing any earlier
     * scroll listener before adding a fresh one so only one is attached.
     */
    private fun initRecyeleview() {
        totalhomePageList = ArrayList()
        homePageList = ArrayList()
        homePageMainAdapter = HomePageMainAdapter(mActivity!!, homePageList, mzadEcommDao)
        endlessRecyclerViewScrollListener?.let {
            requireView().findViewById<RecyclerView>(R.id.mReycleviewHomePage).removeOnScrollListener(it)
        }
        initEndlessRecycleview()
        endlessRecyclerViewScrollListener?.apply {

            requireView().findViewById<RecyclerView>(R.id.mReycleviewHomePage).addOnScrollListener(this)
        }
        requireView().findViewById<RecyclerView>(R.id.mReycleviewHomePage).adapter = homePageMainAdapter
        // Without a connection nothing loads, even when a cached catalog exists; the connectivity
        // receiver retries later.
        if (EcomUtility.isInternetConnected(mActivity)) {
            getCategorylist()

        } else {
            EcomUtility.showToast(mActivity, R.string.internet_connection_error_text)

        }

    }

    fun  getCategorylist()
    {
        // A non-empty cached response skips the network request entirely, so the cache is reused
        // for as long as the preference keeps it.
        val savedGroups = SharedPreferencesHelper.getInstance().getString("saved_shop_groups", "");
        if(savedGroups.length >0)
            performNextOperationToShow(savedGroups);
        else {
            val activity = getActivity()

            NetworkManager.requestAllCategoryFromServer(R.string.internet_connection_error_text, activity,"catalog,media,text",
                object : JsonHttpResponseHandler() {
                    override fun onStart() {
                        homePageMainAdapter?.showProgressBarCategory(true,false)
                        super.onStart()
                    }

                    override fun onFailure(statusCode: Int, headers: Array<Header>, errorResponse: String, throwable: Throwable) {
                        super.onFailure(statusCode, headers, errorResponse, throwable)
                        EcomUtility.showToast(mActivity, errorResponse)
                        homePageMainAdapter?.showProgressBarCategory(false,true)
                    }

                    override fun onSuccess(statusCode: Int, headers: Array<Header>, response: JSONObject) {
                        super.onSuccess(statusCode, headers, response)
                        homePageMainAdapter?.showProgressBarCategory(false,false)
                        // The raw response is cached before parsing, so the next call takes the
                        // cached branch.
                        SharedPreferencesHelper.getInstance().setString("saved_shop_groups", response.toString());
                        performNextOperationToShow(response.toString());
                    }
                })
        }
    }

    private fun performNextOperationToShow(response: String) {


        val initCatalog = Gson().fromJson<Any>(
            response,
            AppCatalogDetailModel::class.java
        ) as AppCatalogDetailModel?

        initCategoryData(initCatalog)


        // Sub-groups are fetched only when a home category id is available; a failure is ignored
        // and leaves the list showing only the top row, if any.
        if (!TextUtils.isEmpty(EcomUtility.getGetHomePageCategoryId()))
            EcomUtility.initGetSubGroups(mActivity, EcomUtility.getGetHomePageCategoryId(), false, object : HomePageCategorySuccess {
                override fun returnCatalogList(catalogs: ArrayList<Included>) {
                    initHomeGroup(catalogs);
                }

                override fun returnFaild(message: String) {

                }

            })
    }


    fun initEndlessRecycleview() {
        endlessRecyclerViewScrollListener = object : EndlessRecyclerViewScrollListener(layoutManager) {
            // With the top view on, 11 shown entries (1 + 10 items) and 25 total, 25 > 10 so
            // another page loads; once all 25 items are shown, 25 > 25 fails and loading stops.
            override fun onLoadMore(page: Int, totalItemsCount: Int) {
                // Load the next page only while items are still waiting to be shown
                if (totalhomePageList.size > homePageList.size-getFixCountOntop())
                    loadNextPage()
            }
        }
    }
    private fun getFixCountOntop(): Int {
        return if (EcomUtility.isShowTopCategoryView()) 1 else 0
    }
    /**
     * Appends the next batch after the items already shown. Example without the top view: 10 shown
     * and 25 total leaves 15 > 10, so nextCount is 20 and items 10..19 are added; next time 5
     * remain, so items 20..24 are added. With the top view on, 11 shown and 25 total gives
     * nextCount 21, index 10, adding items 10..20.
     */
    private fun loadNextPage() {
        Log.d("===loadNextPage",homePageList.size.toString()+"=="+totalhomePageList.size.toString());
        // Adapter count before the batch; it marks where the inserted range starts.
        val sizeData = homePageMainAdapter?.itemCount;
        val nextCount =if ((totalhomePageList.size-homePageList.size) <=10) {
            totalhomePageList.size
        }
        else {
            homePageList.size+ 10
        }
        var index=homePageList.size-getFixCountOntop()
        for (i in index until nextCount) {
            homePageList.add(totalhomePageList[i])
        }
        Log.d("===loadNextPage",homePageList.size.toString()+"=="+sizeData.toString()+"=="+nextCount+"=="+index);
        // Posted to the RecyclerView so the insert notification runs after the current scroll
        // callback, covering positions from the old count to the new size.
        requireView().findViewById<RecyclerView>(R.id.mReycleviewHomePage).post({
            homePageMainAdapter?.notifyItemRangeInserted(sizeData!!, homePageList.size - sizeData)})

    }


    /**
     * Converts each sub-group into a home item and keeps only those passing checkGroupType1; the
     * first page of up to ten items is then shown.
     */
    fun initHomeGroup(mHomePageGroups: ArrayList<Included>) {
        for (i in 0 until mHomePageGroups.size) {
            val item = EcommerceHomePageItems()
            item.id = mHomePageGroups[i].id
            item.title = ""
            var attributes = mHomePageGroups[i].valueData["name"]
            if (attributes != null)
                if (attributes.textContent != null) {
                    // The title is HTML stripped and trimmed, and a lone "-" means no title.
                    item.title = HtmlCompat.fromHtml(attributes.textContent, 0).toString()
                    item.title = item.title.trim()
                    if (item.title.length == 1 && item.title.equals("-")) item.title = ""
                }
            //------------------------SHort---------------------------
            if (mHomePageGroups[i].valueData.containsKey("short")) {
                attributes = mHomePageGroups[i].valueData["short"]
                item.message =
                    if (attributes != null && attributes.textContent != null) attributes.textContent.trim { it <= ' ' } else null
            }
            if (mHomePageGroups[i].valueData.containsKey("seemore")) {
                attributes = mHomePageGroups[i].valueData["seemore"]
                item.seemore= if (attributes != null && attributes.textContent != null) attributes.textContent.trim { it <= ' ' } else null
            }

            //------------------------SHort Ends---------------------------
            val mlist: ArrayList<EcommerceHomePageSingleItem> = ArrayList<EcommerceHomePageSingleItem>()
            item.catalogConfig = mHomePageGroups[i].attributes.catalogConfig
            if (EcomUtility.checkGroupType1(item)) {
                item.imageUrl = EcomUtility.getMediaPath(mActivity, mHomePageGroups[i], "image", "image_dark")
                item.arImageUrl = EcomUtility.getMediaPath(mActivity, mHomePageGroups[i], "ar_image", "ar_image_dark")
                // total_items sets how many empty placeholder items the group starts with,
                // defaulting to 4 when the value is empty; zero or a negative value gives an empty
                // list.
                var totalitems = EcomUtility.getValueFromTreeMap(item, "total_items");
                var itemCount = if (totalitems.length>0) totalitems.toInt() else 4
                if (itemCount > 0)
                    for (k in 0 until itemCount)
                        mlist.add(EcommerceHomePageSingleItem())
                item.listItems = mlist
                totalhomePageList.add(item)
            }
        }

        // The first page is up to ten items, appended after the top category slot if present; with
        // 4 items all 4 are shown, with 25 only the first 10.
        var nextCount: Int = if ((totalhomePageList.size) <=10) {
            totalhomePageList.size
        }
        else {
            10
        }
        if (nextCount > 0)
            for (i in 0 until nextCount) {
                homePageList.add(
                    totalhomePageList[i])
            }
        homePageMainAdapter?.notifyDataSetChanged()

    }



    /**
     * A missing isConnected extra counts as connected; a reload happens only when no categories
     * were loaded, and it clears both lists first so the new load starts from an empty screen.
     */
    private val refreshInternetConnection: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.getBooleanExtra("isConnected", true)) {
                if (rawCategory==null||rawCategory?.size==0) {
                    homePageList.clear()
                    totalhomePageList.clear()
                    homePageMainAdapter?.notifyDataSetChanged()
                    getCategorylist()
                }

            }
        }
    }

    /**
     * Stores the parsed categories and records the id of the one whose catalogCode is "home" for
     * the search screen; if none matches, the earlier id is kept.
     */
    fun initCategoryData(catalog: AppCatalogDetailModel?) {
        rawCategory = EcomUtility.initCategoryData(catalog, true)
        if (rawCategory != null) {
            val included = rawCategory!!.find { it?.attributes?.catalogCode == "home" }
            if (included != null) {
                EcomUtility.mainHomePageCategoryId = included.id
            }
        }

        if (EcomUtility.isShowTopCategoryView()) {
            // Appends a slot and then writes rawCategory into index 0; this places it in its own
            // slot only when the list is empty, as it is after initRecyeleview or the receiver's
            // clear.
            homePageList.add(null)
            homePageList.set(0, rawCategory)
            homePageMainAdapter?.let {
                it.showTopCategoryView = true
                it.notifyItemChanged(0)
            }
        }
    }
}
