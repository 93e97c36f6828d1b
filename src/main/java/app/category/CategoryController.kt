/*
 * Drives a two-level category browser inside the given activity. On construction it hides both
 * lists, shows the progress bar and asks SubCategoryLoader for categories, then fills the
 * first-level list once the response is parsed. Tapping a category goes straight to a product
 * screen through openProducts, while showSubCategories swaps in the subcategory list for
 * selectedCategory and the back methods reverse those swaps. currentLevel is the shared state that
 * tells the delayed search which list and adapter to filter, so each method that changes the
 * visible list also sets it. Views are looked up at construction, so the activity's layout must
 * already be set.
 */
package app.category

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.view.animation.AnimationUtils
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapters.ListAdapter
import app.analytics2.AnalyticsLogger
import app.filter.SubCategoryLoader
import app.fonts.FontStyle
import app.media.AppConfig
import app.support.UtilsHelper
import com.dravemex.custom.CustomEditText
import com.dravemex.custom.CustomTextView
import com.dravemex.models.Category
import com.dravemex.models.FilteredItem
import com.dravemex.models.callback.DataLoadFromPrefAPI
import com.dravemex.utils.ResponseParser
import org.json.JSONObject
import com.dravemex.models.SubCategory
import com.dravemex.dravemex.R
import com.dravemex.dravemex.activities.CategoryProjectsActivity
import com.dravemex.dravemex.activities.ProductListTabActivity
import com.dravemex.utils.AppUtility
import com.dravemex.utils.ItemMatcher
import java.util.Timer
import java.util.TimerTask

class CategoryController(val activity: Activity) {

    /**
     * Read by the delayed search when it fires. init and backToCategories set it to 1, and
     * showSubCategories and backToSubSubCategories set it to 2; any other value makes the search
     * do nothing.
     */
    var currentLevel = 1 // 1 = category, 2 = subcategory
    /**
     * showSubCategories and backToSubSubCategories dereference this with !!, so it must be
     * assigned before either runs.
     */
    var selectedCategory: Category? = null
    /**
     * Holds the subcategory-list adapter built by showSubCategories. It is null until then, and
     * the level-2 search dereferences it with !!.
     */
    var categoryAdapter: ListAdapter? = null
    val unusedSubCategories = ArrayList<SubCategory>()
    var categoryItems = ArrayList<Category>()

    // Views
    val categoryRecyclerView: RecyclerView = activity.findViewById(R.id.recyclerView)
    val searchContainer: LinearLayout = activity.findViewById(R.id.selectedCategoriesScrollView)
    var selectedSubCategory: SubCategory? = null
    val displayedSubCategories = ArrayList<SubCategory>()
    @JvmField val subCategoryRecyclerView: RecyclerView = activity.findViewById(R.id.subCategoryRecyclerView)
    val subSubCategoryRecyclerView: RecyclerView = activity.findViewById(R.id.subSubCategoryRecyclerView)
    val clearSearchButton: ImageView = activity.findViewById(R.id.clearSearchButton)
    /**
     * The level-2 rows, rebuilt on each showSubCategories call, and the list the search filters
     * when currentLevel is 2.
     */
    val filteredItems = ArrayList<FilteredItem>()
    /** Backs the third-level adapter that SwitchClickListener builds when a subcategory with a third level is tapped. */
    val subSubCategoryItems = ArrayList<FilteredItem>()
    var subSubCategoryAdapter: app.search.FilteredItemAdapter? = null
    @JvmField val searchEditText = activity.findViewById<CustomEditText>(R.id.searchEditText)
    var subCategoryAdapter: ListAdapter? = null
    val backButton  = activity.findViewById<ImageView>(R.id.back_btn)
    val clearButton = activity.findViewById<ImageView>(R.id.clear_button)
    @JvmField val emptyView = activity.findViewById<View>(R.id.emptyView)
    val emptyTextView = activity.findViewById<CustomTextView>(R.id.emptyTextView)
    val titleTextView = activity.findViewById<CustomTextView>(R.id.actionbar_title)
    val helper = ItemMatcher()
    val progressBar = activity.findViewById<ProgressBar>(R.id.progressBar)
    /**
     * Returns to level 1 only while the subcategory list is visible; otherwise nothing changes.
     * Clearing the text feeds the text watcher, and because the posted search reads currentLevel
     * only when it fires, it filters the category list.
     */
    fun backToCategories() {
        if (subCategoryRecyclerView?.visibility == View.VISIBLE) {
            currentLevel = 1
            searchEditText.setText("")
            val blockFade = AnimationUtils.loadAnimation(activity, R.anim.pull_from_top)
            subCategoryRecyclerView.setAnimation(blockFade)

            subCategoryRecyclerView.visibility = View.GONE
            clearSearchButton.visibility = View.GONE
            titleTextView.text = AppUtility.translate(titleTextView.context,titleTextView.context.getString( R.string.category_header_title))
            categoryRecyclerView.visibility = View.VISIBLE
        }
    }

