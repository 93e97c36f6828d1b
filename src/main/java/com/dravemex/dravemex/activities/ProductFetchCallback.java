/*
 * Handles the server's reply to the product and profile request of the products screen. When
 * logging is enabled it logs the formatted JSON, then parses it into a ServerResultProduct. A
 * status of 1 shows the server message and stops there. Any other status builds a User from the
 * parsed fields and saves it as the current user. It also marks the user as loaded, clears the
 * activity's pending flag and pushes the name, email and profile URL to ChatSDK.
 */
package com.dravemex.dravemex.activities;

import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.weldania.ChatSDK;
import com.beldetro.pro.uikit.User;
import com.beldetro.pro.uikit.UserHelper;
import com.dravemex.models.ServerResultProduct;
import com.dravemex.utils.ResponseParser;

import java.util.HashMap;

import org.json.JSONObject;

import app.media.AppConfig;
import cz.msebera.android.httpclient.Header;
import com.loopj.android.http.JsonHttpResponseHandler;
import app.jalrinia.TextFormatter;

public final class ProductFetchCallback extends JsonHttpResponseHandler {
    public final MyProductsActivity activity;

    public ProductFetchCallback(MyProductsActivity myProductsActivity) {
        this.activity = myProductsActivity;
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onSuccess(int i, Header[] headerArr, JSONObject jSONObject) {
        // The formatted string is used only for the debug log below.
        String formatJson = TextFormatter.formatJson(":", "value", jSONObject);
        if (!AppConfig.loggingDisabled) {
            Log.d("jsonresponseFrgmntRef::", formatJson);
        }
        ServerResultProduct parseServerResultProduct = ResponseParser.parseServerResultProduct(jSONObject);
        // Status 1 is handled as a failure: the message is shown and the method returns. The user
        // is not saved and the pending flag is left as it is.
        if (parseServerResultProduct.getStatus() == 1) {
            Toast.makeText(this.activity.context, parseServerResultProduct.getFinalMessage(), Toast.LENGTH_SHORT).show();
            return;
        }
        User user = new User();
        user.setUserName(parseServerResultProduct.getUserName());
        user.setIsAgent(parseServerResultProduct.getIsAgent());
        user.setUserCountryCode(parseServerResultProduct.getUserCountry());
        user.setUserPhoto(parseServerResultProduct.getUserPhoto());
        user.setUserNumber(parseServerResultProduct.getUserNumber());
        user.setUserId(parseServerResultProduct.getUserId());
        user.setEmail(parseServerResultProduct.getUserEmail());
        user.setUserNumberOfAds(parseServerResultProduct.getUserNumberofAds());
        user.setUserShortDescription(parseServerResultProduct.getUserShortDescription());
        user.setIsCompnany(parseServerResultProduct.getIsCompany());
        user.setLatitude(parseServerResultProduct.getLatitude());
        user.setLongitude(parseServerResultProduct.getLongitide());
        user.setLocationName(parseServerResultProduct.getLocationName());
        user.setUserProfileUrl(parseServerResultProduct.getUserProfileUrl());
        user.setIsFollowed(parseServerResultProduct.getIsFollowed());
        user.setFollowers(parseServerResultProduct.getFollowers());
        user.setFollowing(parseServerResultProduct.getFollowing());
        user.setRepostDaysMustPass(parseServerResultProduct.getRepostDaysMustPass());
        user.setActiveRepostPackage(parseServerResultProduct.getRepostPackage());
        // The user is saved before the activity is told it is no longer pending, so code reacting
        // to setPending can read the new user.
        UserHelper.saveUser(user);
        UserHelper.setUserLoad(true);
        LinearLayoutCompat linearLayoutCompat = MyProductsActivity.headerLayout;
        this.activity.setPending(false);
        // The chat profile update runs asynchronously with an empty extra-data map;
        // EditUserAuthCallback receives its outcome.
        ChatSDK.getInstance().updateCurrentUserAsync(user.getUserName(), user.getEmail(), user.getUserProfileUrl(), new HashMap<>(), new EditUserAuthCallback());
    }
}
