package com.eltavik.ecomm.network.util

/** Receives an address read by NetworkUtils as a title line and a description. */
interface AddressParsingCallback {
    fun returnTitleDescription(title: String, description: String)
}
