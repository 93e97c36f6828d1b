/*
 * Routes three kinds of events back into ProductDetailsActivity: results from screens and dialogs
 * the activity launched, taps on action-sheet rows, and map taps. Most result branches return
 * unless the code is RESULT_OK, then dial, update follow state, post a comment, or send a server
 * request to delete a comment or favourite, reload the product or block a user. Replies go to
 * ApiResponseHandler, ProductDetailsResponseHandler or ResponseCallback. Many branches read public
 * activity fields such as product, productId, selectedComment and pendingPhone, so these must be
 * set before the matching launcher fires.
 */
package com.dravemex.dravemex.activities;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import app.callback.ResponseCallback;
import com.weldania.ChatSDK;
import com.beldetro.pro.uikit.ActionSheetDialog;
import com.beldetro.pro.uikit.SharedPreferencesHelper;
import com.beldetro.pro.uikit.User;
import com.beldetro.pro.uikit.UserHelper;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.dravemex.filters.MapChooserDetail;
import com.dravemex.models.Product;
import com.dravemex.dravemex.R;
import com.dravemex.utils.ApiClient;
import com.dravemex.utils.AppUtility;
import com.dravemex.utils.ServerRequests;

import logging.DebugLog;

import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * Serves as action-sheet listener, activity-result callback and map-click listener. caseId chooses
 * the branch in onActivityResult and onClick; onMapClick ignores it.
 */
public final class ProductDetailsCallback implements ActionSheetDialog.OnSheetItemClickListener, ActivityResultCallback, GoogleMap.OnMapClickListener {
    public final ProductDetailsActivity activity;
    /**
     * Result handlers use 2 to 13 plus a default, and sheet actions use 0, 1, 16, 17, 18 plus a
     * default, so one number can mean different things in the two methods.
     */
    public final int caseId;

    public ProductDetailsCallback(ProductDetailsActivity activity, int case2) {
        this.caseId = case2;
        this.activity = activity;
    }

