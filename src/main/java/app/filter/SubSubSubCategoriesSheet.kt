/*
 * Shows a bottom sheet that loads a category tree, reduces it to a flat list of third-level
 * entries and lets the user pick from it. Arguments decide the loading path: "subsubsubCategories"
 * loads by category id and "subModelList" reads a "categories" JSON array. Both paths end in
 * onDataLoaded, which fills subCategories and then runs populateList. populateList keeps level-2
 * entries, narrows them by the level-1 and level-2 selection strings, and builds the adapter.
 * sendResult packs the pick with the filter metadata into a Bundle for resultCallback and closes
 * the sheet.
 */
package app.filter

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat

import app.adapters.CategoryChooserAdapter
import app.binding.SearchResultBinding
import app.drawable.SolidColorDrawable
import app.media.AppConfig

import com.beldetro.pro.uikit.LocaleHelper
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.dravemex.models.Category
import com.dravemex.models.SubCategory
import com.dravemex.dravemex.R
import com.dravemex.utils.AppUtility
import com.dravemex.utils.ResponseParser

import org.json.JSONException
import org.json.JSONObject

/**
 * The sheet only becomes usable once onViewCreated has read its arguments and a later call to
 * onDataLoaded has filled the lists.
 */
class SubSubSubCategoriesSheet : MotorModelLoader() {
    /**
     * Chooses the loading path in onViewCreated and onDataLoaded. It is compared
     * case-insensitively with the two constants below, and any other value loads nothing.
     */
    private var listType: String? = ""
    private val subSubSubListType = "subsubsubCategories"
    private val subModelListType = "subModelList"

    /**
     * Level 1 and level 2 selections are comma-separated id strings. A "-1" in either means all,
     * and at level 2 a "0" entry also means all.
     */
    private var selectedLevel1Index: String? = "0"
    private var selectedLevel2Index: String? = "0"
    lateinit var viewBinding: SearchResultBinding
    /**
     * Holds the flattened, filtered and sorted third-level list that the adapter shows.
     */
    var resultList: ArrayList<Category>? = arrayListOf()
    /**
     * This is a var because the subModelList path replaces it outright, while the other path
     * appends to it.
     */
    private var subCategories = arrayListOf<SubCategory>()
    /**
     * Holds level-2 entries collected by populateList, excluding ids -1 and 0.
     * getSubSubSubCategories indexes into this list.
     */
    private val subSubCategories = arrayListOf<Category>()
    var adapter: CategoryChooserAdapter? = null

    var resultCallback: ItemPickerCallback? = null
    private var filterError: String? = null
    private var filterId: String? = null
    var filterIdValue: String = ""
    private var itemId: Int = 0
    private var filterName: String? = null
    private var filterHint: String? = ""
    private var categories: ArrayList<Category>? = null
    /**
     * Defaults to 1 when the arguments carry no "category_id". It is used both as the load key and
     * to find the matching top-level category.
     */
    private var categoryId = 1
    /**
     * Position of categoryId within categories, or -1 when no entry matches.
     */
    private var selectedIndex: Int = ZERO
    var bottomSheetDialog: BottomSheetDialog? = null
    /**
     * A value of "1" turns on multi-select: the select-all row, the button and the container view.
     */
    private var filterMultiple = "0"

    /**
     * Hiding the sheet dismisses it, and a collapsed sheet is forced back to expanded, so it never
     * rests half open.
     */
    private val bottomSheetCallback = object : BottomSheetBehavior.BottomSheetCallback() {
        override fun onStateChanged(bottomSheet: View, newState: Int) {
            when (newState) {
                BottomSheetBehavior.STATE_HIDDEN -> dismiss()
                BottomSheetBehavior.STATE_DRAGGING -> {}
                BottomSheetBehavior.STATE_SETTLING -> {}
                BottomSheetBehavior.STATE_EXPANDED -> {}
                BottomSheetBehavior.STATE_COLLAPSED -> bottomSheetDialog?.behavior?.state =
                    BottomSheetBehavior.STATE_EXPANDED
            }
        }

        override fun onSlide(bottomSheet: View, slideOffset: Float) {
        }
    }

