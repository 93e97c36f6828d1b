/*
 * Shows a language filter for the adverts that are listed, as three checkboxes, each inside its
 * own row layout. On create, InitCheckBox reads the stored user's products language and checks the
 * matching box, falling back to "aren". Each touch on a row or click on a checkbox assigns a code.
 * It saves the code with UserHelper.saveUserProductsLanguage and returns it under
 * "lang_show_adver" with RESULT_OK, then finishes. The back button also saves and returns the
 * current code, but with result code 0. The field choosed_product_lang is shared by the startup
 * read and every handler.
 */
package com.dravemex.dravemex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.beldetro.pro.uikit.LocaleHelper;
import com.applozic.mobicomkit.uiwidgets.people.UserHelper;

public class ChooseLanguageFilter extends Activity {

    /**
     * Only the box matching the current code is meant to be checked; the handlers uncheck the
     * other two in some branches.
     */
    CheckBox  eng_arab_lang;
    CheckBox eng_lang;
    CheckBox arab_lang;
    /**
     * Rows wrapping each checkbox; a touch on a row selects that row's language just as a click on
     * its box does.
     */
    RelativeLayout relativelayout_eng_ar,relativelayout_eng,relativelayout_ar;
    ImageView btn_back;
    /**
     * Current language code; InitCheckBox sets it to a non-empty value, and each handler
     * overwrites it.
     */
    String choosed_product_lang = "";//initially empty

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choose_lang_filter);
        // Initialize must run first, because InitCheckBox calls setChecked on the checkbox fields
        // it looks up.
        Initialize();
        InitCheckBox();

    }

    public void Initialize(){
        btn_back=(ImageView)findViewById(com.lorlerex.R.id.back_btn);
        eng_arab_lang=(CheckBox) findViewById(R.id.checkBox_eng_arab_lang);
        eng_lang=(CheckBox) findViewById(R.id.checkBox_eng_lang);
        arab_lang=(CheckBox) findViewById(R.id.checkBox_ara_lang);
        relativelayout_eng_ar=(RelativeLayout)findViewById(R.id.relativelayout_eng_ar);
        relativelayout_eng=(RelativeLayout)findViewById(R.id.relativelayout_eng);
        relativelayout_ar=(RelativeLayout)findViewById(R.id.relativelayout_ar);

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The error toast appears only while no code has been assigned.
                if (choosed_product_lang.equals("")){
                    Toast.makeText(ChooseLanguageFilter.this, "" + getString(R.string.error_lang), Toast.LENGTH_LONG).show();
                }
                else {
                    UserHelper.saveUserProductsLanguage(choosed_product_lang);
                    Intent intentResult = new Intent();
                    intentResult.putExtra("lang_show_adver", choosed_product_lang);
                    // 0 is the value of Activity.RESULT_CANCELED, so a caller that tests for
                    // RESULT_OK will not see this as a selection, even though the code is saved on
                    // the line above.
                    ChooseLanguageFilter.this.setResult(0, intentResult);
                    ChooseLanguageFilter.this.finish();

                }
            }
        });
        // onTouch is called for each motion event, so this acts on the first event of any action,
        // usually ACTION_DOWN, rather than on a completed tap.
        relativelayout_eng_ar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Both branches return "aren"; only the unchecked branch clears the other two
                // boxes first. For example, with "en" stored, touching this row unchecks eng_lang,
                // checks eng_arab_lang and returns "aren".
                if (eng_arab_lang.isChecked()){
                    choosed_product_lang = "aren";
                    eng_arab_lang.setChecked(true);
                    UserHelper.saveUserProductsLanguage(choosed_product_lang);
                    Intent intentResult = new Intent();
                    intentResult.putExtra("lang_show_adver", choosed_product_lang);
                    ChooseLanguageFilter.this.setResult(RESULT_OK, intentResult);
                    ChooseLanguageFilter.this.finish();

                }
               else if (!eng_arab_lang.isChecked()){
                    eng_lang.setChecked(false);
                    arab_lang.setChecked(false);
                    choosed_product_lang = "aren";
                    eng_arab_lang.setChecked(true);
                    UserHelper.saveUserProductsLanguage(choosed_product_lang);
                    Intent intentResult = new Intent();
                    intentResult.putExtra("lang_show_adver", choosed_product_lang);
                    ChooseLanguageFilter.this.setResult(RESULT_OK, intentResult);
                    ChooseLanguageFilter.this.finish();

                }
              // Returning false leaves the event unconsumed, so the row's own touch handling still
              // sees it; the activity is already finishing by then.
              return false;
            }
        });

        relativelayout_eng.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Same pattern as the row above: either branch returns "en", and only an unchecked
                // box triggers clearing the other two.
                if (eng_lang.isChecked()){
                    choosed_product_lang = "en";
                    eng_lang.setChecked(true);
                    UserHelper.saveUserProductsLanguage(choosed_product_lang);
                    Intent intentResult = new Intent();
                    intentResult.putExtra("lang_show_adver", choosed_product_lang);
                    ChooseLanguageFilter.this.setResult(RESULT_OK, intentResult);
                    ChooseLanguageFilter.this.finish();

                }
               else if (!eng_lang.isChecked()){
                    eng_arab_lang.setChecked(false);
                    arab_lang.setChecked(false);
                    choosed_product_lang = "en";
                    eng_lang.setChecked(true);
                    UserHelper.saveUserProductsLanguage(choosed_product_lang);
                    Intent intentResult = new Intent();
                    intentResult.putExtra("lang_show_adver", choosed_product_lang);
                    ChooseLanguageFilter.this.setResult(RESULT_OK, intentResult);
                    ChooseLanguageFilter.this.finish();

                }
                return false;
            }
        });

        relativelayout_ar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Either branch returns "ar"; the unchecked branch also clears the English and
                // both-languages boxes.
                if (arab_lang.isChecked()){
                    choosed_product_lang = "";
                    choosed_product_lang = "ar";
                    arab_lang.setChecked(true);
                    UserHelper.saveUserProductsLanguage(choosed_product_lang);
                    Intent intentResult = new Intent();
                    intentResult.putExtra("lang_show_adver", choosed_product_lang);
                    ChooseLanguageFilter.this.setResult(RESULT_OK, intentResult);
                    ChooseLanguageFilter.this.finish();

                }
                else if (!arab_lang.isChecked()){
                    eng_lang.setChecked(false);
                    eng_arab_lang.setChecked(false);
                    choosed_product_lang = "ar";
                    arab_lang.setChecked(true);
                    UserHelper.saveUserProductsLanguage(choosed_product_lang);
                    Intent intentResult = new Intent();
                    intentResult.putExtra("lang_show_adver", choosed_product_lang);
                    ChooseLanguageFilter.this.setResult(RESULT_OK, intentResult);
                    ChooseLanguageFilter.this.finish();

                }
                return false;
            }
        });

        // A CheckBox toggles its checked state before its click listener runs, so isChecked here
        // is the state after the tap.
        eng_arab_lang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping an unchecked box checks it and lands here, clearing the other two boxes.
                if(eng_arab_lang.isChecked()){
                    eng_lang.setChecked(false);
                    arab_lang.setChecked(false);
                    choosed_product_lang = "aren";
                    UserHelper.saveUserProductsLanguage(choosed_product_lang);
                    Intent intentResult = new Intent();
                    intentResult.putExtra("lang_show_adver", choosed_product_lang);
                    ChooseLanguageFilter.this.setResult(RESULT_OK, intentResult);
                    ChooseLanguageFilter.this.finish();

                }
                else if(!eng_arab_lang.isChecked()){
                    choosed_product_lang = "aren";
                    UserHelper.saveUserProductsLanguage(choosed_product_lang);
                    Intent intentResult = new Intent();
                    intentResult.putExtra("lang_show_adver", choosed_product_lang);
                    ChooseLanguageFilter.this.setResult(RESULT_OK, intentResult);
                    ChooseLanguageFilter.this.finish();
                }
            }
        });
        eng_lang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same toggle-then-test logic as eng_arab_lang. For example, with "en" stored, a
                // tap unchecks the box, takes the second branch and still returns "en".
                if (eng_lang.isChecked()) {
                    eng_arab_lang.setChecked(false);
                    arab_lang.setChecked(false);
                    choosed_product_lang = "en";
                    UserHelper.saveUserProductsLanguage(choosed_product_lang);
                    Intent intentResult = new Intent();
                    intentResult.putExtra("lang_show_adver", choosed_product_lang);
                    ChooseLanguageFilter.this.setResult(RESULT_OK, intentResult);
                    ChooseLanguageFilter.this.finish();
                }
                else if(!eng_lang.isChecked()){
                    choosed_product_lang = "en";
                    UserHelper.saveUserProductsLanguage(choosed_product_lang);
                    Intent intentResult = new Intent();
                    intentResult.putExtra("lang_show_adver", choosed_product_lang);
                    ChooseLanguageFilter.this.setResult(RESULT_OK, intentResult);
                    ChooseLanguageFilter.this.finish();
                }
            }
        });

        arab_lang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same toggle-then-test logic; both branches return "ar", and only the newly
                // checked branch clears the other boxes.
                if(arab_lang.isChecked()){
                    eng_arab_lang.setChecked(false);
                    eng_lang.setChecked(false);
                    choosed_product_lang = "ar";
                    UserHelper.saveUserProductsLanguage(choosed_product_lang);
                    Intent intentResult = new Intent();
                    intentResult.putExtra("lang_show_adver", choosed_product_lang);
                    ChooseLanguageFilter.this.setResult(RESULT_OK, intentResult);
                    ChooseLanguageFilter.this.finish();
                }
                else if(!arab_lang.isChecked()){
                    choosed_product_lang = "ar";
                    UserHelper.saveUserProductsLanguage(choosed_product_lang);
                    Intent intentResult = new Intent();
                    intentResult.putExtra("lang_show_adver", choosed_product_lang);
                    ChooseLanguageFilter.this.setResult(RESULT_OK, intentResult);
                    ChooseLanguageFilter.this.finish();
                }

            }
        });
    }

    /**
     * Syncs the checkbox state with the stored preference, so the screen opens with the user's
     * last saved filter checked.
     */
    public void InitCheckBox() {
        try {
            // Any exception from this lookup is caught below and treated like a missing value.
            String data=UserHelper.getStoredUser().getUserProductsLanguage();
            // The string "null" and an empty string count as unset. For example, "fr" passes this
            // test, matches no branch and becomes "aren".
            if (data != null && !data.equals("null") && !data.equals("")) {
                if (data.equals("aren")) { //aren or ar or en

                    choosed_product_lang = "aren";
                    eng_arab_lang.setChecked(true);

                } else if (data.equals("en")) { //aren or ar or en

                    choosed_product_lang = "en";
                    eng_lang.setChecked(true);
                } else if (data.equals("ar")) { //aren or ar or en

                    choosed_product_lang = "ar";
                    arab_lang.setChecked(true);
                } else {
                    choosed_product_lang = "aren";
                    eng_arab_lang.setChecked(true);
                }
            } else {
                choosed_product_lang = "aren";
                eng_arab_lang.setChecked(true);
            }
        } catch (Exception e) {
            // The fallback matches the unset case, so the screen always opens with exactly one
            // code assigned and the both-languages box checked.
            choosed_product_lang = "aren";
            eng_arab_lang.setChecked(true);
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }
}
