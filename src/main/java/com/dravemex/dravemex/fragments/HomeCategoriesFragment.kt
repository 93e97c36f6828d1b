/*
 * Shows the home screen as a three-column grid of categories, banners, bidding lots and a search
 * entry. onCreateView requests the categories and registers the refresh receiver. onViewCreated
 * calls setupRecyclerView, which allocates the lists and hands those same list objects to a new
 * HomeAdapter. The companion populateCategories takes a categories JSON response and refills the
 * shared lists, expanding ad groups into a header plus child containers and loading bids for each
 * clicktype 2 group. showBids and removeBidsGroup map a container index to adapter row index plus
 * 2. Notification counts from server results or preferences go to the host HomeBaseActivity.
 */
package com.dravemex.dravemex.fragments

import android.annotation.SuppressLint
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar

import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import androidx.room.util.performBlocking

import com.beldetro.pro.uikit.LocaleHelper
import com.beldetro.pro.uikit.SharedPreferencesHelper
import com.beldetro.pro.uikit.UserHelper
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.dravemex.binding.model.BidsListResponse
import com.dravemex.binding.network.BiddingApi
import com.dravemex.models.CategoriesObject
import com.dravemex.models.CategoryContainers
import com.dravemex.models.CategoryGroup
import com.dravemex.models.ServerResultNotification
import com.dravemex.models.SharedData
import com.dravemex.dravemex.App
import com.dravemex.dravemex.R
import com.dravemex.dravemex.activities.HomeBaseActivity
import com.dravemex.dravemex.activities.QatarAuctionHomeTabActivityNew
import com.dravemex.utils.ApiClient
import com.dravemex.utils.AppUtility
import com.dravemex.utils.ResponseParser
import com.dravemex.utils.ServerRequests
import com.dravemex.widgets.RtlGridLayoutManager
import com.squareup.picasso.Picasso

import app.callbacks3.CallbackDispatcher
import app.adapters.HomeAdapter
import app.analytics2.AnalyticsLogger
import app.callbacks.ApiResponseHandler
import app.callbacks.ServerResultCallback
import app.media.AppConfig
import app.dispatch.MultiDispatcher
import app.callback.ResponseCallback
import app.monitor.EventReceiver
import storage.LanguageCountQuery
import app.database.MzadDatabaseProvider

import java.util.ArrayList
import java.util.Collections

import org.json.JSONObject

@SuppressLint("HandlerLeak")
open class HomeCategoriesFragment : BaseFragment(), View.OnClickListener, ServerResultCallback {
    lateinit var recyclerView: RecyclerView
    lateinit var layoutManager: RtlGridLayoutManager
    val spanCount = 3
    lateinit var rootView: View
    lateinit var progressBar: ProgressBar


    /**
     * A null value tells setupRecyclerView to allocate this list and the other three.
     */
    @JvmField var categoryGroups : ArrayList<CategoryGroup>? = null
    var categoryContainers : ArrayList<CategoryContainers>? = null
    var banners2: ArrayList<Any>? = null
    @JvmField var bidsList: ArrayList<Any>? = null

    @JvmField var adapter: HomeAdapter? = null
    var handler: Handler? = null
    /**
     * Passed to the adapter as categoryGroups. populateCategories fills it with a search entry
     * first and then the ad groups.
     */
    val displayItems = ArrayList<CategoryGroup>()

    var categoriesObject = CategoriesObject()

    // Receiver for refreshing the home page bidding lots
    val refreshReceiver = EventReceiver(this, 5)