    companion object {
        const val ZERO = 0

        /**
         * Declared inside the class, so this extension can read the sheet's private state. It must
         * run after onViewCreated, because it relies on listType, categories and viewBinding.
         */
        fun SubSubSubCategoriesSheet.onDataLoaded(json: JSONObject) {
            if (listType.equals(subSubSubListType, true)) {
                categories?.clear()
                categories?.addAll(ResponseParser.parseCategories(json))

                // Replaces the display name of the first category with filterHint. The object is
                // changed in place, so writing it back keeps the same reference.
                categories?.takeIf { it.size > 0 }?.let { categories ->  // check if valid
                    val category1 = categories[0]
                    category1.catName = filterHint
                    categories[0] = category1
                }

                val currentCategoryId = categoryId

                // The result is null only when categories is null, and -1 when no catId matches.
                // Either way selectedIndex ends at -1 and no subcategories are added.
                val index = categories?.indexOfFirst {
                    it.catId == currentCategoryId
                }

                selectedIndex = index ?: -1

                categories?.takeIf { selectedIndex >= 0 && selectedIndex < it.size }?.let { categories ->  // check if valid
                    val category = categories[selectedIndex]
                    category.subCategoryList?.let {
                        subCategories.addAll(it)
                    }
                }

                populateList()
            } else if (listType.equals(subModelListType, true)) {
                try {
                    // A missing "categories" key throws JSONException. It is logged and rethrown,
                    // so the progress bar below is never hidden.
                    val subCategoryObj = json.getJSONArray("categories")
                    selectedIndex = 0
                    subCategories = ResponseParser.parseSubCategories(subCategoryObj)
                    populateList() // Method working on subCategories

                } catch (e: JSONException) {
                    if (!AppConfig.loggingDisabled) Log.d(
                        "SubSubSubCategoriesChooser",
                        "Error parsing JSON: ${e.message}"
                    )
                    throw RuntimeException(e)
                }
            }

            // Runs after either branch. When listType matches neither, this only swaps the spinner
            // for the header and list.
            viewBinding.progressBar.visibility = View.GONE
            viewBinding.headerView.visibility = View.VISIBLE
            viewBinding.recyclerView.visibility = View.VISIBLE
        }
    }

    /**
     * Throws when index is -1. populateList skips ids that match no entry.
     */
    private fun getSubSubSubCategories(index: Int): ArrayList<Category> =
        subSubCategories[index].subSubSubCategoryList as ArrayList<Category>

    /**
     * Only the chosen id and name come from the caller; the other extras echo the arguments read
     * in onViewCreated. With no resultCallback set, the sheet just dismisses.
     */
    fun sendResult(
        choosedFurnishedId: String,
        choosedFurnishedName: String
    ) {
        val result = Intent()
        result.putExtra("choosed_furnished_id", choosedFurnishedId)
        result.putExtra("choosed_model_name", choosedFurnishedName)
        result.putExtra("filter_error", filterError)
        result.putExtra("filter_id", filterId)
        result.putExtra("Id", itemId)
        result.putExtra("filter_name", filterName)
        val bundle = Bundle()
        bundle.putParcelable("key_intent", result)
        resultCallback?.onResult(bundle)
        dismiss()
    }

