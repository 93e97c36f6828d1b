package app.util

import android.content.Context
import format.PriceFormatter

/** This many dp in pixels on the context's screen, rounded. */
fun Int.dpToPx(context: Context): Int = PriceFormatter.dpToPx(this, context)
