package com.dravemex.filters;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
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
import app.callbacks3.CallbackDispatcher;
import app.filter.SubCategoryLoader;
import app.filter.SwitchingTextWatcher;

import com.beldetro.pro.uikit.LocaleHelper;
import com.dravemex.custom.CustomCardEditText;
import com.dravemex.custom.CustomTextView;
import com.dravemex.models.Category;
import com.dravemex.models.CityInterface;
import com.dravemex.dravemex.activities.BaseActivity;
import com.dravemex.utils.AppUtility;

import java.util.ArrayList;

/**
 * Activity that lists the subcategories of one category for a filter. It returns the chosen ID and
 * name through the result intent, and back cancels with no data.
 */
public class PropertySubCategoriesChooser extends BaseActivity implements CityInterface, View.OnClickListener {
    public int categoryId = 3;
    public LinearLayout backLayout;
    public ImageView backImage;
    public ListView listView;
    public Button applyButton;
    public RelativeLayout emptyLayout;
    public String filterError, filterId, filterName, filterIdValue = "", filterMultiple = "0", filterHint = "";
    public MultiModeListAdapter adapter;
    public CustomCardEditText searchField;
    public ProgressBar progressBar;
    public ImageView clearButton;
    public ArrayList<Category> categories;
    public boolean applyCornerRadius = false;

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

        getIntent().getBooleanExtra("isAddAdvertise", false);
        // Without the extra, the field default of 3 stays.
        categoryId = getIntent().getIntExtra("category_id", categoryId);
        filterError = getIntent().getStringExtra("filter_error");
        filterId = getIntent().getStringExtra("filter_id");
        filterName = getIntent().getStringExtra("filter_name");
        // getStringExtra returns null when the extra is absent, which replaces the "" default.
        filterIdValue = getIntent().getStringExtra("filter_id_value");

        // Hint and multiple-mode are only overwritten when sent, so "" and "0" remain otherwise.
        if (getIntent().hasExtra("filter_hint"))
            filterHint = getIntent().getStringExtra("filter_hint");

        if (getIntent().hasExtra("filter_multiple"))
            filterMultiple = getIntent().getStringExtra("filter_multiple");

        applyCornerRadius = getIntent().getBooleanExtra("applyCornerRadius", false);

        if (applyCornerRadius) {
            CardView cardView = findViewById(R.id.parent_cardview_layout);
            // densityDpi / 160f keeps the fractional factor: 480 dpi gives 3 and a 90 px radius,
            // and 420 dpi gives 2.625 and 78.75 px.
            cardView.setRadius(30 * (Resources.getSystem().getDisplayMetrics().densityDpi / 160f));
        }

        CustomTextView heading = findViewById(R.id.headingTextView_top_layout);
        heading.setText(filterName);

        listView = findViewById(R.id.listView);
        categories = new ArrayList<>();
        progressBar = findViewById(R.id.loadingProgressBar);
        backLayout = findViewById(R.id.headingLayout);
        backImage = findViewById(R.id.backImageView);

        backLayout.setOnClickListener(this);
        backImage.setOnClickListener(this);

        applyButton = findViewById(R.id.applyButton);

        // Only multiple-selection mode "1" needs Apply; single selection returns at once through
        // selectSingleValue.
        if (filterMultiple.equals("1"))
            applyButton.setVisibility(View.VISIBLE);
        else
            applyButton.setVisibility(View.GONE);

        emptyLayout = findViewById(R.id.emptyLayout);
        clearButton = findViewById(R.id.clearButton);
        clearButton.setVisibility(View.GONE);
        searchField = findViewById(R.id.searchField);
        searchField.setTextColor(ContextCompat.getColor(this, R.color.text));
        clearButton.setOnClickListener(new PropertySubCategoriesClickListener(this, 0));

        searchField.addTextWatcher(new SwitchingTextWatcher(this, 17));

        // This replaces the listener set on backLayout above, so heading-layout clicks come here
        // and not to onClick.
        backLayout.setOnClickListener(new PropertySubCategoriesClickListener(this, 1));
        applyButton.setOnClickListener(new PropertySubCategoriesClickListener(this, 2));

        // The spinner stays visible and the empty view hidden until the loader's callback runs.
        progressBar.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);

        SubCategoryLoader.loadSubCategories(this,
                String.valueOf(categoryId),
                new CallbackDispatcher(this, 11));
    }

    /**
     * Replaces the name of the {@link Category} from {@link #categories}
     * that matches the given {@code categoryId} with the filter hint.
     *
     * @param categoryId the ID of the category to modify
     * @return the index of the matching category; if none matches, the last index
     * (or -1 for an empty list)
     */
    public final int replaceCategoryName(int categoryId) {
        // Starts at -1 so the first increment gives index 0; with no match the loop ends on the
        // last index.
        int position = -1;

        for (Category category : categories) {
            position++;

            if (category.getCatId() == categoryId) {
                category.setCatName(filterHint);

                categories.set(position, category);

                break;
            }
        }

        return position;
    }


    /**
     * Returns the selected subcategory ID and its corresponding display name
     * back to the calling activity via {@link Intent} extras.
     * <p>
     * This method bundles the property subcategory details along with filter metadata
     * (such as filter ID, filter name, and error state) and sets the activity result
     * to {@link Activity#RESULT_OK}. After that, it terminates the current activity.
     *
     * @param subcategoryId   the unique ID of the selected property subcategory
     * @param subcategoryName the display name of the selected property subcategory
     */
    public final void returnResult(String subcategoryId, String subcategoryName) {
        // The caller reads the chosen value under these keys. The filter fields are echoed back so
        // it can tell which filter answered.
        Intent returnIntent = new Intent();
        returnIntent.putExtra("choosed_property_subcategory_id", subcategoryId);
        returnIntent.putExtra("choosed_property_subcategory_name", subcategoryName);

        returnIntent.putExtra("filter_error", filterError);
        returnIntent.putExtra("filter_id", filterId);
        returnIntent.putExtra("filter_name", filterName);

        setResult(RESULT_OK, returnIntent);
        finish();
    }


    @Override
    public final void selectSingleValue(Integer id, String value) {
        // String concatenation turns a null id into "null" rather than throwing.
        String obj = id + "";
        returnResult(obj, value);
    }


    @Override
    public void onClick(View v) {
        // Back from either view ends with RESULT_CANCELED and no intent.
        if (v == backLayout || v == backImage) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }
}
