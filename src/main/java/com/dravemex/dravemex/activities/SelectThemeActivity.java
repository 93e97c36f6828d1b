/*
 * Lets the user choose a light, dark or automatic theme and applies it app-wide when Done is
 * tapped. The choice lives in themeMode; each pick calls setTheme and then updateThemeViews, which
 * inflates the whole layout again and rebinds every view, so the button fields are replaced after
 * each change. While automatic mode is on, tapping light or dark opens a ConfirmationDialog
 * instead, and the result goes to ThemeSwitchResultCallback. Done stores themeMode as
 * AppCompatDelegate's default night mode and leaves through the back-press dispatcher.
 */
package com.dravemex.dravemex.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.activity.EdgeToEdge;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import app.analytics2.AnalyticsLogger;
import app.backpress.BackPressHandler;
import com.beldetro.pro.uikit.LocaleHelper;
import com.beldetro.pro.uikit.SharedPreferencesHelper;
import com.dravemex.custom.CustomCardButton;
import com.dravemex.custom.CustomTextView;
import com.dravemex.dravemex.R;
import com.dravemex.dravemex.dialogs.ConfirmationDialog;
import com.dravemex.utils.AppUtility;

public class SelectThemeActivity extends BaseActivity implements View.OnClickListener {
    public static final int DEFAULT_MODE = 0;

    public int themeMode;
    public CustomCardButton darkThemeButton;
    public CustomCardButton doneButton;
    public CustomCardButton lightThemeButton;
    public ImageView autoThemeToggle;
    /**
     * autoThemeEnabled is loaded in onCreate from "theme_mode_auto" (true when unset);
     * automaticNight is read once there and never refreshed.
     */
    public Boolean autoThemeEnabled = false, automaticNight = false;

