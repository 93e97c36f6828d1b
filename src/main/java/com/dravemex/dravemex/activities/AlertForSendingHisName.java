/*
 * Dialog-styled activity that asks for a name. It lays the platform dialog theme over the app
 * theme, clears the window background and shows a message chosen from the intent. The cancel text
 * and the close button share one listener class, told apart by modes 0 and 1.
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

public class AlertForSendingHisName extends AppCompatActivity {
    public CustomTextView cancelText, messageText;
    public CustomEditText inputEdit;
    public ImageButton closeButton;

    @Override
    public final void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtility.setActivityTheme(this);
        // Window features must be requested before setContentView, or the call throws.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);

        // Applied with force set to true on top of the app theme, so the dialog attributes replace
        // the matching ones.
        getTheme().applyStyle(android.R.style.Theme_Dialog, true);
        Window window = getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);

        setContentView(R.layout.activity_enter_name);
        cancelText = findViewById(R.id.cancel_text);
        inputEdit = findViewById(R.id.input_edit);
        closeButton = findViewById(R.id.dismiss_image_view);
        messageText = findViewById(R.id.message_text_view);
        cancelText.setOnClickListener(new NameSubmitClickListener(this, 0));
        closeButton.setOnClickListener(new NameSubmitClickListener(this, 1));
        // FROM_CHAT true picks the first string and false picks the second; the chosen string then
        // goes through AppUtility.translate.
        if (getIntent().hasExtra("FROM_CHAT")) {
            boolean fromChat = getIntent().getExtras().getBoolean("FROM_CHAT");
            messageText.setText(AppUtility.translate(this, getString(fromChat ? R.string.allow_app_crash_report : R.string.allow_app_crash_report_buyer_seller)));
        }
        // Set after the FROM_CHAT text, so when both extras are present the DESC text is what
        // shows.
        if (getIntent().hasExtra("DESC")) {
            String message = getIntent().getExtras().getString("DESC");
            messageText.setText(message);
        }
    }


}
