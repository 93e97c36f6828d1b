/*
 * Handles the JSON reply to an account-summary request for the ads statistics screen. Depending on
 * whether a period was given, it either draws one of three bar-chart layouts from per-item view
 * counts or updates the change labels. It reads and writes state held on AdsStatisticActivity: the
 * shared barEntries and productViews lists, the last totals kept in dayRange, scrollOffset,
 * tabIndex and pageIndex, and the chart's data set. After drawing a chart it works out an earlier
 * date range and calls activity.fetchAccountSummary with an empty string as the last argument. The
 * empty-period branch compares fresh totals against the totals the chart branch stored.
 */
package com.dravemex.dravemex.activities

import android.util.Log
import androidx.core.content.ContextCompat
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.dravemex.custom.CustomTextView
import com.dravemex.dravemex.R
import com.dravemex.utils.AppUtility
import com.dravemex.utils.ResponseParser
import app.media.AppConfig
import java.util.Calendar
import java.util.Date
import cz.msebera.android.httpclient.Header
import com.loopj.android.http.JsonHttpResponseHandler
import org.json.JSONObject

/**
 * Each instance handles one response. period picks the branch, and `date` is the selected date
 * string that later reaches activity.dateFormat.parse. activity supplies the views, the formatter
 * and every shared field this handler writes.
 */
