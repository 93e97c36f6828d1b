/*
 * Runs on the payment screen's UI thread after a failed request: it hides the container and prints
 * the error, and for action 0 it also builds the payment list from the methods the activity
 * already holds.
 */
package app.bid

import android.view.View
import android.widget.LinearLayout
import com.dravemex.binding.activity.PaymentActivity

internal class PaymentErrorRunnable(
    private val activity: PaymentActivity,
    private val error: Throwable?,
    private val action: Int
) :
    Runnable {
    
    
    override fun run() {
        when (action) {
            0 -> {
                (activity.binding.container as LinearLayout).visibility = View.GONE
                println("jsonresponseOrder:$error")
                activity.setupPaymentList()
            }
            else -> {
                (activity.binding.container as LinearLayout).visibility = View.GONE
                println("jsonresponseOrder:$error")
            }
        }
    }
}
