/*
 * Runs one of several deferred actions chosen by an integer kind, casting the single target object
 * to the type that kind expects. Most kinds finish filling a chooser once its data is ready. They
 * set up the select-all header when multiple selection is on, order the items, build a list
 * adapter from the current selection with a callback back into the chooser, attach it, then hide
 * the progress bar and show the content. Other kinds hand the target to one activity or library
 * call, and any unlisted kind reloads home categories from a cached preference string. Each kind
 * must be paired with a target of the matching type, because every branch uses an unchecked cast
 * that throws on a mismatch.
 */
package app.filter

import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.adapters.CategorySelectAdapter
import app.adapters.CityChooserAdapter
import app.adapters.RegionChooserAdapter
import app.bridge.ObjectAdapter
import app.callback.ResponseCallback
import app.callbacks3.CallbackDispatcher
import com.beldetro.pro.uikit.SharedPreferencesHelper
import com.google.android.material.motion.MaterialBackOrchestrator
import com.huawei.hms.location.LocationResult
import com.huawei.hms.locationSdk.k1_2
import com.huawei.hms.locationSdk.l1_2
import com.huawei.hms.locationSdk.w0_2
import com.dravemex.filters.CityChooserNew
import com.dravemex.filters.RegionChooserNew
import com.dravemex.models.RegionsData
import com.dravemex.dravemex.chatbot.ChatbotActivity
import com.dravemex.dravemex.fragments.HomeCategoriesFragment
import com.dravemex.utils.AppUtility
import org.json.JSONObject

/**
 * The branch is chosen by kind, so every value without its own branch, such as 3 or 24, falls into
 * the else branch and needs a ResponseCallback target.
 */
