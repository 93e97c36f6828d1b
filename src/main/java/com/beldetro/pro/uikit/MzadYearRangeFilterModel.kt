/*
 * Holds a mutable year range as min and max integers, both defaulting to 0.
 */
package com.beldetro.pro.uikit

data class MzadYearRangeFilterModel (
     var min:Int=0,
     var max:Int=0
)
