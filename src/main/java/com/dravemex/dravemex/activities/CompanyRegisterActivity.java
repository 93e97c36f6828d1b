/*
 * Collects a company's name, number, email and details, validates them, and posts them as JSON to
 * /create-company through ApiClient.postWithTokenRefresh with a JsonResponseHandler. The activity
 * watches the name, number and email fields and enables the submit button only while all three
 * hold text. onClick validates in a fixed order and stops at the first failure with a toast, and
 * onResume refreshes the notification badge from shared preferences.
 */
package com.dravemex.dravemex.activities;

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

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;

import app.filter.JsonResponseHandler;

import com.beldetro.pro.uikit.LocaleHelper;
import com.beldetro.pro.uikit.SharedPreferencesHelper;
import com.dravemex.custom.CustomCardButton;
import com.dravemex.custom.CustomCardEditText;
import com.dravemex.dravemex.R;
import com.dravemex.dravemex.notification.NotificationActivity;
import com.dravemex.utils.ApiClient;
import com.dravemex.utils.AppUtility;

import org.json.JSONObject;

public class CompanyRegisterActivity extends AppCompatActivity implements View.OnClickListener, TextWatcher {
    public static final int DEFAULT_VALUE = 0;
    public ImageView backButton;
    public CustomCardButton submitButton;
    public CustomCardEditText companyNameField, companyNumberField, companyEmailField, companyDetailsField;
    public ProgressBar progressBar;
    /**
     * Copies of the four field values, taken on each submit tap.
     */
    public String companyName, companyNumber, companyEmail, companyDetails;

    public TextView notificationCountText;
    public FrameLayout notificationButton;

    @Override
    public final void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase)); // Use helper
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            finish();
        } else if (v == submitButton) {
            // Values are read at tap time. Checks run in this order: name, number present, email
            // present, email format, then number length, and details may be empty. For example, a
            // 7-character number with a valid email reaches the final else and shows the 8-digit
            // toast.
            companyName = companyNameField.getText();
            companyNumber = companyNumberField.getText();
            companyEmail = companyEmailField.getText();
            companyDetails = companyDetailsField.getText();
            // Validate the fields
            if (companyName.isEmpty()) {
                Toast.makeText(this, AppUtility.translate(this, getString(R.string.required_field)), Toast.LENGTH_SHORT).show();
            } else if (companyNumber.isEmpty()) {
                Toast.makeText(this, AppUtility.translate(this, getString(R.string.fillRequired)), Toast.LENGTH_SHORT).show();
            } else if (companyEmail.isEmpty()) {
                Toast.makeText(this, AppUtility.translate(this, getString(R.string.requiredEmail)), Toast.LENGTH_SHORT).show();
            } else if (!Patterns.EMAIL_ADDRESS.matcher(companyEmail).matches()) {
                Toast.makeText(this, AppUtility.translate(this, getString(R.string.invalidEmail)), Toast.LENGTH_SHORT).show();
            } else if (companyNumber.length() == 8) {
                String companyNameStr = companyName;
                String companyNumberStr = companyNumber;
                String companyEmailStr = companyEmail;
                String companyDetailsStr = companyDetails;
                // The server reply is handled by a JsonResponseHandler built with this activity
                // and index 16.
                JsonResponseHandler responseHandler = new JsonResponseHandler(this, 16);
                JSONObject jsonData = new JSONObject();
                // JSONObject.put with fixed non-null keys and string values does not throw here,
                // so the catch does not interrupt building jsonData.
                try {
                    jsonData.put("companyName", companyNameStr);
                    jsonData.put("companyNumber", companyNumberStr);
                    jsonData.put("companyEmail", companyEmailStr);
                    jsonData.put("companyDetails", companyDetailsStr);
                } catch (Exception e) {
                }
                ApiClient.postWithTokenRefresh(this, "/create-company", jsonData, responseHandler);
            } else {
                // Number must have 8 digits
                Toast.makeText(this, AppUtility.translate(this, getString(R.string.enter8Digits)), Toast.LENGTH_SHORT).show();
            }
        } else if (v == notificationButton) {
            startActivity(new Intent(this, NotificationActivity.class));
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // No action needed here
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // Details is neither watched nor required. For example, name "A", number "1" and an empty
        // email keep the button disabled at 30% opacity. Before the first edit, the button keeps
        // whatever state the layout gives it, because onCreate does not set it.
        if (!companyNameField.getText().isEmpty() && !companyNumberField.getText().isEmpty() && !companyEmailField.getText().isEmpty()) {
            submitButton.setEnabled(true);
            submitButton.setAlpha(1f); // Full opacity
        } else {
            submitButton.setEnabled(false);
            submitButton.setAlpha(0.3f); // 30% opacity
        }
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // No action needed here
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        AppUtility.setActivityTheme(this);
        setContentView(R.layout.custom_activity_for_register_company);
        AppUtility.applyTopInset(this, AppUtility.isNightMode(this) ? R.color.whiteDark : R.color.whiteF);

        progressBar = findViewById(R.id.progressBar);
        companyNameField = findViewById(R.id.companyNameField);
        companyNumberField = findViewById(R.id.companyNumberField);
        companyEmailField = findViewById(R.id.companyEmailField);
        companyDetailsField = findViewById(R.id.companyDetailsField);

        submitButton = findViewById(R.id.submitButton);
        submitButton.setOnClickListener(this);
        backButton = findViewById(R.id.back_button);
        backButton.setOnClickListener(this);
        // Only these three fields get the watcher, matching the check in onTextChanged.
        companyNameField.addTextWatcher(this);
        companyNumberField.addTextWatcher(this);
        companyEmailField.addTextWatcher(this);
        notificationCountText = findViewById(R.id.cart_notification);
        notificationButton = findViewById(R.id.notificationButton);
        notificationButton.setOnClickListener(this);
        findViewById(R.id.toolbarTitle).setVisibility(View.VISIBLE);
        TextView toolbarTitle = (TextView) findViewById(R.id.toolbarTitle);
        toolbarTitle.setText(AppUtility.translate(this, getString(R.string.createCompany)));

    }

    @Override
    public final void onResume() {
        super.onResume();
        String notificationCount = SharedPreferencesHelper.getInstance().getString("PREFERENCE_NOTIFCATION_COUNT", "0");
        // The same badge rules as the other screens, written inline: zero or "٠" hides the badge,
        // counts above 99 show "99+", and non-numeric text hides it. The text size is not reset
        // here.
        runOnUiThread(() -> {
            try {
                int count = Integer.parseInt(notificationCount);
                if (count == 0 || notificationCount.equals("٠")) {
                    notificationCountText.setVisibility(View.GONE);
                } else {
                    notificationCountText.setVisibility(View.VISIBLE);
                    if (count > 99) {
                        notificationCountText.setText("99+");
                    } else {
                        notificationCountText.setText(notificationCount + "");
                    }
                }
            } catch (Exception e) {
                notificationCountText.setVisibility(View.GONE);
                e.printStackTrace();
            }
        });
    }
}