    /**
     * The first-level adapter over categoryItems, assigned once in init. The loader callback
     * notifies it, and the level-1 search pushes filtered lists into it.
     */
    val itemAdapter : ListAdapter
    init {

        AnimationUtils.loadAnimation(activity, R.anim.pull_from_top)
        categoryRecyclerView.visibility = View.VISIBLE
        titleTextView.typeface = UtilsHelper.loadTypefaceForStyle(activity, FontStyle.REGULAR)

        searchContainer.setOnClickListener {

            val animationFadeOut =
                AnimationUtils.loadAnimation(activity, R.anim.pull_out_from_top)
            searchContainer.setAnimation(animationFadeOut)
            searchContainer.visibility = View.GONE
        }
        val linearLayoutManager = LinearLayoutManager(activity)
        categoryRecyclerView.layoutManager = linearLayoutManager

        // Mode 1 marks first-level rows. A tapped category opens products with no subcategory, so
        // this listener never reaches showSubCategories.
        itemAdapter = ListAdapter(activity, categoryItems, 1,
            object : ListAdapter.SelectedItem {
                override fun selItem(name: SubCategory) {
                }

                override fun selItem(selectedCategory: Category, index: Int) {
                    openProducts(selectedCategory, null,null)
                    categoryRecyclerView.adapter!!.notifyDataSetChanged()
                }

            })
        // At this point categoryItems is still empty, because loading starts later in init, so
        // this always logs a size of 0.
        val message = "initialize: " + categoryItems.size
        if (!AppConfig.loggingDisabled) {
            Log.d("TAG", message)
        }
        categoryRecyclerView.adapter = itemAdapter

        backButton?.visibility = View.VISIBLE
        clearButton?.visibility = View.GONE

        clearButton.setOnClickListener {
            searchEditText.setText("")
        }

        // The search key only drops focus (see the listener below); the filtering itself comes
        // from the text watcher.
        searchEditText.setImeOptions(EditorInfo.IME_ACTION_SEARCH)

        searchEditText.setInputType(InputType.TYPE_CLASS_TEXT)

        searchEditText.setOnEditorActionListener(TextView.OnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                v.clearFocus()
                true
            } else false
        })

        // Filters the visible list shortly after the user stops typing
        searchEditText.addTextChangedListener(object : TextWatcher {
            // A fresh Timer is made for each edit, and the previous one is cancelled first, so
            // only the last edit within DELAY runs a search. Timer tasks run on a background
            // thread, which is why the search is posted to the main looper before it touches
            // views.
            private var timer: Timer? = null
            // Debounce delay in milliseconds.
            private val DELAY: Long = 750

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

            // For example, typing "ab" quickly: "a" schedules a task, then "b" cancels it and
            // schedules another, so a single search for "ab" runs 750 ms after the last key.
            override fun afterTextChanged(s: Editable) {
                timer?.cancel()
                timer = Timer()
                timer!!.schedule(object : TimerTask() {
                    override fun run() {
                        Handler(Looper.getMainLooper()).post {

                            // Each filterList lambda hands the matched list to the adapter for the
                            // current level and returns that list unchanged.
                            when (currentLevel) {
                                1 -> {
                                    helper.performMatch(
                                        categoryItems,
                                        s.toString(),
                                        categoryRecyclerView,
                                        R.string.category_header_title,
                                        emptyView,
                                        emptyTextView,
                                        filterList = { list ->
                                            itemAdapter.updateList(list)
                                            list
                                        }
                                    )
                                }

                                // This branch needs categoryAdapter, which exists only after
                                // showSubCategories has run.
                                2 -> {
                                    helper.performMatch(
                                        filteredItems,
                                        s.toString(),
                                        subCategoryRecyclerView,
                                        R.string.category_header_title,
                                        emptyView,
                                        emptyTextView,
                                        filterList = { list ->
                                            categoryAdapter!!.updateList(list)
                                            list
                                        }
                                    )
                                }
                            }
                        }
                    }
                }, DELAY)
            }
        })


        // Resets to level 1 and hides both lists until the load finishes, so the progress bar is
        // the only content shown.
        currentLevel = 1
        clearSearchButton.visibility = View.GONE
        searchEditText.setText("")
        titleTextView.text = AppUtility.translate(titleTextView.context,titleTextView.context.getString( R.string.category_header_title))
        subCategoryRecyclerView.visibility = View.GONE
        categoryRecyclerView.visibility = View.GONE

        // The progress bar stays until one of the callbacks hides it. On success categoryItems is
        // replaced in place with clear then addAll, and the adapter is notified. On failure only
        // the empty view appears, and the category list stays hidden.
        progressBar.visibility = View.VISIBLE
        SubCategoryLoader.loadSubCategories(activity, "", object : DataLoadFromPrefAPI {
            override fun onPrefFetchSuccess(response: JSONObject) {
                val categories = ResponseParser.parseCategories(response)
                categoryItems.clear()
                categoryItems.addAll(categories)
                itemAdapter.notifyDataSetChanged()
                progressBar.visibility = View.GONE
                categoryRecyclerView.visibility = View.VISIBLE
            }

            override fun onPrefFetchFailed() {
                progressBar.visibility = View.GONE
                emptyView.visibility = View.VISIBLE
            }
        })
    }

    /**
     * Goes from the third-level list back to the subcategory list, but only while the third-level
     * list is visible. The title is restored from selectedCategory, so that must be non-null here.
     */
    fun backToSubSubCategories() {
        if (subSubCategoryRecyclerView?.visibility == View.VISIBLE) {
            currentLevel = 2
            searchEditText.setText("")
            val blockFade = AnimationUtils.loadAnimation(activity, R.anim.pull_from_top)

            subSubCategoryRecyclerView.setAnimation(blockFade)

            subSubCategoryRecyclerView.visibility = View.GONE


            titleTextView?.text = selectedCategory!!.catName



            subCategoryRecyclerView.visibility = View.VISIBLE
        }
    }

     /**
      * True only while the third-level list is shown; backToSubSubCategories uses the same test
      * before doing anything.
      */
     fun isSubSubCategoryVisible(): Boolean {
        return subSubCategoryRecyclerView?.visibility == View.VISIBLE
     }

    /**
     * Picks the target screen by categoryType: "2" opens CategoryProjectsActivity and any other
     * value opens ProductListTabActivity. The analytics level is 5 for a category alone, 6 with a
     * subcategory and 7 with a sub-subcategory. The two checks are independent and the later one
     * wins, so (cat, sub, null) gives 6 and (cat, null, subsub) gives 7. A missing id or name is
     * sent to analytics as "".
     */
    fun openProducts(category: Category, subcategory: SubCategory?, subsubcategory: Category?) {
        val isCategoryProject = category.categoryType.equals("2")
        val intent = if (isCategoryProject) {
            Intent(activity, CategoryProjectsActivity::class.java)
        } else {
            Intent(activity, ProductListTabActivity::class.java)
        }

        // Set up the intent
        intent.putExtra("category_id", category.catId)
        // putParcelableArrayListExtra takes an ArrayList, so the advertise types are wrapped in
        // one.
        intent.putParcelableArrayListExtra("category_type", ArrayList(category.categoryAdvertiseTypes))

        // Track parent category
        val parentCatId = category.catId.toString()
        val parentCatName = category.catName

        // Track subcategory
        val subCatId = subcategory?.catId?.toString() ?: ""
        val subCatName = subcategory?.catName ?: ""
        var level = 5

        if (subcategory != null) {
            // This id goes in with catId's own type, while the sub-sub id goes in as a String, so
            // a receiver must read each one with its matching type.
            intent.putExtra("sub_category_id", subcategory.catId)
            intent.putExtra("sub_category_name", subcategory.catName)
            level = 6
        }

        // Track sub-subcategory
        val subSubCatId = subsubcategory?.catId?.toString() ?: ""
        val subSubCatName = subsubcategory?.catName ?: ""

        if (subsubcategory != null) {
            intent.putExtra("sub_sub_category_id", subsubcategory.catId.toString())
            intent.putExtra("sub_sub_category_name", subsubcategory.catName)
            level = 7
        }

        // Set filter type
        val filterType = 0

        // Log category view with its hierarchy level
        AnalyticsLogger.logCategoryView(
            activity = activity,
            categoryId = parentCatId,
            categoryName = parentCatName,
            subCategoryId = subCatId,
            subcatName = subCatName,
            subsubcatId = subSubCatId,
            subsubcatName = subSubCatName,
            event = level
        )

        intent.putExtra("product_filter_type", filterType)

        // Set search query
        intent.putExtra("searchStr", "")

        // Start activity
        activity.startActivity(intent)
    }

    /**
     * Rebuilds filteredItems from selectedCategory's subcategories and puts a synthetic "sells"
     * row at index 0; for example, subcategories [A, B] give rows [sells, A, B]. Each call builds
     * a new mode-2 adapter, attaches it to the subcategory list and sets currentLevel to 2. The
     * pull-in animation runs only when animate is true.
     */
    fun showSubCategories(animate: Boolean) {
        val context: Context = activity
        val pullIn = AnimationUtils.loadAnimation(context, R.anim.pull_in_from_top)

        val subCategories: List<SubCategory> = selectedCategory!!.subCategoryList
        val listToFill = filteredItems
        listToFill.clear()

        for (subCategory in subCategories) {
            listToFill.add(FilteredItem(selectedCategory!!, subCategory, null))
        }

        val sells = SubCategory()
        // catId -1 marks the synthetic row; the listener below tests for it to open the whole
        // category instead of a subcategory.
        sells.catId = -1
        sells.catName = AppUtility.translate(context,context.getString(R.string.sells))
        listToFill.add(0, FilteredItem(selectedCategory!!, sells, null))

        // Show clear search button
        clearSearchButton.setVisibility(View.VISIBLE)

        titleTextView?.setText(selectedCategory!!.catName)

        val linearLayoutManager: RecyclerView.LayoutManager = LinearLayoutManager(context)
        subCategoryRecyclerView.layoutManager = linearLayoutManager

        // Replacing categoryAdapter on each call means the level-2 search always filters the rows
        // of the current category.
        categoryAdapter = ListAdapter(
            context, listToFill, 2,
            object : ListAdapter.SelectedItem {
                override fun selItem(model: SubCategory) {
                    // The "Sells" entry opens the whole category
                    if (model.catId == -1) {
                        openProducts(selectedCategory!!, null, null)
                        return
                    }

                    openProducts(selectedCategory!!, model, null)
                }

                // Left empty in mode 2, so only SubCategory taps act here.
                override fun selItem(selectedCategory: Category, index: Int) {
                }
            }
        )

        // Only one level is visible at a time; backToCategories reverses both of these visibility
        // changes.
        categoryRecyclerView.visibility = View.GONE
        subCategoryRecyclerView.visibility = View.VISIBLE
        subCategoryRecyclerView.adapter = categoryAdapter
        if (animate) {
            subCategoryRecyclerView.startAnimation(pullIn)
        }

        currentLevel = 2
    }
}
