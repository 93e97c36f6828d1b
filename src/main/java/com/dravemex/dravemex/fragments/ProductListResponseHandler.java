/*
 * Applies JSON product-list responses to CategoryProductsFragment's shared state: products, both
 * adapters, the paging fields and the loading views. Kind 0 handles the main paged list. Page 1
 * replaces the list and later pages append to it. When a later page comes back empty and
 * fromSource is "1", it blocks paging and posts a new page-1 request whose result goes to
 * fragment.companyCallback. Any other kind appends a batch after the position recorded in
 * pageOffset, first inserting one placeholder product. ProductPaginationListener reads the
 * isLoadingBlocked flag set here before asking for more pages.
 */
package com.dravemex.dravemex.fragments;

import android.content.res.Configuration;
import android.view.View;

import com.beldetro.pro.uikit.UserHelper;
import com.dravemex.models.Product;
import com.dravemex.models.ProductsLayoutViewType;
import com.dravemex.models.ServerResultProduct;
import com.dravemex.models.SharedData;
import com.dravemex.dravemex.activities.ProductListTabActivity;
import com.dravemex.utils.ApiClient;
import com.dravemex.utils.AppUtility;
import com.dravemex.utils.ResponseParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONObject;

import cz.msebera.android.httpclient.Header;
import com.loopj.android.http.JsonHttpResponseHandler;
import logging.DebugLog;
import app.filter.BackgroundTask;

public final class ProductListResponseHandler extends JsonHttpResponseHandler {

    /**
     * 0 handles the main list response; any other value handles an appended follow-up batch.
     */
    public final int kind;
    public final CategoryProductsFragment fragment;

    public ProductListResponseHandler(CategoryProductsFragment owner, int what) {
        this.kind = what;
        this.fragment = owner;
    }