class ActionRunnable(val target: Any, val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                // Kind 0 fills the city chooser. The header, sort and adapter are handled only
                // while the dialog is attached, yet the progress bar is hidden and the lists are
                // shown either way.
                val dlg = target as CityChooserDialog
                with(dlg.binding) {
                    val containerView = header.container

                    if (dlg.isAdded) {
                        // The mode is compared with the string "1", so any other value, including
                        // null, hides the select-all container.
                        if (dlg.filterMultiple == "1") {
                            containerView.visibility = View.VISIBLE
                            // The container starts with tag 0 and the icon unchecked, and the kind
                            // 4 listener is attached only after both are reset.
                            containerView.tag = 0
                            dlg.updateSelectAllIcon(false)
                            containerView.setOnClickListener(CityChooserClickListener(dlg, 4))
                        } else {
                            containerView.visibility = View.GONE
                        }

                        val selectedIds = dlg.filterIdValue ?: ""
                        // This is a plain substring check on the id string, so for example "3,-1"
                        // turns the select-all icon on.
                        if (selectedIds.contains("-1")) dlg.updateSelectAllIcon(true)

                        // Sorting is done in place before the adapter is built, so the rows and
                        // dlg.cities share one order. A null list skips both the sort and the
                        // adapter.
                        dlg.cities?.sortWith(CategoryComparator(0))

                        val cities = dlg.cities
                        if (cities != null) {
                            // A null selection or mode falls back to an empty string and "0"
                            // before being handed to the adapter.
                            dlg.adapter = CityChooserAdapter(dlg.requireActivity(), selectedIds, cities, dlg.filterMultiple ?: "0", ObjectAdapter(dlg, kind=3))
                            recyclerView.adapter = dlg.adapter
                        }
                    }

                    progressBar.visibility = View.GONE
                    headerView.visibility = View.VISIBLE
                    recyclerView.visibility = View.VISIBLE
                }
                return
            }
            1 -> {
                // Kind 1 mirrors kind 0 for the motor chooser, but the header setup and the sort
                // run even when the dialog is detached. Only the adapter creation waits on
                // isAdded.
                val dlg = target as MotorChooserDialog
                with(dlg.binding) {
                    val containerView = header.container

                    if (dlg.filterMultiple == "1") {
                        containerView.visibility = View.VISIBLE
                        containerView.tag = 0
                        dlg.setSelectAllVisibility(false)
                        containerView.setOnClickListener(MotorChooserDialogClickListener(dlg, 4))
                    } else {
                        containerView.visibility = View.GONE
                    }

                    val selectedIds = dlg.filterIdValue ?: ""
                    if (selectedIds.contains("-1")) dlg.setSelectAllVisibility(true)

                    dlg.subCategoryList.sortWith(CategoryComparator(2))
                    if (dlg.isAdded) {
                        val adapter = CategorySelectAdapter(
                            dlg.requireActivity(),
                            dlg.filterIdValue,
                            dlg.subCategoryList,
                            dlg.filterMultiple,
                            ChooserDataCallback(dlg, 2)
                        )
                        // The adapter is stored on the dialog as selectionState, and that same
                        // field is what the list displays.
                        dlg.selectionState = adapter
                        recyclerView.adapter = dlg.selectionState
                    }

                    progressBar.visibility = View.GONE
                    buttonView.visibility = if (dlg.filterMultiple == "1") View.VISIBLE else View.GONE
                    // this.containerView is the binding's own field, not the local header
                    // container declared above. Like the button, it is shown only in multiple
                    // mode.
                    this.containerView.visibility = if (dlg.filterMultiple == "1") View.VISIBLE else View.GONE
                    headerView.visibility = View.VISIBLE
                }
                return
            }
            2 -> {
                // Kind 2 builds the region list from the cities named in cityIndex before filling
                // the region chooser.
                val dlg = target as RegionChooserDialog
                with(dlg.binding) {
                    val containerView = header.container

                    if (dlg.multipleFlag == "1") {
                        containerView.visibility = View.VISIBLE
                        containerView.tag = 0
                        dlg.setToggleIcon(false)
                        containerView.setOnClickListener(RegionChooserDialogClickListener(dlg, 4))
                    } else {
                        containerView.visibility = View.GONE
                    }

                    val selectedIds = dlg.filterIdValue ?: ""
                    if (selectedIds.contains("-1")) dlg.setToggleIcon(true)

                    val cityIndex = dlg.cityIndex ?: ""
                    val selectedRegions = ArrayList<RegionsData>()

                    // A blank cityIndex leaves the region list empty, so the chooser shows no
                    // rows.
                    if (cityIndex.isNotBlank()) {
                        // Any "-1" in cityIndex collects the regions of every city in cityList.
                        // Null entries returned by getRegionsForCity are dropped.
                        if (cityIndex.contains("-1")) {
                            dlg.cityList?.indices?.forEach { index ->
                                selectedRegions.addAll(dlg.getRegionsForCity(index).filterNotNull())
                            }
                        } else {
                            val cityIndexes = cityIndex.split(",").filter { it.isNotEmpty() }.toTypedArray()
                            for (key in listOf(*cityIndexes)) {
                                when {
                                    // A "0" key throws away what was gathered so far and loads
                                    // every city, but later keys still append. For example "0,7"
                                    // yields all regions plus city 7's regions a second time, and
                                    // the de-duplication below removes the repeats.
                                    key.equals("0", true) -> {
                                        selectedRegions.clear()
                                        dlg.cityList?.indices?.forEach { index ->
                                            selectedRegions.addAll(dlg.getRegionsForCity(index).filterNotNull())
                                        }
                                    }

                                    key.isNotEmpty() -> {
                                        // Other keys are matched against cityId. An unknown id, or
                                        // a null cityList, gives -1 and the key is skipped.
                                        val index = dlg.cityList?.indexOfFirst { TextUtils.equals(it?.cityId, key) } ?: -1
                                        if (index != -1) selectedRegions.addAll(dlg.getRegionsForCity(index).filterNotNull())
                                    }
                                }
                            }
                        }
                    }

                    // Remove duplicates while preserving order
                    dlg.selectedIds = ArrayList(selectedRegions.distinctBy { it.regionId })
                    // The de-duplicated list is then sorted in place with comparator mode 3, so
                    // the gathering order only decides which duplicate is kept.
                    dlg.selectedIds?.sortWith(CategoryComparator(3))

                    // selectedIds holds region objects rather than ids, and it becomes the
                    // adapter's data.
                    if (dlg.isAdded) dlg.selectedIds?.let { regions ->
                        dlg.chooserAdapter = RegionChooserAdapter(
                            dlg.requireActivity(),
                            dlg.filterIdValue ?: "",
                            regions,
                            dlg.multipleFlag ?: "0",
                            ObjectAdapter(dlg, kind=6)
                        )
                        recyclerView.adapter = dlg.chooserAdapter
                    }

                    progressBar.visibility = View.GONE
                    headerView.visibility = View.VISIBLE
                    recyclerView.visibility = View.VISIBLE
                }
                return
            }
            4 -> {
                val holder = target as JsonResponseHandler
                // Kind 4 expects a JsonResponseHandler whose handler is a ChatbotActivity, and
                // only asks it to show its error message.
                val dlgFragment = holder.handler as ChatbotActivity
                dlgFragment.showErrorMessage()
                return
            }
            // Kinds 23, 25 and 26 each pass the target to a single call and do nothing else.
            23 -> {
                (target as MaterialBackOrchestrator).startListeningForBackCallbacksWithPriorityOverlay()
                return
            }
            25 -> {
                l1_2.d(target as LocationResult)
                return
            }
            26 -> {
                w0_2.f(target as k1_2)
                return
            }
            27 -> {
                // Kind 27 fills the city chooser without the isAdded check, the sort or the header
                // setup. It asserts that cities and filterMultiple are non-null, so a missing
                // value throws here.
                val dialog = target as CityChooserNew
                dialog.adapter = CityChooserAdapter(
                    dialog,
                    dialog.filterIdValue ?: "",
                    dialog.cities!!,
                    dialog.filterMultiple!!,
                    CallbackDispatcher(dialog, 10)
                )
                (dialog.binding.contentView as RecyclerView).adapter = dialog.adapter
                (dialog.binding.progressView as View).visibility = View.GONE
                (dialog.binding.layoutView as View).visibility = View.VISIBLE
                (dialog.binding.contentView as View).visibility = View.VISIBLE
                return
            }

            28 -> {
                // Kind 28 gathers regions as kind 2 does, but it reads them from frag.regions,
                // which carries regionsData for each city.
                val frag = target as RegionChooserNew
                // cityIndex must already be set. Unlike kind 2 there is no "-1" branch, and a
                // blank value simply yields no regions.
                val cityIndex = frag.cityIndex!!
                val cityIndexes = cityIndex.split(",").filter { it.isNotEmpty() }.toTypedArray()
                var selectedRegions = arrayListOf<RegionsData>()

                for (key in listOf(*cityIndexes)) {
                    when {
                        key.equals("0", true) -> {
                            selectedRegions = arrayListOf()
                            // The "0" key loads every city from index 1 onward, skipping entry 0.
                            // As in kind 2, it clears earlier picks, but later keys still append.
                            for (j in 1 until frag.regions!!.size) {
                                val regions = frag.regions!![j].regionsData ?: arrayListOf()
                                selectedRegions.addAll(regions as Collection<RegionsData>)
                            }
                        }

                        key.isNotEmpty() -> {
                            val idx = frag.regions!!.indexOfFirst { TextUtils.equals(it.cityId, key) }
                            if (idx != -1) {
                                val regions = frag.regions!![idx].regionsData ?: arrayListOf()
                                selectedRegions.addAll(regions as Collection<RegionsData>)
                            }
                        }
                    }
                }

                // The first region seen for each regionId is kept. No sort follows, so the order
                // follows the keys in cityIndex.
                frag.selectedRegions = ArrayList(selectedRegions.distinctBy { it.regionId })

                // When addAdvertise is set, only the first element is checked and removed if its
                // id is "0". For example, regions with ids "0" and "12" become just "12".
                if (frag.addAdvertise && !frag.selectedRegions.isNullOrEmpty()) {
                    if (frag.selectedRegions?.get(0)?.regionId == "0") frag.selectedRegions?.removeAt(0)
                }

                frag.adapter = RegionChooserAdapter(
                    frag,
                    frag.filterIdValue ?: "",
                    frag.selectedRegions!!,
                    frag.filterMultiple!!,
                    CallbackDispatcher(frag, 12)
                )
                (frag.binding.contentView as RecyclerView).adapter = frag.adapter
                (frag.binding.progressView as View).visibility = View.GONE
                (frag.binding.layoutView as View).visibility = View.VISIBLE
                (frag.binding.contentView as View).visibility = View.VISIBLE
                return
            }

            else -> {
                // This branch expects a ResponseCallback wrapping a HomeCategoriesFragment. While
                // that fragment is attached, it repopulates the fragment from the "Categories"
                // preference string.
                val frag = (target as ResponseCallback).target as HomeCategoriesFragment
                if (frag.isAdded) {
                    try {
                        val cached = SharedPreferencesHelper.getInstance().getString("Categories", "")
                        // An empty cache does nothing. A cached string that fails to parse, or an
                        // exception thrown while populating, is caught and shows the no-internet
                        // toast.
                        if (cached.isNotEmpty()) HomeCategoriesFragment.populateCategories(frag, JSONObject(cached), true)
                    } catch (e: Exception) {
                        AppUtility.showNoInternetToast()
                    }
                }
                return
            }
        }
    }
}
