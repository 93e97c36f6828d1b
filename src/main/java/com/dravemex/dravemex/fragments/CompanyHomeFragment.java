/*
 * Builds the company home screen. It inflates the layout, sets up a three-column grid, wires the
 * register button and search field, and posts a request for company categories whose response goes
 * to ResponseHandler in mode 6. The fragment then acts as the CompanyInterface that list items
 * call back into, opening either a category's company list or a company profile. Searching goes
 * through SearchEditorActionListener in mode 0, which reads searchField from this fragment, so
 * that field must be set before any editor action can fire.
 */
package com.dravemex.dravemex.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.beldetro.pro.uikit.AppConstants;
import com.beldetro.pro.uikit.User;
import com.dravemex.custom.CustomCardEditText;
import com.dravemex.models.CompanyInterface;
import com.dravemex.models.FeatureAd;
import com.dravemex.dravemex.R;
import com.dravemex.dravemex.activities.CompanyListActivity;
import com.dravemex.dravemex.activities.CompanyRegisterActivity;
import com.dravemex.dravemex.activities.ResponseHandler;
import com.dravemex.dravemex.activities.UserProductsActivity;
import com.dravemex.utils.ApiClient;
import com.dravemex.widgets.RtlGridLayoutManager;
import com.viewpagerindicator.CirclePageIndicator;

import org.json.JSONObject;

public class CompanyHomeFragment extends Fragment implements CompanyInterface, View.OnClickListener {
    public ViewPager viewPager;
    public CirclePageIndicator indicator;
    public RelativeLayout headerLayout;
    public RecyclerView recyclerView;
    public TextView registerButton;
    public ProgressBar progressBar;

    public CustomCardEditText searchField;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.company_home_fragment, container, false);

        viewPager = root.findViewById(R.id.viewPager);
        indicator = (CirclePageIndicator) root.findViewById(R.id.indicator);
        headerLayout = root.findViewById(R.id.headerLayout);

        recyclerView = root.findViewById(R.id.recyclerView);
        // Three columns per row.
        final RtlGridLayoutManager layoutManager = new RtlGridLayoutManager(getActivity(), 3, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(false);

        registerButton = root.findViewById(R.id.registerButton);
        registerButton.setOnClickListener(this);

        progressBar = root.findViewById(R.id.progressBar);

        searchField = root.findViewById(R.id.editText);
        searchField.setTextColor(ContextCompat.getColor(getActivity(), R.color.tabIconDefault));

        searchField.getEditText().setOnEditorActionListener(new SearchEditorActionListener(this, 0));

        // Sent each time the view is created, with an empty JSON body.
        ApiClient.postWithTokenRefresh(getActivity(), "/get-company-categories", new JSONObject(), new ResponseHandler(this, 6));

        return root;
    }

    @Override
    public void openCompanyCategories(String productId, String productName) {
        Intent in = new Intent(getActivity(), CompanyListActivity.class);
        in.putExtra("PRODUCT_ID", productId);
        in.putExtra("PRODUCT_NAME", productName);
        // An empty search string goes with a real category id here, whereas the search listener
        // sends product id 0 with the typed text.
        in.putExtra("SEARCH_STR", "");
        startActivity(in);
    }

    @Override
    public void openCompanyProfile(FeatureAd ad) {
        // A non-empty URL wins and is opened with ACTION_VIEW; an empty one falls back to the
        // in-app user products screen. A null URL would throw here.
        if (!ad.getUrl().isEmpty()) {
            Uri uri = Uri.parse(ad.getUrl());
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } else {
            Intent intent = new Intent(getActivity(), UserProductsActivity.class);
            // Only update time, id, country code and number are set on this User, and the id of 0
            // set first is replaced by the ad's user id.
            User user = new User();
            user.setUpdateTime(0);
            user.setUserId(0L);

            user.setUserCountryCode(AppConstants.CountryCode);
            user.setUserNumber(ad.getCompanyProfileNumber());

            user.setUserCountryCode(AppConstants.CountryCode);
            user.setUserNumber(ad.getCompanyProfileNumber());
            user.setUserId(ad.getUserId());


            intent.putExtra("USER", user);
            // The user id travels as its own extra as well as inside the User.
            intent.putExtra("USER_ID", ad.getUserId());
            startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the register button is matched; clicks from any other view do nothing.
        if (v == registerButton) {
            Intent in = new Intent(getActivity(), CompanyRegisterActivity.class);
            startActivity(in);
        }
    }
}
