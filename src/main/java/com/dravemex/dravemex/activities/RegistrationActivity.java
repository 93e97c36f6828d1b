/*
 * Collects a phone number and a country for sign-up. onCreate wires the views, starts the next
 * button disabled, and picks a country either from the server through RegistrationResponseHandler
 * type 1 or from the cached COUNTRY_DATA preference; both paths end in selectDefaultCountry. The
 * country picker and the activation screen are started through two result launchers registered at
 * construction. A type 0 RegistrationResponseHandler handles the registration reply and opens the
 * activation screen. The screen closes itself on resume once the user is registered.
 */
package com.dravemex.dravemex.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.view.ViewCompat;

import app.analytics2.AnalyticsLogger;
import app.backpress.BackPressHandler;
import app.filter.SwitchingTextWatcher;

import com.beldetro.pro.uikit.LocaleHelper;
import com.beldetro.pro.uikit.SharedPreferencesHelper;
import com.beldetro.pro.uikit.UserHelper;
import com.dravemex.custom.CustomEditText;
import com.dravemex.custom.CustomTextView;
import com.dravemex.models.CountryDataModel;
import com.dravemex.models.ParentCountryModel;
import com.dravemex.models.SharedData;
import com.dravemex.dravemex.App;
import com.dravemex.dravemex.R;
import com.dravemex.utils.ApiClient;
import com.dravemex.utils.AppUtility;
import com.dravemex.utils.ResponseParser;

import java.util.ArrayList;

import org.json.JSONObject;