    /**
     * The launchers are registered as field initializers so registration happens before the
     * activity starts, as the Activity Result API requires; callback index 0 is light and 1 is
     * dark.
     */
    public final ActivityResultLauncher<Intent> lightThemeLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ThemeSwitchResultCallback(this,0));

    public final ActivityResultLauncher<Intent> darkThemeLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),  new ThemeSwitchResultCallback(this,1));

    /**
     * Returns false after launching the dialog, and callers then apply nothing; true means apply
     * now. E.g. with automatic mode on, tapping dark opens the dialog and leaves the theme
     * unchanged.
     */
    public final boolean confirmDiscardChanges(ActivityResultLauncher<Intent> launcher) {
        if (autoThemeEnabled) {
            Intent intent = new Intent(this, ConfirmationDialog.class);
            intent.putExtra("title_dialog", AppUtility.translate(this, getString(R.string.wait)));
            intent.putExtra("msg_dialog", AppUtility.translate(this, getString(R.string.msg_do_you_want_dicard_changes)));
            intent.putExtra("BUTTON_TEXT", AppUtility.translate(this, getString(R.string.proceed)));
            launcher.launch(intent);
            return false;
        }
        return true;
    }


    public final void updateThemeViews() {
        // This runs again on each change, and setContentView discards the old views, so every
        // listener and field reference is rebound below.
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_select_theme);
        ConstraintLayout mainLayout = findViewById(R.id.layout_main);
        darkThemeButton = findViewById(R.id.cv_dark);
        darkThemeButton.setOnClickListener(this);
        lightThemeButton = findViewById(R.id.cv_light);
        lightThemeButton.setOnClickListener(this);
        lightThemeButton.setBtnHeight(80);
        darkThemeButton.setBtnHeight(80);

        doneButton = findViewById(R.id.btn_done);
        CustomTextView stateText = findViewById(R.id.text_state);
        CustomTextView themeText = findViewById(R.id.text_theme);
        doneButton.setOnClickListener(this);

        autoThemeToggle = findViewById(R.id.auotiphoneView);
        autoThemeToggle.setOnClickListener(this);

        // The text colour is chosen before FOLLOW_SYSTEM is resolved: white for explicit night, or
        // for following the system while automatic night is detected.
        if (themeMode == AppCompatDelegate.MODE_NIGHT_YES
                || (themeMode == AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM && LocaleHelper.isAutomaticNight())) {
            stateText.setTextColor(ContextCompat.getColor(this, R.color.white_base_color));
            themeText.setTextColor(ContextCompat.getColor(this, R.color.white_base_color));
        } else {
            stateText.setTextColor(ContextCompat.getColor(this, R.color.blue_base_color_dark));
            themeText.setTextColor(ContextCompat.getColor(this, R.color.black_base_color));
        }

        if (themeMode == AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM) {
            // FOLLOW_SYSTEM is replaced by the value LocaleHelper.getThemeMode gives for the
            // current automatic-night state, and that value is what Done later stores.
            themeMode = LocaleHelper.getThemeMode(LocaleHelper.isAutomaticNight());
        }
        // If themeMode is neither YES nor NO at this point, no button is highlighted and no top
        // inset is applied.
        if (themeMode == AppCompatDelegate.MODE_NIGHT_YES) {
            darkThemeButton.setImageEnable(true);
            lightThemeButton.setImageEnable(false);
            AppUtility.applyTopInset(this, R.color.bg_dark);

            // Dark and light each have their own off icon; the on icon is shared.
            autoThemeToggle.setImageResource(autoThemeEnabled ? R.drawable.ic_theme_toggle_on : R.drawable.ic_theme_toggle_off);
        } else if (themeMode == AppCompatDelegate.MODE_NIGHT_NO) {
            darkThemeButton.setImageEnable(false);
            lightThemeButton.setImageEnable(true);
            AppUtility.applyTopInset(this, R.color.bg_light);
            autoThemeToggle.setImageResource(autoThemeEnabled ? R.drawable.ic_theme_toggle_on : R.drawable.ic_theme_toggle_off_light);
        }

    }

    @Override
    public final void attachBaseContext(Context newBase) {
        // The base context is wrapped by LocaleHelper before the activity uses it.
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    @Override
    public void onClick(View v) {
        if (v == darkThemeButton) {
            if (confirmDiscardChanges(darkThemeLauncher)) {
                themeMode = AppCompatDelegate.MODE_NIGHT_YES;
                setTheme(R.style.AppTheme_Dark);
                updateThemeViews();
            }
        } else if (v == lightThemeButton) {
            if (confirmDiscardChanges(lightThemeLauncher)) {
                themeMode = AppCompatDelegate.MODE_NIGHT_NO;
                setTheme(R.style.AppTheme_Light);
                updateThemeViews();
            }
        } else if (v == autoThemeToggle) {
            // Turning automatic mode on takes the mode from the current automatic-night state, but
            // the style from automaticNight as read in onCreate.
            autoThemeEnabled = !autoThemeEnabled;
            if (autoThemeEnabled) {
                themeMode = LocaleHelper.getThemeMode(LocaleHelper.isAutomaticNight());
                if (automaticNight) {
                    setTheme(R.style.AppTheme_Dark);
                } else {
                    setTheme(R.style.AppTheme_Light);
                }
                updateThemeViews();
            } else {
                // Turning it off simulates a tap on the matching button; autoThemeEnabled is
                // already false, so confirmDiscardChanges passes and the theme applies directly.
                if (automaticNight) {
                    darkThemeButton.performClick();
                } else
                    lightThemeButton.performClick();
            }
        } else if (v == doneButton) {
            // Only this step applies the mode app-wide; earlier taps change just this screen.
            AppCompatDelegate.setDefaultNightMode(themeMode);
            getWindow().setWindowAnimations(R.style.FadeAnimation);
            getOnBackPressedDispatcher().onBackPressed();
        }
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity theme is set before the mode is read and the views are built.
        AppUtility.setActivityTheme(this);
        themeMode = AppCompatDelegate.getDefaultNightMode();
        autoThemeEnabled = SharedPreferencesHelper.getInstance().getBoolean("theme_mode_auto",true);
        automaticNight = LocaleHelper.isAutomaticNight();
        // Back presses are handled by BackPressHandler with code 25.
        getOnBackPressedDispatcher().addCallback(this, new BackPressHandler(this,25));

        updateThemeViews();
    }
   @Override
    public final void onResume() {
        super.onResume();
        // A screen view is logged on every resume, not just on first creation.
        AnalyticsLogger.logScreenView(this, "ThemeSelectionPage");
    }

}
