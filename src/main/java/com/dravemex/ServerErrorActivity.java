/*
 * Error screen that shows a localized message from the launching intent and lets the user retry. A
 * retry fetches the Remote Config value "app_status" and parses it with ResponseParser. A status
 * of 0 keeps the screen and shows a server-down toast; any other status restarts at the splash
 * screen and closes this one. The progress bar is shown while a fetch runs and hidden when it
 * completes.
 */
package com.dravemex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.beldetro.pro.uikit.LocaleHelper;
import com.lorlerex.R;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.dravemex.dravemex.BaseActivity;
import com.dravemex.dravemex.activities.SplashScreenActivity;
import com.dravemex.utils.AppUtility;
import com.dravemex.utils.ResponseParser;

import org.json.JSONException;
import org.json.JSONObject;

public class ServerErrorActivity extends BaseActivity {

    /**
     * Visible only between a retry tap and the completion of the fetch it starts.
     */
    ProgressBar pb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtility.setAppThemeColor(this, R.attr.bgColorGray);
        setContentView(com.dravemex.dravemex.R.layout.activity_server_error);
        TextView tvMessage = findViewById(com.eltavik.ecomm.R.id.tvMessage);

        if (getIntent() != null) {
            if (getIntent().hasExtra("message")) {
                try {
                    // The message extra is expected to be JSON with a "mzad" object. The key is
                    // "message" for English and "message_ar" for any other language. If the extra
                    // does not parse, the error is only logged and tvMessage keeps its layout
                    // text; if the key is missing, optString blanks the text.
                    JSONObject jsonObject = new JSONObject(getIntent().getStringExtra("message"));
                    String errorMessage = jsonObject.getJSONObject("mzad").optString(!LocaleHelper.getLanguage(this).equalsIgnoreCase("en") ? "message_ar" : "message");
                    tvMessage.setText(errorMessage);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        TextView tryAgain = findViewById(com.dravemex.dravemex.R.id.try_again);
        pb = findViewById(com.dravemex.dravemex.R.id.pb);
        tryAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callServerStatusApi();
            }
        });
    }

    private void callServerStatusApi() {
        pb.setVisibility(View.VISIBLE);
        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        // With a 120-second minimum interval, a retry within two minutes of a successful fetch can
        // be answered from cached values instead of the server.
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(120)
                .build();
        remoteConfig.setConfigSettingsAsync(configSettings);

        // Fetch the remote config values
        remoteConfig.fetchAndActivate().addOnCompleteListener(this, new OnCompleteListener<Boolean>() {
            @Override
            public void onComplete(@NonNull Task<Boolean> task) {
                // The bar is hidden on both success and failure, before the result is examined.
                pb.setVisibility(View.GONE);
                if (task.isSuccessful()) {
                    // Values fetched and activated successfully
                    String appStatus = remoteConfig.getString("app_status");
                    checkForStatus(ServerErrorActivity.this, appStatus);
                } else {
                    // Handle fetch failure
                    Toast.makeText(ServerErrorActivity.this, "Fetch failed", Toast.LENGTH_SHORT).show();
                }
            }
        });


    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    /**
     * applicationStatus must be a JSON object string. A parsed status of 0 means the server is
     * still down: a toast is shown and the screen stays. Any other code starts the splash screen
     * and finishes this activity. Malformed JSON is only logged, so the user can tap retry again.
     */
    private void checkForStatus(Activity activity, String applicationStatus) {
        try {
            int statusCode = ResponseParser.parseServerStatus(this, new JSONObject(applicationStatus));
            if (statusCode == 0) {
                Toast.makeText(activity, getString(com.dravemex.dravemex.R.string.server_down_msg)
                        , Toast.LENGTH_SHORT).show();
                return;
            }
            startActivity(new Intent(activity, SplashScreenActivity.class));
            finish();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
