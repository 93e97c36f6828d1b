/*
 * Pairs English and Arabic intro texts, both empty strings by default.
 */
package com.beldetro.pro.uikit

data class MzadAutoBidModel(
        var intro_en: String="",
        var intro_ar: String="",
)
