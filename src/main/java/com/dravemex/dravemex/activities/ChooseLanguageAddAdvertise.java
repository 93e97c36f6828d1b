/*
 * Lets the user choose the language for a product being added and returns the choice to the
 * calling screen. onCreate preselects one of three cards from the PRODUCT_LANGUAGE extra. Tapping
 * a card stores its code through UserHelper, returns it under "result" with RESULT_OK and finishes
 * the screen.
 */
package com.dravemex.dravemex.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.activity.EdgeToEdge;

import com.beldetro.pro.uikit.LocaleHelper;
import com.beldetro.pro.uikit.UserHelper;
import com.dravemex.custom.CustomCardButton;
import com.dravemex.dravemex.R;
import com.dravemex.utils.AppUtility;

public class ChooseLanguageAddAdvertise extends BaseActivity implements View.OnClickListener {

    public CustomCardButton englishButton, arabicButton, bothLanguagesButton;
    /**
     * Holds "en", "ar" or "aren" after onCreate, and is empty before that.
     */
    public String selectedLanguage = "";

    @Override
    public final void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase)); // Use helper
    }

    @Override
    public void onClick(View v) {
        // Taps on any other view do nothing. Each card sets its code, saves it, puts it in the
        // result Intent and finishes, in that order, so the result is set before the activity
        // closes.
        if (v == englishButton) {
            selectedLanguage = "en";
            UserHelper.saveAddLanguageProducts(selectedLanguage);
            Intent intent = new Intent();
            intent.putExtra("result", selectedLanguage);
            setResult(RESULT_OK, intent);
            this.finish();
        } else if (v == arabicButton) {
            selectedLanguage = "ar";
            UserHelper.saveAddLanguageProducts(selectedLanguage);
            Intent intent = new Intent();
            intent.putExtra("result", selectedLanguage);
            setResult(RESULT_OK, intent);
            this.finish();
        } else if (v == bothLanguagesButton) {
            selectedLanguage = "aren";
            UserHelper.saveAddLanguageProducts(selectedLanguage);
            Intent intent = new Intent();
            intent.putExtra("result", selectedLanguage);
            setResult(RESULT_OK, intent);
            this.finish();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        AppUtility.setActivityTheme(this);
        setContentView(R.layout.dialog_for_choose_language_add_product);
        AppUtility.applyBottomInset(this, AppUtility.isNightMode(this) ? R.color.navBarDark : R.color.blue);
        initNotificationData();
        englishButton = findViewById(R.id.addEnglish);
        arabicButton = findViewById(R.id.addArabic);
        bothLanguagesButton = findViewById(R.id.addArAndEn);
        ImageView backButton = findViewById(R.id.back_button);
        // The back button is handled by a ClickDispatcher with index 5, not by this activity's
        // onClick.
        backButton.setOnClickListener(new ClickDispatcher(this, 5));

        englishButton.setOnClickListener(this);
        arabicButton.setOnClickListener(this);
        bothLanguagesButton.setOnClickListener(this);
        // All three cards start cleared, so only the card chosen below shows as selected.
        englishButton.setImageEnableForLanguage(false);
        arabicButton.setImageEnableForLanguage(false);
        bothLanguagesButton.setImageEnableForLanguage(false);
        String productsLanguage = getIntent().getStringExtra("PRODUCT_LANGUAGE");
        try {
            // A missing extra, the literal text "null" or an empty string all mean both languages.
            // Any unrecognised code, such as "fr", also falls through the default branch to
            // "aren".
            if (productsLanguage == null || productsLanguage.equals("null") || productsLanguage.equals("")) {
                selectedLanguage = "aren";
                bothLanguagesButton.setImageEnableForLanguage(true);
            } else {
                switch (productsLanguage) {
                    case "en":
                        selectedLanguage = "en";
                        englishButton.setImageEnableForLanguage(true);
                        break;
                    case "ar":
                        selectedLanguage = "ar";
                        arabicButton.setImageEnableForLanguage(true);
                        break;
                    case "aren":
                    default:
                        selectedLanguage = "aren";
                        bothLanguagesButton.setImageEnableForLanguage(true);
                        break;
                }
            }
        } catch (Exception e) {
            selectedLanguage = "aren";
            bothLanguagesButton.setImageEnableForLanguage(true);
        }

    }
}
