/*
 * Screen where the user types a one-time code for a phone number. The country, number and optional
 * resend-link text arrive as intent extras. onCreate reads those extras, wires the back and resend
 * controls, and attaches a pin-entered listener to the code field. hideLoading passes its work to
 * a main-looper handler, and showMessageDialog shows one reused dialog that the user cannot
 * dismiss. completeLogin is the success path: it records the chat flag, asks for a push token,
 * reports RESULT_OK, finishes the screen and broadcasts a cart-count refresh.
 */
package com.dravemex.dravemex.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import androidx.activity.EdgeToEdge;
import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.beldetro.pro.uikit.LocaleHelper;
import com.beldetro.pro.uikit.SharedPreferencesHelper;
import com.beldetro.pro.uikit.UserHelper;
import com.google.android.material.textview.MaterialTextView;
import com.google.firebase.messaging.FirebaseMessaging;
import com.dravemex.custom.CustomTextView;
import com.dravemex.models.CountryDataModel;
import com.dravemex.dravemex.App;
import com.dravemex.dravemex.R;
import com.dravemex.utils.AppUtility;
import com.dravemex.utils.CrashHandler;
import com.pin.PinEntryEditText;

import app.analytics2.AnalyticsLogger;
import app.handler.TaskHandler;
import app.media.AppConfig;

public class ActivationActivity extends BaseActivity implements View.OnClickListener {
    public CountryDataModel country;
    /**
     * Same value as Activity.RESULT_CANCELED, so the caller sees a cancelled result when the user
     * backs out.
     */
    private static final int NO_RESULT = 0;
    public PinEntryEditText pinEntry;
    public String resendSmsText;
    public String phoneNumber;
    public ImageView backButton;
    public Dialog loadingDialog;
    public CustomTextView resendView;
    /**
     * Set to this in onCreate. completeLogin uses it as the broadcast context, so that method must
     * not run before onCreate.
     */
    public ActivationActivity selfActivity;
    @NonNull
    public final ActivationResponseHandler pendingTask = new ActivationResponseHandler(this, 0);
    /**
     * Bound to the main looper, so messages sent from any thread are handled on the UI thread.
     */
    public final TaskHandler handler = new TaskHandler(this, Looper.getMainLooper(), 9);
    public ImageView hiddenImage;
    @Override
    public final void onResume() {
        super.onResume();
        Context appContext = App.appContext;
        AnalyticsLogger.logScreenView(this, "MzadUserNoActivation");
    }

    @Override
    public final void onPause() {
        super.onPause();
        Context appContext = App.appContext;
    }

    @Override
    public void onClick(View view) {
        if (view == backButton) {
            setResult(NO_RESULT);
            finish();
        }
    }

    @Override
    public final void attachBaseContext(Context base) {
        // The context goes through LocaleHelper.onAttach before the superclass stores it, so
        // resources loaded later come from the returned context.
        super.attachBaseContext(LocaleHelper.onAttach(base));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        AppUtility.setActivityTheme(this);
        setContentView(R.layout.activity_otp);
        // Night mode uses the background colour and day mode uses white; the chosen colour goes to
        // the top inset.
        int statusBarColor = (AppUtility.isNightMode(this) ? R.color.colorBackGround : R.color.colorWhite);
        AppUtility.applyTopInset(this, statusBarColor);

        //get country
        country = (CountryDataModel) getIntent().getSerializableExtra("country");

        //get resend sms text
        resendSmsText = getIntent().getStringExtra("resend_sms_text");
        phoneNumber = getIntent().getStringExtra("NUMBER");
        String isNewNumber = getIntent().getStringExtra("isNewNumber");
        selfActivity = this;

        //header view
        backButton = findViewById(R.id.back_button);
        backButton.setOnClickListener(this);
        hiddenImage = findViewById(R.id.hidden_image_view);
        hiddenImage.setVisibility(View.GONE);

        //resend button
        resendView = findViewById(R.id.resend_text);
        resendView.setOnClickListener(new DebouncedClickListener(this));
        // TextUtils.isEmpty covers both a missing extra (null) and an empty string, so in either
        // case the layout's own text stays.
        if (!TextUtils.isEmpty(resendSmsText)) {
            resendView.setText(resendSmsText);
        }

        //otp listener
        pinEntry = findViewById(R.id.pin_view_otp);
        // The listener is attached only when the layout actually contains the pin view.
        if (pinEntry != null) {
            pinEntry.setOnPinEnteredListener(new ActivationLoginListener(this));
        }

        // This handler becomes the default for every thread in the process until onDestroy puts
        // the previous one back.
        installExceptionHandler(new CrashHandler(this));

    }

    public final void hideLoading() {
        // Nothing is dismissed directly here. Message 0 is queued on the main-looper handler, so
        // the work runs on the UI thread on a later loop pass, whichever thread calls this.
        handler.sendEmptyMessage(0);


    }

    public final void showMessageDialog(String message) {
        // The dialog is built once and reused; later calls only replace the text and show it
        // again.
        if (loadingDialog == null) {
            View loadingLayout = LayoutInflater.from(this).inflate(R.layout.layout_msg_dialog, null);
            loadingDialog = new Dialog(this, R.style.DialogTheme);
            loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Because it is not cancelable, back presses and outside touches leave it open, so it
            // has to be dismissed in code.
            loadingDialog.setCancelable(false);
            loadingDialog.setContentView(loadingLayout);
            androidx.appcompat.widget.b_2.x(loadingDialog.getWindow(), 0);
        }
        MaterialTextView messageText = loadingDialog.findViewById(R.id.dialog_msg);
        messageText.setText(message);
        loadingDialog.show();
    }

    /**
     * Static, and works on the activity passed in; the steps below still run after finish()
     * because finish only schedules the close.
     */
    public static void completeLogin(ActivationActivity activity, boolean chat) {
        SharedPreferencesHelper.getInstance().setBoolean("chatAllowed", chat);
        if (!AppConfig.loggingDisabled)
            Log.d("COMET_CHAT_TAG", "Login user success");
        // The token arrives asynchronously, and its completion goes to an ActivationLoginListener
        // bound to this activity, the same class used as the pin listener.
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new ActivationLoginListener(activity));
        activity.hideLoading();
        UserHelper.setChatLogin(true);
        activity.setResult(RESULT_OK);

        activity.finish();

        Handler handler = new Handler(Looper.getMainLooper());
        // Runs the dispatcher 4000 ms later on the main thread, after closing has begun; the
        // Handler keeps the activity referenced until then.
        handler.postDelayed(new RunnableDispatcher(activity, 0), 4000);
        Intent intent = new Intent("CART_COUNT");
        // Sent through LocalBroadcastManager, so only receivers registered in this process for
        // "CART_COUNT" get it.
        LocalBroadcastManager.getInstance(activity.selfActivity).sendBroadcast(intent);
    }
}
