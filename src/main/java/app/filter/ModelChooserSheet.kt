/*
 * Shows a bottom sheet that lists the categories one level below chosen subcategories and hands
 * the user's choice back through a callback. onViewCreated copies the arguments into fields and,
 * depending on secondLevelListType, starts one of two loads. onDataLoaded fills categories or
 * subCategories from a JSON response and calls refreshList, which rebuilds displayedCategories and
 * a new adapter. sendResult packs the choice and the copied filter fields into an Intent inside a
 * Bundle, notifies resultListener and dismisses the sheet.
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
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import app.adapters.CategoryChooserAdapter
import app.binding.SearchResultBinding
import app.drawable.SolidColorDrawable
import app.media.AppConfig
import com.beldetro.pro.uikit.LocaleHelper
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.dravemex.models.Category
import com.dravemex.models.SubCategory
import com.dravemex.dravemex.R
import com.dravemex.utils.AppUtility
import com.dravemex.utils.ResponseParser
import org.json.JSONException
import org.json.JSONObject

/**
 * ModelChooserSheet: Bottom sheet that lets the user pick one or more sub-sub-categories
 * (e.g. models of a brand) for a filter.
 */
class ModelChooserSheet : MotorModelLoader() {

	/**
	 * Subcategories whose child lists feed the shown list; onDataLoaded appends to it for the
	 * sub-sub type and replaces it for the model-list type.
	 */
	var subCategories: ArrayList<SubCategory> = ArrayList()
	/**
	 * Stays null until onViewCreated assigns an empty list, and onDataLoaded only reaches it
	 * through safe calls.
	 */
	var categories: ArrayList<Category>? = null
	/**
	 * Rebuilt by every refreshList and sorted by catId; sendResult looks chosen ids up here.
	 */
	var displayedCategories: ArrayList<Category> = ArrayList()
	lateinit var binding: SearchResultBinding
	var adapter: CategoryChooserAdapter? = null
	var bottomSheet: BottomSheetDialog? = null
	/**
	 * Compared case-insensitively with KEY_SUBSUB_CATEGORIES and KEY_MODEL_LIST; any other value
	 * starts no load.
	 */
	var secondLevelListType: String = ""
	/**
	 * Comma-separated catIds of subcategories whose children are shown; containing "-1", or an
	 * entry "0", means all subcategories.
	 */
	var subCategoryIndexes: String = ""
	 var isAddAdvertise: Boolean = false
	var categoryId: Int = 1
	/**
	 * "1" turns on multi-selection and the select-all row; any other value keeps them hidden.
	 */
	var multiSelect: String = "0"
	var selectedIndex = 0
	var resultListener: ModelChooserCallback? = null
	var thirdLevelAvailable = false
	var filterName: String = ""
	var filterId: String = ""
	var filterIdValue: String = ""
	var filterPrimaryId: Int = 0
	var filterSecondId: Int = 0
	var filterThirdId: Int = 0
	var thirdId: String = ""
	var thirdName: String = ""
	var thirdHint: String = ""
	var thirdError: String = ""
	var filterError: String = ""
	var filterHint: String = ""
	val KEY_SUBSUB_CATEGORIES = "subsubCategories"
	val KEY_MODEL_LIST = "modelList"

	/**
	 * Callers here only pass positions taken from subCategories.indices or a found index; a null
	 * child list yields an empty list.
	 */
	fun getSubSubCategories(parentIndex: Int): ArrayList<Category> {
		return subCategories[parentIndex].subSubCategoryList ?: ArrayList()
	}

