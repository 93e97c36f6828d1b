/*
 * Shows the filter screen for one category and returns the chosen attribute ids to the caller. A
 * network call fetches filter attribute ids and counts for catId. buildCategoryList then looks up
 * each id in the local database for the current language and groups the found rows by
 * attributeType. FilterCategoryAdapter lists those types on the left, and tapping one swaps in a
 * FilterSubOptionAdapter on the right that lists its options. Both adapters read this activity's
 * shared state (currentSelectedOption, finalFilterCountMap, selectedAttrIdList). Tapping an option
 * toggles its id in selectedAttrIdList, which Apply returns as the result.
 */
package com.eltavik.ecomm.ui.activity

import android.app.Activity
import android.app.ProgressDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.eltavik.ecomm.R
import com.eltavik.ecomm.db.MzadEcommDB
import com.eltavik.ecomm.model.AppFilterCategoryModel
import com.eltavik.ecomm.model.Data
import com.eltavik.ecomm.model.EcommFilterData
import com.eltavik.ecomm.model.FilterAttributeDatum
import com.eltavik.ecomm.network.NetworkManager
import com.eltavik.ecomm.other.ECommLocaleHelperShopping
import com.eltavik.ecomm.other.EcomUtility
import com.eltavik.ecomm.other.ShopCustomCardButton
import com.eltavik.ecomm.other.ShopCustomTextView
import com.eltavik.ecomm.other.analytics.AnalyticsDataHandle
import com.google.gson.Gson
import com.google.gson.internal.LinkedTreeMap
import com.loopj.android.http.JsonHttpResponseHandler

import cz.msebera.android.httpclient.Header

import kotlinx.coroutines.runBlocking

import org.json.JSONObject

class ProductFilterActivity : BaseActivity() {
    private var tvFilterNotFound: ShopCustomTextView? = null
    private var tvClearFilter: ShopCustomTextView? = null
    private var tvApply: ShopCustomCardButton? = null
    private var recycleFilterOption: RecyclerView? = null
    private var recycleFilterSubOption: RecyclerView? = null
    private var userDataFetchDialog: ProgressDialog? = null

    /**
     * Category id taken from the "catId" extra, or empty if absent; it is sent with every filter
     * request.
     */
    private var catId = ""
    var orderBaseCurrencyid = ""

    private var filterCategoryAdapter: FilterCategoryAdapter? = null
    private var filterSubOptionAdapter: FilterSubOptionAdapter? = null

    /**
     * Keyed by attributeType; every value stored here is an ArrayList. Both adapters map a row
     * position to a type through keys.elementAt, so they share the map's iteration order. Rebuilt
     * from scratch on each load.
     */
    private var finalFilterDataMap: HashMap<String, List<EcommFilterData>>? = null
    /**
     * Keyed by the attribute id as a string, valued by that datum's attributes field.
     * FilterSubOptionAdapter reads it with !!, so it must be built before any option row binds, as
     * buildCategoryList does.
     */
    var finalFilterCountMap: HashMap<String, String>? = null

    /**
     * Position of the highlighted type row. It is reset to 0 on each rebuild, matching the first
     * key whose options are shown on the right.
     */
    var currentSelectedOption = 0
    /**
     * Checked attribute ids, seeded from the caller's "selectedFilterIdList" extra. Option taps
     * change this same list in place, and the contains check before add keeps each id in it at
     * most once.
     */
    var selectedAttrIdList = ArrayList<String>()