    /**
     * Flattens subCategories into subSubCategories, picks which third-level lists to show from the
     * selection strings, marks select-all, sorts the list, and attaches the adapter.
     */
    private fun populateList() {
        for (subCategory in subCategories) {
            subCategory.subSubCategoryList?.let { subCategoryList ->
                for (i in subCategoryList.indices) {
                    // Skips entries whose id is -1 or 0, the same values the selection strings use
                    // to mean all.
                    if (subCategoryList[i].catId != -1 && subCategoryList[i].catId != 0) {
                        subSubCategories.add(subCategoryList[i])
                    }
                }
            }
        }

        // Tag 0 on the select-all row means not everything is selected; updateSelectAllVisibility
        // keeps that tag in step with the icon.
        if (filterMultiple == "1") {
            viewBinding.bindingHolder.selectAllLayout.visibility = View.VISIBLE
            viewBinding.bindingHolder.selectAllLayout.tag = 0
            updateSelectAllVisibility(false)
            viewBinding.bindingHolder.selectAllLayout.setOnClickListener(SubSubSubCategoriesSheetClickListener(this, 4)) // Select All Item
        } else {
            viewBinding.bindingHolder.selectAllLayout.visibility = View.GONE
        }

        val checkedItemList = filterIdValue
        var arrayList = arrayListOf<Category>()
        try {
            // Treats an empty level-1 selection as all.
            if (TextUtils.isEmpty(selectedLevel1Index)) {
                selectedLevel1Index = "-1"
            }
            // Specific level-1 ids combined with level 2 set to all: level 2 is rebuilt from the
            // children of those level-1 entries. For example, level 1 "5,7" whose children have
            // ids 11, 12 and 20 gives "11,12,20". If nothing matches, the result is "" and the
            // list ends up empty.
            if (!selectedLevel1Index!!.contains("-1") && selectedLevel2Index!!.contains("-1")) {
                val selectedSubSubTypes =
                    selectedLevel1Index!!.split(",").toTypedArray() // selected Sub type l
                val subMotorTypeList: ArrayList<SubCategory> =
                    ArrayList() //Sub Type list of selected sub Motor type list l
                for (subCategory in subCategories) { //checking selected sub mototype list l
                    if (selectedSubSubTypes.contains(subCategory.catId.toString())) {
                        subMotorTypeList.add(subCategory)
                    }
                }
                val subMotorModelList = arrayListOf<Category>()

                subMotorTypeList.map { subMotorModelList.addAll(it.subSubCategoryList) }

                selectedLevel2Index = subMotorModelList.map { it.catId }.joinToString(",")

            }

            // When both levels mean all, every third-level list is shown.
            if (selectedLevel1Index!!.contains("-1") && selectedLevel2Index!!.contains("-1")) {
                for (i1 in subSubCategories.indices) {
                    arrayList.addAll(getSubSubSubCategories(i1))
                }
            } else {
                // dropLastWhile strips trailing blanks, so "11,12," yields only 11 and 12, and ""
                // yields no ids at all.
                val strings = selectedLevel2Index!!.split(",".toRegex())
                    .dropLastWhile { it.isEmpty() }
                    .toTypedArray()
                for (value in strings) {
                    // A "0" anywhere throws away what was gathered so far, takes every list, and
                    // stops scanning.
                    if (value.equals(
                            "0",
                            true
                        )
                    ) {
                        arrayList =
                            arrayListOf()
                        for (i1 in subSubCategories.indices) {
                            arrayList.addAll(getSubSubSubCategories(i1))
                        }
                        break
                    } else if (!TextUtils.isEmpty(value)) {
                        // Ids with no matching level-2 entry are skipped. A non-numeric id throws
                        // here and lands in the catch below, leaving whatever was gathered before
                        // it.
                        subSubCategories.indexOfFirst { it.catId == value.toInt() }
                            .takeIf { it >= 0 }
                            ?.also { index ->
                                arrayList.addAll(getSubSubSubCategories(index))
                            }
                    }
                }
            }
        } catch (e: Exception) {
            // Any failure is only logged, and the partial arrayList is still shown.
            if (!AppConfig.loggingDisabled) Log.d(
                "SubSubSubCategoriesChooser",
                "Error in arrayList: ${e.message}"
            )
        }

        resultList = arrayList

        // Select-all is marked when the checked ids contain "-1", or when the number of distinct
        // checked ids equals the list size. For example, "3,4,4" gives 2 distinct ids, which
        // matches a 2-entry list.
        if (checkedItemList.contains("-1")) {
            updateSelectAllVisibility(true)
        } else if (checkedItemList.isNotEmpty() && checkedItemList.split(",")
                .toSet().size == resultList!!.size
        ) {
            viewBinding.bindingHolder.selectAllLayout.tag = 1
            updateSelectAllVisibility(true)
        }

        resultList?.sortWith(CategoryComparator(4))

        // requireActivity throws when the fragment is detached, so the adapter is built only while
        // it is added.
        if (isAdded) {
            adapter = CategoryChooserAdapter(
                requireActivity(),
                filterIdValue,
                resultList!!, filterMultiple,
                callback = PrefDataCallback(this, 2)
            )

            viewBinding.recyclerView.adapter = adapter
        }
    }

    /**
     * Light mode uses the white icon variants and night mode the plain ones. Tag 1 or 0 records
     * the state on the layout, and failures are logged rather than thrown.
     */
    fun updateSelectAllVisibility(allSelected: Boolean) {
        try {
            if (isAdded) {
                val isNightMode: Boolean = LocaleHelper.isNightMode(requireActivity())
                val drawableResId = if (allSelected) {
                    if (!isNightMode) R.drawable.icon_select_white_filled else R.drawable.icon_select_filled
                } else {
                    if (!isNightMode) R.drawable.icon_select_white_empty else R.drawable.icon_select_empty
                }
                if (allSelected) {
                    viewBinding.bindingHolder.selectAllIcon.setImageResource(drawableResId)
                    viewBinding.bindingHolder.selectAllLayout.tag = 1
                } else {
                    viewBinding.bindingHolder.selectAllIcon.setImageResource(drawableResId)
                    viewBinding.bindingHolder.selectAllLayout.tag = 0
                }
            }
        } catch (e: Exception) {
            if (!AppConfig.loggingDisabled) Log.d(
                "SubSubSubCategoriesChooser",
                "Error updating select all visibility: ${e.message}"
            )
        }
    }

