/*
 * Collects a company's name, phone number, email and optional details and submits them for
 * registration. The three required fields notify the TextWatcher, which enables the register
 * button only while all three are non-empty. A click then reads every field through getData,
 * validates the values and calls registerRequest. A server status of "0" opens SuccessActivity and
 * closes this screen, while other replies and string-body failures show a toast. The notification
 * badge is refreshed from preferences on every resume and opens NotificationActivity when tapped.
 */
package com.dravemex.dravemex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.beldetro.pro.uikit.LocaleHelper;
import com.beldetro.pro.uikit.SharedPreferencesHelper;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.dravemex.custom.CustomCardButton;
import com.dravemex.custom.CustomCardEditText;
import com.dravemex.dravemex.notification.NotificationActivity;
import com.dravemex.utils.AppUtility;
import com.dravemex.utils.ServerManager;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

public class CompanyRegisterActivity extends Activity implements View.OnClickListener, TextWatcher {

    private TextView notificationCountText;
    private FrameLayout notificationLayout;
    private ImageView backBtn;
    private CustomCardButton registerBtn;
    /**
     * Only the first three fields are watched for enabling the button; details may be left empty.
     */
    private CustomCardEditText nameEdit, numberEdit, emailEdit, detailEdit;
    /**
     * Snapshot of the form taken by getData on each register click; validation and the request
     * read these strings, not the views.
     */
    private String name, number, email, details;
    private ProgressBar companyPb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtility.setAppThemeColor(this, R.attr.bgColorGray);
        setContentView(R.layout.activity_company_register);
        init();
        // The shared title view is made visible and given this screen's title.
        findViewById(com.lorlerex.R.id.tv_title_text).setVisibility(View.VISIBLE);
        ((TextView) findViewById(com.lorlerex.R.id.tv_title_text)).setText(R.string.company_register);
    }

    private void init() {
        companyPb = findViewById(R.id.company_pb);
        nameEdit = (CustomCardEditText) findViewById(R.id.name_edit);
        numberEdit = (CustomCardEditText) findViewById(R.id.number_edit);
        emailEdit = (CustomCardEditText) findViewById(R.id.email_edit);
        detailEdit = (CustomCardEditText) findViewById(R.id.detail_edit);
        registerBtn = (CustomCardButton) findViewById(R.id.register_btn);
        registerBtn.setOnClickListener(this);
        backBtn = (ImageView) findViewById(com.lorlerex.R.id.back_btn);
        backBtn.setOnClickListener(this);

        nameEdit.addTextWatcher(this);
        numberEdit.addTextWatcher(this);
        emailEdit.addTextWatcher(this);

        notificationCountText = findViewById(R.id.notification_count);
        notificationLayout = findViewById(com.lorlerex.R.id.notification_layout);
        notificationLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Checks run in order and stop at the first failure: empty name, number or email, then
        // email format per Patterns.EMAIL_ADDRESS, then a number of exactly 8 characters. For
        // example, "1234567" gets the number error toast while "12345678" is sent.
        if (view == backBtn) {
            finish();
        } else if (view == registerBtn) {
            getData();
            if (name.isEmpty()) {
                Toast.makeText(this, "" + getString(R.string.name_empty), Toast.LENGTH_SHORT).show();

            } else if (number.isEmpty()) {
                Toast.makeText(this, "" + getString(R.string.number_empty), Toast.LENGTH_SHORT).show();
            } else if (email.isEmpty()) {
                Toast.makeText(this, "" + getString(R.string.email_empty), Toast.LENGTH_SHORT).show();
            } else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                Toast.makeText(this, "" + getString(R.string.email_valid), Toast.LENGTH_SHORT).show();
            } else if (number.length() == 8) {
                registerRequest();
            } else {
                Toast.makeText(this, "" + getString(R.string.number_error), Toast.LENGTH_SHORT).show();
            }
        } else if (view == notificationLayout) {
            startActivity(new Intent(this, NotificationActivity.class));
        }
    }

    /**
     * Posts the captured form through ServerManager; the ProgressBar is shown on start and hidden
     * by each callback.
     */
    private void registerRequest() {
        ServerManager.requestCompanyRegister(this, name, number, email, details, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                companyPb.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                System.out.println("jsonresponseCr " + errorResponse);
                companyPb.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                companyPb.setVisibility(View.GONE);
                Toast.makeText(CompanyRegisterActivity.this, getString(R.string.company_register_error) + "", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                System.out.println("jsonresponseCr: " + response);
                companyPb.setVisibility(View.GONE);
                // These defaults make a reply without status count as a failure, and a reply
                // without statusMsg fall back to the generic error text. For example,
                // {"status":"2","statusMsg":"Taken"} toasts "Taken".
                String message = getString(R.string.company_register_error) + "";
                String status = "1";
                try {
                    status = response.getString("status");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    message = response.getString("statusMsg");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Only the string "0" counts as success; finishing after starting SuccessActivity
                // removes this form from the back stack.
                if (status.equals("0")) {
                    Intent successIntent = new Intent(CompanyRegisterActivity.this, SuccessActivity.class);
                    successIntent.putExtra("ICON", R.drawable.company_ill);
                    successIntent.putExtra("SUCCESS_STR", getString(R.string.company_success));
                    successIntent.putExtra("BUTTON_STR", getString(R.string.got_it));
                    startActivity(successIntent);
                    finish();
                } else {
                    Toast.makeText(CompanyRegisterActivity.this, message + "", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Must run before validation, since onClick and registerRequest use the captured strings.
     */
    private void getData() {
        name = nameEdit.getText().toString();
        number = numberEdit.getText().toString();
        email = emailEdit.getText().toString();
        details = detailEdit.getText().toString();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (!nameEdit.getText().isEmpty() && !numberEdit.getText().isEmpty() && !emailEdit.getText().isEmpty()) {
            registerBtn.setEnabled(true);
            registerBtn.setAlpha(1);
        } else {
            registerBtn.setEnabled(false);
            registerBtn.setAlpha(.3f);
        }

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reads the count last saved in preferences, defaulting to "0", so the badge reflects
        // changes made on other screens.
        String notificationCount = SharedPreferencesHelper.getInstance().getString("PREFERENCE_NOTIFCATION_COUNT", "0");
        updateNotificationCount(notificationCount);

    }

    /**
     * Posts the badge update to the UI thread so it may be called from any thread. Zero in either
     * digit form hides the badge, and values over 99 show "99+".
     */
    public void updateNotificationCount(final String notificationCount) {
        runOnUiThread(
                () -> {
                    // Copied into a local because the lambda can only capture the parameter
                    // unchanged, yet the displayed text may be replaced.
                    String notificationCount1 = notificationCount;
                    if (!notificationCount1.equals("0") && !notificationCount1.equals("٠")) {
                        notificationCountText.setVisibility(View.VISIBLE);
                        try {
                            if (Integer.parseInt(notificationCount1) > 99) {
                                notificationCount1 = "99+";
                            } else {
                                notificationCount1 = "" + notificationCount1;
                            }
                        } catch (Exception e) {
                        }
                        notificationCountText.setText(notificationCount1);

                    } else {
                        notificationCountText.setVisibility(View.GONE);
                    }
                }
        );
    }

}
