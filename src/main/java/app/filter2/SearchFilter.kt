/*
 * Filters list data for many adapters. owner is the adapter being filtered, and filterType, one of
 * the FilterType codes, picks both how performFiltering builds its result and which adapter field
 * publishResults writes. Under the Filter framework, performFiltering runs on a worker thread and
 * returns FilterResults holding either a new list of matches or, for empty text, the adapter's own
 * full list. publishResults then runs on the main thread, assigns that list to the adapter and
 * calls notifyDataSetChanged. The text branches mostly lowercase and keep items whose name
 * contains the constraint, while the places branch blocks on a Places autocomplete request.
 */
package app.filter2

import android.util.Log
import android.widget.Filter
import app.adapters.AdvTypeAdapter
import app.adapters.CategoriesAdapter
import app.adapters.CategoryChooserAdapter
import app.adapters.AddAdCategoryAdapter
import app.adapters.AdvertiseTypeChooserAdapter
import app.adapters.CategoryAdapter5
import app.adapters.CategorySelectAdapter
import app.adapters.CityChooserAdapter
import app.adapters.CountryAdapter
import app.adapters.FilterAdapter
import app.adapters.MultiModeListAdapter
import app.adapters.BannerSelectAdAdapter
import app.adapters.RegionChooserAdapter
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.RuntimeExecutionException
import com.google.android.gms.tasks.Tasks
import com.google.android.libraries.places.api.model.AutocompletePrediction
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse
import com.dravemex.models.Category
import com.dravemex.models.CategoryAdvertiseType
import com.dravemex.models.CityChooserData
import com.dravemex.models.CountryDataModel
import com.dravemex.models.FilterItem
import com.dravemex.models.Product
import com.dravemex.models.RegionsData
import com.dravemex.models.SubCategory
import java.util.Locale
import java.util.concurrent.ExecutionException
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

/**
 * Both performFiltering and publishResults cast owner to the adapter class tied to filterType. An
 * owner of any other class therefore throws ClassCastException on the first filter call. Because
 * filterType is a constructor val, filtering and publishing always take matching branches.
 */
class SearchFilter(val owner: Any, val filterType: Int) : Filter() {
    /**
     * These codes are all distinct and cover 0 through 14. Any other int falls into the else
     * branches, which treat owner as CategoryAdapter5.
     */
    internal class FilterType {
        companion object {
            const val filterAdvTypesSimple = 1
            const val filterAdvTypesAdheredToSearch = 2
            const val filterCategoriesAdheredToSearch = 5
            const val filterSubCategoriesSimple = 9
            const val filterSubCategoriesAdheredToSearch = 10
            const val filterFilterItemsAdheredToSearch = 13
            const val filterFilterItemsByLabelAdheredToSearch = 12
            const val placesApiSearch = 0
            const val filterCategoriesByAdvertiseType = 3
            const val filterCategoriesByCatNameAdheredToSearch = 6
            const val filterCitiesAdheredToSearch = 4
            const val filterRegionsAdheredToSearch = 7
            const val filterCategoryCatName = 8
            const val filterSearchProducts = 14
            const val filterCountries=11
        }
    }

    /**
     * This gives the text written into the field when a suggestion is picked. For places it is the
     * prediction's full text; otherwise Filter's default is used, which is the value's toString,
     * or empty for null.
     */
    override fun convertResultToString(resultValue: Any?): CharSequence {
        return when (filterType) {
            FilterType.placesApiSearch -> {
                if (resultValue is AutocompletePrediction)
                    // getFullText takes an optional style for matched spans, so passing null
                    // returns the text with no highlighting.
                    resultValue.getFullText(null)
                else super.convertResultToString(resultValue)
            }
            // Countries use the same default conversion as the else branch.
            FilterType.filterCountries -> {
                super.convertResultToString(resultValue)
            }
            else -> super.convertResultToString(resultValue)
        }
    }