	companion object {

		@JvmStatic
		fun onDataLoaded(m: ModelChooserSheet, obj: JSONObject) {
			m.categories?.clear()
			if (m.secondLevelListType.equals(m.KEY_SUBSUB_CATEGORIES, true)) {
				m.categories?.addAll(ResponseParser.parseCategories(obj))
				// -1 when the requested category is not part of the response
				val idx: Int = m.categories?.indexOfFirst { it.catId == m.categoryId } ?: -1
				m.selectedIndex = idx
				if (m.selectedIndex >= 0 && m.selectedIndex < (m.categories?.size ?: 0)) {
					val subCategoryList = m.categories?.get(m.selectedIndex)?.subCategoryList
					if (subCategoryList != null) {
						// Appends without clearing, so subCategories keeps whatever it already
						// held.
						m.subCategories.addAll(subCategoryList)
					}
				}
				m.refreshList()
			} else if (m.secondLevelListType.equals(m.KEY_MODEL_LIST, true)) {
				try {
					// Replaces the list outright with the entries of the response's "categories"
					// array; a missing or non-array key makes getJSONArray throw JSONException.
					m.subCategories = ResponseParser.parseSubCategories(obj.getJSONArray("categories"))
					m.selectedIndex = 0
					m.refreshList()
				} catch (e: JSONException) {
					if (!AppConfig.loggingDisabled) {
						Log.d("ModelChooser", "Error parsing JSON: ${e.message}")
					}
					// Rethrown unchecked, so a malformed model list ends this call before the
					// progress bar is hidden.
					throw RuntimeException(e)
				}
			}
			// Also runs when secondLevelListType matches neither key, in which case nothing was
			// parsed.
			m.binding.progressBar.visibility = View.GONE
			m.binding.headerView.visibility = View.VISIBLE
			m.binding.recyclerView.visibility = View.VISIBLE
		}

		/**
		 * Tag value for the select-all row in its off state; updateSelectAllIcon stores 0 for off
		 * and 1 for on.
		 */
		const val INDEX_NONE = 0
	}

	/**
	 * Expects comma-separated catIds, or a string containing "-1" for everything, plus their
	 * names; each id piece must parse as an Int. The extras echo the filter fields read in
	 * onViewCreated so the receiver can tell which filter answered.
	 */
	fun sendResult(ids: String, modelName: String) {
		val numerologyIntent = Intent()
		numerologyIntent.putExtra("choosed_furnished_id", ids)
		numerologyIntent.putExtra("choosed_model_name", modelName)
		numerologyIntent.putExtra("filter_error", filterError)
		numerologyIntent.putExtra("filter_id", filterId)
		numerologyIntent.putExtra("Id", filterPrimaryId)
		numerologyIntent.putExtra("filterSecondId", filterSecondId)
		numerologyIntent.putExtra("filterThirdId", filterThirdId)
		numerologyIntent.putExtra("filter_name", filterName)
		numerologyIntent.putExtra("third_hint", thirdHint)
		numerologyIntent.putExtra("third_id", thirdId)
		numerologyIntent.putExtra("third_name", thirdName)
		numerologyIntent.putExtra("third_error", thirdError)

		// Tells the caller whether a chosen category (or, with no specific choice, any shown category) has a further level
		var attrHasNodes = false
		// Example: ids "7,9" where category 7 holds only a placeholder with catId 0: the
		// placeholder is removed, 7 has no children left, so the loop goes on to 9 and sets true
		// only if 9 has real children.
		if (!ids.contains("-1", false) && ids.length != 0) {
			val selectedIds = Regex(",").split(ids).dropLastWhile { it.isEmpty() }
			outer@ for (selectedId in selectedIds) {
				val parsedId = selectedId.toInt()
				for (category in displayedCategories) {
					if (category.catId != parsedId) {
						continue
					}
					if (category.subSubSubCategoryList != null && category.subSubSubCategoryList.size > 0) {
						val subSubSubCategoryList = category.subSubSubCategoryList
						// Drop a leading placeholder entry
						if (subSubSubCategoryList[0].catId == -1 || subSubSubCategoryList[0].catId == 0) {
							// Removes from the category's own list, so the placeholder stays gone
							// for later calls on the same category.
							subSubSubCategoryList.removeAt(0)
						}
						if (subSubSubCategoryList.size > 0) {
							attrHasNodes = true
							break@outer
						}
					}
					// After the first matching category the search moves to the next selected id,
					// so ids are treated as unique in displayedCategories.
					break
				}
			}
		} else {
			// Empty ids or a "-1" choice count as choosing everything shown.
			attrHasNodes = displayedCategories.any { it.subSubSubCategoryList.size > 0 }
		}
		numerologyIntent.putExtra("attr_has_children", attrHasNodes)
		numerologyIntent.putExtra("is_third_level_filter_available", thirdLevelAvailable)

		val bundle = Bundle().apply {
			putParcelable("key_intent", numerologyIntent)
		}
		// Nothing is delivered when resultListener is null, but the sheet is dismissed either way.
		resultListener?.onResult(bundle)
		dismiss()
	}

