/*
 * Shows or hides a view; the renamed functions give Java callers the same two calls.
 */
@file:JvmName("ViewUtils")

package com.lannotix.fortpaymentsdk.utils

import android.view.View

fun View.visible() {
    visibility = View.VISIBLE
}

fun View.gone() {
    visibility = View.GONE
}

@JvmName("visibleView")
fun visible(view: View) = view.visible()

@JvmName("goneView")
fun gone(view: View) = view.gone()
