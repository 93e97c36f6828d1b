/*
 * Shows a confirmation layout in the context returned by LocaleHelper, where the back arrow and
 * the done button both just finish the activity.
 */
package com.dravemex.dravemex;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.beldetro.pro.uikit.LocaleHelper;
import com.dravemex.utils.AppUtility;

public class CompanyRegisterSuccess extends Activity implements View.OnClickListener {

    private ImageView backBtn;
    Button doneBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtility.setAppThemeColor(this, R.attr.mzadNew_bgColor);
        setContentView(R.layout.activity_company_register_success);
        init();
    }

    private void init() {
        backBtn = (ImageView) findViewById(com.lorlerex.R.id.back_btn);
        backBtn.setOnClickListener(this);
        doneBtn = (Button) findViewById(R.id.done_btn);
        doneBtn.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        if (view == backBtn)
            finish();
        else if (view == doneBtn) {
            finish();

        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }
}