    /**
     * A broadcast reruns the whole fetch, rebuilding both adapters and resetting the highlighted
     * type. selectedAttrIdList is left as it is.
     */
    var filterDataReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            Log.d("InitFilterData", "FilterActivity onReceive")
            getFilterCategoryApi()
        }
    }

    override fun onResume() {
        super.onResume()
        // The receiver is registered only between onResume and onPause, so broadcasts sent while
        // the screen is paused are not received.
        registerReceiver(filterDataReceiver, IntentFilter("productFilterDataIntent"))
        AnalyticsDataHandle.logEventForScreenViews(this@ProductFilterActivity, "EcommProductFilterPage")
    }

    override fun onPause() {
        // Unregistering here pairs each registration made in onResume with exactly one removal.
        unregisterReceiver(filterDataReceiver)
        super.onPause()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_product_filter)

        findViewById<View>(R.id.back_btn).setOnClickListener {
            onBackPressed()
        }

        findViewById<ShopCustomTextView>(R.id.position_txt).text = getString(R.string.txt_filters)
        catId = intent.getStringExtra("catId") ?: ""
        selectedAttrIdList = intent.getStringArrayListExtra("selectedFilterIdList") ?: ArrayList()

        // The not-found text, both buttons and both lists start hidden. A load result or failure
        // later decides which of them become visible.
        tvFilterNotFound = findViewById(R.id.tvFilterNotFound)
        tvFilterNotFound?.visibility = View.GONE

        tvClearFilter = findViewById(R.id.tvClearFilter)
        tvClearFilter?.visibility = View.GONE

        tvApply = findViewById(R.id.tv_apply)
        tvApply?.visibility = View.GONE

        recycleFilterOption = findViewById(R.id.recycle_filter_option)
        recycleFilterSubOption = findViewById(R.id.recycle_filter_sub_option)

        recycleFilterOption?.visibility = View.GONE
        recycleFilterSubOption?.visibility = View.GONE

        recycleFilterOption?.layoutManager = LinearLayoutManager(this@ProductFilterActivity)
        recycleFilterSubOption?.layoutManager = LinearLayoutManager(this@ProductFilterActivity)

        // Apply returns the current selection with RESULT_OK and closes the screen.
        tvApply!!.setOnClickListener {
            val intent = Intent()
            intent.putStringArrayListExtra("selectedFilterIdList", selectedAttrIdList)
            setResult(RESULT_OK, intent)
            finish()
        }

        // Clear does not uncheck rows on screen; it returns an empty selection with RESULT_OK and
        // closes the screen.
        tvClearFilter!!.setOnClickListener {
            val intent = Intent()
            intent.putStringArrayListExtra("selectedFilterIdList", ArrayList())
            setResult(RESULT_OK, intent)
            finish()
        }

        // First load. Later loads only come from filterDataReceiver.
        getFilterCategoryApi()
    }

    /**
     * The request is asynchronous. onStart shows a blocking progress dialog, onFailure switches to
     * the not-found state, and onSuccess parses the body and passes its data to buildCategoryList,
     * which dismisses the dialog.
     */
    private fun getFilterCategoryApi() {

        NetworkManager.getFilterCategoryApi(
            R.string.internet_connection_error_text, this@ProductFilterActivity,
            "index.attribute.id",
            catId, object : JsonHttpResponseHandler() {
                override fun onStart() {
                    super.onStart()
                    // One dialog is created and reused across loads. It is made non-cancelable,
                    // and the isShowing check avoids a second show when a broadcast starts a load
                    // while one is still running.
                    if (userDataFetchDialog == null)
                        userDataFetchDialog = ProgressDialog(this@ProductFilterActivity)
                    userDataFetchDialog!!.setCancelable(false)
                    userDataFetchDialog!!.setMessage(getString(R.string.please_wait_info))
                    if (userDataFetchDialog != null && !userDataFetchDialog!!.isShowing) {
                        userDataFetchDialog!!.show()
                    }
                }

                override fun onFailure(
                    statusCode: Int,
                    headers: Array<out Header>,
                    errorResponse: String,
                    throwable: Throwable
                ) {
                    super.onFailure(statusCode, headers, errorResponse, throwable)
                    // The dialog is dismissed only while the activity is not finishing.
                    if (!isFinishing && userDataFetchDialog != null) {
                        if (userDataFetchDialog!!.isShowing) {
                            userDataFetchDialog!!.dismiss()
                        }
                    }
                    // On failure both lists and both buttons are hidden, leaving only back
                    // navigation, and the error response text is shown as a toast.
                    tvFilterNotFound!!.visibility = View.VISIBLE
                    tvApply!!.visibility = View.GONE
                    tvClearFilter!!.visibility = View.GONE
                    recycleFilterOption!!.visibility = View.GONE
                    recycleFilterSubOption!!.visibility = View.GONE
                    EcomUtility.showToast(this@ProductFilterActivity, errorResponse)
                }

                override fun onSuccess(
                    statusCode: Int,
                    headers: Array<out Header>,
                    response: JSONObject
                ) {
                    super.onSuccess(statusCode, headers, response)
                    // Gson maps the whole response onto AppFilterCategoryModel; only its data list
                    // is used.
                    val appCategoryModel = Gson().fromJson(
                        response.toString(),
                        AppFilterCategoryModel::class.java
                    )
                    buildCategoryList(appCategoryModel.data)
                }
            })
    }

    /**
     * Works in two passes over the same list: first the counts, then the database lookups.
     * Example: data ids 5 and 9 with attributes "12" and "3" give the count map
     * {"5":"12","9":"3"}; if both ids resolve to rows of type "Color", the data map becomes
     * {"Color":[row5,row9]}, giving one type row with two options.
     */
    private fun buildCategoryList(data: List<FilterAttributeDatum>) {
        finalFilterCountMap = HashMap()
        for (i in data.indices) {
            // If the same id appears twice, the later count overwrites the earlier one.
            finalFilterCountMap!![data[i].id.toString()] = data[i].attributes
        }

        finalFilterDataMap = HashMap()

        // Look up each attribute in the local database and group the results by attribute type
        val mzadDao =
            MzadEcommDB.getInstance(this@ProductFilterActivity).mzadDao
        for (i in data.indices) {
            // runBlocking makes the calling thread wait for each lookup in turn, one per id, in
            // the current app language.
            val listForCurrency: EcommFilterData? = runBlocking {
                mzadDao.getAttributeById(
                    data[i].id.toString(),
                    ECommLocaleHelperShopping.getLanguage(this@ProductFilterActivity)
                )
            }

            // An id with no local row is skipped. It appears in no list even though its count was
            // recorded.
            if (listForCurrency != null) {
                // The existing list for that type is extended. The cast holds because every value
                // this method stores is an ArrayList.
                val attributeList =
                    if (finalFilterDataMap!!.containsKey(listForCurrency.attributeType))
                        finalFilterDataMap!![listForCurrency.attributeType] as ArrayList<EcommFilterData>
                    else
                        ArrayList()

                attributeList.add(listForCurrency)

                finalFilterDataMap!![listForCurrency.attributeType] = attributeList
            }
        }
        // The dialog stays up through all the database lookups and is dismissed only once the
        // grouping is done.
        if (!isFinishing && userDataFetchDialog != null) {
            if (userDataFetchDialog!!.isShowing) {
                userDataFetchDialog!!.dismiss()
            }
        }
        // The highlight goes back to row 0 so it matches the options built from key 0 below.
        currentSelectedOption = 0
        filterCategoryAdapter = FilterCategoryAdapter(this@ProductFilterActivity, finalFilterDataMap!!)
        recycleFilterOption!!.adapter = filterCategoryAdapter

        // If the response is empty, or no id resolved locally, the map is empty and the screen
        // switches to the not-found state. Otherwise the right list starts with the first type's
        // options.
        if (finalFilterDataMap != null && finalFilterDataMap!!.size > 0) {

            filterSubOptionAdapter = FilterSubOptionAdapter(
                this@ProductFilterActivity,
                finalFilterDataMap!![finalFilterDataMap!!.keys.elementAt(0)]!!
            )
            recycleFilterSubOption!!.adapter = filterSubOptionAdapter

            tvFilterNotFound!!.visibility = View.GONE
            recycleFilterOption!!.visibility = View.VISIBLE
            recycleFilterSubOption!!.visibility = View.VISIBLE
            tvApply!!.visibility = View.VISIBLE
            tvClearFilter!!.visibility = View.VISIBLE

        } else {
            tvFilterNotFound!!.visibility = View.VISIBLE
            recycleFilterOption!!.visibility = View.GONE
            recycleFilterSubOption!!.visibility = View.GONE
            tvApply!!.visibility = View.GONE
            tvClearFilter!!.visibility = View.GONE
        }
    }

    /**
     * Lists one row per attributeType key. A position is turned into a key with keys.elementAt,
     * the same lookup onClick uses. The highlight follows currentSelectedOption.
     */
    inner class FilterCategoryAdapter(
        var activity: Activity,
        var finalFilterDataMap: HashMap<String, List<EcommFilterData>>
    ) :
        RecyclerView.Adapter<FilterCategoryAdapter.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view: View =
                View.inflate(parent.context, R.layout.row_filter_option, null)
            view.layoutParams = RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
            )
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val attributeType = finalFilterDataMap.keys.elementAt(position)

            // A blank type name is shown as "-".
            holder.tvCategory.text = if (TextUtils.isEmpty(attributeType)) "-" else attributeType

            // Text direction is set on every bind because rows are recycled. It is right-to-left
            // only when the app language is "ar".
            val areEqual = ECommLocaleHelperShopping.getLanguage(this@ProductFilterActivity) == "ar"
            if (areEqual) {
                holder.tvCategory.textDirection = View.TEXT_DIRECTION_RTL
            } else {
                holder.tvCategory.textDirection = View.TEXT_DIRECTION_LTR
            }
            val isNightMode = EcomUtility.isNightMode(this@ProductFilterActivity)
            // Both branches set a background so a recycled row never keeps an old highlight. The
            // selected color depends on night mode.
            if (position == currentSelectedOption) {
                holder.mainRow.setBackgroundColor(
                    ContextCompat.getColor(
                        this@ProductFilterActivity,
                        if (isNightMode)
                            R.color.light_btn_darkgray_bg
                        else
                            R.color.white
                    )
                )
            } else {
                holder.mainRow.setBackgroundColor(
                    ContextCompat.getColor(
                        this@ProductFilterActivity,
                        android.R.color.transparent
                    )
                )
            }
        }

        override fun getItemCount(): Int {
            return finalFilterDataMap.size
        }

        inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view), View.OnClickListener {
            var tvCategory: ShopCustomTextView = view.findViewById(R.id.tvCategory)
            var mainRow: LinearLayout = view.findViewById(R.id.main_layout)

            init {
                view.setOnClickListener(this)
            }

            /**
             * A new FilterSubOptionAdapter is built for the tapped type, replacing the old one.
             * Only the old and new highlighted rows are then notified; for example, moving from 0
             * to 2 rebinds rows 0 and 2.
             */
            override fun onClick(view: View) {
                val attributeListData = finalFilterDataMap[finalFilterDataMap.keys.elementAt(
                    absoluteAdapterPosition
                )]!!
                filterSubOptionAdapter =
                    FilterSubOptionAdapter(this@ProductFilterActivity, attributeListData)
                recycleFilterSubOption!!.adapter = filterSubOptionAdapter
                recycleFilterSubOption!!.visibility = View.VISIBLE

                val lastSelectedPosition = currentSelectedOption
                currentSelectedOption = absoluteAdapterPosition
                notifyItemChanged(lastSelectedPosition)
                notifyItemChanged(absoluteAdapterPosition)
            }
        }
    }

    /**
     * Lists the options of one attribute type. Each row takes its name from the stored JSON, its
     * count from finalFilterCountMap and its check state from selectedAttrIdList.
     */
    inner class FilterSubOptionAdapter(
        var activity: Activity,
        var filterSubOption: List<EcommFilterData>
    ) :
        RecyclerView.Adapter<FilterSubOptionAdapter.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view: View =
                View.inflate(parent.context, R.layout.row_filter_sub_option, null)
            view.layoutParams = RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
            )
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {

            // The stored attribute string is parsed again on every bind. The display name is the
            // "text.content" entry of the map under "name" in relationships.text.valueData, and an
            // empty name shows "-".
            val data = Gson().fromJson(filterSubOption[position].attribute, Data::class.java)

            holder.tvCategory.text = if (TextUtils.isEmpty(
                    (data.relationships.text.valueData["name"] as LinkedTreeMap<String, String>)["text.content"] as String
                )
            )
                "-"
            else
                (data.relationships.text.valueData["name"] as LinkedTreeMap<String, String>)["text.content"] as String

            val areEqual = ECommLocaleHelperShopping.getLanguage(this@ProductFilterActivity) == "ar"
            if (areEqual) {
                holder.tvCategory.textDirection = View.TEXT_DIRECTION_RTL
            } else {
                holder.tvCategory.textDirection = View.TEXT_DIRECTION_LTR
            }

            // The count is looked up by attributeId. When it is missing or empty the count view is
            // made INVISIBLE rather than GONE, so it still keeps its space in the row.
            val attributeCount = finalFilterCountMap!![filterSubOption[position].attributeId]
            holder.tvCount.text = if (TextUtils.isEmpty(attributeCount)) "" else attributeCount

            if (TextUtils.isEmpty(attributeCount)) {
                holder.tvCount.visibility = View.INVISIBLE
            } else {
                holder.tvCount.visibility = View.VISIBLE
            }

            // The check mark reflects whether the parsed data id is in selectedAttrIdList.
            initCheckBox(
                holder.chkbox,
                selectedAttrIdList.contains(data.id)
            )
        }

        /**
         * Picks one of four drawables from the checked state and night mode. Both states set an
         * image, so recycled rows are fully redrawn.
         */
        private fun initCheckBox(
            ivCheckBox: ImageView,
            selected: Boolean
        ) {
            val isNightMode = EcomUtility.isNightMode(this@ProductFilterActivity)

            if (selected) {
                ivCheckBox.setImageDrawable(
                    ContextCompat.getDrawable(
                        this@ProductFilterActivity,
                        if (isNightMode)
                            R.drawable.ic_checkbox_checked_dark_2
                        else
                            R.drawable.ic_checkbox_checked_2
                    )
                )
            } else {
                ivCheckBox.setImageDrawable(
                    ContextCompat.getDrawable(
                        this@ProductFilterActivity,
                        if (isNightMode)
                            R.drawable.ic_checkbox_unchecked_dark_2
                        else
                            R.drawable.ic_checkbox_unchecked_2
                    )
                )
            }
        }

        override fun getItemCount(): Int {
            return filterSubOption.size
        }

        inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view), View.OnClickListener {
            var tvCategory: ShopCustomTextView = view.findViewById(R.id.tvCategory)
            var chkbox: ImageView = view.findViewById(R.id.chkbox)
            var tvCount: ShopCustomTextView = view.findViewById(R.id.tvCount)

            init {
                view.setOnClickListener(this)
            }

            /**
             * Toggles this row's attributeId in the shared selection and rebinds only this row.
             * Nothing is returned to the caller until Apply is pressed.
             */
            override fun onClick(view: View) {
                val attributeListData = filterSubOption[absoluteAdapterPosition]

                if (selectedAttrIdList.contains(attributeListData.attributeId)) {
                    selectedAttrIdList.remove(attributeListData.attributeId)
                } else {
                    selectedAttrIdList.add(attributeListData.attributeId)
                }

                notifyItemChanged(absoluteAdapterPosition)
            }
        }
    }
}
