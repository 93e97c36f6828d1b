/*
 * Lets the user choose a light or dark theme, or keep the theme following LocaleHelper's automatic
 * day/night rule, and commits the choice as AppCompat's default night mode. Three pieces of state
 * drive it: selectedTheme holds the pending mode, isAutoThemeEnable mirrors the "theme_mode_auto"
 * preference, and isNight is the automatic result read once in onCreate. Picking light or dark
 * while automatic mode is on first opens ConfirmationDialog, and the choice is applied only in
 * onActivityResult after the user agrees. Each theme change calls setTheme and then re-runs
 * initializeOncreate, which inflates the layout again and re-marks the buttons. The continue
 * button applies the mode globally and leaves through onBackPressed, which saves the preferences.
 */
package com.dravemex.dravemex;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatDelegate;

import com.beldetro.pro.uikit.LocaleHelper;
import com.eltavik.ecomm.other.analytics.AnalyticsDataHandle;
import com.dravemex.custom.CustomCardButton;
import com.dravemex.utils.AppUtility;

public class SelectThemeActivity extends BaseActivity implements View.OnClickListener {
    private CustomCardButton btn_continue , dark_btn, light_btn;
    private ProgressBar progress_bar;
    private int selectedTheme;
    private ImageView auto_switch;
    private SharedPreferences pref;
    private Boolean isNight = false;
    private Boolean isAutoThemeEnable = false;
    /**
     * Request codes that let onActivityResult tell which button started the confirmation dialog.
     */
    private int REQUEST_ALERT_FOR_LIGHT = 101;
    private int REQUEST_ALERT_FOR_DARK = 102;

    int defaultMode = AppCompatDelegate.getDefaultNightMode();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtility.setAppTheme(this);
        pref = getSharedPreferences("com.dravemex.dravemex", MODE_PRIVATE);
        selectedTheme = AppCompatDelegate.getDefaultNightMode();
        // Automatic mode counts as on when the preference has never been saved.
        isAutoThemeEnable = pref.getBoolean("theme_mode_auto",true);
        isNight = LocaleHelper.isAutomaticNight();

