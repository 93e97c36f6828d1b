/*
 * Holds a payment reply's success code and message; Kotlin generates no getter for the private
 * status_code.
 */
package com.dravemex.binding.model.payment

class ResponsePayment {
    private var status_code = 0
    var success = 0
    var message = ""
}
