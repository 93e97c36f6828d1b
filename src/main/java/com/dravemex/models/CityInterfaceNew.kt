/*
 * Reports one chosen value under its field tag, or a list of ids.
 */
package com.dravemex.models

import java.util.ArrayList

interface CityInterfaceNew {
    fun selectSingleValue(fieldTag: String, item: String)
    fun multiSelectValues(valueIds: ArrayList<*>)
}
