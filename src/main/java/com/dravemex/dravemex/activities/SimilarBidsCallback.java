/*
 * Shows or hides the similar-bids section of ProductDetailsActivity based on one JSON response.
 * The section appears only when parsing yields status 0 and a non-empty data list; those bids are
 * then copied into a new BidsAdapter for the similar-bids tab. Any other response, and any request
 * failure, hides the container.
 */
package com.dravemex.dravemex.activities;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter.BidTab;
import app.adapter.BidsAdapter;
import cz.msebera.android.httpclient.Header;
import com.loopj.android.http.JsonHttpResponseHandler;

import com.dravemex.binding.model.BidsListResponse;
import com.dravemex.binding.network.ResponseParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Typed callback for the Similar Bids API call.
 */
public final class SimilarBidsCallback extends JsonHttpResponseHandler {

    public final ProductDetailsActivity activity;
    public final LinearLayout bidsContainer;
    public final RecyclerView bidsRecycler;

    public SimilarBidsCallback(ProductDetailsActivity activity,
                        LinearLayout bidsContainer,
                        RecyclerView bidsRecycler) {
        this.activity = activity;
        this.bidsContainer = bidsContainer;
        this.bidsRecycler = bidsRecycler;
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        BidsListResponse bidsResponse = ResponseParser.parseBidsList(response);

        // The null check runs before size(), so a missing data list hides the section instead of
        // throwing.
        if (bidsResponse.getStatus() == 0 && bidsResponse.getData() != null && bidsResponse.getData().size() > 0) {
            bidsContainer.setVisibility(View.VISIBLE);

            List bids = bidsResponse.getData();
            ArrayList tabList = new ArrayList<>(bids);
            BidTab tab = BidTab.TAB_SIMILAR_BIDS;
            BidsAdapter adapter = new BidsAdapter(activity, tabList, tab);
            bidsRecycler.setAdapter(adapter);
        } else {
            bidsContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        bidsContainer.setVisibility(View.GONE);
    }
}
