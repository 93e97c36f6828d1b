/*
 * Downloads filter attribute data for the current app language and stores it in the local
 * database, working on a background handler thread and an IO coroutine. Each start request posts a
 * message to ServiceHandler, which calls the filter API. On success, Gson fills filterData.
 * parseAllIncluded then indexes the included entries into arrayIncluded, and parseTextValue joins
 * each data item's text references against that index to build EcommFilterData rows.
 * insertAllFilterData replaces the stored rows for the language, records the fetch date,
 * broadcasts "productFilterDataIntent" and stops the service; the two parse steps must run in that
 * order because the second reads the map the first builds.
 */
package com.dravemex.utils

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.HandlerThread
import android.os.IBinder
import android.os.Looper
import android.os.Message
import android.os.Process
import android.util.Log
import com.eltavik.ecomm.db.MzadEcommDB
import com.eltavik.ecomm.model.AppFilterDataModel
import com.eltavik.ecomm.model.Attributes
import com.eltavik.ecomm.model.EcommFilterData
import com.eltavik.ecomm.model.Included
import com.eltavik.ecomm.network.NetworkManager
import com.eltavik.ecomm.other.ECommLocaleHelperShopping
import com.eltavik.ecomm.other.ECommSharedPreferencesHelper
import com.google.gson.Gson
import com.loopj.android.http.JsonHttpResponseHandler
import com.dravemex.dravemex.R
import cz.msebera.android.httpclient.Header
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject

class InitFilterDataService : Service() {

    /**
     * Created in onCreate on the HandlerThread's looper and used by onStartCommand to queue one
     * message per start request.
     */
    private var serviceHandler: ServiceHandler? = null
    /**
     * Kept only so onDestroy can quit the background thread.
     */
    private var serviceLooper: Looper? = null

    /**
     * Set by the API success callback and read by both parse methods, so it always holds the most
     * recent response.
     */
    var filterData: AppFilterDataModel? = null
    /**
     * Maps "type-id" to the included entry, e.g. type "text" with id "7" becomes the key "text-7".
     * The map is replaced on every parseAllIncluded call.
     */
    var arrayIncluded: HashMap<String, Included> = HashMap()


    /**
     * Deletes every stored attribute row for the current language on an IO coroutine and returns
     * at once without waiting for the delete.
     */
    private fun deleteOldDataForTesting() {
        val dao = MzadEcommDB.getInstance(this).mzadDao
        CoroutineScope(Dispatchers.IO).launch {
            Log.e("InitFilterData", "Start Remove old data for Testing")

            val staticLocale = ECommLocaleHelperShopping.getLanguage(this@InitFilterDataService)
            dao.deleteAllAttributeData(staticLocale)

            Log.e("InitFilterData", "Done Remove old data for Testing")

        }
    }

    /**
     * Indexes filterData.included by "type-id". A later entry with the same key overwrites an
     * earlier one. When included is null or empty, parseTextValue is never reached, so nothing is
     * written.
     */
    fun parseAllIncluded() {
        Log.e("InitFilterData", "Start parseAllIncluded")
        arrayIncluded = HashMap()

        filterData?.included?.let {


            if (it.isNotEmpty()) {

                for (index in 0..it.size - 1) {

                    val includedData = it[index]
                    val key = includedData.type + "-" + includedData.id

                    arrayIncluded[key] = includedData
                }
                Log.e("InitFilterData", "Done parseAllIncluded")

                // The language is read here once and passed down, so the parsed rows are tagged
                // with the language current at parse time.
                val staticLocale = ECommLocaleHelperShopping.getLanguage(this)
                parseTextValue(staticLocale)

            }
        }

    }

    /**
     * Builds one EcommFilterData per data item that has a text "name" entry, then hands the whole
     * list to insertAllFilterData.
     */
    private fun parseTextValue(staticLocale: String?) {
        Log.e("InitFilterData", "Start parseTextValue")

        val finalFilterData = arrayListOf<EcommFilterData>()

        filterData?.let {
            it.data?.let {
                for (index in 0..it.size - 1) {

                    val data = it[index]

                    data.relationships?.let { relationships ->

                        relationships.text?.let { text ->

                            val valueData = HashMap<String, Any>()

                            // Each reference is resolved through arrayIncluded with the same
                            // "type-id" key format; references with no matching included entry are
                            // skipped.
                            text.data.let {

                                for (i in 0..it.size - 1) {

                                    val indexData = it[i]

                                    val key = indexData.type + "-" + indexData.id

                                    if (arrayIncluded.containsKey(key)) {

                                        val childdata = arrayIncluded[key] ?: Included()

                                        val textType = childdata.attributes.textType
                                        val attributes = childdata.attributes

                                        // Keyed by textType, so two resolved entries with the same
                                        // textType leave only the later one. A textType of "name"
                                        // is what the check below looks for.
                                        valueData[textType] = attributes

                                    }
                                }

                                // Stores the resolved map back on the item's text relationship;
                                // the block below reads it from there.
                                text.valueData = valueData
                            }


                        }

                    }


                    val ecommFilterData = EcommFilterData()
                    // Throws if the language is null, because the rows need a non-null lang.
                    ecommFilterData.lang = staticLocale!!
                    val attributeId = it[index].attributes.attributeId
                    ecommFilterData.attributeId = attributeId

                    // An exception while building a row is logged, and only that item is dropped;
                    // the loop goes on with the next item.
                    try {
                        it[index].relationships?.text?.valueData?.let { valueData ->

                            // Only entries whose "name" value is an Attributes object are kept
                            if (valueData.containsKey("name") && valueData["name"] is Attributes) {

                                val type = valueData["name"] as Attributes

                                val attributeType = type.textLabel
                                ecommFilterData.attributeType = attributeType
                                // The whole data item is serialized after valueData was set on it
                                // above.
                                val attribute = Gson().toJson(it[index])

                                ecommFilterData.attribute = attribute

                                finalFilterData.add(ecommFilterData)

                            }

                        }
                    } catch (exception: Exception) {

                        Log.e(
                            "InitFilterData",
                            "Attribute Id : ${it[index].attributes.attributeId} on RelationShip text object found null"
                        )
                    }

                }

                // Runs once after the loop, even with an empty list. In that case the language's
                // stored rows are deleted and nothing is inserted.
                insertAllFilterData(this, finalFilterData, staticLocale!!)
            }
        }

    }

