/*
 * Serializable region pair whose id and name both start as empty strings. The getters return the
 * stored field unchanged.
 */
package com.dravemex.models

import java.io.Serializable

class RegionsData:Serializable {
    var regionId:String = ""
        get() {
            return field
        }
    var regionName:String = ""
        get() {
            return field
        }
}
