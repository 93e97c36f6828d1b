package com.dravemex.dravemex.fragments

import com.dravemex.utils.AppConstants

/**
 * Keys and values the My Ads screen (MyAdsFragment) reads and sends: result and intent extras,
 * the response status, the ad-status filter and the links it shares.
 */
object Constants {

    /** Ad-status filter of the user's ad list that asks for every ad (the other lists send 0 too). */
    const val FILTER_PRODUCT_BY_ALL = 0

    /** Payment token passed on to PaymentActivity. */
    const val EXTRA_TOKEN = "token"

    /** Title and message of the pay confirmation dialog. */
    const val EXTRA_TITLE = "Title"
    const val EXTRA_MESSAGE = "Message"

    /** The site, where a shared ad page link starts. */
    @JvmField
    val DEEP_LINKS_HTTPS_HOST: String = AppConstants.our_website_url

    object AnswerResult {
        /** Key read from the delete confirmation result; "true" deletes the ad. */
        const val ANSWER = "answer"
    }

    object KMessage {
        const val STATUS = "status"

        /** The status the server sends when an ad was deleted. */
        const val SUCCESS_CODE = "0"
    }

    object DEEP_LINK_PAGES {
        /** Page of one ad; the ad id follows. */
        const val PRODUCT = "products/"
    }

    object ShareAdd {
        /** Where a shared ad's link points. */
        @JvmField
        val PRODUCT_URL: String = AppConstants.our_website_url
    }
}