    /**
     * Fits the sheet to its content and keeps it at least 100 px from the top when expanded. The
     * state callback keeps it from resting collapsed.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val bottomSheetDialog = BottomSheetDialog(
            requireContext(),
            R.style.BottomSheetDialogTheme
        ).apply {
            setOnShowListener(BottomSheetShowListener(this@SubSubSubCategoriesSheet, 9))
            behavior.isFitToContents = true
            behavior.expandedOffset = 100
            behavior.addBottomSheetCallback(bottomSheetCallback)
        }
        return bottomSheetDialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The footer is sized to 90% of screen height; for example, 2000 px gives 1800 px.
        viewBinding = SearchResultBinding.inflate(inflater, parent)
        val screenHeight = requireActivity().resources.displayMetrics.heightPixels
        val layoutParams = (screenHeight * 0.90).toInt().let {
            android.widget.RelativeLayout.LayoutParams(
                android.widget.RelativeLayout.LayoutParams.MATCH_PARENT,
                it
            )
        }
        viewBinding.footerView.layoutParams = layoutParams
        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.window?.setBackgroundDrawable(SolidColorDrawable())
        bottomSheetDialog = dialog as? BottomSheetDialog

        // All setup, loading and listeners depend on arguments; without them the sheet stays empty
        // and inert.
        arguments?.let {
            selectedLevel1Index = it.getString("selected_index_filter_level1", "0")
            selectedLevel2Index = it.getString("selected_index_filter_level2", "0")
            it.getBoolean("isAddAdvertise", false)
            filterError = it.getString("filter_error")
            filterId = it.getString("filter_id")
            filterName = it.getString("filter_name")
            filterIdValue = it.getString("filter_id_value", "")
            if (it.containsKey("Id")) {
                itemId = it.getInt("Id")
            }
            if (it.containsKey("filter_multiple")) {
                filterMultiple = it.getString("filter_multiple", "0")
            }
            // Passing categoryId as the default keeps the value 1 when the key is absent.
            categoryId = it.getInt("category_id", categoryId)
            if (it.containsKey("filter_hint")) {
                filterHint = it.getString("filter_hint", "")
            }

            listType = it.getString("filterThirdLevelListType", "")

            viewBinding.titleText.text = filterName
            // A fresh list is created before loading, because onDataLoaded fills categories
            // through safe calls and would do nothing while it is null.
            categories = ArrayList()
            viewBinding.buttonView.visibility = if (filterMultiple == "1") View.VISIBLE else View.GONE
            viewBinding.containerView.visibility = if (filterMultiple == "1") View.VISIBLE else View.GONE
            viewBinding.iconView.visibility = View.GONE

            viewBinding.textField.setTextColor(ContextCompat.getColor(requireContext(), R.color.dark_black))

            viewBinding.iconView.setOnClickListener(SubSubSubCategoriesSheetClickListener(this@SubSubSubCategoriesSheet, 2))
            viewBinding.textField.addTextWatcher(SwitchingTextWatcher(this@SubSubSubCategoriesSheet, 9))

            // When offline, only a toast is shown; the progress bar stays hidden and the header
            // keeps its layout state.
            if (listType.equals(subSubSubListType, true)) {
                if (AppUtility.isNetworkAvailable()) {
                    viewBinding.progressBar.visibility = View.VISIBLE
                    viewBinding.headerView.visibility = View.GONE
                    SubCategoryLoader.loadSubCategories(
                        requireActivity(),
                        categoryId.toString(),
                        PrefDataCallback(this, 0)
                    )
                } else {
                    AppUtility.showNoInternetToast()
                }
            } else if (listType.equals(subModelListType, true)) {
                if (AppUtility.isNetworkAvailable()) {
                    viewBinding.progressBar.visibility = View.VISIBLE
                    viewBinding.headerView.visibility = View.GONE
                    loadMotorsAndModels(requireActivity(), PrefDataCallback(this, 1))
                } else {
                    AppUtility.showNoInternetToast()
                }
            }

            // These listeners differ only by the code passed to
            // SubSubSubCategoriesSheetClickListener.
            viewBinding.buttonView.setOnClickListener(SubSubSubCategoriesSheetClickListener(this@SubSubSubCategoriesSheet, 3))
            viewBinding.containerView.setOnClickListener(SubSubSubCategoriesSheetClickListener(this@SubSubSubCategoriesSheet, 0))
            viewBinding.imageView.setOnClickListener(SubSubSubCategoriesSheetClickListener(this@SubSubSubCategoriesSheet, 1))
        }
    }
}