    @Override
    public void onActivityResult(Object activityResult) {
        switch (this.caseId) {
            case 13:
                ActivityResult result = (ActivityResult) activityResult;
                int i12 = ProductDetailsActivity.DEFAULT_INDEX;
                if (result.getResultCode() != Activity.RESULT_OK) {
                    return;
                }
                // Without telephony the error shows the seller's full number, e.g. "+44" and
                // "7700900" append "+447700900".
                if (!activity.getPackageManager().hasSystemFeature("android.hardware.telephony")) {
                    activity.showErrorDialog(AppUtility.translate(activity, activity.getString(R.string.msg_device_support_calling)) + activity.product.getUserCountryCode() + activity.product.getUserNumber());
                    return;
                }
                try {
                    // Any exception from dialling is reported to the user with an error dialog.
                    activity.callPhoneNumber(activity.product.getUserCountryCode() + activity.product.getUserNumber());
                    return;
                } catch (Exception unused2) {
                    activity.showErrorDialog(AppUtility.translate(activity, activity.getString(R.string.msg_device_support_calling)) + activity.product.getUserCountryCode() + activity.product.getUserNumber());
                    return;
                }
            case 12:
                ActivityResult result2 = (ActivityResult) activityResult;
                int i11 = ProductDetailsActivity.DEFAULT_INDEX;
                if (result2.getResultCode() != Activity.RESULT_OK) {
                    return;
                }
                // "isFollow" is inverted: "0" in any case becomes "1", and any other value,
                // including "1", becomes "0".
                String string = result2.getData().getExtras().getString("isFollow");
                DebugLog.log(">", string, "value");
                activity.followStatus = string.equalsIgnoreCase("0") ? "1" : "0";
                activity.toggleFollow();
                // The product, when loaded, mirrors the same new followStatus so both stay in
                // step.
                Product product = activity.product;
                if (product != null) {
                    product.setIsFollowed(activity.followStatus);
                }
                // The follower count is optional; without "FollowCount" both the label and the
                // product keep their previous count.
                if (result2.getData().hasExtra("FollowCount")) {
                    String string2 = result2.getData().getExtras().getString("FollowCount");
                    Product product2 = activity.product;
                    if (product2 != null) {
                        product2.setFollowers(string2);
                    }
                    activity.followersCountText.setText(string2);
                    return;
                }
                return;
            case 11:
                ActivityResult result3 = (ActivityResult) activityResult;
                int i10 = ProductDetailsActivity.DEFAULT_INDEX;
                if (result3.getResultCode() != Activity.RESULT_OK) {
                    return;
                }
                Intent intent = result3.getData();
                if (intent != null) {
                    // The stored user is renamed locally before submitComment, so the comment goes
                    // out under the new name, with the trimmed text from commentInput.
                    String name = intent.getStringExtra("USER_NAME");
                    User user = UserHelper.getStoredUser();
                    user.setUserName(name);
                    if (AppUtility.isNetworkAvailable()) {
                        activity.submitComment(user, name, activity.commentInput.getText().toString().trim());
                    } else {
                        AppUtility.showNoInternetToast();
                    }
                    // The profile update is sent whether or not the network check above passed.
                    ServerRequests.updateUserProfile(activity, user, user.getUserPhoto(), new ResponseCallback(7, activity, user));
                    return;
                }
                return;
            case 10:
                ActivityResult result4 = (ActivityResult) activityResult;
                int i9 = ProductDetailsActivity.DEFAULT_INDEX;
                // Because of short-circuiting, intent is only assigned when the result is OK; a
                // missing data Intent also ends the branch.
                if (result4.getResultCode() != Activity.RESULT_OK || (intent = result4.getData()) == null) {
                    return;
                }
                String deleteCommentId = intent.getStringExtra("commentId");
                String str = intent.getStringExtra("comment");
                if (AppUtility.isNetworkAvailable()) {
                    // The delete request is sent whatever the user's country.
                    String productIdText = "" + activity.product.getId();
                    // The handler gets the comment text and id so the reply can be applied to that
                    // comment.
                    ApiResponseHandler deleteCallback = new ApiResponseHandler(activity, str, deleteCommentId);
                    JSONObject commentBody = new JSONObject();
                    try {
                        commentBody.put("commentId", deleteCommentId);
                        commentBody.put("productId", productIdText);
                    } catch (Exception ignored) {
                    }
                    // The body is {"commentId": id, "productId": id text}.
                    ApiClient.sendRequest(activity, "/delete-comment", commentBody, deleteCallback);
                    return;
                }
                AppUtility.showNoInternetToast();
                return;
            case 9:
                ActivityResult result5 = (ActivityResult) activityResult;
                int i8 = ProductDetailsActivity.DEFAULT_INDEX;
                // Nothing happens until the product has been loaded.
                if (result5.getResultCode() != Activity.RESULT_OK || activity.product == null) {
                    return;
                }
                activity.product.getId();
                JSONObject productBody = new JSONObject();
                try {
                    productBody.put("productId", activity.productId);
                } catch (Exception ignored) {
                }
                // The favourite removal sends activity.productId as a string rather than
                // product.getId(), and its reply goes to ProductDetailsResponseHandler with code
                // 2.
                String favoriteProductId = activity.productId + "";
                ProductDetailsResponseHandler favoriteCallback = new ProductDetailsResponseHandler(activity, 2);
                if (AppUtility.isNetworkAvailable()) {
                    JSONObject favoriteBody = new JSONObject();
                    try {
                        favoriteBody.put("productId", favoriteProductId);
                    } catch (Exception ignored) {
                    }
                    ApiClient.sendRequest(activity, "/delete-favorite", favoriteBody, favoriteCallback);
                } else {
                    AppUtility.showNoInternetToast();
                }
                return;
            case 8:
                ActivityResult result6 = (ActivityResult) activityResult;
                int i7 = ProductDetailsActivity.DEFAULT_INDEX;
                if (result6.getResultCode() != Activity.RESULT_OK || (intent = result6.getData()) == null) {
                    return;
                }
                // This is the same rename as case 11 but without posting a comment, and the
                // profile update is sent before the chat checks.
                String name2 = intent.getStringExtra("USER_NAME");
                User user2 = UserHelper.getStoredUser();
                user2.setUserName(name2);
                ServerRequests.updateUserProfile(activity, user2, user2.getUserPhoto(), new ResponseCallback(7, activity, user2));
                // The "chatAllowed" preference counts as true when unset; only an explicit false
                // blocks chat.
                if (!SharedPreferencesHelper.getInstance().getBoolean("chatAllowed", true)) {
                    activity.showErrorDialog(AppUtility.translate(activity, activity.getString(R.string.chat_not_allowed)));
                    return;
                } else if (ChatSDK.getInstance().getCurrentUser() != null) {
                    activity.openCommentDialog(activity.selectedComment);
                    return;
                } else {
                    UserHelper.setChatLogin(true);
                    activity.openCommentDialog(null);
                    return;
                }
            case 7:
                ActivityResult result7 = (ActivityResult) activityResult;
                int i6 = ProductDetailsActivity.DEFAULT_INDEX;
                if (result7.getResultCode() == Activity.RESULT_OK) {
                    // Cases 7 and 6 resume the report flows once the launched screen returns OK.
                    activity.onReportCommentClicked();
                    return;
                }
                return;
            case 6:
                ActivityResult result8 = (ActivityResult) activityResult;
                int i5 = ProductDetailsActivity.DEFAULT_INDEX;
                if (result8.getResultCode() == Activity.RESULT_OK) {
                    activity.onReportProductClicked();
                    return;
                }
                return;
            case 5:
                ActivityResult result9 = (ActivityResult) activityResult;
                int i4 = ProductDetailsActivity.DEFAULT_INDEX;
                if (result9.getResultCode() == Activity.RESULT_OK) {
                    Toast.makeText(activity.activityContext, AppUtility.translate(activity, activity.getString(R.string.msg_ad_deleted)), android.widget.Toast.LENGTH_SHORT).show();
                    return;
                }
                return;
            case 4:
                // The result maps each requested permission to whether it was granted.
                Map map = (Map) activityResult;
                int i3 = ProductDetailsActivity.DEFAULT_INDEX;
                Set<Map.Entry> permissions1 = map.entrySet();
                // Each entry is handled on its own: a granted one dials activity.pendingPhone and
                // a denied one shows a toast, so the number of dials or toasts equals the number
                // of entries with that outcome.
                for (Map.Entry next : permissions1) {
                    if (((Boolean) next.getValue()).booleanValue()) {
                        activity.callPhoneNumber(activity.pendingPhone);
                    } else {
                        Toast.makeText(activity, AppUtility.translate(activity, activity.getString(R.string.call_permission_required)), android.widget.Toast.LENGTH_SHORT).show();
                    }
                }
                return;
            case 3:
                ActivityResult result10 = (ActivityResult) activityResult;
                int i2 = ProductDetailsActivity.DEFAULT_INDEX;
                if (result10.getResultCode() != Activity.RESULT_OK) {
                    return;
                }
                // The product is reloaded in the stored user's product language, and the reply
                // goes to ProductDetailsResponseHandler with code 3.
                ServerRequests.getProductInformationData(activity, activity.productId, activity.isAdFlag, UserHelper.getStoredUser().getCurrentUserProductsLanguage(), false, new ProductDetailsResponseHandler(activity, 3));
                return;
            case 2:
                ActivityResult result11 = (ActivityResult) activityResult;
                int i = ProductDetailsActivity.DEFAULT_INDEX;
                if (result11.getResultCode() != Activity.RESULT_OK || (intent = result11.getData()) == null) {
                    return;
                }
                // userId falls back to 0 if the extra is absent; the phone number travels to
                // ResponseCallback 8 for use in the reply.
                long id = intent.getLongExtra("userId", 0);
                String str2 = intent.getStringExtra("phoneNumber");
                ServerRequests.blockUser(activity, id, UserHelper.getStoredUser().getUserLanguage(), new ResponseCallback(8, activity, str2));
                return;
            default:
                // This handles every caseId not listed above, such as 0, 1, 14 or more, or
                // negatives.
                ActivityResult result12 = (ActivityResult) activityResult;
                int i13 = ProductDetailsActivity.DEFAULT_INDEX;
                if (result12.getResultCode() != Activity.RESULT_OK || (intent = result12.getData()) == null) {
                    return;
                }
                String phone = intent.getStringExtra("phoneNumber");
                String commentId = intent.getStringExtra("commentId");
                String str3 = intent.getStringExtra("comment");
                // The contact is recorded as a "call" with the bare number, while dialling below
                // prefixes it with commentCountryCode.
                activity.contactComment(commentId, str3, phone, "call");
                String commentCountryCode = intent.getStringExtra("commentCountryCode");
                if (!activity.getPackageManager().hasSystemFeature("android.hardware.telephony")) {
                    activity.showErrorDialog(AppUtility.translate(activity, activity.getString(R.string.msg_device_support_calling)) + commentCountryCode + phone);
                    return;
                }
                try {
                    activity.callPhoneNumber(commentCountryCode + phone);
                    return;
                } catch (Exception unused) {
                    activity.showErrorDialog(AppUtility.translate(activity, activity.getString(R.string.msg_device_support_calling)) + commentCountryCode + phone);
                    return;
                }
        }
    }

