/*
 * An activity that offers a list of furnished options, decoded with Gson from a JSON list cached
 * under "custom_values", and returns the user's pick to its caller. onCreate reads the filter
 * extras and the ids already chosen, then builds a MultiModeListAdapter over the decoded list with
 * this activity as its data source. It marks the preselected keys and shows the submit button only
 * in multiple mode. A single pick comes back through selectSingleValue to finishWithSelection,
 * which returns RESULT_OK with the furnished id and name and the echoed filter extras. Back and
 * close return RESULT_CANCELED.
 */
package com.dravemex.filters;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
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
import com.google.gson.Gson;
import com.dravemex.custom.CustomCardEditText;
import com.dravemex.custom.CustomTextView;
import com.dravemex.models.CityInterface;
import com.dravemex.dravemex.R;
import com.dravemex.dravemex.activities.BaseActivity;
import com.dravemex.utils.AppUtility;

import app.adapters.MultiModeListAdapter;
import app.filter.SwitchingTextWatcher;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.math.MathKt;

public class FurnishedChooser extends BaseActivity implements View.OnClickListener, CityInterface {

    /**
     * Static, so every instance of this activity shares one list; each onCreate replaces it with a
     * freshly decoded one.
     */
    public static List furnishedValues;
    public MultiModeListAdapter adapter;

    public LinearLayout backLayout;
    public CustomCardEditText searchField;
    public ListView optionsList;

    public ImageView closeIcon, clearButton;
    public String filterError;
    public String filterName;
    public String filterId;
    public String selectedIds;
    public String multipleMode;
    public String hint;
    public boolean applyCornerRadius;
    public Button submitButton;
    @Override
    public final void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    @Override
    public void onClick(View view) {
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

        // Defaults; filterError, selectedIds and the other fields are then overwritten from the
        // intent extras.
        filterError = "";
        selectedIds = "";
        multipleMode = "0";
        hint = "";
        applyCornerRadius = false;

        getIntent().getBooleanExtra("isAddAdvertise", false);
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
        if (applyCornerRadius) {
            CardView card = findViewById(R.id.rectangle_16);
            int radius = applyCornerRadius ? 30 : 0;
            // densityDpi / 160f is float division: 480 dpi gives 3 and a radius of 90, while 240
            // dpi gives 1.5 and a radius of 45.
            float cornerRadius = radius * (Resources.getSystem().getDisplayMetrics().densityDpi / 160f);
            card.setRadius(MathKt.roundToInt(cornerRadius));
        }

        CustomTextView title = findViewById(R.id.text_header);
        title.setText(filterName);

        // A placeholder that the Gson result replaces a few lines below.
        furnishedValues = new ArrayList();

        optionsList = findViewById(R.id.option_list);

        backLayout = findViewById(R.id.layout_back);
        closeIcon = findViewById(R.id.icon_close);

        backLayout.setOnClickListener(this);
        closeIcon.setOnClickListener(this);

        clearButton = findViewById(R.id.close_icon);
        clearButton.setVisibility(View.GONE);

        searchField = findViewById(R.id.search_layout);
        clearButton.setOnClickListener(new FurnishedClickListener(this, 0));
        searchField.addTextWatcher(new SwitchingTextWatcher(FurnishedChooser.this, 14));
        // When the key is absent the default is the text "null", which Gson decodes to a null
        // list; the null check before checkedStates is built handles that case.
        String customValues = SharedPreferencesHelper.getInstance().getString("custom_values","null");
        Gson gson = new Gson();
        // FilterItemListType supplies the full generic Type that Gson decodes the JSON array into.
        Type type = new FilterItemListType().getType();
        furnishedValues = gson.fromJson(customValues, type);

        submitButton = findViewById(R.id.submit_button);
        // Here only the exact value "1" shows the submit button; any other value hides it.
        if (multipleMode.equals("1")) {
            submitButton.setVisibility(View.VISIBLE);
        } else {
            submitButton.setVisibility(View.GONE);
        }
        adapter = new MultiModeListAdapter();
        adapter.selectionFlag = "0";
        adapter.listener = LayoutInflater.from(this);
        // filterItems is static on the adapter class, so this list is seen by every adapter instance.
        MultiModeListAdapter.filterItems = furnishedValues;
        adapter.context = furnishedValues;
        adapter.selectionFlag = multipleMode;
        // With a null list the array is created without a size hint; otherwise the item count is
        // the initial capacity.
        if (furnishedValues != null) {
            adapter.checkedStates = new SparseBooleanArray(furnishedValues.size());
        } else {
            adapter.checkedStates = new SparseBooleanArray();
        }
        // This activity fills both adapter roles, so row picks come back to selectSingleValue.
        adapter.dataSource = this;
        adapter.originalData = this;
        optionsList.setAdapter(adapter);
        // Same parsing as the preselection elsewhere: "2,,4" marks keys 2 and 4, while an empty
        // string marks nothing.
        List divideElements = Arrays.asList(selectedIds.split(","));
        for (int i=0; i<divideElements.size(); i++){
            if (!((String)divideElements.get(i)).isEmpty()) {
                Integer index = Integer.parseInt((String) divideElements.get(i));
                adapter.checkedStates.put(index, true);
            }
        }
        adapter.notifyDataSetChanged();
        // The submit listener is attached only after the preselection is in place.
        submitButton.setOnClickListener(new FurnishedClickListener(this, 1));

    }

    /**
     * Puts the chosen id and name under the furnished result keys and echoes the filter extras so
     * the caller can match the result to its filter.
     */
    public final void finishWithSelection(String id, String name) {
        Intent intent = new Intent();
        intent.putExtra("choosed_furnished_id", id);
        intent.putExtra("choosed_furnished_name", name);
        intent.putExtra("filter_error", filterError);
        intent.putExtra("filter_id", filterId);
        intent.putExtra("filter_name", filterName);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * String.valueOf turns an id of 3 into "3" before it is returned.
     */
    @Override
    public final void selectSingleValue(Integer id, String name) {
        finishWithSelection(String.valueOf(id), name);
    }
}
