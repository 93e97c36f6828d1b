/*
 * Handles the server reply to the activation PIN request. On failure it hides the loading
 * indicator, reports the failure and clears the PIN field. On success it parses the JSON into a
 * ServerResultProduct and copies its fields into a User that UserHelper stores. It then identifies
 * that stored user to Intercom, requests a Firebase messaging token and starts the chat SDK login.
 * ActivationChatLoginCallback receives the result of that login, so finishing the activation waits
 * on the chat login rather than on this handler.
 */
package com.dravemex.dravemex.activities

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.util.Log
import android.view.inputmethod.InputMethodManager
import com.weldania.ChatSDK
import com.beldetro.pro.uikit.User
import com.beldetro.pro.uikit.UserHelper
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.messaging.FirebaseMessaging
import com.dravemex.models.ServerResultProduct
import com.dravemex.utils.AppUtility
import com.dravemex.utils.ResponseParser
import app.media.AppConfig
import cz.msebera.android.httpclient.Header
import com.loopj.android.http.JsonHttpResponseHandler
import io.intercom.android.sdk.Intercom
import io.intercom.android.sdk.UserAttributes
import io.intercom.android.sdk.identity.Registration
import org.json.JSONObject
import statuscallback.LoginStatusCallback
import app.jalrinia.TextFormatter

class ActivationUserResponseHandler(private val activity: ActivationActivity) : JsonHttpResponseHandler() {
    override fun onFailure(
        statusCode: Int,
        headers: Array<Header>?,
        responseString: String?,
        throwable: Throwable?
    ) {
        if (!AppConfig.loggingDisabled) {
            // The logged text is "<" followed by the raw response body, or "<null" when there is
            // no body.
            Log.d("RESPONSE_Er", ActivityUtils.concatText("<", responseString, "value"))
        }
        activity.hideLoading()
        AppUtility.handleRequestFailure()
        // Clearing the PIN leaves the field empty so the user can type the code again.
        activity.pinEntry.setText(null)
    }

    override fun onSuccess(statusCode: Int, headers: Array<Header>?, json: JSONObject?) {

        if (!AppConfig.loggingDisabled) {
            Log.d("logdata", TextFormatter.concatValue("jsonresponseFrgmnt::", "value", json))
        }

        // The parser reads every profile field used below, including follower counts and repost
        // settings, from this single JSON object.
        val parsedInfo: ServerResultProduct = ResponseParser.parseServerResultProduct(json)
        val chatUser = User()
        chatUser.setUserName(parsedInfo.getUserName())
        chatUser.setIsAgent(parsedInfo.getIsAgent())
        chatUser.setUserCountryCode(parsedInfo.getUserCountry())
        chatUser.setUserPhoto(parsedInfo.getUserPhoto())
        chatUser.setUserNumber(parsedInfo.getUserNumber())
        chatUser.setUserId(parsedInfo.getUserId())
        chatUser.setEmail(parsedInfo.getUserEmail())
        chatUser.setUserNumberOfAds(parsedInfo.getUserNumberofAds())
        chatUser.setUserShortDescription(parsedInfo.getUserShortDescription())
        chatUser.setIsCompnany(parsedInfo.getIsCompany())

        chatUser.latitude = parsedInfo.getLatitude()
        chatUser.longitude = parsedInfo.getLongitide()
        chatUser.locationName = parsedInfo.getLocationName()

        chatUser.setUserProfileUrl(parsedInfo.getUserProfileUrl())
        chatUser.setIsFollowed(parsedInfo.getIsFollowed())
        chatUser.setFollowers(parsedInfo.getFollowers())
        chatUser.setFollowing(parsedInfo.getFollowing())
        chatUser.setRepostDaysMustPass(parsedInfo.getRepostDaysMustPass())
        chatUser.setActiveRepostPackage(parsedInfo.getRepostPackage())
        // The user must be saved before the lines below run, because they read the user back with
        // UserHelper.getStoredUser and UserHelper.getUserId rather than using chatUser.
        UserHelper.saveUser(chatUser)
        UserHelper.setUserLoad(true)
        activity.setResult(Activity.RESULT_OK)
        // The keyboard is hidden only when the PIN field exists, using that field's window token.
        activity.pinEntry?.let {
            val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(activity.pinEntry.windowToken, 0)
        }
        // The Intercom identity is the stored user id with a fixed prefix, so user 42 is
        // registered as the prefixed form of "42".
        val userID = "mzad_" + UserHelper.getStoredUser().getUserId()
        val registration = Registration.create().withUserId(
            userID
        )
        val storedUser = UserHelper.getStoredUser()
        var userAttributes = UserAttributes.Builder()
            .withName(storedUser.getUserName())
            .withPhone(storedUser.getUserCountryCode() + storedUser.getUserNumber())
        // The email attribute is added only when the stored email is non-empty. Otherwise Intercom
        // receives only the name and phone.
        if (!TextUtils.isEmpty(storedUser.email)) userAttributes =
            userAttributes.withEmail(storedUser.email)
        registration.withUserAttributes(userAttributes.build())
        Intercom.client().loginIdentifiedUser(registration, LoginStatusCallback(20))
        AppUtility.updateWebEngageUser(true)
        val app = activity.application
        // The token arrives asynchronously, so the listener may run after this method has
        // returned.
        FirebaseMessaging.getInstance().token.addOnCompleteListener(
            com.google.firebase.crashlytics.internal.concurrency.MultiRoleCallback(
                app, 8
            )
        )
        // The chat user id is the stored id converted to a string.
        val chatUserId = "${UserHelper.getUserId()}"
        val currentUser = UserHelper.getStoredUser()
        val email = currentUser.email
        // Chat login needs an e-mail, so users without one get a generated address
        val chatEmail = if (TextUtils.isEmpty(email)) "${currentUser.getUserId()}@mail.example" else email
        // ActivationChatLoginCallback completes the activation whether the chat login succeeds or fails.
        ChatSDK.getInstance().authenticateAsync(
            chatUserId,
            AppConfig.appId,
            currentUser.getUserName(),
            chatEmail,
            "",
            true,
            ActivationChatLoginCallback(activity)
        )

        // The Crashlytics user id is set only when a number exists, as "user" plus the number, for
        // example "user5551234".
        if (!TextUtils.isEmpty(chatUser.getUserNumber()))
            FirebaseCrashlytics.getInstance().setUserId("user" + chatUser.getUserNumber())
    }

}
