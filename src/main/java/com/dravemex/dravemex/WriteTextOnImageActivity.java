/*
 * Shows a small dialog where the user types short text, then returns it to the caller as the
 * "typed_text" extra with RESULT_OK. The maximum length comes from the "character_limit" extra,
 * defaulting to 15. getIntentData must run before Initialize because the length filter is built
 * from character_limit. Reversed, the filter would be built with 0 and reject all typing.
 */
package com.dravemex.dravemex;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldetro.pro.uikit.LocaleHelper;
import com.dravemex.utils.AppUtility;

public class WriteTextOnImageActivity extends BaseActivity {

    private LinearLayout top_layout;
    private TextView btn_done;
    private EditText text_on_image_edit_txt;
    /**
     * Stays 0 until getIntentData runs; a LengthFilter of 0 would block every character.
     */
    private int character_limit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested before setContentView, as Android requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        AppUtility.setAppTheme(this);
        setContentView(R.layout.write_text_on_image);
        getIntentData();
        Initialize();
        EventsActions();
    }

    private void Initialize() {

        btn_done = findViewById(R.id.btn_done);
        text_on_image_edit_txt = findViewById(R.id.text_on_image_edit_txt);
        InputFilter.LengthFilter filter = new InputFilter.LengthFilter(character_limit);
        // setFilters replaces any filters already on the field, including a maxLength set in the
        // layout.
        text_on_image_edit_txt.setFilters(new InputFilter[]{filter});

        top_layout = findViewById(R.id.top_layout);
        top_layout.setBackgroundResource(AppUtility.isNightMode(this) ? R.drawable.rounded_share_popup_dark :
                R.drawable.rounded_share_popup);

    }

    private void getIntentData() {
        character_limit = getIntent().getIntExtra("character_limit", 15);
    }


    private void EventsActions() {

        btn_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty text is still returned with RESULT_OK; leaving by back instead gives the
                // default RESULT_CANCELED with no text.
                String typed_txt = text_on_image_edit_txt.getText().toString();
                Intent intent = new Intent();
                intent.putExtra("typed_text", typed_txt);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }
}
