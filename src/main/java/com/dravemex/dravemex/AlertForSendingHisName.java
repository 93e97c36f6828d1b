/*
 * Shows a dialog-styled screen where the user types a name and, on send, returns it to the calling
 * activity as the USER_NAME extra with RESULT_OK. onCreate applies the theme and dialog window,
 * binds the views in Initialize, wires the clicks in EventsActions, then picks the prompt text
 * from the FROM_CHAT and DESC extras. Nothing is stored here; the caller reads the result, and the
 * close button finishes without setting one.
 */
package com.dravemex.dravemex;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.beldetro.pro.uikit.LocaleHelper;
import com.dravemex.custom.CustomEditText;
import com.dravemex.custom.CustomTextView;
import com.dravemex.utils.AppUtility;

/**
 * Event Action for Sending his name when click on send button
 * then it will return user name to previous activity
 */
public class AlertForSendingHisName extends AppCompatActivity {

    private CustomTextView send_name_sender_btn;
    private CustomEditText name_sender_edit_txt;
    private ImageButton close_btn;
    private RelativeLayout top_layout;

    private CustomTextView textView_report_adv;
    /**
     * Holds the DESC extra once it is read; stays empty when the extra is absent.
     */
    private String desc_text = "";

   //Picks the chat or the default description text
    private Boolean from_chat = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtility.setAppTheme(this);
        // Window features must be requested before setContentView; with the dialog style and
        // transparent background this makes the activity float like an alert.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getTheme().applyStyle(android.R.style.Theme_Dialog, true);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(R.layout.alert_for_sending_his_name);

        // Views must be bound before EventsActions attaches listeners and before the extras below
        // set the prompt text.
        Initialize();

        EventsActions();


        if (getIntent().hasExtra("FROM_CHAT")) {
            from_chat =  getIntent().getExtras().getBoolean("FROM_CHAT");
            textView_report_adv.setText(getString(from_chat ? R.string.send_name_text_chat : R.string.send_name_text));
        }
        // DESC is checked after FROM_CHAT, so when both extras are present the DESC text
        // overwrites the chat or default prompt.
        if (getIntent().hasExtra("DESC")) {
            desc_text =  getIntent().getExtras().getString("DESC");
            textView_report_adv.setText(desc_text);

        }
    }

    private void Initialize() {
        send_name_sender_btn = (CustomTextView) findViewById(R.id.send_name_sender_btn);
        name_sender_edit_txt = (CustomEditText) findViewById(R.id.name_sender_edit_txt);
        close_btn = (ImageButton) findViewById(R.id.close_btn);
        textView_report_adv = (CustomTextView) findViewById(R.id.textView_report_adv);
        top_layout = (RelativeLayout) findViewById(R.id.top_layout);
    }

    private void EventsActions() {
        send_name_sender_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String username = name_sender_edit_txt.getText().toString();
                // The connection check comes first, so when offline the user sees the connection
                // error even for an empty name.
                if (AppUtility.isInternetConnected()) {
                    // Rejects empty input and the two placeholder names, compared
                    // case-insensitively, so typing "NO NAME" shows the enter-valid-name toast.
                    if (!TextUtils.isEmpty(username)&&!username.equalsIgnoreCase("No Name")&&!username.equalsIgnoreCase("لايوجد اسم")) {
                        Intent intent=new Intent();
                        intent.putExtra("USER_NAME", name_sender_edit_txt.getText().toString());
                        // This is the only path that sets a result; closing or pressing back
                        // leaves the default cancelled result.
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        Toast.makeText(AlertForSendingHisName.this, getString(R.string.enter_valid_name), Toast.LENGTH_SHORT).show();
                    }
                } else
                    Toast.makeText(getApplication(), R.string.internet_connection_error_text, Toast.LENGTH_LONG).show();
            }
        });

        close_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Toggles the keyboard with a forced show for the name field's window and then focuses the
     * field; a toggle can close a keyboard that is already shown.
     */
    public void showSoftKeyboard() {
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).toggleSoftInputFromWindow(name_sender_edit_txt.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);
        name_sender_edit_txt.requestFocus();
    }

    public void HideSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(name_sender_edit_txt.getWindowToken(), 0);
    }
    /**
     * Passes the incoming context through LocaleHelper.onAttach before the activity attaches it,
     * so resource lookups here go through the returned context.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

}
