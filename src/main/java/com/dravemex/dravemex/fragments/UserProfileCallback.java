/*
 * Handles the user profile response for a ProfileFragment. After logging one value, it acts only
 * while the fragment is attached and its activity is alive. A status of 1 shows the server's
 * message. Any other status copies the parsed profile into a new User, saves it through
 * UserHelper, marks the user as loaded and asks the fragment to refresh.
 */
package com.dravemex.dravemex.fragments;

import android.util.Log;
import android.widget.Toast;

import com.beldetro.pro.uikit.User;
import com.beldetro.pro.uikit.UserHelper;
import com.dravemex.models.ServerResultProduct;
import com.dravemex.utils.ResponseParser;

import org.json.JSONObject;

import app.media.AppConfig;
import cz.msebera.android.httpclient.Header;
import com.loopj.android.http.JsonHttpResponseHandler;
import app.jalrinia.TextFormatter;

public final class UserProfileCallback extends JsonHttpResponseHandler {

    public final ProfileFragment fragment;

    public UserProfileCallback(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Left empty, so nothing happens in the UI when the request starts.
     */
    @Override
    public void onStart() {

    }

    @Override
    public void onSuccess(final int statusCode, final Header[] headers, final JSONObject response) {
        String jsonResponse = TextFormatter.getJsonValue(":", "value", response);
        if (!AppConfig.loggingDisabled)
            Log.d("jsonresponseFrgmntRef::", jsonResponse);
        // A response that arrives after the fragment is detached or its activity is destroyed is
        // logged and then dropped, so no toast or view update touches a dead screen.
        if (fragment.isAdded() && fragment.activity != null && !fragment.activity.isDestroyed()) {
            ServerResultProduct userResult = ResponseParser.parseServerResultProduct(response);
            // Status 1 only shows the server's final message and saves nothing. Every other status
            // is read as profile data.
            if (userResult.getStatus() == 1)
                Toast.makeText(fragment.activity, userResult.getFinalMessage(), Toast.LENGTH_SHORT).show();
            else {
                User selectedUser = new User();
                selectedUser.setUserName(userResult.getUserName());
                selectedUser.setIsAgent(userResult.getIsAgent());
                selectedUser.setUserCountryCode(userResult.getUserCountry());
                selectedUser.setUserPhoto(userResult.getUserPhoto());
                selectedUser.setUserNumber(userResult.getUserNumber());
                selectedUser.setUserId(userResult.getUserId());

                selectedUser.setEmail(userResult.getUserEmail());
                selectedUser.setUserNumberOfAds(userResult.getUserNumberofAds());

                selectedUser.setUserShortDescription(userResult.getUserShortDescription());
                selectedUser.setIsCompnany(userResult.getIsCompany());

                selectedUser.setLatitude(userResult.getLatitude());
                // The parsed longitude comes from getLongitide, spelled as the result type
                // declares it.
                selectedUser.setLongitude(userResult.getLongitide());
                selectedUser.setLocationName(userResult.getLocationName());

                selectedUser.setUserProfileUrl(userResult.getUserProfileUrl());
                selectedUser.setIsFollowed(userResult.getIsFollowed());
                selectedUser.setFollowers(userResult.getFollowers());
                selectedUser.setFollowing(userResult.getFollowing());
                selectedUser.setRepostDaysMustPass(userResult.getRepostDaysMustPass());
                selectedUser.setActiveRepostPackage(userResult.getRepostPackage());

                // Saving happens before refreshUser(false), so anything the refresh reads from
                // UserHelper already sees the new profile.
                UserHelper.saveUser(selectedUser);
                UserHelper.setUserLoad(true);
                fragment.refreshUser(false);
            }
        }
    }
}