	/**
	 * Must run after subCategories is filled, since the shown list is built from it and
	 * subCategoryIndexes.
	 */
	fun refreshList() {
		if (multiSelect == "1") {
			binding.bindingHolder.selectAllContainer.visibility = View.VISIBLE
			// Reset to off before the "-1" check below may switch it on.
			binding.bindingHolder.selectAllContainer.tag = INDEX_NONE
			updateSelectAllIcon(false)
			binding.bindingHolder.selectAllContainer.setOnClickListener(CategoryClickListener(this,4))
		} else {
			binding.bindingHolder.selectAllContainer.visibility = View.GONE
		}
		// A previous value containing "-1" means all were chosen, so the row starts ticked; this
		// runs even when multiSelect is off and the row hidden.
		if (filterIdValue.contains("-1", false)) updateSelectAllIcon(true)
		val indexString = subCategoryIndexes
		var categoryArrayList = ArrayList<Category>()
		if (!indexString.contains("-1", false)) {
			// Trailing empty pieces are dropped: "12,15," becomes ["12","15"], adding the children
			// of subcategories 12 and 15 before sorting.
			val indexValues = Regex(",").split(indexString).dropLastWhile { it.isEmpty() }
			for (indexValue in indexValues) {
				if (indexValue.equals("0", true)) {
					// An entry "0" discards what earlier entries added and takes every
					// subcategory's children instead.
					categoryArrayList = ArrayList()
					for (index in subCategories.indices) {
						categoryArrayList.addAll(getSubSubCategories(index))
					}
					break
				}
				if (!TextUtils.isEmpty(indexValue)) {
					val selectedCategoryId = indexValue.toInt()
					val selectedIndex = subCategories.indexOfFirst { it.catId == selectedCategoryId }
					// Unknown catIds are skipped silently.
					if (selectedIndex >= 0) {
						categoryArrayList.addAll(getSubSubCategories(selectedIndex))
					}
				}
			}
		} else {
			for (index in subCategories.indices) {
				categoryArrayList.addAll(getSubSubCategories(index))
			}
		}
		displayedCategories = categoryArrayList
		displayedCategories.sortWith { o1: Category, o2: Category -> o1.catId - o2.catId }
		// When detached there is no activity for an adapter, so only the in-memory list is
		// rebuilt.
		if (isAdded) {
			adapter = CategoryChooserAdapter(
				requireActivity(), filterIdValue, displayedCategories, multiSelect, PrefFetchListener(this, 2)
			)
			binding.recyclerView.adapter = adapter
		}
	}

	/**
	 * Picks the night or day icon and stores 1 or 0 in the row's tag so click handling can read
	 * the current state; does nothing when detached and logs, rather than throws, any failure.
	 */
	fun updateSelectAllIcon(allSelected: Boolean) {
		try {
			if (isAdded) {
				val nightMode = LocaleHelper.isNightMode(requireActivity())
				if (allSelected) {
					val drawable = if (nightMode) R.drawable.selectallicondark else R.drawable.selectallicon
					binding.bindingHolder.selectAllIcon.setImageResource(drawable)
					binding.bindingHolder.selectAllContainer.tag = 1
				} else {
					val drawable = if (nightMode) R.drawable.selectallicondarkoff else R.drawable.selectalliconoff
					binding.bindingHolder.selectAllIcon.setImageResource(drawable)
					binding.bindingHolder.selectAllContainer.tag = 0
				}
			}
		} catch (e: Exception) {
			if (!AppConfig.loggingDisabled) {
				Log.d("ModelChooser", "Error updating select all visibility: ${e.message}")
			}
		}
	}

