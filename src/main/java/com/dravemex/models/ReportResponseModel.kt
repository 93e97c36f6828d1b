/*
 * Read-only report reply whose status defaults to the string "-1" and whose message defaults to
 * empty.
 */
package com.dravemex.models

class ReportResponseModel {
    val status = "-1"
    val message = ""
}
