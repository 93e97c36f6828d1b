/*
 * An activity that lists the advertise types of one category and hands the user's pick back to the
 * activity that started it. onCreate reads the caller's extras: category, filter identifiers, the
 * ids already chosen, and a single or multiple choice flag. It then finds the matching category in
 * a categories JSON payload cached in shared preferences and gives that category's advertise types
 * to an AdvTypeAdapter shown in the ListView. The adapter gets this activity as its chooser, and
 * selectSingleValue passes a pick to finishWithSelection, which returns RESULT_OK. Back and close
 * return RESULT_CANCELED instead.
 */
package com.dravemex.filters;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.activity.EdgeToEdge;
import androidx.cardview.widget.CardView;

import com.beldetro.pro.uikit.LocaleHelper;
import com.beldetro.pro.uikit.SharedPreferencesHelper;
import com.dravemex.custom.CustomCardEditText;
import com.dravemex.custom.CustomTextView;
import com.dravemex.models.Category;
import com.dravemex.models.CityInterface;
import com.dravemex.dravemex.R;
import com.dravemex.dravemex.activities.BaseActivity;
import com.dravemex.utils.AppUtility;
import com.dravemex.utils.ResponseParser;

import app.adapters.AdvTypeAdapter;
import app.filter.SwitchingTextWatcher;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.math.MathKt;

import org.json.JSONException;
import org.json.JSONObject;

public class AdvTypeChooser extends BaseActivity implements View.OnClickListener, CityInterface {

    /**
     * The advertise types of the category whose id equals categoryId, or an empty list when
     * nothing is cached or nothing matches; the adapter's allItems and filteredItems both start as
     * this same list object.
     */
    public List advertiseTypes;
    public AdvTypeAdapter adapter;

    public LinearLayout backLayout;
    public CustomCardEditText searchField;
    public ListView optionsList;

    public Button submitButton;
    public ImageView closeIcon, clearButton;
    public String filterError;
    public String filterId;
    public String filterName;
    /**
     * Comma-separated numbers already chosen, for example "3,7"; each non-empty piece becomes a
     * true key in the adapter's selectedFlags.
     */
    public String selectedIds;
    /**
     * "0" means single choice and hides the submit button; any other value shows it.
     */
    public String multipleMode;
    public String hint;
    public boolean applyCornerRadius;
    /**
     * Stays 0 when the caller sends no category_id extra.
     */
    public int categoryId = 0;

