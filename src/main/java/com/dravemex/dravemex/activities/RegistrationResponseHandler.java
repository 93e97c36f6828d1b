/*
 * Receives the JSON replies of the registration screen and acts directly on its
 * RegistrationActivity fields. The type set at construction picks the branch in each callback.
 * Type 0 shows a loader dialog when the request starts, then on success routes on the parsed
 * status to a toast, a confirm dialog or the activation screen. Any other type parses a country
 * list, caches it and lets the activity choose the default country. Every failure shows the
 * no-internet toast and closes the activity.
 */
package com.dravemex.dravemex.activities;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import app.clicks.ClickDispatcher;
import cz.msebera.android.httpclient.Header;
import com.loopj.android.http.JsonHttpResponseHandler;

import com.beldetro.pro.uikit.SharedPreferencesHelper;
import com.google.android.material.textview.MaterialTextView;
import com.dravemex.custom.CustomTextView;
import com.dravemex.models.CountryDataModel;
import com.dravemex.models.ParentCountryModel;
import com.dravemex.models.RegistrationModel;
import com.dravemex.dravemex.R;
import com.dravemex.utils.AppUtility;
import com.dravemex.utils.DismissClickListener;
import com.dravemex.utils.ResponseParser;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONObject;

/**
 * Dispatch handler for RegistrationActivity.
 * Handles two types of responses based on type flag:
 * 0 = Registration response (OTP send)
 * 1 = Countries fetch response
 */
public final class RegistrationResponseHandler extends JsonHttpResponseHandler {

    public final RegistrationActivity activity;
    public final int type;

    public RegistrationResponseHandler(RegistrationActivity activity, int type) {
        super();
        this.type = type;
        this.activity = activity;
    }

    @Override
    public void onStart() {
        switch (type) {
            case 0:
                String loadingMsg = AppUtility.translate(activity, activity.getString(R.string.generate_otp_please_wait_while));
                // The loader dialog is built once and kept on the activity, so repeated requests
                // reuse it and only refresh its message; the user cannot cancel it.
                if (activity.progressDialog == null) {
                    View dialogView = LayoutInflater.from(activity).inflate(R.layout.loader_dialog, null);
                    activity.progressDialog = new Dialog(activity, R.style.UpdateDialogStyle);
                    activity.progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    activity.progressDialog.setCancelable(false);
                    activity.progressDialog.setContentView(dialogView);
                    androidx.appcompat.widget.b_2.x(activity.progressDialog.getWindow(), 0);
                }
                ((MaterialTextView) activity.progressDialog.findViewById(R.id.tvMessage)).setText(loadingMsg);
                activity.progressDialog.show();
                break;
            default:
                // Non-registration requests show no loader and keep the library's default start
                // behaviour.
                super.onStart();
        }
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        switch (type) {
            case 0:
                // The dialog is dismissed and set to null, so the next onStart builds a fresh one.
                if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                    activity.progressDialog.dismiss();
                    activity.progressDialog = null;
                }
                RegistrationModel response_model = ResponseParser.parseRegistration(response);
                String mStatusMessage = response_model.message;
                int mStatusCode = response_model.status;

                // Status 2 only shows the server message, and the user stays on this screen.
                if (mStatusCode == 2) {
                    Toast.makeText(activity.self, mStatusMessage, Toast.LENGTH_LONG).show();

                } else if (mStatusCode == 3) {
                    String btConfirm = AppUtility.translate(activity, activity.getString(R.string.bt_confirm));
                    String btCancel = AppUtility.translate(activity, activity.getString(R.string.bt_cancel));
                    String btSendOtp = AppUtility.translate(activity, activity.getString(R.string.generate_otp));

                    final Dialog mDialog = new Dialog(activity);
                    mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    // The window background is made transparent so the rounded layout's own shape
                    // shows.
                    Objects.requireNonNull(mDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    mDialog.setCancelable(false);
                    mDialog.setContentView(R.layout.dailog_single_btn_rounded);
                    TextView mPopupTitleText = (CustomTextView) mDialog.findViewById(R.id.popup_title_text);
                    CustomTextView mPopupMsgText = (CustomTextView) mDialog.findViewById(R.id.popup_msg_text);
                    mPopupMsgText.setText(mStatusMessage);
                    mPopupTitleText.setText(btConfirm);
                    CustomTextView mPopupDoneButton = (CustomTextView) mDialog.findViewById(R.id.popup_done_button);
                    mPopupDoneButton.setText(btSendOtp);
                    mPopupDoneButton.setVisibility(View.VISIBLE);
                    mPopupDoneButton.setBackgroundResource(R.drawable.bg_popup_done_button);
                    mPopupDoneButton.setTextColor(ContextCompat.getColor(activity, 2131102221));

                    CustomTextView mPopupCancelButton = (CustomTextView) mDialog.findViewById(R.id.popup_cancel_button);
                    mPopupCancelButton.setText(btCancel);
                    // Cancel only dismisses the dialog; the done button hands the confirm label
                    // and the activity to a ClickDispatcher.
                    mPopupCancelButton.setOnClickListener(new DismissClickListener(mDialog, 2));
                    mPopupDoneButton.setOnClickListener(new ClickDispatcher(20, btConfirm, activity));
                    mDialog.show();
                    // Returns instead of breaking; nothing follows the switch, so the effect is
                    // the same.
                    return;

                } else if (mStatusCode == 0 || mStatusCode == 1) {
                    Toast.makeText(activity.self, mStatusMessage, Toast.LENGTH_LONG).show();
                    activity.registerNew = response_model.registerNew;
                    // The number, country, new-number flag and resend text travel as extras, and
                    // the result comes back through activationLauncher.
                    Intent intent = new Intent(activity.self, ActivationActivity.class);
                    intent.putExtra("NUMBER", activity.phoneNumber);
                    intent.putExtra("country", activity.selectedCountry);
                    intent.putExtra("isNewNumber", activity.registerNew);
                    intent.putExtra("resend_sms_text", response_model.resendMessage);
                    activity.activationLauncher.launch(intent, AppUtility.makeAnimationOptions(activity, R.anim.fast_fade_in, R.anim.fade_out));
                }
                break;
            default:
                // Any type other than 0 is treated as the countries reply and re-parsed from its
                // string form.
                ParentCountryModel countryResponse = ResponseParser.parseParentCountry(response.toString());
                // In this branch status 1 carries an error message; every other status counts as
                // success.
                if (countryResponse.getStatus() == 1) {
                    Toast.makeText(activity, countryResponse.getMessage(), Toast.LENGTH_SHORT).show();
                } else {
                    // The raw reply is cached under COUNTRY_DATA, the same key the activity reads
                    // when it is not fetching from the server.
                    SharedPreferencesHelper.getInstance().setString("COUNTRY_DATA", response.toString());
                    ArrayList<CountryDataModel> countries = countryResponse.getCountries();
                    int defaultFlag = RegistrationActivity.DEFAULT_FLAG;
                    activity.selectDefaultCountry(countries);
                }
        }
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        switch (type) {
            case 0:
                // Same dialog cleanup as on success, so a later attempt starts without a stale
                // loader.
                if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                    activity.progressDialog.dismiss();
                    activity.progressDialog = null;
                }
                AppUtility.showNoInternetToast();
                // Any failure, whatever the status code, ends the screen after the toast.
                activity.finish();
                break;
            default:
                AppUtility.showNoInternetToast();
                activity.finish();
        }
    }
}
