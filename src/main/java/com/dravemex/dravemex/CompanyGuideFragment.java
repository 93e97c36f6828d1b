/*
 * Builds the company guide home screen: onCreateView inflates the layout, binds views in init and
 * immediately requests company categories from the server. On success the parsed CompanyCategories
 * fill a three-column grid of categories and a header pager of featured ads with a page indicator.
 * The fragment passes itself to both adapters as the CompanyInterface callback, so taps come back
 * to openCompanyCategories or openCompanyProfile, which start the list, product or browser
 * screens. The search box and the register text start their own activities directly.
 */
package com.dravemex.dravemex;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.applozic.mobicomkit.uiwidgets.people.User;
import com.applozic.mobicomkit.uiwidgets.people.UserHelper;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.dravemex.adapters.CompanyCategoriesRecyclerViewAdapter;
import com.dravemex.adapters.ViewPagerAdapterCompany;
import com.dravemex.custom.CustomCardEditText;
import com.dravemex.models.CompanyCategories;
import com.dravemex.models.CompanyInterface;
import com.dravemex.models.FeatureAd;
import com.dravemex.models.SharedData;
import com.dravemex.utils.ResponseParser;
import com.dravemex.utils.ServerManager;
import com.dravemex.widgets.RtlGridLayoutManager;
import com.viewpagerindicator.CirclePageIndicator;

import cz.msebera.android.httpclient.Header;

import java.util.Locale;

import org.json.JSONObject;

public class CompanyGuideFragment extends Fragment implements CompanyInterface, View.OnClickListener {

