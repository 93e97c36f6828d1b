/*
 * Turns a click on a filter button into the launch of the chooser screen for that filter, or a
 * warning screen when a parent filter has no value yet. Each listener is built for one fragment,
 * one index into its sortByFilterItems list, and one action code. The action code picks the
 * branch: 0 for the main row button, 1 for the second-level button, 2 for the third-level button,
 * and any other value for a plain default filter. Each branch first records the clicked button(s)
 * in the fragment's applyButton, filterNameButton or resetButton fields. It then copies the
 * FilterItem's ids, hints, error messages and current selection into Intent extras and starts the
 * screen through one of the fragment's launchers. Which launcher is used decides which of the
 * fragment's registered result callbacks gets the answer.
 */
package com.dravemex.dravemex.fragments

import android.content.Intent
import android.os.SystemClock
import android.view.View
import com.beldetro.pro.uikit.SharedPreferencesHelper
import com.google.gson.Gson
import com.dravemex.custom.CustomButton
import com.dravemex.filters.AdvTypeChooser
import com.dravemex.filters.CityChooserNew
import com.dravemex.filters.FurnishedChooser
import com.dravemex.filters.ModelChooser
import com.dravemex.filters.MotorChooser
import com.dravemex.filters.PropertySubCategoriesChooser
import com.dravemex.filters.RegionChooserNew
import com.dravemex.filters.SubSubSubCategoriesChooser
import com.dravemex.models.FilterItem
import com.dravemex.models.SortByFilterItem
import com.dravemex.dravemex.R
import com.dravemex.dravemex.activities.InfoWarningActivity
import com.dravemex.utils.AppUtility

/**
 * Holds no state of its own beyond its three constructor values. position must be a valid index
 * into fragment.sortByFilterItems, and that list must be non-null when the click arrives;
 * otherwise the !! accesses or the indexing throw.
 */
