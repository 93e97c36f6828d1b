/*
 * Shows a single-column list of categories passed in by the caller and returns the one the user
 * taps. onCreate reads the list from the launching intent, binds the views, then hands the list to
 * a SearchSpinnerAdapter with this activity as its SearchInterface, so a tap comes back through
 * onItemClick. That callback puts the chosen id and name into a result intent with RESULT_OK and
 * finishes. The back button finishes with no result set.
 */
package com.dravemex.dravemex;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldetro.pro.uikit.LocaleHelper;
import com.eltavik.ecomm.other.analytics.AnalyticsDataHandle;
import com.dravemex.adapters.SearchSpinnerAdapter;
import com.dravemex.models.Category;
import com.dravemex.utils.AppUtility;

import java.util.ArrayList;

public class SearchCategoryActivity extends BaseActivity implements View.OnClickListener, SearchSpinnerAdapter.SearchInterface {

    private ImageView back_btn;
    private   TextView textView_no_advert;

    private RecyclerView recycle_view;
    private ProgressBar progress_bar;
    private SearchSpinnerAdapter adapter;

    private  TextView tv_title_text;

    ArrayList<Category> catList=new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtility.setAppThemeColor(this, R.attr.bgColorGray);
        setContentView(R.layout.activity_list_of_follow);
        // Order matters: the list must be read before setDataAdapter builds the adapter from it,
        // and init must find recycle_view before the adapter is attached to it.
        getIntentData();
        init();
        setDataAdapter();

    }

    private void setDataAdapter() {


        adapter = new SearchSpinnerAdapter(this, catList);
        recycle_view.setAdapter(adapter);
    }

    private void getIntentData() {
        Intent intent = getIntent();

        // Replaces the empty default list with the caller's "propertyList" extra, so the adapter
        // shows whatever the caller sent.
        catList=intent.getParcelableArrayListExtra("propertyList");
    }

    private void init() {
        back_btn = (ImageView) findViewById(R.id.back_btn);
        back_btn.setOnClickListener(this);
        findViewById(R.id.notification_layout).setVisibility(View.GONE);
        tv_title_text = (TextView) findViewById(R.id.tv_title_text);
        tv_title_text.setText(getString(R.string.choose_category_text));


        recycle_view = (RecyclerView) findViewById(R.id.recycle_view);
        progress_bar = (ProgressBar) findViewById(R.id.progress_bar);
        textView_no_advert=findViewById(R.id.textView_no_advert);

        // A span count of 1 makes the grid a single-column list.
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(this, 1);
        recycle_view.setLayoutManager(layoutManager);
    }

    @Override
    public void onClick(View v) {
        if (v == back_btn) {
            finish();
        }
    }

    @Override
    public void onItemClick(int categoryId, String categoryName, int position) {

        // The id goes back as a string, so 42 becomes "42", and the receiver must read CATEGORY_ID
        // with getStringExtra.
        Intent intent = new Intent();
        intent.putExtra("CATEGORY_ID", "" + categoryId);
        intent.putExtra("CATEGORY_NAME", categoryName);

        setResult(RESULT_OK, intent);
        finish();

    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(LocaleHelper.onAttach(base));
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsDataHandle.logEventForScreenViews(this,"MzadClassfiedCategoryListing");
    }
}