class AdsStatisticResponseHandler(
    private val period: String,
    private val activity: AdsStatisticActivity,
    private val date: String
) : JsonHttpResponseHandler() {

    /**
     * The body is empty, so a failed request leaves the chart, the labels and the stored totals
     * exactly as they were.
     */
    override fun onFailure(
        statusCode: Int,
        headers: Array<Header>?,
        responseString: String?,
        error: Throwable?
    ) {
    }

    /**
     * Runs the whole update for a successful reply. If the parsed summary is null, neither branch
     * does anything and no follow-up request is made.
     */
    override fun onSuccess(statusCode: Int, headers: Array<Header>?, response: JSONObject?) {
        // These are the activity's own lists, not copies, so the clear and addAll calls below
        // change what the activity sees.
        val barEntries = activity.barEntries
        val productViews = activity.productViews
        // Every count below is read through accountSummary.data, so one parsed object feeds both
        // the labels and the chart.
        val accountSummary = ResponseParser.parseAccountSummary(response)

        when{
            // An empty period marks the comparison pass. It does not touch the chart or the stored
            // totals; it only compares against them.
            period.isEmpty() -> {
                if (accountSummary != null) {
                    // Each total is cut to an Int before comparison, matching the Int fields
                    // (dayRange and the rest) set by the chart branch.
                    val accountSummaryLikesCount =
                        accountSummary.data.likesCountData.total.toInt()
                    val accountSummaryCommentsCount =
                        accountSummary.data.commentsCountData.total.toInt()
                    val accountSummaryFavouritesCount =
                        accountSummary.data.favouritesCountData.total.toInt()
                    val accountSummaryViewsCount =
                        accountSummary.data.productViewsCount.total.toInt()

                    // The middle argument is the previous total stored by the chart branch. Likes
                    // pair with dayRange, comments with scrollOffset, favourites with tabIndex and
                    // views with pageIndex.
                    activity.updateChangeLabel(
                        accountSummaryLikesCount,
                        activity.dayRange,
                        activity.binding.cardC as CustomTextView
                    )

                    activity.updateChangeLabel(
                        accountSummaryCommentsCount,
                        activity.scrollOffset,
                        activity.binding.labelA
                    )

                    activity.updateChangeLabel(
                        accountSummaryFavouritesCount,
                        activity.tabIndex,
                        activity.binding.panel as CustomTextView
                    )

                    // Only the views label keeps the string returned by updateChangeLabel. That
                    // string is then wrapped in a period-specific template, replacing whatever
                    // updateChangeLabel put on blockA.
                    val changeText =
                        activity.updateChangeLabel(
                            accountSummaryViewsCount,
                            activity.pageIndex,
                            activity.binding.blockA as CustomTextView
                        )
                    (activity.binding.blockA as CustomTextView).text = when {
                        // The template is chosen from activity.period, not this handler's period,
                        // which is empty in this branch.
                        activity.period == "day" -> {
                            String.format(
                                AppUtility.translate(
                                    activity,
                                    activity.getString(R.string.ads_statistic_activity_profile)
                                ),
                                changeText
                            )

                        }

                        activity.period == "week" -> {
                            String.format(
                                AppUtility.translate(
                                    activity,
                                    activity.getString(R.string.ads_statistic_activity_mar)
                                ),
                                changeText
                            )
                        }

                        else -> {
                            String.format(
                                AppUtility.translate(
                                    activity,
                                    activity.getString(R.string.ads_statistic_activity_label3)
                                ),
                                changeText
                            )
                        }
                    }
                }
            }
            else->{
                // Chart-building branch, used when a period is given.
                if (accountSummary != null) {
                    // Only status 0 refreshes the lists, the chart and the totals. A nonzero
                    // status skips straight to the date-range step, so the stored totals stay from
                    // an earlier reply.
                    if (accountSummary.status == 0) {
                        // Replaces the list contents with this reply's per-item views.
                        // activity.getMaxTotalViews is called later, after this refill.
                        productViews.clear()
                        productViews.addAll(accountSummary.data.productViewsCount.data)
                        // The day, week and month layouts differ only in the formatter mode, the
                        // x-axis maximum and small extras. Any other non-empty period leaves the
                        // chart untouched but still updates the totals.
                        if (period == "day") {
                            // Entries are cleared before re-adding, because the list is shared and
                            // would otherwise keep bars from the previous period.
                            barEntries.clear()
                            (activity.binding.chart as BarChart).apply {
                                // Clears the chart's current data before a new data set is
                                // attached.
                                clear()
                                setFitBars(true)
                                // Each productViews item becomes one bar at x = index + 1, so bars
                                // start at 1 instead of on the axis minimum of 0. For example,
                                // view counts 5, 0 and 12 give entries (1,5), (2,0) and (3,12).
                                var x = 0
                                while (x < productViews.size) {
                                    val value = x + 1f
                                    barEntries.add(
                                        BarEntry(
                                            value,
                                            productViews[x].total_views.toInt().toFloat()
                                        )
                                    )
                                    x++
                                }

                                // A fresh data set is stored on the activity each time. Later
                                // lines reach it through activity.barDataSet!!, which is safe only
                                // because it was assigned just above.
                                activity.barDataSet =
                                    BarDataSet(barEntries, "").apply {
                                        setDrawValues(false)
                                    }

                                // Formatter mode 1 is used for day. Week uses 2 and month uses 0.
                                xAxis.valueFormatter = ChartValueFormatter(activity, 1)
                                // The data set takes its value formatter from activity.xAxis, not
                                // from this chart's xAxis assigned one line above.
                                activity.barDataSet!!.valueFormatter = activity.xAxis!!.valueFormatter
                                setDrawValueAboveBar(false)


                                activity.barDataSet!!.setColor(
                                    ContextCompat.getColor(activity, R.color.b_color_74bfba)
                                )
                                activity.barDataSet!!.highLightColor =
                                    ContextCompat.getColor(activity, R.color.b_qc_black)


                                // The left axis is hidden, though its limits are still set below
                                // to match the right axis.
                                axisLeft.isEnabled = false

                                activity.barDataSet!!.highLightAlpha = 255
                                // The top of the y range is 20 above whatever getMaxTotalViews
                                // returns, so the tallest bar does not touch the top. A maximum of
                                // 40 gives a range of 0 to 60 on both y axes.
                                val maxTotalViews =
                                    activity.getMaxTotalViews() + 20
                                val dataSets = arrayOf(activity.barDataSet)
                                val data = BarData(*dataSets)


                                axisLeft.axisMinimum = 0f
                                axisRight.axisMinimum = 0f
                                // With bars at x = 1, 2, and so on, a maximum of 8 shows up to
                                // seven bars. Entries past x = 8 fall outside the visible range.
                                xAxis.axisMaximum = 8f
                                xAxis.axisMinimum = 0f
                                axisRight.axisMaximum = maxTotalViews.toFloat()
                                axisLeft.axisMaximum = maxTotalViews.toFloat()
                                // Drawing goes through the activity's chartRenderer instead of the
                                // chart's default renderer.
                                renderer = activity.chartRenderer


                                // Data is attached only after the axes and renderer are set.
                                // notifyDataSetChanged then makes the chart recompute with the new
                                // entries.
                                setData(data)
                                this.data = (data)
                                this.notifyDataSetChanged()
                            }
                        } else if (period == "week") {
                            // Week layout: same steps as day, plus an x granularity of 1 and a
                            // fixed bar width.
                            barEntries.clear()
                            (activity.binding.chart as BarChart).apply {
                                clear()
                                setFitBars(true)
                                // A granularity of 1 keeps x labels on whole numbers, so each
                                // label lines up with one bar.
                                xAxis.granularity = 1f
                                var x = 0
                                while (x < productViews.size) {
                                    val value = x + 1f
                                    barEntries.add(
                                        BarEntry(
                                            value,
                                            productViews[x].total_views.toInt().toFloat()
                                        )
                                    )
                                    x++
                                }


                                activity.barDataSet =
                                    BarDataSet(barEntries, "").apply {
                                        setDrawValues(false)
                                    }


                                // Mode 2 selects the week label style.
                                xAxis.valueFormatter = ChartValueFormatter(activity, 2)

                                // Builds a debug string naming the x-axis position, with "null"
                                // for any position not listed. It is written only when logging is
                                // enabled.
                                val position = xAxis.position
                                val `val` = "POSITION -->" + if (position
                                        == XAxis.XAxisPosition.TOP
                                    )
                                    "TOP" else if (position == XAxis.XAxisPosition.BOTTOM) "BOTTOM" else if (position == XAxis.XAxisPosition.BOTH_SIDED) "BOTH_SIDED" else if (position == XAxis.XAxisPosition.TOP_INSIDE) "TOP_INSIDE" else if (position == XAxis.XAxisPosition.BOTTOM_INSIDE) "BOTTOM_INSIDE" else "null"
                                if (!AppConfig.loggingDisabled) {
                                    Log.d("VALUE", `val`)
                                }
                                activity.barDataSet!!.valueFormatter = activity.xAxis!!.valueFormatter


                                activity.barDataSet!!.setColor(
                                    ContextCompat.getColor(activity, R.color.b_color_74bfba)
                                )
                                activity.barDataSet!!.highLightColor =
                                    ContextCompat.getColor(activity, R.color.b_qc_black)


                                activity.barDataSet!!.highLightAlpha = 255
                                axisLeft.isEnabled = false
                                // Used after setData, because this.data is the BarData just
                                // attached.
                                val barwidth = 0.7f
                                val maxTotalViews =
                                    activity.getMaxTotalViews() + 20
                                renderer = activity.chartRenderer
                                val dataSets = arrayOf(activity.barDataSet)
                                val data = BarData(*dataSets)


                                axisLeft.axisMinimum = 0f
                                // A maximum of 5 shows bars at x = 1 to 4 within the visible
                                // range.
                                xAxis.axisMaximum = 5f
                                xAxis.axisMinimum = 0f
                                axisRight.axisMinimum = 0f
                                axisRight.axisMaximum = maxTotalViews.toFloat()
                                axisLeft.axisMaximum = maxTotalViews.toFloat()
                                setData(data)
                                this.data.barWidth = (barwidth)
                                this.notifyDataSetChanged()
                            }
                        } else if (period == "month") {
                            (activity.binding.cardA as CustomTextView).text =
                                activity.placeholder
                            // Month layout. Mode 0 labels and an x maximum of 7 show bars at x = 1
                            // to 6.
                            barEntries.clear()
                            (activity.binding.chart as BarChart).apply {
                                clear()
                                setFitBars(true)
                                var x = 0
                                while (x < productViews.size) {
                                    val value = x + 1f
                                    barEntries.add(
                                        BarEntry(
                                            value,
                                            productViews[x].total_views.toInt().toFloat()
                                        )
                                    )
                                    x++
                                }


                                activity.barDataSet =
                                    BarDataSet(barEntries, "").apply {
                                        setDrawValues(false)
                                    }


                                xAxis.valueFormatter = ChartValueFormatter(activity, 0)
                                activity.barDataSet!!.valueFormatter = activity.xAxis!!.valueFormatter


                                activity.barDataSet!!.setColor(
                                    ContextCompat.getColor(activity, R.color.b_color_74bfba)
                                )
                                activity.barDataSet!!.highLightColor =
                                    ContextCompat.getColor(activity, R.color.b_qc_black)


                                activity.barDataSet!!.highLightAlpha = 255
                                axisLeft.isEnabled = false
                                val maxTotalViews =
                                    activity.getMaxTotalViews() + 20
                                renderer = activity.chartRenderer
                                val dataSets = arrayOf(activity.barDataSet)
                                val data = BarData(*dataSets)


                                axisLeft.axisMinimum = 0f
                                xAxis.axisMaximum = 7f
                                xAxis.axisMinimum = 0f
                                axisRight.axisMinimum = 0f
                                axisRight.axisMaximum = maxTotalViews.toFloat()
                                axisLeft.axisMaximum = maxTotalViews.toFloat()
                                setData(data)
                                this.notifyDataSetChanged()
                            }
                        }
                        // Saves the current totals on the activity so the later empty-period pass
                        // can compare against them through updateChangeLabel.
                        activity.dayRange = accountSummary.data.likesCountData.total.toInt()
                        activity.scrollOffset = accountSummary.data.commentsCountData.total.toInt()
                        activity.tabIndex = accountSummary.data.favouritesCountData.total.toInt()
                        // Views have no single total read here. The sum is rebuilt from the
                        // per-item list, so three items of 5, 0 and 12 give a pageIndex of 17.
                        var sumOfProductViews = 0
                        for (view in productViews) sumOfProductViews += view.total_views.toInt()
                        activity.pageIndex = sumOfProductViews

                        (activity.binding.blockB as CustomTextView).text =
                            (sumOfProductViews.toString())
                        (activity.binding.squareA as CustomTextView).text =
                            (activity.dayRange.toString())
                        activity.binding.labelB.text =
                            (activity.scrollOffset.toString())
                        (activity.binding.cardB as CustomTextView).text =
                            (activity.tabIndex.toString())
                        // The headline total adds likes, comments and favourites only. Product
                        // views are left out.
                        val total =
                            activity.dayRange + activity.scrollOffset + activity.tabIndex
                        activity.binding.titleA.text =
                            (total.toString())
                    }
                    // This runs for any non-null summary, whatever its status.
                    val selectedDate = activity.dateFormat.parse(date)

                    // If parsing yields null, the calendar keeps the current time, so the range is
                    // built back from today.
                    val cal = Calendar.getInstance().apply {
                        if (selectedDate != null) time = selectedDate
                    }

                    // The comparison range ends the day before the selected date
                    cal.add(Calendar.DATE, -1)
                    // The end of the range is fixed before the start is moved further back.
                    val endDate = activity.dateFormat.format(Date(cal.timeInMillis))
                    // The window length is chosen from activity.period, not this handler's period.
                    when (activity.period) {
                        "day" -> {
                            // Six more days back gives a seven-day window. For a selected day D,
                            // the range runs from D-7 to D-1.
                            cal.add(Calendar.DATE, -6)
                        }

                        "week" -> {
                            // Twenty-nine more days back gives a thirty-day window ending the day
                            // before the selected date.
                            cal.add(Calendar.DATE, -29)
                        }

                        else -> {
                            // Any other period steps back five calendar months from the end date.
                            cal.add(Calendar.MONTH, -5)
                        }
                    }
                    val fromDate =
                        cal.timeInMillis.let { it1 -> activity.dateFormat.format(Date(it1)) }
                    // Starts the follow-up request for the earlier range, passing an empty string
                    // as the last argument.
                    activity.fetchAccountSummary(
                        fromDate,
                        endDate,
                        "",
                    )
                }
            }
        }
    }

}