    @Override
    public final void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    @Override
    public void onClick(View view) {
        // Both controls cancel with no result data, so the caller keeps its previous value.
        if (view == backLayout || view == closeIcon) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Enable edge-to-edge
        EdgeToEdge.enable(this);

        AppUtility.setActivityTheme(this);

        setContentView(R.layout.activity_filter_option_chooser);
        AppUtility.applyTopInset(this, 2131100225);

        // Defaults that hint and multipleMode keep when their extras are absent; selectedIds is
        // then overwritten from filter_id_value.
        selectedIds = "";
        multipleMode = "0";
        hint = "";
        applyCornerRadius = false;


        categoryId=getIntent().getIntExtra("category_id", 0);
        filterError = getIntent().getStringExtra("filter_error");
        filterId = getIntent().getStringExtra("filter_id");
        filterName = getIntent().getStringExtra("filter_name");
        selectedIds=getIntent().getStringExtra("filter_id_value");
        if (getIntent().hasExtra("filter_hint")) {
            hint = getIntent().getStringExtra("filter_hint");
        }
        if (getIntent().hasExtra("filter_multiple")) {
            multipleMode = getIntent().getStringExtra("filter_multiple");
        }
        applyCornerRadius = getIntent().getBooleanExtra("applyCornerRadius", false);
        // Only a caller that sets applyCornerRadius changes the card radius; otherwise the
        // layout's own radius stays.
        if (applyCornerRadius) {
            CardView card = findViewById(R.id.rectangle_16);
            int radius = applyCornerRadius ? 30 : 0;
            int dpi = Resources.getSystem().getDisplayMetrics().densityDpi;
            // densityDpi / 160f keeps the fractional scale. For example, 480 dpi gives 3 and a
            // radius of 90, while 420 dpi gives 2.625 and a radius of 78.75.
            float cornerRadius = radius * (dpi / 160f);
            // roundToInt rounds to the nearest whole pixel, so 78.75 becomes 79.
            card.setRadius(MathKt.roundToInt(cornerRadius));
        }
        CustomTextView title = findViewById(R.id.text_header);
        title.setText(filterName);

        optionsList = findViewById(R.id.option_list);

        backLayout = findViewById(R.id.layout_back);
        closeIcon = findViewById(R.id.icon_close);

        backLayout.setOnClickListener(this);
        closeIcon.setOnClickListener(this);

        submitButton = findViewById(R.id.submit_button);

        if (multipleMode.equals("0")) {
            submitButton.setVisibility(View.GONE);
        } else {
            submitButton.setVisibility(View.VISIBLE);
        }

        clearButton = findViewById(R.id.close_icon);
        clearButton.setVisibility(View.GONE);

        searchField = findViewById(R.id.search_layout);
        clearButton.setOnClickListener(new AdvTypeClickListener(this, 0));

        searchField.addTextWatcher(new SwitchingTextWatcher(AdvTypeChooser.this, 12));

        // With no cached value the null default makes TextUtils.isEmpty true, and the list falls
        // back to empty.
        String categories = SharedPreferencesHelper.getInstance().getString("Categories",null);
        try {
        if (!TextUtils.isEmpty(categories)){
            JSONObject jsonObject = new JSONObject(categories);
            // The top-level categories are matched by getCatId against categoryId, and the first
            // match wins.
            ArrayList<Category> mainCategories = ResponseParser.parseGroupProducts(jsonObject);
            // indexEv is the position of the matching category. If none matches, the list is
            // left empty.
            int indexEv = -1;
            for (int i = 0; i < mainCategories.size(); i++) {
                if (mainCategories.get(i).getCatId() == categoryId) {
                    indexEv = i;
                    break;
                }
            }
            advertiseTypes = indexEv >= 0 ? mainCategories.get(indexEv).getCategoryAdvertiseTypes() : new ArrayList();
        }else {
            advertiseTypes=new ArrayList();
        }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        adapter = new AdvTypeAdapter();
        adapter.selectedFlags = new SparseBooleanArray();
        adapter.inflater = LayoutInflater.from(this);
        adapter.allItems = advertiseTypes;
        adapter.filteredItems = advertiseTypes;
        // The item count is passed as the initial capacity, and this array replaces the one
        // assigned a few lines above.
        adapter.selectedFlags = new SparseBooleanArray(advertiseTypes.size());
        adapter.filterMode = multipleMode;
        // This activity fills both adapter roles, so a choice made in a row reaches
        // selectSingleValue here.
        adapter.selectedChooser = this;
        adapter.chooser = this;
        optionsList.setAdapter(adapter);

        submitButton.setOnClickListener(new AdvTypeClickListener(this, 1));

        // Marks the earlier choice: "5,,9" splits to "5", "" and "9", the empty piece is skipped,
        // and keys 5 and 9 are set true. An empty selectedIds splits to one empty piece, so
        // nothing is marked.
        List divideElements = Arrays.asList(selectedIds.split(","));
        for (int i=0; i<divideElements.size(); i++){
            if (!((String)divideElements.get(i)).isEmpty()) {
                adapter.selectedFlags.put(Integer.parseInt((String) divideElements.get(i)), true);
            }
        }
        // Redraws the rows so the preset flags show as checked.
        adapter.notifyDataSetChanged();
    }

    /**
     * Returns the chosen id and name and echoes the three filter extras back, so the caller can
     * tell which filter this result belongs to.
     */
    public final void finishWithSelection(String id, String name) {
        Intent intent = new Intent();
        intent.putExtra("choosed_category_advertise_type_id", id);
        intent.putExtra("choosed_category_advertise_type_name", name);
        intent.putExtra("filter_error", filterError);
        intent.putExtra("filter_id", filterId);
        intent.putExtra("filter_name", filterName);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Converts the id with String.valueOf, so 42 is returned as "42".
     */
    @Override
    public final void selectSingleValue(Integer id, String name) {
        finishWithSelection(String.valueOf(id), name);
    }
}
