/*
 * Copies a list of choices from a selection callback into the host activity's own list, then
 * updates that activity's controls. The mode decides which activity type and which list element
 * type are expected. p2 is never read, and Unit is returned for every mode.
 */
package com.dravemex.dravemex.activities

import android.view.View
import com.dravemex.custom.CustomCardButton
import com.dravemex.custom.CustomCardEditText
import com.dravemex.models.ReasonModel
import java.util.ArrayList

/**
 * The mode must match the activity's runtime type: 1 for ReportActivityNew, 0 for
 * AdsLimitPkgListActivity, and any other value for RepostPackageListActivity. If they don't match,
 * the cast fails.
 */
class ActivityCallbackFunction(private val activity: BaseActivity, private val mode: Int) : Function2<Any?, Any?, Any> {
    override fun invoke(p1: Any?, p2: Any?): Any {
        when(mode) {
            1-> {
                activity as ReportActivityNew
                val selectedChoices = p1 as ArrayList<ReasonModel>;

                // Calling clear before addAll replaces the activity's reasons rather than
                // appending to them.
                activity.reasons.clear();
                activity.reasons.addAll(selectedChoices);
                // Only the first choice is checked, so the list must hold at least one item. If
                // isCustom is 1, the cleared free-text header is shown and the icon button is
                // disabled at half opacity. Any other value hides the header and restores the
                // button.
                if(selectedChoices[0].isCustom==1){
                    (activity.binding.headerView as CustomCardEditText).setText("")
                    (activity.binding.headerView as CustomCardEditText).visibility= View.VISIBLE
                    (activity.binding.iconView as CustomCardButton).isEnabled=false
                    (activity.binding.iconView as CustomCardButton).alpha=.5f
                }else{
                    (activity.binding.headerView as CustomCardEditText).setText("")
                    (activity.binding.headerView as CustomCardEditText).visibility= View.GONE
                    (activity.binding.iconView as CustomCardButton).isEnabled=true
                    (activity.binding.iconView as CustomCardButton).alpha=1f
                }
            }
            0-> {
                activity as AdsLimitPkgListActivity
                val selectedChoices = p1 as ArrayList<com.dravemex.models.CategoryPackageModal>;
                // The selection is replaced, not merged, and the button is enabled whenever this
                // callback runs, with no check on how many packages arrived.
                activity.selectedPackages.clear();
                activity.selectedPackages.addAll(selectedChoices);
                activity.binding.button.setBackgroundEnable(true);
                activity.binding.button.isEnabled =true;
            }
            else-> {
                activity as RepostPackageListActivity
                val selectedChoices = p1 as ArrayList<com.dravemex.models.RepostPackageModal>;
                activity.packageItems.clear();
                activity.packageItems.addAll(selectedChoices);
                activity.binding.button.setBackgroundEnable(true);
                activity.binding.button.isEnabled =true;
            }
        }
        return Unit
    }

}
