/*
 * Runs phone-number activation: the user types the code received for the number passed in the
 * "NUMBER" extra, and a chain of server and SDK calls signs them in. A full PIN goes through
 * doActivate and getTokenData, which may encrypt the number and code, then asks for a token; on
 * success the tokens are stored and callUserApi loads and saves the user profile. Next,
 * initEcommerce logs into the e-commerce module, and its callback runs chatRegister, which
 * connects to chat and finishes with RESULT_OK. The resend button re-registers the number instead.
 * All stages share one progress dialog, and every dismissal is posted through a Handler.
 */
package com.dravemex.dravemex;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.applozic.mobicomkit.Applozic;
import com.applozic.mobicomkit.ApplozicClient;
import com.applozic.mobicomkit.api.account.register.RegistrationResponse;
import com.applozic.mobicomkit.api.account.user.MobiComUserPreference;
import com.applozic.mobicomkit.api.account.user.PushNotificationTask;
import com.applozic.mobicomkit.listners.AlLoginHandler;
import com.beldetro.pro.uikit.LocaleHelper;
import com.applozic.mobicomkit.uiwidgets.people.User;
import com.applozic.mobicomkit.uiwidgets.people.UserHelper;
import com.eltavik.ecomm.ECommUserOthentication;
import com.eltavik.ecomm.other.ECommSharedPreferencesHelper;
import com.eltavik.ecomm.other.analytics.AnalyticsDataHandle;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.dravemex.custom.CustomTextView;
import com.dravemex.models.PushNotificationManager;
import com.dravemex.models.ServerResultProduct;
import com.dravemex.models.StatusMsgFromServer;
import com.dravemex.models.Token;
import com.dravemex.utils.AppUtility;
import com.dravemex.utils.CryptLib;
import com.dravemex.utils.MyExceptionHandler;
import com.dravemex.utils.ResponseParser;
import com.dravemex.utils.ServerManager;
import com.pin.PinEntryEditText;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

public class ActivationActivity extends BaseActivity implements View.OnClickListener {

    private ImageView backBtn, imgRight;
    private PinEntryEditText pinEntry;
    private CustomTextView resendBtn;
    private Context context;
    /**
     * number stays in plain text for the whole session and is reused for the user request and as
     * the chat user id; activationCode holds the most recent PIN entered.
     */
    private String number, activationCode;
    /**
     * Created lazily and set back to null when dismissed, so the next showProgressDialog builds a
     * fresh dialog.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtility.setAppThemeColor(this, R.attr.login_top);
        setContentView(R.layout.activity_activation);
        overridePendingTransition(R.anim.slide_up, R.anim.slide_down);

        // Read before init so the resend and PIN handlers already have the number.
        number = getIntent().getStringExtra("NUMBER");
        init();
        // Replaces the process-wide default handler every time this activity is created, until
        // onDestroy puts the previous one back.
        installExceptionHandler(new MyExceptionHandler(this));
    }

    private void init() {
        context = this;

        backBtn = (ImageView) findViewById(com.lorlerex.R.id.back_btn);
        backBtn.setOnClickListener(this);

        imgRight = (ImageView) findViewById(R.id.img_right);
        imgRight.setVisibility(View.GONE);

        resendBtn = (CustomTextView) findViewById(R.id.resend_btn);
        resendBtn.setOnClickListener(this);

        pinEntry = (PinEntryEditText) findViewById(R.id.txt_pin_entry);

        // Guarded so a layout without the PIN view simply gets no activation listener;
        // hideKeyBoard uses the same guard.
        if (pinEntry != null) {
            pinEntry.setOnPinEnteredListener(new PinEntryEditText.OnPinEnteredListener() {
                @Override
                public void onPinEntered(CharSequence str) {
                    // With no connection only a toast is shown and nothing is sent; the typed PIN
                    // stays in the field.
                    if (AppUtility.isInternetConnected()) {
                        doActivate(str.toString());
                    } else {
                        Toast.makeText(context,
                                R.string.internet_connection_error_text,
                                Toast.LENGTH_LONG).show();
                    }


                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // Views are matched by identity against the two fields kept from init.
        if (v == resendBtn) {
            if (AppUtility.isInternetConnected()) {
                // Asks the server to register the number again, which sends a new code;
                // reRegisterHandler handles the dialog and the result.
                ServerManager.doRegister(this, number, reRegisterHandler);
            } else {
                Toast.makeText(context,
                        R.string.internet_connection_error_text,
                        Toast.LENGTH_LONG).show();
            }
        } else if (v == backBtn) {
            // Tells the caller that activation was abandoned.
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    /**
     * The code is kept in a field because getTokenData reads both values from fields, not from
     * parameters.
     */
    private void doActivate(String code) {
        this.activationCode = code;
        getTokenData();
    }

