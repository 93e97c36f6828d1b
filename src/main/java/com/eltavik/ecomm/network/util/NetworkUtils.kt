/*
 * Wraps two NetworkManager requests and three parsing helpers as companion-object functions. The
 * request functions pass JsonHttpResponseHandler outcomes on to a NetworkCallback, which gets one
 * of three results: parsed JSON on success, a JSON error body, or a raw error string.
 * parserServicePaymentMethods links each payment-service entry to its included resources by a
 * type-id key. It writes the resolved maps back into the same model and stores that model in
 * EcomUtility. The two address parsers split packed attribute strings on fixed separators, build a
 * display string with EcomUtility.arrangeAddress and report a heading plus that string to an
 * AddressParsingCallback.
 */
package com.eltavik.ecomm.network.util

import android.app.Activity
import android.text.TextUtils
import android.util.Log

import com.eltavik.ecomm.R
import com.eltavik.ecomm.model.Data
import com.eltavik.ecomm.model.Included
import com.eltavik.ecomm.model.IncludedSelf
import com.eltavik.ecomm.model.ServicePaymentModel
import com.eltavik.ecomm.network.NetworkManager
import com.eltavik.ecomm.other.EcomUtility
import com.loopj.android.http.JsonHttpResponseHandler
import cz.msebera.android.httpclient.Header
import org.json.JSONObject

