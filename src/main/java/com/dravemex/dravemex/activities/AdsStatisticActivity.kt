/*
 * Shows an account statistics screen with a bar chart, three period tabs (day, week, month), a
 * date-range label and a paged tips panel. onCreate builds DashboardBinding by hand from the
 * inflated layout, styles the chart, loads tips, registers this activity as the click listener,
 * and then calls performClick on the day tab. That click runs onClick, which is the one path for
 * choosing a period. onClick stores the period and a range count, restyles the tabs, works out the
 * start and end dates, writes a readable range label and calls fetchAccountSummary.
 * fetchAccountSummary posts the dates to "/user-account-summary" with an
 * AdsStatisticResponseHandler that receives this activity. State such as productViews and isArabic
 * is held in public fields and read by getMaxTotalViews and updateChangeLabel.
 */
package com.dravemex.dravemex.activities

import app.analytics2.AnalyticsLogger
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.DashPathEffect
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.RelativeLayout
import android.widget.ScrollView
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBindings
import androidx.viewpager2.widget.ViewPager2
import app.chart.ChartMarkerView
import chart.RoundedBarChartRenderer
import com.beldetro.pro.uikit.LocaleHelper
import com.beldetro.pro.uikit.SharedPreferencesHelper
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.data.BarEntry
import com.dravemex.custom.CustomTextView
import com.dravemex.models.ProductViewsCount
import com.dravemex.dravemex.R
import com.dravemex.dravemex.fragments.TipsFragment
import com.dravemex.utils.ApiClient
import com.dravemex.utils.AppUtility
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator
import app.binding.DashboardBinding
import app.filter.JsonResponseHandler
import app.fonts.FontStyle
import format.PriceFormatter
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlin.math.abs
import app.coroutines.ToolbarBinding
import app.media.AppConfig
import org.json.JSONObject
import app.support.UtilsHelper

/**
 * Implements View.OnClickListener so that one onClick serves the toolbar back container and all
 * three period tabs.
 */
class AdsStatisticActivity : BaseActivity(), View.OnClickListener {
    companion object {
        /**
         * Starting value shared by pageIndex and tabIndex.
         */
        const val INITIAL_INDEX: Int = 0
    }

    /**
     * viewBinding
     */
    lateinit var binding: DashboardBinding

    /**
     * variables
     */
    var pageIndex = INITIAL_INDEX
    var tabIndex = INITIAL_INDEX
    var scrollOffset = 0
    var dayRange = 0

    lateinit var chartRenderer: RoundedBarChartRenderer

    /**
     * Set in onCreate when LocaleHelper reports the language "ar". updateChangeLabel uses it to
     * put the sign after the number instead of before it.
     */
    var isArabic: Boolean = false
    /**
     * This list is passed to the bar data set's constructor in onCreate.
     */
    val barEntries = ArrayList<BarEntry>()

    /**
     * string
     */
    var placeholder = ""

    /**
     * chart
     */
    lateinit var xAxis: Q1.h_2
    lateinit var barDataSet: R1.b_2

