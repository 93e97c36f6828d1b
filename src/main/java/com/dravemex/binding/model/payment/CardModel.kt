/*
 * Holds one saved card with its token and linked bank account; the field names are snake_case, and
 * bankAccount starts as an empty BankAccountsModel.
 */
package com.dravemex.binding.model.payment

import java.io.Serializable

class CardModel : Serializable {

    var card_expiry_date: String? = null
    var card_id: Int = 0
    var card_number: String? = null
    var card_type: String? = null
    var description: String? = null
    var token: String? = null
    var bankAccount: BankAccountsModel = BankAccountsModel()
}