public class RegistrationActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Fixed at 0 in the static block; the country reply handler reads it before selecting the
     * default country.
     */
    public static final int DEFAULT_FLAG;
    public CustomEditText phoneInput;
    public LinearLayout countryPicker;
    public ImageView backButton;
    public TextView phoneCodeText;
    public ImageView flagImage;
    public CustomTextView nextButton;
    public String phoneNumber;
    /**
     * Alias of this activity, used by the response handler as the context for toasts and intents.
     */
    public RegistrationActivity self;
    public CountryDataModel selectedCountry;
    public Dialog progressDialog;
    /**
     * Holds the registerNew value from the last registration reply, which is forwarded as
     * isNewNumber to the activation screen.
     */
    public String registerNew = "0";
    public int loginRequestCode = 0;

    public final RegistrationResponseHandler responseHandler = new RegistrationResponseHandler(this, 0);

    /**
     * Launchers are registered during construction because AndroidX requires
     * registerForActivityResult before the activity is started; callback variant 0 serves
     * activation and 1 serves the country picker.
     */
    public final ActivityResultLauncher<Intent> activationLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                    new RegistrationResultCallback(this, 0));

    public final ActivityResultLauncher<Intent> countryLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                    new RegistrationResultCallback(this, 1));

    static {
        DEFAULT_FLAG = 0;
    }

    @Override public void onClick(View v) {
        if(v==countryPicker){
            Intent intent=new Intent(RegistrationActivity.this, CountrySelectionActivity.class);
            // The picker view's transition name is shared with the country screen to drive the
            // scene transition.
            ActivityOptionsCompat sceneTransitionAnimation = ActivityOptionsCompat.makeSceneTransitionAnimation(
                    RegistrationActivity.this,
                    countryPicker,
                    ViewCompat.getTransitionName(countryPicker));
            countryLauncher.launch(intent, sceneTransitionAnimation);
        } else if (v == backButton) {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(phoneInput.getWindowToken(), 0);
            // The keyboard is hidden first so it does not stay open over the previous screen, then
            // back goes through the dispatcher so registered callbacks still run.
            getOnBackPressedDispatcher().onBackPressed();
        }

    }

    @Override public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        AppUtility.setActivityTheme(RegistrationActivity.this);
        setContentView(R.layout.activity_registration);
        AppUtility.applyTopInset(this, AppUtility.isNightMode(this) ? R.color.bottomText : R.color.shimer);
        phoneInput = findViewById(R.id.phone_edit);
        countryPicker = findViewById(R.id.country_picker);
        countryPicker.setOnClickListener(this);
        self = this;
        backButton = findViewById(R.id.backButton);
        backButton.setOnClickListener(this);
        nextButton = findViewById(R.id.nextButton);
        nextButton.setVisibility(View.VISIBLE);
        phoneCodeText = findViewById(R.id.country_code);
        flagImage = findViewById(R.id.country_flag);

        // The next button starts disabled at half opacity; the text watcher attached next is given
        // this activity.
        nextButton.setEnabled(false);
        nextButton.setAlpha(0.5f);
        phoneInput.addTextChangedListener(new SwitchingTextWatcher(this, 25));

        nextButton.setOnClickListener(new DebouncedClickListener(RegistrationActivity.this));

        // loginRequestCode stays 0 unless the caller supplied attr_login_request_code.
        if (getIntent().hasExtra("attr_login_request_code"))
            loginRequestCode = getIntent().getIntExtra("attr_login_request_code", 0);

        String countryDataResponse = SharedPreferencesHelper.getInstance().getString("COUNTRY_DATA", "");
        // Server mode posts an empty body to /get-countries and leaves selection to the type 1
        // handler; otherwise the cached JSON, which defaults to "", is parsed right away.
        if (SharedData.isGetCountryCodeFromServer()) {
            RegistrationResponseHandler mResultCallback = new RegistrationResponseHandler(this, 1);
            if (AppUtility.isNetworkAvailable()) {
                JSONObject mJsonObject = new JSONObject();
                ApiClient.postWithTokenRefresh(RegistrationActivity.this, "/get-countries", mJsonObject, mResultCallback);
            } else AppUtility.showNoInternetToast();
        } else {
            ParentCountryModel response = ResponseParser.parseParentCountry(countryDataResponse);
            ArrayList<CountryDataModel> countries = response.getCountries();
            selectDefaultCountry(countries);
        }

        getOnBackPressedDispatcher().addCallback(new BackPressHandler(this, 22));
    }

    @Override public final void onPause() {
        super.onPause();
        Context context = App.context;
    }

    @Override public final void onResume() {
        super.onResume();
        Context context = App.context;
        // Once the user is registered, this screen has nothing left to do and closes on every
        // resume.
        if (UserHelper.isRegistered()){
            finish();
        }
        AnalyticsLogger.logScreenView(this, "MzadUserRegisterPage");
    }

    public final void updateCountryView() {
        // Skipped while finishing, since the reply handler can call it asynchronously; the flag
        // image loads only when the country has an image value.
        if (!isFinishing()) {
            phoneCodeText.setText(selectedCountry.getPhone());
            if (selectedCountry.getImg() != null) AppUtility.loadImage(selectedCountry.getImg(), flagImage, null);
        }
    }

    public final void selectDefaultCountry(ArrayList<CountryDataModel> countryDataModels) {
        // The first pass takes the first country flagged isDefault == 1 and stops.
        if (countryDataModels != null) {
            for (CountryDataModel countryDataModel : countryDataModels) {
                if (countryDataModel.getIsDefault() == 1) {
                    selectedCountry = countryDataModel;
                    updateCountryView();
                    return;
                }
            }
        }
        if (countryDataModels == null) {
            return;
        }
        // Fallback: the first country whose lower-cased code contains "qa". If none matches, or
        // the list is null, selectedCountry keeps its previous value, possibly null.
        for (CountryDataModel countryDataModel : countryDataModels) {
            if (countryDataModel.getCode().toLowerCase().contains("QA".toLowerCase())) {
                selectedCountry = countryDataModel;
                updateCountryView();
                break;
            }
        }
    }

    @Override public final void attachBaseContext(Context newBase) {super.attachBaseContext(LocaleHelper.onAttach(newBase));}
}