class NetworkUtils {
    companion object {

        /**
         * Results reach the caller only through the callback, after the request completes, never
         * as a return value.
         */
        fun getAddressList(activity: Activity, progressDialogCallback: NetworkCallback) {
            NetworkManager.getUserAddressesApi(R.string.internet_connection_error_text, activity,
                    object : JsonHttpResponseHandler() {
                        override fun onSuccess(statusCode: Int, headers: Array<out Header>?, response: JSONObject?) {
                            progressDialogCallback.onSuccess(response)
                        }

                        override fun onFailure(statusCode: Int, headers: Array<out Header>?, throwable: Throwable?,
                                errorResponse: JSONObject?) {
                            progressDialogCallback.onFailure(errorResponse)
                        }

                        // This overload handles error bodies that did not parse as a JSON object;
                        // a null body is passed on as an empty string, so returnResultFailed never
                        // receives null.
                        override fun onFailure(statusCode: Int, headers: Array<out Header>?, responseString: String?,
                                throwable: Throwable?) {
                            progressDialogCallback.returnResultFailed(responseString ?: "")
                        }
                    })
        }

        fun getPaymentServiceApi(mActivity: Activity, networkCallback: NetworkCallback) {
            // Forwards results the same way as getAddressList; "text,price,media" names the three
            // relationships that parserServicePaymentMethods later resolves.
            NetworkManager.getPaymentServiceApi(R.string.internet_connection_error_text, mActivity, "text,price,media",
                    object : JsonHttpResponseHandler() {
                        override fun onSuccess(statusCode: Int, headers: Array<out Header>?, response: JSONObject?) {
                            networkCallback.onSuccess(response)
                        }

                        override fun onFailure(statusCode: Int, headers: Array<out Header>?, throwable: Throwable?,
                                errorResponse: JSONObject?) {
                            networkCallback.onFailure(errorResponse)
                        }

                        override fun onFailure(statusCode: Int, headers: Array<out Header>?, responseString: String?,
                                throwable: Throwable?) {
                            networkCallback.returnResultFailed(responseString ?: "")
                        }
                    })
        }

        // Resolves the price, text and media relationships of every entry against the included resources
        fun parserServicePaymentMethods(servicePaymentModel: ServicePaymentModel?): ServicePaymentModel {
            // Keys are type + "-" + id, so type t with id 7 gives "t-7"; a later included resource
            // with the same key replaces an earlier one.
            val includedMap = HashMap<String, Included>()
            // The !! makes a null model throw NullPointerException before any parsing starts.
            for (i in 0 until servicePaymentModel!!.included.size) {
                includedMap[servicePaymentModel.included[i].type + "-" + servicePaymentModel.included[i].id] =
                        servicePaymentModel.included[i]
            }
            HashMap<String, Any>()
            for (i in 0 until servicePaymentModel.data.size) {
                // Each entry gets fresh maps, so no two entries share resolved values.
                val priceMap = HashMap<String, Any>()
                if (servicePaymentModel.data != null && servicePaymentModel.data.size > 0
                        && servicePaymentModel.data[i].relationships != null
                        && servicePaymentModel.data[i].relationships.price != null
                        && servicePaymentModel.data[i].relationships.price.data != null) {
                    for (j in 0 until servicePaymentModel.data[i].relationships.price.data.size) {
                        val item: Data = servicePaymentModel.data[i].relationships.price.data[j]
                        // A reference with no matching included resource is skipped without error.
                        if (includedMap.containsKey(item.type + "-" + item.id)) {
                            val included = includedMap[item.type + "-" + item.id]
                            // Keyed by priceType, so when two prices share a type only the last
                            // one's attributes remain.
                            priceMap[included!!.attributes.priceType] = included.attributes
                        }
                    }
                    // Assigned only when the relationship and its data list exist; otherwise the
                    // entry's price valueData is left as it was.
                    servicePaymentModel.data[i].relationships.price.valueData = priceMap
                }
                val textMap = HashMap<String, Any>()
                if (servicePaymentModel.data != null && servicePaymentModel.data.size > 0
                        && servicePaymentModel.data[i].relationships != null
                        && servicePaymentModel.data[i].relationships.text != null
                        && servicePaymentModel.data[i].relationships.text.data != null) {
                    for (j in 0 until servicePaymentModel.data[i].relationships.text.data.size) {
                        val item: Data = servicePaymentModel.data[i].relationships.text.data[j]
                        if (includedMap.containsKey(item.type + "-" + item.id)) {
                            val included = includedMap[item.type + "-" + item.id]
                            // Keyed by textType, so a repeated text type keeps only the last
                            // matching attributes.
                            textMap[included!!.attributes.textType] = included.attributes
                        }
                    }
                    servicePaymentModel.data[i].relationships.text.valueData = textMap
                }
                val mediaMap = HashMap<String, Any>()
                if (servicePaymentModel.data != null && servicePaymentModel.data.size > 0
                        && servicePaymentModel.data[i].relationships != null
                        && servicePaymentModel.data[i].relationships.media != null
                        && servicePaymentModel.data[i].relationships.media.data != null) {
                    // Unlike price and text, media keeps reference order and duplicates in a list,
                    // which is then stored under the single key "media".
                    val mediaList = ArrayList<Any>()
                    for (j in 0 until servicePaymentModel.data[i].relationships.media.data.size) {
                        val item: Data = servicePaymentModel.data[i].relationships.media.data[j]
                        if (includedMap.containsKey(item.type + "-" + item.id)) {
                            val included = includedMap[item.type + "-" + item.id]
                            mediaList.add(included!!.attributes)
                        }
                    }
                    mediaMap["media"] = mediaList
                    servicePaymentModel.data[i].relationships.media.valueData = mediaMap
                }
            }
            Log.d("servicePaymentModel", "" + servicePaymentModel)
            // The model is changed in place and also stored in EcomUtility.servicePaymentModel, so
            // any reader of that field sees this same instance.
            EcomUtility.servicePaymentModel = servicePaymentModel
            return servicePaymentModel
        }

        /**
         * Unpacks a customer address whose attributes hold combined values, then sends a heading
         * and an arranged address string to the callback.
         */
        fun parseCustomerAddress(activity: Activity, data: Data, addressParsingCallback: AddressParsingCallback) {
            val title = data.attributes.customerAddressTitle
            var address2 = ""
            var address1 = data.attributes.customerAddressAddress1
            var companyName = ""
            val address3 = data.attributes.customerAddressAddress2
            val cityName = data.attributes.customerAddressAddress3
            var barNumber = ""
            var cityId = 0
            val barName = data.attributes.customerAddressTelephone
            if (!TextUtils.isEmpty(data.attributes.customerAddressVatid)) {
                address2 = data.attributes.customerAddressVatid
                // Only the text before the first "-::-" is kept, so "12-::-x" gives barNumber
                // "12".
                barNumber = address2.split("-::-".toRegex()).toTypedArray()[0]
            }
            var area = ""
            // "North, Main St" gives area "North" and address1 "Main St"; any text after a second
            // ", " is dropped. Without ", " the title is used as the area.
            if (address1.contains(", ")) {
                area = address1.split(", ".toRegex()).toTypedArray()[0]
                address1 = address1.split(", ".toRegex()).toTypedArray()[1]
            }else{
                area = title
            }
            var trnNumber = ""
            if (!TextUtils.isEmpty(data.attributes.customerAddressCompany)) {
                companyName = data.attributes.customerAddressCompany
                // A company value like "5-ABC" gives cityId 5 and trnNumber "ABC". The part before
                // the first hyphen must parse as an Int, or toInt throws NumberFormatException.
                // Without a hyphen, cityId stays 0 and trnNumber stays empty.
                if (companyName.contains("-")) {
                    trnNumber = data.attributes.customerAddressCompany
                    cityId = trnNumber.split("-".toRegex()).toTypedArray()[0].toInt()
                    trnNumber = trnNumber.split("-".toRegex()).toTypedArray()[1]
                }
            }
            val addressDict: String = EcomUtility.arrangeAddress(activity, cityId, area, address1, cityName,
                    address3, barName, barNumber)

            // Trim surrounding whitespace from the title
            var startName = 0
            var endName = title.length - 1
            var removeStartSpace = false
            // Moves forward past characters at or below space, then switches to moving backward
            // from the end. For an all-whitespace title, startName passes endName and the
            // substring is empty.
            while (startName <= endName) {
                var value = false
                if (removeStartSpace) {
                    value = title[endName] <= ' '
                } else {
                    value = title[startName] <= ' '
                }
                if (removeStartSpace) {
                    if (value) {
                        endName--
                    } else {
                        break
                    }
                } else {
                    if (value) {
                        startName++
                    } else {
                        removeStartSpace = true
                    }
                }
            }
            val trimmedTitle = title.substring(startName, endName + 1)
            // The trimmed title only decides whether it is empty. The heading itself uses the
            // title as given: "Home" with trnNumber "ABC" gives "Home (ABC)", and a blank title
            // gives "-".
            if (TextUtils.isEmpty(trimmedTitle)) {
                address2 = "-"
            } else {
                address2 = "$title ($trnNumber)"
            }
            // The heading and address string are delivered synchronously, before this function
            // returns.
            addressParsingCallback.returnTitleDescription(address2,addressDict)
        }

        /**
         * Unpacks an order address from the cart in the same way. Here the part of vatid before
         * "-::-" is passed to arrangeAddress as the last argument, and the heading is built from
         * the title even when it is blank.
         */
        fun parseCustomerAddressFromCart(activity: Activity, addressData: IncludedSelf, addressParsingCallback: AddressParsingCallback) {
            val title = addressData.attributes.orderBaseAddressTitle
            var address2 = addressData.attributes.orderBaseAddressAddress1
            var trnNumber = ""
            val address3 = addressData.attributes.orderBaseAddressAddress2
            var area = ""
            val cityName = addressData.attributes.orderBaseAddressAddress3
            val barName = addressData.attributes.orderBaseAddressTelephone
            var address1 = ""
            var barNumber = ""
            val address5 = addressData.attributes.orderBaseAddressVatid
            var vatId = ""
            var cityId = 0
            if (!TextUtils.isEmpty(addressData.attributes.orderBaseAddressCompany)) {
                address1 = addressData.attributes.orderBaseAddressCompany
                if (address1.contains("-")) {
                    address1 = addressData.attributes.orderBaseAddressCompany
                    // "5-ABC" gives cityId 5 and trnNumber "ABC"; a non-numeric prefix makes toInt
                    // throw NumberFormatException.
                    cityId = address1.split("-".toRegex()).toTypedArray()[0].toInt()
                    trnNumber = address1.split("-".toRegex()).toTypedArray()[1]
                }
            }

            if (!TextUtils.isEmpty(address5)) {
                vatId = address5.split("-::-".toRegex()).toTypedArray()[0]
            }

            // The text before the first ", " becomes the area and the text after it becomes
            // address2; without ", " the title is used as the area and address2 stays whole.
            if (address2.contains(", ")) {
                barNumber = address2.split(", ".toRegex()).toTypedArray()[0]
                area = barNumber
                address2 = address2.split(", ".toRegex()).toTypedArray()[1]
            }else{
                area = title
            }
            // With no hyphenated company, trnNumber is empty and the heading ends in " ()", for
            // example "Home ()".
            address1 = "${addressData.attributes.orderBaseAddressTitle} ($trnNumber)"

            // This call is where cityId, area, the street part, city name, second address line,
            // telephone and vatid prefix are combined in this order.
            val cityDetails: String = EcomUtility.arrangeAddress(activity, cityId, area, address2, cityName, address3, barName, vatId)
            addressParsingCallback.returnTitleDescription(address1, cityDetails)
        }


    }
}
