/*
 * Turns server time strings into lot state and countdown text. Every time string is read as
 * yyyy-MM-dd HH:mm:ss in the Asia/Qatar zone and compared with the device clock in milliseconds.
 * The two check methods report whether that moment has passed. twoDatesBetweenTimeNext builds a
 * countdown to an end time, or returns an upcoming message while the start is ahead, and
 * twoDatesBetweenTimePrevious builds elapsed-time text; both read unit labels through the Context.
 * formatDoubleValue formats prices independently of the device locale.
 */
package com.dravemex.binding.support

import android.content.Context
import com.dravemex.dravemex.R
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

class BidSupportedClass {

    /**
     * Ordinals run from 0 to 4, one below each name's numeric suffix, so BID_OPEN_2.ordinal is 1.
     */
    enum class BidServerStatus { BID_DRAFTED_1, BID_OPEN_2, BID_CLOSED_FOR_WINNER_3, BID_CLOSED_NO_WINNER_4, BID_CANCELED_5 }

    companion object {
        /**
         * This is the same text that the adapter's card_type check compares against,
         * case-insensitively.
         */
        const val ATTR_VISA_CARD = "VISA"

        // True once the given Qatar time lies in the past
        fun checkIfLotEnded(mContext: Context?, oldTime: String?): Boolean {
            // A malformed time is not caught here, so ParseException reaches the caller; mContext
            // is not read, and the same holds for checkIfLotStarted.
            val date1: Date = getDateInQatarTimeFormat(oldTime)
            val cal = Calendar.getInstance()
            val diff = date1.time - cal.timeInMillis
            // The comparison is strict, so a moment equal to the current millisecond does not yet
            // count as passed.
            return if (diff < 0) {
                true
            } else
                false
        }

        // True once the given Qatar start time lies in the past
        fun checkIfLotStarted(mContext: Context?, startTime: String?): Boolean {
            val date1: Date = getDateInQatarTimeFormat(startTime)
            val cal = Calendar.getInstance()
            val diff = date1.time - cal.timeInMillis
            return if (diff < 0) {
                true
            } else
                false
        }


        fun twoDatesBetweenTimeNext(mContext: Context?, startTime: String?, oldTime: String?): String? {
            var diffSeconds: Long = 0
            var diffMinutes: Long = 0
            var diffHours: Long = 0
            var diffDays: Long = 0
            try {
                val date2 = if (startTime.isNullOrEmpty())
                    Date()
                else
                    getDateInQatarTimeFormat(startTime)
                val date1: Date = getDateInQatarTimeFormat(oldTime)
                val cal = Calendar.getInstance()
                // When startTime is non-empty and still in the future, the upcoming message is
                // returned before any countdown is computed; an empty startTime skips this check.
                if (!startTime.isNullOrEmpty() && date2.time - cal.timeInMillis > 0) {
                    return mContext?.getString(R.string.mzad_upcoming_bids)
                }
                val diff = date1.time - cal.timeInMillis

                //milliseconds
                diffDays = TimeUnit.MILLISECONDS.toDays(diff)
                // Each unit subtracts the larger unit's whole count. For example, a diff of
                // 90,061,000 ms gives 1 day, 25-24=1 hour, 1501-1500=1 minute and 90061-90060=1
                // second.
                diffHours = TimeUnit.MILLISECONDS.toHours(diff) - TimeUnit.DAYS.toHours(diffDays)

                diffMinutes = TimeUnit.MILLISECONDS.toMinutes(diff) - TimeUnit.HOURS.toMinutes(
                    TimeUnit.MILLISECONDS.toHours(diff)
                )

                diffSeconds = TimeUnit.MILLISECONDS.toSeconds(diff) - TimeUnit.MINUTES.toSeconds(
                    TimeUnit.MILLISECONDS.toMinutes(diff)
                )
            } catch (e: ParseException) {
                // On a parse failure all four values stay 0, so the result becomes the ended
                // message.
                e.printStackTrace()
            }
            // The branches pick the largest positive unit; a past end time leaves every part zero
            // or negative and lands in else. The positive branches dereference mContext with !!,
            // while else returns null when the context is null.
            return when {
                diffDays > 0 -> {
                    diffDays.toString() + mContext!!.getString(R.string.day_flag) + " " +
                            diffHours + mContext.getString(R.string.hour_flag) + " " +
                            diffMinutes + mContext.getString(R.string.minute_flag) + " " +
                            diffSeconds + mContext.getString(R.string.second_flag)
                }
                diffHours > 0 -> {
                    diffHours.toString() + mContext!!.getString(R.string.hour_flag) + " " +
                            diffMinutes + mContext.getString(R.string.minute_flag) + " " +
                            diffSeconds + mContext.getString(R.string.second_flag)
                }
                diffMinutes > 0 -> {
                    diffMinutes.toString() + mContext!!.getString(R.string.minute_flag) + " " +
                            diffSeconds + mContext.getString(R.string.second_flag)
                }
                diffSeconds > 0 -> {
                    diffSeconds.toString() + mContext!!.getString(R.string.second_flag)
                }
                else -> {
                    mContext?.getString(R.string.the_bid_is_ended)
                }
            }
        }

        /**
         * Parses the text as Qatar wall-clock time, formats that instant in the default zone and
         * parses it back there, which normally yields the same instant; a ParseException
         * propagates to the caller.
         */
        private fun getDateInQatarTimeFormat(oldTime: String?): Date {
            val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            sdf.timeZone = TimeZone.getTimeZone("Asia/Qatar")
            val oldTime = sdf.parse(oldTime)
            val defaultTimezone = TimeZone.getDefault()
            sdf.timeZone = defaultTimezone
            val timeinDefaultSelectedTimeZone = sdf.format(oldTime)
            val expireDate: Date = sdf.parse(timeinDefaultSelectedTimeZone)
            return expireDate
        }


        fun twoDatesBetweenTimePrevious(mContext: Context?, oldTime: String?): String {
            var diffSeconds: Long = 0
            var diffMinutes: Long = 0
            var diffHours: Long = 0
            var diffDays: Long = 0
            try {
                val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                sdf.timeZone = TimeZone.getTimeZone("Asia/Qatar")
                val oldTime = sdf.parse(oldTime)
                val defaultTimezone = TimeZone.getDefault()
                sdf.timeZone = defaultTimezone
                val timeinDefaultSelectedTimeZone = sdf.format(oldTime)
                val expireDate = sdf.parse(timeinDefaultSelectedTimeZone)
                val cal = Calendar.getInstance()
                // This repeats the Qatar-to-default round trip of getDateInQatarTimeFormat, but
                // takes now minus the parsed time, so the result counts elapsed time.
                val diff = cal.timeInMillis - expireDate.time
                diffDays = TimeUnit.MILLISECONDS.toDays(diff)
                diffHours = TimeUnit.MILLISECONDS.toHours(diff) - TimeUnit.DAYS.toHours(diffDays)

                diffMinutes = TimeUnit.MILLISECONDS.toMinutes(diff) - TimeUnit.HOURS.toMinutes(
                    TimeUnit.MILLISECONDS.toHours(diff)
                )

                diffSeconds = TimeUnit.MILLISECONDS.toSeconds(diff) - TimeUnit.MINUTES.toSeconds(
                    TimeUnit.MILLISECONDS.toMinutes(diff)
                )
            } catch (e: ParseException) {
                e.printStackTrace()
            }


            // Only the two largest units are shown, and seconds alone under a minute. For example,
            // 3,723,000 ms elapsed gives 1 hour and 62-60=2 minutes, and the 3 seconds are
            // dropped. A future time or a parse failure gives an empty string.
            return when {
                diffDays > 0 -> {
                    diffDays.toString() + mContext!!.getString(R.string.day_flag) + " " +
                            diffHours + mContext.getString(R.string.hour_flag)
                }
                diffHours > 0 -> {
                    diffHours.toString() + mContext!!.getString(R.string.hour_flag) + " " +
                            diffMinutes + mContext.getString(R.string.minute_flag)
                }
                diffMinutes > 0 -> {
                    diffMinutes.toString() + mContext!!.getString(R.string.minute_flag) + " " +
                            diffSeconds + mContext.getString(R.string.second_flag)
                }
                diffSeconds > 0 -> {
                    diffSeconds.toString() + mContext!!.getString(R.string.second_flag)
                }
                else -> {
                    ""
                }
            }
        }

        fun formatDoubleValue(price: Double): String {
            val symbols = DecimalFormatSymbols(Locale.ENGLISH)
            // Allows at most two fraction digits with no trailing zeros, no grouping and always a
            // dot separator, rounding half-even. For example, 3.14159 gives "3.14" and 3.0 gives
            // "3".
            val df = DecimalFormat("#.##", symbols)
            return df.format(price)
        }
    }
}
