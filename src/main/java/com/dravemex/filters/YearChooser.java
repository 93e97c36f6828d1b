/*
 * Shows a filterable list of years in the shared chooser layout. onCreate wires the back, close
 * and clear-search controls, fills years once, and binds them to ChooseYearAdapter. Back and close
 * finish with RESULT_CANCELED, while picking a year and filtering are left to
 * YearItemClickListener and YearSearchTextWatcher.
 */
package com.dravemex.filters;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.beldetro.pro.uikit.LocaleHelper;
import com.dravemex.custom.CustomCardEditText;
import com.dravemex.dravemex.R;
import com.dravemex.dravemex.activities.BaseActivity;
import com.dravemex.adapters.ChooseYearAdapter;

import java.util.ArrayList;

public class YearChooser extends BaseActivity implements View.OnClickListener {
    public ListView yearListView;
    /**
     * Final list, filled only in onCreate, and then handed to ChooseYearAdapter.
     */
    public final ArrayList<String> years = new ArrayList<>();
    public LinearLayout backButton;
    public ImageView closeButton;
    public ChooseYearAdapter yearAdapter;
    public ImageView clearSearchButton;
    public CustomCardEditText searchQuery;

    @Override
    public final void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    @Override
    public final void finish() {
        super.finish();
    }

    @Override
    public void onClick(View view) {
        if (view == backButton || view == closeButton) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.city_motor_model_chooser);


        yearListView = findViewById(R.id.city_motor_model_list);
        // Enables ListView's built-in text filtering, which takes effect only if the adapter
        // implements Filterable.
        yearListView.setTextFilterEnabled(true);


        // setPadding takes raw pixels, not dp, so this inset looks narrower on denser screens.
        yearListView.setPadding(10, 0, 10, 0);


        backButton = findViewById(R.id.back_btn);
        closeButton = findViewById(R.id.close_btn);

        backButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        clearSearchButton = findViewById(R.id.ivClearSearch);
        clearSearchButton.setVisibility(View.GONE);

        searchQuery = findViewById(R.id.searchQuery);

        clearSearchButton.setOnClickListener(new OnClearYearSearchClickListener(this));
        searchQuery.addTextWatcher(new YearSearchTextWatcher(this));


        yearListView.setVisibility(View.VISIBLE);
        // Adds 2016 down to 1920 inclusive, 97 entries, newest first, as strings for ChooseYearAdapter.
        for (int year = 2016; year >= 1920; year--) {
            years.add(year + "");
        }


        yearAdapter = new ChooseYearAdapter(this, years);
        yearListView.setAdapter(yearAdapter);
        // Item clicks go to YearItemClickListener, which receives this activity.
        yearListView.setOnItemClickListener(new YearItemClickListener(this));


    }

}
