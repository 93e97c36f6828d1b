/*
 * Shows the projects of one category as a vertical list and opens a project's ads screen when a
 * row is tapped. onCreate reads the category id and filter extras from the launching intent, finds
 * the views, wires the back button and then starts a single server request. The request's
 * callbacks run the progress bar and, on success, build the list adapter from the response's
 * "projects" array. onResume rereads a stored notification count and updateNotificationCount turns
 * it into the toolbar badge.
 */
package com.dravemex.dravemex;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldetro.pro.uikit.LocaleHelper;
import com.beldetro.pro.uikit.SharedPreferencesHelper;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.dravemex.adapters.CategoryProjectsAdpt;
import com.dravemex.models.CategoryAdvertiseType;
import com.dravemex.models.CategoryProject;
import com.dravemex.utils.AppUtility;
import com.dravemex.utils.ResponseParser;
import com.dravemex.utils.ServerManager;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CategoryProjectsActivity extends BaseActivity {

    private RecyclerView mRVProjects;
    private CategoryProjectsAdpt categoryProjectsAdpt;
    private ImageView backBtn;

    private ProgressBar progressBar;
    private TextView mTitleText;
    private TextView notificationCountText;
    /**
     * Filled by the success callback; stays null until the first response is parsed.
     */
    private ArrayList<CategoryProject> categoryProjects;
    /**
     * Replaced in onCreate by the "category_type" extra, so it is null when the launching intent
     * did not carry that list.
     */
    private List<CategoryAdvertiseType> types = new ArrayList<>();
    /**
     * -1 is the value used when the launching intent has no "product_filter_type" extra.
     */
    private int productFilterType = -1;

    /**
     * Sent to the server as a decimal string; 0 when the launching intent has no "category_id"
     * extra.
     */
    public int categoryId = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtility.setAppThemeColor(this, R.attr.bgColorGray);
        setContentView(R.layout.activity_category_projects);

        // Extras must be read before loadDataInListView runs, because the request is built from
        // categoryId.
        categoryId = getIntent().getIntExtra("category_id", 0);
        productFilterType = getIntent().getIntExtra("product_filter_type", -1);
        types = getIntent().getParcelableArrayListExtra("category_type");

        // Views must be found before actionsEvents and the request callbacks use backBtn,
        // progressBar and mRVProjects.
        initialize();
        actionsEvents();
        loadDataInListView();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        String action = intent.getAction();  // action will be Intent.ACTION_VIEW
        String data = intent.getDataString(); // data will be your deeplink
        if (Intent.ACTION_VIEW.equals(action) && data != null) {
            System.out.println("DeepLink:" + data);
            // Keeps the text after the first "Qatar/"; if that marker is absent, indexOf gives -1
            // and the substring starts at index 5, and a link shorter than 5 characters throws.
            String newAdAction = data.substring(data.indexOf("Qatar/") + 6, data.length());
        }
    }

    /**
     * Converts density-independent pixels to pixels for this screen, truncating the fraction: 16
     * dip at a density of 2.0 gives 32.
     */
    public int dipToPixels(int dipValue) {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, metrics);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    private void initialize() {
        // The progress bar, back button and title are looked up through com.lorlerex.R, not this
        // module's R.
        progressBar = (ProgressBar) findViewById(com.lorlerex.R.id.progressBar);

        mRVProjects = (RecyclerView) findViewById(R.id.rv_projects);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        mRVProjects.setLayoutManager(llm);
        backBtn = (ImageView) findViewById(com.lorlerex.R.id.back_btn);

        mTitleText = (TextView) findViewById(com.lorlerex.R.id.tv_title_text);
        mTitleText.setText(R.string.txt_new_projects);
        mTitleText.setVisibility(View.VISIBLE);

        notificationCountText = findViewById(R.id.notification_count);

    }

    private void actionsEvents() {
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
    }

    /**
     * Each call sends a new request; the list is only replaced when a response arrives.
     */
    public void loadDataInListView() {
        loadProjects();
    }

    private void loadProjects() {
        // The category id is concatenated into a string; the third argument is passed as an empty
        // string.
        ServerManager.requestCategoryProjects(
                this,
                "" + categoryId,
                "",
                new JsonHttpResponseHandler() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        // Shown when the request starts; each of the three outcomes below hides it
                        // again.
                        progressBar.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable,
                                          JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                        progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString,
                                          Throwable throwable) {
                        super.onFailure(statusCode, headers, responseString, throwable);
                        progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        Log.e("jsonresponseBanner", ":" + response);
                        progressBar.setVisibility(View.GONE);
                        try {
                            // getJSONArray throws when "projects" is missing, which the catch
                            // below absorbs, leaving the previous list on screen.
                            categoryProjects = ResponseParser.parseCategoryProjects(response.getJSONArray("projects").toString());
                            // A null parse result keeps whatever adapter was already set.
                            if (categoryProjects != null) {
                                categoryProjectsAdpt = new CategoryProjectsAdpt(
                                        CategoryProjectsActivity.this,
                                        categoryProjects,
                                        new CategoryProjectsAdpt.ProjectItemInterface() {
                                            @Override
                                            public void onItemClick(String projectId, String name) {
                                                // The tapped project's id and name go to
                                                // ProjectAdsActivity under "project_id" and
                                                // "project_name".
                                                Intent intent = new Intent(CategoryProjectsActivity.this, ProjectAdsActivity.class);
                                                intent.putExtra("project_id", projectId);
                                                intent.putExtra("project_name", name);
                                                startActivity(intent);
                                            }
                                        }
                                );
                                mRVProjects.setAdapter(categoryProjectsAdpt);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
    }

    @Override
    protected void attachBaseContext(Context base) {
        // The base context is replaced by what LocaleHelper.onAttach returns before any resources
        // of this activity are loaded.
        super.attachBaseContext(LocaleHelper.onAttach(base));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read on every resume so the badge updates after returning from another screen; a missing
        // value defaults to "0", which hides it.
        updateNotificationCount(SharedPreferencesHelper.getInstance().getString("PREFERENCE_NOTIFCATION_COUNT", "0"));
    }

    /**
     * Posts to the UI thread, so it can be called from any thread. A Latin or Arabic-Indic zero
     * hides the badge; a number above 99 shows "99+", as "150" does, while "7" stays "7". Text
     * that does not parse is shown as it is because the exception is ignored.
     */
    public void updateNotificationCount(final String count) {
        this.runOnUiThread(() -> {

            String mCount = count;
            if (mCount.equals("0") || mCount.equals("٠")) {
                notificationCountText.setVisibility(View.GONE);
            } else {
                notificationCountText.setVisibility(View.VISIBLE);

                try {
                    int cCount = Integer.parseInt(mCount);
                    if (cCount > 99)
                        mCount = "99+";
                    else
                        mCount = "" + mCount;
                } catch (Exception ignored) {
                }
                notificationCountText.setText(mCount);
            }
        });
    }
}
