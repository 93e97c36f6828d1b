/*
 * Lets the user pick the app language (English or Arabic) and which language of products to show
 * ("aren" for both, "en" or "ar"), and reports the choices back to the caller. The "BACK_BUTTON"
 * extra picks one of two layouts, shows or hides the title bar and decides whether back navigation
 * is allowed. Each product button stores its choice right away and sets RESULT_OK with
 * "lang_show_adver". The continue button stores the choice, marks the dialog as done and finishes
 * with result code 1 if the app language is unchanged or RESULT_OK with "DEFAULT_LANG" if it
 * changed. Back navigation finishes with code 2.
 */
package com.dravemex.dravemex;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldetro.pro.uikit.LocaleHelper;
import com.beldetro.pro.uikit.SharedPreferencesHelper;
import com.applozic.mobicomkit.uiwidgets.people.UserHelper;
import com.eltavik.ecomm.other.analytics.AnalyticsDataHandle;
import com.dravemex.custom.CustomCardButton;
import com.dravemex.custom.CustomTextView;
import com.dravemex.dravemex.notification.NotificationActivity;
import com.dravemex.utils.AppUtility;

import java.util.Locale;

public class ChooseLangDialog extends BaseActivity {

    CustomCardButton app_lang_en, app_lang_ar;
    /**
     * choosed_product_lang is the product-language choice, starting as "aren". ap_lang is the app
     * language currently ticked, and ap_lang_onstart is its value when the screen opened, so the
     * continue button can tell whether it changed.
     */
    String choosed_product_lang = "aren", ap_lang = "en",
            ap_lang_onstart = "en";
    CustomCardButton btn_continue;
    private FrameLayout notificationLayout;
    private TextView notificationCountText;
    CustomCardButton btn_en_ar, btn_en, btn_ar;
    private ImageView close_btn;
    private CustomTextView hint_text;
    private LinearLayout linear_layout;
    private RelativeLayout title_layout;
    /**
     * True when opened with "BACK_BUTTON", as from a settings-style screen; false for the launch
     * flow.
     */
    Boolean backButton = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before setContentView, since Android rejects window features requested after
        // the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getIntentData();

        // The back-enabled variant uses a grey background colour and its own layout; the launch
        // variant uses the general app theme.
        if (backButton) {
            AppUtility.setAppThemeColor(this, R.attr.bgColorGray);
            setContentView(R.layout.choose_lang_dialog);
        } else {
            AppUtility.setAppTheme(this);
            setContentView(R.layout.choose_lang_dialog_launch);
        }

