/*
 * Collects a phone number, checks it, and sends it to the server through ServerManager.doRegister.
 * registerHandler shows a progress dialog while the call runs and, on status 0 or 1, starts
 * ActivationActivity for a result. When that activity returns RESULT_OK, the user is marked
 * registered with the stored number and a fixed country code, a notification-count refresh is
 * requested, and this screen finishes with RESULT_OK. The number field carries the value from
 * performRegister to both the activation intent and the saved profile. Every exit goes through the
 * overridden finish, which plays the reverse slide animation.
 */
package com.dravemex.dravemex;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Toast;

import com.beldetro.pro.uikit.LocaleHelper;
import com.applozic.mobicomkit.uiwidgets.people.UserHelper;
import com.eltavik.ecomm.other.analytics.AnalyticsDataHandle;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.dravemex.custom.CustomCardButton;
import com.dravemex.models.StatusMsgFromServer;
import com.dravemex.dravemex.notification.UserNotificationManager;
import com.dravemex.utils.AppUtility;
import com.dravemex.utils.ResponseParser;
import com.dravemex.utils.ServerManager;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

public class RegistrationActivity extends Activity implements View.OnClickListener {

    /**
     * Request code passed to startActivityForResult when opening the activation screen;
     * onActivityResult does not compare against it, so any child returning RESULT_OK counts as
     * activation.
     */
    private static int RESULT_CODE = 101;
    private Context context;
    private ImageView backBtn;
    private CustomCardButton registerBtn;
    private EditText numberEditText;
    /**
     * Last number taken by performRegister after trimming and conversion; openActivationScreen and
     * onActivityResult both reuse it.
     */
    private String number;
    /**
     * Created lazily by showProgressDialog and set back to null after dismissal, so the next show
     * builds a fresh dialog.
     */
    private ProgressDialog progressDialog;
    private ScrollView parentScrollView;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only success is handled; a cancelled activation leaves this screen open so the user can
        // edit the number and try again.
        if (resultCode == RESULT_OK) {
            UserHelper.setRegistered(true);
            // The country code is a fixed string here, not taken from user input.
            UserHelper.saveUserCountryCode("00974");
            UserHelper.saveUserNumber(number);
            updateNotiCunt();
            setResult(RESULT_OK);
            finish();
        }


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        AppUtility.setAppThemeColor(this, R.attr.login_top);
        setContentView(R.layout.activity_registration);
        overridePendingTransition(R.anim.slide_up, R.anim.slide_down);
        init();
    }

    public void showProgressDialog(final String message) {
        // A dialog still held is reused with only its message replaced; it cannot be cancelled by
        // the user, so dismissProgressDialog is what closes it.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressDialog.setCancelable(false);
        }
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    private void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Callbacks for the registration request: the progress dialog opens in onStart and closes in
     * both outcome callbacks.
     */
    JsonHttpResponseHandler registerHandler = new JsonHttpResponseHandler() {

        @Override
        public void onStart() {
            showProgressDialog(getString(R.string.loading_dialog_text));
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            dismissProgressDialog();
            Toast.makeText(RegistrationActivity.this, R.string.internet_connection_error_text, Toast.LENGTH_LONG).show();
            // A failed request closes the screen rather than leaving it open.
            finish();
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject jsonResponse) {
            dismissProgressDialog();
            StatusMsgFromServer responseStatus = new StatusMsgFromServer();
            responseStatus = ResponseParser.parseRegistrationResponse(jsonResponse);
            // Statuses 0 and 1 both lead to activation, status 2 shows the server's message and
            // keeps the screen open, and any other status just closes the dialog with no feedback.
            if (responseStatus.getStatus() == 0 || responseStatus.getStatus() == 1) {
                openActivationScreen();
            } else if (responseStatus.getStatus() == 2) {

                Toast.makeText(context, "" + responseStatus.getMessage(), Toast.LENGTH_LONG).show();

            }
        }

    };

    private void init() {
        // context must be set first, since showProgressDialog and the toasts use it.
        context = this;
        backBtn = (ImageView) findViewById(com.lorlerex.R.id.back_btn);
        parentScrollView = (ScrollView) findViewById(R.id.scroll_register);
        backBtn.setOnClickListener(this);
        registerBtn = (CustomCardButton) findViewById(R.id.register_btn);
        registerBtn.setOnClickListener(this);
        numberEditText = (EditText) findViewById(R.id.number_edit_txt);

        numberEditText.setOnKeyListener(new EditText.OnKeyListener() {

            @Override
            public boolean onKey(View arg0, int n, KeyEvent event) {
                // If the event is a key-down event on the "enter" button
                if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                        (n == KeyEvent.KEYCODE_ENTER)) {
                    performRegister();
                    return true;
                }
                return false;
            }

        });

    }

    @Override
    public void onClick(View v) {
        if (v == registerBtn) {
            performRegister();
        } else if (v == backBtn) {
            // The keyboard is hidden before leaving so it does not stay open after this screen
            // closes.
            hideSoftKeyboard();
            onBackPressed();
        }
    }

    private void performRegister() {
        // Only leading and trailing spaces are trimmed; the value then passes through
        // AppUtility.arabicToDecimal before any check.
        number = numberEditText.getText().toString().trim();
        number = AppUtility.arabicToDecimal(number);
        if (TextUtils.isEmpty(number)) {
            Toast.makeText(context, R.string.empty_number_error, Toast.LENGTH_LONG).show();
            return;
        } else {
            // Exactly 8 characters are required; for example a 7-character result shows
            // number_error and sends nothing. Connectivity is checked only after the length
            // passes.
            if (number.length() == 8) {
                if (AppUtility.isInternetConnected())
                    ServerManager.doRegister(this, number, registerHandler);
                else
                    Toast.makeText(context, R.string.internet_connection_error_text, Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(context, R.string.number_error, Toast.LENGTH_LONG).show();
            }
        }
    }

    protected void openActivationScreen() {

        Intent intent = new Intent(context, ActivationActivity.class);
        // The activation screen receives the number under the "NUMBER" extra.
        intent.putExtra("NUMBER", number);
        startActivityForResult(intent, RESULT_CODE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        App.activityResumed();
        // Finishes once UserHelper reports registration, for example when resuming after
        // activation; the screen-view event below is still logged because finish does not return
        // early.
        if (UserHelper.isRegistered())
            finish();
        AnalyticsDataHandle.logEventForScreenViews(RegistrationActivity.this, "MzadUserRegisterPage");
    }

    @Override
    protected void onPause() {
        super.onPause();
        App.activityPaused();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with LocaleHelper before any resources are loaded.
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }


    @Override
    public void finish() {
        super.finish();
        // Overriding finish means every exit path, including onBackPressed and the handler
        // callbacks, plays the reverse slide animation.
        overridePendingTransition(R.anim.slide_down_reverse, R.anim.slide_up_reverse);
    }

    private void updateNotiCunt() {
        UserNotificationManager userNotificationManager = new UserNotificationManager(RegistrationActivity.this);
        // Requests a refresh of the notification count, with fixed arguments 0L, 1 and 0, after
        // activation succeeds.
        userNotificationManager.requestNotificationsFromWeb1(UserNotificationManager.REQUEST_REFRESH_NOTIFICIATION_COUNT, 0L, 1, 0);
    }

    public void hideSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(numberEditText.getWindowToken(), 0);
    }
}
