/*
 * Activity that lists fourth-level categories for a filter and returns the user's pick. onCreate
 * reads the filter extras and wires the views. listType then decides the load:
 * "subsubsubCategories" loads categories for categoryId, and modelListType loads model data when
 * the network is up. handleCategoriesResponse fills subCategories from the JSON and calls
 * populateList. populateList flattens the third level, keeps the entries under selectedLevel2Ids
 * and builds the adapter with the preselected IDs checked. selectSingleValue returns the pick
 * through returnResult, and the back views cancel.
 */
package com.dravemex.filters;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.activity.EdgeToEdge;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import app.adapters.MultiModeListAdapter;
import app.filter.SubCategoryLoader;
import app.filter.SwitchingTextWatcher;

import com.beldetro.pro.uikit.LocaleHelper;
import com.dravemex.custom.CustomCardEditText;
import com.dravemex.custom.CustomTextView;
import com.dravemex.models.Category;
import com.dravemex.models.CityInterface;
import com.dravemex.models.SubCategory;
import com.dravemex.dravemex.activities.BaseActivity;
import com.dravemex.utils.AppUtility;
import com.dravemex.utils.ResponseParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SubSubSubCategoriesChooser extends BaseActivity implements CityInterface, View.OnClickListener {
    /**
     * listType value that picks the model-data load instead of the category load.
     */
    public final String modelListType = "subModelList";
    public LinearLayout backLayout;
    public ImageView backImage;
    public Button applyButton;
    public ListView listView;
    public boolean isAddAdvertise = false;
    public MultiModeListAdapter adapter;
    public RelativeLayout emptyLayout;
    /**
     * filterMultiple "1" shows the apply button and is passed to the adapter. filterIdValue holds
     * comma-separated IDs to check at start.
     */
    public String filterError, filterId, filterName, filterHint = "", listType = "", filterIdValue = "", filterMultiple = "0";
    /**
     * Comma-separated second-level IDs whose children are shown; "0" shows all of them.
     */
    public String selectedLevel2Ids = "0";
    public ArrayList<Category> visibleItems = new ArrayList<>();
    public CustomCardEditText searchField;
    public ProgressBar progressBar;
    public ImageView clearButton;
    public ArrayList<Category> categories;
    public ArrayList<SubCategory> subCategories = new ArrayList<>();
    public int categoryId = 1;
    public boolean applyCornerRadius = false;
    /**
     * Flattened third-level entries, filled by populateList and indexed by
     * getSelectableCategories.
     */
    public final ArrayList<Category> thirdLevelCategories = new ArrayList<>();

    /**
     * Handles the loaded categories response: fills {@link #subCategories}
     * depending on the list type, populates the list and shows it.
     */
    public static void handleCategoriesResponse(SubSubSubCategoriesChooser chooser, JSONObject response) {
        // listType is compared ignoring case. A value matching neither branch leaves the lists
        // untouched, but the views below are still switched.
        if (chooser.listType.equalsIgnoreCase("subsubsubCategories")) {
            chooser.categories.clear();
            chooser.categories.addAll(ResponseParser.parseCategories(response));
            if (chooser.categories.size() > 0) {
                // The first entry shows the filter hint
                Category first = chooser.categories.get(0);
                first.setCatName(chooser.filterHint);
                chooser.categories.set(0, first);
            }
            // With no matching ID, or an empty list, index stays -1 and nothing is added.
            int index = -1;
            for (int i = 0; i < chooser.categories.size(); i++) {
                if (chooser.categories.get(i).getCatId() == chooser.categoryId) {
                    index = i;
                    break;
                }
            }
            if (index >= 0)
                chooser.subCategories.addAll(chooser.categories.get(index).getSubCategoryList());
            chooser.populateList();
        } else if (chooser.listType.equalsIgnoreCase(chooser.modelListType)) {
            try {
                // The model data must hold a "categories" array; if it is missing, the
                // JSONException is rethrown unchecked.
                chooser.subCategories = ResponseParser.parseSubCategories(response.getJSONArray("categories"));
                chooser.populateList();
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        }
        // After any response, the progress bar is hidden and the empty layout and list are shown,
        // whether or not items were found.
        chooser.progressBar.setVisibility(View.GONE);
        chooser.emptyLayout.setVisibility(View.VISIBLE);
        chooser.listView.setVisibility(View.VISIBLE);
    }

    @Override
    public final void attachBaseContext(Context base) {
        super.attachBaseContext(LocaleHelper.onAttach(base));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        AppUtility.setActivityTheme(this);
        setContentView(R.layout.activity_city_chooser);
        AppUtility.applyTopInset(this, 2131100225);

        getIntent().getStringExtra("selected_index_filter_level1");
        selectedLevel2Ids = getIntent().getStringExtra("selected_index_filter_level2");


        isAddAdvertise = getIntent().getBooleanExtra("isAddAdvertise", false);

        filterError = getIntent().getStringExtra("filter_error");
        filterId = getIntent().getStringExtra("filter_id");
        filterName = getIntent().getStringExtra("filter_name");
        filterIdValue = getIntent().getStringExtra("filter_id_value");

        if (getIntent().hasExtra("filter_multiple"))
            filterMultiple = getIntent().getStringExtra("filter_multiple");

        // Without the extra, categoryId keeps its default of 1.
        categoryId = getIntent().getIntExtra("category_id", categoryId);

        applyCornerRadius = getIntent().getBooleanExtra("applyCornerRadius", false);

        if (getIntent().hasExtra("filter_hint"))
            filterHint = getIntent().getStringExtra("filter_hint");

        // Decides which load runs at the end of onCreate.
        listType = getIntent().getStringExtra("filterThirdLevelListType");

        if (applyCornerRadius) {
            CardView cardView = findViewById(R.id.parent_cardview_layout);
            // Converts 30 dp to pixels with the density factor: at 320 dpi the factor is 2, giving
            // a 60 px radius.
            cardView.setRadius(30 * (Resources.getSystem().getDisplayMetrics().densityDpi / 160f));
        }

        CustomTextView heading = findViewById(R.id.headingTextView_top_layout);
        // When adding an advertise, the heading shows the hint instead of the filter name.
        if (isAddAdvertise)
            heading.setText(filterHint);
        else
            heading.setText(filterName);
        listView = findViewById(R.id.listView);
        categories = new ArrayList<>();
        progressBar = findViewById(R.id.loadingProgressBar);
        emptyLayout = findViewById(R.id.emptyLayout);
        backLayout = findViewById(R.id.headingLayout);
        backImage = findViewById(R.id.backImageView);
        backLayout.setOnClickListener(this);
        backImage.setOnClickListener(this);

        applyButton = findViewById(R.id.applyButton);
        // The apply button is shown only for multi-select filters.
        if (filterMultiple.equals("1")) {
            applyButton.setVisibility(View.VISIBLE);
        } else {
            applyButton.setVisibility(View.GONE);
        }

        clearButton = findViewById(R.id.clearButton);
        clearButton.setVisibility(View.GONE);
        searchField = findViewById(R.id.searchField);
        searchField.setTextColor(ContextCompat.getColor(this, R.color.text));
        clearButton.setOnClickListener(new SubSubSubCategoriesClickListener(this, 0));

        searchField.addTextWatcher(new SwitchingTextWatcher(this, 19));

        // If listType matches neither value, nothing is loaded.
        if (listType.equalsIgnoreCase("subsubsubCategories")) {
            SubCategoryLoader.loadSubCategories(this,
                    String.valueOf(categoryId),
                    new SubSubSubCategoriesPrefCallback(this, 0));
        } else if (listType.equalsIgnoreCase(modelListType)) {
            // With no network only a toast is shown, and the list stays unloaded.
            if (AppUtility.isNetworkAvailable())
                loadMotorModelData(this,
                        new SubSubSubCategoriesPrefCallback(this, 1));
            else
                AppUtility.showNoInternetToast();
        }
        applyButton.setOnClickListener(new SubSubSubCategoriesClickListener(this, 1));
    }

    /**
     * Collects the third level categories, keeps the entries below the selected
     * second level IDs ("0" means all) and shows them with the preselected values checked.
     */
    public final void populateList() {
        // Flattens each subcategory's third-level list, skipping entries with ID -1 or 0.
        // Subcategories with a null list are skipped.
        for (int i = 0; i < subCategories.size(); i++) {
            ArrayList<Category> category = subCategories.get(i).getSubSubCategoryList();
            if (category != null) {
                for (int j = 0; j < category.size(); j++) {
                    if (category.get(j).getCatId() != -1 && category.get(j).getCatId() != 0) {
                        thirdLevelCategories.add(category.get(j));
                    }
                }
            }
        }

        ArrayList<Category> filteredCategories = new ArrayList<>();
        // Each comma-separated part is handled in turn; "5,,8" yields "5", "" and "8", and the
        // empty part is skipped below.
        List<String> levelArray = Arrays.asList(selectedLevel2Ids.split(","));

        for (int i = 0; i < levelArray.size(); i++) {
            String strId = levelArray.get(i);

            // A "0" anywhere throws away what earlier IDs added and takes the children of every
            // third-level entry. For example, "5,0" shows everything.
            if (strId.equalsIgnoreCase("0")) {
                filteredCategories = new ArrayList<>();
                for (int index = 0; index < thirdLevelCategories.size(); index++) {
                    filteredCategories.addAll(getSelectableCategories(index));
                }

                break;
            } else {
                if (!TextUtils.isEmpty(strId)) {
                    // A part that is not numeric throws NumberFormatException.
                    int id = Integer.parseInt(strId);
                    // If no entry has this ID, or the list is empty, index stays -1 and nothing
                    // is added.
                    int index = -1;
                    // Find index of category that matches the ID
                    for (int j = 0; j < thirdLevelCategories.size(); j++) {
                        // Only the first entry with this ID counts, but a repeated ID adds its
                        // children again: "5,5" lists the children of 5 twice.
                        if (thirdLevelCategories.get(j).getCatId() == id) {
                            index = j;
                            break;
                        }
                    }
                    if (index >= 0)
                        filteredCategories.addAll(getSelectableCategories(index));
                }
            }
        }

        visibleItems = filteredCategories;
        adapter = new MultiModeListAdapter(this, visibleItems, filterMultiple);
        listView.setAdapter(adapter);

        // Preselection is keyed by category ID, not list position: "12,15" checks IDs 12 and 15.
        // An empty filterIdValue splits to one empty part, which is skipped.
        List<String> selectedIds = Arrays.asList(filterIdValue.split(","));

        for (int i = 0; i < selectedIds.size(); i++) {
            if (!selectedIds.get(i).isEmpty())
                adapter.checkedStates.put(Integer.parseInt(selectedIds.get(i)), true);
        }

        // Redraws the list so the checks placed after the adapter was set appear.
        adapter.notifyDataSetChanged();
    }

    /**
     * Returns the fourth-level children of the third-level entry at position, leaving out IDs -1
     * and 0. The position must be a valid index into thirdLevelCategories.
     */
    public final ArrayList<Category> getSelectableCategories(int position) {

        ArrayList<Category> filteredCategories = new ArrayList<>();
        ArrayList<Category> subSubSubList =
                (ArrayList<Category>) thirdLevelCategories.get(position).getSubSubSubCategoryList();

        for (int i = 0; i < subSubSubList.size(); i++) {
            int catId = subSubSubList.get(i).getCatId();
            if (catId != -1 && catId != 0) {
                filteredCategories.add(subSubSubList.get(i));
            }
        }

        return filteredCategories;
    }

    /**
     * The caller reads the pick under "choosed_furnished_id" and "choosed_model_name", and the
     * filter ID, name and error come back with it.
     */
    public final void returnResult(String choosedId, String choosedName) {
        Intent returnIntent = new Intent();
        returnIntent.putExtra("choosed_furnished_id", choosedId);
        returnIntent.putExtra("choosed_model_name", choosedName);

        returnIntent.putExtra("filter_error", filterError);
        returnIntent.putExtra("filter_id", filterId);
        returnIntent.putExtra("filter_name", filterName);

        setResult(RESULT_OK, returnIntent);
        finish();
    }

    @Override
    public final void selectSingleValue(Integer id, String value) {
        // The ID is passed on as text, so 42 becomes "42".
        String obj = id + "";
        returnResult(obj, value);
    }

    @Override
    public void onClick(View v) {
        // Both the heading layout and the back image cancel without returning data.
        if (v == backLayout || v == backImage) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }
}
