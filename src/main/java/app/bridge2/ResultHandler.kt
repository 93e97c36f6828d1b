/*
 * Turns a stored target and a kind tag into a one-argument callback. invoke casts the target and
 * the incoming result to the types that kind expects, then either forwards to a static handler or
 * does the work inline. A kind whose runtime types do not match fails with a ClassCastException at
 * the cast.
 */
package app.bridge2

import com.inmobi.media.Df
import com.inmobi.media.I2_2
import com.inmobi.media.Ne
import com.inmobi.media.W_2
import com.inmobi.media.a6
import com.inmobi.media.ci
import com.inmobi.media.ff
import com.inmobi.media.fk
import com.inmobi.media.hb
import com.inmobi.media.ib
import com.inmobi.media.ja
import com.inmobi.media.r5_2
import com.inmobi.media.r7_2
import com.inmobi.media.va
import com.inmobi.media.xc
import com.dravemex.binding.activity.BidDetailsActivity
import com.dravemex.binding.activity.WalletActivity
import com.dravemex.custom.CustomEditText
import com.dravemex.utils.BidSocketListener
import format.PriceFormatter
import kotlin.Unit
import kotlin.jvm.internal.Ref

class ResultHandler(private val target: Any?, private val kind: Int) : Function1<Any?, Any?> {
    override fun invoke(result: Any?): Any? {
        // Kinds 0 to 9 and 12 are listed (10 and 11 were OkHttp's and the Kotlin library's own, not kept); every other value is treated as the wallet amount callback.
        return when (kind) {
            0 -> ci.a(target as ci, result as Boolean)
            1 -> ff.a(target as ff, result as Throwable)
            2 -> fk.a(target as fk, result as I2_2)
            3 -> hb.a(target as ib, result as W_2)
            4 -> ja.a(target as ja, result as a6)
            5 -> r5_2.a(target as r5_2, result as Throwable)
            6 -> r7_2.a(target as Df, result as ci)
            7 -> va.a(target as va, result as Ne)
            // In this branch the target is an IntArray rather than a handler object.
            8 -> xc.a(target as IntArray, result as I2_2)
            9 -> {
                // Example: results null then null return false and then true, because the first
                // one flips cont.element; a non-null result returns true and leaves the flag
                // unchanged.
                val cont = target as Ref.BooleanRef
                // only the first null result is rejected
                if (!cont.element && result == null) { cont.element = true; false } else true
            }
            12 -> {
                val activity = target as BidDetailsActivity
                // The Boolean is only cast, never read, so a non-Boolean result fails here before
                // the listener is added.
                result as Boolean
                // socketManager must be set before this callback runs, or !! throws.
                activity.socketManager!!.socket.on("add.bid", BidSocketListener(activity))
                Unit
            }
            else -> {
                val activity = target as WalletActivity
                val addAmount = result as Double
                // With isFromMore set, the new amount is added to the one already entered: 50.0
                // plus 25.0 shows 75.0 formatted, otherwise only 25.0 is shown.
                if (activity.isFromMore) {
                    val finalAmount = activity.enteredAmount + addAmount
                    (activity.binding.buttonView as CustomEditText).setText(PriceFormatter.format(finalAmount))
                    val amountView = activity.binding.buttonView as CustomEditText
                    // Moving the selection to the text length puts the cursor after the new amount
                    // before focus is requested.
                    amountView.setSelection(amountView.length())
                    (activity.binding.buttonView as CustomEditText).requestFocus()
                } else {
                    (activity.binding.buttonView as CustomEditText).setText(PriceFormatter.format(addAmount))
                    val amountView = activity.binding.buttonView as CustomEditText
                    amountView.setSelection(amountView.length())
                    (activity.binding.buttonView as CustomEditText).requestFocus()
                }
                Unit
            }
        }
    }
}
