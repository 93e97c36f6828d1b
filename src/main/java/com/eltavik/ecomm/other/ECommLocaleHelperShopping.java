package com.eltavik.ecomm.other;

import android.content.Context;

import com.beldetro.pro.uikit.LocaleHelper;

/**
 * The shop's view of the UI language: the shop follows the language chosen for the whole app.
 */
public class ECommLocaleHelperShopping {

    /** "ar" or "en". */
    public static String getLanguage(Context context) {
        return LocaleHelper.getLanguage(context);
    }
}
