/*
 * Routes text-change callbacks from many search and input fields to per-screen handling, choosing
 * the behaviour from the integer kind and casting the held target to the one screen type that kind
 * expects. Most kinds act in onTextChanged. There, list choosers run a SearchFilter or
 * BidCategoryFilter over their adapter and toggle a clear icon, while some activities debounce a
 * search runnable on a Handler or enable a submit button. Kinds 10, 20, 21 and 27 act only in
 * afterTextChanged, and kind 22 uses both callbacks: it filters first and then shows an empty
 * state. No state is kept here beyond the two constructor values.
 */
package app.filter

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.Filter
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import app.adapters.BidCategoryFilter
import app.category.CategoryController
import app.filter2.SearchFilter
import com.dravemex.filters.AdvTypeChooser
import com.dravemex.filters.CityChooserNew
import com.dravemex.filters.FurnishedChooser
import com.dravemex.filters.ModelChooser
import com.dravemex.filters.MotorChooser
import com.dravemex.filters.PropertySubCategoriesChooser
import com.dravemex.filters.RegionChooserNew
import com.dravemex.filters.SubSubSubCategoriesChooser
import com.dravemex.models.FilteredItem
import com.dravemex.dravemex.activities.AddEditAdvertiseActivity
import com.dravemex.dravemex.activities.BannerSelectAdActivity
import com.dravemex.dravemex.activities.CountrySelectionActivity
import com.dravemex.dravemex.activities.MyProductsActivity
import com.dravemex.dravemex.activities.HomeBaseActivity
import com.dravemex.dravemex.activities.QatarAuctionHomeTabActivityNew
import com.dravemex.dravemex.activities.RegistrationActivity
import com.dravemex.dravemex.activities.ReportActivityNew
import com.dravemex.dravemex.activities.SearchNewActivity
import com.dravemex.dravemex.activities.SearchCoroutine
import com.dravemex.dravemex.activities.ShowroomsActivity
import com.dravemex.dravemex.chatbot.ChatbotActivity
import com.dravemex.dravemex.fragments.AddAdStepOneFragment
import com.dravemex.utils.AppUtility
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * One watcher serves one field. kind selects the branch in both callbacks and fixes the type
 * target must have, since each branch casts target unchecked; pairing kind 25 with anything but a
 * RegistrationActivity, for example, throws ClassCastException on the first keystroke.
 */
