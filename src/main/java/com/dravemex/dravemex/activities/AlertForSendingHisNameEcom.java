/*
 * Same name prompt as AlertForSendingHisName but without the FROM_CHAT choice. It is a
 * dialog-themed activity whose message comes only from the DESC extra. Its cancel and close
 * controls share AlertNameClickListener in modes 0 and 1.
 */
package com.dravemex.dravemex.activities;

import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;

import com.beldetro.pro.uikit.LocaleHelper;
import com.dravemex.custom.CustomEditText;
import com.dravemex.custom.CustomTextView;
import com.dravemex.dravemex.R;
import com.dravemex.utils.AppUtility;

public class AlertForSendingHisNameEcom extends AppCompatActivity {
    public CustomTextView cancelText, messageText;
    public CustomEditText inputEdit;
    public ImageButton closeButton;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtility.setActivityTheme(this);
        // Must come before setContentView, because requesting a window feature after content is
        // set throws.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);

        getTheme().applyStyle(android.R.style.Theme_Dialog, true);
        Window window = getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);

        setContentView(R.layout.activity_enter_name);
        cancelText = findViewById(R.id.cancel_text);
        inputEdit = findViewById(R.id.input_edit);
        closeButton = findViewById(R.id.dismiss_image_view);
        messageText = findViewById(R.id.message_text_view);
        cancelText.setOnClickListener(new AlertNameClickListener(this, 0));
        closeButton.setOnClickListener(new AlertNameClickListener(this, 1));
        // Without DESC, the layout's default message text stays.
        if (getIntent().hasExtra("DESC")) {
            String message = getIntent().getExtras().getString("DESC");
            messageText.setText(message);
        }
    }

    @Override
    public final void attachBaseContext(Context newBase) {
        // Runs before onCreate, wherever it sits in the class.
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

}