	override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
		val dialog = BottomSheetDialog(requireContext(), R.style.MyTransparentBottomSheetDialogTheme)
		dialog.setOnShowListener(BottomSheetShowListener(this,3))
		dialog.getBehavior().setFitToContents(true)
		dialog.getBehavior().setExpandedOffset(100)
		dialog.getBehavior().addBottomSheetCallback(bottomSheetCallback)
		return dialog
	}


	/**
	 * Property initializers run during construction, so this exists before the framework calls
	 * onCreateDialog even though it is declared below it.
	 */
	val bottomSheetCallback = CategorySheetCallback(this)

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
		binding = SearchResultBinding.inflate(inflater, container)
		val displayMetrics = requireActivity().resources.displayMetrics
		// Footer height is 90% of the screen height: 2000 px gives 1800.
		val height = (displayMetrics.heightPixels * 0.9).toInt()
		val params = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)
		binding.footerView.layoutParams = params
		return binding.root
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		dialog?.window?.setBackgroundDrawable(SolidColorDrawable())
		bottomSheet = dialog as? BottomSheetDialog
		val bundle = arguments
		// Without arguments no field is set, no listener attached and nothing loaded.
		if (bundle != null) {
			if (bundle.containsKey("third_hint")) thirdHint = bundle.getString("third_hint") ?: ""
			subCategoryIndexes = bundle.getString("index_of_choosed_subcategory_in_array") ?: ""
			isAddAdvertise = bundle.getBoolean("isAddAdvertise", false)
			filterError = bundle.getString("filter_error") ?: ""
			secondLevelListType = bundle.getString("filterSecondLevelListType") ?: ""
			filterId = bundle.getString("filter_id") ?: ""
			filterName = bundle.getString("filter_name") ?: ""
			filterIdValue = bundle.getString("filter_id_value") ?: ""
			if (bundle.containsKey("Id")) filterPrimaryId = bundle.getInt("Id")
			if (bundle.containsKey("filterSecondId")) filterSecondId = bundle.getInt("filterSecondId")
			if (bundle.containsKey("filterThirdId")) filterThirdId = bundle.getInt("filterThirdId")
			if (bundle.containsKey("filter_multiple")) multiSelect = bundle.getString("filter_multiple") ?: "0"
			// Keeps the default 1 when the key is absent.
			categoryId = bundle.getInt("category_id", categoryId)
			if (bundle.containsKey("filter_hint")) filterHint = bundle.getString("filter_hint") ?: ""
			if (bundle.containsKey("is_third_level_filter_available")) thirdLevelAvailable = bundle.getBoolean("is_third_level_filter_available", false)
			if (bundle.containsKey("third_id")) thirdId = bundle.getString("third_id") ?: ""
			if (bundle.containsKey("third_name")) thirdName = bundle.getString("third_name") ?: ""
			if (bundle.containsKey("third_error")) thirdError = bundle.getString("third_error") ?: ""
			if (bundle.containsKey("third_hint")) thirdHint = bundle.getString("third_hint") ?: ""

			// Hint as title while placing an ad, otherwise the filter name.
			binding.titleText.text = if (isAddAdvertise) filterHint else filterName
			// Must exist before a response is applied, since onDataLoaded adds to it only when
			// non-null.
			categories = ArrayList()
			binding.buttonView.visibility = if (multiSelect == "1") View.VISIBLE else View.GONE
			binding.containerView.visibility = if (multiSelect == "1") View.VISIBLE else View.GONE
			binding.iconView.visibility = View.GONE
			binding.textField.setTextColor(ContextCompat.getColor(requireContext(), R.color.text_inverse))
			binding.iconView.setOnClickListener(CategoryClickListener(this,2))
			binding.textField.addTextWatcher(SwitchingTextWatcher(this,3))
			if (secondLevelListType.equals(KEY_SUBSUB_CATEGORIES, true)) {
				// The progress bar is shown and the header hidden only when a load actually
				// starts; offline, a toast is the only feedback.
				if (AppUtility.isNetworkAvailable()) {
					binding.progressBar.visibility = View.VISIBLE
					binding.headerView.visibility = View.GONE
					SubCategoryLoader.loadSubCategories(requireActivity(), categoryId.toString(), PrefFetchListener(this,0))
				} else {
					AppUtility.showNoInternetToast()
				}
			} else if (secondLevelListType.equals(KEY_MODEL_LIST, true)) {
				if (AppUtility.isNetworkAvailable()) {
					binding.progressBar.visibility = View.VISIBLE
					binding.headerView.visibility = View.GONE
					loadMotorsAndModels(requireActivity(), PrefFetchListener(this,1))
				} else {
					AppUtility.showNoInternetToast()
				}
			}


			// Each view gets the same listener class, told apart by its number.
			binding.buttonView.setOnClickListener(CategoryClickListener(this,3))

			binding.containerView.setOnClickListener(CategoryClickListener(this,0))

			binding.imageView.setOnClickListener(CategoryClickListener(this,1))
		}
	}
}
