package com.dravemex.dravemex;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;

import com.beldetro.pro.uikit.LocaleHelper;
import com.dravemex.custom.CustomTextView;
import com.dravemex.utils.AppUtility;

/**
 * The page the older ad editor opens from its company row and its "why" text, next to
 * KnowPriceKm. The tree holds no text or layout for it: the page names its subject (the company
 * account) and is left with back.
 */
public class WhyCompanyActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtility.setAppThemeColor(this, R.attr.mzadNew_bgColor);
        CustomTextView title = new CustomTextView(this);
        title.setGravity(Gravity.CENTER);
        title.setText(AppUtility.translate(this, getString(R.string.company)));
        setContentView(title);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }
}