    /**
     * date format
     */
    val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)

    /**
     * arraylist
     */
    val productViews = ArrayList<ProductViewsCount>()
    /**
     * onClick sets this to "day", "week" or "month" and sends it as the request "type". A click
     * from any other view leaves the previous value in place.
     */
    var period = "day" // week/month/day
    var tips = ArrayList<String>()

    /**
     * Callers pass the start date first and the end date second, in yyyy-MM-dd form. The handler
     * is built before the network check. When the device is offline, only a toast is shown and no
     * request is sent.
     */
    fun fetchAccountSummary(date: String, dateTwo: String, type: String) {
        val handler = AdsStatisticResponseHandler(type,this,date)
        if (AppUtility.isNetworkAvailable()) {
            val jsonObject = JSONObject()
            // If any put throws, the exception is swallowed and the request still goes out with
            // the keys that were added before the failure.
            try {
                jsonObject.put("startDate", date)
                jsonObject.put("endDate", dateTwo)
                jsonObject.put("type", type)
            } catch (ignored: Exception) {
            }

            ApiClient.postWithTokenRefresh(this, "/user-account-summary", jsonObject, handler)
        } else {
            AppUtility.showNoInternetToast()
        }
    }

    /**
     * Converts each total_views to Int and returns the largest. An empty productViews list gives
     * Int.MIN_VALUE, not zero.
     */
    fun getMaxTotalViews(): Int {
        return productViews.maxOfOrNull { it.total_views.toInt() } ?: Int.MIN_VALUE
    }

    /**
     * Colours, shows and fills labelView with the change from previous to current, then returns
     * its text. The colour is chosen before the zero checks. Example: previous 40 and current 50
     * give delta 10 and percentage 10*100/40 = 25. The text is then "+25%", or "25%+" when
     * isArabic is true.
     */
    fun updateChangeLabel(previous: Int, current: Int, labelView: CustomTextView): String {
        if (current < previous) labelView.setTextColor(getColor(2131099814)) else labelView.setTextColor(getColor(2131099813))
        labelView.visibility = View.VISIBLE
        val delta = abs(current - previous)
        // When both values are zero, the label is hidden again and an empty string is returned.
        if (previous == 0 && current == 0) { labelView.visibility = View.GONE; return "" }
        // When only one side is zero, the raw count is shown instead of a percentage, which avoids
        // dividing by a zero previous. Example: previous 0 and current 7 give "+7".
        if (previous == 0 || current == 0) {
            if (isArabic) labelView.text = if (current < previous) "$delta" + "-" else "$delta" + "+"
            else labelView.text = if (current < previous) "-$delta" else "+$delta"
            return labelView.text.toString()
        }
        // Integer division truncates. Previous 3 and current 1 give delta 2 and 200/3 = 66.
        val percentage = (delta * 100) / previous

        val percentText = PriceFormatter.formatPercent(percentage)

        if (isArabic) labelView.text = if (current < previous) "$percentText%-" else "$percentText%+"
        else labelView.text = if (current < previous) "-$percentText%" else "+$percentText%"
        return labelView.text.toString()
    }

    /**
     * When a cached tips model exists, tips is replaced from it, the pager gets a fresh adapter,
     * the pager is reset to page 0 and the dots are attached. When there is no cache and
     * forceServer is false, the tips are requested from the server. When forceServer is true and
     * there is no cache, nothing is fetched.
     */
    @Suppress("UNCHECKED_CAST", "NAME_SHADOWING")
    fun loadAccountTips(forceServer: Boolean) {

        // Reads the model stored under "account_tip_model". The unchecked cast assumes its tips
        // field is an ArrayList of strings.
        val model = SharedPreferencesHelper.getInstance().getAccountTipsModel("account_tip_model")
        if (model != null) {
            tips = model.tips as ArrayList<String>
            val fragments = ArrayList<Fragment>().apply {
                add(TipsFragment())
            }
            (binding.pager as ViewPager2).adapter = TabFragmentAdapter(this, supportFragmentManager, lifecycle)
            (binding.pager as ViewPager2).currentItem = 0
            (binding.dots as DotsIndicator).setViewPager2(binding.pager as ViewPager2)
        } else if (!forceServer) {
            // Fetch from server since no cache
            val handler = JsonResponseHandler(this, 12)
            // JsonResponseHandler is built with this activity and the value 12. The request body
            // is an empty JSON object.
            if (AppUtility.isNetworkAvailable()) {
                val obj = JSONObject()
                ApiClient.postWithTokenRefresh(this, "/get-account-tips", obj, handler)
            } else AppUtility.showNoInternetToast()
        }

        // Show panel or hide based on size
        binding.panelLayout.visibility = if (tips.isEmpty()) View.GONE else View.VISIBLE
    }

    /**
     * Passes the context returned by LocaleHelper.onAttach to the superclass, before any layout is
     * inflated.
     */
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(LocaleHelper.onAttach(base))
    }


    override fun onClick(v: View) {
        val toolbar = binding.host as ToolbarBinding
        // The back container closes the screen and returns before any tab styling or fetching
        // happens.
        if (v == toolbar.container) {
            finish()
            return
        }
        // Day goes 6 days back (7 days including today), week goes 29 days back, and month goes 5
        // calendar months back.
        val range: Int
        when (v) {
            this@AdsStatisticActivity.binding.blockC as CustomTextView -> {
                period = "day"; range = 6
            }

            this@AdsStatisticActivity.binding.extraView as CustomTextView -> {
                period = "week"; range = 29
            }

            this@AdsStatisticActivity.binding.image as CustomTextView -> {
                period = "month"; range = 5
            }
            else -> {
                // With range 0 the start equals the end, so the request covers only today under
                // the previous period.
                range = 0
            }
        }

        // All three tabs are reset to the unselected background and text colour first, so only the
        // one highlighted below looks selected.
        this@AdsStatisticActivity.binding.blockC.setBackgroundResource(2131230958)
        (this@AdsStatisticActivity.binding.blockC as CustomTextView).setTextColor(ContextCompat.getColor(this, 2131099812))

        this@AdsStatisticActivity.binding.extraView.setBackgroundResource(2131230958)
        (this@AdsStatisticActivity.binding.extraView as CustomTextView).setTextColor(ContextCompat.getColor(this, 2131099812))

        this@AdsStatisticActivity.binding.image.setBackgroundResource(2131230958)
        (this@AdsStatisticActivity.binding.image as CustomTextView).setTextColor(ContextCompat.getColor(this, 2131099812))

        // The highlight follows period, not v. A click from an unknown view re-highlights the tab
        // that was already chosen.
        when (period) {
            "day" -> {
                this@AdsStatisticActivity.binding.blockC.setBackgroundResource(2131230957)
                (this@AdsStatisticActivity.binding.blockC as CustomTextView).setTextColor(ContextCompat.getColor(this, 2131102221))
            }

            "week" -> {
                this@AdsStatisticActivity.binding.extraView.setBackgroundResource(2131230957)
                (this@AdsStatisticActivity.binding.extraView as CustomTextView).setTextColor(ContextCompat.getColor(this, 2131102221))
            }

            else -> {
                this@AdsStatisticActivity.binding.image.setBackgroundResource(2131230957)
                (this@AdsStatisticActivity.binding.image as CustomTextView).setTextColor(ContextCompat.getColor(this, 2131102221))
            }
        }


        val type = period
        val calendar = Calendar.getInstance(Locale.getDefault())

// end = today
        val end = Date(calendar.timeInMillis)
        // The end string is formatted before calendar.add moves the calendar back, because add
        // changes the same instance.
        val endStr = dateFormat.format(end)

// compute start based on type
        when (type) {
            "day" -> calendar.add(Calendar.DAY_OF_MONTH, -(range))
            "week" -> calendar.add(Calendar.DAY_OF_MONTH, -(range))
            else -> calendar.add(Calendar.MONTH, -(range))
        }
        val start = Date(calendar.timeInMillis)
        val startStr = dateFormat.format(start)
        // Both date strings are logged only when AppConfig.loggingDisabled is false.
        if (!AppConfig.loggingDisabled){
            Log.d("date-start",startStr)
        }
        if (!AppConfig.loggingDisabled){
            Log.d("date-end",endStr)
        }

        // The two API strings are joined with a space and split again. yyyy-MM-dd has no spaces,
        // so parts always has two entries. Each part is then parsed back to a Date.
        var label = "$startStr $endStr"
        val parts = label.split(" ")
        if (parts.size == 2) {
            val start = dateFormat.parse(parts[0])
            val end = dateFormat.parse(parts[1])
            if (start != null && end != null) {
                // Display names use the default locale, while dateFormat stays in English for the
                // strings sent to the server.
                val dayFormat = SimpleDateFormat("d", Locale.getDefault())
                val monthFormat = SimpleDateFormat("MMM", Locale.getDefault())
                val startDay = dayFormat.format(start)
                val endDay = dayFormat.format(end)
                val startMonth = monthFormat.format(start)
                val endMonth = monthFormat.format(end)

                // When both ends share a month name, the month is written once after the day span.
                // Otherwise each end carries its own month.
                label = if (startMonth == endMonth) {
                    "$startDay - $endDay $startMonth"
                } else {
                    // Output: "2 May - 1 Jun"
                    "$startDay $startMonth - $endDay $endMonth"
                }
            }
        }

        (this@AdsStatisticActivity.binding.cardA as CustomTextView).text = label

        // dateTwo holds the start date and dateOne the end date. They are passed in that order, so
        // startDate gets the earlier day.
        val dateTwo = startStr
        val dateOne = endStr

        fetchAccountSummary(dateTwo, dateOne, type)

    }

    override fun onCreate(saved: Bundle?) {
        super.onCreate(saved)
        enableEdgeToEdge()
        AppUtility.setActivityTheme(this)
        // The layout is inflated without a parent, and each child is then found by id inside it.
        val root = layoutInflater.inflate(2131623982, null, false)

        // Finds a required child of the inflated layout and fails with its resource name when it is missing
        fun <T : View> requireView(id: Int): T = ViewBindings.findChildViewById<T>(root, id)
            ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))

        // Arguments are positional and must follow DashboardBinding's constructor order. A missing
        // view throws with its resource name before the content is set.
        binding = DashboardBinding(
            root as ConstraintLayout,
            requireView<CustomTextView>(2131427447),
            requireView<CustomTextView>(2131427448),
            requireView<BarChart>(2131427634),
            run {
                // Only checked for presence
                requireView<BarChart>(2131427841)
                // run yields its last expression, so only the final view of this block becomes the
                // constructor argument.
                requireView<LinearLayoutCompat>(2131427842)
                requireView<CustomTextView>(2131427899)
            },
            requireView<CustomTextView>(2131427900),
            requireView<CustomTextView>(2131427985),
            requireView<CustomTextView>(2131428227),
            requireView<CustomTextView>(2131428228),
            requireView<DotsIndicator>(2131428438),
            requireView<CustomTextView>(2131428729),
            requireView<CustomTextView>(2131428730),
            requireView<CustomTextView>(2131428948),
            requireView<CustomTextView>(2131428955),
            requireView<CustomTextView>(2131429296),
            requireView<CustomTextView>(2131429297),
            requireView<RelativeLayout>(2131429525),
            run {
                // Only checked for presence
                requireView<ScrollView>(2131429576)
                // The result of ToolbarBinding.bind becomes the argument taken as the toolbar
                // binding, read later as binding.host.
                ToolbarBinding.bind(requireView(2131429880))
            },
            requireView<ViewPager2>(2131430257),
            requireView<CustomTextView>(2131430331)
        )
        // The content is attached only after every required view has been found.
        setContentView(root)


        AppUtility.applyTopInset(this, if (AppUtility.isNightMode(this)) 2131100013 else 2131100566)

        // Passing false lets a missing cache start a server request.
        loadAccountTips(false)

        ((binding.host as ToolbarBinding).titleView as CustomTextView).text = AppUtility.translate(this, getString(2132082738))
        // Set before the day tab click at the end of onCreate, so later labels use the right sign
        // placement.
        isArabic = LocaleHelper.getLanguage(this) == "ar"

        ((binding.host as ToolbarBinding).container as View).setOnClickListener(this)
        // The three period tabs share this activity's onClick.
        binding.blockC.setOnClickListener(this)
        binding.extraView.setOnClickListener(this)
        binding.image.setOnClickListener(this)
        (binding.blockB as CustomTextView).typeface = UtilsHelper.loadTypefaceForStyle(this, FontStyle.BOLD)
        (binding.blockA as CustomTextView).typeface = UtilsHelper.loadTypefaceForStyle(this, FontStyle.BOLD)
        binding.titleB.typeface = UtilsHelper.loadTypefaceForStyle(this, FontStyle.BOLD)
        binding.titleA.typeface = UtilsHelper.loadTypefaceForStyle(this, FontStyle.BOLD)
        (binding.cardC as CustomTextView).typeface = UtilsHelper.loadTypefaceForStyle(this, FontStyle.BOLD)
        binding.labelA.typeface = UtilsHelper.loadTypefaceForStyle(this, FontStyle.BOLD)
        (binding.panel as CustomTextView).typeface = UtilsHelper.loadTypefaceForStyle(this, FontStyle.BOLD)

        xAxis = (binding.chart as BarChart).xAxis
        xAxis.F = 2

        // The data set built over barEntries is wrapped into barData, which is handed to the chart
        // with setData further down.
        barDataSet = R1.b_2(barEntries)
        barDataSet.d(ContextCompat.getColor(this, 2131099874))
        barDataSet.t = ContextCompat.getColor(this, 2131099767)
        barDataSet.x = 255

        (binding.chart as BarChart).axisLeft.a = false
        (binding.chart as BarChart).description.a = true
        (binding.chart as BarChart).V.u = DashPathEffect(floatArrayOf(10f, 10f), 10f)

        val barData = R1.a_2(barDataSet)
        for (set in barData.i) {
            (set as R1.b_2).j = false
        }


        // The custom renderer is built from the chart's own animator and viewport handler with
        // cornerRadius 12. It is installed before the data is set.
        chartRenderer = RoundedBarChartRenderer(binding.chart as BarChart, (binding.chart as BarChart).animator, (binding.chart as BarChart).viewPortHandler).apply {
            cornerRadius = 12
        }

        (binding.chart as BarChart).setRenderer(chartRenderer)

        (binding.chart as BarChart).setData(barData)

        (binding.chart as BarChart).setPinchZoom(false)
        (binding.chart as BarChart).setDoubleTapToZoomEnabled(false)
        (binding.chart as BarChart).axisLeft.r = false
        (binding.chart as BarChart).setBackgroundColor(ContextCompat.getColor(this, 2131102121))

        // Animates both phases of the chart over the same duration
        val chartAnimator = (binding.chart as BarChart).s
        // Only animatorY gets the listener taken from the chart's animator. Both animators run
        // phaseX and phaseY from 0 to 1 over 2000 ms with the same easing.
        val updateListener = chartAnimator.a
        val animatorX = ObjectAnimator.ofFloat(chartAnimator, "phaseX", 0f, 1f)
        val easing = N1.c.a
        animatorX.setInterpolator(easing)
        val duration = 2000L
        animatorX.setDuration(duration)
        val animatorY = ObjectAnimator.ofFloat(chartAnimator, "phaseY", 0f, 1f)
        animatorY.setInterpolator(easing)
        animatorY.setDuration(duration)
        animatorY.addUpdateListener(updateListener)
        animatorX.start()
        animatorY.start()

        (binding.chart as BarChart).setAutoScaleMinMaxEnabled(false)
        (binding.chart as BarChart).setHighlightPerTapEnabled(true)
        (binding.chart as BarChart).description.a = false
        (binding.chart as BarChart).legend.a = false
        (binding.chart as BarChart).xAxis.y = 1f; (binding.chart as BarChart).setScaleEnabled(false); (binding.chart as BarChart).setDrawValueAboveBar(false); (binding.chart as BarChart).setFitBars(true); (binding.chart as BarChart).axisRight.r = true; (binding.chart as BarChart).axisRight.u = DashPathEffect(floatArrayOf(10f, 5f), 0f)
        (binding.chart as BarChart).axisRight.i = ContextCompat.getColor(this, 2131099768); (binding.chart as BarChart).axisRight.g = ContextCompat.getColor(this, 2131099768); (binding.chart as BarChart).axisRight.G = true; (binding.chart as BarChart).axisRight.n = 4; (binding.chart as BarChart).axisRight.q = true
        (binding.chart as BarChart).axisRight.e = ContextCompat.getColor(this, 2131099768); (binding.chart as BarChart).axisRight.e(); (binding.chart as BarChart).axisLeft.e(); (binding.chart as BarChart).getXAxis().r = false; (binding.chart as BarChart).getXAxis().i = ContextCompat.getColor(this, 2131099768); (binding.chart as BarChart).getXAxis().e = ContextCompat.getColor(this, 2131099768)
        // The marker receives this activity and the view found by R.id.popupTextView.
        // Highlight-per-tap is enabled above, so a tap can show the marker.
        val mv = ChartMarkerView(this).apply {
            activity = this@AdsStatisticActivity; label = findViewById(R.id.popupTextView)
        }
        (binding.chart as BarChart).setMarker(mv)

        // Runs the whole onClick path for the day tab: highlight, 7-day range, label and fetch. It
        // has to come after the listeners and chart are set up.
        binding.blockC.performClick()
    }

    override fun onResume() {
        super.onResume()
        // Logs a screen view under a fixed name each time the activity resumes.
        AnalyticsLogger.logScreenView(this, "MzadAdsLimitPackageList")
    }

}
