/*
 * A fragment for the first step of creating an ad, where the user picks a category from a
 * searchable list. A button confirms the choice. When nothing is selected, the button shows a
 * toast and the user stays on this step. Once a category is selected, the button writes it into
 * the host AddEditAdvertiseActivityNew. If the category differs from the one stored before, it
 * also wipes the details entered for that earlier category. It then resets the filter flag and
 * moves the host's view pager on to page index 2.
 */
package com.dravemex.dravemex.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.AddAdCategoryAdapter;
import app.analytics2.AnalyticsLogger;
import app.click.SwitchClickListener;
import app.filter.SwitchingTextWatcher;

import com.dravemex.custom.CustomCardButton;
import com.dravemex.custom.CustomCardEditText;
import com.dravemex.models.Product;
import com.dravemex.dravemex.R;
import com.dravemex.dravemex.activities.ActivityUtils;
import com.dravemex.dravemex.activities.AddEditAdvertiseActivityNew;
import com.dravemex.utils.AppUtility;

import java.util.ArrayList;

public class AddAdStepOneFragment extends BaseFragment implements View.OnClickListener {
    public static final int INITIAL_INDEX = 0;
    public ProgressBar progressBar;
    public CustomCardEditText editText;
    public ImageView imageView;
    public CustomCardButton button;
    public RecyclerView recyclerView;
    public AddAdCategoryAdapter adapter;
    /**
     * A value of -1 means no row is chosen, and onClick refuses to advance while it stays at -1.
     */
    public int selectedPosition = -1;//indicates the selected position of recyclerview
    /**
     * Registering in a field initializer meets the AndroidX rule that result launchers be
     * registered before the fragment is created.
     */
    public final ActivityResultLauncher activityLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), new com.google.gson.internal.c(12));

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Runs before inflation, so any theme it applies is in place when the layout's views are
        // built.
        AppUtility.setActivityTheme(activity);
        View view = inflater.inflate(R.layout.fragment_add_ad_step_one, container, false);
        bindViews(view);
        // Must follow bindViews, because the listeners are attached to the fields bindViews
        // assigns; reversing them would dereference null views.
        setListeners();
        return view;
    }

    private void bindViews(View view) {
        imageView = view.findViewById(R.id.ivClear);
        // The clear icon starts hidden whatever the layout declares.
        imageView.setVisibility(View.GONE);
        editText = view.findViewById(R.id.etSearch);
        editText.setTextColor(ContextCompat.getColor(activity, R.color.black2));
        recyclerView = view.findViewById(R.id.category_recycler_view);
        // Without a layout manager the RecyclerView lays out no rows.
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        progressBar = view.findViewById(R.id.progress_bar);
        button = view.findViewById(R.id.button);
    }

    private void setListeners() {
        button.setOnClickListener(this);
        imageView.setOnClickListener(new SwitchClickListener(this, 10));
        editText.addTextWatcher(new SwitchingTextWatcher(this, 29));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AnalyticsLogger.logScreenView(requireActivity(),"MzadAddAdvStep1");
    }

    @Override
    public void onClick(View v) {
        if (v == button) {
            // Both checks are needed: even with a selection, an adapter that has not been set yet
            // would fail on the next line.
            if (adapter == null || selectedPosition == -1) {
                ActivityUtils.showToast(activity, R.string.please_select_category, activity, activity, Toast.LENGTH_SHORT);
            } else {
                // The whole list is refreshed because the previously highlighted row, wherever it
                // is, must also be redrawn.
                adapter.selectedCatId = selectedPosition;
                adapter.notifyDataSetChanged();
                AddEditAdvertiseActivityNew addActivity = (AddEditAdvertiseActivityNew) activity;
                // Choosing another category clears the details entered for the previous one
                if (addActivity.selectedCategoryIndex != selectedPosition) {
                    addActivity.filterJson = "";
                    addActivity.propertyList = new ArrayList<>();
                    // The host may not have a product yet; creating one keeps the reset calls
                    // below from dereferencing null.
                    if (addActivity.product == null) addActivity.product = new Product();
                    addActivity.product.setCityId("");
                    addActivity.product.setCityName("");
                    addActivity.product.setCategoryAdvertiseTypeId("");
                    addActivity.product.setCategoryAdvertiseTypeName("");
                    // The subcategory id is numeric, so it is reset to 0 rather than to an empty
                    // string like the other fields.
                    addActivity.product.setSubcategoryId(0);
                    addActivity.product.setProductSubCategoryName("");
                    addActivity.product.setSubsubCategoryId("");
                    addActivity.product.setSubsubCategoryName("");
                    addActivity.product.setManfactureYear("");
                    addActivity.product.setKm("");
                    addActivity.product.setRegionId("");
                    addActivity.product.setRegionName("");
                    addActivity.product.setFurnishedType("");
                    addActivity.product.setFurnishedTypeName("");
                    addActivity.product.setNumberOfRooms("");
                }
                // This is stored only after the comparison above. Setting it first would make the
                // comparison always equal, so stale details would never be cleared.
                addActivity.selectedCategoryIndex = selectedPosition;
                // The filter flag is cleared on every confirm, even when the category is
                // unchanged.
                addActivity.isFilterDone = false;
                addActivity.viewPager.setCurrentItem(2);
            }
        }
    }
}
