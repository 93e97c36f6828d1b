/*
 * Runs a plan purchase screen for a category. It reads a category id from the launching intent,
 * requests that category's plans, draws them as selectable cards or rows, and posts the chosen
 * plan to a purchase endpoint. selectMainTab and selectVipSubTab set the mode flags, clear the
 * selection and redraw through showBannerPlans or showFilteredPlans. Those two methods read
 * allPlans and bannerPlans, which this class only reads and never fills. The selected plan and the
 * quantity then drive the price text in updateTotalPrice and updateBannerPrice. Network replies
 * and dialog results come back through handler and callback objects built with this activity,
 * which is why the state fields are public.
 */
package com.dravemex.dravemex.activities

import app.analytics2.AnalyticsLogger
import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.os.Build
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.viewbinding.ViewBindings
import app.binding.ShopItemBinding
import app.clicks.ActionClickListener
import app.jalrinia.TextFormatter
import com.beldetro.pro.uikit.LocaleHelper
import com.dravemex.custom.CustomTextView
import com.dravemex.custom.ShopCustomCardButton
import com.dravemex.models.CategoryPlanModel
import com.dravemex.models.purchaseBanner.BannerPlanData
import com.dravemex.dravemex.R
import com.dravemex.dravemex.dialogs.AdsPayConfirmationDialog
import com.dravemex.utils.ApiClient
import com.dravemex.utils.AppUtility
import listeners.SeekBarListener
import app.media.AppConfig
import org.json.JSONException
import org.json.JSONObject
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.text.NumberFormat
import java.util.Locale

/**
 * Screen state is held in plain public fields that the listener, callback and response handler
 * objects built here with `this` can read and change. Most drawing methods finish by recomputing
 * the summary price, so the shown price follows the latest selection.
 */
class PromotedPackagePurchaseActivity : BaseActivity() {

    companion object {
        const val DEFAULT_TAB_INDEX = 0
    }

    // ── State ────────────────────────────────────────────────────────────────
    var categoryId = 0
    /**
     * Mode flags set only by selectMainTab. isBannerTab and isVipTab pick the plan type that
     * showFilteredPlans filters on. isBannerMode sends redraws to showBannerPlans instead.
     * isNoPlansMode only changes which labels onCreate shows.
     */
    var isBannerTab = false
    var isVipTab = false
    var isBannerMode = false
    var isNoPlansMode = false
    /**
     * Set by selectVipSubTab: true for sub-tab 1 and false for sub-tab 2. showFilteredPlans turns
     * it into the position value it filters on.
     */
    var isVipSelected = false

    /**
     * Assigned once in onCreate from the checked view lookups. Any method that touches binding
     * before onCreate finishes throws, because it is lateinit.
     */
    lateinit var binding: ShopItemBinding

    /**
     * The chosen non-banner plan. It is reset to null on every tab change, and while it is null
     * updateTotalPrice shows "-" and disables the rate button.
     */
    var selectedPlan: CategoryPlanModel.Data? = null
    var selectedBannerPlan: BannerPlanData? = null
    /**
     * Plan id kept as a string, so it can be compared with the string form of each plan's id in
     * showFilteredPlans.
     */
    var selectedPlanId = ""
    /**
     * Multiplier for the plan cost in both price methods, and sent as plan_qty by purchasePlan.
     * The seek bar set up in onCreate runs from minQuantity to maxQuantity and starts at 1.
     */
    var quantity = 1

    /**
     * Every plan returned for the category. showFilteredPlans copies the matching subset into
     * filteredPlans and leaves this list unchanged.
     */
    val allPlans = ArrayList<CategoryPlanModel.Data>()
    val bannerPlans = ArrayList<BannerPlanData>()
    /**
     * Rebuilt from scratch on each showFilteredPlans call, so it only ever holds plans of the
     * current planType and position.
     */
    var filteredPlans = ArrayList<CategoryPlanModel.Data>()
    /**
     * Assigned the bannerPlans reference itself, not a copy, so both names point at the same list
     * after showBannerPlans runs.
     */
    var displayedBannerPlans = ArrayList<BannerPlanData>()

    /**
     * Bounds for the quantity seek bar. The minimum is applied only on API 26 and above, because
     * SeekBar.min does not exist on older versions.
     */
    val minQuantity = 1
    val maxQuantity = 100

    /**
     * Plan type filter value, one of "1", "2" or "3". showFilteredPlans recomputes it from the tab
     * flags on every call.
     */
    var planType = "1"
    /**
     * Position filter value, 3 when the VIP sub-tab is selected and 1 otherwise. The for loops
     * below declare their own `position` index, which hides this field inside those loops.
     */
    var position = 3

