/*
 * Bundles a token string with two listener values into one immutable data holder.
 */
package com.dravemex.utils

data class AnchorInfo(
    val token: String,
    val level: BackClickListener,
    val strength: ChooserResultListener
)