    final override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.fragment_home_categories, container, false)
        MultiDispatcher.getInstance(activity).primary = this
        recyclerView = rootView.findViewById(R.id.recycler_view)
        progressBar = rootView.findViewById(R.id.progressBar)
        categoryGroups = null
        // The reset above makes the setupRecyclerView call in onViewCreated allocate fresh lists.
        // populateCategories dereferences those lists with !!, so it has to run after
        // onViewCreated.
        ServerRequests.getCategoriesForAllProjects(activity, ResponseCallback(this))
        val filter = IntentFilter("refreshHomePageLots")
        // Paired with the unregister in onDestroy.
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(refreshReceiver, filter)

        return rootView
    }

    final override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {}
    final override fun onClick(v: View) {}


    /**
     * Allocates the lists only when categoryGroups is null, so the later call from
     * populateCategories keeps the filled lists. Each call builds a new HomeAdapter over the same
     * list objects.
     */
    fun setupRecyclerView() {
        if (this.categoryGroups == null) {
            this.categoryGroups = ArrayList()
            this.categoryContainers = ArrayList()
            this.banners2 = ArrayList()
            this.bidsList = ArrayList()
        }

        // Categories grid with spanCount columns
        layoutManager = RtlGridLayoutManager(activity, spanCount, RecyclerView.VERTICAL, false)
        layoutManager.spanSizeLookup = CategorySpanSizeLookup(this)

        recyclerView.setLayoutManager(layoutManager)

        // When the fragment is not attached, no adapter is built and adapter keeps its previous
        // value.
        if (isAdded) {
            val tf =
                Typeface.createFromAsset(activity!!.assets, "fonts/Muli-Regular.ttf")
            val fragmentActivity = requireActivity()

            val homeAdapter = HomeAdapter()
            homeAdapter.categoryGroups = ArrayList<Any>()
            homeAdapter.handler = Handler()
            homeAdapter.isStopped = false
            homeAdapter.hasCategoryGroup = false
            homeAdapter.unusedCount = 0
            homeAdapter.itemClickListener = CallbackDispatcher(this, 27)
            homeAdapter.typeface = tf
            homeAdapter.banners = banners2
            if (androidx.navigation.a_2.y("ar")) {
                // Reverses the shared list in place, so the adapter shows the reversed order. The
                // list only holds banners after populateCategories refills it, so the reversal
                // matters on the call made with b_setRecyclerViewProperties true.
                Collections.reverse(banners2!!)
            }
            homeAdapter.categories = categoryContainers
            homeAdapter.activity = fragmentActivity
            homeAdapter.categoryGroups = displayItems
            homeAdapter.biddingItems = bidsList
            adapter = homeAdapter

            recyclerView.setAdapter(homeAdapter)
            // The host activity has to be QatarAuctionHomeTabActivityNew, or this cast throws
            // ClassCastException.
            adapter!!.launcher = (requireActivity() as QatarAuctionHomeTabActivityNew).productLauncher
        }
    }

    /**
     * Uses the cached "home_bidding_groups" JSON when present. Otherwise it posts an empty body to
     * /bidding/home-page-lots, and the handler gets container index i and request code 2.
     */
    fun loadBidsForGroup(i: Int) {
        // A non-empty cache is parsed on the calling thread, so showBids runs before this method
        // returns.
        val response = SharedPreferencesHelper.getInstance().getString("home_bidding_groups", "")
            if (response.isEmpty()) {
                val responseHandler = ApiResponseHandler(this, i, OutGoingCall.REQUEST_PRODUCTS)
                val biddingBaseUrl = BiddingApi.checkoutBaseUrl
                ApiClient.postJson(hostActivity, "/bidding/home-page-lots", JSONObject(), responseHandler)
            }else{
                showBids(i, Gson().fromJson(response, BidsListResponse::class.java))
            }
    }

    fun removeBidsGroup(position : Int) {
        // Removes only a container that is still in range and still a bidding group, so a shifted
        // index cannot delete another row. Container 1, for example, is adapter row 3.
        if(categoryContainers!!.size > position && categoryContainers!![position].clicktype == 2) {
            categoryContainers!!.removeAt(position)
            adapter!!.notifyItemRemoved(position + 2)
        }
    }

    final override fun onPause() {
        super.onPause()
        val appContext = App.context
        try {
            // Any exception leaves SharedData.number_columns at its previous value.
            SharedData.number_columns = SharedData.getCategoryGridColumnCount(activity)
        } catch (ignored: Exception) {
        }
    }

    final override fun onDestroy() {
        super.onDestroy()
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(refreshReceiver)
        if(adapter != null){
            adapter!!.isStopped = true
            adapter!!.hasCategoryGroup = false
            // Passing null removes every pending callback and message, so nothing the adapter
            // posted runs after destruction. The isStopped flag and cleared view references are
            // set alongside.
            adapter!!.handler.removeCallbacksAndMessages(null)
            adapter!!.groupTitleView = null
            adapter!!.groupImageView = null
        }
    }

    final override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        handler = Handler()
        setupRecyclerView()
        AnalyticsLogger.logScreenView(requireActivity(), "HomePage")
        viewLifecycleOwner.lifecycle.addObserver(androidx.navigation.fragment.b_2(this, 3))
    }

    final override fun onResult(key: String?, notification: ServerResultNotification?) {
        // A null notification changes nothing. Otherwise its count goes to the host, which must be
        // a HomeBaseActivity for the cast to succeed.
        if (notification != null) {
            val response = notification.notificationCount
            if (activity != null) {
                (activity as HomeBaseActivity?)!!.updateNotificationCount(response)
            }
        }
    }

    final override fun onResume() {
        super.onResume()
        val appContext = App.context
        // The stored count defaults to "0", so the host receives "0" until a count is saved.
        val result = SharedPreferencesHelper.getInstance().getString("PREFERENCE_NOTIFCATION_COUNT", "0")
        if (activity != null) {
            (activity as HomeBaseActivity?)!!.updateNotificationCount(result)
        }
    }

    fun showBids(position:Int, response:BidsListResponse?){
        // Position -1 is ignored entirely.
        if(position != -1) {
            if (response != null && response.status == 0
                && response.data != null && !response.data!!.isEmpty()
            ) {
                // A new list replaces bidsList, so the adapter's reference is reassigned two lines
                // below to keep both pointing at the same object.
                this@HomeCategoriesFragment.bidsList = ArrayList<Any>(response.data!!)

                adapter!!.tabAdapter = null
                adapter!!.biddingItems = bidsList
                // The adapter row is the container position plus 2, so container 3 refreshes row 5.
                adapter!!.notifyItemChanged(position + 2)

            } else {
                // An empty or failed response removes the strip's container, provided it is still
                // a bidding group at that position.
                if (categoryContainers!!.isNotEmpty()) removeBidsGroup(position)
            }
        }
    }
    private object OutGoingCall {
        const val REQUEST_PRODUCTS = 2
    }

    companion object {
        const val INITIAL_VALUE = 0

        @JvmStatic
        fun populateCategories(
            homeCategoriesFragment: HomeCategoriesFragment,
            jsonObject: JSONObject,
            b_setRecyclerViewProperties: Boolean
        ) {
            // Needs setupRecyclerView to have allocated the lists and an adapter to exist, since
            // both are dereferenced with !!.
            val displayItems = homeCategoriesFragment.displayItems
            homeCategoriesFragment.progressBar.visibility = View.GONE

            if (!AppConfig.loggingDisabled) Log.d("logdata", "jsonResCategoryNew$jsonObject")
            val newCategoryGroups = homeCategoriesFragment.categoryGroups!!
            val newcategoryContainers = homeCategoriesFragment.categoryContainers!!
            // These five lists are cleared so a repeated response replaces their contents instead
            // of appending.
            displayItems.clear()
            newCategoryGroups.clear()
            homeCategoriesFragment.banners2!!.clear()
            homeCategoriesFragment.bidsList!!.clear()
            newcategoryContainers.clear()

            val categoriesObject = ResponseParser.parseCategoriesObject(jsonObject)
            homeCategoriesFragment.categoriesObject = categoriesObject

            newCategoryGroups.addAll(categoriesObject.categoryGroups)
            homeCategoriesFragment.banners2!!.addAll(homeCategoriesFragment.categoriesObject.banners)

            // A group counts as an ad group when isAds is "1" (ignoring case) and clicktype is 0.
            // Example: an ad group with four children followed by a clicktype 2 group gives a
            // header at 0, children at 1 to 4 and the bidding container at 5. loadBidsForGroup(5)
            // then targets adapter row 7.
            for (i in newCategoryGroups.indices) {
                val tempCategoryContainers = CategoryContainers()
                tempCategoryContainers.bannerId = newCategoryGroups[i].id
                tempCategoryContainers.isAds = newCategoryGroups[i].isAds
                tempCategoryContainers.isInternal = newCategoryGroups[i].isInternal
                tempCategoryContainers.likeCount = newCategoryGroups[i].likeCount
                tempCategoryContainers.commentCount = newCategoryGroups[i].commentCount
                tempCategoryContainers.categoryName = newCategoryGroups[i].categoryName
                tempCategoryContainers.catImgUrl = newCategoryGroups[i].productMainImage
                tempCategoryContainers.smallImgUrl = newCategoryGroups[i].productSmallImage
                tempCategoryContainers.productId = newCategoryGroups[i].productId
                tempCategoryContainers.categoryId = newCategoryGroups[i].categoryId
                tempCategoryContainers.productWebsiteUrl = newCategoryGroups[i].productWebsiteUrl
                tempCategoryContainers.bannerVideo = newCategoryGroups[i].bannerVideo
                tempCategoryContainers.userNumber = newCategoryGroups[i].userNumber
                tempCategoryContainers.userId = newCategoryGroups[i].userId
                tempCategoryContainers.isSimpleView = newCategoryGroups[i].isSimpleView
                tempCategoryContainers.clicktype = newCategoryGroups[i].clicktype
                tempCategoryContainers.bannerClickType = newCategoryGroups[i].bannerClickType
                tempCategoryContainers.categories = newCategoryGroups[i].categories

                if (newCategoryGroups[i].isAds.equals("1", ignoreCase = true) && newCategoryGroups[i].clicktype == 0) {
                    tempCategoryContainers.countOfProducts = newCategoryGroups[i].countOfProducts
                    tempCategoryContainers.name = newCategoryGroups[i].name
                    tempCategoryContainers.name_en = newCategoryGroups[i].name_en
                    tempCategoryContainers.name_ar = newCategoryGroups[i].name_ar
                    tempCategoryContainers.setLable(0)
                    newcategoryContainers.add(tempCategoryContainers)

                    for (j in newCategoryGroups[i].categories.indices) {
                        // The child category is serialised and read back as CategoryContainers,
                        // which copies fields with matching JSON names. The fields set below are
                        // copied explicitly.
                        val groupItem: CategoryContainers = Gson().fromJson(
                            Gson().toJson(newCategoryGroups[i].categories[j]),
                            object : TypeToken<CategoryContainers>() {}.type
                        )
                        // If the item is the first one of the row..
                        if (j % homeCategoriesFragment.spanCount == 0) {
                            // With spanCount 3, j = 0 and 3 set isFirstOne, j = 2 and 5 set
                            // isLastOne, and j = 1 and 4 set neither. Both flags are set to 0.
                            groupItem.isFirstOne = 0
                        } else if ((j + 1) % homeCategoriesFragment.spanCount == 0) {
                            groupItem.isLastOne = 0
                        }
                        groupItem.countOfProducts = newCategoryGroups[i].categories[j].countOfProducts
                        groupItem.categoryType = newCategoryGroups[i].categories[j].categoryType
                        groupItem.spanCount = newCategoryGroups[i].categories[j].spanCount
                        groupItem.backgroundColor = newCategoryGroups[i].categories[j].backgroundColor
                        groupItem.categoryTags = newCategoryGroups[i].categories[j].categoryTags
                        groupItem.bannerFixed = newCategoryGroups[i].categories[j].bannerFixed
                        newcategoryContainers.add(groupItem)
                    }
                } else {
                    newcategoryContainers.add(tempCategoryContainers)
                }
                // On a cache hit showBids runs at once, inside this loop, before later groups are
                // added. The strip's row is the container just added.
                if(newCategoryGroups[i].clicktype == 2) {
                    homeCategoriesFragment.loadBidsForGroup(newcategoryContainers.size - 1)
                }
            }

            try {
                val category = CategoryGroup()
                val appContext = App.context
                category.name = AppUtility.translate(appContext, appContext.getString(R.string.search))

                category.searchIcon = R.drawable.searchwhitex
                // If building the search entry throws, displayItems starts with the ad groups
                // instead.
                displayItems.add(category)
            }
            catch (e: Exception) { }
            for (i in newCategoryGroups.indices) {
                // This is the same test as the expansion loop, so displayItems gets exactly the
                // groups that were expanded into headers.
                if (newCategoryGroups[i].isAds.equals("1", ignoreCase = true) &&
                    newCategoryGroups[i].clicktype == 0
                ) {
                    // Prefetch the group icon
                        Picasso.get()
                            .load(newCategoryGroups[i].icon)
                            .fetch()
                    displayItems.add(newCategoryGroups[i])
                }
            }
            // All lists were replaced wholesale, so the whole data set is rebound.
            homeCategoriesFragment.adapter!!.notifyDataSetChanged()
            homeCategoriesFragment.progressBar.visibility = View.GONE
            homeCategoriesFragment.recyclerView.visibility = View.VISIBLE

            // Child images of every group are prefetched, not only those of ad groups.
            for (group in newCategoryGroups) {
                for (category in group.categories) {
                    Picasso.get()
                        .load(category.catImgUrl)
                        .fetch()
                }
            }
            // Cache the categories response
            SharedPreferencesHelper.getInstance().setString("Categories", jsonObject.toString())
            if (UserHelper.isRegistered()) {
                val user = UserHelper.getStoredUser()
                // The profile refresh runs only for a registered user while the fragment is
                // attached, and UserProfileResponseHandler receives the result.
                if (homeCategoriesFragment.isAdded) ServerRequests.getUser(homeCategoriesFragment.hostActivity, user, UserProfileResponseHandler(homeCategoriesFragment))
            }
            // With true, a new adapter is built over the refilled lists, which also applies the
            // banner reversal.
            if (b_setRecyclerViewProperties) homeCategoriesFragment.setupRecyclerView()
            // Fetch the translations unless the stored ones are current
            try {
                // Any exception in this step is ignored, since the lists and adapter are already
                // updated. The step is skipped entirely when the fragment is detached.
                if (homeCategoriesFragment.isAdded) {
                    val context = homeCategoriesFragment.requireContext()
                    val database = MzadDatabaseProvider.getDatabase(context)
                    val language = LocaleHelper.getLanguage(homeCategoriesFragment.requireContext())
                    val translationDao = database.mzadDao()
                    if (UserHelper.getLanguageTranslationValue() == SharedData.currentUpdateTimeForLanguages) {
                        // performBlocking waits for the count query on the calling thread.
                        // Example: a matching update value with zero rows for the language still
                        // fetches. Only a match plus at least one row returns early.
                        if ((performBlocking(translationDao.db, true, false, LanguageCountQuery(language, 0)) as Number).toInt() != 0) {
                            return
                        }
                    }
                    ServerRequests.getTranslations(
                        homeCategoriesFragment.requireActivity(),
                        language,
                        ResponseCallback(14, language, false, translationDao)
                    )
                }
            } catch (ignored: Exception) {
            }
        }
    }
}
