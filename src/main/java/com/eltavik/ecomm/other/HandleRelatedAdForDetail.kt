/*
 * Loads the product list for a detail screen. A search request comes first, and related products
 * for ids are added when the search returns fewer than 10 items, nothing, or fails. All state
 * lives in top-level mutable properties shared by every call. callSearchProductApi must run first,
 * because it sets the lateinit activity and pb_shop that setRelatedProductListApi uses, and a
 * second search overwrites the state of the first. parseData resolves each item's relationships
 * against the response's included list into valueData maps. Results go to
 * ReturnResults.returnProductData, which can be called more than once for one search.
 */
package com.eltavik.ecomm.other

import android.app.Activity
import android.util.Log
import android.view.View
import android.widget.ProgressBar

import com.eltavik.ecomm.R
import com.eltavik.ecomm.model.AppProductListModel
import com.eltavik.ecomm.model.Data
import com.eltavik.ecomm.model.Included
import com.eltavik.ecomm.model.Media
import com.eltavik.ecomm.network.NetworkManager
import com.google.gson.Gson
import com.loopj.android.http.JsonHttpResponseHandler

import cz.msebera.android.httpclient.Header

import org.json.JSONObject

lateinit var activity: Activity

lateinit var pb_shop: ProgressBar

/**
 * datas is the combined list returned to callers, search results followed by related results.
 * mainDatas holds only the search page.
 */
var datas: ArrayList<Data> = ArrayList()

var mainDatas: ArrayList<Data> = ArrayList()

/**
 * An empty ids turns off every related-products request.
 */
var ids = ""

/**
 * Appends related results to datas after any search results. initList is not called here, so
 * whatever datas holds stays at the front.
 */
fun setRelatedProductList(response: AppProductListModel, returnResults: ReturnResults)
{
    parseData(response)

    if(response.data != null && response.data.size > 0)
        datas.addAll(response.data)

    // Returns the shared list itself when it has items, otherwise a new empty list.
    if(datas.size > 0)
        returnResults.returnProductData(datas)
    else
        returnResults.returnProductData(ArrayList<Data>())
}

fun callSearchProductApi(ids0: String, applicationContext: Activity, pb_shop0: ProgressBar, str: String, returnResults: ReturnResults)
{
    ids = ids0
    activity = applicationContext
    pb_shop = pb_shop0

    // Asks for the first page, starting at "0" with a size of "10", with these includes. The 10
    // matches the top-up threshold in setFirstPageProductList.
    NetworkManager.searchProductApi(
        R.string.internet_connection_error_text,
        activity,
        arrayOf(),
        arrayOf(),
        str,
        "0",
        "10",
        "media,price,text,attribute,product,product/property",
        object : JsonHttpResponseHandler() {
            override fun onStart() {
                super.onStart()
                pb_shop.visibility = View.VISIBLE
            }

            override fun onSuccess(statusCode: Int, headers: Array<Header>, response: JSONObject) {
                super.onSuccess(statusCode, headers, response)
                pb_shop.visibility = View.GONE
                val appProductListModel = Gson().fromJson(response.toString(), AppProductListModel::class.java)

                setFirstPageProductList(appProductListModel, returnResults)
            }

            override fun onFailure(
                statusCode: Int,
                headers: Array<Header>,
                errorResponse: String,
                throwable: Throwable
            ) {
                super.onFailure(statusCode, headers, errorResponse, throwable)
                // The empty list goes out before the related request is made, so the caller may
                // get an empty result first and related items later. Those items are appended to
                // whatever datas held from earlier calls.
                returnResults.returnProductData(ArrayList<Data>())
                pb_shop.visibility = View.GONE

                setRelatedProductListApi(0, returnResults)
            }
        })
}

fun setFirstPageProductList(response: AppProductListModel, returnResults: ReturnResults) {
    parseData(response)

    if (response.data != null && response.data.size > 0) {
        // Clears the previous search's lists before this page is added.
        initList()
        mainDatas.addAll(response.data)
        datas.addAll(response.data)

        if (response.data != null && response.data.size != 0) {
            // Fewer than a full page: top up with related products
            if(response.data.size < 10 && ids.isNotEmpty())
                setRelatedProductListApi(response.data.size, returnResults)
            else
                returnResults.returnProductData(datas)
        } else {
            if (ids == "" || ids == "[]") {
                pb_shop.visibility = View.GONE
                returnResults.returnProductData(ArrayList<Data>())
            }
        }
    } else {
        // An empty search still resets the lists, then falls back to related products or an empty
        // result.
        initList()
        if (ids.isNotEmpty())
            setRelatedProductListApi(0, returnResults)
        else
            returnResults.returnProductData(ArrayList<Data>())
    }
}