internal class FilterClickListener(
    private val fragment: AdFilterFragment,
    private val position: Int,
    private val action: Int
) : View.OnClickListener {

    /**
     * Every branch casts v to CustomButton without a check, so this listener must only be attached
     * to CustomButton views; a null or any other view makes the cast throw before anything is
     * launched. Only action 0 has a double-click guard.
     */
    override fun onClick(v: View?) {
        val pos = position
        val frag = fragment
        when (action) {

            0 -> { // motor/city/property/furnished/custom action
                // ignore repeated clicks within one second
                if (SystemClock.elapsedRealtime() - frag.lastClickTime < 1000L) return
                // The time is stored only after the guard passes, so rejected taps do not push the
                // window forward. For example, with lastClickTime 5000, a tap at 5600 returns (600
                // < 1000), and a tap at 6100 proceeds and stores 6100. elapsedRealtime is
                // monotonic, so wall-clock changes do not affect the guard.
                frag.lastClickTime = SystemClock.elapsedRealtime()

                val btn = v as CustomButton
                frag.applyButton = btn
                // The main button's tag is expected to hold the second-level CustomButton when the
                // item has a second-level id. That button's own tag in turn holds the third-level
                // one, which becomes resetButton. Either field is null when the level is absent or
                // the tag is null, and a tag of another type throws on the cast.
                frag.filterNameButton =
                    if (frag.sortByFilterItems!![pos].filterSecondLevelId.isNotEmpty() && btn.tag != null)
                        btn.tag as CustomButton else null
                frag.resetButton =
                    if (AdFilterFragment.hasThirdLevelId(frag.sortByFilterItems!![pos]) && frag.filterNameButton?.tag != null)
                        frag.filterNameButton?.tag as CustomButton else null

                // This branch dispatches on the first-level list type. Note that propertyType
                // opens MotorChooser here, while the default branch further down opens
                // PropertySubCategoriesChooser for the same type.
                val listType = frag.sortByFilterItems!![pos].filterListType
                when {
                    listType == frag.motorType || listType == frag.propertyType -> {
                        val intent = Intent(frag.mActivity, MotorChooser::class.java)
                        intent.putExtra("isAddAdvertise", frag.isAddMode)
                        intent.putExtra("category_id", frag.sourceId)
                        // The first- and second-level ids, names, hints and errors all travel
                        // together, so the chooser can handle the linked second level in the same
                        // screen.
                        val isOptional = frag.sortByFilterItems!![pos].optional
                        intent.putExtra("is_optional", isOptional)
                        intent.putExtra("filter_error", frag.sortByFilterItems!![pos].filterErrorMsg)
                        intent.putExtra("second_hint", frag.sortByFilterItems!![pos].filterSecondLevelHintEnglish)
                        intent.putExtra("third_hint", frag.sortByFilterItems!![pos].filterThirdLevelHintEnglish)
                        intent.putExtra("second_id", frag.sortByFilterItems!![pos].filterSecondLevelId)
                        intent.putExtra("second_name", frag.sortByFilterItems!![pos].filterSecondLevelName)
                        intent.putExtra("second_error", frag.sortByFilterItems!![pos].filterSecondLevelErrorMsg)
                        intent.putExtra("filter_id", frag.sortByFilterItems!![pos].filterId)
                        // This is the fragment's current selection for this filter, taken from
                        // getSelectedIdValue2 by filter id, so the chooser can start with it
                        // preselected.
                        intent.putExtra("filter_id_value", frag.getSelectedIdValue2(frag.sortByFilterItems!![pos].filterId))
                        intent.putExtra("applyCornerRadius", true)
                        intent.putExtra("filterSecondLevelListType", frag.sortByFilterItems!![pos].filterListType)
                        intent.putExtra("filter_name", frag.sortByFilterItems!![pos].filterHintEnglish)
                        // Third-level extras are added only when this flag is true, so the
                        // receiving screen sees them absent otherwise. third_hint is also put
                        // unconditionally above; the repeat inside the block writes the same
                        // value.
                        intent.putExtra("is_third_level_filter_available", AdFilterFragment.hasThirdLevelId(frag.sortByFilterItems!![pos]))
                        if (AdFilterFragment.hasThirdLevelId(frag.sortByFilterItems!![pos])) {
                            intent.putExtra("third_id", frag.sortByFilterItems!![pos].filterThirdLevelId)
                            intent.putExtra("third_name", frag.sortByFilterItems!![pos].filterThirdLevelName)
                            intent.putExtra("third_error", frag.sortByFilterItems!![pos].filterThirdLevelErrorMsg)
                            intent.putExtra("third_hint", frag.sortByFilterItems!![pos].filterThirdLevelHintEnglish)
                        }
                        // motorLauncher receives the result. The two anim resources are passed as
                        // the slide transition options built by AppUtility.makeAnimationOptions.
                        frag.motorLauncher.launch(intent, AppUtility.makeAnimationOptions(frag.requireActivity(), R.anim.right_to_left, R.anim.left_to_right))
                    }
                    // City uses its own launcher, cityLauncher, which is distinct from
                    // cityDefaultLauncher in the default branch. Results from the two paths
                    // therefore arrive in different callbacks.
                    listType == frag.cityType -> {
                        val intent = Intent(frag.mActivity, CityChooserNew::class.java)
                        intent.putExtra("isAddAdvertise", frag.isAddMode)
                        intent.putExtra("filter_error", frag.sortByFilterItems!![pos].filterErrorMsg)
                        intent.putExtra("is_optional", frag.sortByFilterItems!![pos].optional)
                        intent.putExtra("second_hint", frag.sortByFilterItems!![pos].filterSecondLevelHintEnglish)
                        intent.putExtra("second_id", frag.sortByFilterItems!![pos].filterSecondLevelId)
                        // For cities, second_name and filter_name both come from the clicked
                        // button's hint text rather than from the FilterItem's names.
                        intent.putExtra("second_name", frag.applyButton?.hintText)
                        intent.putExtra("second_error", frag.sortByFilterItems!![pos].filterSecondLevelErrorMsg)
                        intent.putExtra("filter_id", frag.sortByFilterItems!![pos].filterId)
                        intent.putExtra("filter_name", frag.applyButton?.hintText)
                        intent.putExtra("filter_id_value", frag.getSelectedIdValue2(frag.sortByFilterItems!![pos].filterId))
                        intent.putExtra("applyCornerRadius", true)
                        intent.putExtra("is_third_level_filter_available", AdFilterFragment.hasThirdLevelId(frag.sortByFilterItems!![pos]))
                        if (AdFilterFragment.hasThirdLevelId(frag.sortByFilterItems!![pos])) {
                            intent.putExtra("third_id", frag.sortByFilterItems!![pos].filterThirdLevelId)
                            intent.putExtra("third_name", frag.sortByFilterItems!![pos].filterThirdLevelName)
                            intent.putExtra("third_error", frag.sortByFilterItems!![pos].filterThirdLevelErrorMsg)
                            intent.putExtra("third_hint", frag.sortByFilterItems!![pos].filterThirdLevelHintEnglish)
                        }
                        frag.cityLauncher.launch(intent, AppUtility.makeAnimationOptions(frag.requireActivity(), R.anim.right_to_left, R.anim.left_to_right))
                    }
                    // The furnished type and every unmatched type both fall through to
                    // launchCustomChooser. This means any first-level type other than motor,
                    // property or city is handled by the fragment's generic chooser.
                    listType == frag.furnishedType -> {
                        frag.launchCustomChooser(pos)
                    }
                    else -> frag.launchCustomChooser(pos)
                }
            }

            // Second-level click. resetButton is taken from this button's tag only when a third
            // level exists, and that cast is unguarded. filterNameButton is left as it was.
            1 -> { // second level action button (click)
                val btn = v as CustomButton
                frag.applyButton = btn
                frag.resetButton =
                    if (AdFilterFragment.hasThirdLevelId(frag.sortByFilterItems!![pos])) btn.tag as CustomButton else null

                // Dispatch here uses the second-level list type, not the first-level one used by
                // action 0.
                val listType = frag.sortByFilterItems!![pos].filterSecondLevelListType
                when (listType) {
                    frag.regionType -> {
                        // A region can only be picked once the parent (first-level) filter has a
                        // value. That value is passed to the region screen as
                        // index_of_choosed_city_in_array.
                        val idIndex = frag.getSelectedIdValue2(frag.sortByFilterItems!![pos].filterId)
                        if (idIndex.isNotEmpty()) {
                            val intent = Intent(frag.mActivity, RegionChooserNew::class.java)
                            intent.putExtra("index_of_choosed_city_in_array", idIndex)
                            intent.putExtra("isAddAdvertise", frag.isAddMode)
                            // The error, id and current value sent here are the second-level ones,
                            // because the second-level filter is the one being chosen.
                            intent.putExtra("filter_error", frag.sortByFilterItems!![pos].filterSecondLevelErrorMsg)
                            intent.putExtra("filter_id", frag.sortByFilterItems!![pos].filterSecondLevelId)
                            intent.putExtra("filter_name", btn.hintText)
                            intent.putExtra("filter_id_value", frag.getSelectedIdValue2(frag.sortByFilterItems!![pos].filterSecondLevelId))
                            intent.putExtra("applyCornerRadius", true)
                            frag.regionLauncher.launch(intent, AppUtility.makeAnimationOptions(frag.requireActivity(), R.anim.right_to_left, R.anim.left_to_right))
                        } else {
                            // When the parent has no value, a warning screen opens instead. Its
                            // title is the translated warning string, and its message is the
                            // first-level error, prompting the user to fill the parent first.
                            val infoIntent = Intent(frag.mActivity, InfoWarningActivity::class.java)
                            infoIntent.putExtra("title_dialog", AppUtility.translate(frag.requireActivity(), frag.getString(R.string.warning)))
                            infoIntent.putExtra("msg_dialog", frag.sortByFilterItems!![pos].filterErrorMsg)
                            frag.startActivity(infoIntent)
                        }
                    }
                    // Model and sub-model share ModelChooser. The same first-level-selected guard
                    // applies, and filterSecondLevelListType is forwarded so the chooser can tell
                    // the two apart.
                    frag.modelType, frag.subModelType -> {
                        val idIndex = frag.getSelectedIdValue2(frag.sortByFilterItems!![pos].filterId)
                        if (idIndex.isNotEmpty()) {
                            val intent = Intent(frag.mActivity, ModelChooser::class.java)
                            intent.putExtra("index_of_choosed_subcategory_in_array", idIndex)
                            intent.putExtra("is_optional", frag.sortByFilterItems!![pos].optional)
                            intent.putExtra("isAddAdvertise", frag.isAddMode)
                            intent.putExtra("category_id", frag.sourceId)
                            intent.putExtra("filter_error", frag.sortByFilterItems!![pos].filterSecondLevelErrorMsg)
                            intent.putExtra("filter_id", frag.sortByFilterItems!![pos].filterSecondLevelId)
                            intent.putExtra("filter_name", btn.hintText)
                            intent.putExtra("filter_id_value", frag.getSelectedIdValue2(frag.sortByFilterItems!![pos].filterSecondLevelId))
                            intent.putExtra("applyCornerRadius", true)
                            intent.putExtra("filterSecondLevelListType", frag.sortByFilterItems!![pos].filterSecondLevelListType)
                            intent.putExtra("is_third_level_filter_available", AdFilterFragment.hasThirdLevelId(frag.sortByFilterItems!![pos]))
                            if (AdFilterFragment.hasThirdLevelId(frag.sortByFilterItems!![pos])) {
                                intent.putExtra("third_id", frag.sortByFilterItems!![pos].filterThirdLevelId)
                                intent.putExtra("third_name", frag.sortByFilterItems!![pos].filterThirdLevelName)
                                intent.putExtra("third_error", frag.sortByFilterItems!![pos].filterThirdLevelErrorMsg)
                                intent.putExtra("third_hint", frag.sortByFilterItems!![pos].filterThirdLevelHintEnglish)
                            }
                            frag.modelLauncher.launch(intent, AppUtility.makeAnimationOptions(frag.requireActivity(), R.anim.right_to_left, R.anim.left_to_right))
                        } else {
                            val infoIntent = Intent(frag.mActivity, InfoWarningActivity::class.java)
                            infoIntent.putExtra("title_dialog", AppUtility.translate(frag.requireActivity(), frag.getString(R.string.warning)))
                            infoIntent.putExtra("msg_dialog", frag.sortByFilterItems!![pos].filterErrorMsg)
                            frag.startActivity(infoIntent)
                        }
                    }
                    // Furnished and all other second-level types go to launchSecondLevelChooser
                    // with the clicked button.
                    frag.furnishedType -> {
                        frag.launchSecondLevelChooser(pos, btn)
                    }
                    else -> frag.launchSecondLevelChooser(pos, btn)
                }
            }

            // Third-level click. Only applyButton is updated; filterNameButton and resetButton
            // keep whatever earlier clicks set.
            2 -> { // third level action button (click)
                val btn = v as CustomButton
                frag.applyButton = btn

                val listType = frag.sortByFilterItems!![pos].filterThirdLevelListTypes
                when {
                    listType == frag.thirdLevelType || listType == frag.thirdLevelAltType -> {
                        val selected1 = frag.getSelectedIdValue2(frag.sortByFilterItems!![pos].filterId)
                        val selected2 = frag.getSelectedIdValue2(frag.sortByFilterItems!![pos].filterSecondLevelId)
                        // Both parents must have values. For example, with a first-level value
                        // chosen but the second empty, the warning screen opens instead of the
                        // chooser.
                        if (selected1.isNotEmpty() && selected2.isNotEmpty()) {
                            val intent = Intent(frag.mActivity, SubSubSubCategoriesChooser::class.java)
                            // Both parent selections are sent, so the chooser can narrow its list
                            // to the chosen first- and second-level entries.
                            intent.putExtra("selected_index_filter_level1", selected1)
                            intent.putExtra("selected_index_filter_level2", selected2)
                            intent.putExtra("isAddAdvertise", frag.isAddMode)
                            intent.putExtra("category_id", frag.sourceId)
                            intent.putExtra("filter_error", frag.sortByFilterItems!![pos].filterThirdLevelErrorMsg)
                            intent.putExtra("filter_id", frag.sortByFilterItems!![pos].filterThirdLevelId)
                            intent.putExtra("filter_name", btn.hintText)
                            intent.putExtra("filter_id_value", frag.getSelectedIdValue2(frag.sortByFilterItems!![pos].filterThirdLevelId))
                            intent.putExtra("applyCornerRadius", true)
                            intent.putExtra("filterThirdLevelListType", frag.sortByFilterItems!![pos].filterThirdLevelListTypes)
                            frag.subSubLauncher.launch(intent, AppUtility.makeAnimationOptions(frag.requireActivity(), R.anim.right_to_left, R.anim.left_to_right))
                        } else {
                            val infoIntent = Intent(frag.mActivity, InfoWarningActivity::class.java)
                            infoIntent.putExtra("title_dialog", AppUtility.translate(frag.requireActivity(), frag.getString(R.string.warning)))
                            // The second-level error is shown even when it is the first level that
                            // is empty, since one message covers both missing cases.
                            infoIntent.putExtra("msg_dialog", frag.sortByFilterItems!![pos].filterSecondLevelErrorMsg)
                            frag.startActivity(infoIntent)
                        }
                    }
                    // Furnished and unmatched third-level types go to launchThirdLevelChooser.
                    listType == frag.furnishedType -> {
                        frag.launchThirdLevelChooser(pos, btn)
                    }
                    else -> frag.launchThirdLevelChooser(pos, btn)
                }
            }

            else -> { // default filter onclick
                // Default click: there is no double-click guard, and filterNameButton and
                // resetButton are not touched.
                frag.applyButton = v as CustomButton

                val listType = frag.sortByFilterItems!![pos].filterListType
                // This when has no else, so a list type other than these five makes the click do
                // nothing. The type checked is the first-level one.
                when {
                    listType == frag.advType -> {
                        val intent = Intent(frag.mActivity, AdvTypeChooser::class.java)
                        intent.putExtra("category_id", frag.sourceId)
                        intent.putExtra("filter_error", frag.sortByFilterItems!![pos].filterErrorMsg)
                        intent.putExtra("filter_id", frag.sortByFilterItems!![pos].filterId)
                        intent.putExtra("filter_name", frag.applyButton?.hintText)
                        intent.putExtra("filter_id_value", frag.getSelectedIdValue2(frag.sortByFilterItems!![pos].filterId))
                        // The multiple flag is forwarded so the chooser can allow more than one
                        // value for this filter.
                        intent.putExtra("filter_multiple", frag.sortByFilterItems!![pos].multiple)
                        intent.putExtra("filter_hint", frag.sortByFilterItems!![pos].filterHintEnglish)
                        intent.putExtra("applyCornerRadius", true)
                        frag.advTypeLauncher.launch(intent, AppUtility.makeAnimationOptions(frag.requireActivity(), R.anim.right_to_left, R.anim.left_to_right))
                    }
                    listType == frag.propertyType -> {
                        val intent = Intent(frag.mActivity, PropertySubCategoriesChooser::class.java)
                        intent.putExtra("isAddAdvertise", frag.isAddMode)
                        intent.putExtra("category_id", frag.sourceId)
                        intent.putExtra("filter_error", frag.sortByFilterItems!![pos].filterErrorMsg)
                        intent.putExtra("filter_id", frag.sortByFilterItems!![pos].filterId)
                        // The !! is satisfied because applyButton was assigned from the clicked
                        // button at the top of this branch.
                        intent.putExtra("filter_name", frag.applyButton!!.hintText)
                        intent.putExtra("filter_id_value", frag.getSelectedIdValue2(frag.sortByFilterItems!![pos].filterId))
                        intent.putExtra("filter_multiple", frag.sortByFilterItems!![pos].multiple)
                        intent.putExtra("filter_hint", frag.sortByFilterItems!![pos].filterHintEnglish)
                        intent.putExtra("applyCornerRadius", true)
                        frag.propertyLauncher.launch(intent, AppUtility.makeAnimationOptions(frag.requireActivity(), R.anim.right_to_left, R.anim.left_to_right))
                    }
                    listType == frag.furnishedType -> {
                        // The initial empty list is replaced at once. What is sent is the item's
                        // own filterItems.
                        var furnishedItems: List<FilterItem>? = ArrayList()
                        furnishedItems = frag.sortByFilterItems!![pos].filterItems
                        val json = Gson().toJson(furnishedItems)
                        // The furnished options reach the chooser through shared preferences under
                        // "custom_values", not through an Intent extra. The write comes before the
                        // launch, and a null filterItems is stored as the JSON text null.
                        SharedPreferencesHelper.getInstance().setString("custom_values", json)
                        val intent = Intent(frag.mActivity, FurnishedChooser::class.java)
                        intent.putExtra("isAddAdvertise", frag.isAddMode)
                        intent.putExtra("filter_error", frag.sortByFilterItems!![pos].filterErrorMsg)
                        intent.putExtra("filter_id", frag.sortByFilterItems!![pos].filterId)
                        intent.putExtra("filter_name", frag.applyButton?.hintText)
                        intent.putExtra("filter_id_value", frag.getSelectedIdValue2(frag.sortByFilterItems!![pos].filterId))
                        intent.putExtra("filter_multiple", frag.sortByFilterItems!![pos].multiple)
                        intent.putExtra("filter_hint", frag.sortByFilterItems!![pos].filterHintEnglish)
                        intent.putExtra("applyCornerRadius", true)
                        frag.furnishedChooserLauncher.launch(intent, AppUtility.makeAnimationOptions(frag.requireActivity(), R.anim.right_to_left, R.anim.left_to_right))
                    }
                    listType == frag.cityType -> {
                        val intent = Intent(frag.mActivity, CityChooserNew::class.java)
                        intent.putExtra("isAddAdvertise", frag.isAddMode)
                        intent.putExtra("filter_error", frag.sortByFilterItems!![pos].filterErrorMsg)
                        intent.putExtra("filter_id", frag.sortByFilterItems!![pos].filterId)
                        intent.putExtra("filter_name", frag.applyButton?.hintText)
                        intent.putExtra("filter_id_value", frag.getSelectedIdValue2(frag.sortByFilterItems!![pos].filterId))
                        intent.putExtra("filter_multiple", frag.sortByFilterItems!![pos].multiple)
                        intent.putExtra("filter_hint", frag.sortByFilterItems!![pos].filterHintEnglish)
                        intent.putExtra("applyCornerRadius", true)
                        frag.cityDefaultLauncher.launch(intent, AppUtility.makeAnimationOptions(frag.requireActivity(), R.anim.right_to_left, R.anim.left_to_right))
                    }
                    // Default-path region opens with a fixed index of 0 and no parent-selection
                    // check. This differs from the second-level region path above, which requires
                    // and forwards the first-level value.
                    listType == frag.regionType -> {
                        val intent = Intent(frag.mActivity, RegionChooserNew::class.java)
                        intent.putExtra("index_of_choosed_city_in_array", 0)
                        intent.putExtra("is_optional", frag.sortByFilterItems!![pos].optional)
                        intent.putExtra("isAddAdvertise", frag.isAddMode)
                        intent.putExtra("filter_error", frag.sortByFilterItems!![pos].filterErrorMsg)
                        intent.putExtra("filter_id", frag.sortByFilterItems!![pos].filterId)
                        // Here filter_name comes from the item's filterName, while the other
                        // default branches use the button's hint text.
                        intent.putExtra("filter_name", frag.sortByFilterItems!![pos].filterName)
                        intent.putExtra("filter_id_value", frag.getSelectedIdValue2(frag.sortByFilterItems!![pos].filterId))
                        intent.putExtra("filter_multiple", frag.sortByFilterItems!![pos].multiple)
                        intent.putExtra("filter_hint", frag.sortByFilterItems!![pos].filterHintEnglish)
                        intent.putExtra("applyCornerRadius", true)
                        // This shares regionLauncher with the second-level region path, so both
                        // return through the same result callback.
                        frag.regionLauncher.launch(intent, AppUtility.makeAnimationOptions(frag.requireActivity(), R.anim.right_to_left, R.anim.left_to_right))
                    }
                }
            }
        }
    }
}
