/*
 * Turns chart axis values into label strings. Types 0, 1 and 2 read the product list of an
 * AdsStatisticActivity and treat the value as a 1-based position in it, picking the Arabic or the
 * plain name. Any other type formats the number with a DecimalFormat built by setDecimalPlaces.
 */
package com.dravemex.dravemex.activities

import format.FloatFormatter
import java.text.DecimalFormat

class ChartValueFormatter : FloatFormatter {

    /**
     * Holds either the AdsStatisticActivity for types 0 to 2 or the DecimalFormat for other types,
     * and format casts it according to type.
     */
    var target: Any? = null
    val type: Int
    /**
     * Builds the fraction pattern one zero per place, adding the point before the first zero. For
     * example, 2 gives "###,###,###,##0.00", so 1234.5f becomes "1,234.50", while 0 gives no
     * fraction part at all.
     */
    fun setDecimalPlaces(decimalPlaces: Int) {
        val stringBuffer = StringBuffer()
        for (i in 0..<decimalPlaces) {
            if (i == 0) {
                stringBuffer.append(".")
            }
            stringBuffer.append("0")
        }
        this.target = DecimalFormat("###,###,###,##0$stringBuffer")
    }

    constructor(activity: AdsStatisticActivity, type: Int) : super() {
        this.type = type
        this.target = activity
    }
    constructor(decimalPlaces: Int) : super() {
        // Type 3 falls to the else branch of format, which expects target to be the DecimalFormat
        // set just below.
        this.type = 3
        setDecimalPlaces(decimalPlaces)
    }


    override fun format(f: Float): String {
        var x = ""
        when (type) {
            0 -> {
                val viewsCounts = (target as AdsStatisticActivity).productViews
                val size=viewsCounts.size
                // f is truncated by toInt, so 2.7f selects index 1. Values of 0 or past the list
                // size, and an empty list, give an empty label.
                x=if (size>0 && f.toInt()<=viewsCounts.size && f.toInt()!=0 ){
                    if ((target as AdsStatisticActivity).isArabic)
                        viewsCounts[f.toInt() - 1].nameAr
                    else
                        viewsCounts[f.toInt() - 1].name
                } else ""

                ActivityUtils.concatText("MONTH -->", x,"value")

            }
            1 -> {
                val viewsCounts = (target as AdsStatisticActivity).productViews
                val size=viewsCounts.size
                x=if (size>0 && f.toInt()<=viewsCounts.size && f.toInt()!=0 ){
                    if ((target as AdsStatisticActivity).isArabic)
                        viewsCounts[f.toInt() - 1].nameAr
                    else
                        viewsCounts[f.toInt() - 1].name
                } else ""

                ActivityUtils.concatText("DAYS -->", x, "value")
            }
            2 -> {
                val viewsCounts = (target as AdsStatisticActivity).productViews
                val size=viewsCounts.size
                x=if (size>0 && f.toInt()<=viewsCounts.size && f.toInt()!=0 ){
                    if ((target as AdsStatisticActivity).isArabic)
                        viewsCounts[f.toInt() - 1].nameAr
                    else
                        viewsCounts[f.toInt() - 1].name
                } else ""

                ActivityUtils.concatText("WEEK -->", x, "value")
            }
            else -> {
                x = (target as DecimalFormat).format(f)
            }
        }
        return x
    }
}
