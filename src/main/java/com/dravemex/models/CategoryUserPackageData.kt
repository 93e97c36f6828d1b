/*
 * Groups a user's paid packages and free plans, both lists starting empty rather than null.
 */
package com.dravemex.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.util.ArrayList

class CategoryUserPackageData {
    @SerializedName("packages")
    @Expose
    var packages: ArrayList<CategoryUserPackagePackages> = ArrayList()

    @SerializedName("free")
    @Expose
    var free: ArrayList<CategoryUserPackageFreePlan> = ArrayList()
}