    /**
     * The branches read the owner's full source list and build a result without touching the list
     * the adapter displays. Only publishResults, on the main thread, replaces that list.
     */
    protected override fun performFiltering(constraint: CharSequence): FilterResults? {
        when (filterType) {
            FilterType.placesApiSearch -> {
                val query = constraint
                val results = FilterResults()
                // This stays null if the task fails, leading to a count of 0 and an empty
                // prediction list in publishResults.
                var resultList: ArrayList<AutocompletePrediction>? = null
                val adapter = owner as AddressSuggestionAdapter
                // The request limits predictions to the country code QA and ties them to the
                // adapter's session token. The query is sent exactly as typed, without
                // lowercasing.
                val request =
                    FindAutocompletePredictionsRequest.builder()
                        .setCountries(
                            listOf("QA")
                        )
                        .setSessionToken(adapter.sessionToken)
                        .setQuery(query.toString())
                        .build()
                // The listeners only log. The predictions themselves are read from the returned
                // Task after the blocking wait below.
                val autocompletePredictions = adapter.placesClient.findAutocompletePredictions (request).addOnSuccessListener { response: FindAutocompletePredictionsResponse ->
                        Log.e(
                            TAG,
                            "Query completed. Received " + response.autocompletePredictions.size + " predictions."
                        )
                }.addOnFailureListener { exception: Exception? ->
                    if (exception is ApiException) {
                        val e = exception
                        Log.e(
                            TAG,
                            "Place not found: " + e.statusCode
                        )
                    }
                }
                try {
                    // This blocks the filter worker thread for up to 60 seconds. Tasks.await may
                    // not be called on the main thread, which holds here because performFiltering
                    // runs off it. Failure, interruption and timeout are only printed, and
                    // execution continues to read the result.
                    Tasks.await(autocompletePredictions, 60, TimeUnit.SECONDS)
                } catch (e: ExecutionException) {
                    e.printStackTrace()
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                } catch (e: TimeoutException) {
                    e.printStackTrace()
                }
                try {
                    // Reading result on a task that failed throws RuntimeExecutionException, which
                    // is caught below and leaves resultList null.
                    val findAutocompletePredictionsResponse =
                        autocompletePredictions.result
                     // The predictions are copied into a new ArrayList because publishResults
                     // casts values to ArrayList<AutocompletePrediction>.
                     resultList =
                        java.util.ArrayList(findAutocompletePredictionsResponse!!.autocompletePredictions)
                } catch (runtimeExecutionException: RuntimeExecutionException) {
                    runtimeExecutionException.printStackTrace()
                }

                results.values = resultList

                // Assign the data to the FilterResults
                if (results.values != null) {
                    // The count is the number of predictions. publishResults tests it to decide
                    // between the list and an empty one.
                    results.count = (results.values as ArrayList<AutocompletePrediction>).size
                } else {
                    results.count = 0
                }
                return results

            }

            // The branches from here to code 10 each delegate to a private helper. Each helper
            // snapshots the adapter's full list, keeps items whose lowercased name contains the
            // lowercased constraint, and returns the full list itself for empty text.
            FilterType.filterAdvTypesSimple -> {
                return filterAdvertiseTypesSimple(constraint)
            }

            FilterType.filterAdvTypesAdheredToSearch -> {
                return filterAdvertiseTypes(constraint)
            }

            FilterType.filterCategoriesByAdvertiseType -> {
                return filterCategoriesByAdvertiseType(constraint)
            }

            FilterType.filterCitiesAdheredToSearch -> {
                return filterCities(constraint)
            }

            FilterType.filterCategoriesAdheredToSearch -> {
                return filterCategoriesSimple(constraint)
            }

            FilterType.filterCategoriesByCatNameAdheredToSearch -> {
                return filterCategoriesByCatName(constraint)
            }

            FilterType.filterRegionsAdheredToSearch -> {
                return filterRegions(constraint)
            }

            FilterType.filterCategoryCatName -> {
                return filterCategoryItems(constraint)
            }

            FilterType.filterSubCategoriesSimple -> {
                return filterSubCategoriesSimple(constraint)
            }

            FilterType.filterSubCategoriesAdheredToSearch -> {
                return filterSubCategories(constraint)
            }
            // publishResults for countries reads only values, so this branch sets values and
            // leaves count at its default.
            FilterType.filterCountries -> {
                val characterText = constraint.toString()
                val adapter = owner as CountryAdapter

                // The filtered list travels in FilterResults, and publishResults stores it in the
                // adapter on the main thread before redrawing the list.
                val results = FilterResults()
                // For empty text, the adapter's countryList object itself is passed on, not a
                // copy. After publishing, filteredCountries and countryList are therefore the same
                // list.
                results.values = if (characterText.isEmpty()) {
                    adapter.countryList
                } else {
                    val filteredCountries = ArrayList<CountryDataModel>()

                    for (country in adapter.countryList) {
                        // A country matches if any of three tests passes: its lowercased name
                        // contains the lowercased text, its raw name contains the raw text, or its
                        // phone string contains the text. Typing digits can therefore find a
                        // country by its phone field.
                        if (country.name.lowercase(Locale.getDefault()).contains(characterText.lowercase(Locale.getDefault())) || country.name.contains(constraint.toString()) || country.phone.contains(constraint.toString())) {
                            filteredCountries.add(country)
                        }
                    }
                    filteredCountries
                }

                return results
            }
            // Code 12 goes to the MultiModeListAdapter helper, and code 13 goes to the
            // FilterAdapter helper.
            FilterType.filterFilterItemsByLabelAdheredToSearch -> {
                return filterFilterItemsSimple(constraint)
            }
            FilterType.filterFilterItemsAdheredToSearch -> {
                return filterFilterItems(constraint)

            }
            FilterType.filterSearchProducts -> {
                val adapter = owner as BannerSelectAdAdapter
                // lowercase() without an argument uses Locale.ROOT, while the other branches
                // lowercase with the device's default locale. Case folding can therefore differ
                // for locale-sensitive letters.
                val searchText = constraint.toString().lowercase()
                val filterResults = FilterResults()
                if (searchText.isEmpty()) {
                    // Empty text hands over allProducts itself, so filteredProducts ends up as the
                    // same list object.
                    filterResults.values = adapter.allProducts
                } else {


                    val results = ArrayList<Product>()
                    for (product in adapter.allProducts as ArrayList<Product>) {
                        // A product matches when its productName or productNameEnglish,
                        // lowercased, contains the search text.
                        if (product.productName.lowercase().contains(searchText) ||
                            product.productNameEnglish.lowercase().contains(searchText) ||
                            product.productNameEnglish.lowercase().contains(searchText)
                        ) {
                            results.add(product)
                        }
                    }
                    filterResults.values = results
                }
                return filterResults
            }

            else -> {
                // Any filterType not listed above lands here and treats owner as CategoryAdapter5.
                val constraint = constraint.toString()
                val filteredString = constraint.lowercase(Locale.getDefault())

                val results = FilterResults()

                return if (filteredString.isNotEmpty()) {
                    val filteredList = ArrayList<Category>()
                    val originalList = ArrayList<Category>()
                    val adapter = owner as CategoryAdapter5

                    // The lock is on this SearchFilter while copying, so the scan runs over a
                    // snapshot. It only excludes other code that synchronizes on this same filter
                    // object, not writers that lock on the adapter.
                    synchronized(this) {
                        originalList.addAll(adapter.allCategories as Collection<Category>)
                    }

                    for (i in originalList.indices) {
                        val item = originalList[i]
                        // A category matches on either its English or its Arabic name. For
                        // example, text that appears only in catNameArabic still keeps the item.
                        if (item.catNameEnglish.lowercase(Locale.getDefault()).contains(filteredString) || item.catNameArabic.lowercase(Locale.getDefault()).contains(filteredString)) {
                            filteredList.add(item)
                        }
                    }

                    results.count = filteredList.size
                    results.values = filteredList
                    results
                } else {
                    val adapter = owner as CategoryAdapter5
                    synchronized(this) {
                        results.count = adapter.allCategories.size
                        // Empty text returns allCategories itself, so publishResults makes
                        // categories and allCategories the same list.
                        results.values = adapter.allCategories
                    }
                    results
                }
            }
        }
    }

