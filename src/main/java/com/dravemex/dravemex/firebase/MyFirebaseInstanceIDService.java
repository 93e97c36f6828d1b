package com.dravemex.dravemex.firebase;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.loopj.android.http.JsonHttpResponseHandler;
import cz.msebera.android.httpclient.Header;
import com.dravemex.models.User;
import com.dravemex.utils.AppConstants;
import com.dravemex.utils.AppRestClient;
import com.dravemex.utils.AppUtility;
import com.beldetro.pro.uikit.SharedPreferencesHelper;
import com.dravemex.utils.UserHelper;

import java.util.Locale;

import org.json.JSONObject;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    private static final String TAG = "MyFirebaseIIDService";
    private String refreshedToken,currentLang ;

    /**
     * Called if InstanceID token is updated. This may occur if the security of
     * the previous token had been compromised. Note that this is called when the InstanceID token
     * is initially generated so this is where you would retrieve the token.
     */
    @Override
    public void onTokenRefresh() {
        refreshedToken = FirebaseInstanceId.getInstance().getToken();
        SharedPreferencesHelper.getInstance().setString(AppConstants.USER_USER_TOKEN, refreshedToken);


        // Send the Instance ID token to the app server.
        sendRegistrationToServer(refreshedToken);

    }

    /**
     * Sends the token to the app server when the device is online.
     */
    private void sendRegistrationToServer(String token) {
        if (AppUtility.isInternetConnected())
            doAddDeviceToken();
    }

    private void doAddDeviceToken() {
        JSONObject jdata = new JSONObject();
        final User user = UserHelper.getStoredUser();

        if (Locale.getDefault().getLanguage().equals("ar"))
            currentLang = "ar";
        else
            currentLang = "en";

        try {
            jdata.put("userToken", refreshedToken);
            jdata.put("userCountryCode", user.getUserCountryCode());
            jdata.put("userNumber", user.getUserNumber());
            jdata.put("language", currentLang);
            jdata.put("deviceType", "android");

        } catch (Exception ignored) {
        }
        AppRestClient.postOkHttp(getApplicationContext(), AppConstants.ADD_DEVICE_TOKEN, jdata, addDeviceTokenHandler);
    }
    JsonHttpResponseHandler addDeviceTokenHandler = new JsonHttpResponseHandler() {

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject jsonResponse) {

        }
    };
}