    /**
     * Handles the resend request: onStart hides imgRight and shows the dialog, and success shows
     * imgRight again. Every outcome clears the PIN field so a fresh code can be typed.
     */
    JsonHttpResponseHandler reRegisterHandler = new JsonHttpResponseHandler() {

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable,
                              JSONObject errorResponse) {
            super.onFailure(statusCode, headers, throwable, errorResponse);
            dismissProgressDialog();
            pinEntry.setText(null);
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            super.onFailure(statusCode, headers, responseString, throwable);
            dismissProgressDialog();
            pinEntry.setText(null);
        }

        @Override
        public void onStart() {

            imgRight.setVisibility(View.GONE);
            showProgressDialog(getString(R.string.loading_dialog_text));
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject jsonResponse) {

            super.onSuccess(statusCode, headers, jsonResponse);
            imgRight.setVisibility(View.VISIBLE);
            dismissProgressDialog();

            StatusMsgFromServer _status_msg = new StatusMsgFromServer();
            _status_msg = ResponseParser.parseRegistrationResponse(jsonResponse);

            // Only statuses 1 and 2 show the server's message; any other status finishes with just
            // the PIN cleared.
            if (_status_msg.getStatus() == 1 || _status_msg.getStatus() == 2) {
                Toast.makeText(context, "" + _status_msg.getMessage(), Toast.LENGTH_LONG).show();
            }

            pinEntry.setText(null);
        }

    };

    /**
     * An existing dialog is reused, and only its message changes, e.g. from the resend text to the
     * activating text.
     */
    public void showProgressDialog(final String message) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressDialog.setCancelable(false);
        }
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    /**
     * Built without a Looper while the activity is constructed, so it runs on the main thread. It
     * dismisses only a dialog that is showing, then drops the reference.
     */
    private Handler dismissDialgohandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        }
    };

    /**
     * The dismissal is posted, so it runs on a later pass of the main loop, not inside the
     * caller's callback.
     */
    private void dismissProgressDialog() {
        dismissDialgohandler.sendEmptyMessage(0);
    }

    private void getTokenData() {

        // The key used for CryptLib comes from the e-commerce shared preferences.
        String securityKey = ECommSharedPreferencesHelper.getInstance(this).getString("securityKey", "YOUR_SECURITY_KEY");

        // Local copies are used, so encryption changes only what is sent; the fields keep plain
        // values for callUserApi and chatRegister.
        String number = this.number;
        String activationCode = this.activationCode;

        String secResp = ECommSharedPreferencesHelper.getInstance(this).getString("securityEnable", "1");
        // Encryption is on unless the stored flag is something other than "1", compared ignoring
        // case.
        boolean isSecEnabled = secResp.equalsIgnoreCase("1");

        if (isSecEnabled) {
            // Each value is encrypted with its own random IV. If an exception is thrown it is only
            // printed, and the request still goes out: values already replaced are sent encrypted
            // and the rest in plain text.
            try {
                CryptLib cryptLib = new CryptLib();
                number = cryptLib.encryptPlainTextWithRandomIV(this.number, securityKey);
                activationCode = cryptLib.encryptPlainTextWithRandomIV(this.activationCode, securityKey);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        ServerManager.getTokenData(this, number, activationCode, new JsonHttpResponseHandler() {

            @Override
            public void onStart() {
                super.onStart();
                showProgressDialog(getString(R.string.activating_dialog_text));
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

                super.onSuccess(statusCode, headers, response);
                Log.e("RESPONSE_TOKEN", ">" + statusCode);
                Token _token = ResponseParser.parseTokenData(response);
                // An empty error string means success. The stored access token is "<type>
                // <token>", e.g. "Bearer abc123".
                if (_token.getError().isEmpty()) {
                    UserHelper.saveAccessToken(_token.getToken_type() + " " + _token.getAccess_token());
                    UserHelper.saveRefreshToken(_token.getRefresh_token());
                    // expires_in is in seconds and is stored as absolute epoch milliseconds, e.g.
                    // 3600 becomes now plus 3,600,000.
                    UserHelper.saveExpireTime(System.currentTimeMillis() + _token.getExpires_in() * 1000);
                    // The dialog stays up on this path and is carried through the user-details
                    // request.
                    callUserApi();
                } else {
                    // A server-reported error keeps the typed PIN; only the transport-failure path
                    // below clears it.
                    Toast.makeText(ActivationActivity.this, _token.getError_message(), Toast.LENGTH_SHORT).show();
                    dismissProgressDialog();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                dismissProgressDialog();
                Toast.makeText(ActivationActivity.this, responseString, Toast.LENGTH_SHORT).show();
                pinEntry.setText(null);
            }
        });
    }

    private void callUserApi() {
        // The details request always uses the fixed country code "00974" with the plain number.
        User user = new User();
        user.setUserCountryCode("00974");
        user.setUserNumber(number);
        ServerManager.requestUserDetails(this, user, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject jsonResponse) {
                super.onSuccess(statusCode, headers, jsonResponse);
                System.out.println("jsonresponseFrgmnt::" + jsonResponse);

                ServerResultProduct serverResultProduct = ResponseParser.parseProductListResponse(jsonResponse, true);
                // A missing last-update time means no usable user data: the dialog closes and the
                // activity stays open, with no result set.
                if (serverResultProduct.getLastUpdateTime() == null) {
                    dismissProgressDialog();
                    return;
                }
                // Each parsed profile field is copied into a new User that is saved as the stored
                // user; initEcommerce then reads it back.
                User _user = new User();
                _user.setUserName(serverResultProduct.getUserName());
                _user.setUserCountryCode(serverResultProduct.getUserCountry());
                _user.setUserPhoto(serverResultProduct.getUserPhoto());
                _user.setUserNumber(serverResultProduct.getUserNumber());

                _user.setEmail(serverResultProduct.getUserEmail());
                _user.setUserNumberOfAds(serverResultProduct.getUserNumberofAds());
                _user.setUserShortDescription(serverResultProduct.getUserShortDescription());
                _user.setIsCompnany(serverResultProduct.getIsCompany());
                _user.setLatitude(serverResultProduct.getLatitude());
                _user.setLongitude(serverResultProduct.getLongitide());
                _user.setLocationName(serverResultProduct.getLocationName());
                _user.setUserProfileUrl(serverResultProduct.getUserProfileUrl());
                _user.setIsFollowed(serverResultProduct.getIsFollowed());
                _user.setFollowers(serverResultProduct.getFollowers());
                _user.setFollowing(serverResultProduct.getFollowing());
                UserHelper.saveUser(_user);
                UserHelper.setUserLoad(true);
                new PushNotificationManager(ActivationActivity.this).registerPushNotification();
                // RESULT_OK is set but the activity does not finish here; finishing happens only
                // in chatRegister's callbacks.
                setResult(RESULT_OK);
                hideKeyBoard();



                // Must run after saveUser, because it reads the stored user's number and name.
                initEcommerce();
                if (!TextUtils.isEmpty(_user.getUserNumber())) {
                    // The crash-report id is "user" plus the number, e.g. "user5551234"; it is
                    // skipped when the number is empty.
                    FirebaseCrashlytics.getInstance().setUserId("user" + _user.getUserNumber());
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable,
                                  JSONObject errorResponse) {
                // Any failure with a JSON body, whatever its status code, shows the
                // connection-error toast and clears the PIN.
                super.onFailure(statusCode, headers, throwable, errorResponse);
                Log.e("RESPONSE_Er", "<" + errorResponse);
                dismissProgressDialog();
                Toast.makeText(ActivationActivity.this, R.string.internet_connection_error_text, Toast.LENGTH_LONG).show();
                pinEntry.setText(null);
            }

        });
    }

    /**
     * Registers the user with the Intercom helpers, then logs into Applozic using the plain number
     * as user id, password and contact number.
     */
    private void chatRegister() {
        AppUtility.registerIntercommUser();
        AppUtility.saveTokenIntercomm(getApplication());
        com.applozic.mobicomkit.api.account.user.User user = new com.applozic.mobicomkit.api.account.user.User();
        user.setUserId(number + "");
        user.setPassword(number + "");
        user.setContactNumber(number + "");
        user.setAuthenticationTypeId(com.applozic.mobicomkit.api.account.user.User.AuthenticationType.APPLOZIC.getValue());

        // Success and failure both mark the chat as logged in and finish with RESULT_OK, so
        // activation completes even when the chat login fails.
        Applozic.connectUser(this, user, new AlLoginHandler() {
            @Override
            public void onSuccess(RegistrationResponse registrationResponse, Context context) {
                // Sends the current Firebase token to Applozic's push registration before chat
                // options are set.
                notiTokenRefresh();
                Log.e("jsonresponseReg", "succ:" + registrationResponse);
                ApplozicClient.getInstance(context)
                        .setContextBasedChat(true) // for showing context based chat msg on chat screen
                        .setHandleDial(true); //For handling tel: link in chat
                dismissProgressDialog();
                UserHelper.setChatLogin(true);
                setResult(RESULT_OK);
                finish();
                // CHAT_COUNT is posted on the main looper 4000 ms after finish, while CART_COUNT
                // goes out at once. Both are local broadcasts inside the app process.
                final Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(() -> {
                    Intent intentCart = new Intent("CHAT_COUNT");
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intentCart);
                }, 4000);

                Intent intentCart = new Intent("CART_COUNT");
                LocalBroadcastManager.getInstance(context).sendBroadcast(intentCart);
            }

            @Override
            public void onFailure(RegistrationResponse registrationResponse, Exception e) {
                dismissProgressDialog();
                UserHelper.setChatLogin(true);
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    /**
     * Runs only when Applozic's preferences report a registered user. It fetches the Firebase
     * token asynchronously and hands it to PushNotificationTask, whose result is only logged.
     */
    private void notiTokenRefresh() {
        if (MobiComUserPreference.getInstance(this).isRegistered()) {
            PushNotificationTask.TaskListener listener = new PushNotificationTask.TaskListener() {
                @Override
                public void onSuccess(RegistrationResponse registrationResponse) {
                    Log.e("registrationResponseS:", "" + registrationResponse);
                }

                @Override
                public void onFailure(RegistrationResponse registrationResponse, Exception exception) {
                    Log.e("registrationResponseF", "" + registrationResponse);
                }
            };

            try {
                FirebaseMessaging.getInstance().getToken()
                        .addOnCompleteListener(task -> {
                            // On a failed fetch the warning is logged and no push registration is
                            // attempted.
                            if (!task.isSuccessful()) {
                                Log.w("TAG", "Fetching FCM registration token failed", task.getException());
                                return;
                            }
                            // Get new FCM registration token
                            String token = task.getResult();
                            // Inside the lambda, this is the activity, which is passed as the
                            // task's context.
                            PushNotificationTask pushNotificationTask = new PushNotificationTask(token, listener, this);
                            pushNotificationTask.execute((Void) null);
                        });

            } catch (NullPointerException e) {
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with App.activityPaused in onPause, so App is told each time this screen comes to
        // the front and each time it leaves.
        App.activityResumed();
        AnalyticsDataHandle.logEventForScreenViews(this, "MzadUserNoActivation");
    }

    @Override
    protected void onPause() {
        super.onPause();
        App.activityPaused();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with LocaleHelper before any resources are resolved, so strings
        // follow the chosen locale.
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }


    /**
     * Every finish path, including back and chat login, plays the reverse of the slide transition
     * set in onCreate.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_down_reverse, R.anim.slide_up_reverse);
    }

    private void hideKeyBoard() {
        if (pinEntry != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // Uses the PIN view's window token, so the keyboard that view opened is the one
            // hidden.
            imm.hideSoftInputFromWindow(pinEntry.getWindowToken(), 0);
        }
    }

    /**
     * Calls the e-commerce login with the stored user's number, name and access token. Its
     * callback ignores the loggedIn value and always continues to chatRegister.
     */
    public void initEcommerce() {
        ECommUserOthentication.loginWithEComm(this, "0", "", "974", UserHelper.getStoredUser().getUserNumber(), UserHelper.getStoredUser().getUserName(), UserHelper.getAccessToken(), loggedIn -> {
            chatRegister();
        });
    }
}
