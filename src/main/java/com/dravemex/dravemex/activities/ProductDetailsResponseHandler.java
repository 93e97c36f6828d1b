/*
 * Serves as the HTTP response handler for the requests of ProductDetailsActivity, with actionType
 * naming the request: 0 similar products, 1 the seller's other products, 2 favorite removal, 3 the
 * product itself, 4 like toggle, 5 auto-renew, 6 favorite add, and any value above 6 the follow
 * action. onStart shows a per-action loader or disables a button, and onSuccess or onFailure
 * restores it. The handler keeps no state of its own: it reads and writes the activity's public
 * fields and views directly.
 */
package com.dravemex.dravemex.activities;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import app.analytics2.AnalyticsLogger;
import cz.msebera.android.httpclient.Header;
import com.loopj.android.http.JsonHttpResponseHandler;
import app.filter.BackgroundTask;
import app.jalrinia.TextFormatter;

import com.dravemex.models.RegistrationModel;
import com.dravemex.utils.AppUtility;
import com.dravemex.utils.ResponseParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ProductDetailsResponseHandler extends JsonHttpResponseHandler {
    /**
     * Chosen by the caller at construction. The same value routes onStart, onSuccess and
     * onFailure.
     */
    public final int actionType;
    public final ProductDetailsActivity activity;
    private final void noop() {}

    public ProductDetailsResponseHandler(ProductDetailsActivity activity, int def) {
        super();
        this.actionType = def;
        this.activity = activity;
    }

    @Override public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        // Failure reverses what onStart showed for the same action: progress is hidden for 0 and
        // 1, and the loader call is repeated with the layout shown again for 4 and 6. The follow
        // button is enabled again only for 7, even though onStart disables it for every value
        // above 6. Action 5 and any other value do nothing here.
        switch (actionType) {
            case 0:
                activity.similarProductsProgress.setVisibility(View.GONE);
                AppUtility.handleRequestFailure();
                break;
            case 1:
                activity.otherProductsProgress.setVisibility(View.GONE);
                AppUtility.handleRequestFailure();
                break;
            case 2: {
                // A failed favorite removal posts a RunnableDispatcher with code 8 to the UI
                // thread and returns without touching the favorite loader here.
                activity.runOnUiThread(new RunnableDispatcher(ProductDetailsResponseHandler.this, 8));
                return;
            }
            case 3:
                // A failed product load closes the activity after the shared failure handling.
                AppUtility.handleRequestFailure();
                activity.finish();
                break;
            case 4:
                // Repeats the toggleLoader call made in onStart and shows the like layout again,
                // reversing what onStart hid.
                ProductDetailsActivity.toggleLoader(activity.likeLoader, activity);
                activity.likeButtonLayout.setVisibility(View.VISIBLE);
                break;
            case 6:
                ProductDetailsActivity.toggleLoader(activity.favoriteLoader, activity);
                activity.favoriteLayout.setVisibility(View.VISIBLE);
                break;
            case 7: {
                activity.followProgress.setVisibility(View.GONE);
                activity.followButton.setEnabled(true);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Actions 2 and 6 share the favorite loader and both hide favoriteLayout, and action 5 shows
     * nothing. Any value above 6 disables the follow button, which the follow branches of
     * onSuccess and onFailure enable again.
     */
    @Override public final void onStart() {
        switch (actionType) {
            case 0: activity.similarProductsProgress.setVisibility(View.VISIBLE);break;
            case 1: activity.otherProductsProgress.setVisibility(View.VISIBLE);break;
            case 2: {
                ProductDetailsActivity.toggleLoader(activity.favoriteLoader, activity);
                activity.favoriteLayout.setVisibility(View.GONE);
                break;
            }
            // The product load posts BackgroundTask 18 to the UI thread instead of changing one of
            // its own views.
            case 3: activity.runOnUiThread(new BackgroundTask(18));break;
            case 4: {
                ProductDetailsActivity.toggleLoader(activity.likeLoader, activity);
                activity.likeButtonLayout.setVisibility(View.GONE);
                break;
            }
            case 5:
                break;
            case 6: {
                ProductDetailsActivity.toggleLoader(activity.favoriteLoader, activity);
                activity.favoriteLayout.setVisibility(View.GONE);
                break;
            }
            default:
                activity.followProgress.setVisibility(View.VISIBLE);
                activity.followButton.setEnabled(false);
                break;
        }
    }


    /**
     * Every action first passes the string body to the superclass. For the product load, a body
     * equal to "null" (ignoring case) shows deletedOverlay, and any other string body hides it.
     */
    @Override public void onSuccess(int statusCode, Header[] headers, String responseString) {
        switch (actionType) {
            case 3:
                super.onSuccess(statusCode, headers, responseString);
                if (responseString.equalsIgnoreCase("null")) {
                    activity.deletedOverlay.setVisibility(View.VISIBLE);
                    return;
                } else {
                    activity.deletedOverlay.setVisibility(View.GONE);
                    return;
                }
            default:
                super.onSuccess(statusCode, headers, responseString);
                return;
        }
    }

    @Override public final void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        Object responseArray;
        // The favorite-add and follow toasts show this value, which stays an empty string when no
        // branch assigns it.
        String responseStr = "";
        // Stays 0 if reading "status" throws. In the like branch, 0 is the value that updates the
        // like state.
        int statusCode2 = 0;

        switch (actionType) {
            case 0:
                // The old list is cleared first and then replaced by a fresh one. A JSON error
                // part-way through keeps only the products parsed before it, possibly none, and
                // the list is still shown.
                activity.similarProducts.clear();
                try {
                    ArrayList tempProductList = new ArrayList<>();
                    try {
                        responseArray = response.getJSONArray("products");
                        for (int i = 0; i < ((JSONArray) responseArray).length(); i++) {
                            tempProductList.add(ResponseParser.parseProduct(((JSONArray) responseArray).getJSONObject(i)));
                        }
                    } catch (JSONException jSONException) {
                        jSONException.printStackTrace();
                    }
                    activity.similarProducts = tempProductList;
                    ProductDetailsActivity.showSimilarProducts(activity);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                activity.similarProductsProgress.setVisibility(View.GONE);

                break;
            case 1:
                // Same flow as the similar-products branch, but it fills userOtherProducts and
                // shows them through showUserOtherProducts.
                activity.userOtherProducts.clear();
                try {
                    ArrayList productList = new ArrayList<>();
                    try {
                        responseArray = response.getJSONArray("products");
                        for (int i = 0; i < ((JSONArray) responseArray).length(); i++) {
                            productList.add(ResponseParser.parseProduct(((JSONArray) responseArray).getJSONObject(i)));
                        }
                    } catch (JSONException jSONException) {
                        jSONException.printStackTrace();
                    }
                    activity.userOtherProducts = productList;
                    ProductDetailsActivity.showUserOtherProducts(activity);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                activity.otherProductsProgress.setVisibility(View.GONE);
                break;
            case 2:
                // The response body is not inspected: the favorite loader call is repeated, the
                // flag is set to 0 and the view is refreshed before analytics event code 62 is
                // logged.
                ProductDetailsActivity.toggleLoader(activity.favoriteLoader, activity);
                activity.favoriteLayout.setVisibility(View.VISIBLE);
                activity.product.setIsFavorite(0);
                activity.updateFavoriteView();
                AnalyticsLogger.logProductEvent(activity, activity.product, 62);
                break;
            case 3:
                TextFormatter.format("", "value", response);
                // Replaces activity.product with the parsed response. The like, favorite,
                // auto-renew and follow branches all call methods on this object, so it must be
                // loaded before their responses are handled.
                activity.product = ResponseParser.parseProduct(response);
                // A deleted product hides the content, action and detail sections and shows the
                // product's message instead. The clear and hide calls that follow reset the
                // product, optional, seller and footer sections.
                if (activity.product.isDeleted()) {
                    activity.deletedOverlay.setVisibility(View.VISIBLE);
                    activity.productContent.setVisibility(View.GONE);
                    activity.deletedMessageText.setText(activity.product.getMessage());
                    activity.deletedMessageLayout.setVisibility(View.VISIBLE);
                    activity.actionsLayout.setVisibility(View.GONE);
                    activity.detailsLayout.setVisibility(View.GONE);

                    ProductDetailsActivity.clearProductViews(activity);
                    activity.hideOptionalSections();
                    ProductDetailsActivity.clearSellerViews(activity);
                    activity.hideFooter();

                } else {
                    activity.showProductDetails(true);
                }
                break;
            case 4:
                try {
                    statusCode2 = response.getInt("status");
                } catch (JSONException e2) {
                    e2.printStackTrace();
                }
                // Status 0 flips the like state and moves the count by one. For example, count "5"
                // with isLiked 1 becomes 4 with isLiked 0. Statuses 1 to 4 only show a localized
                // message, and any other value changes nothing except restoring the loader below.
                if (statusCode2 == 0) {
                    if (activity.product.getIsLiked() == 1) {
                        activity.product.setIsLiked(0);
                        // getLikeCount must hold an integer string: parseInt throws
                        // NumberFormatException otherwise, and this method does not catch it.
                        activity.likeCount = Integer.parseInt(activity.product.getLikeCount()) - 1;
                        AnalyticsLogger.logProductEvent(activity, activity.product, 64);
                    } else {
                        activity.product.setIsLiked(1);
                        activity.likeCount = Integer.parseInt(activity.product.getLikeCount()) + 1;
                        AnalyticsLogger.logProductEvent(activity, activity.product, 63);
                    }
                    activity.product.setLikeCount("" + activity.likeCount);
                    // A count of zero or less shows a localized text instead of the number.
                    activity.likeCountText.setText(Integer.parseInt(activity.product.getLikeCount()) > 0 ? activity.product.getLikeCount() : AppUtility.getLocalizedText(activity.getApplicationContext(), activity.getString(2132084605)));
                    activity.updateLikeView();
                } else if (statusCode2 == 1) {
                    activity.showAlert(AppUtility.getLocalizedText(activity, activity.getString(2132084490)));
                } else if (statusCode2 == 2) {
                    Context context = activity.activityContext;
                    Toast.makeText(context, AppUtility.getLocalizedText(context, context.getString(2132083863)), Toast.LENGTH_LONG).show();
                } else if (statusCode2 == 3) {
                    activity.showAlert(AppUtility.getLocalizedText(activity, activity.getString(2132085157)));
                } else if (statusCode2 == 4) {
                    activity.showAlert(AppUtility.getLocalizedText(activity, activity.getString(2132085156)));
                }
                // Runs for every status, repeating the loader call made in onStart.
                ProductDetailsActivity.toggleLoader(activity.likeLoader, activity);
                activity.likeButtonLayout.setVisibility(View.VISIBLE);
                break;
            case 5:
                RegistrationModel userControlModel = ResponseParser.parseRegistration(response);
                // On status 0 the server's autoRenew value decides the state: 1 selects one image,
                // and any other value is stored as is and selects the other. The new state is
                // copied to the product and logged with the product's ids and names.
                if (userControlModel.status == 0) {
                    int i = userControlModel.autoRenew;
                    if (i == 1) {
                        activity.autoRenewState = i;
                        activity.autoRenewImage.setImageResource(2131232049);
                    } else {
                        activity.autoRenewState = i;
                        activity.autoRenewImage.setImageResource(2131232048);
                    }
                    activity.product.setAutoRenew(activity.autoRenewState);
                    AnalyticsLogger.logListingRenewal(activity, activity.product.getId() + "", activity.product.getProductName(), activity.product.getCategoryId() + "", activity.product.getCategoryName(), activity.product.getSubcategoryId() + "", activity.product.getProductSubCategoryName(), activity.product.getAutoRenew());
                } else {
                    // the request failed, so switch the shown state back
                    if (activity.autoRenewState == 0) {
                        activity.autoRenewState = 1;
                        activity.autoRenewImage.setImageResource(2131232049);
                    } else {
                        activity.autoRenewState = 0;
                        activity.autoRenewImage.setImageResource(2131232048);
                    }

                }
                // The server message is shown whether the status was 0 or not.
                Toast.makeText(activity, userControlModel.message, Toast.LENGTH_SHORT).show();
                break;
            case 6:
                // isRtl chooses between two icon resources for each status below.
                Boolean isRTL = activity.isRtl;
                ProductDetailsActivity.toggleLoader(activity.favoriteLoader, activity);
                activity.favoriteLayout.setVisibility(View.VISIBLE);
                try {
                    statusCode2 = response.getInt("status");
                    // statusValue comes from the x_2 calls on the raw status. A value of 0 marks
                    // the product as favorite, refreshes the view and logs event code 61. Values 1
                    // and 2 only choose a message. Any other value leaves responseStr empty. In
                    // all three cases the icon and label are set the same way.
                    int statusValue = com.airbnb.lottie.x_2.a(com.airbnb.lottie.x_2.b(6)[statusCode2]);
                    if (statusValue != 0) {
                        if (statusValue != 1) {
                            if (statusValue == 2) {
                                responseStr = AppUtility.getLocalizedText(activity.getApplicationContext(), activity.getString(2132083265));
                                activity.favoriteIcon.setImageResource(isRTL ? 2131231236 : 2131231235);
                                activity.favoriteText.setText(AppUtility.getLocalizedText(activity, activity.getString(2132084403)));
                            }
                        } else {
                            responseStr = AppUtility.getLocalizedText(activity.getApplicationContext(), activity.getString(2132084490));
                            activity.favoriteIcon.setImageResource(isRTL ? 2131231236 : 2131231235);
                            activity.favoriteText.setText(AppUtility.getLocalizedText(activity, activity.getString(2132084403)));
                        }
                    } else {
                        activity.product.setIsFavorite(1);
                        activity.updateFavoriteView();
                        responseStr = AppUtility.getLocalizedText(activity.getApplicationContext(), activity.getString(2132083266));
                        activity.favoriteIcon.setImageResource(isRTL ? 2131231236 : 2131231235);
                        activity.favoriteText.setText(AppUtility.getLocalizedText(activity, activity.getString(2132084403)));
                        AnalyticsLogger.logProductEvent(activity, activity.product, 61);
                    }
                } catch (JSONException jSONException2) {
                    jSONException2.printStackTrace();
                }
                Toast.makeText(activity.activityContext, responseStr, Toast.LENGTH_SHORT).show();
                break;
            default:
                // The follow branch enables the button again first. An unreadable status is
                // treated as "1", so only the toast follows.
                activity.followProgress.setVisibility(View.GONE);
                activity.followButton.setEnabled(true);
                String status;
                try {
                    status = response.getString("status");
                } catch (JSONException e2) {
                    e2.printStackTrace();
                    status = "1";
                }
                if (status.equalsIgnoreCase("0")) {
                    // The shown follower count is parsed back from the text view and moved by one
                    // according to followStatus. For example, text "10" with followStatus "1"
                    // becomes "11", and with any other followStatus it becomes "9".
                    int followerCount = Integer.parseInt(activity.followCountText.getText().toString());
                    activity.followCountText.setText(String.valueOf(activity.followStatus.equals("1") ? followerCount + 1 : followerCount - 1));
                    AnalyticsLogger.logFollowUser(activity, activity.product.getUserCountryCode() + activity.product.getUserNumber(), activity.followStatus.equalsIgnoreCase("1"));
                    activity.updateFollowView();
                }
                try {
                    responseStr = response.getString("statusMsg");
                } catch (JSONException e4) {
                    e4.printStackTrace();
                }
                Toast.makeText(activity.activityContext, responseStr, Toast.LENGTH_LONG).show();
                break;
        }
    }
}
