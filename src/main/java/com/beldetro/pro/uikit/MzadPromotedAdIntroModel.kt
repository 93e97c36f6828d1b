/*
 * Holds English and Arabic texts for gold, silver and banner, plus tab variants of the banner
 * texts.
 */
package com.beldetro.pro.uikit

data class MzadPromotedAdIntroModel(
        var gold_en: String="",
        var gold_ar: String="",
        var silver_en: String="",
        var silver_ar: String="",
        var banner_en: String="",
        var banner_ar: String="",
        var banner_en_tab: String="",
        var banner_ar_tab: String="",
)