    // ── Activity Result Launchers ─────────────────────────────────────────────
    val adPayLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), PromotedPackageResultCallback(this, 0))

    /**
     * All four launchers are registered as field initializers, so registration happens while the
     * activity is being constructed, as registerForActivityResult requires. Each passes a
     * different index (0 to 3) to PromotedPackageResultCallback, so one callback class can tell
     * which launch a result belongs to.
     */
    val vipPlanLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), PromotedPackageResultCallback(this, 1))

    val bannerPurchaseLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), PromotedPackageResultCallback(this, 2))

    val planPurchaseLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), PromotedPackageResultCallback(this, 3))

    // ── UI ────────────────────────────────────────────────────────────────────
    fun showBannerPlans() {
        // Draws one card per entry of bannerPlans into the dots container and hides the row list.
        // The old cards are removed first, so calling this repeatedly does not stack duplicates.
        binding.dots.removeAllViews()
        binding.linearLayoutNotFound.visibility = View.GONE
        binding.dots.visibility = View.VISIBLE
        // A one-entry theme attribute array, read with obtainStyledAttributes for the text color
        // of unchecked cards.
        val attr = intArrayOf(2130970496)

        val body = LayoutInflater.from(this)
        val plans = bannerPlans
        // When bannerPlans is empty nothing is drawn and the empty-state text keeps whatever
        // visibility it had before. The cards were already cleared above.
        if (plans.size > 0) {
            // From here on displayedBannerPlans and bannerPlans are the same list object.
            displayedBannerPlans = plans
            if (plans.size > 0) {
                setEmptyState(View.GONE, "")
                // `position` here is the loop index, not the field, so the performClick check
                // below fires only for the first card.
                for (position in 0 until displayedBannerPlans.size) {
                    val data = displayedBannerPlans[position]
                    // Inflated without a parent and never added to dots in this method, unlike
                    // showBannerList, which calls addView for each card.
                    val bannerPlanView = body.inflate(2131624271, null, false)

                    val myButton = bannerPlanView.findViewById<LinearLayout>(R.id.customGradientButton)
                    val myArrowButton = bannerPlanView.findViewById<AppCompatImageView>(R.id.arrowButton)
                    val pickPlanButton = bannerPlanView.findViewById<ImageView>(R.id.carButton)
                    val myMaskButton = bannerPlanView.findViewById<AppCompatImageView>(R.id.card_mask)
                    val myIconButton = bannerPlanView.findViewById<AppCompatImageView>(R.id.car_icon)
                    val viewButton = bannerPlanView.findViewById<View>(R.id.view)
                    val viewAmt = bannerPlanView.findViewById<CustomTextView>(R.id.amount)
                    val txtDescription = bannerPlanView.findViewById<CustomTextView>(R.id.Txt_Description)
                    val txtPlacement = bannerPlanView.findViewById<CustomTextView>(R.id.myPlacement)
                    val txtDays = bannerPlanView.findViewById<CustomTextView>(R.id.Txt_days)
                    val txtTitle = bannerPlanView.findViewById<CustomTextView>(R.id.Txt_Title)

                    val textColor: Int
                    val bgColor: Int

                    // The checked card's amount colors depend on the night mode: the background
                    // and text color resources swap between the two themes.
                    if (AppUtility.isNightMode(this)) {
                        textColor = 2131102221
                        bgColor = 2131100646
                    } else {
                        bgColor = 2131099951
                        textColor = 2131100646
                    }

                    // isChecked picks the selected or unselected look for every image, background
                    // and amount color on the card.
                    if (data.isChecked) {
                        pickPlanButton.setImageResource(2131231488)
                        myMaskButton.setImageResource(2131231269)
                        myIconButton.setImageResource(2131231269)
                        myButton.setBackgroundResource(2131231025)
                        myArrowButton.setImageResource(2131231267)
                        viewButton.setBackgroundColor(ContextCompat.getColor(this, 2131100646))
                        viewAmt.setBackgroundColor(ContextCompat.getColor(this, bgColor))
                        viewAmt.setTextColor(ContextCompat.getColor(this, textColor))
                    } else {
                        myButton.setBackgroundResource(2131231031)
                        pickPlanButton.setImageResource(2131231489)
                        myMaskButton.setImageResource(2131231270)
                        myIconButton.setImageResource(2131231270)
                        myArrowButton.setImageResource(2131231268)
                        viewButton.setBackgroundColor(ContextCompat.getColor(this, 2131100085))
                        viewAmt.setBackgroundColor(ContextCompat.getColor(this, 2131102142))
                        // A TypedArray must be recycled after use, so the color is read first and
                        // recycle() is called before the value is applied. The fallback color is
                        // used when the theme does not define the attribute.
                        val a = obtainStyledAttributes(attr)
                        val nightColor = a.getColor(0, ContextCompat.getColor(this, 2131100677))
                        a.recycle()
                        viewAmt.setTextColor(nightColor)
                    }
                    // The image listener gets the card's button and a mode index. The same pattern
                    // recurs in each card builder with indexes 0 to 3.
                    pickPlanButton.setOnClickListener(DelegatingClickListener(0, myButton))
                    // The banner card is tagged with planId, while the plan cards elsewhere are
                    // tagged with id.
                    myButton.setTag(data.planId.toString())
                    // Index 8 selects the banner card action among the PackageActionClickListener
                    // cases. Other indexes in this class (0 to 12) are wired to other controls.
                    myButton.setOnClickListener(PackageActionClickListener(this, 8))

                    val banner_amount = data.plansData.bannerPlansCost
                    val activePeriod = data.plansData.activePeriod

                    val txt = AppUtility.translate(this, getString(2132084374))
                    val bannerAmountD = banner_amount.toDouble()
                    // US grouping gives, for example, 1500.5 → "1,500.5", whatever the app's
                    // locale.
                    val bannerAmountF = NumberFormat.getInstance(Locale.US).format(bannerAmountD)
                    // The formatted amount is passed as the single argument (count 1) together
                    // with the translated template, for TextFormatter to place into the amount
                    // view.
                    TextFormatter.setFormattedText(arrayOf<Any>(bannerAmountF), 1, txt, viewAmt)
                    // The translated template receives the active period as a string. An
                    // activePeriod of 30, for example, is inserted as "30".
                    txtDays.text = String.format(
                        AppUtility.translate(this, getString(2132084789)),
                        activePeriod.toString()
                    )
                    txtTitle.text = data.title
                    txtDescription.text = data.description
                    txtPlacement.text = data.position
                    // Clicking the first card through its own listener makes the first plan the
                    // starting selection, without any user input.
                    if (position == 0) myButton.performClick()

                    // Debug logging is skipped entirely when AppConfig.loggingDisabled is set.
                    if (!AppConfig.loggingDisabled) Log.d(
                        "ACTIVE_PERIOD",
                        "BannerPlanLayoutAdded -->>>> "
                    )
                }
            } else {
                setEmptyState(View.VISIBLE, "")
            }
        }
    }

    /**
     * Filters allPlans by the current tab and sub-tab, then draws the result. Plan type "3" is
     * drawn as cards in dots, and types "1" and "2" as price rows in linearLayoutNotFound. It
     * always ends with updateTotalPrice.
     */
    fun showFilteredPlans() {
        binding.linearLayoutNotFound.removeAllViews()
        // Banner tab → "1", VIP tab → "2", neither → "3". Neither flag is set after
        // selectMainTab(3) or selectMainTab(4), or before any tab is chosen.
        planType = if (isBannerTab) "1" else if (isVipTab) "2" else "3"
        // For example, with isVipSelected false and isVipTab true, only plans with position 1 and
        // planType "2" pass the filter.
        position = if (isVipSelected) 3 else 1
        if (allPlans.isNotEmpty()) {
            val filteredList = ArrayList<CategoryPlanModel.Data>()

            for (data in allPlans) {
                // Both conditions must match exactly. planType is compared as a string, so a plan
                // whose type is stored as something other than "1", "2" or "3" never matches.
                if (data.position == position && data.planType == planType) {
                    filteredList.add(data)
                }
            }
            // The previous filteredPlans list is replaced, not cleared, so any other holder of the
            // old list keeps the old contents.
            filteredPlans = filteredList
            if (filteredPlans.isNotEmpty()) {
                setEmptyState(View.GONE, "")
                // Type "3" reuses the card layout of the banner list, with amounts taken from
                // featuredPlansCost.
                if (planType == "3") {
                    val planTypeMessage = ActivityUtils.concatText("ISvIPPlanType --> ", planType, "value")
                    if (!AppConfig.loggingDisabled) Log.d("", planTypeMessage)
                    binding.dots.removeAllViews()
                    binding.linearLayoutNotFound.visibility = View.GONE
                    binding.dots.visibility = View.VISIBLE
                    val attr = intArrayOf(2130970496)
                    val inflater = LayoutInflater.from(this)
                    val sizeMessage = ActivityUtils.appendInt(filteredPlans.size, "PlanFilterListSize --> ", "value")
                    if (!AppConfig.loggingDisabled) Log.d("", sizeMessage)
                    // The loop index hides the position field here too, so the check below fires
                    // only for the first card.
                    for (position in 0 until filteredPlans.size) {
                        val data = filteredPlans[position]
                        val view = inflater.inflate(2131624271, null, false)

                        val myButton = view.findViewById<LinearLayout>(R.id.customGradientButton)
                        val myArrowButton = view.findViewById<AppCompatImageView>(R.id.arrowButton)
                        val pickPlanButton = view.findViewById<ImageView>(R.id.carButton)
                        val myMaskButton = view.findViewById<AppCompatImageView>(R.id.card_mask)
                        val myIconButton = view.findViewById<AppCompatImageView>(R.id.car_icon)
                        val viewButton = view.findViewById<View>(R.id.view)
                        val viewAmt = view.findViewById<CustomTextView>(R.id.amount)
                        val txtDescription = view.findViewById<CustomTextView>(R.id.Txt_Description)
                        val txtPlacement = view.findViewById<CustomTextView>(R.id.myPlacement)
                        val txtDays = view.findViewById<CustomTextView>(R.id.Txt_days)
                        val txtTitle = view.findViewById<CustomTextView>(R.id.Txt_Title)

                        val textColor: Int
                        val bgColor: Int

                        if (AppUtility.isNightMode(this)) {
                            textColor = 2131102221
                            bgColor = 2131100646
                        } else {
                            bgColor = 2131099951
                            textColor = 2131100646
                        }

                        if (data.isChecked) {
                            pickPlanButton.setImageResource(2131231488)
                            myMaskButton.setImageResource(2131231269)
                            myIconButton.setImageResource(2131231269)
                            myButton.setBackgroundResource(2131231025)
                            myArrowButton.setImageResource(2131231267)
                            viewButton.setBackgroundColor(ContextCompat.getColor(this, 2131100646))
                            viewAmt.setBackgroundColor(ContextCompat.getColor(this, bgColor))
                            viewAmt.setTextColor(ContextCompat.getColor(this, textColor))
                        } else {
                            myButton.setBackgroundResource(2131231031)
                            pickPlanButton.setImageResource(2131231489)
                            myMaskButton.setImageResource(2131231270)
                            myIconButton.setImageResource(2131231270)
                            myArrowButton.setImageResource(2131231268)
                            viewButton.setBackgroundColor(ContextCompat.getColor(this, 2131100085))
                            viewAmt.setBackgroundColor(ContextCompat.getColor(this, 2131102142))
                            val a = obtainStyledAttributes(attr)
                            val nightColor = a.getColor(0, ContextCompat.getColor(this, 2131100677))
                            a.recycle()
                            viewAmt.setTextColor(nightColor)
                        }

                        // Mode index 1 distinguishes these cards from banner cards (0) and from
                        // the cards of showVipPlanList (2) and showBannerList (3).
                        pickPlanButton.setOnClickListener(DelegatingClickListener(1, myButton))
                        // Tagged with the plan's id as a string, which is the form selectedPlanId
                        // uses.
                        myButton.setTag(data.id.toString())
                        myButton.setOnClickListener(PackageActionClickListener(this, 9))

                        // Non-banner plans are priced from featuredPlansCost, while banner plans
                        // use bannerPlansCost.
                        val totalPrice = data.plansData.featuredPlansCost
                        val activePeriod = data.plansData.activePeriod
                        val total_price = AppUtility.translate(this, getString(2132084374))
                        val bannerAmountF = NumberFormat.getInstance(Locale.US).format(totalPrice.toDouble())
                        TextFormatter.setFormattedText(arrayOf<Any>(bannerAmountF), 1, total_price, viewAmt)
                        txtDays.text = String.format(
                            AppUtility.translate(this, getString(2132084789)),
                            activePeriod.toString()
                        )
                        txtTitle.text = data.title
                        txtDescription.text = data.description
                        // The placement line gets a fixed translated string instead of the plan's
                        // own position.
                        ActivityUtils.getString(this, 2132085058, this, txtPlacement)
                        // Auto-clicking the first card selects it through the listener set with
                        // index 9.
                        if (position == 0) myButton.performClick()
                        if (!AppConfig.loggingDisabled) Log.d(
                            "ACTIVE_PERIOD",
                            "VipPlanLayoutAdded -->>>> "
                        )
                    }
                } else {
                    // Types "1" and "2": one row per plan, each showing a per-day price and a
                    // period label.
                    val inflater = LayoutInflater.from(this)
                    for (position in 0 until filteredPlans.size) {
                        val data = filteredPlans[position]
                        // Every row is first inflated with the unchecked layout. showPlanList
                        // later rebuilds the rows and uses the checked layout where isChecked is
                        // set.
                        val view = inflater.inflate(2131624287, null, false)
                        val layoutView = view.findViewById<RelativeLayout>(R.id.car_layout)
                        layoutView.tag = data.id.toString()
                        // This inner pass only writes debug logs, the id of every plan and the
                        // active period of the plan whose id equals selectedPlanId, and changes no
                        // state.
                        for (i in 0 until filteredPlans.size) {
                            val myid = ActivityUtils.appendInt(filteredPlans[i].id, "PlanFilterID --> ", "value")
                            if (!AppConfig.loggingDisabled) Log.d(
                                "ACTIVE_PERIOD",
                                myid
                            )
                            if (selectedPlanId == filteredPlans[i].id.toString()) {
                                val activePeriod = ActivityUtils.appendInt(
                                    filteredPlans[i].plansData.activePeriod,
                                    "Active_period --> ", "value"
                                )
                                if (!AppConfig.loggingDisabled) Log.d(
                                    "ACTIVE_PERIOD",
                                    activePeriod
                                )
                            }
                        }
                        // Index 7 is the row action used by this first pass. The rows rebuilt by
                        // showPlanList use PlanSelectListener instead.
                        layoutView.setOnClickListener(PackageActionClickListener(this, 7))
                        val parentPrice = view.findViewById<TextView>(R.id.parentPrice)
                        // The cost is divided by the active period to give a per-day price, for
                        // example 300 over 30 days → 10.0, shown as "10".
                        val amount = (data.plansData.featuredPlansCost / data.plansData.activePeriod).toDouble()
                        // Locale.ENGLISH fixes the decimal separator to a dot. The "#.##" pattern
                        // allows at most two decimals and drops trailing zeros, so 12.50 is shown
                        // as "12.5".
                        val formatSymbols = DecimalFormatSymbols(Locale.ENGLISH)
                        val decimalFormat = DecimalFormat("#.##", formatSymbols)
                        parentPrice.text = decimalFormat.format(amount)
                        val HRperDay = view.findViewById<TextView>(R.id.parentTxtHrPerDay)
                        // Periods of 1 and 2 get their own fixed strings, and any other value is
                        // placed into a format string.
                        HRperDay.text = when (data.plansData.activePeriod) {
                            1 -> {
                                AppUtility.translate(this, getString(2132084625))
                            }
                            2 -> {
                                AppUtility.translate(this, getString(2132084629))
                            }
                            else -> {
                                String.format(
                                    AppUtility.translate(this, getString(2132085098)),
                                    data.plansData.activePeriod.toString()
                                )
                            }
                        }
                        // These rows are short-lived: showPlanList clears linearLayoutNotFound
                        // below and inflates them again.
                        binding.linearLayoutNotFound.addView(view)
                    }
                    // The first filtered plan becomes the selection: its id, the object and
                    // isChecked are set. The summary fields show its period before the list is
                    // redrawn.
                    if (filteredPlans.size > 0) {
                        if (allPlans.size > 0) {
                            selectedPlanId = filteredPlans[0].id.toString()
                            selectedPlan = filteredPlans[0]
                            filteredPlans[0].isChecked = true
                            // Shows the raw active period number, for example "30", next to the
                            // label from getPeriodLabel.
                            binding.productDetailstxtProductDescription.text = filteredPlans[0].plansData.activePeriod.toString()
                            binding.productDetailstxtCityName.text = getPeriodLabel(filteredPlans[0].plansData.activePeriod)
                            updateTotalPrice()
                            // Redrawing here is what makes the first row use the checked layout,
                            // since isChecked was set after the first pass.
                            showPlanList(filteredPlans)
                        }
                    }
                }
            } else {
                // The filter matched nothing: cards are cleared and the default empty-state text
                // is shown.
                binding.dots.removeAllViews()
                setEmptyState(View.VISIBLE, "")
            }
        } else {
            // No plans are loaded at all, so only the empty state is shown.
            setEmptyState(View.VISIBLE, "")
        }
        // Runs on every path. After the first plan is auto-selected it prices that plan; otherwise
        // it finds selectedPlan null and shows "-".
        updateTotalPrice()
    }

    /**
     * Prices the selected banner plan as its cost times quantity, and sets the period text from
     * the active period counted in 30-day units.
     */
    fun updateBannerPrice() {
        if (selectedBannerPlan != null) {
            binding.rate.setBackgroundEnable(true)
            val format = AppUtility.translate(this, getString(2132084374))
            val quantityValue = quantity.toDouble()
            // A missing plan or plansData falls back to "0", which gives a total of 0.
            val bannerPlansCost = selectedBannerPlan?.plansData?.bannerPlansCost ?: "0"
            // Example: a cost of "150" with quantity 3 → 450.0, formatted as "450".
            val total = bannerPlansCost.toDouble() * quantityValue
            val txt = String.format(format, NumberFormat.getInstance(Locale.US).format(total))
            binding.productDetailstxtProductName.text = txt
            // Integer division: 60 → 2 and 45 → 1. 29 or less → 0, which falls into the formatted
            // branch and shows "0".
            val days = (selectedBannerPlan?.activePeriod ?: 0) / 30
            when (days) {
                1 -> {
                    ActivityUtils.getString(this, 2132084791, this, binding.txtLicenseNo)
                }
                2 -> {
                    ActivityUtils.getString(this, 2132084792, this, binding.txtLicenseNo)
                }
                else -> {
                    TextFormatter.setFormattedText(
                        arrayOf<Any>(days.toString()), 1,
                        AppUtility.translate(this, getString(2132084793)), binding.txtLicenseNo
                    )
                }
            }

        } else {
            // No banner plan is selected: the rate button is disabled and the price shows "-".
            binding.rate.setBackgroundEnable(false)
            binding.productDetailstxtProductName.text = "-"
        }
    }

    /**
     * Opens AdsPayConfirmationDialog as an activity for a result. Amount, title, message and the
     * button text go through intent extras, and the result returns to the callback with index 0.
     */
    fun showPayConfirmation(amount: String, message: String) {
        // Launching from a finishing or destroyed activity would fail, so the call returns without
        // doing anything.
        if (isFinishing || isDestroyed) return
        try {
            val dialog = Intent(this, AdsPayConfirmationDialog::class.java)
            dialog.putExtra("Amount", amount)
            dialog.putExtra("Title", AppUtility.translate(this, getString(2132083050)))
            dialog.putExtra("Message", message)
            dialog.putExtra("btnSubmit", AppUtility.translate(this, getString(2132084657)))
            // The dialog's reply arrives at PromotedPackageResultCallback with index 0, not here.
            adPayLauncher.launch(dialog)
        } catch (e: IllegalStateException) {
            AppUtility.logDebug("PromotedPackagePurchase", "Failed to launch pay error dialog: " + e.message)
        }
    }

    /**
     * Same price and period logic as updateBannerPrice, but for selectedPlan, using packageCost
     * and the plan's own activePeriod.
     */
    fun updateTotalPrice() {
        val plan = selectedPlan
        if (plan != null) {
            binding.rate.setBackgroundEnable(true)
            val txt = String.format(
                AppUtility.translate(this, getString(2132084374)),
                NumberFormat.getInstance(Locale.US).format(plan.packageCost * quantity)
            )
            binding.productDetailstxtProductName.text = txt
            // Months are counted as 30-day blocks by integer division: 90 → 3, shown through the
            // formatted template.
            val period = (selectedPlan?.activePeriod ?: 0) / 30
            when (period) {
                1 -> {
                    ActivityUtils.getString(this, 2132084791, this, binding.txtLicenseNo)
                }
                2 -> {
                    ActivityUtils.getString(this, 2132084792, this, binding.txtLicenseNo)
                }
                else -> {
                    TextFormatter.setFormattedText(
                        arrayOf<Any>(period.toString()), 1,
                        AppUtility.translate(this, getString(2132084793)), binding.txtLicenseNo
                    )
                }
            }

        } else {
            // No plan is selected: the rate button is disabled and the price shows "-".
            binding.rate.setBackgroundEnable(false)
            binding.productDetailstxtProductName.text = "-"
        }
    }

    /**
     * Posts the selected banner plan's id to the banner purchase endpoint.
     * PlanPurchaseResponseHandler receives the reply.
     */
    fun purchaseBannerPlan() {
        // Precondition: selectedBannerPlan must be set, or `!!` throws NullPointerException before
        // any request is made.
        val planId = selectedBannerPlan!!.planId.toString()
        val ResponseHandler = PlanPurchaseResponseHandler(this)
        // Without a network, only the no-internet toast is shown and nothing is sent.
        if (AppUtility.isNetworkAvailable()) {
            val jsonObject = JSONObject()
            try {
                jsonObject.put("planId", planId)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // The body is {"planId": "<id>"}, with the id sent as a string.
            ApiClient.postJson(this, "/purchase-banner-plan", jsonObject, ResponseHandler)
        } else {
            AppUtility.showNoInternetToast()
        }
    }

    /**
     * Posts the selected plan and quantity to the plan purchase endpoint.
     * PackagePurchaseResponseHandler receives the reply.
     */
    fun purchasePlan() {
        // Precondition: selectedPlan must be non-null, or `!!` throws.
        val planId = selectedPlan!!.id.toString()
        val planQty = quantity.toString()
        val ResponseHandler = PackagePurchaseResponseHandler(this)
        if (AppUtility.isNetworkAvailable()) {
            val jsonObject = JSONObject()
            try {
                jsonObject.put("planId", planId)
                // Quantity is sent as a string, for example "3", under the key plan_qty.
                jsonObject.put("plan_qty", planQty)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            ApiClient.postJson(this, "/purchase-plan", jsonObject, ResponseHandler)
        } else {
            AppUtility.showNoInternetToast()
        }
    }

    // ── UI ────────────────────────────────────────────────────────────────────
    fun getBannerDaysLabel(banner_selected: Int): String {
        // Picks a translated label by count: 1 and 2 have fixed strings, and any other value,
        // including 0 as used by onCreate, is inserted into a format string.
        return when (banner_selected) {
            1 -> AppUtility.translate(this, getString(2132085103))
            2 -> AppUtility.translate(this, getString(2132085104))
            else -> String.format(AppUtility.translate(this, getString(2132085105)), banner_selected.toString())
        }
    }

    /**
     * The same 1 / 2 / other pattern, using its own three strings. showFilteredPlans uses it for
     * the selected plan's period, and onCreate calls it with 0.
     */
    fun getPeriodLabel(activePeriod: Int): String {
        return when (activePeriod) {
            1 -> AppUtility.translate(this, getString(2132084759))
            2 -> AppUtility.translate(this, getString(2132084760))
            else -> String.format(AppUtility.translate(this, getString(2132084761)), activePeriod.toString())
        }
    }

    /**
     * The same pattern again. Both onCreate and tab 4 call it with 0, so the format branch is
     * taken there.
     */
    fun getBannerPeriodLabel(activePeriod: Int): String {
        return when (activePeriod) {
            1 -> AppUtility.translate(this, getString(2132085109))
            2 -> AppUtility.translate(this, getString(2132085110))
            else -> String.format(
                AppUtility.translate(this, getString(2132085111)),
                activePeriod.toString()
            )
        }
    }

    /**
     * The same pattern, used by updateDurationOptions with the values 2, 4, 6 or 8, and by
     * onCreate with 0.
     */
    fun getDurationLabel(duration: Int): String {
        return when (duration) {
            1 -> AppUtility.translate(this, getString(2132084931))
            2 -> AppUtility.translate(this, getString(2132084932))
            else -> String.format(
                AppUtility.translate(this, getString(2132084933)),
                duration.toString()
            )
        }
    }

    /**
     * The same pattern for the quantity text. onCreate passes quantity, which starts at 1, so the
     * fixed singular entry is shown at first.
     */
    fun getQuantityLabel(count: Int): String {
        return when (count) {
            1 -> AppUtility.translate(this, getString(2132084754))
            2 -> AppUtility.translate(this, getString(2132084755))
            else -> String.format(
                AppUtility.translate(this, getString(2132084764)),
                count.toString()
            )
        }
    }

    /**
     * Sets the visibility of the empty-state text, then its content. Every call in this class
     * passes an empty message, so the default translated string is what gets shown.
     */
    fun setEmptyState(visibility: Int, message: String) {
        binding.shopName.visibility = visibility
        // An empty message means "use the default string", and the method returns before the text
        // assignment below.
        if (message.isEmpty()) {
            ActivityUtils.getString(this, 2132084750, this, binding.shopName)
            return
        }
        binding.shopName.text = message
    }

    /**
     * Rebuilds the banner cards from the given list and, unlike showBannerPlans, adds each card to
     * dots. It ends by repricing with updateBannerPrice.
     */
    fun showBannerList(bannerList: ArrayList<BannerPlanData>) {
        val list = bannerList
        binding.dots.removeAllViews()
        val inflater = LayoutInflater.from(this)
        val colorAttr = intArrayOf(2130970496)
        // An empty list leaves dots empty, but updateBannerPrice still runs below.
        if (list.size > 0) {
            for (i in 0 until list.size) {
                val data = list[i]
                val view = inflater.inflate(2131624271, null, false)

                val customGradientButton = view.findViewById<LinearLayout>(R.id.customGradientButton)
                val arrowButton = view.findViewById<AppCompatImageView>(R.id.arrowButton)
                val carButton = view.findViewById<ImageView>(R.id.carButton)
                val cardMask = view.findViewById<AppCompatImageView>(R.id.card_mask)
                val carIcon = view.findViewById<AppCompatImageView>(R.id.car_icon)
                val Txt_Description = view.findViewById<CustomTextView>(R.id.Txt_Description)
                val Placement = view.findViewById<CustomTextView>(R.id.myPlacement)
                val txtDays = view.findViewById<CustomTextView>(R.id.Txt_days)
                val view_str = view.findViewById<View>(R.id.view)
                val amount = view.findViewById<CustomTextView>(R.id.amount)
                val title = view.findViewById<CustomTextView>(R.id.Txt_Title)

                val mainTextColor: Int
                val technologyBackground: Int
                if (AppUtility.isNightMode(this)) {
                    mainTextColor = 2131102221
                    technologyBackground = 2131100646
                } else {
                    technologyBackground = 2131099951
                    mainTextColor = 2131100646
                }
                if (data.isChecked) {
                    carButton.setImageResource(2131231488)
                    cardMask.setImageResource(2131231269)
                    carIcon.setImageResource(2131231269)
                    customGradientButton.setBackgroundResource(2131231025)
                    arrowButton.setImageResource(2131231267)
                    view_str.setBackgroundColor(ContextCompat.getColor(this, 2131100646))
                    amount.setBackgroundColor(ContextCompat.getColor(this, technologyBackground))
                    amount.setTextColor(ContextCompat.getColor(this, mainTextColor))
                } else {
                    customGradientButton.setBackgroundResource(2131231031)
                    carButton.setImageResource(2131231489)
                    cardMask.setImageResource(2131231270)
                    carIcon.setImageResource(2131231270)
                    arrowButton.setImageResource(2131231268)
                    view_str.setBackgroundColor(ContextCompat.getColor(this, 2131100085))
                    amount.setBackgroundColor(ContextCompat.getColor(this, 2131102142))
                    val typedArray = obtainStyledAttributes(colorAttr)
                    val textColor = typedArray.getColor(0, ContextCompat.getColor(this, 2131100677))
                    typedArray.recycle()
                    amount.setTextColor(textColor)
                }

                // Mode index 3 marks cards built by this method.
                carButton.setOnClickListener(DelegatingClickListener(3, customGradientButton))
                customGradientButton.setTag(data.planId.toString())
                // PlanSelectListener gets the whole list and mode 2, the banner mode. Mode 0 is
                // for plan rows and mode 1 for VIP cards.
                customGradientButton.setOnClickListener(PlanSelectListener(this, list, 2))

                val bannerPlansCost = data.plansData.bannerPlansCost
                val activePeriod = data.plansData.activePeriod
                val total_price = AppUtility.translate(this, getString(2132084374))
                val bannerAmountF = NumberFormat.getInstance(Locale.US).format(bannerPlansCost.toDouble())
                TextFormatter.setFormattedText(arrayOf<Any>(bannerAmountF), 1, total_price, amount)
                txtDays.text = String.format(
                    AppUtility.translate(this, getString(2132084789)),
                    activePeriod.toString()
                )
                title.text = data.title
                Txt_Description.text = data.description
                Placement.text = data.position

                // Cards are appended in list order, so the first plan is the top card.
                binding.dots.addView(view)
            }
        }
        // Reprices from selectedBannerPlan, which this method does not change.
        updateBannerPrice()
    }

    /**
     * Rebuilds the plan rows in linearLayoutNotFound, shows that container and hides the card
     * container. It ends with updateTotalPrice.
     */
    fun showPlanList(planList: ArrayList<CategoryPlanModel.Data>) {
        // The old rows are removed first, which replaces the rows added by the first pass in
        // showFilteredPlans.
        binding.linearLayoutNotFound.removeAllViews()
        binding.linearLayoutNotFound.visibility = View.VISIBLE
        binding.dots.visibility = View.GONE

        val inflater = LayoutInflater.from(this)
        if (planList.size > 0) {
            for (i in 0 until planList.size) {
                val data = planList[i]
                // Each row's layout is chosen by its isChecked flag, so the checked plan is drawn
                // with a different layout from the rest.
                val view = inflater.inflate(
                    if (data.isChecked) 2131624286 else 2131624287,
                    null, false
                )
                val myLayout = view.findViewById<RelativeLayout>(R.id.car_layout)
                myLayout.tag = data.id.toString()
                // Tapping a row goes to PlanSelectListener with the list and mode 0, the row
                // tagged with the plan id as a string.
                myLayout.setOnClickListener(PlanSelectListener(this, planList, 0))

                val parentPrice = view.findViewById<TextView>(R.id.parentPrice)
                // Per-day price, as in showFilteredPlans: cost divided by the active period, with
                // at most two decimals.
                val amount = (data.plansData.featuredPlansCost / data.plansData.activePeriod).toDouble()
                parentPrice.text = DecimalFormat("#.##", DecimalFormatSymbols(Locale.ENGLISH)).format(amount)

                val HRperDay = view.findViewById<TextView>(R.id.parentTxtHrPerDay)
                HRperDay.text = when (data.plansData.activePeriod) {
                    1 -> AppUtility.translate(this, getString(2132084625))
                    2 -> AppUtility.translate(this, getString(2132084629))
                    else -> String.format(
                        AppUtility.translate(this, getString(2132085098)),
                        data.plansData.activePeriod.toString()
                    )
                }

                binding.linearLayoutNotFound.addView(view)
            }
        }
        // Reprices from selectedPlan after the rows are rebuilt.
        updateTotalPrice()
    }

    /**
     * Same card layout as the banner list, but the amount comes from featuredPlansCost and the
     * placement line is a fixed translated string, not the plan's own position.
     */
    fun showVipPlanList(vipList: ArrayList<CategoryPlanModel.Data>) {
        // Cards go into dots, which this method clears but does not make visible. The caller is
        // left to set that visibility.
        val list = vipList
        binding.dots.removeAllViews()
        val inflater = LayoutInflater.from(this)
        val colorAttr = intArrayOf(2130970496)
        if (list.size > 0) {
            for (i in 0 until list.size) {
                val data = list[i]
                val view = inflater.inflate(2131624271, null, false)

                val customGradientButton = view.findViewById<LinearLayout>(R.id.customGradientButton)
                val arrowButton = view.findViewById<AppCompatImageView>(R.id.arrowButton)
                val carButton = view.findViewById<ImageView>(R.id.carButton)
                val cardMask = view.findViewById<AppCompatImageView>(R.id.card_mask)
                val carIcon = view.findViewById<AppCompatImageView>(R.id.car_icon)
                val Txt_Description = view.findViewById<CustomTextView>(R.id.Txt_Description)
                val Placement = view.findViewById<CustomTextView>(R.id.myPlacement)
                val txtDays = view.findViewById<CustomTextView>(R.id.Txt_days)
                val view_str = view.findViewById<View>(R.id.view)
                val amount = view.findViewById<CustomTextView>(R.id.amount)
                val title = view.findViewById<CustomTextView>(R.id.Txt_Title)

                val mainTextColor: Int
                val technologyBackground: Int
                if (AppUtility.isNightMode(this)) {
                    mainTextColor = 2131102221
                    technologyBackground = 2131100646
                } else {
                    technologyBackground = 2131099951
                    mainTextColor = 2131100646
                }
                if (data.isChecked) {
                    carButton.setImageResource(2131231488)
                    cardMask.setImageResource(2131231269)
                    carIcon.setImageResource(2131231269)
                    customGradientButton.setBackgroundResource(2131231025)
                    arrowButton.setImageResource(2131231267)
                    view_str.setBackgroundColor(ContextCompat.getColor(this, 2131100646))
                    amount.setBackgroundColor(ContextCompat.getColor(this, technologyBackground))
                    amount.setTextColor(ContextCompat.getColor(this, mainTextColor))
                } else {
                    customGradientButton.setBackgroundResource(2131231031)
                    carButton.setImageResource(2131231489)
                    cardMask.setImageResource(2131231270)
                    carIcon.setImageResource(2131231270)
                    arrowButton.setImageResource(2131231268)
                    view_str.setBackgroundColor(ContextCompat.getColor(this, 2131100085))
                    amount.setBackgroundColor(ContextCompat.getColor(this, 2131102142))
                    val typedArray = obtainStyledAttributes(colorAttr)
                    val textColor = typedArray.getColor(0, ContextCompat.getColor(this, 2131100677))
                    typedArray.recycle()
                    amount.setTextColor(textColor)
                }

                // Mode index 2 marks cards built by this method.
                carButton.setOnClickListener(DelegatingClickListener(2, customGradientButton))
                customGradientButton.setTag(data.id.toString())
                // PlanSelectListener mode 1 handles VIP card taps, and each card is tagged with
                // its id.
                customGradientButton.setOnClickListener(PlanSelectListener(this, list, 1))

                val totalPrice = data.plansData.featuredPlansCost
                val activePeriod = data.plansData.activePeriod
                val total_price = AppUtility.translate(this, getString(2132084374))
                val bannerAmountF = NumberFormat.getInstance(Locale.US).format(totalPrice.toDouble())
                TextFormatter.setFormattedText(arrayOf<Any>(bannerAmountF), 1, total_price, amount)
                txtDays.text = String.format(
                    AppUtility.translate(this, getString(2132084789)),
                    activePeriod.toString()
                )
                title.text = data.title
                Txt_Description.text = data.description
                ActivityUtils.getString(this, 2132085058, this, Placement)

                // Appended in list order, each card followed by a debug log when logging is on.
                binding.dots.addView(view)
                if (!AppConfig.loggingDisabled) Log.d(
                    "ACTIVE_PERIOD",
                    "VipPlanLayoutAdded2 -->>>> "
                )
            }
        }
        // Uses updateTotalPrice, not updateBannerPrice, because these are category plans.
        updateTotalPrice()
    }

    /**
     * Maps a duration and placement to a duration label. Examples: (0, "both") or (3, "both") →
     * label 8; (1, "both") → 6; (1, "web") or (3, "web") → 2; anything else, including a null
     * placement, → 4.
     */
    fun updateDurationOptions(durationDays: Int, placement: String?) {
        // Checks run in order and the first match returns, so only one label is ever written.
        if ((durationDays == 0 || durationDays == 3) && placement == "both") {
            binding.txtEmail.text = getDurationLabel(8)
            return
        }
        if (durationDays == 1 && placement == "both") {
            binding.txtEmail.text = getDurationLabel(6)
            return
        }
        if (durationDays == 1 && placement == "web") {
            binding.txtEmail.text = getDurationLabel(2)
            return
        }
        if (durationDays == 3 && placement == "web") {
            binding.txtEmail.text = getDurationLabel(2)
            return
        }
        // Fallback for every case not listed above, for example (3, "mobile") or (5, "both").
        binding.txtEmail.text = getDurationLabel(4)
    }

    /**
     * Switches the VIP sub-tab: it updates the three indicator images and isVipSelected, then
     * redraws.
     */
    fun selectVipSubTab(tab: Int) {
        // Only 1 and 2 change state. Any other value leaves the images and isVipSelected as they
        // were but still clears the selection and redraws.
        when (tab) {
            1 -> {
                binding.discountImageView.setImageResource(2131231488)
                binding.cartImageView.setImageResource(2131231489)
                binding.checkoutimage.setImageResource(2131231481)
                isVipSelected = true
            }
            2 -> {
                binding.discountImageView.setImageResource(2131231489)
                binding.cartImageView.setImageResource(2131231488)
                binding.checkoutimage.setImageResource(2131231479)
                isVipSelected = false
            }
        }
        // Clearing the selection first means a plan from the previous sub-tab cannot stay selected
        // after the list is filtered again.
        selectedPlan = null
        // Banner mode redraws from bannerPlans. Otherwise the new isVipSelected changes the
        // position filter in showFilteredPlans.
        if (isBannerMode) showBannerPlans() else showFilteredPlans()
    }

    // ── Tab Selection ─────────────────────────────────────────────────────────
    fun selectMainTab(tab: Int) {
        // Switches the main tab: it sets the tab indicators, translated headings, visible sections
        // and mode flags, then clears the selection and redraws. Tab 3 also requests the banner
        // plans. A value outside 1 to 4 only clears the selection and redraws.
        when (tab) {
            1 -> {
                binding.productLocationTextView.visibility = View.VISIBLE
                binding.listImageView.setImageResource(2131231488)
                binding.tuneImageView.setImageResource(2131231489)
                binding.searchDiscountImageView.setImageResource(2131231489)
                binding.shareImageView.setImageResource(2131231489)
                ActivityUtils.getString(this, 2132084797, this, binding.detailsTextView)
                ActivityUtils.getString(this, 2132084796, this, binding.txtExitDate)
                ActivityUtils.getString(this, 2132085095, this, binding.summaryTextView)
                ActivityUtils.getString(this, 2132084751, this, binding.offerTileTextView)
                ActivityUtils.getString(this, 2132084757, this, binding.cartTotalTexview)
                binding.llLoading.visibility = View.VISIBLE
                binding.seprator.visibility = View.VISIBLE
                binding.txtContact.visibility = View.VISIBLE
                binding.productNameTextView.visibility = View.VISIBLE
                binding.discountLay.visibility = View.VISIBLE
                binding.qty.visibility = View.VISIBLE
                binding.linearLayoutNotFound.visibility = View.VISIBLE
                binding.bannerLayout.visibility = View.VISIBLE
                binding.divider.visibility = View.VISIBLE
                // Tab 1 flags make showFilteredPlans use planType "1".
                isBannerTab = true
                isVipTab = false
                isBannerMode = false
                isNoPlansMode = false
                // The rate button is enabled here, but updateTotalPrice, which runs during the
                // redraw below, disables it again if no plan gets selected.
                binding.rate.setBackgroundEnable(true)
                binding.dots.visibility = View.GONE
            }
            2 -> {
                binding.productLocationTextView.visibility = View.VISIBLE
                binding.listImageView.setImageResource(2131231489)
                binding.tuneImageView.setImageResource(2131231488)
                binding.searchDiscountImageView.setImageResource(2131231489)
                binding.shareImageView.setImageResource(2131231489)
                ActivityUtils.getString(this, 2132084800, this, binding.detailsTextView)
                ActivityUtils.getString(this, 2132084799, this, binding.txtExitDate)
                ActivityUtils.getString(this, 2132085094, this, binding.summaryTextView)
                ActivityUtils.getString(this, 2132084751, this, binding.offerTileTextView)
                ActivityUtils.getString(this, 2132084757, this, binding.cartTotalTexview)
                binding.llLoading.visibility = View.VISIBLE
                binding.txtContact.visibility = View.VISIBLE
                binding.seprator.visibility = View.VISIBLE
                binding.productDetailsLayout.visibility = View.VISIBLE
                binding.discountLay.visibility = View.VISIBLE
                binding.qty.visibility = View.VISIBLE
                binding.linearLayoutNotFound.visibility = View.VISIBLE
                binding.bannerLayout.visibility = View.VISIBLE
                binding.divider.visibility = View.VISIBLE
                // Tab 2 flags make showFilteredPlans use planType "2".
                isBannerTab = false
                isVipTab = true
                isBannerMode = false
                isNoPlansMode = false
                binding.rate.setBackgroundEnable(true)
                binding.dots.visibility = View.GONE
            }
            // Tab 3 is banner mode: the quantity, price and row sections are hidden and the banner
            // plans are requested.
            3 -> {
                binding.productLocationTextView.visibility = View.GONE
                binding.searchDiscountImageView.setImageResource(2131231488)
                binding.listImageView.setImageResource(2131231489)
                binding.tuneImageView.setImageResource(2131231489)
                binding.shareImageView.setImageResource(2131231489)
                ActivityUtils.getString(this, 2132084795, this, binding.detailsTextView)
                ActivityUtils.getString(this, 2132084356, this, binding.txtExitDate)
                ActivityUtils.getString(this, 2132085096, this, binding.summaryTextView)
                ActivityUtils.getString(this, 2132084784, this, binding.offerTileTextView)
                ActivityUtils.getString(this, 2132084790, this, binding.cartTotalTexview)
                binding.llLoading.visibility = View.VISIBLE
                binding.seprator.visibility = View.VISIBLE
                binding.txtContact.visibility = View.VISIBLE
                binding.productDetailsLayout.visibility = View.GONE
                binding.discountLay.visibility = View.GONE
                binding.qty.visibility = View.GONE
                binding.linearLayoutNotFound.visibility = View.GONE
                binding.bannerLayout.visibility = View.GONE
                binding.divider.visibility = View.GONE
                isBannerTab = false
                isVipTab = false
                isBannerMode = true
                isNoPlansMode = false
                // The category id is put into the JSON body as an Int here, while onCreate sends
                // it as a string for the category plans request.
                val bannerCategoryId = categoryId
                val HTTP_CLient = PlanResponseHandler(this)
                if (AppUtility.isNetworkAvailable()) {
                    val jsonObject = JSONObject()
                    try {
                        // A JSONException here is ignored, and the request is still sent with
                        // whatever the object holds.
                        jsonObject.put("categoryId", bannerCategoryId)
                        val message = "json_data --> " + jsonObject.toString()
                        if (!AppConfig.loggingDisabled) Log.d(
                            "ServerManager",
                            message
                        )
                    } catch (e: JSONException) {
                    }
                    // PlanResponseHandler receives the reply. The showBannerPlans call at the end
                    // of this method draws from whatever bannerPlans holds at that moment.
                    ApiClient.postJson(this, "/category-banner-plans", jsonObject, HTTP_CLient)
                } else {
                    AppUtility.showNoInternetToast()
                }

                // The rate button stays disabled until updateBannerPrice runs with a selected
                // banner plan.
                binding.rate.setBackgroundEnable(false)
                binding.dots.visibility = View.VISIBLE
            }
            // Tab 4 sets isNoPlansMode. Neither tab flag is set, so the redraw below filters with
            // planType "3".
            4 -> {
                binding.productLocationTextView.visibility = View.VISIBLE
                binding.searchDiscountImageView.setImageResource(2131231489)
                binding.listImageView.setImageResource(2131231489)
                binding.tuneImageView.setImageResource(2131231489)
                binding.shareImageView.setImageResource(2131231488)
                ActivityUtils.getString(this, 2132085078, this, binding.detailsTextView)
                ActivityUtils.getString(this, 2132085080, this, binding.txtExitDate)
                ActivityUtils.getString(this, 2132085093, this, binding.summaryTextView)
                ActivityUtils.getString(this, 2132084784, this, binding.offerTileTextView)
                binding.llLoading.visibility = View.GONE
                binding.seprator.visibility = View.GONE
                binding.txtContact.visibility = View.GONE
                binding.productDetailsLayout.visibility = View.VISIBLE
                binding.discountLay.visibility = View.GONE
                binding.qty.visibility = View.GONE
                binding.linearLayoutNotFound.visibility = View.GONE
                binding.bannerLayout.visibility = View.GONE
                binding.divider.visibility = View.GONE
                isBannerTab = false
                isVipTab = false
                isBannerMode = false
                // isNoPlansMode is not read again after onCreate, so here it only records the tab.
                isNoPlansMode = true
                binding.rate.setBackgroundEnable(false)
                binding.dots.visibility = View.VISIBLE
                // Resets the period summary to the count-0 label and the period number to "0".
                binding.productDetailstxtCityName.text = getBannerPeriodLabel(0)
                binding.productDetailstxtProductDescription.text = "0"
            }
        }
        // The plan selection is cleared for every tab. The banner selection is cleared only when
        // entering banner mode.
        selectedPlan = null
        // Banner mode draws from bannerPlans, and every other tab filters allPlans.
        if (isBannerMode) {
            selectedBannerPlan = null
            showBannerPlans()
        } else {
            showFilteredPlans()
        }
    }

    /**
     * Every resource lookup made through this activity's context goes through the wrapped context
     * that LocaleHelper.onAttach returns.
     */
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(LocaleHelper.onAttach(base))
    }

    // ── Lifecycle ─────────────────────────────────────────────────────────────
    override fun onCreate(savedInstanceState: Bundle?) {
        // Builds the binding by hand, applies the theme and insets, wires the listeners, requests
        // the category plans and sets up the quantity seek bar and the terms links.
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        AppUtility.setActivityTheme(this)
        // The root is inflated without a parent and attached only by setContentView, after every
        // required child has been found.
        val view = layoutInflater.inflate(2131624035, null, false)

        // Every required view must exist; the first missing one is reported by its resource name.
        var missingId = 2131427485
        // Each lookup ends the block with null as soon as a view is missing. missingId is updated
        // before each lookup, so on failure it holds the id that was not found.
        val createdBinding = run bind@{
            val headerLayout = ViewBindings.findChildViewById<RelativeLayout>(view, missingId) ?: return@bind null
            missingId = 2131427486
            val divider = ViewBindings.findChildViewById<View>(view, missingId) ?: return@bind null
            missingId = 2131427593
            val arrowIcon = ViewBindings.findChildViewById<ImageView>(view, missingId) ?: return@bind null
            missingId = 2131427632
            val priceRow = ViewBindings.findChildViewById<LinearLayout>(view, missingId) ?: return@bind null
            missingId = 2131427666
            // This lookup keeps no reference and only checks that the view exists, so a missing
            // view still fails binding.
            ViewBindings.findChildViewById<LinearLayout>(view, missingId) ?: return@bind null
            missingId = 2131427663
            ViewBindings.findChildViewById<LinearLayout>(view, missingId) ?: return@bind null
            missingId = 2131427819
            val detailsRow = ViewBindings.findChildViewById<LinearLayout>(view, missingId) ?: return@bind null
            missingId = 2131427820
            val detailsText = ViewBindings.findChildViewById<CustomTextView>(view, missingId) ?: return@bind null
            missingId = 2131427864
            val badgeRow = ViewBindings.findChildViewById<LinearLayout>(view, missingId) ?: return@bind null
            missingId = 2131428514
            val photoImage = ViewBindings.findChildViewById<ImageView>(view, missingId) ?: return@bind null
            missingId = 2131428586
            val subtitleText = ViewBindings.findChildViewById<CustomTextView>(view, missingId) ?: return@bind null
            missingId = 2131428547
            val favoriteIcon = ViewBindings.findChildViewById<ImageView>(view, missingId) ?: return@bind null
            missingId = 2131428564
            val shareIcon = ViewBindings.findChildViewById<ImageView>(view, missingId) ?: return@bind null
            missingId = 2131428597
            val callIcon = ViewBindings.findChildViewById<ImageView>(view, missingId) ?: return@bind null
            missingId = 2131428598
            val chatIcon = ViewBindings.findChildViewById<ImageView>(view, missingId) ?: return@bind null
            missingId = 2131428599
            val reportIcon = ViewBindings.findChildViewById<ImageView>(view, missingId) ?: return@bind null
            missingId = 2131428600
            val moreIcon = ViewBindings.findChildViewById<ImageView>(view, missingId) ?: return@bind null
            missingId = 2131428736
            val statsRow = ViewBindings.findChildViewById<LinearLayout>(view, missingId) ?: return@bind null
            missingId = 2131428738
            val infoRow = ViewBindings.findChildViewById<LinearLayout>(view, missingId) ?: return@bind null
            missingId = 2131428757
            val sellerRow = ViewBindings.findChildViewById<LinearLayout>(view, missingId) ?: return@bind null
            missingId = 2131428773
            val tagsRow = ViewBindings.findChildViewById<LinearLayout>(view, missingId) ?: return@bind null
            missingId = 2131428774
            val mediaRow = ViewBindings.findChildViewById<LinearLayout>(view, missingId) ?: return@bind null
            missingId = 2131428778
            val actionRow = ViewBindings.findChildViewById<LinearLayout>(view, missingId) ?: return@bind null
            // The root view must be a ConstraintLayout, or this cast throws ClassCastException.
            val rootView = view as ConstraintLayout
            missingId = 2131428888
            val buttonRow = ViewBindings.findChildViewById<LinearLayout>(view, missingId) ?: return@bind null
            missingId = 2131428884
            ViewBindings.findChildViewById<RelativeLayout>(view, missingId) ?: return@bind null
            missingId = 2131429076
            val extraRow = ViewBindings.findChildViewById<LinearLayout>(view, missingId) ?: return@bind null
            missingId = 2131429077
            val separator = ViewBindings.findChildViewById<View>(view, missingId) ?: return@bind null
            missingId = 2131429078
            val countText = ViewBindings.findChildViewById<CustomTextView>(view, missingId) ?: return@bind null
            missingId = 2131429254
            val dateText = ViewBindings.findChildViewById<CustomTextView>(view, missingId) ?: return@bind null
            missingId = 2131429273
            val locationText = ViewBindings.findChildViewById<CustomTextView>(view, missingId) ?: return@bind null
            missingId = 2131429319
            val loadingPro = ViewBindings.findChildViewById<ProgressBar>(view, missingId) ?: return@bind null
            missingId = 2131429437
            val extraDetailsLayout = ViewBindings.findChildViewById<RelativeLayout>(view, missingId) ?: return@bind null
            missingId = 2131429562
            val seekBar = ViewBindings.findChildViewById<AppCompatSeekBar>(view, missingId) ?: return@bind null
            missingId = 2131429610
            val bottomRow = ViewBindings.findChildViewById<LinearLayout>(view, missingId) ?: return@bind null
            missingId = 2131429872
            ViewBindings.findChildViewById<RelativeLayout>(view, missingId) ?: return@bind null
            missingId = 2131430064
            ViewBindings.findChildViewById<CustomTextView>(view, missingId) ?: return@bind null
            missingId = 2131430076
            val linkText = ViewBindings.findChildViewById<CustomTextView>(view, missingId) ?: return@bind null
            missingId = 2131430095
            val cardButton = ViewBindings.findChildViewById<ShopCustomCardButton>(view, missingId) ?: return@bind null
            missingId = 2131430097
            val summaryText = ViewBindings.findChildViewById<CustomTextView>(view, missingId) ?: return@bind null
            missingId = 2131430098
            val colorText = ViewBindings.findChildViewById<CustomTextView>(view, missingId) ?: return@bind null
            missingId = 2131430100
            val quantityText = ViewBindings.findChildViewById<CustomTextView>(view, missingId) ?: return@bind null
            missingId = 2131430101
            val brandText = ViewBindings.findChildViewById<CustomTextView>(view, missingId) ?: return@bind null
            missingId = 2131430103
            val modelText = ViewBindings.findChildViewById<CustomTextView>(view, missingId) ?: return@bind null
            missingId = 2131430104
            val yearText = ViewBindings.findChildViewById<CustomTextView>(view, missingId) ?: return@bind null
            missingId = 2131430013
            val noteText = ViewBindings.findChildViewById<CustomTextView>(view, missingId) ?: return@bind null
            missingId = 2131430116
            val fuelText = ViewBindings.findChildViewById<CustomTextView>(view, missingId) ?: return@bind null
            missingId = 2131430119
            val gearboxText = ViewBindings.findChildViewById<CustomTextView>(view, missingId) ?: return@bind null
            missingId = 2131430121
            val totalPriceText = ViewBindings.findChildViewById<CustomTextView>(view, missingId) ?: return@bind null
            missingId = 2131430122
            val engineText = ViewBindings.findChildViewById<CustomTextView>(view, missingId) ?: return@bind null
            missingId = 2131430123
            val featureText = ViewBindings.findChildViewById<CustomTextView>(view, missingId) ?: return@bind null
            missingId = 2131430125
            val ratingText = ViewBindings.findChildViewById<CustomTextView>(view, missingId) ?: return@bind null
            missingId = 2131430128
            val descriptionText = ViewBindings.findChildViewById<CustomTextView>(view, missingId) ?: return@bind null

            // The argument order must match the ShopItemBinding constructor, because most of the
            // arguments share the same view types.
            ShopItemBinding(
                rootView, headerLayout, divider,
                arrowIcon, priceRow, detailsRow, detailsText, badgeRow,
                photoImage, subtitleText, favoriteIcon, shareIcon, callIcon,
                chatIcon, reportIcon, moreIcon, statsRow, infoRow,
                sellerRow, tagsRow, mediaRow, actionRow,
                buttonRow, extraRow, separator, countText,
                dateText, locationText, loadingPro, extraDetailsLayout, seekBar,
                bottomRow, linkText, cardButton, summaryText,
                colorText, quantityText, brandText, modelText, yearText,
                noteText, fuelText, gearboxText, totalPriceText, engineText,
                featureText, ratingText, descriptionText
            )
        }
        // A missing view stops the activity with its resource name in the message, instead of a
        // null view failing later.
        if (createdBinding == null) {
            val resourceName = view.resources.getResourceName(missingId)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }
        // The binding is assigned before setContentView, so any listener that fires during layout
        // already finds it set.
        binding = createdBinding
        setContentView(view)
        // Status bar color resource chosen by night mode and passed with the activity to
        // AppUtility.applyTopInset.
        val statusBarColor = if (AppUtility.isNightMode(this)) 2131100032 else 2131100585
        AppUtility.applyTopInset(this, statusBarColor)

        binding.rlReviews.visibility = View.GONE
        // Whether the product button is shown depends on isBannerPurchasePlanEnable().
        binding.txtProduct.visibility = if (isBannerPurchasePlanEnable()) View.VISIBLE else View.GONE
        // Without the extra, categoryId stays 0, and the zero id is still sent in the plans
        // request below.
        if (intent.hasExtra("CATEGORY_ID")) categoryId = intent.getIntExtra("CATEGORY_ID", 0)

        // A positive category id starts with the second sub-tab indicator selected, otherwise with
        // the first. These images match the two branches of selectVipSubTab.
        if (categoryId > 0) {
            binding.cartImageView.setImageResource(2131231488)
            binding.discountImageView.setImageResource(2131231489)
            binding.checkoutimage.setImageResource(2131231479)
        } else {
            binding.discountImageView.setImageResource(2131231488)
            binding.cartImageView.setImageResource(2131231489)
            binding.checkoutimage.setImageResource(2131231481)
        }

        binding.productLocationTextView.visibility = View.GONE
        // The arrow is flipped by 180 degrees for Arabic, a right-to-left language.
        binding.baseline.rotation = if (TextFormatter.isLanguage("ar")) 180f else 0f
        binding.baseline.setOnClickListener(PackageActionClickListener(this, 6))
        val planDetailText = binding.txtTotalResult
        val context = planDetailText.context
        planDetailText.text = AppUtility.translate(context, binding.txtTotalResult.context.getString(2132084815))
        val underlinedText = binding.quyantity
        // OR-ing with the existing flags adds underlining and keeps any paint flags already set.
        underlinedText.paintFlags = Paint.UNDERLINE_TEXT_FLAG or underlinedText.paintFlags

        // All mode flags are still false at this point, so the last branch runs and sets the
        // quantity and count-0 period labels.
        if (isBannerMode) {
            binding.txtEmail.text = getDurationLabel(0)
            binding.productDetailstxtCityName.text = getBannerDaysLabel(0)
        } else if (isNoPlansMode) binding.productDetailstxtCityName.text = getBannerPeriodLabel(0)
        else {
            binding.txtEmail.text = getQuantityLabel(quantity)
            binding.productDetailstxtCityName.text = getPeriodLabel(0)
        }

        // Disabled until a selection lets updateTotalPrice or updateBannerPrice enable it.
        binding.rate.setBackgroundEnable(false)
        // SeekBarListener gets this activity with mode 1.
        binding.pageSeeker.setOnSeekBarChangeListener(SeekBarListener(this, 1))
        // Each control gets PackageActionClickListener with its own index: 10 to 12 here, then 0
        // to 5. 6 went to the arrow above, and 7 to 9 go to the plan rows and cards.
        binding.rate.setOnClickListener(PackageActionClickListener(this, 10))
        binding.bottom.setOnClickListener(PackageActionClickListener(this, 11))
        binding.shimmer.setOnClickListener(PackageActionClickListener(this, 12))
        binding.txtProduct.setOnClickListener(PackageActionClickListener(this, 0))
        binding.llLoader.setOnClickListener(PackageActionClickListener(this, 1))
        binding.addressLayout.setOnClickListener(PackageActionClickListener(this, 2))
        binding.rvList.setOnClickListener(PackageActionClickListener(this, 3))
        // This control uses the shared ActionClickListener with index 2, not the package-specific
        // listener.
        binding.cartCountTextView.setOnClickListener(ActionClickListener(this, 2))
        binding.quyantity.setOnClickListener(PackageActionClickListener(this, 4))
        binding.productLocationTextView.setOnClickListener(PackageActionClickListener(this, 5))

        // The category id is sent as a string in this request, for example "12".
        val myJSON = categoryId.toString()
        val HTTP_CLient = PurchaseResponseHandler(this)
        if (AppUtility.isNetworkAvailable()) {
            val jsonObject = JSONObject()
            try {
                jsonObject.put("categoryId", myJSON)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // PurchaseResponseHandler receives the category plans reply.
            ApiClient.postJson(this, "/category-plans", jsonObject, HTTP_CLient)
        } else {
            AppUtility.showNoInternetToast()
        }

        // SeekBar.min is only available from API 26. Older devices keep the default minimum of 0
        // while quantity is meant to start at 1.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) binding.pageSeeker.min = minQuantity
        binding.pageSeeker.max = maxQuantity
        // Starts at 1 so that the bar matches the initial value of quantity.
        binding.pageSeeker.progress = 1

        // Builds the terms text from two clickable segments. Each segment is a translated sentence
        // whose link word is also passed to makeClickableSpan, and TermsLinkClickHandler indexes 0
        // and 1 tell the two links apart.
        val ssb = SpannableStringBuilder()
        ssb.append(
            AppUtility.makeClickableSpan(
                String.format(
                    AppUtility.translate(this, getString(2132084968)),
                    AppUtility.translate(this, getString(2132082920))
                ),
                AppUtility.translate(this, getString(2132082920)),
                ContextCompat.getColor(this, 2131099942),
                true, false,
                TermsLinkClickHandler(this, 0)
            )
        )
        // A single space separates the two linked sentences.
        ssb.append(" ")
        ssb.append(
            AppUtility.makeClickableSpan(
                String.format(
                    AppUtility.translate(this, getString(2132084967)),
                    AppUtility.translate(this, getString(2132084969))
                ),
                AppUtility.translate(this, getString(2132084969)),
                ContextCompat.getColor(this, 2131099942),
                true, false,
                TermsLinkClickHandler(this, 1)
            )
        )
        // Without LinkMovementMethod a TextView does not pass taps to its ClickableSpans, so it is
        // set before the text is assigned.
        binding.txtStartDate.movementMethod = LinkMovementMethod.getInstance()
        binding.txtStartDate.text = ssb
    }

    override fun onResume() {
        super.onResume()
        // Logs a screen view on every resume, including returns from the launched dialogs.
        AnalyticsLogger.logScreenView(this, "MzadPromotedAdPurchasePage")
    }
}
