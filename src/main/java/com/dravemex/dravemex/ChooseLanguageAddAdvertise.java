/*
 * Lets the user pick the language of an advert being added, one of the codes "en", "ar" or "aren",
 * and returns it to the calling screen. On create it clears the marks on all three buttons, then
 * reads the PRODUCT_LANGUAGE extra and marks the matching button. A missing, "null", empty or
 * unrecognised value falls back to "aren". Tapping a language button saves the code with
 * UserHelper.saveAddLanguageProducts and returns it under "result" with RESULT_OK. The back button
 * returns the current code without saving it again.
 */
package com.dravemex.dravemex;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.beldetro.pro.uikit.LocaleHelper;
import com.applozic.mobicomkit.uiwidgets.people.UserHelper;
import com.dravemex.custom.CustomCardButton;
import com.dravemex.utils.AppUtility;

public class ChooseLanguageAddAdvertise extends BaseActivity implements View.OnClickListener {

    CustomCardButton english_btn, arabic_btn, both_btn;
    ImageView btn_back;
    /**
     * Current language code, shared by the startup read and both click paths; empty until
     * GetIntentDataAndInitCheckBox assigns it.
     */
    String choosed_product_lang = "";//initially empty

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView so that whatever it sets on the activity is in place when the
        // layout is inflated.
        AppUtility.setAppTheme(this);
        setContentView(R.layout.choose_add_adv_lang);
        initialize();
        // Must come after initialize, because it calls methods on the button fields that
        // initialize looks up.
        GetIntentDataAndInitCheckBox();

    }

    public void initialize() {
        initNotificationData();
        english_btn = (CustomCardButton) findViewById(R.id.english_btn);
        arabic_btn = (CustomCardButton) findViewById(R.id.arabic_btn);
        both_btn = (CustomCardButton) findViewById(R.id.both_btn);
        // This id comes from com.lorlerex.R rather than this package's R, so the inflated layout
        // must contain a view with that id.
        btn_back = (ImageView) findViewById(com.lorlerex.R.id.back_btn);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty code means none has been assigned yet, so an error is shown instead of
                // returning a blank result.
                if (choosed_product_lang.equals("")) {
                    Toast.makeText(ChooseLanguageAddAdvertise.this, "" + getString(R.string.error_lang), Toast.LENGTH_LONG).show();
                } else {

                    //send back result of choosed language
                    Intent intentResult = new Intent();
                    intentResult.putExtra("result", choosed_product_lang);
                    setResult(RESULT_OK, intentResult);
                    finish();
                }
            }
        });
        english_btn.setOnClickListener(this);
        arabic_btn.setOnClickListener(this);
        both_btn.setOnClickListener(this);
    }

    public void GetIntentDataAndInitCheckBox() {
        // All three marks are cleared first so that exactly one is marked after the branch below.
        english_btn.setImageEnableForLanguage(false);
        arabic_btn.setImageEnableForLanguage(false);
        both_btn.setImageEnableForLanguage(false);
        String data = getIntent().getStringExtra("PRODUCT_LANGUAGE");
        try {
            // The literal string "null" is treated like a missing extra. For example, "fr" passes
            // this test but matches no code, so it falls through to "aren".
            if (data != null && !data.equals("null") && !data.equals("")) {
                if (data.equals("aren")) { //aren or ar or en
                    choosed_product_lang = "aren";
                    both_btn.setImageEnableForLanguage(true);
                } else if (data.equals("en")) { //aren or ar or en
                    choosed_product_lang = "en";
                    english_btn.setImageEnableForLanguage(true);
                } else if (data.equals("ar")) { //aren or ar or en
                    choosed_product_lang = "ar";
                    arabic_btn.setImageEnableForLanguage(true);
                } else {
                    choosed_product_lang = "aren";
                    both_btn.setImageEnableForLanguage(true);
                }
            } else {
                choosed_product_lang = "aren";
                both_btn.setImageEnableForLanguage(true);
            }
        } catch (Exception e) {
            // Any exception during the read leaves the same "aren" default as a missing value.
            choosed_product_lang = "aren";
            both_btn.setImageEnableForLanguage(true);
        }

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Passes the base context through LocaleHelper.onAttach before the activity uses it, so
        // strings such as error_lang come from the context it returns.
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    @Override
    public void onClick(View v) {
        // Buttons are matched by reference against the fields set in initialize.
        if (v == english_btn) {
            choosed_product_lang = "en";
            // Saved before the result is returned, so the choice persists even if the caller
            // ignores the result.
            UserHelper.saveAddLanguageProducts(choosed_product_lang);

            //send back result of choosed language
            Intent intentResult = new Intent();
            intentResult.putExtra("result", choosed_product_lang);
            setResult(RESULT_OK, intentResult);
            finish();
        } else if (v == arabic_btn) {
            choosed_product_lang = "ar";
            UserHelper.saveAddLanguageProducts(choosed_product_lang);

            //send back result of choosed language
            Intent intentResult = new Intent();
            intentResult.putExtra("result", choosed_product_lang);
            setResult(RESULT_OK, intentResult);
            finish();

        } else if (v == both_btn) {
            choosed_product_lang = "aren";
            UserHelper.saveAddLanguageProducts(choosed_product_lang);

            //send back result of choosed language
            Intent intentResult = new Intent();
            intentResult.putExtra("result", choosed_product_lang);
            setResult(RESULT_OK, intentResult);
            finish();
        }
    }
}
