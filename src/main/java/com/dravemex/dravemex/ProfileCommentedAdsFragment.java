/*
 * Lists the ads the user has commented on in a paged RecyclerView loaded from the server. loadData
 * requests one page through ServerManager and appends the parsed results to the list it shares
 * with ProfileCommentAdapter; a reload (isLoader true) first resets the page, the list and the
 * paging flags. The endless-scroll listener calls checkLoadMore, which advances page and starts
 * the next request. onFailure rolls page back and sets refreshFlag so the same page is retried on
 * a later scroll. An item's option sheet can open product details or report the ad through
 * MyProductsActivity.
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

public class ProfileCommentedAdsFragment extends BaseFragment implements View.OnClickListener {

    private View view;
    private ImageView ivNoDataFound;
    private LinearLayout linearNoDataFound;
    private TextView tvNoDataFound;
    private RecyclerView recycle_view;
    private ProgressBar progress_bar;
    /**
     * Sent with every request and passed to the adapter; in init, "LIKE" only changes the
     * empty-state text.
     */
    private String is_action = "COMMENT";
    private ProfileCommentAdapter adapter;
    private ArrayList<ProfileComment> profileComments = new ArrayList<>();
    /**
     * Paging state: onScrollIsloading is true while waiting for the list to grow, previousTotal is
     * the item count when page last advanced, and stopLoadingData blocks further loads after an
     * empty first result.
     */
    private boolean onScrollIsloading = true;
    private boolean stopLoadingData = false;
    private int previousTotal = 0;
    private boolean refreshFlag = false;
    private int page = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        AppUtility.setAppTheme(mActivity);
        view = inflater.inflate(R.layout.fragment_profile_commented_ads, container, false);
        // init must run before loadData, because the request callbacks touch progress_bar, adapter
        // and the no-data views.
        init();
        loadData(true);
        return view;
    }

    private void loadData(boolean isLoader) {
        // A full reload starts again at page 1 with an empty list and fresh paging flags.
        if (isLoader) {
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
                // The spinner appears only while the list is empty, so later pages load without
                // it.
                if (profileComments.size() == 0) {
                    progress_bar.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                progress_bar.setVisibility(View.GONE);
                // A failed load-more undoes checkLoadMore's increment, and refreshFlag lets the
                // next scroll advance again without the list having grown. Example: page 3 fails,
                // page drops to 2, and the next scroll sets it back to 3 and retries.
                if (!isLoader) {
                    page--;
                    refreshFlag = true;
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                progress_bar.setVisibility(View.GONE);
                ArrayList<ProfileComment> arrayList = ResponseParser.parseCommentLike(response);
                // A non-empty page is appended and the adapter is refreshed. An empty result on an
                // empty list shows the no-data view and stops paging. An empty later page leaves
                // everything as it was.
                if (arrayList.size() != 0) {
                    profileComments.addAll(arrayList);
                    adapter.notifyDataSetChanged();
                    linearNoDataFound.setVisibility(View.GONE);
                } else if (profileComments.isEmpty()) {
                    linearNoDataFound.setVisibility(View.VISIBLE);
                    stopLoadingData = true;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    private void init() {
        // A new list is created before the adapter is built, so the adapter and loadData share
        // this one instance.
        profileComments = new ArrayList<>();
        linearNoDataFound = view.findViewById(R.id.lin_ads_not_found);
        ivNoDataFound = view.findViewById(R.id.iv_no_data);
        tvNoDataFound = view.findViewById(R.id.tv_no_data);
        ivNoDataFound.setImageResource(R.drawable.ic_not_commented_ads_new);
        recycle_view = view.findViewById(R.id.recycle_view);
        progress_bar = view.findViewById(R.id.progress_bar);
        adapter = new ProfileCommentAdapter(mActivity, profileComments, is_action, new ProfileCommentAdapter.ItemClickListner() {
            @Override
            public void onItemClick(String productId) {
                int product_Id = 0;
                // An empty product id maps to 0 instead of being parsed.
                if (!productId.isEmpty())
                    product_Id = Integer.parseInt(productId);
                AppUtility.openProductDetailsScreen(mActivity, mActivity, null, product_Id, -1, 111);

            }

            @Override
            public void onItemClickMoreOption(int position) {
                showProdectMoreOptionDialog(position);
            }
        });


        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false);
        recycle_view.setLayoutManager(layoutManager);
        recycle_view.setAdapter(adapter);
        // The listener's own page counter is ignored, and only the item count is passed on; paging
        // uses this fragment's page field.
        recycle_view.addOnScrollListener(new EndlessRecyclerViewScrollListener(layoutManager) {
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

    private void checkLoadMore(int totalItems) {
        // Step one: while waiting for growth, if the list grew past previousTotal or a retry is
        // pending, advance page and record the total. Step two: if paging is not stopped and the
        // list has items, mark the wait and request the page. Example: page 1 returns 10 items,
        // totalItems 10 > 0 sets page 2, and loadData(false) fetches it.
        if (onScrollIsloading) {
            if (totalItems > previousTotal || refreshFlag) {
                onScrollIsloading = false;
                refreshFlag = false;
                previousTotal = totalItems;
                page++;
            }
        }

        if (!stopLoadingData && !onScrollIsloading && profileComments.size() != 0) {
            onScrollIsloading = true;
            loadData(false);
        }

    }

    public void viewProductDetails(int position) {
        if (AppUtility.isInternetConnected()) {
            String productId = profileComments.get(position).getProductId();
            // An empty product id again maps to 0; the list position is passed along with it.
            AppUtility.openProductDetailsScreen(mActivity.getApplicationContext(), mActivity, null, productId.isEmpty() ? 0 : Integer.parseInt(productId), position, 111);
        } else {
            Toast.makeText(App.getContext(), R.string.internet_connection_error_text, Toast.LENGTH_LONG).show();
        }
    }

    private void showProdectMoreOptionDialog(int position) {
        new ActionSheetDialog(mActivity).setCancelable(true).setCanceledOnTouchOutside(true).addSheetItem(mActivity.getString(R.string.txt_view_ad_details),
                v -> viewProductDetails(position)
        ).addSheetItem(mActivity.getString(R.string.report_adv), v -> {
            // Reporting acts only when the host is MyProductsActivity and the product id is
            // non-empty; otherwise the tap does nothing.
            if (mActivity instanceof MyProductsActivity && !profileComments.get(position).getProductId().isEmpty()) {
                ((MyProductsActivity) mActivity).reportProduct(Integer.parseInt(profileComments.get(position).getProductId()));
            }
        }).updateCancelButton(mActivity.getString(R.string.close))
                .show();
    }

}
