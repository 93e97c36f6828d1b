/*
 * Pairs a banner type with its path, serializable as one object.
 */
package com.dravemex.models

import java.io.Serializable

data class BannerSelectedList(
    val bannerType: String, val bannerPath: String) : Serializable
