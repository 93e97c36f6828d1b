/*
 * Declares a single callback that hands a Bitmap to whatever implements it.
 */
package com.dravemex.models

import android.graphics.Bitmap

interface FCMImageCallback {
    fun getFCMToken(image: Bitmap)
}
