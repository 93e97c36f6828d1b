/*
 * Composes IntercomBadge, passing a lambda that does nothing as its first argument.
 */
package io.intercom.android.sdk.m5.components.intercombadge

import androidx.compose.runtime.Composable

@Composable
fun IntercomBadgeLambda1() {
    IntercomBadge(
        {},
    )
}
