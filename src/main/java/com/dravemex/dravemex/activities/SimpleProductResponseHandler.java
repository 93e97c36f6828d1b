/*
 * Handles three requests of the simple product screen by mode: mode 0 reads the product's view
 * count, mode 1 is an inquiry whose reply message is toasted, and mode 2 or any other mode loads
 * the product itself. onStart shows a progress view for modes other than 0. On failure, modes
 * other than 0 hide that view, show the no-internet toast and close the screen, while mode 0 only
 * logs. A JSON product reply is parsed into simple.product and filled into the views and image
 * pager; a non-empty message is shown in headerView instead.
 */
package com.dravemex.dravemex.activities;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.dravemex.utils.AppUtility;
import com.dravemex.utils.ResponseParser;
import cz.msebera.android.httpclient.Header;
import com.loopj.android.http.JsonHttpResponseHandler;
import logging.DebugLog;

import org.json.JSONException;
import org.json.JSONObject;

public final class SimpleProductResponseHandler extends JsonHttpResponseHandler {


    public final int mode;

    public final ProductDetailsInSimple simple;


    public SimpleProductResponseHandler(ProductDetailsInSimple simple, int mode) {
        this.mode = mode;
        this.simple = simple;
    }

    private void doNothing() {}

    @Override
    public final void onFailure(int statusCode, Header[] headers, String response, Throwable error) {

        switch (mode) {
            case 0:
                Log.d("onFailure", "" + error);
                return;
            case 1:
                simple.inquiryProgress.setVisibility(View.GONE);
                AppUtility.showNoInternetToast();
                simple.finish();
                return;
            default:
                simple.productLoader.setVisibility(View.GONE);
                AppUtility.showNoInternetToast();
                simple.finish();
                return;
        }

    }

    @Override
    public final void onStart() {

        switch (mode)  {

            case 1:
                    simple.inquiryProgress.setVisibility(View.VISIBLE);

                break;
            case 0:

                break;
            default:
                simple.productLoader.setVisibility(View.VISIBLE);
                simple.scrollView.setVisibility(View.GONE);

                break;

        }


    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String response) {


        // String replies matter only in mode 2: the literal text "null", in any case, shows
        // headerView and hides the loader, and any other string hides headerView.
        switch (this.mode)  {
            case 2:
                super.onSuccess(statusCode, headers, response);
                if(response.equalsIgnoreCase("null")){

                    simple.headerView.setVisibility(View.VISIBLE);
                    simple.productLoader.setVisibility(View.GONE);
                } else {
                    simple.headerView.setVisibility(View.GONE);
                }

                return;

            default:
                super.onSuccess(statusCode, headers, response);

                return;

        }


    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, JSONObject response) {

        switch (this.mode)  {

            default:

                DebugLog.log("", "value", response);


                try {
                    // A missing message key counts as an empty message, so the product is parsed
                    // and shown.
                    boolean shouldHandleStatus = response.has("message");
                    String message = "";
                    if (shouldHandleStatus) {
                        message = response.getString("message");
                    }
                    if (message.isEmpty() ) {
                        this.simple.product = ResponseParser.parseProduct(response);
                        this.simple.populateProductDetails();
                        ProductDetailsInSimple.setupImagePager(this.simple);
                        this.simple.headerView.setVisibility(View.GONE);
                    } else {
                        this.simple.headerView.setVisibility(View.VISIBLE);
                        this.simple.headerView.setText(message);
                    }
                    // Both branches hide the loader and show the scroll view, but a JSONException
                    // returns before this, which leaves the loader showing.
                    this.simple.productLoader.setVisibility(View.GONE);
                    this.simple.scrollView.setVisibility(View.VISIBLE);
                    return;
                } catch (JSONException ex) {
                    ex.printStackTrace();
                    return;
                }

            case 1:

                DebugLog.log("", "value", response);
                    // The inquiry progress hides before the toast; a missing message only prints
                    // the exception.
                    this.simple.inquiryProgress.setVisibility(View.GONE);

                try {
                    Toast.makeText(this.simple, response.getString("message"), Toast.LENGTH_SHORT).show();
                    return;
                } catch (Exception ex2) {
                    ex2.printStackTrace();
                    return;
                }
            case 0:

                Log.d("onSuccess", "successcalled");
                try {

                    // numberOfViews arrives as a string: "42" sets viewCount to 42, while a
                    // non-numeric value leaves viewCount unchanged.
                    int totalViews = Integer.parseInt(this.simple.product.getnumberOfViews());
                    this.simple.viewCount = totalViews;
                } catch (NumberFormatException ex3) {
                    ex3.printStackTrace();
                    return;
                }
        }

    }
}
