/*
 * Handles a successful JSON response carrying the user's profile for HomeCategoriesFragment. When
 * the fragment is still attached and its activity is alive, it logs the response if logging is on
 * and parses it into a ServerResultProduct. It then copies the profile fields onto a fresh User,
 * saves that through UserHelper and marks the user as loaded.
 */
package com.dravemex.dravemex.fragments;

import android.util.Log;

import com.beldetro.pro.uikit.User;
import com.beldetro.pro.uikit.UserHelper;
import com.dravemex.models.ServerResultProduct;
import com.dravemex.utils.ResponseParser;

import org.json.JSONObject;

import app.media.AppConfig;
import com.loopj.android.http.JsonHttpResponseHandler;
import cz.msebera.android.httpclient.Header;
import app.jalrinia.TextFormatter;

public final class UserProfileResponseHandler extends JsonHttpResponseHandler {
    public final HomeCategoriesFragment fragment;

    public UserProfileResponseHandler(HomeCategoriesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject jsonResponse) {
        // Responses that arrive after the fragment is detached or its activity destroyed are
        // dropped; the user is then neither saved nor marked loaded.
        if (this.fragment.isAdded() && this.fragment.activity != null && !this.fragment.activity.isDestroyed()) {
            String jsonString = TextFormatter.join("jsonresponseFrgmnt::", "value", jsonResponse);
            if (!AppConfig.loggingDisabled) Log.d("logdata", jsonString);

            ServerResultProduct prod = ResponseParser.parseServerResultProduct(jsonResponse);

            // A new User is built rather than an existing one being updated, so the saved user
            // holds only the fields set below.
            User u = new User();

            u.setUserName(prod.getUserName());
            u.setIsAgent(prod.getIsAgent());
            u.setUserCountryCode(prod.getUserCountry());
            u.setUserPhoto(prod.getUserPhoto());
            u.setUserNumber(prod.getUserNumber());
            u.setUserId(prod.getUserId());
            u.setEmail(prod.getUserEmail());
            u.setUserNumberOfAds(prod.getUserNumberofAds());
            u.setUserShortDescription(prod.getUserShortDescription());
            u.setIsCompnany(prod.getIsCompany());
            u.setLatitude(prod.getLatitude());
            u.setLongitude(prod.getLongitide());
            u.setLocationName(prod.getLocationName());
            u.setUserProfileUrl(prod.getUserProfileUrl());
            u.setIsFollowed(prod.getIsFollowed());
            u.setFollowers(prod.getFollowers());
            u.setFollowing(prod.getFollowing());
            u.setRepostDaysMustPass(prod.getRepostDaysMustPass());
            u.setIsAgent(prod.getIsAgent());
            u.setActiveRepostPackage(prod.getRepostPackage());

            UserHelper.saveUser(u);
            // The loaded flag is set only after saveUser, and only on this success path.
            UserHelper.setUserLoad(true);
        }
    }
}
