/*
 * Lists categories and returns the one the user taps to the calling screen. The entries come from
 * the static categories_list, and the incoming "CAT_ID" is handed to the adapter with them.
 * Tapping a row sets RESULT_OK with that row's id and name and finishes the screen.
 */
package com.dravemex.dravemex;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.beldetro.pro.uikit.LocaleHelper;
import com.dravemex.adapters.ChooseCategoryAdapter;
import com.dravemex.custom.CustomTextView;
import com.dravemex.models.Category;
import com.dravemex.utils.AppUtility;
import com.dravemex.utils.MyExceptionHandler;

import java.util.ArrayList;

public class ChooseCategory extends BaseActivity {

    /**
     * Static and read by Actions, so it has to be assigned before this screen starts; the same
     * list feeds the adapter and the tap handler.
     */
    public static ArrayList<Category> categories_list;
    public static final String CATEGORY_ID = "CATEGORY_ID";
    public static final String CATEGORY_NAME = "CATEGORY_NAME";
    private ListView list_categories;
    private ImageView btn_back;
    private int catId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtility.setAppTheme(this);
        setContentView(R.layout.choose_category);
        getIntentExtraData();
        initialize();
        Actions();
        // Replaces the default handler for every thread in the process, not just this screen,
        // until onDestroy puts the previous one back.
        installExceptionHandler(new MyExceptionHandler(this));
    }

    private void getIntentExtraData() {

        // -1 when the caller passes no "CAT_ID".
        catId = getIntent().getIntExtra("CAT_ID", -1);
    }

    public void initialize() {
        initNotificationData();
        CustomTextView title_txt = (CustomTextView) findViewById(com.lorlerex.R.id.tv_title_text);
        title_txt.setText(R.string.choose_category_text);
        list_categories = (ListView) findViewById(R.id.listView_category_adv);
        btn_back = (ImageView) findViewById(com.lorlerex.R.id.back_btn);

    }

    /**
     * Must run after initialize, which finds the list and back button used here.
     */
    public void Actions() {
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ChooseCategoryAdapter chooseCategoryAdapter = new ChooseCategoryAdapter(ChooseCategory.this,
                categories_list, catId);
        list_categories.setAdapter(chooseCategoryAdapter);
        list_categories.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int position,
                                    long id) {
                Intent data = new Intent();
                // The position indexes categories_list directly, which holds because the adapter
                // is built from that same list.
                data.putExtra(CATEGORY_ID, categories_list.get(position).getCatId());
                data.putExtra(CATEGORY_NAME, categories_list.get(position).getCatName());
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }

    @Override
    protected void attachBaseContext(Context base) {
        // The base context is replaced by what LocaleHelper.onAttach returns, before this screen
        // inflates its layout.
        super.attachBaseContext(LocaleHelper.onAttach(base));
    }

}
