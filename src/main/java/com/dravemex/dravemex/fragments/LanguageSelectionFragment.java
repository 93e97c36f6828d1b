package com.dravemex.dravemex.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import app.analytics2.AnalyticsLogger;

import com.dravemex.custom.CustomCardButton;
import com.dravemex.dravemex.R;
import com.dravemex.dravemex.activities.ActivityUtils;
import com.dravemex.dravemex.activities.AddEditAdvertiseActivityNew;
import com.dravemex.utils.AppUtility;

/**
 * Step 0 of adding an ad (page 0 of TabsPagerAdapter), where the user picks the ad's language. The
 * choice lives in the host's productLang ("en", "ar" or "aren" for both), so it survives when this
 * view is rebuilt; next moves on to the category step.
 */
public class LanguageSelectionFragment extends BaseFragment implements View.OnClickListener {
    public CustomCardButton englishButton;
    public CustomCardButton arabicButton;
    public CustomCardButton bothButton;
    public CustomCardButton nextButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppUtility.setActivityTheme(activity);
        View view = inflater.inflate(R.layout.add_edit_ad_1_language_fragment_new, container, false);
        englishButton = view.findViewById(R.id.english_btn);
        arabicButton = view.findViewById(R.id.arabic_btn);
        bothButton = view.findViewById(R.id.both_btn);
        nextButton = view.findViewById(R.id.next_btn);
        // Shows the earlier (or stored default) choice again when the user returns to this step.
        markLanguage(((AddEditAdvertiseActivityNew) activity).getProductLang());
        englishButton.setOnClickListener(this);
        arabicButton.setOnClickListener(this);
        bothButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        return view;
    }

    /**
     * All marks are cleared first so only one stays lit. Any other code leaves all unmarked and
     * productLang untouched.
     */
    private void markLanguage(String lang) {
        englishButton.setImageEnableForLanguage(false);
        arabicButton.setImageEnableForLanguage(false);
        bothButton.setImageEnableForLanguage(false);
        AddEditAdvertiseActivityNew host = (AddEditAdvertiseActivityNew) activity;
        if ("en".equals(lang)) {
            host.setProductLang(lang);
            englishButton.setImageEnableForLanguage(true);
        } else if ("ar".equals(lang)) {
            host.setProductLang(lang);
            arabicButton.setImageEnableForLanguage(true);
        } else if ("aren".equals(lang)) {
            host.setProductLang(lang);
            bothButton.setImageEnableForLanguage(true);
        }
    }

    @Override
    public void onClick(View v) {
        AddEditAdvertiseActivityNew host = (AddEditAdvertiseActivityNew) activity;
        if (v == nextButton) {
            // Without a language the flow cannot advance.
            if (TextUtils.isEmpty(host.getProductLang())) {
                ActivityUtils.showToast(activity, R.string.choose_language_text, activity, activity, Toast.LENGTH_SHORT);
            } else {
                host.viewPager.setCurrentItem(1);
            }
        } else if (v == englishButton) {
            markLanguage("en");
        } else if (v == arabicButton) {
            markLanguage("ar");
        } else if (v == bothButton) {
            markLanguage("aren");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AnalyticsLogger.logScreenView(requireActivity(), "MzadAddAdvStep0");
    }
}