    @Override
    public void onClick(int n) {
        switch (this.caseId) {
            case 18:
                int i8 = ProductDetailsActivity.DEFAULT_INDEX;
                activity.smsSeller();
                return;
            case 17:
                int i7 = ProductDetailsActivity.DEFAULT_INDEX;
                activity.callSeller();
                return;
            case 16:
                int i6 = ProductDetailsActivity.DEFAULT_INDEX;
                if (UserHelper.isRegistered()) {
                    activity.onReportCommentClicked();
                    return;
                } else {
                    // Unregistered users are sent to RegistrationActivity through reportLauncher
                    // with a slide-up animation, and its result returns to that launcher's
                    // callback.
                    Intent intent = new Intent(activity, (Class<?>) RegistrationActivity.class);
                    activity.reportLauncher.launch(intent, AppUtility.makeAnimationOptions(activity, R.anim.slide_in_up, R.anim.hold));
                    return;
                }
            case 1:
                // This copies the seller's number, formatted from country code and number, and
                // toasts it.
                String formatted = AppUtility.formatPhoneNumber(activity, activity.product.getUserCountryCode(), activity.product.getUserNumber());
                android.content.ClipboardManager clipboard = (android.content.ClipboardManager) activity.getSystemService("clipboard");
                clipboard.setPrimaryClip(android.content.ClipData.newPlainText(AppUtility.translate(activity, activity.getString(R.string.number)), formatted));
                android.widget.Toast.makeText(this.activity.activityContext, AppUtility.translate(activity, activity.getString(R.string.number)) + " " + formatted, android.widget.Toast.LENGTH_SHORT).show();
                return;
            case 0:
                int i5 = ProductDetailsActivity.DEFAULT_INDEX;
                // true marks the product-level share, as opposed to the comment share that passes
                // false.
                activity.whatsappShare(true);
                return;
            default:
                int i = ProductDetailsActivity.DEFAULT_INDEX;
                activity.handleSheetAction();
        }
    }

    @Override
    public void onMapClick(LatLng latLng) {
        Double d = activity.latitude;
        Double d2 = activity.longitude;
        String str = activity.mapAddress;
        Intent intent = new Intent(activity, MapChooserDetail.class);
        intent.putExtra("filter_id_value", str);
        intent.putExtra("filter_id_latitude_value", d);
        intent.putExtra("filter_id_longitude_value", d2);
        activity.startActivity(intent);
    }
}
