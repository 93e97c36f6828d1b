/*
 * Plain mutable holder of a private status code, a success value and a message string.
 */
package com.dravemex.binding.payment

class ResponsePayment {
    private var status_code = 0
    var success = 0
    var message = ""
}