fun setRelatedProductListApi(size: Int, returnResults: ReturnResults) {
    // When ids is empty, no request is made and returnResults is not called.
    if(ids.isNotEmpty()) {
        NetworkManager.getRelatedProductForMzad(
            R.string.internet_connection_error_text,
            activity,
            ids,
            "media,price,text",
            "0",
            object : JsonHttpResponseHandler() {
                override fun onStart() {
                    super.onStart()
                    pb_shop.visibility = View.VISIBLE
                }
                override fun onSuccess(statusCode: Int, headers: Array<Header>, response: JSONObject) {
                    super.onSuccess(statusCode, headers, response)
                    pb_shop.visibility = View.GONE
                    val appProductListModel =
                        Gson().fromJson(response.toString(), AppProductListModel::class.java)
                    setRelatedProductList(appProductListModel, returnResults)
                }

                override fun onFailure(
                    statusCode: Int,
                    headers: Array<Header>,
                    responseString: String,
                    throwable: Throwable
                ) {
                    super.onFailure(statusCode, headers, responseString, throwable)
                    pb_shop.visibility = View.GONE

                    // On failure, callers still get any search results already collected.
                    returnResults.returnProductData(if (datas.size > 0) datas else ArrayList<Data>())
                }
            }
        )
    }
}

/**
 * Assigns new lists instead of clearing the old ones, so a list already handed to
 * returnProductData keeps its contents.
 */
fun initList()
{
    datas = ArrayList()
    mainDatas = ArrayList()
}

fun parseData(response: AppProductListModel) {
    // Indexes included items by "type-id". For example, type "price" with id "12" gives the key
    // "price-12", which the relationship refs are matched against.
    val allInluded = HashMap<String, Included>()
    for (i in response.included.indices) {
        allInluded[response.included[i].type + "-" + response.included[i].id] = response.included[i]
    }

    for (i in response.data.indices) {
        // Items without relationships are left unchanged.
        if (response.data[i].relationships != null) {
            Log.d("parseData", response.data[i].id)
            ///price data set in object
            val pricevalue =
                java.util.HashMap<String?, Any?>()
            // Price entries are keyed by priceType. Two prices with the same priceType leave only
            // the later one, and refs with no included item are skipped.
            for (j in response.data[i].relationships.price.data.indices) {
                val dd = response.data[i].relationships.price.data[j]
                if (allInluded.containsKey(dd.type + "-" + dd.id)) {
                    val priceIncludeData = allInluded[dd.type + "-" + dd.id]
                    val name = priceIncludeData?.attributes?.priceType
                    pricevalue[name] = priceIncludeData?.attributes
                }
            }
            response.data[i].relationships.price.valueData = pricevalue

            //text value parse
            if (response.data[i].relationships.text != null) {
                val textvalue =
                    java.util.HashMap<String?, Any?>()
                for (j in response.data[i].relationships.text.data.indices) {
                    val dd = response.data[i].relationships.text.data[j]
                    if (allInluded.containsKey(dd.type + "-" + dd.id)) {
                        val priceIncludeData = allInluded[dd.type + "-" + dd.id]
                        val name = priceIncludeData?.attributes?.textType
                        textvalue[name] = priceIncludeData?.attributes
                    }
                }
                response.data[i].relationships.text.valueData = textvalue

            }

            //media
            val mediaInfo = java.util.HashMap<String, Any>()
            val mediaInfoData = ArrayList<Any>()
            if (response.data[i].relationships.media != null) {
                for (j in response.data[i].relationships.media.data.indices) {
                    val dd = response.data[i].relationships.media.data[j]
                    if (allInluded.containsKey(dd.type + "-" + dd.id)) {
                        val priceIncludeData = allInluded[dd.type + "-" + dd.id]
                        // Media attributes keep the order of the relationship refs, and refs with
                        // no included item are skipped.
                        mediaInfoData.add(priceIncludeData!!.attributes)
                    }
                }
            } else {
                // An empty Media is created so valueData can always be set. Every item with
                // relationships ends up with a "media" list, which may be empty.
                response.data[i].relationships.media = Media()
            }

            mediaInfo["media"] = mediaInfoData
            response.data[i].relationships.media.valueData = mediaInfo
        }
    }
}