        initializeOncreate();

    }

    private void initializeOncreate() {
        // Inflating again after setTheme is what makes a new theme show, since setTheme affects
        // only views created after it. init must follow, because the old view references point
        // into the discarded layout.
        setContentView(R.layout.activity_select_theme);
        init();
        setDefaultTick();
    }

    private void setDefaultTick(){
        // A mode of 0 is resolved from the automatic night check. If the result is neither
        // MODE_NIGHT_YES nor MODE_NIGHT_NO, no tick is set and the buttons stay as the layout
        // draws them.
        if(selectedTheme==0){
            selectedTheme = LocaleHelper.getThemeMode(LocaleHelper.isAutomaticNight());
        }
        if (selectedTheme==AppCompatDelegate.MODE_NIGHT_YES){
            defaultDark();
        }else if(selectedTheme==AppCompatDelegate.MODE_NIGHT_NO){
            defaultLight();
        }
    }

    private void defaultLight() {
        dark_btn.setImageEnable(false);
        light_btn.setImageEnable(true);
        getWindow().setStatusBarColor(getResources().getColor(R.color.light_bg_color));
        // The switch shows its selected image while automatic mode is on, and otherwise the normal
        // image matching this theme.
        auto_switch.setImageResource(isAutoThemeEnable?R.drawable.switch_selected:R.drawable.switch_normal_light);
    }

    private void defaultDark() {
        dark_btn.setImageEnable(true);
        light_btn.setImageEnable(false);
        getWindow().setStatusBarColor(getResources().getColor(R.color.dark_bg_color));
        auto_switch.setImageResource(isAutoThemeEnable?R.drawable.switch_selected:R.drawable.switch_normal_dark);
    }

    private void init() {
        dark_btn = (CustomCardButton) findViewById(R.id.btn_dark);
        dark_btn.setOnClickListener(this);
        light_btn = (CustomCardButton) findViewById(R.id.btn_light);
        light_btn.setOnClickListener(this);
        light_btn.setBtnHeight(80f);
        dark_btn.setBtnHeight(80f);
        progress_bar = (ProgressBar) findViewById(R.id.progress_bar);
        btn_continue = (CustomCardButton) findViewById(R.id.btn_continue);
        btn_continue.setOnClickListener(this);
        auto_switch = (ImageView) findViewById(R.id.auto_switch);
        auto_switch.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        if (view == dark_btn) {
            if (checkAutoDisable(REQUEST_ALERT_FOR_DARK)){
                performDarkClick();
            }
        } else if(view == light_btn){
            if(checkAutoDisable(REQUEST_ALERT_FOR_LIGHT)){
                performLightClick();
            }
        }else if (view == auto_switch) {
            isAutoThemeEnable = !isAutoThemeEnable;
            // Turning automatic off clicks the button matching isNight. Because the flag is
            // already false by then, checkAutoDisable lets that click apply at once with no
            // dialog.
            if (isAutoThemeEnable) {
                // Turning automatic back on takes the pending mode from a fresh automatic check,
                // while setTheme uses isNight as read in onCreate.
                selectedTheme = LocaleHelper.getThemeMode(LocaleHelper.isAutomaticNight());
                setTheme(isNight ? R.style.DarkTheme : R.style.LightTheme);
                initializeOncreate();
            } else
                if (isNight)
                    dark_btn.performClick();
                else
                    light_btn.performClick();

        } else if (view == btn_continue) {
            saveThemePref();
        }
    }

    private void performLightClick() {
        selectedTheme = AppCompatDelegate.MODE_NIGHT_NO;
        setTheme(R.style.LightTheme);
        initializeOncreate();
    }

    private void performDarkClick() {
        selectedTheme = AppCompatDelegate.MODE_NIGHT_YES;
        setTheme(R.style.DarkTheme);
        initializeOncreate();
    }

    private boolean checkAutoDisable(int codeAlert) {
        // Returns true when the theme can change straight away. Otherwise it starts the dialog and
        // returns false, leaving onActivityResult to finish the change.
        if (isAutoThemeEnable) {
            Intent intent = new Intent(this, ConfirmationDialog.class);
            intent.putExtra("title_dialog", getString(R.string.show_alert));
            intent.putExtra("msg_dialog", getString(R.string.theme_alert_for_disable_automatic));
            intent.putExtra("BUTTON_TEXT", getString(R.string.agree));
            startActivityForResult(intent, codeAlert);

            return false;
        } else {
            return true;
        }
    }

    private void saveThemePref() {
        // Applies the pending mode app-wide. onBackPressed then reads it back from
        // AppCompatDelegate when saving "IS_OPEN_THEMES".
        AppCompatDelegate.setDefaultNightMode(selectedTheme);
        getWindow().setWindowAnimations(R.style.WindowAnimationTransition);
        onBackPressed();
    }

    private void idChange(int mode) {
        if (AppCompatDelegate.getDefaultNightMode() != mode) {
            finish();
            overridePendingTransition(0, 0);
        }
    }


    @Override
    protected void attachBaseContext(Context newBase) {
           super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    @Override
    public void onBackPressed() {
        // Runs on a plain back press as well as on continue. After a plain back press,
        // "IS_OPEN_THEMES" keeps the previous default mode, because selectedTheme was never
        // applied.
        pref.edit().putBoolean("theme_mode_auto", isAutoThemeEnable).apply();
        pref.edit().putInt("IS_OPEN_THEMES",AppCompatDelegate.getDefaultNightMode()).apply();

        Intent intent = new Intent();
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_ALERT_FOR_DARK && resultCode == RESULT_OK) {
            // The dialog is only shown while automatic mode is on, so this toggle turns automatic
            // mode off before the chosen theme is applied. A cancelled dialog changes nothing.
            isAutoThemeEnable = !isAutoThemeEnable;
           performDarkClick();
        } else if (requestCode == REQUEST_ALERT_FOR_LIGHT && resultCode == RESULT_OK) {
            isAutoThemeEnable = !isAutoThemeEnable;
           performLightClick();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsDataHandle.logEventForScreenViews(this,"ThemeSelectionPage");
    }
}