    /**
     * This runs on the main thread after performFiltering. Each branch casts values to the list
     * type that the matching performFiltering branch produced, so a change to one side's element
     * type needs the same change on the other.
     */
    override fun publishResults(charSequence: CharSequence?, results: FilterResults) {
        when (filterType) {
            FilterType.placesApiSearch -> {
                val adapter = owner as AddressSuggestionAdapter
                // A count of zero, which includes a failed request, clears the suggestions instead
                // of keeping the previous ones.
                if (results.count > 0) {
                    adapter.predictions = results.values as ArrayList<AutocompletePrediction>
                    adapter.notifyDataSetChanged()
                } else {
                    adapter.predictions = ArrayList()
                    adapter.notifyDataSetChanged()
                }
            }

            FilterType.filterAdvTypesSimple -> {
                val adapter = owner as AdvTypeAdapter
                // The cast is to a nullable list, so a null values would be stored as null rather
                // than throwing here.
                adapter.filteredItems = results.values as ArrayList<CategoryAdvertiseType?>?

                adapter.notifyDataSetChanged()
            }

            FilterType.filterAdvTypesAdheredToSearch -> {
                val adapter = owner as AdvertiseTypeChooserAdapter
                adapter.items = results.values as ArrayList<CategoryAdvertiseType>
                adapter.notifyDataSetChanged()
            }

            FilterType.filterCategoriesByAdvertiseType -> {
                val adapter = owner as CategoriesAdapter
                adapter.categories = results.values as ArrayList<Category>

                adapter.notifyDataSetChanged()
            }

            FilterType.filterCitiesAdheredToSearch -> {
                val adapter = owner as CityChooserAdapter
                adapter.items = results.values as ArrayList<CityChooserData>

                adapter.notifyDataSetChanged()
            }

            FilterType.filterCategoriesAdheredToSearch -> {
                val adapter = owner as MultiModeListAdapter
                // dataSource is typed ArrayList<Any?>, so this same MultiModeListAdapter field
                // receives Category lists under code 5 and SubCategory lists under code 9.
                adapter.dataSource = results.values as ArrayList<Any?>?

                adapter.notifyDataSetChanged()
            }

            FilterType.filterCategoriesByCatNameAdheredToSearch -> {
                val adapter = owner as CategoryChooserAdapter
                adapter.items = results.values as ArrayList<Category>

                adapter.notifyDataSetChanged()
            }

            FilterType.filterRegionsAdheredToSearch -> {
                val adapter = owner as RegionChooserAdapter
                adapter.items = results.values as ArrayList<RegionsData>
                adapter.notifyDataSetChanged()
            }

            FilterType.filterCategoryCatName -> {
                (owner as AddAdCategoryAdapter).run {
                    // Inside run, categories and notifyDataSetChanged resolve on the
                    // AddAdCategoryAdapter owner.
                    categories = results.values as ArrayList<Category>
                    notifyDataSetChanged()
                }
            }

            FilterType.filterSubCategoriesSimple -> {
                val adapter = owner as MultiModeListAdapter
                adapter.dataSource = results.values as ArrayList<Any?>?
                adapter.notifyDataSetChanged()
            }

            FilterType.filterFilterItemsAdheredToSearch -> {
                val adapter = owner as FilterAdapter
                adapter.items = results.values as ArrayList<FilterItem>
                adapter.notifyDataSetChanged()
            }

            FilterType.filterSubCategoriesAdheredToSearch -> {
                val adapter = owner as CategorySelectAdapter
                adapter.categoryList = results.values as ArrayList<SubCategory>
                adapter.notifyDataSetChanged()
            }

            // The filtered list built in performFiltering is stored before the redraw.
            FilterType.filterCountries -> {
                val adapter = owner as CountryAdapter
                // castValues lets the compiler infer the target type from filteredCountries.
                // values, whether countryList itself or a new list, is assigned with no runtime
                // element check.
                adapter.filteredCountries = castValues(results.values)
                adapter.notifyDataSetChanged()
            }
            FilterType.filterFilterItemsByLabelAdheredToSearch -> {
                // The label-filtered items are written to a field on MultiModeListAdapter's
                // companion, which is shared by all instances of that adapter. Only this owner is
                // redrawn.
                MultiModeListAdapter.filterItems=results.values as ArrayList<FilterItem>?
                (owner as MultiModeListAdapter).notifyDataSetChanged()
            }
            FilterType.filterSearchProducts -> {
                (owner as BannerSelectAdAdapter).run {
                    // filteredProducts receives either the new match list or allProducts itself
                    // for empty text.
                    filteredProducts=results.values as ArrayList<Product>?
                    notifyDataSetChanged()
                }
            }

            else -> {
                val adapter = owner as CategoryAdapter5
                // This branch receives the list built by the else branch of performFiltering: the
                // matches, or allCategories itself.
                adapter.categories = results.values as ArrayList<Category>
                adapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * Because of type erasure this cast is unchecked. A wrong element type only fails later, where
     * an element is read as the expected class.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T> castValues(values: Any?): T = values as T

    companion object {
        /**
         * This is the log tag used by the places success and failure listeners, built from the
         * simple class name.
         */
        protected val TAG:String = SearchFilter::class.java.simpleName
    }

    /**
     * Code 10 filters CategorySelectAdapter.originalItems by catName, and publishResults writes
     * the outcome to categoryList.
     */
    private fun filterSubCategories(constraint: CharSequence?): FilterResults {
        // Reassigning the parameter to its String form smart-casts it for the lowercase call. A
        // null constraint becomes the text "null", which is matched literally rather than treated
        // as empty.
        var constraint = constraint
        constraint = constraint.toString()
        val filteredString = constraint.lowercase(Locale.getDefault())

        val results = FilterResults()

        return if (filteredString.isNotEmpty()) {
            val filteredList = ArrayList<SubCategory>()
            val originalList = ArrayList<SubCategory>()
            val adapter = owner as CategorySelectAdapter

            synchronized(this) {
                originalList.addAll(adapter.originalItems)
            }

            for (i in originalList.indices) {
                val item = originalList[i]
                if (item.catName.lowercase(Locale.getDefault()).contains(filteredString)) {
                    filteredList.add(item)
                }
            }

            results.count = filteredList.size
            results.values = filteredList
            results
        } else {
            val adapter = owner as CategorySelectAdapter
            synchronized(this) {
                results.count = adapter.originalItems.size
                // Empty text returns originalItems itself, so categoryList and originalItems
                // become one list after publishing.
                results.values = adapter.originalItems
            }
            results
        }
    }

    /**
     * Code 9 works like filterSubCategories but reads MultiModeListAdapter.originalData. The
     * constraint is lowercased in one step, so the variable holds a String from here on.
     */
    private fun filterSubCategoriesSimple(constraint: CharSequence?): FilterResults {
        var constraint = constraint
        constraint = constraint.toString().lowercase(Locale.getDefault())

        val results = FilterResults()

        return if (constraint.isNotEmpty()) {
            val filteredList = ArrayList<SubCategory>()
            val originalList = ArrayList<SubCategory>()
            val adapter = owner as MultiModeListAdapter

            synchronized(this) {

                // The Collection cast is checked at runtime, but the element type is not. An
                // element that is not a SubCategory fails only when the loop reads catName.
                originalList.addAll(adapter.originalData as Collection<SubCategory>)
            }

            for (i in originalList.indices) {
                val item = originalList[i]
                if (item.catName.lowercase(Locale.getDefault()).contains(constraint)) {
                    filteredList.add(item)
                }
            }

            results.count = filteredList.size
            results.values = filteredList
            results
        } else {
            val adapter = owner as MultiModeListAdapter
            synchronized(this) {
                // This branch needs originalData to be an ArrayList, which is stricter than the
                // Collection cast used for non-empty text.
                results.count = (adapter.originalData as ArrayList<*>).size
                results.values = adapter.originalData
            }
            results
        }
    }

    /**
     * Code 13 scans FilterAdapter.allItems for English names that contain the lowercased text, and
     * publishResults writes the outcome to items.
     */
    private fun filterFilterItems(constraint: CharSequence): FilterResults {
        var constraint = constraint
        constraint = constraint.toString()
        val filteredString = constraint.lowercase(Locale.getDefault())

        val results = FilterResults()

        return if (filteredString.isNotEmpty()) {
            val filteredList = ArrayList<FilterItem>()
            val originalList = ArrayList<FilterItem>()
            val adapter = owner as FilterAdapter

            synchronized(this) {
                originalList.addAll(adapter.allItems)
            }

            for (i in originalList.indices) {
                // Each match is a new FilterItem carrying only the id and English name, so its
                // other fields keep their FilterItem() defaults. Matches are not the objects held
                // in allItems, whereas empty text returns allItems itself.
                val item = FilterItem()

                item.filterListValuesId = originalList[i].filterListValuesId
                item.filterListValuesNameEnglish = originalList[i].filterListValuesNameEnglish
                if (originalList[i].filterListValuesNameEnglish.lowercase(Locale.getDefault())
                        .contains(filteredString)
                ) {
                    filteredList.add(item)
                }
            }

            results.count = filteredList.size
            results.values = filteredList
            results
        } else {
            val adapter = owner as FilterAdapter
            synchronized(this) {
                results.count = adapter.allItems.size
                results.values = adapter.allItems
            }
            results
        }
    }

    /**
     * Code 12 matches like filterFilterItems, but the source list is the adapter's context
     * property cast to a mutable list of FilterItem. publishResults stores the outcome in
     * MultiModeListAdapter.filterItems.
     */
    private fun filterFilterItemsSimple(constraint: CharSequence): FilterResults {
        var constraint = constraint
        constraint = constraint.toString().lowercase(Locale.getDefault())

        val results = FilterResults()

        // owner is cast before the branch, so a wrong owner class fails for empty text too.
        val adapter = owner as MultiModeListAdapter
        return if (constraint.isNotEmpty()) {
            val filteredList = ArrayList<FilterItem>()
            val originalList = ArrayList<FilterItem>()

            synchronized(this) {

                originalList.addAll(adapter.context as MutableList<FilterItem>)
            }

            for (i in originalList.indices) {
                val item = FilterItem()

                item.filterListValuesId=originalList[i].filterListValuesId
                item.filterListValuesNameEnglish=originalList[i].filterListValuesNameEnglish
                // The constraint here is already lowercased, so this is a case-insensitive
                // substring match on the English name only.
                if (originalList[i].filterListValuesNameEnglish.lowercase(Locale.getDefault()).contains(constraint)) {
                    filteredList.add(item)
                }
            }

            results.count = filteredList.size
            results.values = filteredList
            results
        } else {
            synchronized(this) {
                results.count = (adapter.context as MutableList<FilterItem>).size
                // Empty text passes the same context list object that the non-empty branch copies
                // from.
                results.values = adapter.context as MutableList<FilterItem>
            }
            results
        }
    }

    /**
     * Filters AddAdCategoryAdapter.allCategories by catName. publishResults assigns the outcome to
     * categories.
     */
    private fun filterCategoryItems(constraint: CharSequence): FilterResults {
        var constraint = constraint
        constraint = constraint.toString()
        val filteredString = constraint.lowercase(Locale.getDefault())

        val results = FilterResults()

        // For example, with categories named Cars and Car Parts, typing car keeps both and typing
        // parts keeps only Car Parts.
        return if (filteredString.isNotEmpty()) {
            val filteredList = ArrayList<Category>()
            val originalList = ArrayList<Category>()
            val adapter = owner as AddAdCategoryAdapter

            synchronized(this) {
                originalList.addAll(adapter.allCategories)
            }

            for (i in originalList.indices) {
                val item = originalList[i]
                if (item.catName.lowercase(Locale.getDefault()).contains(filteredString)) {
                    filteredList.add(item)
                }
            }

            results.count = filteredList.size
            results.values = filteredList
            results
        } else {
            val adapter = owner as AddAdCategoryAdapter
            synchronized(this) {
                results.count = adapter.allCategories.size
                // The source list itself is returned, not a copy, so after publishing, categories
                // and allCategories are the same list.
                results.values = adapter.allCategories
            }
            results
        }
    }

    /**
     * Filters RegionChooserAdapter.originalItems by regionName.
     */
    private fun filterRegions(constraint: CharSequence): FilterResults {
        // The parameter is shadowed by its String form so that lowercase applies to a String.
        var constraint = constraint
        constraint = constraint.toString()
        val filteredString = constraint.lowercase(Locale.getDefault())

        val results = FilterResults()

        return if (filteredString.isNotEmpty()) {
            val filteredList = ArrayList<RegionsData>()
            val originalList = ArrayList<RegionsData>()
            val adapter = owner as RegionChooserAdapter

            synchronized(this) {
                originalList.addAll(adapter.originalItems)
            }

            for (i in originalList.indices) {
                val item = originalList[i]
                // Matching is a case-insensitive substring test on regionName, so order and
                // duplicates from originalItems are kept as they are.
                if (item.regionName.lowercase(Locale.getDefault()).contains(filteredString)) {
                    filteredList.add(item)
                }
            }

            results.count = filteredList.size
            results.values = filteredList
            results
        } else {
            val adapter = owner as RegionChooserAdapter
            synchronized(this) {
                results.count = adapter.originalItems.size
                // Empty text returns originalItems itself, and publishResults assigns it to items,
                // so the two become the same list.
                results.values = adapter.originalItems
            }
            results
        }
    }

    /**
     * Filters CategoryChooserAdapter.originalItems by catName. The outcome replaces items in
     * publishResults.
     */
    private fun filterCategoriesByCatName(constraint: CharSequence?): FilterResults {
        var constraint = constraint
        constraint = constraint.toString()
        val filteredString = constraint.lowercase(Locale.getDefault())

        val results = FilterResults()

        return if (filteredString.isNotEmpty()) {
            val filteredList = ArrayList<Category>()
            val originalList = ArrayList<Category>()
            val adapter = owner as CategoryChooserAdapter

            synchronized(this) {
                originalList.addAll(adapter.originalItems)
            }

            for (i in originalList.indices) {
                val item = originalList[i]
                if (item.catName.lowercase(Locale.getDefault()).contains(filteredString)) {
                    // Only catName is tested here, unlike the CategoryAdapter5 branch, which also
                    // checks the English and Arabic names.
                    filteredList.add(item)
                }
            }

            results.count = filteredList.size
            results.values = filteredList
            results
        } else {
            val adapter = owner as CategoryChooserAdapter
            synchronized(this) {
                results.count = adapter.originalItems.size
                // Clearing the text restores the full originalItems list object rather than a
                // copy.
                results.values = adapter.originalItems
            }
            results
        }
    }

    /**
     * Code 4 filters CityChooserAdapter.originalItems by cityName, and publishResults writes the
     * outcome to items.
     */
    private fun filterCities(constraint: CharSequence?): FilterResults {
        var constraint = constraint
        constraint = constraint.toString()
        val filteredString = constraint.lowercase(Locale.getDefault())

        val results = FilterResults()

        return if (filteredString.isNotEmpty()) {
            val filteredList = ArrayList<CityChooserData>()
            val originalList = ArrayList<CityChooserData>()
            val adapter = owner as CityChooserAdapter

            synchronized(this) {
                originalList.addAll(adapter.originalItems)
            }

            for (i in originalList.indices) {
                val item = originalList[i]
                if (item.cityName.lowercase(Locale.getDefault()).contains(filteredString)) {
                    filteredList.add(item)
                }
            }

            results.count = filteredList.size
            results.values = filteredList
            results
        } else {
            val adapter = owner as CityChooserAdapter
            synchronized(this) {
                results.count = adapter.originalItems.size
                // With empty text, items becomes the originalItems list itself after publishing.
                results.values = adapter.originalItems
            }
            results
        }
    }
    /**
     * Code 5 filters MultiModeListAdapter.originalData, read as Category, by catName. The outcome
     * goes to the shared dataSource field.
     */
    private fun filterCategoriesSimple(constraint: CharSequence?): FilterResults {
        var constraint = constraint
        constraint = constraint.toString().lowercase(Locale.getDefault())

        val results = FilterResults()

        return if (constraint.isNotEmpty()) {
            val filteredList = ArrayList<Category>()
            val originalList = ArrayList<Category>()
            val adapter = owner as MultiModeListAdapter

            synchronized(this) {

                // Only the Collection type is checked by this cast, so a non-Category element
                // fails when the loop reads catName.
                originalList.addAll(adapter.originalData as Collection<Category>)
            }

            for (i in originalList.indices) {
                val item = originalList[i]
                if (item.catName.lowercase(Locale.getDefault()).contains(constraint)) {
                    filteredList.add(item)
                }
            }

            results.count = filteredList.size
            results.values = filteredList
            results
        } else {
            val adapter = owner as MultiModeListAdapter
            synchronized(this) {
                // For empty text, originalData must be an ArrayList, and it is returned uncopied.
                results.count = (adapter.originalData as ArrayList<*>).size
                results.values = adapter.originalData
            }
            results
        }
    }

    /**
     * Code 1 filters AdvTypeAdapter.allItems by categoryAdvertiseTypeName, and publishResults
     * writes the outcome to filteredItems.
     */
    private fun filterAdvertiseTypesSimple(constraint: CharSequence): FilterResults {
        var constraint = constraint
        constraint = constraint.toString().lowercase(Locale.getDefault())

        val results = FilterResults()

        return if (constraint.isNotEmpty()) {
            val filteredList = ArrayList<CategoryAdvertiseType>()
            val originalList = ArrayList<CategoryAdvertiseType>()
            val adapter = owner as AdvTypeAdapter

            synchronized(this) {

                originalList.addAll(adapter.allItems as Collection<CategoryAdvertiseType>)
            }

            for (i in originalList.indices) {
                val item = originalList[i]
                if (item.categoryAdvertiseTypeName.lowercase(Locale.getDefault()).contains(constraint)) {
                    filteredList.add(item)
                }
            }

            results.count = filteredList.size
            results.values = filteredList
            results
        } else {
            val adapter = owner as AdvTypeAdapter
            synchronized(this) {
                results.count = adapter.allItems.size
                // Empty text passes allItems itself, so filteredItems becomes the same list.
                results.values = adapter.allItems
            }
            results
        }
    }

    /**
     * Code 3 filters CategoriesAdapter.allCategories by catName, and publishResults writes the
     * outcome to categories.
     */
    private fun filterCategoriesByAdvertiseType(constraint: CharSequence): FilterResults {
        var constraint = constraint
        constraint = constraint.toString()
        val filteredString = constraint.lowercase(Locale.getDefault())

        val results = FilterResults()

        return if (filteredString.isNotEmpty()) {
            val filteredList = ArrayList<Category>()
            val originalList = ArrayList<Category>()
            val adapter = owner as CategoriesAdapter

            synchronized(this) {
                originalList.addAll(adapter.allCategories)
            }

            for (i in originalList.indices) {
                val item = originalList[i]
                if (item.catName.lowercase(Locale.getDefault()).contains(filteredString)) {
                    filteredList.add(item)
                }
            }

            results.count = filteredList.size
            results.values = filteredList
            results
        } else {
            val adapter = owner as CategoriesAdapter
            synchronized(this) {
                results.count = adapter.allCategories.size
                // With empty text, categories becomes the allCategories list object itself.
                results.values = adapter.allCategories
            }
            results
        }
    }

    /**
     * Filters AdvertiseTypeChooserAdapter.allTypes by categoryAdvertiseTypeName. The outcome replaces items
     * in publishResults.
     */
    private fun filterAdvertiseTypes(constraint: CharSequence): FilterResults {
        var constraint = constraint
        constraint = constraint.toString()
        val filteredString = constraint.lowercase(Locale.getDefault())

        val results = FilterResults()

        return if (filteredString.isNotEmpty()) {
            val filteredList = ArrayList<CategoryAdvertiseType>()
            val originalList = ArrayList<CategoryAdvertiseType>()
            val adapter = owner as AdvertiseTypeChooserAdapter

            synchronized(this) {
                // The adapter's allTypes is copied under the lock on this filter, and the scan
                // runs over the copy.
                originalList.addAll(adapter.allTypes)
            }

            for (i in originalList.indices) {
                val item = originalList[i]
                if (item.categoryAdvertiseTypeName.lowercase(Locale.getDefault())
                        .contains(filteredString)
                ) {
                    filteredList.add(item)
                }
            }

            results.count = filteredList.size
            results.values = filteredList
            results
        } else {
            val adapter = owner as AdvertiseTypeChooserAdapter
            synchronized(this) {
                results.count = adapter.allTypes.size
                // Empty text returns allTypes itself, so items and allTypes become the same list
                // after publishing.
                results.values = adapter.allTypes
            }
            results
        }
    }

}
