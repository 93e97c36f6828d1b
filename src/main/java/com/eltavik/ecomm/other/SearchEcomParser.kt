/*
 * Joins each product's price, text and media references to the response's included records. It
 * first builds a lookup table keyed by type and id, then writes the resolved attributes into each
 * relationship's valueData in place and returns the same data list.
 */
package com.eltavik.ecomm.other

import com.eltavik.ecomm.model.AppProductListModel
import com.eltavik.ecomm.model.Data
import com.eltavik.ecomm.model.Included

/**
 * responce must be non-null, or the !! throws.
 */
fun setSearchEcomData(responce : AppProductListModel? ): List<Data>? {
    val includedMap = HashMap<String, Included>()
    for (i in responce!!.included.indices) {
        val inData = responce.included[i]
        // For example, type "price" with id "7" gives the key "price-7". A later included entry
        // with the same key overwrites an earlier one.
        val key = inData.type + "-" + inData.id
        includedMap[key] = inData
    }
    val pro = HashMap<String, Any>()
    for (i in responce.data.indices) {
        val data = responce.data[i]
        // Do Price Data
        val relationshipsParent = data.relationships
        // Data items without relationships are left unchanged.
        if (relationshipsParent != null) {
            val priceData = relationshipsParent.price
            val priceType = HashMap<String, Any>()
            for (p in priceData.data.indices) {
                val pdata = priceData.data[p]
                val key = pdata.type + "-" + pdata.id
                if (includedMap.containsKey(key)) {
                    val incData = includedMap[key]!!
                    // Entries are keyed by priceType, so two prices with the same priceType keep
                    // only the last. References with no matching included record are skipped.
                    priceType[incData.attributes.priceType] = incData.attributes
                }
            }
            // valueData is replaced even when nothing matched, leaving an empty map.
            priceData.valueData = priceType

            // Do Text Data
            val textDataParent = relationshipsParent.text
            if (textDataParent != null) {
                val textType = HashMap<String, Any>()
                for (p in textDataParent.data.indices) {
                    val tdata = textDataParent.data[p]
                    val key = tdata.type + "-" + tdata.id
                    if (includedMap.containsKey(key)) {
                        val incData = includedMap[key]!!
                        // The same join as for price, keyed by textType.
                        textType[incData.attributes.textType] = incData.attributes
                    }
                }
                textDataParent.valueData = textType
            }
            // Media Data Node
            val mediaData = HashMap<String, Any>()
            // Media attributes are kept as a list, so their order and any duplicates are
            // preserved.
            val media = ArrayList<Any>()
            val mediaDataParent = relationshipsParent.media
            if (mediaDataParent != null) {
                for (p in mediaDataParent.data.indices) {
                    val tdata = mediaDataParent.data[p]
                    val key = tdata.type + "-" + tdata.id
                    if (includedMap.containsKey(key)) {
                        val incData = includedMap[key]!!
                        media.add(incData.attributes)
                    }
                }
                // The list is stored under the single "media" key, and only when a media
                // relationship exists.
                mediaData["media"] = media
                mediaDataParent.valueData = mediaData
            }
        }
    }
    // Returns the same list that was passed in, now carrying the resolved valueData.
    return responce.data
}
