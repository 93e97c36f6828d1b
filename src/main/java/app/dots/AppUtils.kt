/*
 * Formats numbers, reads server timestamps written in Qatar local time, and builds localized
 * countdown and relative-time strings. Both time formatters parse "yyyy-MM-dd HH:mm:ss" in the
 * Asia/Qatar zone and subtract the current time in milliseconds. They then split the difference
 * with TimeUnit into whole days plus leftover hours, minutes and seconds, and word the result by
 * its largest non-zero unit. Every label comes from a string resource passed through
 * AppUtility.translate.
 */
package app.dots

import android.content.Context
import android.net.Uri
import android.os.Bundle
import com.dravemex.R
import com.dravemex.utils.AppUtility
import java.text.NumberFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

/** The Facebook staging-image request and ChipsLayoutManager's free-space helpers that R8 had merged in here are not kept (library internals, called by nothing). */
object AppUtils {


    /**
     * Uses US grouping and NumberFormat's default of at most three fraction digits, e.g. 1234567.5
     * gives "1,234,567.5" and 1.23456 gives "1.235".
     */
    fun formatNumber(lk: Double): String {

        return NumberFormat.getInstance(Locale.US).format(lk)

    }


    /**
     * The text is read as Qatar local time, so the returned Date is the matching absolute instant;
     * text that does not fit the pattern throws ParseException, which formatTimeRemaining catches.
     */
    fun parseQatarDate(str: String?): Date {

        // A null string yields the current time, so a null active date in formatTimeRemaining
        // gives a difference of about zero.
        if (str == null) return Date()
        val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")

        dateFormat.timeZone = TimeZone.getTimeZone("Asia/Qatar")

        val date = dateFormat.parse(str)

        dateFormat.timeZone = TimeZone.getDefault()

        return dateFormat.parse(dateFormat.format(date))
    }




