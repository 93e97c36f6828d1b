/*
 * One click listener class serves the buttons of ChooseLangDialog, and actionType picks the
 * behavior. Types 2 to 4 pick the products language, save it and report it in the lang_show_adver
 * result extra. Types 5 and 6 only stage a system language in memory. Any other value confirms the
 * choice: it saves, sets IS_OPEN_LANG_DIALOG, and finishes with a result that tells the caller
 * whether the system language differs from selectedLanguage. Type 0 opens NotificationActivity and
 * type 1 leaves the dialog.
 */
package com.dravemex.dravemex.activities;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.beldetro.pro.uikit.SharedPreferencesHelper;
import com.beldetro.pro.uikit.UserHelper;
import com.dravemex.dravemex.notification.NotificationActivity;

public final class LanguageDialogClickListener implements View.OnClickListener {
    /**
     * Set once by the constructor. Values 0 to 6 select a case in onClick, and any other value
     * runs the confirm branch.
     */
    public final int actionType;
    public final ChooseLangDialog dialog;

    public LanguageDialogClickListener(ChooseLangDialog dialog2, int i) {
        this.actionType = i;
        this.dialog = dialog2;
    }

    @Override
    public final void onClick(View view) {
        int i = this.actionType;
        ChooseLangDialog chooseLangDialog = this.dialog;
        switch (i) {
            case 0:
                chooseLangDialog.startActivity(new Intent(chooseLangDialog, NotificationActivity.class));
                return;
            case 1:
                // Saves the current products language, then dispatches a back press (which sets
                // the result) and finishes.
                UserHelper.saveUserProductsLanguage(chooseLangDialog.productsLanguage);
                chooseLangDialog.getOnBackPressedDispatcher().onBackPressed();
                chooseLangDialog.finish();
                return;
            case 2:
                // Each products-language choice writes the same code to the dialog field and to
                // UserHelper, then sets RESULT_OK at once, so the result is already in place
                // before the dialog finishes.
                String str = "aren";
                chooseLangDialog.productsLanguage = str;
                UserHelper.saveUserProductsLanguage(str);
                Intent resultIntent2 = new Intent();
                resultIntent2.putExtra("lang_show_adver", chooseLangDialog.productsLanguage);
                chooseLangDialog.setResult(Activity.RESULT_OK, resultIntent2);
                // The chosen button is passed first and the other two after it. The card calls
                // below follow the same order.
                ChooseLangDialog.selectOnly(chooseLangDialog.defaultLanguageButton, chooseLangDialog.englishButton, chooseLangDialog.arabicButton);
                return;

            case 3:
                String str3 = "en";
                chooseLangDialog.productsLanguage = str3;
                UserHelper.saveUserProductsLanguage(str3);
                Intent resultIntent = new Intent();
                resultIntent.putExtra("lang_show_adver", chooseLangDialog.productsLanguage);
                chooseLangDialog.setResult(Activity.RESULT_OK, resultIntent);
                ChooseLangDialog.selectOnly(chooseLangDialog.englishButton, chooseLangDialog.defaultLanguageButton, chooseLangDialog.arabicButton);
                return;
            case 4:
                String str2 = "ar";
                chooseLangDialog.productsLanguage = str2;
                UserHelper.saveUserProductsLanguage(str2);
                Intent resultIntent3 = new Intent();
                resultIntent3.putExtra("lang_show_adver", chooseLangDialog.productsLanguage);
                chooseLangDialog.setResult(Activity.RESULT_OK, resultIntent3);
                ChooseLangDialog.selectOnly(chooseLangDialog.arabicButton, chooseLangDialog.defaultLanguageButton, chooseLangDialog.englishButton);
                return;

            case 5:
                ChooseLangDialog.selectOnly(chooseLangDialog.englishCard, chooseLangDialog.arabicCard, chooseLangDialog.arabicCard);
                // Only the in-memory systemLanguage changes here. Nothing is saved or returned
                // until the confirm branch runs.
                chooseLangDialog.systemLanguage = "en";
                return;
            case 6:
                ChooseLangDialog.selectOnly(chooseLangDialog.arabicCard, chooseLangDialog.englishCard, chooseLangDialog.englishCard);
                chooseLangDialog.systemLanguage = "ar";
                return;
            default:
                UserHelper.saveUserProductsLanguage(chooseLangDialog.productsLanguage);
                SharedPreferencesHelper.getInstance().setBoolean("IS_OPEN_LANG_DIALOG", true);
                Intent resultIntent4 = new Intent();
                // The comparison ignores case. If the languages are equal, the result code is 1
                // (Activity.RESULT_FIRST_USER), not RESULT_OK (-1), and only FROM_MORE is set.
                // Otherwise RESULT_OK also carries DEFAULT_LANG. For example, selectedLanguage
                // "en" with a staged "ar" returns DEFAULT_LANG "ar".
                boolean equalsIgnoreCase = chooseLangDialog.systemLanguage.equalsIgnoreCase(chooseLangDialog.selectedLanguage);
                String str4 = "FROM_MORE";
                if (equalsIgnoreCase) {
                    resultIntent4.putExtra(str4, chooseLangDialog.fromBackButton);
                    chooseLangDialog.setResult(1, resultIntent4);
                } else {
                    resultIntent4.putExtra("DEFAULT_LANG", chooseLangDialog.systemLanguage);
                    resultIntent4.putExtra(str4, chooseLangDialog.fromBackButton);
                    chooseLangDialog.setResult(Activity.RESULT_OK, resultIntent4);
                }
                chooseLangDialog.finish();
                return;
        }
    }
}
