/*
 * Holds English and Arabic labels, their tab variants, an integer show value and two support
 * numbers.
 */
package com.beldetro.pro.uikit

data class MzadPlanCategory(
        var en: String="",
        var ar: String="",
        var en_tab: String="",
        var ar_tab: String="",
        var show: Int=0,
        var support_number: String="",
        var support_number_adlimit_repost_booster: String="",

        )