    /**
     * Static, so its value is shared by every instance and outlives the fragment.
     */
    public static String searchStr = "";
    private RecyclerView categoriesRecyclerView;
    private RtlGridLayoutManager categoriesRecyclerViewLayoutManager;
    private CompanyCategoriesRecyclerViewAdapter companyCategoriesRecyclerViewAdapter;
    private ViewPagerAdapterCompany pagerAdapter;
    private View view;
    private ViewPager imageGrid;
    private CirclePageIndicator mIndicator;
    private RelativeLayout header_relative;
    private ProgressBar companyPb;
    private CompanyCategories companyCategories;
    String lastUpdateTime = "0";
    String page = "1";
    String numberPerPage = "50";
    String userDeviceLanguage = "en";
    private TextView noItemTxt;
    private TextView txt_register;
    private CustomCardEditText cardEditText;
    /**
     * Column count for the category grid, passed to the RtlGridLayoutManager together with the
     * vertical orientation and the non-reversed flag below.
     */
    private int itemsPerRow = 3;//default
    private int orientation = GridLayoutManager.VERTICAL;
    private boolean reverseLayout = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_company_guide_new, container, false);
        init(view);
        getCompanyData();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onPause() {
        super.onPause();
    }


    private void init(View view) {
        imageGrid = view.findViewById(R.id.imagesViewPager);
        mIndicator = view.findViewById(R.id.indicator);
        header_relative = view.findViewById(R.id.header_relative);
        categoriesRecyclerView = (RecyclerView) view.findViewById(R.id.categoriesRecyclerView);
        categoriesRecyclerViewLayoutManager = new RtlGridLayoutManager(getActivity(), itemsPerRow, orientation, reverseLayout);
        categoriesRecyclerView.setLayoutManager(categoriesRecyclerViewLayoutManager);
        // With nested scrolling off, the grid does not take part in a parent's nested scroll.
        categoriesRecyclerView.setNestedScrollingEnabled(false);
        noItemTxt = view.findViewById(R.id.no_item_txt);
        txt_register = view.findViewById(R.id.txt_register);
        txt_register.setOnClickListener(this);
        companyPb = view.findViewById(R.id.company_pb);

        cardEditText = view.findViewById(R.id.search_edot);
        cardEditText.setTextColor(ContextCompat.getColor(getActivity(), R.color.search_edit_color));
        // Every editor action opens the company list, since the action id is not checked. It
        // passes product id "0" and the typed text as the search. Returning false also leaves the
        // action to the default handling.
        cardEditText.getEditText().setOnEditorActionListener((textView, actionId, event) -> {
            Intent intent = new Intent(getActivity(), CompanyListActivity.class);
            intent.putExtra("PRODUCT_ID", "0");
            intent.putExtra("SEARCH_STR", "" + cardEditText.getText());
            startActivity(intent);
            return false;
        });
    }

    /**
     * Shows progress in onStart and hides it on both success and failure. After a failure the grid
     * and pager stay empty; an answer that comes after the screen is left is dropped.
     */
    private void getCompanyData() {
        ServerManager.getCompanyCategories(getActivity(),
                new JsonHttpResponseHandler() {

                    @Override
                    public void onStart() {
                        super.onStart();
                        Log.e("jsonResponseComCat:", "ss");
                        companyPb.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        // This check comes before any view or getActivity use, because the
                        // adapters built further on need a live activity.
                        if (!isAdded()) {
                            return;
                        }
                        Log.e("jsonResponseComCat:", "" + response);

                        companyPb.setVisibility(View.GONE);
                        // The parsed result is kept in the companyCategories field as well as
                        // passed on.
                        companyCategories = ResponseParser.parseCompanyCategory(response);
                        setCompniesData(companyCategories);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                        Log.e("jsonResponseComCat:", "f" + errorResponse);
                        companyPb.setVisibility(View.GONE);
                    }
                });
    }

    private void setCompniesData(CompanyCategories companyCategories) {

        // A new adapter is made on every load, so a repeat call replaces the grid contents instead
        // of appending to them.
        companyCategoriesRecyclerViewAdapter = new CompanyCategoriesRecyclerViewAdapter(getActivity(), companyCategories.getCompanyCategory(), this);
        categoriesRecyclerView.setAdapter(companyCategoriesRecyclerViewAdapter);

        pagerAdapter = new ViewPagerAdapterCompany(getActivity(), companyCategories.getFeatureAds(), this);
        // The header height comes from SharedData and is applied as LinearLayout params with full
        // width. header_relative's parent must therefore be a LinearLayout.
        int companyHeaderheight = SharedData.getCompanyFetureHeight(getActivity());

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, companyHeaderheight);
        header_relative.setLayoutParams(layoutParams);
        imageGrid.setAdapter(pagerAdapter);
        mIndicator.setViewPager(imageGrid);

        // For Arabic the pager is moved to index getCount(), which ViewPager clamps to the last
        // page. With five ads it opens on page 4, and swiping moves toward page 0, matching
        // right-to-left reading.
        String currentLang = Locale.getDefault().getLanguage();
        if (currentLang.equals("ar")){
            imageGrid.setCurrentItem(pagerAdapter.getCount());
        }
    }

    @Override
    public void openCompanyCategories(String selectedCategoryProductId, String companyCategoryName) {
        // Opens the list for the tapped category with an empty search string, so the list is
        // filtered by category alone.
        Intent intent = new Intent(getActivity(), CompanyListActivity.class);
        intent.putExtra("PRODUCT_ID", selectedCategoryProductId);
        intent.putExtra("PRODUCT_NAME", companyCategoryName);
        intent.putExtra("SEARCH_STR", "");
        startActivity(intent);
    }

    @Override
    public void openCompanyProfile(FeatureAd company) {
        // An ad with a non-empty URL opens in whatever app handles ACTION_VIEW for that URI.
        // Otherwise the in-app product screen opens for the company's profile number.
        if (!company.getUrl().isEmpty()) {
            Uri uri = Uri.parse(company.getUrl());
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } else {
            Intent intent = new Intent(getActivity(), UserProductsActivity.class);
            User newUser = extractUserFromProduct(company);
            Log.e("productUser", newUser.getUserNumber() + "|" + newUser.getUserCountryCode());
            newUser.setUserCountryCode("00974");
            newUser.setUserNumber(company.getCompanyProfileNumber());
            // The User travels as an intent extra under USER. IS_MYPRODUCT is added, as false,
            // only when UserHelper reports a registered user; otherwise it is left out.
            intent.putExtra("USER", newUser);
            if (UserHelper.isRegistered()) {
                intent.putExtra("IS_MYPRODUCT", false);
            }
            startActivity(intent);
        }
    }

    private User extractUserFromProduct(FeatureAd companies) {
        // Builds a User with zero update time and id, a fixed country code string and the ad's
        // profile number.
        User user = new User();
        user.setUpdateTime(0);
        user.setUserId(0);
        user.setUserCountryCode("00974");
        user.setUserNumber(companies.getCompanyProfileNumber());
        return user;
    }

    @Override
    public void onClick(View v) {
        // txt_register is the only view that uses this fragment as its click listener.
        if (v == txt_register)
            startActivity(new Intent(getActivity(), CompanyRegisterActivity.class));
    }
}
