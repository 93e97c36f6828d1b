/*
 * Serializable, mutable holder of one card's id, number, expiry date, type and token, which
 * SavedCardsAdapter renders as a row.
 */
package com.dravemex.binding.payment

import java.io.Serializable

class CardModel : Serializable {
    var card_id = 0
    var card_number: String? = null
    var card_expiry_date: String? = null
    var card_type: String? = null
    var token: String? = null
}
