/*
 * Callback contract for handing a possibly null product Data list back to a caller.
 */
package com.eltavik.ecomm.other

import com.eltavik.ecomm.model.Data

interface ReturnResults {
    fun returnProductData(datas: ArrayList<Data>?)
}
