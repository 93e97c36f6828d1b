package listeners

import android.widget.SeekBar
import com.dravemex.dravemex.activities.PromotedPackagePurchaseActivity

/**
 * Kind 1: the quantity seek bar of the promoted-package purchase screen. Moving it sets how many
 * of the chosen plan are bought, its label and the total price.
 */
class SeekBarListener(val activity: PromotedPackagePurchaseActivity, val kind: Int) : SeekBar.OnSeekBarChangeListener {

    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        activity.quantity = maxOf(progress, activity.minQuantity)
        activity.binding.txtEmail.text = activity.getQuantityLabel(activity.quantity)
        activity.updateTotalPrice()
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {
    }

    override fun onStopTrackingTouch(seekBar: SeekBar) {
    }
}
