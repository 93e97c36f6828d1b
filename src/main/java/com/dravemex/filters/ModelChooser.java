/*
 * Lists the third-level items under one or more chosen subcategories and returns the picked ids to
 * the caller. onCreate copies many intent extras into fields, then starts a load, either through
 * SubCategoryLoader or the inherited loadMotorModelData, which is chosen by listType.
 * handleCategoriesResponse turns the JSON into subCategories, and refreshList flattens the
 * matching entries into subCategoryItems, builds the adapter and pre-checks ids from
 * filterIdValue. A pick reaches onModelSelected, which checks subCategoryItems for further
 * children and finishes with RESULT_OK, echoing the third-level fields back.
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

import com.beldetro.pro.uikit.LocaleHelper;
import com.dravemex.custom.CustomCardEditText;
import com.dravemex.custom.CustomTextView;
import com.dravemex.models.Category;
import com.dravemex.models.CityInterface;
import com.dravemex.models.SubCategory;
import com.dravemex.dravemex.R;
import com.dravemex.dravemex.activities.BaseActivity;
import com.dravemex.utils.AppUtility;
import com.dravemex.utils.ResponseParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import kotlin.math.MathKt;

import org.json.JSONException;
import org.json.JSONObject;

import app.adapters.MultiModeListAdapter;
import app.click.SwitchClickListener;
import app.filter.SubCategoryLoader;
import app.filter.SwitchingTextWatcher;

public class ModelChooser extends BaseActivity implements CityInterface, View.OnClickListener {
    public static final int DEFAULT_CODE = 0;
    public ListView listView;
    public LinearLayout cancelTxt;
    public ImageView backButton;
    public boolean addAdvertise = false;
    public CustomCardEditText et_search;
    /**
     * Raw lists are used, so elements are cast to Category or SubCategory where they are read.
     */
    public ArrayList categoryList;
    public ProgressBar progressBar;
    public RelativeLayout tabLayout;
    public ImageView closeSearch;

    public MultiModeListAdapter adapter;
    public Button applyButton;

    /**
     * This is a comma-separated list of subcategory ids whose children are shown; refreshList
     * treats the token "0" as all of them.
     */
    public String index_of_choosed_subcategory_in_array = "";
    public String filterError;

    public String listType;
    public String filterId;
    public String filterIdValue = "";
    public String filterName;
    public int categoryId=1;

    public boolean applyCornerRadius=false;

    public String filter_hint ="";

    public String filter_multiple = "0";

    public String third_hint = "";

    public String third_name="";

    /**
     * refreshList rebuilds this, and onModelSelected searches it by id.
     */
    public ArrayList subCategoryItems = new ArrayList<>();
    public String third_id ="";
    public String third_error="";
    public boolean is_third_level_filter_available = false;
    public ArrayList subCategories = new ArrayList<>();

    @Override
    public final void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    /**
     * The method is static and works on the chooser passed in. refreshList runs before the
     * progress bar is hidden and the list shown.
     */
    public static void handleCategoriesResponse(ModelChooser chooser, JSONObject obj) {
        chooser.categoryList.clear();
        // This branch appends to subCategories instead of replacing it, so entries from an earlier
        // response would remain.
        if(chooser.listType.equalsIgnoreCase("subsubCategories")){
            chooser.categoryList.addAll(ResponseParser.parseCategories(obj));
            // stays -1 when no category matches
            int currentPos = -1;
            for (int i = 0; i < chooser.categoryList.size(); i++) {
                Category category = (Category) chooser.categoryList.get(i);
                if (category.getCatId() == chooser.categoryId) {
                    currentPos = i;
                    break;
                }
            }

            // With no matching category, no subcategories are added.
            if (currentPos >= 0) {
                Category selectedCategory = (Category) chooser.categoryList.get(currentPos);
                final List<SubCategory> subCatList = selectedCategory.getSubCategoryList();
                chooser.subCategories.addAll(subCatList);
            }
            chooser.refreshList();
        }
        else {


            try {
                // In the other branch the list is replaced by the parsed "categories" array, and a
                // missing or malformed array is rethrown unchecked.
                chooser.subCategories = ResponseParser.parseSubCategories(obj.getJSONArray("categories"));
                chooser.refreshList();
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        }

        chooser.progressBar.setVisibility(View.GONE);
        chooser.tabLayout.setVisibility(View.VISIBLE);
        chooser.listView.setVisibility(View.VISIBLE);
    }

    /**
     * pos indexes subCategories. The result is a new list that skips entries whose id is -1 or 0,
     * and it is empty when the subcategory has no sub-sub list.
     */
    public final ArrayList getSubSubCategories(int pos){
        ArrayList subCategories = new ArrayList<>();
        ArrayList<Category> mSubCategories = ((SubCategory) this.subCategories.get(pos)).getSubSubCategoryList();
        if (mSubCategories != null) {
            for (int i = 0; i < mSubCategories.size(); i++) {
                if (mSubCategories.get(i).getCatId() != -1 && mSubCategories.get(i).getCatId() != 0)
                    subCategories.add(mSubCategories.get(i));
            }
        }
        return subCategories;
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        AppUtility.setActivityTheme(this);
        setContentView(R.layout.activity_model_chooser);
        AppUtility.applyTopInset(this, R.color.backgroundColor);

        if (getIntent().hasExtra("third_hint"))
            third_hint = getIntent().getStringExtra("third_hint");

        // This is read without a default, and refreshList splits it, so the extra must be present.
        index_of_choosed_subcategory_in_array = getIntent().getStringExtra("index_of_choosed_subcategory_in_array");
        addAdvertise = getIntent().getBooleanExtra("isAddAdvertise", false);
        filterError = getIntent().getStringExtra("filter_error");
        listType = getIntent().getStringExtra("filterSecondLevelListType");
        filterId = getIntent().getStringExtra("filter_id");
        filterName = getIntent().getStringExtra("filter_name");
        filterIdValue = getIntent().getStringExtra("filter_id_value");
        if(getIntent().hasExtra("filter_multiple"))
            filter_multiple = getIntent().getStringExtra("filter_multiple");

        // The current field value, 1, is the fallback when category_id is absent.
        categoryId = getIntent().getIntExtra("category_id",categoryId);
        applyCornerRadius = getIntent().getBooleanExtra("applyCornerRadius", false);
        if( getIntent().hasExtra("filter_hint") )
            filter_hint = getIntent().getStringExtra("filter_hint");

        if( getIntent().hasExtra("is_third_level_filter_available") )
            is_third_level_filter_available = getIntent().getBooleanExtra("is_third_level_filter_available", false);

        if( getIntent().hasExtra("third_id") )
            third_id = getIntent().getStringExtra("third_id");

        if( getIntent().hasExtra("third_name") )
            third_name = getIntent().getStringExtra("third_name");

        if( getIntent().hasExtra("third_error") )
            third_error = getIntent().getStringExtra("third_error");

        if( getIntent().hasExtra("third_hint") )
            third_hint = getIntent().getStringExtra("third_hint");


        if(applyCornerRadius){
            CardView tabLayout = findViewById(R.id.sheetCard);
            int densityDpi = Resources.getSystem().getDisplayMetrics().densityDpi;
            float cornerRadius = 0;
            if(applyCornerRadius)
                cornerRadius = 30;
            // densityDpi / 160f keeps the fraction: 480 dpi gives 30 * 3 = 90, and 420 dpi gives
            // 30 * 2.625 = 78.75.
            float finalCornerRadius = cornerRadius * (densityDpi / 160f);
            // roundToInt turns 78.75 into 79 pixels.
            tabLayout.setRadius(MathKt.roundToInt(finalCornerRadius));
        }

        CustomTextView header_title = findViewById(R.id.header_title);
        // When adding an advertisement the hint is the title, otherwise the filter name is.
        header_title.setText(addAdvertise?filter_hint:filterName);

        listView = findViewById(R.id.listView);
        categoryList = new ArrayList<>();
        progressBar = findViewById(R.id.progress_bar);
        tabLayout = findViewById(R.id.tabLayout);
        cancelTxt = findViewById(R.id.cancelTxt);
        backButton = findViewById(R.id.close_btn);

        cancelTxt.setOnClickListener(this);
        backButton.setOnClickListener(this);

        applyButton = findViewById(R.id.apply_btn);
        // Only the exact string "1" enables multi-select and shows the apply button; "0" and every
        // other value hide it.
        if (filter_multiple.equals("1")) {
            applyButton.setVisibility(View.VISIBLE);
        } else {
            applyButton.setVisibility(View.GONE);
        }

        closeSearch = findViewById(R.id.cancelSearch);
        closeSearch.setVisibility(View.GONE);
        et_search = findViewById(R.id.et_search);

        et_search.setTextColor(androidx.core.content.ContextCompat.getColor(this, R.color.white));
        closeSearch.setOnClickListener(view -> {
            et_search.setText("");
            closeSearch.setVisibility(View.GONE);
        });
        et_search.addTextWatcher(new SwitchingTextWatcher(this, 15));

        // Only "subsubCategories" and "modelList" start a load, matched without regard to case.
        // Any other listType leaves the list empty.
        if(listType.equalsIgnoreCase("subsubCategories")){
            SubCategoryLoader.loadSubCategories(this, String.valueOf(categoryId), new ModelChooserPrefCallback(this, 0));
        }
        else if(listType.equalsIgnoreCase("modelList"))
        {
            if (AppUtility.isNetworkAvailable()) {
                loadMotorModelData(this, new ModelChooserPrefCallback(this, 1));
            } else {
                // Offline, nothing is requested, so the list is never filled on this visit.
                AppUtility.showNoInternetToast();
            }
        }

        applyButton.setOnClickListener(new SwitchClickListener(this, 8));


    }


    @Override
    public final void selectSingleValue(Integer valueId, String value) {
        // The Integer is turned into text so that single picks use the same comma-separated id
        // path as multi-select.
        String selectedId = "" + valueId;
        String selectedName = value;
        onModelSelected(selectedId, selectedName);
    }



    public final void onModelSelected(String choosed_furnished_id, String choosed_furnished_name) {
        Intent intent = new Intent();
        try {
            // Copying every incoming extra first returns them all to the caller. The named puts
            // below then override any extra with the same key. A missing bundle throws in
            // requireNonNull, and that is swallowed, so the result then carries only the named
            // extras.
            Bundle bundle = getIntent().getExtras();
            Objects.requireNonNull(bundle);
            intent.putExtras(bundle);
        } catch (Exception e) { }

        // stops at the first selected id whose category still has third level children
        boolean has_childrens = false;
        idLoop:
        for (String id : choosed_furnished_id.split(",")) {
            // Each id must be an integer string, or parseInt throws NumberFormatException. For
            // "12,30", if 12 has no real children but 30 does, the flag ends up true.
            int selectedId = Integer.parseInt(id);
            for (Object item : subCategoryItems) {
                Category category = (Category) item;
                if (category.getCatId() != selectedId)
                    continue;
                if(category.getSubSubSubCategoryList()!=null && category.getSubSubSubCategoryList().size()>0  ){
                    List<Category> third_list = category.getSubSubSubCategoryList();
                    // A leading entry with id -1 or 0 is removed from the returned list before the
                    // size check, so a list holding only that entry counts as having no children.
                    if((third_list.get(0).getCatId()==-1 || third_list.get(0).getCatId()==0 ))
                        third_list.remove(0);

                    if(third_list.size()>0){
                        has_childrens = true;
                        break idLoop;
                    }

                }
                // Only the first item with a matching id is checked, and then the loop moves on to
                // the next selected id.
                break;
            }

        }

        intent.putExtra("attr_has_children", has_childrens);
        intent.putExtra("choosed_furnished_id", choosed_furnished_id);
        intent.putExtra("choosed_model_name", choosed_furnished_name);
        intent.putExtra("filter_error", filterError);
        intent.putExtra("filter_id", filterId);
        intent.putExtra("filter_name", filterName);
        intent.putExtra("third_hint", third_hint);
        intent.putExtra("third_id",  this.third_id);
        intent.putExtra("third_name", third_name);
        intent.putExtra("third_error", third_error);
        intent.putExtra("is_third_level_filter_available", is_third_level_filter_available);

        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        // Both the cancel text and the close icon end the screen with RESULT_CANCELED and no data.
        if (v == cancelTxt || v == backButton) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }


    public final void refreshList() {

        ArrayList items = new ArrayList<>();


        List<String> selectedIdsList = Arrays.asList(index_of_choosed_subcategory_in_array.split(","));
        for (String selectedId : selectedIdsList) {
            // If any token is "0", every matching entry gathered so far is discarded and replaced
            // by the children of all subcategories. For "5,0" the list holds everything, not 5's
            // items twice.
            if (selectedId.equalsIgnoreCase("0")) { // Load All
                items = new ArrayList<>();
                for (int i = 0; i < subCategories.size(); i++) {
                    items.addAll(getSubSubCategories(i));
                }
                break;
            }
            // Split leaves empty tokens such as the first one in ",4", and these are skipped.
            if (!TextUtils.isEmpty(selectedId)) {
                // stays -1 when no subcategory matches, and then nothing is added
                int currentPos = -1;
                int subcategoryId = Integer.parseInt(selectedId);
                for (int i = 0; i < subCategories.size(); i++) {
                    SubCategory subCategory = (SubCategory) subCategories.get(i);
                    if (subCategory.getCatId() == subcategoryId) {
                        currentPos = i;
                        break;
                    }
                }

                if (currentPos >= 0)
                    items.addAll(getSubSubCategories(currentPos));
            }
        }

        // This replaces the list that onModelSelected searches, so picks are always checked
        // against what is currently displayed.
        subCategoryItems = items;


        // A fresh adapter is built on every refresh, so earlier checked states are dropped and
        // rebuilt below.
        adapter = new MultiModeListAdapter(this, subCategoryItems, filter_multiple);
        listView.setAdapter(adapter);

        List<String> multiSelectedValues = Arrays.asList(filterIdValue.split(","));


        for (int i = 0; i < multiSelectedValues.size(); i++) {
            if (!multiSelectedValues.get(i).isEmpty()) {
                // checkedStates is keyed by item id, not row position. "3,7" checks ids 3 and 7,
                // and an empty string checks nothing.
                int key = Integer.parseInt(multiSelectedValues.get(i));
                adapter.checkedStates.put(key, true);
            }
        }
        adapter.notifyDataSetChanged();
    }
}
