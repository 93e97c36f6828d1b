/*
 * A simple screen that underlines txt1, closes on the back button and keeps the soft keyboard
 * hidden when it opens.
 */
package com.dravemex.dravemex;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldetro.pro.uikit.LocaleHelper;
import com.dravemex.utils.AppUtility;

public class KnowPriceKm extends BaseActivity implements View.OnClickListener {

    private TextView txt1;
    private ImageView backBtn;
    private EditText edit1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtility.setAppThemeColor(this, R.attr.mzadNew_bgColor);
        setContentView(R.layout.activity_know_price_km);
        init();

        // SOFT_INPUT_STATE_ALWAYS_HIDDEN keeps the keyboard hidden when the window takes focus,
        // even though the layout has an edit field.
        hide_keyboard();
    }

    private void init() {
        txt1 = findViewById(R.id.txt1);
        // Adds the underline flag with a bitwise OR, so the view's other paint flags stay set.
        txt1.setPaintFlags(txt1.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        backBtn = (ImageView) findViewById(com.lorlerex.R.id.back_btn);
        backBtn.setOnClickListener(this);
        edit1 = findViewById(R.id.edit1);
    }

    @Override
    public void onClick(View v) {
        // Only the back button registers this listener, so clicks from any other view are ignored.
        if (v == backBtn) {
            finish();
        }
    }

    public void hide_keyboard() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }
}
