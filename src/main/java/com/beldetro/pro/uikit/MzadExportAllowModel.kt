/*
 * Holds one text in English and Arabic, each empty by default.
 */
package com.beldetro.pro.uikit

data class MzadExportAllowModel(
        var en: String="",
        var ar: String="",
)
