/*
 * Shows a language screen with two groups of selectable cards: one for the language of product
 * listings (English, Arabic or both, stored as "en", "ar" or "aren") and one for the interface
 * language. onCreate picks one of two layouts from the BACK_BUTTON extra, preselects the cards
 * from the stored user and the current locale, and wires each card and button to a
 * LanguageDialogClickListener identified by an index. The current choices are held in public
 * fields. isForeground is true between onStart and onStop, and onResume refreshes the notification
 * badge from shared preferences.
 */
package com.dravemex.dravemex.activities;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;

import app.analytics2.AnalyticsLogger;
import app.backpress.BackPressHandler;

import com.beldetro.pro.uikit.LocaleHelper;
import com.beldetro.pro.uikit.SharedPreferencesHelper;
import com.beldetro.pro.uikit.UserHelper;
import com.dravemex.custom.CustomCardButton;
import com.dravemex.dravemex.R;
import com.dravemex.utils.AppUtility;

public class ChooseLangDialog extends BaseActivity {
    public RelativeLayout backLayout;
    /**
     * Static, so it reflects whichever instance last ran onStart or onStop rather than this one
     * alone.
     */
    public static boolean isForeground = false;
    public CustomCardButton defaultLanguageButton, arabicButton, bothLanguagesButton, englishButton;
    public ImageView backButton;
    public TextView notificationCountText;
    public FrameLayout notificationButton;
    public CustomCardButton englishCard, arabicCard;
    /**
     * Products use "en", "ar" or "aren" for both, while systemLanguage and selectedLanguage take
     * "en" or "ar"; these defaults hold until onCreate overwrites them.
     */
    public String productsLanguage = "aren", systemLanguage = "en", selectedLanguage = "en";
    /**
     * Set from the BACK_BUTTON intent extra, and false when the extra is absent.
     */
    public Boolean fromBackButton = false;

    /**
     * Marks card1 as chosen and clears the other two, so exactly one of the three passed cards
     * shows as selected.
     */
    public static void selectOnly(CustomCardButton card1, CustomCardButton card2, CustomCardButton card3) {
        card1.setImageEnable(true);
        card2.setImageEnable(false);
        card3.setImageEnable(false);
    }

