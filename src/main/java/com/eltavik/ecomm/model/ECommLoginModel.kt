/*
 * Login reply parsed by Gson: status_code goes into code, alongside success, error and the account
 * object under data; each stays null when absent.
 */
package com.eltavik.ecomm.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ECommLoginModel {
    @SerializedName("status_code")
    @Expose
    var code: Int? = null

    @SerializedName("success")
    @Expose
    var success: Int? = null

    @SerializedName("error")
    @Expose
    var error: String? = null

    @SerializedName("data")
    @Expose
    var data: ECommLoginData? = null

}
