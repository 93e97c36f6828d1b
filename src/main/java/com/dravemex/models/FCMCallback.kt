/*
 * Single-method callback that hands a token string to its implementer.
 */
package com.dravemex.models

interface FCMCallback {
    fun getFCMToken(token:String)
}
