/*
 * Handles clicks on the product-question screen, either finishing the activity or submitting the
 * text typed in imageView, as chosen by the mode given at construction. A user who is not
 * registered is sent to RegistrationActivity through the activity's resultLauncher instead of
 * submitting. A registered user's question goes to BiddingApi.askQuestion with a ResponseHandler
 * tagged 14, guarded by isBtnClickedEnable.
 */
package app.bid

import android.content.Intent
import android.view.View
import com.beldetro.pro.uikit.UserHelper
import com.dravemex.binding.activity.BidProductQuestionActivity
import com.dravemex.binding.network.BiddingApi
import com.dravemex.dravemex.activities.RegistrationActivity
import com.dravemex.dravemex.activities.ResponseHandler
import com.dravemex.utils.AppUtility

class  ProductQuestionClickListener : View.OnClickListener {

    val mode: Int

    val activity: BidProductQuestionActivity
    constructor(activity: BidProductQuestionActivity, mode: Int) {
        this.activity = activity
        this.mode = mode
    }
    override fun onClick(v: View?) {
        // Mode 0 closes the screen, any other mode sends the typed question
        when (mode) {
            0 -> activity.finish()

            else -> {
                val binding = activity.binding
                // Empty text does nothing, whether or not the user is registered.
                if ("${binding!!.imageView.text}".length > 0) {
                    if (!UserHelper.isRegistered()) {
                        try {
                            val intent = Intent(activity, RegistrationActivity::class.java)
                            activity.resultLauncher.launch(intent,
                                AppUtility.getTransitionOptions(activity, 2130772072, 2130772064))
                        } catch (e: ClassNotFoundException) {
                            e.printStackTrace()
                        }
                    } else if (activity.isBtnClickedEnable) {
                        // Cleared before the request so repeated taps while it runs send nothing;
                        // this listener never sets it back.
                        activity.isBtnClickedEnable = false
                        binding.container.visibility = View.VISIBLE
                        BiddingApi.askQuestion(activity, "${activity.productId}", "${binding.imageView.text}",
                            ResponseHandler(activity, 14))
                    }
                }
            }
        }
    }
}