    /**
     * Does its work on an IO coroutine, so the caller returns before the database is updated.
     */
    fun insertAllFilterData(
        mActivity: Context,
        finalFilterData: java.util.ArrayList<EcommFilterData>,
        language: String
    ) {

        val dao = MzadEcommDB.getInstance(mActivity).mzadDao
        CoroutineScope(Dispatchers.IO).launch {
            Log.e("InitFilterData", "Start Insert")

            val locale =ECommLocaleHelperShopping.getLanguage(mActivity)
            // Deleting first makes the insert a replacement rather than an append. The locale is
            // read again here, while the preference key below uses the language argument.
            dao.deleteAllAttributeData(locale)
            dao.insertAllAttributeData(finalFilterData)

            // Uses Locale.ENGLISH so the stored date always has ASCII digits in yyyy-MM-dd form,
            // whatever the device language.
            val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
            val today = simpleDateFormat.format(Date(System.currentTimeMillis()))

            Log.e("InitFilterData", "Save Date => $today")

            val preference = ECommSharedPreferencesHelper.getInstance(mActivity)
            // Only the exact value "ar" selects the Arabic key; any other language writes the
            // English key.
            preference.setString(
                if (language == "ar") "FILTER_FETCH_DATE_AR" else "FILTER_FETCH_DATE_EN",
                today
            )


            // Receivers listening for this action learn that fresh filter rows are in the
            // database.
            val intent = Intent("productFilterDataIntent")
            sendBroadcast(intent)
            Log.e("InitFilterData", "Done Insert")

            // A failed fetch stops the service in onFailure. A response with no data or no included
            // entries leaves it running. With no startId, this stops the service even if later
            // start requests are pending.
            stopSelf()
        }

    }


    /**
     * Starts a background-priority thread whose looper runs ServiceHandler, so network setup and
     * parsing stay off the main thread.
     */
    override fun onCreate() {
        HandlerThread(
            "ServiceStartArguments",
            Process.THREAD_PRIORITY_BACKGROUND
        ).apply {
            start()

            // Get the HandlerThread's Looper and use it for our Handler
            serviceLooper = looper
            serviceHandler = ServiceHandler(looper)
        }
    }

    // Handler that receives messages from the thread
    inner class ServiceHandler(looper: Looper) : Handler(looper) {

        /**
         * Each queued message triggers a full fetch. The start ID in arg1 is not read here.
         */
        override fun handleMessage(msg: Message) {

            Log.e(
                "InitFilterData",
                "Start ApiFetching for ${
                    ECommLocaleHelperShopping.getLanguage(this@InitFilterDataService).toString()
                        .uppercase(Locale.ROOT)
                } language"

            )


            // The request is asynchronous. This method returns at once, and the outcome arrives in
            // onFailure or onSuccess.
            NetworkManager.getFilterDataApi(
                R.string.internet_connection_error_text,
                this@InitFilterDataService,
                "text",
                object : JsonHttpResponseHandler() {

                    override fun onStart() {
                        super.onStart()


                    }

                    override fun onFailure(
                        statusCode: Int,
                        headers: Array<Header>,
                        responseString: String,
                        throwable: Throwable
                    ) {
                        super.onFailure(statusCode, headers, responseString, throwable)

                        println("jsonresponseOrder:$throwable")
                        // Stops the service without a start ID, which also ends any start requests
                        // still queued.
                        stopSelf()
                    }

                    override fun onSuccess(
                        statusCode: Int,
                        headers: Array<Header>,
                        response: JSONObject
                    ) {
                        super.onSuccess(statusCode, headers, response)

                        println("jsonresponseOrder::$response")
                        // Replaces the previous response, so parsing always works on this
                        // response.
                        filterData = Gson().fromJson(
                            response.toString(),
                            AppFilterDataModel::class.java
                        )
                        Log.e(
                            "InitFilterData",
                            "Done ApiFetching for ${
                                ECommLocaleHelperShopping.getLanguage(this@InitFilterDataService)
                                    .toString().uppercase(Locale.ROOT)
                            } language"
                        )


                        // Parsing only starts when the response has a data array.
                        filterData?.data?.let {
                            parseAllIncluded()
                        }


                    }
                })
        }
    }

    /**
     * Each call queues one message, so repeated starts run one fetch after another on the single
     * handler thread.
     */
    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        Log.e("InitFilterData", "Start Service Task")
        // For each start request, send a message to start a job and deliver the start ID
        serviceHandler?.obtainMessage()?.also { msg ->
            msg.arg1 = startId
            serviceHandler?.sendMessage(msg)
        }

        // If we get killed, after returning from here, don't restart
        return START_NOT_STICKY
    }

    override fun onBind(intent: Intent): IBinder? {
        // We don't provide binding, so return null
        return null
    }

    override fun onDestroy() {
        Log.e("InitFilterData", "Service Task done so Stop Service")
        // quitSafely lets messages that are already due finish before the thread's looper stops.
        serviceLooper?.quitSafely()
    }
}
