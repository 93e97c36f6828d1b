package app.filter

import android.os.Bundle

// The chooser sheets hand their pick back as a Bundle (an Intent under "key_intent", or the
// filter fields themselves) through onResult. Each sheet names the callback type its own way;
// they are one role, and a listener that serves several sheets implements several of the names
// with a single onResult.

/** AdvertiseTypeChooserDialog's callback. */
interface AdvertiseTypeChooserCallback {
    fun onResult(result: Bundle)
}

/** CityChooserDialog's callback. */
interface CityChooserCallback {
    fun onResult(result: Bundle)
}

/** FurnishedChooserFragment's callback. */
interface FilterDialogCallback {
    fun onResult(result: Bundle)
}

/** ModelChooserSheet's callback. */
interface ModelChooserCallback {
    fun onResult(result: Bundle)
}

/** MotorChooserDialog's callback. */
interface MotorChooserCallback {
    fun onResult(result: Bundle)
}

/** PropertySubCategoriesSheet's callback. */
interface PropertySubCategoriesCallback {
    fun onResult(result: Bundle)
}

/** PropertySubCategoryDialog's callback. */
interface FilterResultListener {
    fun onResult(result: Bundle)
}

/** RegionChooserDialog's callback. */
interface ResultCallback {
    fun onResult(result: Bundle)
}

/** SubSubSubCategoriesSheet's callback. */
interface ItemPickerCallback {
    fun onResult(result: Bundle)
}

/** PropertyBidCategoryChooser's callback. */
interface PropertyBidCategoryChooserCallback {
    fun onResult(result: Bundle)
}
