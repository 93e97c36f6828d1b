/*
 * Shows a paged, vertically scrolling list of entries fetched from the server's comment list with
 * the action "LIKE", plus an empty-state panel and an options sheet for each item. onCreateView
 * inflates the layout and calls init, which wires the views, the adapter and an endless-scroll
 * listener; loadData(true) then fetches page 1. Scrolling calls checkLoadMore, which advances page
 * and calls loadData(false) to append the next page. The fragment and the adapter share one list,
 * and the paging flags decide when another request may start.
 */
package com.dravemex.dravemex;

import com.dravemex.dravemex.fragments.BaseFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldetro.pro.uikit.ActionSheetDialog;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.dravemex.adapters.ProfileCommentAdapter;
import com.dravemex.models.ProfileComment;
import com.dravemex.utils.AppUtility;
import com.dravemex.utils.EndlessRecyclerViewScrollListener;
import com.dravemex.utils.ResponseParser;
import com.dravemex.utils.ServerManager;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONObject;

public class ProfileLikedAdsFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Action sent with each list request and passed to the adapter; init also uses it to pick the
     * empty-state text.
     */
    private String is_action = "LIKE";
    private View view;
    private LinearLayout linearNoDataFound;
    private ImageView ivNoDataFound;
    private TextView tvNoDataFound;
    private RecyclerView recycle_view;
    private ProfileCommentAdapter adapter;

    private ArrayList<ProfileComment> profileComments = new ArrayList<>();
    /**
     * Gate shared with checkLoadMore: while it is true, a scroll trigger with a larger item count
     * advances page and clears it, and the request that follows sets it back to true.
     */
    private boolean onScrollIsloading = true;
    /**
     * Set once an empty response arrives while nothing is listed, so scrolling stops requesting
     * pages.
     */
    private boolean stopLoadingData = false;
    /**
     * Item count seen at the last page advance; a scroll trigger must exceed it before the next
     * page is taken.
     */
    private int previousTotal = 0;
    private boolean refreshFlag = false;
    private int page = 1;
    private ProgressBar progress_bar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        AppUtility.setAppTheme(mActivity);
        view = inflater.inflate(R.layout.fragment_profile_commented_ads, container, false);
        init();
        loadData(true);
        return view;
    }

    private void loadData(boolean isNewSession) {
        // A new session restarts from page 1. clear() keeps the same list instance the adapter
        // holds, so the list must not be replaced here.
        if (isNewSession) {
            page = 1;
            profileComments.clear();
            previousTotal = 0;
            onScrollIsloading = true;
            stopLoadingData = false;
        }
        ServerManager.requestCommentList(mActivity, page, is_action, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                // The spinner shows only when nothing is listed yet, so appending later pages
                // leaves the list visible.
                if (profileComments.size() == 0) {
                    progress_bar.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                progress_bar.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                progress_bar.setVisibility(View.GONE);
                ArrayList<ProfileComment> profileComment = ResponseParser.parseCommentLike(response);
                // A non-empty page is appended and hides the empty panel; an empty page while
                // nothing is listed shows the empty panel and stops further paging.
                if (profileComment.size() != 0) {
                    profileComments.addAll(profileComment);
                    adapter.notifyDataSetChanged();
                    linearNoDataFound.setVisibility(View.GONE);
                } else if (profileComments.isEmpty()) {
                    linearNoDataFound.setVisibility(View.VISIBLE);
                    stopLoadingData = true;
                }
            }
        });
    }

    private void init() {
        // This list is handed to the adapter below, so the later addAll and clear calls on it are
        // what the adapter displays.
        profileComments = new ArrayList<>();
        linearNoDataFound = view.findViewById(R.id.lin_ads_not_found);
        ivNoDataFound = view.findViewById(R.id.iv_no_data);
        tvNoDataFound = view.findViewById(R.id.tv_no_data);
        ivNoDataFound.setImageResource(R.drawable.ic_not_liked_ads_new);

        recycle_view = view.findViewById(R.id.recycle_view);
        progress_bar = view.findViewById(com.facebook.R.id.progress_bar);
        adapter = new ProfileCommentAdapter(mActivity, profileComments, is_action, new ProfileCommentAdapter.ItemClickListner() {
            @Override
            public void onItemClick(String id) {
                int productId = 0;
                // An empty id opens details with product id 0; a non-numeric id makes parseInt
                // throw.
                if (!id.isEmpty()) {
                    productId = Integer.parseInt(id);
                }
                AppUtility.openProductDetailsScreen(mActivity, mActivity, null, productId,
                        -1, 111);
            }

            @Override
            public void onItemClickMoreOption(int position) {
                showProdectMoreOptionDialog(position);
            }
        });
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity,
                RecyclerView.VERTICAL, false);
        recycle_view.setLayoutManager(linearLayoutManager);
        recycle_view.setAdapter(adapter);
        recycle_view.addOnScrollListener(new EndlessRecyclerViewScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                checkLoadMore(totalItemsCount);
            }
        });
        switch (is_action) {
            case "LIKE":
                tvNoDataFound.setText(getString(R.string.like_empty_txt));
                break;
            default:
                tvNoDataFound.setText(getString(R.string.comment_empty_txt));
                break;
        }
    }

    private void checkLoadMore(int totalItemsCount) {
        // Worked case: with 20 items loaded and previousTotal 0, this branch records 20, moves
        // page to 2 and clears the gate; the next branch then sets the gate again and requests
        // page 2. Later triggers at 20 items do nothing until the count grows past 20.
        if (onScrollIsloading && (totalItemsCount > previousTotal || refreshFlag)) {
            onScrollIsloading = false;
            refreshFlag = false;
            previousTotal = totalItemsCount;
            page++;
        }
        if (!stopLoadingData && !onScrollIsloading && profileComments.size() != 0) {
            // End has been reached
            onScrollIsloading = true;
            loadData(false);
        }
    }

    public void viewProductDetails(int position) {
        // Opens details only when a connection exists, parsing the stored product id and passing
        // the row position with request code 111; otherwise it shows a toast.
        if (AppUtility.isInternetConnected()) {
            AppUtility.openProductDetailsScreen(mActivity.getApplicationContext(), mActivity,
                    null, Integer.parseInt(profileComments.get(position).getProductId()), position, 111);
        } else {
            Toast.makeText(App.getContext(), R.string.internet_connection_error_text, Toast.LENGTH_LONG).show();
        }
    }

    private void showProdectMoreOptionDialog(final int position) {
        final ActionSheetDialog dialog = new ActionSheetDialog(mActivity)
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .addSheetItem(mActivity.getString(R.string.txt_view_ad_details), v -> viewProductDetails(position))
                .addSheetItem(mActivity.getString(R.string.report_adv), v -> {
                    // Reporting works only when the host activity is MyProductsActivity; anywhere
                    // else this option does nothing.
                    if (mActivity instanceof MyProductsActivity) {
                        ((MyProductsActivity) mActivity).reportProduct(Integer.parseInt(profileComments.get(position).getProductId()));
                    }
                }).updateCancelButton(mActivity.getString(R.string.close));
        dialog.show();
    }

    @Override
    public void onClick(View view) {

    }
}