    @Override
    public final void attachBaseContext(Context newBase) {
        // Wraps the base context before onCreate runs, so resources and strings resolve in the
        // locale LocaleHelper chooses.
        super.attachBaseContext(LocaleHelper.onAttach(newBase)); // Use helper
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        // Night mode picks the darker top colour, but the standard-layout branch below replaces it
        // with white0.
        int topColor = AppUtility.isNightMode(this) ? R.color.whiteDark : R.color.whiteF;
        fromBackButton = getIntent().getBooleanExtra("BACK_BUTTON", false);
        // With BACK_BUTTON true the invisible variant of the layout is used and the back row is
        // shown; otherwise the standard layout is used and the back row is INVISIBLE, which keeps
        // its space in the layout.
        if (fromBackButton) {
            AppUtility.setActivityTheme(this);
            setContentView(R.layout.custom_dialog_for_choose_language_invisible);
        } else {
            AppUtility.setActivityTheme(this);
            setContentView(R.layout.custom_dialog_for_choose_language);
            topColor = R.color.white0;
        }
        // Runs after the layout branch so topColor already reflects which layout was chosen.
        AppUtility.applyTopInset(this, topColor);
        findViewById(R.id.toolbarTitle).setVisibility(View.VISIBLE);
        TextView toolbarTitle = (TextView) findViewById(R.id.toolbarTitle);
        toolbarTitle.setText(AppUtility.translate(this, getString(R.string.whichLang)));
        englishCard = findViewById(R.id.englishCard);
        arabicCard = findViewById(R.id.arabicCard);
        bothLanguagesButton = findViewById(R.id.showArAndEn);
        defaultLanguageButton = findViewById(R.id.s);
        englishButton = findViewById(R.id.shoen);
        arabicButton = findViewById(R.id.showAr);
        backButton = findViewById(R.id.back_button);
        backLayout = findViewById(R.id.back_layout);
        notificationCountText = findViewById(R.id.cart_notification);
        notificationButton = findViewById(R.id.notificationButton);
        // The index passed with this activity selects the listener's action: 0 for the
        // notification button, 1 for back, 2 to 4 for the product-language cards, 5 and 6 for the
        // interface-language cards, and 7 for the both-languages button.
        notificationButton.setOnClickListener(new LanguageDialogClickListener(this, 0));
        if (fromBackButton) {
            backLayout.setVisibility(View.VISIBLE);
        } else {
            backLayout.setVisibility(View.INVISIBLE);
        }
        // These three product-language cards start cleared, so the switch below leaves only the
        // matching one selected.
        defaultLanguageButton.setImageEnable(false);
        englishButton.setImageEnable(false);
        arabicButton.setImageEnable(false);
        // Preselect products language
        try {
            // If no stored user or language is available, the resulting exception, including the
            // one from switching on a null string, lands in the catch and gives "aren". An unknown
            // code such as "fr" is also normalised to "aren" by the default branch.
            productsLanguage = UserHelper.getStoredUser().getUserProductsLanguage();
            switch (productsLanguage) {
                case "en":
                    englishButton.setImageEnable(true);
                    break;
                case "ar":
                    arabicButton.setImageEnable(true);
                    break;
                case "aren":
                    defaultLanguageButton.setImageEnable(true);
                    break;
                default:
                    productsLanguage = "aren";
                    defaultLanguageButton.setImageEnable(true);
                    break;
            }
        } catch (Exception e) {
            productsLanguage = "aren";
            defaultLanguageButton.setImageEnable(true);
        }
        // System language detection
        if (LocaleHelper.getLanguage(this).equals("ar")) {
            arabicCard.setImageEnable(true);
            englishCard.setImageEnable(false);
            systemLanguage = "ar";
        } else {
            englishCard.setImageEnable(true);
            arabicCard.setImageEnable(false);
            systemLanguage = "en";
        }
        // The selection starts equal to the interface language detected above.
        selectedLanguage = systemLanguage;
        backButton.setOnClickListener(new LanguageDialogClickListener(this, 1));
        defaultLanguageButton.setOnClickListener(new LanguageDialogClickListener(this, 2));
        englishButton.setOnClickListener(new LanguageDialogClickListener(this, 3));
        arabicButton.setOnClickListener(new LanguageDialogClickListener(this, 4));
        englishCard.setOnClickListener(new LanguageDialogClickListener(this, 5));
        arabicCard.setOnClickListener(new LanguageDialogClickListener(this, 6));
        bothLanguagesButton.setOnClickListener(new LanguageDialogClickListener(this, 7));
        // Writes back the normalised value, so a missing or unknown stored code is saved as "aren"
        // even if the user picks nothing.
        UserHelper.saveUserProductsLanguage(productsLanguage);
        // Back presses are routed to a BackPressHandler created with index 11.
        getOnBackPressedDispatcher().addCallback(new BackPressHandler(this, 11));
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The count is stored as a string under this key, and "0" is used when nothing is stored.
        String notificationCount = SharedPreferencesHelper.getInstance().getString("PREFERENCE_NOTIFCATION_COUNT", "0");
        updateNotificationCount(notificationCount);
        // Logged on every resume, so returning to this screen logs another view.
        AnalyticsLogger.logScreenView(this, "LanguageSelectionPage");
    }

    @Override
    public final void updateNotificationCount(final String notificationCount) {
        // Posts to the UI thread so it can be called from any thread. For example, "150" shows
        // "99+" and "7" shows "7". Zero, whether written as "0" or as the Arabic-Indic "٠", hides
        // the badge. Non-numeric text such as "abc" makes parseInt throw, and the catch hides the
        // badge too.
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
            } finally {
                // Reset the text size to 7sp regardless of visibility
                notificationCountText.setTextSize(7);
            }
        });
    }

    @Override
    public final void onStart() {
        super.onStart();
        isForeground = true;
    }

    @Override
    public final void onStop() {
        super.onStop();
        isForeground = false;
    }
}