class SwitchingTextWatcher(
    val target: Any,
    val kind: Int
) : TextWatcher {

    /**
     * Android calls this after onTextChanged for the same edit, so the kind 22 branch here sees
     * whatever filteredList holds at that moment. Only kinds 10, 20, 21, 22 and 27 do anything
     * here; every other kind falls to the empty else.
     */
    override fun afterTextChanged(s: Editable?) {
        when (kind) {
            10 -> (target as ChatbotActivity).updateSendButton()

            20 -> (target as AddEditAdvertiseActivity).updateSubmitButtonState()

            // s is null only when the kind 22 filter callback calls this method, so here
            // s.toString() is the edited text. A fresh SearchFilter is built on every change.
            21 -> {
                val adapter = (target as BannerSelectAdActivity).adapter
                if (adapter != null) {
                    SearchFilter(adapter, 14).filter(s.toString())
                }
            }

            22 -> {
                val activity = target as CountrySelectionActivity
                val adapter = activity.countryAdapter
                // With no country adapter nothing is toggled, and the list and no-data views keep
                // their last state.
                if (adapter != null) {
                    // Show the empty text instead of the list when nothing matches
                    if (adapter.filteredList.size == 0) {
                        // This branch runs after the edit and again once the filtering that
                        // onTextChanged starts for kind 22 has published its result.
                        (activity.binding.tid as View).visibility = View.GONE
                        activity.findViewById<View>(R.id.txt_no_data).visibility = View.VISIBLE
                    } else {
                        (activity.binding.tid as View).visibility = View.VISIBLE
                        activity.findViewById<View>(R.id.txt_no_data).visibility = View.GONE
                    }
                }
            }

            27 -> {
                val activity = target as SearchNewActivity
                // A null edit becomes an empty string, which takes the reset branch below.
                val text: String = s?.toString()?.trim() ?: ""
                // Every change cancels the job stored by the previous change before deciding
                // anything, so clearing the field or shortening it below two characters also
                // cancels a search still in flight.
                activity.searchJob?.cancel()
                if (text.isNotEmpty()) {
                    activity.binding.searchButton.visibility = View.GONE
                    activity.binding.clearSearchButton.visibility = View.VISIBLE
                    activity.binding.clearSearchButton.visibility = View.VISIBLE
                    activity.searchQuery = text
                    // Two trimmed characters are needed to start a search. "a", or "  a " after
                    // trimming, empties searchResults and refreshes the adapter, while "ab"
                    // launches SearchCoroutine on the main dispatcher and stores its Job so the
                    // next change can cancel it.
                    if (text.length >= 2) {
                        activity.searchJob = activity.lifecycleScope.launch(Dispatchers.Main) {
                            SearchCoroutine(0, activity).invoke(this)
                        }
                    } else {
                        activity.searchResults.clear()
                        activity.searchResultsAdapter?.notifyDataSetChanged()
                    }
                } else {
                    // Clearing the field restores defaultCategoryId and swaps the clear button
                    // back for the search button.
                    activity.categoryId = activity.defaultCategoryId
                    activity.binding.searchButton.visibility = View.VISIBLE
                    activity.binding.clearSearchButton.visibility = View.GONE
                    activity.binding.clearSearchButton.visibility = View.GONE
                }
            }

            else -> {}
        }
    }

    /**
     * No kind needs the text before a change, so this stays empty.
     */
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    /**
     * Called before afterTextChanged for each edit. s is non-null here, so every branch reads
     * s.length directly.
     */
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        when (kind) {
            0 -> {
                val dialog = target as AdvertiseTypeChooserDialog
                val adapter = dialog.adapter
                if (adapter != null) {
                    SearchFilter(adapter, 2).filter(s)
                }
                // The clear icon tracks whether the text has any characters: typing "a" shows it,
                // and deleting back to "" hides it. Spaces count, so " " shows it too.
                dialog.binding.iconView.visibility = if (s.length > 0) View.VISIBLE else View.GONE
            }

            1 -> {
                val dialog = target as CityChooserDialog
                val adapter = dialog.adapter
                if (adapter != null) {
                    SearchFilter(adapter, 4).filter(s)
                }
                dialog.binding.iconView.visibility = if (s.length > 0) View.VISIBLE else View.GONE
            }

            2 -> {
                val fragment = target as FurnishedChooserFragment
                val adapter = fragment.adapter
                if (adapter != null) {
                    SearchFilter(adapter, 13).filter(s)
                }
                fragment.binding.iconView.visibility = if (s.length > 0) View.VISIBLE else View.GONE
                // adapter is read again after filtering. A missing adapter is reported with a
                // localized toast on every keystroke, while the icon above is still toggled.
                if (fragment.adapter == null) {
                    val context = fragment.requireContext()
                    val message = AppUtility.localize(context, fragment.getString(2132084490))
                    Toast.makeText(fragment.requireActivity(), message, Toast.LENGTH_SHORT).show()
                }
            }

            3 -> {
                val sheet = target as ModelChooserSheet
                val adapter = sheet.adapter
                if (adapter != null) {
                    SearchFilter(adapter, 6).filter(s)
                }
                sheet.binding.iconView.visibility = if (s.length > 0) View.VISIBLE else View.GONE
                // As in kind 2, the toast needs the sheet attached, since requireContext and
                // requireActivity throw when it is not.
                if (sheet.adapter == null) {
                    val context = sheet.requireContext()
                    val message = AppUtility.localize(context, sheet.getString(2132084490))
                    Toast.makeText(sheet.requireActivity(), message, Toast.LENGTH_SHORT).show()
                }
            }

            4 -> {
                val dialog = target as MotorChooserDialog
                // Here the adapter comes from selectionState, and a null value calls
                // AppUtility.showErrorMessage instead of showing a toast.
                val adapter = dialog.selectionState
                if (adapter != null) {
                    SearchFilter(adapter, 10).filter(s)
                }
                dialog.binding.iconView.visibility = if (s.length > 0) View.VISIBLE else View.GONE
                if (dialog.selectionState == null) {
                    AppUtility.showErrorMessage()
                }
            }

            5 -> {
                val chooser = target as PropertyBidCategoryChooser
                val adapter = chooser.adapter
                if (adapter != null) {
                    // Kind 5 is the only branch that filters with BidCategoryFilter rather than
                    // SearchFilter.
                    BidCategoryFilter(adapter).filter(s)
                }
                chooser.binding.iconView.visibility = if (s.length > 0) View.VISIBLE else View.GONE
            }

            6 -> {
                val dialog = target as PropertySubCategoryDialog
                val adapter = dialog.adapter
                if (adapter != null) {
                    SearchFilter(adapter, 3).filter(s)
                }
                dialog.binding.iconView.visibility = if (s.length > 0) View.VISIBLE else View.GONE
            }

            7 -> {
                val chooser = target as PropertySubCategoriesSheet
                val adapter = chooser.categoryAdapter
                if (adapter != null) {
                    SearchFilter(adapter, 10).filter(s)
                }
                chooser.binding.iconView.visibility = if (s.length > 0) View.VISIBLE else View.GONE
            }

            8 -> {
                val dialog = target as RegionChooserDialog
                val adapter = dialog.chooserAdapter
                if (adapter != null) {
                    SearchFilter(adapter, 7).filter(s)
                }
                dialog.binding.iconView.visibility = if (s.length > 0) View.VISIBLE else View.GONE
            }

            9 -> {
                val chooser = target as SubSubSubCategoriesSheet
                val adapter = chooser.adapter
                if (adapter != null) {
                    SearchFilter(adapter, 6).filter(s)
                }
                chooser.viewBinding.iconView.visibility = if (s.length > 0) View.VISIBLE else View.GONE
                if (chooser.adapter == null) {
                    val context = chooser.requireContext()
                    val message = AppUtility.localize(context, chooser.getString(2132084490))
                    Toast.makeText(chooser.requireActivity(), message, Toast.LENGTH_SHORT).show()
                }
            }

            // This empty branch and those for 20, 21 and 27 keep those kinds, which only act after
            // the change, from falling into the else branch and its AddAdStepOneFragment cast.
            10 -> {}

            12 -> {
                val chooser = target as AdvTypeChooser
                SearchFilter(chooser.adapter, 1).filter(s)
                chooser.clearButton.visibility = if (s.length > 0) View.VISIBLE else View.GONE
            }

            13 -> {
                val chooser = target as CityChooserNew
                val adapter = chooser.adapter
                if (adapter != null) {
                    SearchFilter(adapter, 4).filter(s)
                }
                (chooser.binding.imageView as View).visibility = if (s.length > 0) View.VISIBLE else View.GONE
            }

            14 -> {
                val chooser = target as FurnishedChooser
                SearchFilter(chooser.adapter, 12).filter(s)
                chooser.clearButton.visibility = if (s.length > 0) View.VISIBLE else View.GONE
            }

            15 -> {
                val chooser = target as ModelChooser
                val adapter = chooser.adapter
                if (adapter != null) {
                    SearchFilter(adapter, 5).filter(s)
                    // In kinds 15 to 19 the clear control is updated only when an adapter exists;
                    // with none it keeps its last visibility.
                    chooser.closeSearch.visibility = if (s.length > 0) View.VISIBLE else View.GONE
                } else {
                    // chooser itself is passed as the Context, so ModelChooser must be a Context,
                    // unlike the fragment-based kinds that call requireActivity.
                    Toast.makeText(
                        chooser,
                        AppUtility.localize(chooser, chooser.getString(2132084490)),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }

            16 -> {
                val chooser = target as MotorChooser
                val adapter = chooser.adapter
                if (adapter != null) {
                    SearchFilter(adapter, 9).filter(s)
                    chooser.closeSearch.visibility = if (s.length > 0) View.VISIBLE else View.GONE
                } else {
                    AppUtility.showErrorMessage()
                }
            }

            17 -> {
                val chooser = target as PropertySubCategoriesChooser
                val adapter = chooser.adapter
                // With no adapter, kinds 17 and 18 do nothing at all, neither filtering nor
                // showing a message.
                if (adapter != null) {
                    SearchFilter(adapter, 9).filter(s)
                    chooser.clearButton.visibility = if (s.length > 0) View.VISIBLE else View.GONE
                }
            }

            18 -> {
                val chooser = target as RegionChooserNew
                val adapter = chooser.adapter
                if (adapter != null) {
                    SearchFilter(adapter, 7).filter(s)
                    (chooser.binding.imageView as View).visibility = if (s.length > 0) View.VISIBLE else View.GONE
                }
            }

            19 -> {
                val chooser = target as SubSubSubCategoriesChooser
                val adapter = chooser.adapter
                if (adapter != null) {
                    SearchFilter(adapter, 5).filter(s)
                    chooser.clearButton.visibility = if (s.length > 0) View.VISIBLE else View.GONE
                } else {
                    Toast.makeText(
                        chooser,
                        AppUtility.localize(chooser, chooser.getString(2132084490)),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }

            20, 21 -> {}

            22 -> {
                val activity = target as CountrySelectionActivity
                val adapter = activity.countryAdapter
                // The url view below is toggled from the header text whether or not countryAdapter
                // exists.
                if (adapter != null) {
                    val filter: Filter = SearchFilter(adapter, 11)
                    // This filters the field's current text rather than `s`. Filter.filter runs
                    // the work off the main thread and publishes results after this callback
                    // returns, then the empty state is checked again against those results.
                    filter.filter((activity.binding.header as TextView).text) { afterTextChanged(null) }
                }
                (activity.binding.url as View).visibility =
                    if (!TextUtils.isEmpty((activity.binding.header as TextView).text)) View.VISIBLE else View.GONE
            }

            23 -> {
                val activity = target as MyProductsActivity
                val searchRunnable = activity.searchRunnable
                val handler = activity.handler
                // Both icons read searchEditText rather than s. An empty field shows searchIcon
                // and hides clearButton, and any text does the reverse.
                activity.clearButton.visibility =
                    if (TextUtils.isEmpty(activity.searchEditText.text.toString())) View.GONE else View.VISIBLE
                activity.searchIcon.visibility =
                    if (TextUtils.isEmpty(activity.searchEditText.text.toString())) View.VISIBLE else View.GONE
                // Run the search once typing pauses
                handler.removeCallbacks(searchRunnable)
                // Removing and then reposting restarts the 2000 ms wait: keys at 0, 500 and 1200
                // ms leave one run at 3200 ms.
                handler.postDelayed(searchRunnable, 2000L)
            }

            24 -> {
                val activity = target as QatarAuctionHomeTabActivityNew
                val searchRunnable = activity.refreshRunnable
                val handler = activity.mainHandler
                activity.filterIcon.visibility =
                    if (TextUtils.isEmpty(activity.searchInput.text.toString())) View.GONE else View.VISIBLE
                // menuIcon is reached through HomeBaseActivity rather than this activity. It shows
                // only while searchInput is empty, the opposite of filterIcon.
                HomeBaseActivity.menuIcon.visibility =
                    if (TextUtils.isEmpty(activity.searchInput.text.toString())) View.VISIBLE else View.GONE
                // Run the search once typing pauses
                handler.removeCallbacks(searchRunnable)
                // This is the same 2000 ms restart as kind 23, done with refreshRunnable on
                // mainHandler.
                handler.postDelayed(searchRunnable, 2000L)
            }

            25 -> {
                val activity = target as RegistrationActivity
                // Five characters is the threshold: four leave nextButton disabled at half
                // opacity, and five enable it at full opacity.
                if (activity.phoneInput.length() >= 5) {
                    activity.nextButton.isEnabled = true
                    activity.nextButton.alpha = 1.0f
                } else {
                    activity.nextButton.isEnabled = false
                    activity.nextButton.alpha = 0.5f
                }
            }

            26 -> {
                val activity = target as ReportActivityNew
                // This reads reasonText from the binding, not s, and any non-empty text, even a
                // single space, enables submitting. When the field is empty and the first reason
                // is not custom, the button keeps whatever state it had.
                if (activity.binding.reasonText.text.length == 0) {
                    // An empty text only blocks sending when the first reason expects custom text
                    if (activity.reasons.isNotEmpty() && activity.reasons[0].isCustom == 1) {
                        activity.binding.submitButton.isEnabled = false
                        activity.binding.submitButton.alpha = 0.5f
                    }
                } else {
                    activity.binding.submitButton.isEnabled = true
                    activity.binding.submitButton.alpha = 1.0f
                }
            }

            27 -> {}

            28 -> {
                val activity = target as ShowroomsActivity
                val searchRunnable = activity.refreshTask
                val handler = activity.mainHandler
                activity.updateSearchIndicators(false)
                // Search right away once the field is cleared, otherwise wait for typing to pause
                val delay = if ((activity.binding.actionView.searchTextView as TextView).text.toString().length == 0) 0L else 1000L
                handler.removeCallbacks(searchRunnable)
                // With text, keys at 0 and 400 ms give one run at 1400 ms. Clearing the field
                // posts with zero delay, which still runs after this callback returns rather than
                // inline.
                handler.postDelayed(searchRunnable, delay)
            }

            else -> {
                // Every kind not listed above lands here, including unknown values such as 29 or
                // -1, so any such kind must be paired with an AddAdStepOneFragment target or the
                // cast fails.
                val fragment = target as AddAdStepOneFragment
                // A missing adapter skips filtering, but imageView is still toggled from the text
                // length.
                val adapter = fragment.adapter
                if (adapter != null) {
                    SearchFilter(adapter, 8).filter(s)
                }
                fragment.imageView.visibility = if (s.length > 0) View.VISIBLE else View.GONE
            }
        }
    }
}