        Initialize();
    }

    private void getIntentData() {
        backButton = getIntent().getBooleanExtra("BACK_BUTTON", false);
    }

    public void Initialize() {

        findViewById(com.lorlerex.R.id.tv_title_text).setVisibility(View.VISIBLE);

        ((TextView)findViewById(com.lorlerex.R.id.tv_title_text)).setText(R.string.language_show_adv);
        app_lang_en = (CustomCardButton) findViewById(R.id.app_lang_en);
        app_lang_ar = (CustomCardButton) findViewById(R.id.app_lang_ar);
        btn_continue = (CustomCardButton) findViewById(R.id.btn_continue);
        btn_en_ar = (CustomCardButton) findViewById(R.id.btn_en_ar);
        btn_en = (CustomCardButton) findViewById(R.id.btn_en);
        btn_ar = (CustomCardButton) findViewById(R.id.btn_ar);
        close_btn = (ImageView) findViewById(com.lorlerex.R.id.back_btn);
        hint_text = (CustomTextView) findViewById(R.id.hint_text);
        title_layout = (RelativeLayout) findViewById(R.id.title_layout);
        linear_layout = (LinearLayout) findViewById(R.id.linear_layout);


        notificationCountText = (TextView) findViewById(R.id.notification_count);
        notificationLayout = (FrameLayout) findViewById(com.lorlerex.R.id.notification_layout);
        notificationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ChooseLangDialog.this, NotificationActivity.class);
                startActivity(intent);
            }
        });

        if (backButton) {
            title_layout.setVisibility(View.VISIBLE);
        } else {
            title_layout.setVisibility(View.INVISIBLE);
        }

        // Called before any listener is set, so the tick marks and choosed_product_lang start from
        // the stored user's setting.
        getPreviousSelectedLanguage();


        // The app-language tick follows LocaleHelper's current language: Arabic only when it is
        // exactly "ar", English for anything else.
        if (LocaleHelper.getLanguage(this).equals("ar")) {
            app_lang_ar.setImageEnable(true);
            app_lang_en.setImageEnable(false);
            ap_lang = "ar";
        } else {
            app_lang_en.setImageEnable(true);
            app_lang_ar.setImageEnable(false);
            ap_lang = "en";
        }
        // The snapshot taken here is what the continue button compares against.
        ap_lang_onstart = ap_lang;
        close_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // onBackPressed finishes with code 2 only when backButton is true; the finish call
                // after it closes the screen in the launch case too, where no result is set here.
                UserHelper.saveUserProductsLanguage(choosed_product_lang);
                onBackPressed();
                finish();
            }
        });

        btn_en_ar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choosed_product_lang = "aren";
                UserHelper.saveUserProductsLanguage(choosed_product_lang);
                Intent data = new Intent();
                data.putExtra("lang_show_adver", choosed_product_lang);

                // The result is set without finishing, so the screen stays open and a later button
                // can overwrite it.
                setResult(RESULT_OK, data);
                buttonPressed(btn_en_ar, btn_en, btn_ar);
            }
        });
        btn_en.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choosed_product_lang = "en";
                UserHelper.saveUserProductsLanguage(choosed_product_lang);
                Intent data = new Intent();
                data.putExtra("lang_show_adver", choosed_product_lang);
                setResult(RESULT_OK, data);
                buttonPressed(btn_en, btn_en_ar, btn_ar);
            }
        });
        btn_ar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choosed_product_lang = "ar";
                UserHelper.saveUserProductsLanguage(choosed_product_lang);
                Intent data = new Intent();
                data.putExtra("lang_show_adver", choosed_product_lang);
                setResult(RESULT_OK, data);
                buttonPressed(btn_ar, btn_en_ar, btn_en);
            }
        });
        app_lang_en.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only two app languages exist, so the other button is passed twice to fill
                // buttonPressed's third slot.
                buttonPressed(app_lang_en, app_lang_ar, app_lang_ar);
                ap_lang = "en";
            }
        });
        app_lang_ar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buttonPressed(app_lang_ar, app_lang_en, app_lang_en);
                ap_lang = "ar";
            }
        });
        btn_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserHelper.saveUserProductsLanguage(choosed_product_lang);
                // The flag records that this dialog was completed.
                getSharedPreferences("com.dravemex.dravemex", Context.MODE_PRIVATE).edit().putBoolean("IS_OPEN_LANG_DIALOG", true).apply();
                // The comparison ignores case; choosing English, then Arabic, then English again
                // still counts as unchanged and returns code 1.
                if (ap_lang.equalsIgnoreCase(ap_lang_onstart)) {
                    Intent data = new Intent();
                    data.putExtra("FROM_MORE", backButton);
                    setResult(1, data);

                    finish();
                } else {
                    Intent data = new Intent();
                    data.putExtra("DEFAULT_LANG", ap_lang);
                    data.putExtra("FROM_MORE", backButton);
                    setResult(RESULT_OK, data);
                    finish();
                }
            }
        });
        // Stores the value chosen by getPreviousSelectedLanguage at once, so a missing or unknown
        // stored language is saved back as "aren".
        UserHelper.saveUserProductsLanguage(choosed_product_lang);

    }

    /**
     * Does nothing when the language is empty or already matches the configuration's current
     * language. Otherwise it sets the JVM default Locale and writes the new locale into the
     * resources' configuration. It then calls createConfigurationContext from API 17 up, or
     * updateConfiguration below that.
     */
    public static void setLanguage(Context context, String language) {
        final Configuration conf = context.getResources().getConfiguration();
        final Locale SystemLocale = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ?
                getSystemLocale(conf) : getSystemLocaleLegacy(conf);
        if (!language.equals("") && !SystemLocale.getLanguage().equals(language)) {
            final Locale locale = new Locale(language);
            Locale.setDefault(locale);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                setSystemLocale(conf, locale);
            } else {
                setSystemLocaleLegacy(conf, locale);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                context.createConfigurationContext(conf);
            } else {
                context.getResources().updateConfiguration(conf, context.getResources().getDisplayMetrics());
            }
        }

    }

    @SuppressWarnings("deprecation")
    public static Locale getSystemLocaleLegacy(Configuration config) {
        return config.locale;
    }

    @TargetApi(Build.VERSION_CODES.N)
    public static Locale getSystemLocale(Configuration config) {
        // From API 24 a configuration holds a list of locales; the first entry is the primary one.
        return config.getLocales().get(0);
    }

    @SuppressWarnings("deprecation")
    public static void setSystemLocaleLegacy(Configuration config, Locale locale) {
        config.locale = locale;
    }

    @TargetApi(Build.VERSION_CODES.N)
    public static void setSystemLocale(Configuration config, Locale locale) {
        config.setLocale(locale);
    }

    /**
     * Ticks the first button and clears the other two; callers pass the chosen button first.
     */
    private void buttonPressed(CustomCardButton btn_1, CustomCardButton btn_2,
                               CustomCardButton btn_3) {
        btn_1.setImageEnable(true);
        btn_2.setImageEnable(false);
        btn_3.setImageEnable(false);
    }

    /**
     * Clears all three product ticks, then ticks the stored choice. An unknown value or any
     * exception while reading the stored user, such as no user being stored, falls back to "aren".
     */
    private void getPreviousSelectedLanguage() {
        btn_en_ar.setImageEnable(false);
        btn_en.setImageEnable(false);
        btn_ar.setImageEnable(false);
        try {
            choosed_product_lang = UserHelper.getStoredUser().getUserProductsLanguage();
            if (choosed_product_lang.equals("ar")) {
                btn_ar.setImageEnable(true);
            } else if (choosed_product_lang.equals("en")) {
                btn_en.setImageEnable(true);
            } else if (choosed_product_lang.equals("aren")) {
                btn_en_ar.setImageEnable(true);
            } else {
                choosed_product_lang = "aren";
                btn_en_ar.setImageEnable(true);
            }
        } catch (Exception e) {
            choosed_product_lang = "aren";
            btn_en_ar.setImageEnable(true);
        }


    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(LocaleHelper.onAttach(base));
    }

    @Override
    public void onBackPressed() {
        // When opened without "BACK_BUTTON" the back press is consumed and the screen stays open,
        // because super is never called.
        if (backButton) {
            Intent returnIntent = new Intent();
            setResult(2, returnIntent);
            finish();

        }
    }

    /**
     * Ticks English in night mode and Arabic otherwise, regardless of the stored language.
     */
    private void setDefaultTick() {
        if (AppUtility.isNightMode(App.getContext())) {

            app_lang_ar.setImageEnable(false);
            app_lang_en.setImageEnable(true);
        } else {
            app_lang_ar.setImageEnable(true);
            app_lang_en.setImageEnable(false);

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The badge is refreshed from the stored count on every resume, and each visit logs a
        // "LanguageSelectionPage" screen view.
        updateNotificationCount(SharedPreferencesHelper.getInstance().getString("PREFERENCE_NOTIFCATION_COUNT", "0"));
        AnalyticsDataHandle.logEventForScreenViews(this, "LanguageSelectionPage");


    }

    /**
     * Posts to the UI thread. A Latin or Arabic-Indic zero hides the badge; above 99 shows "99+",
     * so "120" becomes "99+"; text that does not parse is shown unchanged.
     */
    public void updateNotificationCount(final String count) {
        this.runOnUiThread(() -> {

            String mCount = count;
            if (mCount.equals("0") || mCount.equals("٠")) {
                notificationCountText.setVisibility(View.GONE);
            } else {
                notificationCountText.setVisibility(View.VISIBLE);

                try {
                    int cCount = Integer.parseInt(mCount);
                    if (cCount > 99)
                        mCount = "99+";
                    else
                        mCount = "" + mCount;
                } catch (Exception e) {
                }
                notificationCountText.setText(mCount);
            }
        });
    }

    /**
     * Static, so it is shared by every instance: true from onStart until onStop, set before the
     * superclass call on start and cleared before it on stop.
     */
    static boolean active = false;


    @Override
    public void onStart() {
        active = true;
        super.onStart();
    }

    @Override
    public void onStop() {
        active = false;
        super.onStop();
    }
}
