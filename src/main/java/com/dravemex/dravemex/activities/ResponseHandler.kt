/*
 * Routes the callbacks of asynchronous JSON HTTP requests back to the screen or task that started
 * them, picking a branch by the integer kind given at construction and casting target to the type
 * that branch expects. For most kinds, onStart shows a spinner or sets a loading flag, onSuccess
 * parses the JSONObject and updates lists, adapters, views, analytics or navigation, and onFailure
 * hides the spinner and clears the flags. Paged screens depend on that pairing: a flag set in
 * onStart is cleared only by the matching success or failure branch. Kind and target must agree,
 * because a mismatched pair throws ClassCastException at the cast. Kinds 0 to 15 have their own
 * success branches; any other kind is treated as a UserDetailActivity OTP request.
 */
package com.dravemex.dravemex.activities

import app.adapters.AttachmentPageChangeListener
import app.adapters.CompanyCategoryAdapter
import app.adapters.FeaturedPagerAdapter
import app.analytics2.AnalyticsLogger
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.navigation.a_2
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.bid.BidQuestionsResponseHandler
import app.clicks.ActionClickListener
import app.clicks.ItemClickHandler
import com.airbnb.lottie.x_2
import com.beldetro.pro.uikit.UserHelper
import com.dravemex.binding.activity.BidProductQuestionActivity
import com.dravemex.binding.deposit.ReceptSuccessActivity
import com.dravemex.binding.deposit.ReceptUploadActivity
import com.dravemex.binding.deposit.UserDetailActivity
import com.dravemex.binding.network.ResponseParser as BidResponseParser
import com.dravemex.binding.network.BiddingApi
import com.dravemex.custom.CustomButton
import com.dravemex.custom.CustomCardEditText
import com.dravemex.custom.CustomCardIconifiedTextView
import com.dravemex.custom.CustomEditText
import com.dravemex.custom.CustomTextView
import com.dravemex.custom.ShopCustomAutoCompleteTextView
import com.dravemex.models.Companies
import com.dravemex.models.CompanyCategories
import com.dravemex.models.Product
import com.dravemex.models.Property
import com.dravemex.models.SharedData
import com.dravemex.models.purchaseBanner.BannerPlan
import com.dravemex.dravemex.R
import com.dravemex.dravemex.fragments.AdFilterFragment
import com.dravemex.dravemex.fragments.BannerPlansFragment
import com.dravemex.dravemex.fragments.BannerUploadFragment
import com.dravemex.dravemex.fragments.CommentListFragment
import com.dravemex.dravemex.fragments.CompanyHomeFragment
import com.dravemex.dravemex.fragments.FavoritesFragment
import com.dravemex.dravemex.fragments.FilterClickListener
import com.dravemex.dravemex.fragments.FilterTextWatcher
import com.dravemex.dravemex.fragments.LikedProductsFragment
import com.dravemex.dravemex.fragments.ProductListFragment
import com.dravemex.dravemex.fragments.RepostPackagesFragment
import com.dravemex.utils.AppUtility
import com.dravemex.utils.ProductUploadTask
import com.dravemex.utils.ResponseParser
import app.media.AppConfig
import app.jalrinia.TextFormatter
import cz.msebera.android.httpclient.Header
import com.loopj.android.http.JsonHttpResponseHandler
import app.binding.FilterRowBinding
import app.layouts.RangeFilterBinding
import app.widgets.TextFilterBinding
import app.filter.BackgroundTask
import app.binding.ToolbarBinding
import java.util.Collections
import java.util.Locale
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * One instance serves one request type: target is stored untyped and each callback casts it
 * according to kind, so a caller must pass the object type that its kind's branches cast to.
 */
