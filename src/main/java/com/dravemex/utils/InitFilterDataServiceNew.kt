/*
 * Runs a started background service that downloads filter data, links each filter's text
 * relationships to the response's included entries, and replaces the stored attribute rows for the
 * current language. onCreate prepares a background looper, onStartCommand posts a message to it,
 * and handleMessage starts the network request. On success the JSON is parsed with Gson into
 * filterData, then parseAllIncluded, parseTextValue and insertAllFilterData run in that order. The
 * filterData and arrayIncluded fields carry state between these steps, so parseAllIncluded must
 * run before parseTextValue. The service stops itself after a failed request or after the database
 * write finishes.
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
import com.eltavik.ecomm.model.Relationships
import com.eltavik.ecomm.network.NetworkManager
import com.eltavik.ecomm.other.ECommLocaleHelperShopping
import com.eltavik.ecomm.other.ECommSharedPreferencesHelper
import com.google.gson.Gson
import com.loopj.android.http.JsonHttpResponseHandler
import com.dravemex.dravemex.R
import cz.msebera.android.httpclient.Header
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@Suppress("DEPRECATION")
class InitFilterDataServiceNew : Service() {

    /**
     * Kept so onDestroy can quit the background thread's looper; it is null until onCreate runs.
     */
    private var serviceLooper: Looper? = null
    /**
     * Receives one message per onStartCommand call; while it is null, the safe call in
     * onStartCommand drops the start request.
     */
    private var serviceHandler: ServiceHandler? = null
    /**
     * Maps included entries by the key type + "-" + id, and is rebuilt on each parseAllIncluded
     * call.
     */
    var arrayIncluded = HashMap<String, Included>()
    /**
     * Holds the last parsed response; the parsing methods read it with !!, so they must only run
     * after onSuccess has set it.
     */
    var filterData: AppFilterDataModel? = null

    /**
     * Runs on the HandlerThread created in onCreate, so each start request is handled off the main
     * thread.
     */
    inner class ServiceHandler(looper: Looper) : Handler(looper) {

        override fun handleMessage(msg: Message) {
            Log.e(
                "InitFilterData",
                "Start ApiFetching for " + ECommLocaleHelperShopping.getLanguage(this@InitFilterDataServiceNew).toString()
                    .uppercase() + " language"
            )
            // Only starts the request; the result arrives later in onFailure or onSuccess.
            NetworkManager.getFilterDataApi(
                R.string.internet_connection_error_text,
                this@InitFilterDataServiceNew,
                "text",
                object : JsonHttpResponseHandler() {
                    override fun onStart() {
                        super.onStart()
                    }

                    override fun onFailure(
                        statusCode: Int,
                        headers: Array<out Header>,
                        responseString: String,
                        throwable: Throwable
                    ) {

                        super.onFailure(statusCode, headers, responseString, throwable)
                        println("jsonresponseOrder:$throwable")
                        // A failed request ends the service without touching stored rows or the
                        // saved fetch date.
                        stopSelf()
                    }

                    override fun onSuccess(
                        statusCode: Int,
                        headers: Array<Header?>,
                        response: JSONObject
                    ) {
                        super.onSuccess(statusCode, headers, response)
                        println("jsonresponseOrder::$response")
                        // Replaces any earlier result; the later steps read this field instead of
                        // taking it as a parameter.
                        filterData = Gson().fromJson(
                            response.toString(),
                            AppFilterDataModel::class.java
                        )
                        Log.e(
                            "InitFilterData",
                            "Done ApiFetching for " + ECommLocaleHelperShopping.getLanguage(this@InitFilterDataServiceNew).toString()
                                .uppercase() + " language"
                        )
                        // Parsing and the database write continue only when the response has a
                        // data list.
                        if (filterData!!.data != null) {
                            parseAllIncluded()
                        }
                    }

                })
        }

    }

    /**
     * Deletes stored attribute rows for the language the locale helper currently reports, on an IO
     * coroutine that the caller does not wait for.
     */
    private fun deleteOldDataForTesting() {

        val dao = MzadEcommDB.getInstance(this).mzadDao
        CoroutineScope(Dispatchers.IO).launch {
            Log.e("InitFilterData", "Start Remove old data for Testing")

            // Remove As per language
            val currentLanguage: String = ECommLocaleHelperShopping.getLanguage(
                this@InitFilterDataServiceNew
            )
            dao.deleteAllAttributeData(currentLanguage)
            Log.e("InitFilterData", "Done Remove old data for Testing")
        }
    }


    fun parseAllIncluded() {
        Log.e("InitFilterData", "Start parseAllIncluded")
        // A fresh map keeps entries from an earlier response out; when two included entries share
        // type and id, the later one wins, e.g. type "t" with id 7 gives key "t-7".
        arrayIncluded = HashMap()
        for (i in filterData!!.included.indices) {
            val key: String =
                filterData!!.included[i].type.toString() + "-" + filterData!!.included.get(i).id
            arrayIncluded[key] = filterData!!.included.get(i)
        }
        Log.e("InitFilterData", "Done parseAllIncluded")
        parseTextValue(ECommLocaleHelperShopping.getLanguage(this))
    }

    /**
     * Builds one EcommFilterData per data item that resolves a "name" text and tags it with
     * currentLanguage, which must not be null.
     */
    private fun parseTextValue(currentLanguage: String?) {

        Log.e("InitFilterData", "Start parseTextValue")
        val finalFilterData = ArrayList<EcommFilterData>()

        for (j in filterData!!.data.indices) {
            if (filterData!!.data.get(j).relationships != null) {

                if (filterData!!.data.get(j).relationships.getText() != null) {
                    // Map each text type to the attributes of its included entry
                    val classSensorValue = HashMap<String, Any>()
                    for (i in filterData!!.data.get(j).relationships.getText()
                        .getData().indices) {
                        val ClassSensor =
                            filterData!!.data.get(j).relationships.getText()
                                .getData().get(i)
                        // Relationship entries with no matching included entry are skipped.
                        if (arrayIncluded.containsKey(ClassSensor.type.toString() + "-" + ClassSensor.id)) {
                            val textValue = arrayIncluded.get(
                                ClassSensor.type.toString() + "-" + ClassSensor.id
                            )
                            // Keyed by the included entry's text type, so two entries with the
                            // same type keep only the last one.
                            classSensorValue[textValue!!.getAttributes()
                                .getTextType()] = textValue.getAttributes()
                        }
                    }
                    filterData!!.data.get(j).relationships.getText()
                        .setValueData(classSensorValue)
                }
            }

            // Created for every item but added to the list only when a name label is found below.
            val filterObj = EcommFilterData()
            filterObj.lang = currentLanguage!!
            filterObj.attributeId = filterData!!.data.get(j).getAttributes().getAttributeId()
            try {
                val relationship: Relationships? = filterData?.data?.getOrNull(j)?.relationships
                if (relationship != null) {
                    val text = relationship.getText()
                    if (text != null) {
                        val valueData = text.valueData
                        // Items without text, without a "name" entry, or whose "name" value is not
                        // Attributes are left out of the stored data.
                        if (valueData != null && valueData.containsKey("name") && valueData["name"] is Attributes) {
                            val attrNameObj = valueData["name"] as Attributes
                            val attrValue : String = attrNameObj.getTextLabel()
                            filterObj.attributeType = attrValue

                            //Convert Object to String
                            val gson = Gson()
                            // The whole data item, including the valueData map set above, is
                            // stored as JSON in the row.
                            val attributeString = gson.toJson(filterData!!.data.get(j))
                            filterObj.attribute = attributeString
                            finalFilterData.add(filterObj)
                        }
                    }
                }
            } catch (e: Exception) {
                // Any exception while building this item is logged, and the loop goes on with the
                // next item.
                val attributeId = filterData!!.data.get(j).getAttributes().getAttributeId()
                Log.e("InitFilterData", "Attribute Id : $attributeId on RelationShip text object found null")
            }
        }
        Log.e("InitFilterData", "Done parseTextValue")
        // Called even when finalFilterData is empty, so the delete step still clears this
        // language's existing rows.
        insertAllFilterData(this, finalFilterData, currentLanguage!!)
    }

    /**
     * The language argument only picks the preference key; the rows to delete are chosen by the
     * language read again from the locale helper.
     */
    fun insertAllFilterData(
        mActivity: Context,
        finalFilterData: ArrayList<EcommFilterData>,
        language: String
    ) {
        val dao = MzadEcommDB.getInstance(mActivity).mzadDao
        CoroutineScope(Dispatchers.IO).launch {
            Log.e("InitFilterData", "Start Insert")
            val currentLanguage: String = ECommLocaleHelperShopping.getLanguage(
                mActivity
            )
            // Delete and insert run in sequence in one coroutine, so the new rows replace the old
            // ones for this language.
            dao.deleteAllAttributeData(currentLanguage)
            dao.insertAllAttributeData(finalFilterData)
            // Uses an English locale and a year-month-day pattern, so the saved text does not
            // depend on the device language.
            val date =
                SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(Date(System.currentTimeMillis()))
            Log.e("InitFilterData", "Save Date => $date")

            // "ar" writes FILTER_FETCH_DATE_AR, and every other language value writes
            // FILTER_FETCH_DATE_EN.
            ECommSharedPreferencesHelper.getInstance(mActivity).setString(
                if (language == "ar")
                    "FILTER_FETCH_DATE_AR" else "FILTER_FETCH_DATE_EN", date
            )
            // Sent only after the rows and the date are saved, so receivers of
            // productFilterDataIntent see the new data.
            sendBroadcast(Intent("productFilterDataIntent"))
            Log.e("InitFilterData", "Done Insert")
            stopSelf()
        }
    }

    /**
     * A background-priority thread keeps the request and the parsing off the main thread.
     */
    override fun onCreate() {
        val thread =
            HandlerThread("ServiceStartArguments", Process.THREAD_PRIORITY_BACKGROUND)
        thread.start()
        serviceLooper = thread.looper
        serviceHandler = ServiceHandler(thread.looper)
    }

    /**
     * Each start posts one message, so repeated starts queue repeated fetches on the same thread.
     */
    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        Log.e("InitFilterData", "Start Service Task")
        serviceHandler?.let {
            val msg = it.obtainMessage()
            msg.arg1 = startId
            serviceHandler?.sendMessage(msg)
        }

        // Don't restart the service if it gets killed
        return Service.START_NOT_STICKY
    }

    /**
     * Returning null means the service can only be started, not bound.
     */
    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    override fun onDestroy() {
        // The service is no longer used and is being destroyed
        Log.e("InitFilterData", "Service Task done so Stop Service")
        // Quitting the looper ends the HandlerThread and discards any messages still queued.
        serviceLooper?.quit()
    }
}
