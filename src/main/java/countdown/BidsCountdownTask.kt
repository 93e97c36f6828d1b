package countdown

import com.dravemex.binding.adapter.BidsAdapter
import java.util.TimerTask

/**
 * A timer tick, run on the Timer's own thread, that hands the lot rows' countdown refresh to the
 * adapter's handler.
 */
class BidsCountdownTask(private val adapter: BidsAdapter) : TimerTask() {
    override fun run() {
        adapter.handler.post(adapter.refreshTask)
    }
}