    /**
     * Returns "" without a context. If nextEventDate lies in the future it returns the "starts"
     * label plus a countdown to that date; otherwise it counts down to activeEventDate. A parse
     * failure returns the "fixed" label.
     */
    fun formatTimeRemaining(
            context: Context?,
            nextEventDate: String?,
            activeEventDate: String?,
            showSeconds: Boolean
    ): String {


        if(context == null) return ""

        val daysString = AppUtility.translate(context, context.getString(R.string.dd))
        val hoursString = AppUtility.translate(context, context.getString(R.string.hh))
        val minutesString = AppUtility.translate(context, context.getString(R.string.mm))
        val secondsString = AppUtility.translate(context, context.getString(R.string.ss))

        try {
            /**
             * Getting the remaining days, hours and minutes
             */
            val nextActive = if (nextEventDate == null || nextEventDate.isEmpty()) 0L else

                parseQatarDate(nextEventDate).time
            val activeEvent = parseQatarDate(activeEventDate).time

            // Get current date
            val currentDate = Calendar.getInstance()
            /**
             * Compare if next Active event date if not empty and has future date
             */
            if (nextEventDate != null && !nextEventDate.isEmpty() && nextActive - currentDate.timeInMillis > 0L) {

                // Remaining Next event Time
                val remainingNextEventTime = nextActive - currentDate.timeInMillis
                // Next Event days
                val daysNextEvent =  remainingNextEventTime.let {

                    // Each unit is the remainder after the larger ones, e.g. 90,061,000 ms gives 1
                    // day, 25 - 24 = 1 hour, 1501 - 1500 = 1 minute and 90061 - 90060 = 1 second.
                    TimeUnit.MILLISECONDS.toDays(
                            it
                    )
                }
                // Next Event hours
                val hoursNextEvent = TimeUnit.MILLISECONDS.toHours(remainingNextEventTime) - TimeUnit.DAYS.toHours(daysNextEvent)
                // Next Event minutes
                val minutesNextEvent = TimeUnit.MILLISECONDS.toMinutes(remainingNextEventTime) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(remainingNextEventTime))
                // Next Event seconds
                val secondsNextEvent = TimeUnit.MILLISECONDS.toSeconds(remainingNextEventTime) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(remainingNextEventTime))

                val starts = AppUtility.translate(context, context.getString(R.string.starts))
                var formattedTime = ""
                // Numbers and labels are joined without a space, e.g. "1<dd> 1<hh>" when
                // showSeconds is false. Below one day, showSeconds decides between an hour/minute
                // pair and a full hour/minute/second triple.
                if (daysNextEvent > 0L) {

                    //While remaining durations in days
                    if (showSeconds)
                        formattedTime =
                                "$daysNextEvent$daysString $hoursNextEvent$hoursString $minutesNextEvent$minutesString $secondsNextEvent$secondsString"
                    else
                        formattedTime = "$daysNextEvent$daysString $hoursNextEvent$hoursString"
                } else if (hoursNextEvent > 0L)
                //While remaining durations in hours
                    formattedTime = if (showSeconds)
                        "$hoursNextEvent$hoursString $minutesNextEvent$minutesString $secondsNextEvent$secondsString"
                    else
                        "$hoursNextEvent$hoursString $minutesNextEvent$minutesString"
                else if (minutesNextEvent > 0L)
                //While remaining durations in minutes

                    formattedTime = "$minutesNextEvent$minutesString $secondsNextEvent$secondsString"
                else if (secondsNextEvent > 0)

                    // Reached only when less than a minute remains; the minute and larger branches
                    // ignore showSeconds for their seconds part only in the day and hour cases.
                    formattedTime = secondsNextEvent.toString() + secondsString
                else
                    formattedTime = "0$secondsString"


                // E.g. 2 h 5 min ahead without seconds gives "<starts> 2<hh> 5<mm>".
                return "$starts $formattedTime"


            }
            else {
                /**
                 * Getting the remaining days, hours and minutes left for current active event
                 */

                // Remaining Active Event Time
                val timeFrom = activeEvent - currentDate.timeInMillis
                // Active Event Days
                val daysActiveEvent = timeFrom.let { TimeUnit.MILLISECONDS.toDays(it) }
                // Active Event Hours
                val hoursActiveEvent = TimeUnit.MILLISECONDS.toHours(timeFrom) - TimeUnit.DAYS.toHours(daysActiveEvent)
                // Active Event Minutes
                val minutesActiveEvent = TimeUnit.MILLISECONDS.toMinutes(timeFrom) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(timeFrom))
                // Active Event Seconds
                val secondsActiveEvent = TimeUnit.MILLISECONDS.toSeconds(timeFrom) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(timeFrom))
                // Unlike the next-event branch, seconds are always shown here: each non-final case
                // leaves a trailing space and the seconds are appended at the return below.
                val builder = StringBuilder()
                if (daysActiveEvent > 0L)
                //While remaining durations in days
                    builder.append(daysActiveEvent).append(daysString).
                            append(" ")
                            .append(hoursActiveEvent).append(hoursString)
                            .append(" ").append(minutesActiveEvent).
                                    append(minutesString).
                                    append(" ")
                else if (hoursActiveEvent > 0L)
                //While remaining durations in hours

                    builder.append(hoursActiveEvent).append(hoursString)
                            .append(" ").append(minutesActiveEvent)
                            .append(minutesString).append(" ")
                else if (minutesActiveEvent > 0L)
                //While remaining durations in minutes
                    builder.append(minutesActiveEvent).append(minutesString)
                            .append(" ")
                else
                    return if (secondsActiveEvent > 0L)
                        // Fewer than one minute left is shown as seconds alone, with no minutes or
                        // larger units.
                        secondsActiveEvent.toString() + secondsString
                    else
                        AppUtility.translate(context, context.getString(R.string.fixed))
            // E.g. 3,661,000 ms gives "1<hh> 1<mm> 1<ss>".
            return builder.append(secondsActiveEvent).append(secondsString).toString()
        }


        } catch (e: ParseException) {
            // Only ParseException is caught; other exceptions from parsing or translation reach
            // the caller.
            e.printStackTrace()

            return AppUtility.translate(context, context.getString(R.string.fixed))

        }

    }


    @JvmStatic
    fun formatTimeAgo(mContext: Context, index: Int, oldTime: String): String {

        // These stay zero when oldTime cannot be parsed, which leads to the under-two-days wording
        // with the single-minute text.
        var days: Long = 0
        var hours: Long = 0
        var minutes: Long = 0
        var seconds: Long = 0
        val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)

        dateFormat.timeZone = TimeZone.getTimeZone("Asia/Qatar")

        try {
            //old time
            val oldDate = dateFormat.parse(oldTime)

            dateFormat.timeZone = TimeZone.getDefault()
            // Parsing a second time in the default zone gives back the instant already read from
            // the Qatar zone.
            val date = dateFormat.parse(dateFormat.format(oldDate))
            // Calendar Now
            val currentDate = Calendar.getInstance()

            // Time difference
            val timeFrom = date.time - currentDate.timeInMillis
            // Days
            days = TimeUnit.MILLISECONDS.toDays(timeFrom)
            // Hours
            hours = TimeUnit.MILLISECONDS.toHours(timeFrom) - TimeUnit.DAYS.toHours(days)
            // Minutes
            minutes = TimeUnit.MILLISECONDS.toMinutes(timeFrom) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(timeFrom))
            // Seconds
            seconds = TimeUnit.MILLISECONDS.toSeconds(timeFrom) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(timeFrom))
        } catch (e: ParseException) {
            e.printStackTrace()
        }

        // The difference is oldTime minus now, so only times ahead of the current time give
        // positive parts; past times give zero or negative parts and take the under-two-days
        // branch.
        val timeLeft = days

        // Covers zero, one and negative whole days; exactly two or more use the day wording below.
        if (timeLeft < 2) {
            val builder = StringBuilder()
            val daysOrHours = mContext.getString(if (index == 1) R.string.dayOrHourRTL else R.string.dayOrHour)
            builder.append(AppUtility.translate(mContext, daysOrHours))

            // With exactly one day the text is the day/hour label, "and", then the hour wording;
            // minutes are not added.
            if (timeLeft > 0) {
                builder.append(" ").append(AppUtility.translate(mContext, mContext.getString(R.string.and))).append(" ")

                // More than 2 hours fills the XHour pattern with the count; exactly 2 uses anHour,
                // exactly 1 uses inHour, and 0 adds nothing beyond the trailing space that trim
                // removes.
                if (hours > 2)
                    builder.append(String.format(AppUtility.translate(mContext,
                            mContext.getString(R.string.XHour)),
                            hours.toString()))
                else if (hours > 1)
                    builder.append(AppUtility.translate(mContext, mContext.getString(R.string.anHour)))
                else if (hours == 1L)
                    builder.append(AppUtility.translate(mContext, mContext.getString(R.string.inHour)))
            } else {

                // With no whole day the wording is the day/hour label, the hour wording if any,
                // then the minute wording.
                builder.append(" ")

                if (hours > 2)
                    builder.append(
                            String.format(
                                    AppUtility.translate(mContext, mContext.getString(R.string.XHour)), hours.toString()
                            )
                    )

                else if (hours > 1)
                    builder.append(
                            AppUtility.translate(mContext, mContext.getString(R.string.anHour))
                    )
                else if (hours == 1L) {
                    builder.append(

                            AppUtility.translate(mContext, mContext.getString(R.string.inHour))

                    )
                } else {
                    // Drop the trailing space
                    builder.deleteCharAt(builder.length - 1)
                }


                // This space separates the hour part from the minute part, or the label from it
                // when the hour part was dropped.
                builder.append(" ")

                // More than 2 minutes fills the XMinute pattern; exactly 2 uses twoMinutes; 0, 1
                // or negative all use anMinute.
                if (minutes > 2)
                    builder.append(

                            String.format(AppUtility.translate(mContext, mContext.getString(R.string.XMinute)),
                                    minutes.toString()))
                else if (minutes > 1)
                    builder.append(

                            AppUtility.translate(mContext, mContext.getString(R.string.twoMinutes))
                    )
                else
                    builder.append(

                            AppUtility.translate(mContext, mContext.getString(R.string.anMinute))
                    )

            }

            // trim removes the trailing space left when the one-day branch adds no hour text.
            return builder.toString().trim()

        } else {
            // Exactly two days uses a fixed label (amountInString or daysAgo); more days fill the
            // count into daysInString or daysAgoString, e.g. 5 days gives the pattern with "5".
            var daysOrAgo = if (index == 1) {
                if (timeLeft > 2)
                    String.format(AppUtility.translate(mContext, mContext.getString(R.string.daysInString)), days.toString())

                else
                    AppUtility.translate(mContext, mContext.getString(R.string.amountInString))
            } else {
                if (timeLeft > 2)
                    String.format(AppUtility.translate(mContext, mContext.getString(R.string.daysAgoString)), days.toString())
                else

                    AppUtility.translate(mContext, mContext.getString(R.string.daysAgo))

            }


            return daysOrAgo
        }
    }
}
