/*
 * Screen that takes a video path from the launching intent, gives it to a trimming view with a max
 * duration of 120, and returns the trimmed result to its caller. onCreate sets up the theme and
 * insets, then builds a non-cancelable wait dialog. It also makes sure a "video" folder exists
 * under the app's external files directory and points the trimmer at it. After that, control comes
 * back through the listener callbacks: onTrimStarted shows the dialog, getResult or onError
 * dismisses it, and cancelAction ends with RESULT_CANCELED.
 */
package com.dravemex.videotrimmer;

import app.media.AppConfig;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.widget.b_2;

import com.beldetro.pro.uikit.LocaleHelper;
import com.google.android.material.textview.MaterialTextView;
import com.dravemex.dravemex.App;
import com.dravemex.dravemex.R;
import com.dravemex.dravemex.activities.ActivityUtils;
import com.dravemex.dravemex.activities.BaseActivity;
import com.dravemex.utils.AppUtility;
import com.dravemex.videotrimmer.interfaces.OnK4LVideoListener;
import com.dravemex.videotrimmer.interfaces.OnTrimVideoListener;

import java.io.File;

public class TrimmerActivity extends BaseActivity implements OnTrimVideoListener, OnK4LVideoListener {


    /**
     * Stays null when the layout has no timeLine view; in that case no listeners are registered
     * and no callbacks arrive.
     */
    public K4LVideoTrimmer videoTrimmer;
    /**
     * Shared by the callbacks, and built in onCreate before the trimmer receives its listeners, so
     * it exists by the time they run.
     */
    public Dialog loadingDialog;

    @Override
    public final void attachBaseContext(Context base) {
        // The base context is wrapped here, before onCreate, so resources read later come from the
        // wrapped context.
        super.attachBaseContext(LocaleHelper.onAttach(base));
    }

    @Override
    public final void onCreate(Bundle state) {
        super.onCreate(state);
        EdgeToEdge.enable(this);

        AppUtility.setActivityTheme(this);

        setContentView(R.layout.activity_trimmer);

        boolean isNight = AppUtility.isNightMode(this);
        // Chooses the night or day background color used behind the top inset.
        int bgColor = isNight ? com.dravemex.dravemex.R.color.bg_day_n : com.dravemex.dravemex.R.color.bg_day;
        AppUtility.applyTopInset(this, bgColor);

        final Intent extraIntent = getIntent();

        String url;
        if (extraIntent != null) {
            // A missing extra leaves url null, which leads to the error toast below; a null intent
            // sets an empty string instead, which goes on to the trimmer.
            url = extraIntent.getStringExtra("external_video_path");
            String logMessage = ActivityUtils.concatText("url-", url, "value");
            if (!AppConfig.loggingDisabled) {
                Log.d("logdata", logMessage);
            }
        } else {
            url = "";
        }
        View loadingView = LayoutInflater.from(this).inflate(R.layout.loading, null);
        loadingDialog = new Dialog(this, R.style.customDialog);
        loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loadingDialog.setContentView(loadingView);
        b_2.x(loadingDialog.getWindow(), 0);
        // Not cancelable, so it stays up until getResult or onError dismisses it.
        loadingDialog.setCancelable(false);
        MaterialTextView messageTextView = loadingDialog.findViewById(R.id.tv_message);
        messageTextView.setText(AppUtility.translate(this, getString(R.string.please_wait)));

        // Trimmed output is written under this folder; mkdirs also creates any missing parent
        // folders.
        File file = new File(App.context.getExternalFilesDir(null), "video");
        // Check if the directory doesn't exist
        if (!file.exists()) {
            // Create the directory
            file.mkdirs();
        }
        // Only a null url skips the setup; the screen then stays open showing just a toast.
        if (url != null) {
            videoTrimmer = findViewById(R.id.timeLine);
            if (videoTrimmer != null) {
                // Max duration, both listeners and the destination are all set before setVideoURI
                // gives the trimmer its video.
                videoTrimmer.setMaxDuration(120);
                videoTrimmer.setOnTrimVideoListener(this);
                videoTrimmer.setOnK4LVideoListener(this);
                videoTrimmer.setDestinationPath(file.getPath());
                videoTrimmer.setVideoURI(Uri.parse(url));
                videoTrimmer.setVideoInformationVisibility(true);
            }

        } else {
            Toast.makeText(this, AppUtility.translate(TrimmerActivity.this, getString(R.string.errorMessage)), Toast.LENGTH_SHORT).show();
        }
    }

    /** The trimmer started writing the video: the wait dialog shows until its answer. */
    @Override
    public void onTrimStarted() {
        loadingDialog.show();
    }

    /** The trimmed video goes back to the picker as "path". */
    @Override
    public void getResult(Uri uri) {
        loadingDialog.dismiss();
        Intent intent = new Intent();
        // The Uri is stored as a Parcelable extra under "path" for the caller to read from the
        // result intent.
        intent.putExtra("path", uri);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void cancelAction() {
        // No data intent is attached, so the caller receives only RESULT_CANCELED.
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void onError(String message) {
        // Hides the wait dialog but keeps the screen open; a generic translated error is shown
        // instead of the message argument.
        loadingDialog.dismiss();
        Toast.makeText(this, AppUtility.translate(TrimmerActivity.this, getString(R.string.errorMessage)), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onVideoPrepared() {
    }
}
