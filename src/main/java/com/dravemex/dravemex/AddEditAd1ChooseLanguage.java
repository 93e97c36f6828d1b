/*
 * Fragment for the first step of ad creation, where the user picks English, Arabic or both as the
 * ad's language. The choice is not kept in the fragment but in the host activity's selectedLang
 * field, so the host must be an AddEditAdvertiseActivityNew or the casts fail. When the view is
 * created, the stored value is shown back on the three buttons. Taps rewrite it, and the next
 * button hands it to the activity's setStep1LanguageDataAndNext, or shows a toast while it is
 * still -1.
 */
package com.dravemex.dravemex;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.eltavik.ecomm.other.analytics.AnalyticsDataHandle;
import com.dravemex.custom.CustomCardButton;
import com.dravemex.utils.AppUtility;

public class AddEditAd1ChooseLanguage extends Fragment implements View.OnClickListener {
    public AddEditAd1ChooseLanguage() {}

    CustomCardButton english_btn;
    CustomCardButton arabic_btn;
    CustomCardButton both_btn;
    CustomCardButton next_btn;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        AppUtility.setAppTheme(getActivity());
        View v = inflater.inflate(R.layout.add_edit_ad_1_language_fragment_new, container, false);
        english_btn = (CustomCardButton) v.findViewById(R.id.english_btn);
        arabic_btn = (CustomCardButton) v.findViewById(R.id.arabic_btn);
        both_btn = (CustomCardButton) v.findViewById(R.id.both_btn);
        next_btn = (CustomCardButton) v.findViewById(R.id.next_btn);
        // Restores the highlight from the activity's stored value, so returning to this step shows
        // the earlier pick.
        checkedLaguage(((AddEditAdvertiseActivityNew) getActivity()).selectedLang);
        english_btn.setOnClickListener(this);
        arabic_btn.setOnClickListener(this);
        both_btn.setOnClickListener(this);
        next_btn.setOnClickListener(this);
        return v;
    }

    /**
     * Codes are 0 for both, 1 for English and 2 for Arabic. All three buttons are cleared first so
     * at most one stays highlighted. Any other value, such as -1, leaves all three cleared and
     * selectedLang unchanged.
     */
    private void checkedLaguage(int pos) {
        english_btn.setImageEnableForLanguage(false);
        arabic_btn.setImageEnableForLanguage(false);
        both_btn.setImageEnableForLanguage(false);
        if (pos == 0) {
            ((AddEditAdvertiseActivityNew) getActivity()).selectedLang = 0;
            both_btn.setImageEnableForLanguage(true);
        } else if (pos == 1) {
            ((AddEditAdvertiseActivityNew) getActivity()).selectedLang = 1;
            english_btn.setImageEnableForLanguage(true);
        } else if (pos == 2) {
            ((AddEditAdvertiseActivityNew) getActivity()).selectedLang = 2;
            arabic_btn.setImageEnableForLanguage(true);
        }
    }

    @Override
    public void onClick(View view) {
        if (view == next_btn) {
            // -1 is the only value treated as no choice; checkedLaguage writes only 0, 1 or 2
            // here.
            if (((AddEditAdvertiseActivityNew) getActivity()).selectedLang == -1) {
                Toast.makeText(getActivity(), R.string.choose_language_text, Toast.LENGTH_SHORT).show();
            } else {
                ((AddEditAdvertiseActivityNew) getActivity()).setStep1LanguageDataAndNext(((AddEditAdvertiseActivityNew) getActivity()).selectedLang);
            }
        } else if (view == english_btn) {
            checkedLaguage(1);
        } else if (view == arabic_btn) {
            checkedLaguage(2);
        } else if (view == both_btn) {
            checkedLaguage(0);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Logs a screen-view event each time the view is created, so coming back to this step logs
        // it again.
        AnalyticsDataHandle.logEventForScreenViews(requireActivity(), "MzadAddAdvStep0");
    }
}