class ResponseHandler(
    @JvmField val target: Any,
    @JvmField val kind: Int,
) : JsonHttpResponseHandler() {

    /**
     * Runs before the request goes out. It shows the loader for the screen that matches kind, or
     * sets the flag that the success and failure branches later clear.
     */
    override fun onStart() {
        when (kind) {
            // Repost package list: show the progress view and hide the caption and compact bar
            // until onSuccess or onFailure hides the progress again.
            1 -> {
                super.onStart()
                val activity = target as RepostPackageListActivity
                activity.binding.progress.visibility = View.VISIBLE
                activity.binding.caption.visibility = View.GONE
                activity.binding.compactBar.visibility = View.GONE
            }

            2 -> {
                super.onStart()
                val activity = target as ShowroomsActivity
                // Only the first page shows the full container loader, so a later page leaves the
                // list on screen; both onSuccess and onFailure hide the container again.
                if (activity.pageNumber == 1) {
                    activity.viewBinding.container.visibility = View.VISIBLE
                }
            }

            3 -> {
                super.onStart()
                val fragment = target as AdFilterFragment
                // progressBar is asserted non-null; onSuccess and onFailure for kind 3 set it back
                // to GONE.
                fragment.progressBar!!.visibility = View.VISIBLE
            }

            4 -> {
                val fragment = target as BannerPlansFragment
                // Set true while a plan page loads and set back to false only in the status-0
                // branch of onSuccess.
                fragment.hasMorePages = true
                fragment.binding.context.visibility = View.VISIBLE
            }

            6 -> {
                super.onStart()
                val fragment = target as CompanyHomeFragment
                fragment.progressBar.visibility = View.VISIBLE
            }

            7 -> {
                super.onStart()
                val fragment = target as CommentListFragment
                // loading stays true until onSuccess or onFailure for kind 7 sets it back to
                // false.
                fragment.loading = true
                // The spinner covers only an empty list; when older comments are already shown,
                // loading the next page leaves them visible.
                if (fragment.comments.size == 0) {
                    fragment.progressBar.visibility = View.VISIBLE
                }
            }

            8 -> {
                val fragment = target as FavoritesFragment
                // The favorites spinner shows only while no products have been loaded yet.
                if (fragment.products.isEmpty()) {
                    fragment.progressBar.visibility = View.VISIBLE
                }
            }

            9 -> {
                super.onStart()
                val fragment = target as LikedProductsFragment
                // Same pattern as the comments list: the flag is set here and cleared by either
                // outcome of kind 9.
                fragment.loading = true
                if (fragment.products.size == 0) {
                    fragment.progressBar.visibility = View.VISIBLE
                }
            }

            10 -> {
                val fragment = target as RepostPackagesFragment
                // isLoadingMore is cleared in the status-0 branch of onSuccess and in onFailure.
                fragment.isLoadingMore = true
                fragment.binding.progressView.visibility = View.VISIBLE
            }

            11 -> {
                val fragment = target as ProductListFragment
                // Disables the action on the adapter's first row while the follow request runs;
                // notifyItemChanged(0) rebinds that row so the change takes effect, and both
                // outcomes of kind 11 turn it back on.
                fragment.adapter?.allowAction = false
                fragment.adapter?.notifyItemChanged(0)
            }

            12 -> {
                val uploadTask = target as ProductUploadTask
                // The listener hears of the start here; progress, completion or failure come later
                // from the kind 12 branches of onSuccess and onFailure.
                uploadTask.listener.onUploadStart()
            }

            15 -> {
                // The progress bar is reached through the binding as a View and hidden again in
                // onSuccess for kind 15.
                val activity = target as ReceptUploadActivity
                (activity.binding.progressBar as View).visibility = View.VISIBLE
            }

            16 -> {
                val activity = target as UserDetailActivity
                // The static helper shows the loading state; the else branches of onSuccess and
                // onFailure hide it with false.
                UserDetailActivity.setLoadingVisibility(activity, true)
            }

            else -> super.onStart()
        }
    }

    /**
     * The response parameter is nullable; branches that use !! on it throw NullPointerException on
     * a null body, while the parser calls receive it as given.
     */
    override fun onSuccess(statusCode: Int, headers: Array<Header?>?, response: JSONObject?) {
        when (kind) {
            0 -> {
                // The report response is parsed from the JSON text; in Kotlin a null response
                // gives the text "null".
                val reportResponse = ResponseParser.parseReportResponse(response.toString())
                val responseStatus = reportResponse.status
                val activity = target as ReportActivityNew
                // The status is compared with three status strings held by the activity;
                // TextUtils.equals also treats two nulls as equal. Only the reasonCodeZero match
                // logs analytics and opens the success screen.
                if (TextUtils.equals(responseStatus, activity.reasonCodeZero)) {
                    // Comment reports show the server's message, while product reports show the
                    // translated report_success string.
                    if (activity.isReportComment) {
                        Toast.makeText(activity.application, "" + reportResponse.message, Toast.LENGTH_LONG)
                            .show()
                    } else {
                        val fallbackMessage = AppUtility.translate(
                            activity.application,
                            activity.application.getString(R.string.report_success)
                        )
                        Toast.makeText(activity.application, fallbackMessage, Toast.LENGTH_LONG).show()
                    }

                    // A blank Product stands in when none is set so the bundle code below needs no
                    // null checks; product_id is still added only for a positive id.
                    val product = activity.product ?: Product()
                    val comment = activity.comment
                    // The event code is 60 for a comment report and 58 otherwise and is passed
                    // unchanged to logEvent.
                    val analyticsEvent = if (activity.isReportComment) 60 else 58
                    val reportReasons = activity.reasons
                    // Only the first selected reason's text is logged; with no reasons the text is
                    // empty and report_text is left out.
                    val reportText = if (reportReasons.isNotEmpty()) {
                        reportReasons[0].reason
                    } else {
                        ""
                    }

                    // Each key is added only when its value is present, so the bundle holds just
                    // the fields known for this product or comment.
                    val reportBundle = Bundle().apply {
                        if (product.id > 0) {
                            putString("product_id", "${product.id}")
                        }
                        if (!TextUtils.isEmpty(reportText)) {
                            putString("report_text", reportText)
                        }
                        if (!TextUtils.isEmpty(product.productName)) {
                            putString("product_name", product.productName)
                        }
                        if (!TextUtils.isEmpty("${product.categoryId}")) {
                            putString("mzad_category_id", "${product.categoryId}")
                        }
                        if (!TextUtils.isEmpty(product.categoryName)) {
                            putString("mzad_category_name", product.categoryName)
                        }
                        if (!TextUtils.isEmpty("${product.subcategoryId}")) {
                            putString("mzad_subcategory_id", "${product.subcategoryId}")
                        }
                        if (!TextUtils.isEmpty(product.productSubCategoryName)) {
                            putString("mzad_subcategory_name", product.productSubCategoryName)
                        }
                        // Comment keys are added only when the activity holds a comment, which is
                        // the case the comment-report path reads.
                        if (comment != null) {
                            if (!TextUtils.isEmpty("${comment.commentId}")) {
                                putString("comment_id", comment.commentId)
                            }
                            if (!TextUtils.isEmpty(comment.userNum)) {
                                // The logged number is country code followed by user number, for
                                // example code 44 and number 123 give 44123.
                                putString("comment_user_number", comment.userCountryCode + comment.userNum)
                            }
                        }
                    }
                    // Analytics is logged before the success screen opens, and finish() takes the
                    // report form off the back stack.
                    AnalyticsLogger.logEvent(activity, reportBundle, analyticsEvent)
                    activity.startActivity(Intent(activity, SuccessActivity::class.java))
                    activity.finish()
                } else if (TextUtils.equals(reportResponse.status, activity.reasonCodeOne)) {
                    Toast.makeText(activity.application, "" + reportResponse.message, Toast.LENGTH_LONG).show()
                    activity.finish()
                } else if (TextUtils.equals(reportResponse.status, activity.reasonCodeTwo)) {
                    Toast.makeText(activity.application, "" + reportResponse.message, Toast.LENGTH_LONG).show()
                    activity.finish()
                }
                // Runs for every status, including one that matched none of the three codes.
                activity.binding.progressView.visibility = View.GONE
            }

            1 -> {
                // Repost packages: the parser receives the JSONObject itself, and the progress
                // view is hidden before the status is checked.
                val repostPackageResponse = ResponseParser.parseRepostPackageResponse(response)
                val activity = target as RepostPackageListActivity
                activity.binding.progress.visibility = View.GONE
                val status = repostPackageResponse.status
                // status is nullable, and only a non-null 0 counts as success.
                if (status != null && status == 0) {
                    if (!repostPackageResponse.data.isEmpty()) {
                        val packagesData = repostPackageResponse.data
                        if (!packagesData.isEmpty()) {
                            // The parsed list replaces the adapter's packages through an unchecked
                            // cast before a full refresh.
                            activity.packageAdapter.packages = packagesData as ArrayList<Any>
                            activity.packageAdapter.notifyDataSetChanged()
                        }
                        // With data, setLoadingVisible gets false; an empty list passes true; a
                        // non-zero or null status passes false.
                        RepostPackageListActivity.setLoadingVisible(activity, false)
                    } else {
                        RepostPackageListActivity.setLoadingVisible(activity, true)
                    }
                } else {
                    RepostPackageListActivity.setLoadingVisible(activity, false)
                }
            }

            2 -> {
                // Showroom pages: pageNumber 1 is a fresh load that replaces the list, and higher
                // numbers append to it.
                val activity = target as ShowroomsActivity
                val binding = activity.viewBinding
                // The loader shown in onStart is hidden on every successful response.
                binding.container.visibility = View.GONE
                val companies = ResponseParser.parseCompanies(response)
                // An empty page sets isLoading to true; on the first page it also swaps imageView
                // for titleView.
                if (companies.isEmpty()) {
                    activity.isLoading = true
                    if (activity.pageNumber == 1) {
                        binding.imageView.visibility = View.GONE
                        binding.titleView.visibility = View.VISIBLE
                    }
                } else {
                    if (activity.pageNumber == 1) {
                        // On the first page the old showrooms are dropped and the adapter is told
                        // before the new ones are added, so a reload does not duplicate entries.
                        activity.showrooms.clear()
                        activity.showroomAdapter?.notifyDataSetChanged()
                    }

                    // The toolbar input is cast to read the current search text; the synthetic
                    // entry is added only when no search text is typed.
                    val searchField =
                        (binding.actionView as ToolbarBinding).inputView as ShopCustomAutoCompleteTextView
                    // The "all showrooms" entry is prepended only on an unfiltered first page with
                    // showAllShowrooms set, so it appears once at position 0 and never on later
                    // pages.
                    if (searchField.text.length == 0
                        && activity.showAllShowrooms
                        && activity.pageNumber == 1
                    ) {
                        val allShowroomsItem = Companies().apply {
                            // The id "-1" and empty counts mark this entry as synthetic rather
                            // than a parsed company.
                            id = "-1"
                            name = AppUtility.translate(activity, activity.getString(R.string.all_mzad_showroom))
                            numberOfAds = ""
                            numberOfViews = ""
                            companyBanner = ""
                        }
                        companies.add(0, allShowroomsItem)
                    }

                    // The insert position is taken from the adapter's list before showrooms grows:
                    // with 20 existing rows and 10 new, 10 items are reported as inserted at 20.
                    val initialCount = activity.showroomAdapter!!.companies.size
                    activity.showrooms.addAll(companies)

                    binding.imageView.visibility = View.VISIBLE
                    binding.titleView.visibility = View.GONE
                    // Range insertion lets the list keep its scroll position on later pages.
                    activity.showroomAdapter?.notifyItemRangeInserted(initialCount, companies.size)
                    ((binding.footerView as ToolbarBinding).actionView as View).setOnClickListener(
                        ShowroomClickDispatcher(activity, 2)
                    )
                    // Passing false updates the search indicators after a non-empty page is shown.
                    activity.updateSearchIndicators(false)
                }
            }

            3 -> {
                // Ad filter form: the spinner is hidden and submit shown before anything else, so
                // these run even when no rows are built.
                val fragment = target as AdFilterFragment
                fragment.progressBar!!.visibility = View.GONE
                fragment.submitButton!!.visibility = View.VISIBLE

                val hostActivity = fragment.hostActivity
                // Rows are built only while the host activity exists and is not finishing;
                // otherwise the response is dropped after the spinner update.
                if (hostActivity != null && !hostActivity.isFinishing) {
                    // Old rows are removed first, so a repeated response rebuilds the form rather
                    // than appending a second copy.
                    fragment.filterContainer?.removeAllViews()
                    // The second argument is true only when the device language is English.
                    val filterItems = ResponseParser.parseSortByFilters(response, Locale.getDefault().language == "en")
                    fragment.filterItems = filterItems as ArrayList<Any?>

                    // Filters arrive as groups; each group's items become rows in the container in
                    // the order received.
                    for (groupIndex in filterItems.indices) {
                        val sortItemsList = filterItems[groupIndex].sortByFilterItems
                        // fragment.sortByFilterItems is replaced per group, so the inner loop
                        // reads this group's items back from the fragment.
                        fragment.sortByFilterItems = sortItemsList

                        for (itemIndex in sortItemsList!!.indices) {
                            val currentSortItems = fragment.sortByFilterItems!!
                            // An item whose optional field is "0" is required: each title built
                            // for it gets "*" appended, and empty values add error messages.
                            val optionalsPrefix = if (currentSortItems[itemIndex].optional.equals("0")) "*" else ""
                            // Used only by location rows, and reset to empty for each item.
                            var singleEditValue = ""
                            // Items without a filterType are skipped entirely.
                            val type = currentSortItems[itemIndex].filterType ?: continue

                            // filterType picks the row: "0" up to three chained dropdowns, "1" one
                            // choice button, "2" a low/high pair of inputs, "3" a text field, "4"
                            // a text field with helper text, "5" a location picker; other codes
                            // add nothing.
                            when (type) {
                                "0" -> {
                                    val itemBinding = FilterRowBinding.inflateDropdown(fragment.layoutInflater)
                                    val primaryCard = itemBinding.choiceView as CustomButton
                                    val titleView = itemBinding.titleView as CustomTextView
                                    titleView.text = currentSortItems[itemIndex].filterTitleEnglish + optionalsPrefix
                                    primaryCard.setHintText(currentSortItems[itemIndex].filterHintEnglish)
                                    val filterIdPrimary = currentSortItems[itemIndex].filterId
                                    // Each card starts with the value the fragment already holds
                                    // for its filter id, so an edited or restored filter is shown
                                    // prefilled.
                                    primaryCard.setText(fragment.takeFilterValue(filterIdPrimary))
                                    // The last argument is the level code passed to the click
                                    // listener: 0 here, 1 for the second-level card, 2 for the
                                    // third, and 3 for a type "1" card.
                                    primaryCard.setOnClickListener(FilterClickListener(fragment, itemIndex, 0))
                                    fragment.filterContainer?.addView(itemBinding.root)

                                    // Kept outside the if block so the third level can link to it;
                                    // it stays null when the item has no second level.
                                    var secondaryCard: CustomButton? = null
                                    val secondLevelId = currentSortItems[itemIndex].filterSecondLevelId
                                    // A second-level dropdown is added only when the item names a
                                    // second-level id.
                                    if (secondLevelId.isNotEmpty()) {
                                        val secondBinding = FilterRowBinding.inflateDropdown(fragment.layoutInflater)
                                        secondaryCard = secondBinding.choiceView as CustomButton
                                        // The primary card carries the secondary card in its tag,
                                        // and the secondary later carries the third, linking the
                                        // levels in a chain.
                                        primaryCard.setTag(secondaryCard)
                                        val secondTitle = secondBinding.titleView as CustomTextView
                                        secondTitle.text = currentSortItems[itemIndex].filterSecondLevelTitleEnglish + optionalsPrefix
                                        secondaryCard.setHintText(currentSortItems[itemIndex].filterSecondLevelHintEnglish)
                                        val filterIdSecond = currentSortItems[itemIndex].filterSecondLevelId
                                        secondaryCard.setText(fragment.takeFilterValue(filterIdSecond))
                                        secondaryCard.setOnClickListener(FilterClickListener(fragment, itemIndex, 1))
                                        fragment.filterContainer?.addView(secondBinding.root)
                                    }

                                    // For required items, an empty first-level value and an empty
                                    // second-level value each add that level's error message.
                                    val isRequired = currentSortItems[itemIndex].optional.equals("0")
                                    if (isRequired) {
                                        val filterIdOptional = currentSortItems[itemIndex].filterId
                                        if (fragment.takeFilterValue(filterIdOptional).isEmpty()) {
                                            fragment.addErrorMessage(currentSortItems[itemIndex].filterErrorMsg)
                                        }
                                        val secondLevelKey = currentSortItems[itemIndex].filterSecondLevelId
                                        if (fragment.takeFilterValue(secondLevelKey).isEmpty()) {
                                            fragment.addErrorMessage(currentSortItems[itemIndex].filterSecondLevelErrorMsg)
                                        }
                                    }

                                    // The third level is built only when the item has a
                                    // third-level id and filterJson has no key made of that id
                                    // plus "_hide"; for id "x", a key "x_hide" suppresses it.
                                    if (AdFilterFragment.hasThirdLevelId(currentSortItems[itemIndex])
                                        && !fragment.filterJson.has(currentSortItems[itemIndex].filterThirdLevelId + "_hide")
                                    ) {
                                        val thirdKey = currentSortItems[itemIndex].filterThirdLevelId
                                        // The third-level error is added only for required items
                                        // whose third value is empty.
                                        if (fragment.takeFilterValue(thirdKey).isEmpty() && isRequired) {
                                            fragment.addErrorMessage(currentSortItems[itemIndex].filterThirdLevelErrorMsg)
                                        }

                                        val thirdBinding = FilterRowBinding.inflateDropdown(fragment.layoutInflater)
                                        val thirdCard = thirdBinding.choiceView as CustomButton
                                        secondaryCard?.setTag(thirdCard)
                                        // When editing, clearLevelErrors runs for this row when
                                        // filterJson lacks the third-level key or holds an empty
                                        // string for it.
                                        if (fragment.hostActivity is EditFilterActivity) {
                                            val filterJson = fragment.filterJson
                                            if (filterJson.has(currentSortItems[itemIndex].filterThirdLevelId)) {
                                                // getString runs only after has() confirmed the key,
                                                // so it does not throw for a missing key here.
                                                val thirdValue = fragment.filterJson.getString(
                                                    currentSortItems[itemIndex].filterThirdLevelId
                                                )
                                                if (thirdValue.isEmpty()) {
                                                    fragment.clearLevelErrors(itemIndex, thirdBinding)
                                                }
                                            } else {
                                                fragment.clearLevelErrors(itemIndex, thirdBinding)
                                            }
                                        }
                                        val thirdTitle = thirdBinding.titleView as CustomTextView
                                        thirdTitle.text = currentSortItems[itemIndex].filterThirdLevelTitleEnglish + optionalsPrefix
                                        thirdCard.setHintText(currentSortItems[itemIndex].filterThirdLevelHintEnglish)
                                        val filterIdThird = currentSortItems[itemIndex].filterThirdLevelId
                                        thirdCard.setText(fragment.takeFilterValue(filterIdThird))
                                        thirdCard.setOnClickListener(FilterClickListener(fragment, itemIndex, 2))
                                        fragment.filterContainer?.addView(thirdBinding.root)
                                    }
                                }

                                "1" -> {
                                    val rangeBinding = FilterRowBinding.inflateDropdown(fragment.layoutInflater)
                                    val rangeCard = rangeBinding.choiceView as CustomButton
                                    val rangeTitle = rangeBinding.titleView as CustomTextView
                                    rangeTitle.text = currentSortItems[itemIndex].filterTitleEnglish + optionalsPrefix
                                    // The hint is first set as the text and then replaced by the
                                    // stored value from takeFilterValue.
                                    rangeCard.setText(currentSortItems[itemIndex].filterHintEnglish)
                                    rangeCard.setHintText(currentSortItems[itemIndex].filterHintEnglish)
                                    val rangeFilterId = currentSortItems[itemIndex].filterId
                                    val rangeValue = fragment.takeFilterValue(rangeFilterId)
                                    rangeCard.setText(rangeValue)
                                    rangeCard.setOnClickListener(FilterClickListener(fragment, itemIndex, 3))
                                    fragment.filterContainer?.addView(rangeBinding.root)
                                    // A required choice with an empty stored value adds its error
                                    // message.
                                    if (rangeValue.isEmpty() && currentSortItems[itemIndex].optional.equals("0")) {
                                        fragment.addErrorMessage(currentSortItems[itemIndex].filterErrorMsg)
                                    }
                                }

                                "2" -> {
                                    // The range row uses two inputs: the first holds the low bound
                                    // and the second the high bound, with separate hints.
                                    val multiBinding = RangeFilterBinding.inflate(fragment.layoutInflater)
                                    val subtitleView = multiBinding.subtitleView as CustomTextView
                                    val highInput = multiBinding.secondInput as CustomCardEditText
                                    val lowInput = multiBinding.firstInput as CustomCardEditText
                                    val multiTitle = multiBinding.titleView as TextView
                                    multiTitle.text = currentSortItems[itemIndex].filterTitleEnglish + optionalsPrefix
                                    lowInput.hint = currentSortItems[itemIndex].filterHintEnglish
                                    highInput.hint = currentSortItems[itemIndex].filterSecondLevelHintEnglish

                                    val subtitle = currentSortItems[itemIndex].filterSubtitle
                                    // filterSubtitle is asserted non-null; an empty subtitle hides
                                    // the view.
                                    if (subtitle!!.length > 0) {
                                        subtitleView.visibility = View.VISIBLE
                                        subtitleView.text = subtitle
                                    } else {
                                        subtitleView.visibility = View.GONE
                                    }

                                    // Watcher index 0 follows the low input and index 1 the high
                                    // input.
                                    lowInput.addTextWatcher(FilterTextWatcher(fragment, itemIndex, 0))
                                    highInput.addTextWatcher(FilterTextWatcher(fragment, itemIndex, 1))

                                    // For items with filterAge "new", in any case, both bounds
                                    // come from one JSON array stored under mainFilter: the value
                                    // ["100","500"] fills the low input with 100 and the high
                                    // input with 500.
                                    if (currentSortItems[itemIndex].filterAge.equals("new", ignoreCase = true)) {
                                        val rangeValue = fragment.getFilterValue(currentSortItems[itemIndex].mainFilter)
                                        try {
                                            val rangeArray = JSONArray(rangeValue)
                                            lowInput.setText(rangeArray.getString(0))
                                            highInput.setText(rangeArray.getString(1))
                                        } catch (error: JSONException) {
                                            // A missing or malformed array is printed and skipped;
                                            // if the array has only one element, the low input is
                                            // filled before getString(1) throws.
                                            error.printStackTrace()
                                        }
                                    } else {
                                        // Other range items keep the bounds under two keys:
                                        // filterId for the low input and filterSecondLevelId for
                                        // the high input.
                                        val lowFilterId = currentSortItems[itemIndex].filterId
                                        lowInput.setText(fragment.takeFilterValue(lowFilterId))
                                        val highFilterId = currentSortItems[itemIndex].filterSecondLevelId
                                        highInput.setText(fragment.takeFilterValue(highFilterId))
                                    }
                                    fragment.filterContainer?.addView(multiBinding.root)
                                }

                                "3" -> {
                                    val singleBinding = TextFilterBinding.inflate(fragment.layoutInflater)
                                    val singleTitle = singleBinding.titleView as CustomTextView
                                    val singleInput = singleBinding.inputField as CustomCardEditText
                                    singleTitle.text = currentSortItems[itemIndex].filterTitleEnglish + optionalsPrefix
                                    singleInput.hint = currentSortItems[itemIndex].filterHintEnglish
                                    // The text field type from the item is handed to the input's
                                    // setFilterValue.
                                    singleInput.setFilterValue(currentSortItems[itemIndex].filterTextFieldType)
                                    // The title's tag holds the error message for this field.
                                    singleTitle.tag = currentSortItems[itemIndex].filterErrorMsg
                                    // Single text fields report through watcher index 2.
                                    singleInput.addTextWatcher(FilterTextWatcher(fragment, itemIndex, 2))

                                    val singleFilterId = currentSortItems[itemIndex].filterId
                                    val existingValue = fragment.takeFilterValue(singleFilterId)
                                    // A required field with no stored value adds its error
                                    // message.
                                    if (existingValue.isEmpty() && currentSortItems[itemIndex].optional.equals("0")) {
                                        fragment.addErrorMessage(currentSortItems[itemIndex].filterErrorMsg)
                                    }
                                    // Text is set only when a value is stored, so an empty value
                                    // leaves the input showing its hint.
                                    if (existingValue != "") {
                                        singleInput.setText(existingValue)
                                    }
                                    fragment.filterContainer?.addView(singleBinding.root)
                                }

                                "4" -> {
                                    val editBinding = TextFilterBinding.inflate(fragment.layoutInflater)
                                    val editHelper = editBinding.subtitleView as CustomTextView
                                    val editInput = editBinding.inputField as CustomCardEditText
                                    // For this type the error message sits on the input's tag, and
                                    // required inputs are also added to fragment.errorList.
                                    editInput.setTag(currentSortItems[itemIndex].filterErrorMsg)
                                    val editTitle = editBinding.titleView as CustomTextView
                                    editTitle.text = currentSortItems[itemIndex].filterTitleEnglish + optionalsPrefix
                                    editInput.hint = currentSortItems[itemIndex].filterHintEnglish
                                    editInput.setFilterValue(currentSortItems[itemIndex].filterTextFieldType)
                                    if (currentSortItems[itemIndex].optional.equals("0")) {
                                        fragment.errorList.add(editInput)
                                    }
                                    // Watcher index 3 sets these fields apart from the single text
                                    // field.
                                    editInput.addTextWatcher(FilterTextWatcher(fragment, itemIndex, 3))
                                    val helperText = currentSortItems[itemIndex].filterSubtitle
                                    // filterSubtitle is asserted non-null; a non-empty subtitle is
                                    // shown as helper text below the field.
                                    if (helperText!!.length > 0) {
                                        editHelper.visibility = View.VISIBLE
                                        editHelper.text = helperText
                                    } else {
                                        editHelper.visibility = View.GONE
                                    }

                                    val editFilterId = currentSortItems[itemIndex].filterId
                                    val editValue = fragment.takeFilterValue(editFilterId)
                                    if (editValue.isEmpty() && currentSortItems[itemIndex].optional.equals("0")) {
                                        fragment.addErrorMessage(currentSortItems[itemIndex].filterErrorMsg)
                                    }
                                    // An empty value explicitly clears the input, so it cannot
                                    // keep text it showed earlier.
                                    if (!editValue.equals("", ignoreCase = true)) {
                                        editInput.setText(editValue)
                                    } else {
                                        editInput.setText("")
                                    }
                                    fragment.filterContainer?.addView(editBinding.root)
                                }

                                "5" -> {
                                    val locationBinding = FilterRowBinding.inflateLocation(fragment.layoutInflater)
                                    val locationTitle = locationBinding.titleView as CustomTextView
                                    val locationButton = locationBinding.choiceView as CustomCardIconifiedTextView
                                    // The title's tag holds the location button.
                                    locationTitle.tag = locationButton
                                    // The pin drawable depends on fragment.isLocalized.
                                    locationButton.setCustomBackground(
                                        if (fragment.isLocalized) R.drawable.ic_loc_ar_new else R.drawable.ic_loc_en_new
                                    )
                                    locationTitle.text = currentSortItems[itemIndex].filterTitleEnglish + optionalsPrefix
                                    // ItemClickHandler receives the row binding and item index
                                    // with code 4.
                                    locationButton.setOnClickListener(
                                        ItemClickHandler(fragment, locationBinding, itemIndex, 4)
                                    )

                                    val locationFilterId = currentSortItems[itemIndex].filterId
                                    val centerLatitude = currentSortItems[itemIndex].filterLatitude
                                    val centerLongitude = currentSortItems[itemIndex].filterLongitude

                                    val propertyHolder = Property()
                                    // propertyList and its entries are asserted non-null. The
                                    // first property whose filterId matches the item's, ignoring
                                    // case, is handed to putLocationFilter with the item's center
                                    // coordinates and the property's own coordinates, and its
                                    // value becomes the button text; break stops at that first
                                    // match.
                                    for (propertyIndex in fragment.propertyList!!.indices) {
                                        val property = fragment.propertyList!![propertyIndex]!!
                                        if (locationFilterId.equals(property.filterId, ignoreCase = true)) {
                                            val filterIds = property.selectedIdValue
                                            val latitudeValue = property.latitude
                                            val longitudeValue = property.longitude
                                            val propertyValue = property.value
                                            fragment.putLocationFilter(
                                                locationFilterId,
                                                filterIds,
                                                centerLatitude,
                                                latitudeValue,
                                                centerLongitude,
                                                longitudeValue,
                                                propertyValue
                                            )
                                            singleEditValue = property.value
                                            break
                                        }
                                    }

                                    locationButton.setHintText(currentSortItems[itemIndex].filterHintEnglish)
                                    // With a stored location the text is shown; otherwise a
                                    // required item adds its error message.
                                    if (singleEditValue.length > 0) {
                                        locationButton.setText(singleEditValue)
                                    } else if (currentSortItems[itemIndex].optional.equals("0")) {
                                        fragment.addErrorMessage(currentSortItems[itemIndex].filterErrorMsg)
                                    }
                                    fragment.filterContainer?.addView(locationBinding.root)
                                }

                                else -> Unit
                            }
                        }
                    }
                }
            }

            4 -> {
                // Banner plans: currentPage 1 replaces the list and later pages append to it.
                val fragment = target as BannerPlansFragment
                val bannerPlans = fragment.bannerPlans
                val binding = fragment.binding
                // The loader and pull-to-refresh indicator are stopped on every successful
                // response.
                binding.context.visibility = View.GONE
                binding.extra.isRefreshing = false
                val bannerPlanResult: BannerPlan? = ResponseParser.parseBannerPlanResult(response)
                if (bannerPlanResult != null && bannerPlanResult.status == 0) {
                    // A page shorter than PAGE_SIZE sets fragment.isRefreshing to true; with a
                    // PAGE_SIZE of 10, a 7-item page sets it.
                    if (bannerPlanResult.data.size < BannerPlansFragment.PAGE_SIZE) {
                        fragment.isRefreshing = true
                    }

                    // The first page clears the old plans and notifies before adding, so a reload
                    // does not duplicate rows.
                    if (fragment.currentPage == 1) {
                        bannerPlans.clear()
                        fragment.adapter?.notifyDataSetChanged()
                    }

                    // Each plan gets isShow false and a planType from fragment.display: "1" gives
                    // purchased, "2" active, and any other value expired.
                    for (planIndex in 0 until bannerPlanResult.data.size) {
                        bannerPlanResult.data[planIndex].isShow = false
                        bannerPlanResult.data[planIndex].planType = (
                            when (fragment.display) {
                                "1" -> "purchased"
                                "2" -> "active"
                                else -> "expired"
                            }
                        )
                    }

                    // With 10 plans shown and 10 arriving, the range insert below reports 10 items
                    // at position 10.
                    val startIndex = bannerPlans.size
                    bannerPlans.addAll(bannerPlanResult.data)

                    // No plans at all swaps the list for the target view.
                    if (bannerPlans.isEmpty()) {
                        binding.matrix.visibility = View.GONE
                        binding.target.visibility = View.VISIBLE
                    } else {
                        // The first page uses a full refresh; later pages use a range insert.
                        if (fragment.currentPage == 1) {
                            fragment.adapter?.notifyDataSetChanged()
                        } else {
                            fragment.adapter?.notifyItemRangeInserted(startIndex, bannerPlanResult.data.size)
                        }
                        binding.matrix.visibility = View.VISIBLE
                        binding.target.visibility = View.GONE
                    }
                    fragment.hasMorePages = false
                } else if (bannerPlanResult != null && bannerPlanResult.status == 1) {
                    binding.matrix.visibility = View.GONE
                    binding.target.visibility = View.VISIBLE
                }
            }

            5 -> {
                // A deleted product is ignored; otherwise it becomes the fragment's selection and
                // its details are shown.
                val product = ResponseParser.parseProduct(response)
                if (!product.isDeleted) {
                    val fragment = target as BannerUploadFragment
                    fragment.selectedProduct = product
                    fragment.showProductDetails()
                }
            }

            6 -> {
                val fragment = target as CompanyHomeFragment
                // The response is logged only when AppConfig.loggingDisabled is false.
                val jsonValue = TextFormatter.concatValue("", "value", response)
                if (!AppConfig.loggingDisabled) {
                    Log.d("jsonResponseComCat:", jsonValue)
                }
                fragment.progressBar.visibility = View.GONE
                val companyCategories = CompanyCategories()

                try {
                    // Both arrays are read before either field is assigned, so if either key is
                    // missing the JSONException leaves both featureAds and companyCategory at
                    // their defaults.
                    val featureAdsArray = response!!.getJSONArray("companiesFeatureAds")
                    val categoriesArray = response.getJSONArray("categories")
                    companyCategories.featureAds = ResponseParser.parseFeatureAds(featureAdsArray)
                    companyCategories.companyCategory = ResponseParser.parseCompanyCategories(categoriesArray)
                } catch (error: JSONException) {
                    error.printStackTrace()
                }

                val categoriesList = companyCategories.companyCategory
                // The adapter is created and attached even when parsing failed, with the
                // categories as they stand.
                val adapter = CompanyCategoryAdapter().apply {
                    categories = categoriesList
                    this.fragment = fragment
                }
                fragment.recyclerView.adapter = adapter

                val context = fragment.activity
                val featuresList = companyCategories.featureAds
                // features starts as an empty list and is replaced only when feature ads were
                // parsed.
                val pagerAdapter = FeaturedPagerAdapter().apply {
                    features = ArrayList()
                    activity = context
                    if (featuresList != null) {
                        features = featuresList
                    }
                    // The list is reversed only when a_2.y("ar") returns true.
                    if (a_2.y("ar")) {
                        Collections.reverse(features)
                    }
                    listener = fragment
                }
                val featureHeight = SharedData.getCompanyFetureHeight(fragment.activity)
                // The header takes the full width (-1) and a height from SharedData.
                fragment.headerLayout.layoutParams = LinearLayout.LayoutParams(-1, featureHeight)
                fragment.viewPager.adapter = pagerAdapter
                fragment.indicator.setViewPager(fragment.viewPager)
                // Under an Arabic default locale, the pager is moved to the end of the feature
                // list.
                if (Locale.getDefault().language == "ar") {
                    fragment.viewPager.currentItem = pagerAdapter.features.size
                }
            }

            7 -> {
                // Comments list: page 1 replaces the adapter's rows, and later pages append.
                val fragment = target as CommentListFragment
                fragment.progressBar.visibility = View.GONE
                val responseContent = "Line_response -->>$response"
                if (!AppConfig.loggingDisabled) {
                    Log.d("USER_LIKE", responseContent)
                }

                // An empty page sets allLoaded, marking the end of the list.
                val parsedComments = ResponseParser.parseCommentsOrLikedAds(response)
                if (parsedComments.size == 0) {
                    fragment.allLoaded = true
                }

                // Only the first page decides between the list and the empty layout; empty later
                // pages leave the screen unchanged.
                if (fragment.page == 1) {
                    if (parsedComments.size == 0) {
                        // Without a search query the title is refreshed; with one, the
                        // no_search_result text is shown instead.
                        if (TextUtils.isEmpty(fragment.searchQuery)) {
                            fragment.updateTitle()
                        } else {
                            fragment.titleView.text = AppUtility.translate(
                                fragment.titleView.context,
                                fragment.titleView.context.getString(R.string.no_search_result)
                            )
                        }
                        fragment.recyclerView.visibility = View.GONE
                        fragment.emptyLayout.visibility = View.VISIBLE
                    } else {
                        fragment.recyclerView.visibility = View.VISIBLE
                        fragment.emptyLayout.visibility = View.GONE
                    }
                }

                if (parsedComments.size > 0) {
                    // The fragment's own comments list always grows; onStart reads its size to
                    // decide whether to show the spinner.
                    fragment.comments.addAll(parsedComments)
                    if (fragment.page == 1) {
                        val adapter = fragment.adapter
                        val currentList = adapter.comments
                        currentList.clear()
                        // On page 1 the adapter's list is replaced with the new comments and fully
                        // refreshed.
                        currentList.addAll(parsedComments)
                        adapter.notifyDataSetChanged()
                    } else {
                        val adapter = fragment.adapter
                        val currentList = adapter.comments
                        // With 15 rows shown and 10 new, notifyItemRangeInserted reports 10 items
                        // at position 15; the size check skips the notification if nothing was
                        // added.
                        val previousSize = currentList.size
                        currentList.addAll(parsedComments)
                        if (previousSize < currentList.size) {
                            adapter.notifyItemRangeInserted(previousSize, parsedComments.size)
                        }
                    }
                }
                // Cleared on every successful response so the next page can be requested.
                fragment.loading = false
            }

            8 -> {
                try {
                    // The whole response is handled by FavoritesFragment.handleProducts.
                    FavoritesFragment.handleProducts(target as FavoritesFragment, response)
                } catch (error: Exception) {
                    // Errors while applying the favorites response are ignored.
                }
            }

            9 -> {
                // Liked products follows the same paging pattern as comments, with finished as the
                // end marker and emptyText for a failed search.
                val fragment = target as LikedProductsFragment
                fragment.progressBar.visibility = View.GONE
                val responseContent = "LIKE_AD_RESPONSE -->>$response"
                if (!AppConfig.loggingDisabled) {
                    Log.d("USER_LIKE", responseContent)
                }

                // The same parser as the comments list is used, and the results go into the
                // adapter's comments list.
                val parsedProducts = ResponseParser.parseCommentsOrLikedAds(response)
                if (parsedProducts.size == 0) {
                    fragment.finished = true
                }

                if (fragment.page == 1) {
                    if (parsedProducts.size == 0) {
                        // With no search text the title is refreshed; otherwise emptyText shows
                        // no_search_result.
                        if (TextUtils.isEmpty(fragment.searchText)) {
                            fragment.updateTitle()
                        } else {
                            fragment.emptyText.text = AppUtility.translate(
                                fragment.emptyText.context,
                                fragment.emptyText.context.getString(R.string.no_search_result)
                            )
                        }
                        fragment.recyclerView.visibility = View.GONE
                        fragment.emptyLayout.visibility = View.VISIBLE
                    } else {
                        fragment.recyclerView.visibility = View.VISIBLE
                        fragment.emptyLayout.visibility = View.GONE
                    }
                }

                if (parsedProducts.size > 0) {
                    // products always grows; onStart reads its size to decide whether to show the
                    // spinner.
                    fragment.products.addAll(parsedProducts)
                    if (fragment.page == 1) {
                        val adapter = fragment.adapter
                        val currentList = adapter.comments
                        currentList.clear()
                        currentList.addAll(parsedProducts)
                        adapter.notifyDataSetChanged()
                    } else {
                        val adapter = fragment.adapter
                        val currentList = adapter.comments
                        val previousSize = currentList.size
                        currentList.addAll(parsedProducts)
                        // The range insert covers only the rows just appended, starting at the old
                        // size.
                        if (previousSize < currentList.size) {
                            adapter.notifyItemRangeInserted(previousSize, parsedProducts.size)
                        }
                    }
                }
                fragment.loading = false
            }

            10 -> {
                // Repost booster packages: the same paging pattern as banner plans, with perPage
                // as the page size and isLastPage as the end marker.
                val fragment = target as RepostPackagesFragment
                val adapterItems = fragment.items
                val binding = fragment.binding
                binding.progressView.visibility = View.GONE
                (binding.headerView as SwipeRefreshLayout).isRefreshing = false
                val repostBooster = ResponseParser.parseRepostBoosterPackage(response)
                if (repostBooster != null && repostBooster.status == 0) {
                    // With perPage 20, a 12-item page sets isLastPage.
                    if (repostBooster.data.size < fragment.perPage) {
                        fragment.isLastPage = true
                    }
                    if (fragment.page == 1) {
                        adapterItems.clear()
                        fragment.adapter?.notifyDataSetChanged()
                    }
                    val startIndex = adapterItems.size
                    adapterItems.addAll(repostBooster.data)
                    // An empty list shows the server's message in titleText.
                    if (adapterItems.isEmpty()) {
                        fragment.binding.titleText.text = repostBooster.message
                        fragment.binding.iconView.visibility = View.GONE
                        fragment.binding.rootView.visibility = View.VISIBLE
                    } else {
                        if (fragment.page == 1) {
                            fragment.adapter?.notifyDataSetChanged()
                        } else {
                            fragment.adapter?.notifyItemRangeInserted(startIndex, repostBooster.data.size)
                        }
                        fragment.binding.iconView.visibility = View.VISIBLE
                        fragment.binding.rootView.visibility = View.GONE
                    }
                    // Cleared only on status 0; status 1 shows the empty layout and leaves the
                    // flag as set.
                    fragment.isLoadingMore = false
                } else if (repostBooster != null && repostBooster.status == 1) {
                    fragment.binding.iconView.visibility = View.GONE
                    fragment.binding.rootView.visibility = View.VISIBLE
                }
            }

            11 -> {
                val fragment = target as ProductListFragment
                // Re-enables the first-row action disabled in onStart and rebinds that row.
                fragment.adapter?.allowAction = true
                fragment.adapter?.notifyItemChanged(0)

                // Defaults to "1", so a response without a status key counts as a failure.
                var statusValue = "1"
                try {
                    statusValue = response!!.getString("status")
                } catch (error: JSONException) {
                    error.printStackTrace()
                }

                if (statusValue.equals("0", ignoreCase = true)) {
                    // The adapter's subtitle holds the follower count as text; followStatus "1"
                    // adds one and anything else subtracts one, so "41" becomes "42" or "40".
                    // Integer.parseInt throws NumberFormatException on non-numeric text.
                    val numericStatus = Integer.parseInt(fragment.adapter?.subtitle.toString())
                    fragment.adapter?.subtitle = if (fragment.followStatus == "1") {
                        (numericStatus + 1).toString()
                    } else {
                        (numericStatus - 1).toString()
                    }

                    val context = fragment.activity
                    val userDetails = fragment.user!!
                    // The followed user is logged as country code plus number, and the boolean is
                    // taken from followStatus before toggleFollowStatus flips it.
                    AnalyticsLogger.logFollowUser(
                        context,
                        userDetails.userCountryCode + userDetails.userNumber,
                        fragment.followStatus.equals("1", ignoreCase = true)
                    )
                    fragment.toggleFollowStatus()
                }

                // The server's statusMsg is toasted whatever the status; it stays empty when the
                // key is missing.
                var messageText = ""
                try {
                    messageText = response!!.getString("statusMsg")
                } catch (error: JSONException) {
                    error.printStackTrace()
                }
                Toast.makeText(fragment.activity, messageText, Toast.LENGTH_LONG).show()
            }

            12 -> {
                // Ad upload result: the server status decides whether attachment uploads begin, an
                // error dialog shows, or the listener is told of a block, a needed company
                // registration or a failure.
                val uploadTask = target as ProductUploadTask
                val context = uploadTask.activity
                val uploadListener = uploadTask.listener
                val uploadProduct = uploadTask.product
                val logMessage = TextFormatter.concatValue("jsonresponseAdd:", "value", response)
                if (!AppConfig.loggingDisabled) {
                    Log.d("logdata", logMessage)
                }
                val serverResponse = ResponseParser.parseStatusMsg(response)
                // The server status indexes the array returned by x_2.b(6), and the element read
                // picks the branch: 1, 2, 4, 6, or failure for anything else.
                when (x_2.b(6)[serverResponse.status]) {
                    1 -> {
                        val progressMessage = "UPLOAD_PROGRESS" + uploadTask.progress
                        if (!AppConfig.loggingDisabled) {
                            Log.d("UPLOAD", progressMessage)
                        }
                        val uploadedProductId = serverResponse.productId
                        // The returned product id is stored on the task as uploadStatus and is
                        // used for the attachment upload that starts below.
                        uploadTask.uploadStatus = uploadedProductId
                        uploadTask.progress = 25
                        // Progress is set to 25 when the ad itself is accepted.
                        uploadListener.onUploadProgress(25, uploadedProductId)

                        val productStatus = uploadTask.uploadStatus
                        // Attachment URLs are copied in product order; indexing at uploadIndex
                        // requires that many attachments plus one, or the lookup throws
                        // IndexOutOfBoundsException.
                        val attachmentUrls = ArrayList<String>()
                        for (index in 0 until uploadProduct.productAttachments.size) {
                            attachmentUrls.add(uploadProduct.productAttachments[index].attachmentUrl)
                        }
                        val selectedAttachmentUrl = attachmentUrls[uploadTask.uploadIndex]
                        // Only the attachment at uploadIndex is started here, with the new product
                        // id.
                        uploadTask.uploadAttachment(uploadTask.uploadIndex, productStatus, selectedAttachmentUrl)

                        var adPriority = "0"
                        var adPlanType = "normal"
                        // Plan fields are set only when the product id is non-zero; otherwise
                        // priority "0" and type "normal" are logged.
                        val isNewAdEvent = uploadProduct.id != 0
                        if (isNewAdEvent) {
                            // Flags are checked in the order star, silver, vip, so a product with
                            // both star and vip set logs priority 1, gold.
                            if (uploadProduct.isStarAd.equals("1")) {
                                adPriority = "1"
                                adPlanType = "gold"
                            } else if (uploadProduct.isSilverAd.equals("1")) {
                                adPriority = "2"
                                adPlanType = "silver"
                            } else if (uploadProduct.isVipAd.equals("1")) {
                                adPriority = "3"
                                adPlanType = "vip"
                            }
                        }

                        // The event code is 12 when the product id is non-zero and 11 otherwise.
                        val analyticsEventType = if (isNewAdEvent) 12 else 11
                        AnalyticsLogger.logPlanPurchase(
                            uploadTask.activity,
                            "" + serverResponse.productId,
                            uploadProduct.productName,
                            "" + uploadProduct.categoryId,
                            uploadProduct.categoryName,
                            "" + uploadProduct.subcategoryId,
                            uploadProduct.productSubCategoryName,
                            uploadProduct.autoRenew,
                            adPriority,
                            adPlanType,
                            analyticsEventType
                        )
                    }

                    2 -> {
                        // The listener is told the upload finished before any message is chosen,
                        // so every path in this branch ends it.
                        uploadListener.onUploadFinish()
                        // The translated ad_uploaded_failed text is the fallback, used by the
                        // catch below if anything fails.
                        var defaultMessage = AppUtility.translate(
                            context,
                            context.getString(R.string.ad_uploaded_failed)
                        )
                        try {
                            // A non-empty finalMessage leads to the WhatsApp dialog; without one,
                            // the confirmation dialog shows the response's "message" or the
                            // translated post_ad_sold text.
                            if (!TextUtils.isEmpty(serverResponse.finalMessage)) {
                                defaultMessage = serverResponse.finalMessage
                                val whatsAppNumber: String
                                val alternateMessage: String
                                // Non-empty whats_app text is shown as the alternate message, and
                                // the number is passed only if one is present.
                                if (!TextUtils.isEmpty(serverResponse.whats_app)) {
                                    alternateMessage = serverResponse.whats_app
                                    whatsAppNumber = if (!TextUtils.isEmpty(serverResponse.whats_app_number)) {
                                        serverResponse.whats_app_number
                                    } else {
                                        ""
                                    }
                                } else {
                                    // error_type "1" logs event 54 with normal plan values, calls
                                    // onAlreadyAdded with the status message, and returns without
                                    // opening any dialog.
                                    if (serverResponse.error_type.equals("1")) {
                                        AnalyticsLogger.logPlanPurchase(
                                            uploadTask.activity,
                                            serverResponse.productId,
                                            uploadProduct.productName,
                                            "" + uploadProduct.categoryId,
                                            uploadProduct.categoryName,
                                            "" + uploadProduct.subcategoryId,
                                            uploadProduct.productSubCategoryName,
                                            uploadProduct.autoRenew,
                                            "0",
                                            "normal",
                                            54
                                        )
                                        uploadListener.onAlreadyAdded(serverResponse.statusMsg)
                                        return
                                    }
                                    alternateMessage = ""
                                    whatsAppNumber = ""
                                }
                                // The dialog receives finalMessage plus the WhatsApp text and
                                // number, both empty when whats_app was empty.
                                ProductUploadTask.openWhatsAppDialog(uploadTask, defaultMessage, alternateMessage, whatsAppNumber)
                            } else {
                                ProductUploadTask.showConfirmationDialog(
                                    uploadTask,
                                    response!!.optString(
                                        "message",
                                        AppUtility.translate(context, context.getString(R.string.post_ad_sold))
                                    )
                                )
                            }
                        } catch (error: Exception) {
                            // Any exception in the dialog paths is shown as a short toast with the
                            // message chosen so far.
                            Toast.makeText(context, "" + defaultMessage, Toast.LENGTH_SHORT).show()
                            error.printStackTrace()
                        }
                    }

                    4 -> uploadListener.onUserBlocked()
                    6 -> uploadListener.onRegisterCompany()
                    else -> uploadListener.onUploadFailed()
                }
            }

            13 -> {}

            14 -> {
                // Bid question post: status 0 clears the input and reloads the question list from
                // page 1 before showing the confirmation dialog.
                val questionActivity = target as BidProductQuestionActivity
                val binding = questionActivity.binding
                // The loader is hidden whatever the status.
                binding.container.visibility = View.GONE
                val debugMessage = ">$response"
                if (!AppConfig.loggingDisabled) {
                    Log.d("log_log", debugMessage)
                }
                val apiResponse = BidResponseParser.parseBidAskQAResponse(response)
                if (apiResponse.status == 0) {
                    (binding.imageView as CustomEditText).setText("")
                    // page is reset to 1 and hasMore to true so the reload starts from the first
                    // page; the reload's results go to BidQuestionsResponseHandler.
                    questionActivity.page = 1
                    questionActivity.hasMore = true
                    BiddingApi.getQuestions(
                        questionActivity,
                        questionActivity.productId.toString(),
                        questionActivity.pageSize,
                        questionActivity.page,
                        BidQuestionsResponseHandler(questionActivity)
                    )
                    // All three dialog texts are translated string resources, and the click is
                    // handled by ActionClickListener(10).
                    AppUtility.showConfirmDialog(
                        questionActivity,
                        AppUtility.translate(questionActivity, questionActivity.getString(R.string.post_question_sold)),
                        AppUtility.translate(questionActivity, questionActivity.getString(R.string.post_question_popup_msg)),
                        AppUtility.translate(questionActivity, questionActivity.getString(R.string.sold_bid_question)),
                        ActionClickListener(10)
                    )
                } else {
                    Toast.makeText(questionActivity, apiResponse.message, Toast.LENGTH_SHORT).show()
                }
            }

            15 -> {
                // Deposit receipt upload: the progress bar is hidden first, then status 0 logs the
                // payment and opens the success screen.
                val activity = target as ReceptUploadActivity
                (activity.binding.progressBar as View).visibility = View.GONE
                val apiResponse = ResponseParser.parseCommonModelSimple(response)
                if (apiResponse.status == 0) {
                    // The payment is logged with the stored user's name, the activity's amount,
                    // "1" and "Bank Deposit".
                    AnalyticsLogger.logBidPayment(
                        activity,
                        UserHelper.getStoredUser().userName,
                        activity.amount,
                        "1",
                        "Bank Deposit"
                    )
                    val intent = Intent(activity, ReceptSuccessActivity::class.java)
                    // The success screen opens through cameraLauncher; when that launcher is null,
                    // nothing is launched.
                    activity.cameraLauncher?.launch(intent)
                } else {
                    Toast.makeText(activity, apiResponse.message.toString(), Toast.LENGTH_SHORT).show()
                }
            }

            else -> {
                // Every kind without its own branch lands here and is treated as a
                // UserDetailActivity OTP request whose status is a string.
                val sendOtpResponse = ResponseParser.parseCommonStringModel(response)
                val activity = target as UserDetailActivity
                UserDetailActivity.setLoadingVisibility(activity, false)
                val message = sendOtpResponse.statusMsg
                // Only status "0" moves on: the request body goes as JSON text under "JSON_DATA"
                // to the OTP confirmation screen, which opens with slide-in and slide-out
                // animations.
                if (sendOtpResponse.status.equals("0")) {
                    val intent = Intent(activity, BankConfirmOtpActivity::class.java).apply {
                        putExtra("JSON_DATA", activity.requestBody.toString())
                    }
                    activity.resultLauncher.launch(
                        intent,
                        AppUtility.makeAnimationOptions(activity, R.anim.slide_in_bottom, R.anim.slide_out_bottom)
                    )
                } else {
                    // Any other status shows the server's statusMsg as a long toast.
                    Toast.makeText(activity, "" + message, Toast.LENGTH_LONG).show()
                }
            }
        }
    }

    /**
     * Runs when a request fails with a text body; each branch mainly hides its loader and clears
     * the flags that onStart set so the screen can retry.
     */
    override fun onFailure(
        statusCode: Int,
        headers: Array<Header?>?,
        responseString: String?,
        throwable: Throwable?,
    ) {
        when (kind) {
            0 -> {
                val activity = target as ReportActivityNew
                activity.binding.progressView.visibility = View.GONE
                // The raw failure body is toasted as it arrived.
                Toast.makeText(activity, responseString, Toast.LENGTH_SHORT).show()
            }

            1 -> {
                val activity = target as RepostPackageListActivity
                activity.binding.progress.visibility = View.GONE
                // The repost package screen also shows the raw body after hiding its progress
                // view.
                Toast.makeText(activity, responseString, Toast.LENGTH_SHORT).show()
            }

            2 -> {
                val activity = target as ShowroomsActivity
                val binding = activity.viewBinding
                // Only the loader is hidden; the paging state is left as it was.
                binding.container.visibility = View.GONE
            }

            3 -> {
                val fragment = target as AdFilterFragment
                fragment.progressBar!!.visibility = View.GONE
            }

            4 -> {
                val fragment = target as BannerPlansFragment
                // hasMorePages keeps the value set in onStart.
                fragment.binding.context.visibility = View.GONE
            }

            5 -> {}

            6 -> {
                // The failure body is handed to ActivityUtils.concatText with "f" and "value"
                // before the spinner is hidden.
                ActivityUtils.concatText("f", responseString, "value")
                val fragment = target as CompanyHomeFragment
                fragment.progressBar.visibility = View.GONE
            }

            7 -> {
                val fragment = target as CommentListFragment
                fragment.progressBar.visibility = View.GONE
                // Clearing loading lets the same page be requested again.
                fragment.loading = false
            }

            8 -> {
                val fragment = target as FavoritesFragment
                fragment.progressBar.visibility = View.GONE
                fragment.loading = false
                // BackgroundTask(17) is posted to the UI thread only when the host activity is
                // present.
                fragment.hostActivity?.runOnUiThread(BackgroundTask(17))
            }

            9 -> {
                val fragment = target as LikedProductsFragment
                fragment.progressBar.visibility = View.GONE
                fragment.loading = false
            }

            10 -> {
                val fragment = target as RepostPackagesFragment
                fragment.binding.progressView.visibility = View.GONE
                (fragment.binding.headerView as SwipeRefreshLayout).isRefreshing = false
                fragment.isLoadingMore = false
            }

            11 -> {
                val fragment = target as ProductListFragment
                // The first-row action is re-enabled whatever the outcome, and no follower count
                // changes.
                fragment.adapter?.allowAction = true
                fragment.adapter?.notifyItemChanged(0)
            }

            12 -> {
                try {
                    val uploadTask = target as ProductUploadTask
                    // The listener is told the upload failed.
                    uploadTask.listener.onUploadFailed()
                } catch (error: Exception) {
                    // The upload listener may already be gone.
                }
            }

            13 -> {
                val listener = target as AttachmentPageChangeListener
                // viewedItems is asserted non-null and gets false for this listener's itemId;
                // success for this kind does nothing.
                listener.pageStates.viewedItems!!.put(listener.itemId, false)
            }

            14 -> {
                val activity = target as BidProductQuestionActivity
                val binding = activity.binding
                // The question post loader is hidden; no message is shown.
                binding.container.visibility = View.GONE
            }

            15 -> {}

            else -> {
                // The OTP request's loading state is turned off, matching the success branch for
                // the same kinds.
                val activity = target as UserDetailActivity
                UserDetailActivity.setLoadingVisibility(activity, false)
            }
        }
    }
}
