/*
 * Holds view-count figures by period; year and month default to -1, text fields to empty.
 */
package com.dravemex.models

class ProductViewsCount {
    val day: String = ""
    val name: String = ""
    val nameAr: String = ""
    val week: String = ""
    val year: Int = -1
    val month: Int = -1
    val total_views: String = ""
}