    @Override
    public void onStart() {
        switch (kind) {
            case 0:
                // The spinner replaces the lists only on an initial load; when items are already
                // shown, a later page loads without hiding them.
                if (fragment.products.isEmpty()) {
                    fragment.gridRecyclerView.setVisibility(View.GONE);
                    fragment.companyRecyclerView.setVisibility(View.GONE);
                    fragment.progressBar.setVisibility(View.VISIBLE);
                }
                break;
            default:
                super.onStart();
                break;
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        switch (kind) {
            case 0:
                fragment.progressBar.setVisibility(View.GONE);
                if (fragment.hostActivity != null) {
                    // The two kinds differ only in the number given to the BackgroundTask posted
                    // to the UI thread. With no hostActivity nothing is posted and only the
                    // spinner is hidden.
                    fragment.hostActivity.runOnUiThread(new BackgroundTask(24));
                }
                break;
            default:
                fragment.progressBar.setVisibility(View.GONE);
                if (fragment.hostActivity != null) {
                    fragment.hostActivity.runOnUiThread(new BackgroundTask(17));
                }
                break;
        }
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        switch (kind) {
            case 0:
                ServerResultProduct serverResultProduct = ResponseParser.parseServerResultProduct(response);
                List<Product> newProducts = new ArrayList<>();
                // A null product list from the parser is treated as an empty page.
                if (serverResultProduct.getProducts() != null) {
                    newProducts = serverResultProduct.getProducts();
                }
                // Page 1 starts over: the old items, the adapter's saved scroll positions and its
                // page indexes are all dropped before new items are added.
                if (fragment.currentPage == 1) {
                    fragment.products.clear();
                    fragment.productsAdapter.notifyDataSetChanged();
                    if (fragment.productsAdapter.getScrollPositions() != null) {
                        fragment.productsAdapter.getScrollPositions().clear();
                    }
                    if (fragment.productsAdapter.getPageIndexes() != null) {
                        fragment.productsAdapter.getPageIndexes().clear();
                    }
                }
                if (!newProducts.isEmpty()) {
                    // startPos is the size before appending. With 40 items shown and 20 arriving,
                    // both adapters are told of 20 items inserted at position 40.
                    int startPos = fragment.products.size();
                    fragment.products.addAll(newProducts);
                    if (fragment.currentPage == 1) {
                        // On page 1 the list was just cleared, so a full refresh is used instead
                        // of a range insert.
                        fragment.productsAdapter.notifyDataSetChanged();
                        fragment.companyAdapter.notifyDataSetChanged();
                    } else {
                        fragment.productsAdapter.notifyItemRangeInserted(startPos, newProducts.size());
                        fragment.companyAdapter.notifyItemRangeInserted(startPos, newProducts.size());
                    }
                    fragment.shimmerContainer.setVisibility(View.GONE);
                    fragment.emptyStateLayout.setVisibility(View.VISIBLE);
                    // Only one recycler is made visible, picked by layoutViewType: COMPANY shows
                    // the company list and anything else shows the grid.
                    if (fragment.productsAdapter.getItemCount() > 0) {
                        if (fragment.layoutViewType.equals(ProductsLayoutViewType.COMPANY)) {
                            fragment.companyRecyclerView.setVisibility(View.VISIBLE);
                        } else {
                            fragment.gridRecyclerView.setVisibility(View.VISIBLE);
                        }
                    }
                    CategoryProductsFragment.preloadImages(fragment, newProducts);
                } else if (fragment.products.isEmpty()) {
                    fragment.shimmerContainer.setVisibility(View.VISIBLE);
                    fragment.emptyStateLayout.setVisibility(View.GONE);
                    fragment.hasMorePages = true;
                } else if (!fragment.isLoadingBlocked && fragment.fromSource.equalsIgnoreCase("1")) {
                    // pageOffset marks where the follow-up results begin. The other kind compares
                    // the list size with it to place its placeholder.
                    fragment.pageOffset = fragment.products.size();
                    fragment.isLoadingBlocked = true;
                    // currentPage is reset to 1 for the follow-up request, which also makes the
                    // notification refresh after this block run.
                    fragment.currentPage = 1;
                    if (AppUtility.isNetworkAvailable()) {
                        Product productRef = new Product();
                        // This branch is reached only with a non-empty list, so productRef is
                        // always the first product, and its category advertise type is sent with
                        // the request.
                        if (!fragment.products.isEmpty()) {
                            productRef = fragment.products.get(0);
                        }
                        JSONObject filterJson = new JSONObject();
                        // Any exception while building the filter is swallowed, and the request is
                        // still sent with whatever keys were set before it.
                        try {
                            ProductListTabActivity host = (ProductListTabActivity) fragment.hostActivity;
                            // Without changed filters, the request starts from an empty JSON
                            // object and only the fixed keys below are set.
                            if (host.filtersChanged) {
                                filterJson = fragment.buildFilterJson();
                            }
                            // Masks the screen-size bits of the configuration: large and
                            // extra-large screens ask for large images, and all others, including
                            // an undefined size, ask for medium.
                            int layoutSize = fragment.getResources().getConfiguration().screenLayout
                                    & Configuration.SCREENLAYOUT_SIZE_MASK;
                            if (layoutSize != Configuration.SCREENLAYOUT_SIZE_LARGE
                                    && layoutSize != Configuration.SCREENLAYOUT_SIZE_XLARGE) {
                                filterJson.put("advertiseResolution", "medium");
                            } else {
                                filterJson.put("advertiseResolution", "large");
                            }
                            filterJson.put("countOfRow", SharedData.number_columns);
                            filterJson.put("isAdsSupported",
                                    !((ProductListTabActivity) fragment.hostActivity).getIntent().hasExtra("is_from_popular"));
                            filterJson.put("numberperpage", 50);
                            filterJson.put("lastupdatetime", 0L);
                            filterJson.put("page", fragment.currentPage);
                            filterJson.put("starAds", 1);
                            filterJson.put("productId", ((ProductListTabActivity) fragment.hostActivity).categoryId);
                            filterJson.put("isNewUpdate", fragment.isNewUpdate);
                            filterJson.put("searchStr", "");
                            filterJson.put("productsLang",
                                    UserHelper.getStoredUser().getCurrentUserProductsLanguage());
                            // sortBy is sent only when typeFilterId is not "0".
                            if (!Objects.equals(((ProductListTabActivity) fragment.hostActivity).typeFilterId, "0")) {
                                filterJson.put("sortBy", ((ProductListTabActivity) fragment.hostActivity).typeFilterId);
                            }
                            if (((ProductListTabActivity) fragment.hostActivity).categoryTypesJson != null) {
                                filterJson.put("orderBy", ((ProductListTabActivity) fragment.hostActivity).categoryTypesJson);
                            }
                            filterJson.put("categoryAdvertiseTypeId", productRef.getCategoryAdvertiseTypeId());
                        } catch (Exception ignored) {
                        }
                        // Showroom hosts use the showroom endpoint; every other host, including
                        // one that is not a ProductListTabActivity, uses the category endpoint.
                        String endpoint = (fragment.hostActivity instanceof ProductListTabActivity
                                && ((ProductListTabActivity) fragment.hostActivity).isFromShowroom())
                                ? "/get-showroom-data"
                                : "/get-category-data";
                        if (AppUtility.isNetworkAvailable()) {
                            // The response goes to fragment.companyCallback, not back to this
                            // handler.
                            ApiClient.postWithTokenRefresh(fragment.hostActivity, endpoint, filterJson,
                                    fragment.companyCallback);
                        } else {
                            AppUtility.showNoInternetToast();
                        }
                    }
                }
                fragment.progressBar.setVisibility(View.GONE);
                // Notification counts are refreshed after any page-1 result, including after the
                // fallback branch resets currentPage.
                if (fragment.currentPage == 1 && fragment.hostActivity != null) {
                    ((ProductListTabActivity) fragment.hostActivity).getNotificationManager()
                            .fetchNotifications(1, 1, "REQUEST_REFRESH_NOTIFICIATION_COUNT");
                }
                break;
            default:
                DebugLog.log("", "value", response);
                ServerResultProduct serverResultProduct2 = ResponseParser.parseServerResultProduct(response);
                List<Product> moreProducts = new ArrayList<>();
                if (serverResultProduct2.getProducts() != null) {
                    moreProducts = serverResultProduct2.getProducts();
                }
                // An empty follow-up batch changes no items and only sets hasMorePages to true.
                if (!moreProducts.isEmpty()) {
                    fragment.shimmerContainer.setVisibility(View.GONE);
                    fragment.emptyStateLayout.setVisibility(View.VISIBLE);
                    // The list size equals pageOffset when nothing has been appended since it was
                    // recorded, so the placeholder with id 0 goes in only before the first
                    // follow-up batch. Example: with pageOffset 30 and 30 items, the placeholder
                    // becomes item 30 and the new batch starts at 31.
                    if (fragment.products.size() == fragment.pageOffset) {
                        List<Product> divider = new ArrayList<>();
                        Product adPlaceholder = new Product();
                        adPlaceholder.setId(0);
                        adPlaceholder.setIsAd("111");
                        divider.add(adPlaceholder);
                        fragment.products.addAll(divider);
                        fragment.productsAdapter.notifyItemInserted(fragment.pageOffset);
                        fragment.companyAdapter.notifyItemInserted(fragment.pageOffset);
                    }
                    // insertPos is read after any placeholder is added, so the range notice covers
                    // only the new batch; the placeholder was announced separately above.
                    int insertPos = fragment.products.size();
                    fragment.products.addAll(moreProducts);
                    if (fragment.layoutViewType.equals(ProductsLayoutViewType.COMPANY)) {
                        fragment.companyRecyclerView.setVisibility(View.VISIBLE);
                    } else {
                        fragment.gridRecyclerView.setVisibility(View.VISIBLE);
                    }
                    fragment.productsAdapter.notifyItemRangeInserted(insertPos, moreProducts.size());
                    fragment.companyAdapter.notifyItemRangeInserted(insertPos, moreProducts.size());
                    CategoryProductsFragment.preloadImages(fragment, moreProducts);
                } else {
                    fragment.hasMorePages = true;
                }
                fragment.progressBar.setVisibility(View.GONE);
                break;
        }
    }
}
