/*
 * Registration reply. message is read from either a "message" or a "statusMsg" key, and
 * registerNew is a string that defaults to "0".
 */
package com.dravemex.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import kotlin.jvm.JvmField

class RegistrationModel : Serializable {
    @JvmField
    var status = 0
    @JvmField
    @SerializedName(value = "message",alternate = ["statusMsg"])
    var message = ""
    @JvmField
    var autoRenew = 0
    @JvmField
    var registerNew = "0"
    @JvmField
    val resendMessage = ""
}
