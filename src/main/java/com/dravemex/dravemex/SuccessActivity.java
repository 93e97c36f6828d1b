/*
 * Shows a one-screen confirmation whose icon, message and button label can each be set by the
 * caller through intent extras. The button only closes the screen. The base context is wrapped by
 * LocaleHelper.onAttach before any resources are read.
 */
package com.dravemex.dravemex;

import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;

import com.beldetro.pro.uikit.LocaleHelper;
import com.dravemex.custom.CustomTextView;
import com.dravemex.utils.AppUtility;

public class SuccessActivity extends BaseActivity {

    private CustomTextView txtSuccess;
    private CustomTextView txtDone;
    private ImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtility.setAppThemeColor(this, R.attr.purpleType);
        setContentView(R.layout.activity_success);
        txtDone = findViewById(R.id.txt_done);
        txtSuccess = findViewById(R.id.txt_success);
        imageView = findViewById(R.id.image_view);

        txtDone.setOnClickListener(v -> finish());

        getIntentData();
    }


    /**
     * Each extra is optional, and a missing key leaves that view as the layout defines it. ICON is
     * a drawable resource id; its default of 0 is used only when the key exists but holds no int.
     */
    private void getIntentData() {
        if (getIntent().hasExtra("ICON")) {
            int image = getIntent().getIntExtra("ICON", 0);
            imageView.setImageResource(image);
        }

        if (getIntent().hasExtra("SUCCESS_STR")) {
            String str = getIntent().getStringExtra("SUCCESS_STR");
            txtSuccess.setText(str);
        }

        if (getIntent().hasExtra("BUTTON_STR")) {
            String str = getIntent().getStringExtra("BUTTON_STR");
            txtDone.setText(str);
        }


    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }
}
