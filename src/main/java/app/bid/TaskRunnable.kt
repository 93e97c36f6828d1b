/*
 * Runs one of four jobs chosen by taskType, casting target to the type that job needs, so a
 * mismatched pair throws ClassCastException when run. The countdown job writes the formatted
 * bidding time into two views of BidDetailsActivity, converts the expiry time and reposts itself
 * every second on the activity's mainHandler. Types 1 and 2 update the progress of a JZVideoPlayer
 * or hide its controls. Every other type loops a RepeatingTimer on the calling thread.
 */
package app.bid

import android.os.SystemClock
import android.util.Log
import android.view.View
import cn.jzvd.JZVideoPlayerStandard
import com.dravemex.binding.activity.BidDetailsActivity
import cn.jzvd.JZVideoPlayer
import timer.RepeatingTimer
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

/**
 * Common Runnable implementation with type-dispatched behavior.
 */
class TaskRunnable(val target: Any, val taskType: Int) : Runnable {
    override fun run() {
        when (taskType) {
            TASK_COUNTDOWN -> {
                val activity = target as BidDetailsActivity
                val binding = activity.binding

                // Show the remaining bidding time
                binding.detailTextO.text = activity.formatBiddingTime(
                    activity.bidDetail?.biddingStartTime,
                    activity.bidDetail?.biddingExpiredTime,
                    true
                )

                binding.productBinding.countdownText.text =
                    activity.formatBiddingTime(
                        activity.bidDetail?.biddingStartTime,
                        activity.bidDetail?.biddingExpiredTime,
                        true
                    )

                activity.applicationContext
                val expiredTime = activity.bidDetail?.biddingExpiredTime
                val countDownDate: Date
                if (expiredTime == null) {
                    countDownDate = Date()
                } else {
                    // The expiry is read as Asia/Qatar wall time. Formatting and reparsing it in
                    // the default zone gives back the same instant, except for local times that
                    // are skipped or repeated. Malformed text throws ParseException.
                    val simpleDateFormat =
                        SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                    simpleDateFormat.timeZone = TimeZone.getTimeZone("Asia/Qatar")
                    val d = simpleDateFormat.parse(expiredTime)

                    simpleDateFormat.timeZone = TimeZone.getDefault()
                    val countdownDate = simpleDateFormat.format(d)
                    countDownDate = simpleDateFormat.parse(countdownDate)
                }

                val current = Calendar.getInstance()
                val future = countDownDate.time
                val presentTime = current.timeInMillis

                // Repost this Runnable after 1 second
                activity.mainHandler.postDelayed(this, (1000).toLong())
            }

            TASK_PROGRESS_UPDATE -> {
                // The library's own progress step (JZVideoPlayer.ProgressTimerTask): the same percentage, bars and texts.
                val player = target as JZVideoPlayer
                val position = player.currentPositionWhenPlaying
                val duration = player.duration
                Log.d("JiaoZiVideoPlayer", "setProgressAndText: position=" + position + " duration=" + duration)
                // Whole-number percentage: position 30000 of duration 120000 gives 25. A zero
                // duration divides by 1 instead.
                player.setProgressAndText((position * 100 / if (duration == 0L) 1 else duration).toInt(), position, duration)
            }

            TASK_HIDE_CONTROLLER -> {
                val player = target as JZVideoPlayerStandard
                player.bottomContainer.visibility = View.INVISIBLE
                player.topContainer.visibility = View.INVISIBLE
                player.startButton.visibility = View.INVISIBLE
                if (player.clarityPopWindow != null) {
                    player.clarityPopWindow!!.dismiss()
                }
                // Unless currentScreen is 3, the bottom progress bar replaces the hidden controls.
                if (player.currentScreen != 3) {
                    player.bottomProgressBar.visibility = View.VISIBLE
                }
            }

            else -> {
                val timer = target as RepeatingTimer

                val interval = timer.millisInFuture!!
                // Blocks the running thread for as long as isInterrupt stays true.
                while (timer.isInterrupt) {
                    timer.currentTime = SystemClock.uptimeMillis()
                    val deltaTime = timer.currentTime!! - timer.previousTime!!
                    // Fires when at least interval ms have passed: interval 1000, previous 5000
                    // and current 6010 give 1010, so repeatable runs with count, which this loop
                    // does not change.
                    if (deltaTime >= interval) {
                        try {
                            // A failing callback is logged so the loop keeps running.
                            timer.repeatable!!.invoke(timer.count)
                        } catch (t: Throwable) {
                            Log.d("RepeatingTimer", "repeatable failed", t)
                        }
                    }
                    timer.previousTime = timer.currentTime
                    try {
                        // An interrupted sleep is ignored; only isInterrupt ends the loop.
                        Thread.sleep(interval)
                    } catch (ignored: Throwable) {
                    }
                }
            }
        }
    }

    companion object {
        const val TASK_COUNTDOWN: Int = 0
        const val TASK_PROGRESS_UPDATE: Int = 1
        const val TASK_HIDE_CONTROLLER: Int = 2
    }
}
