/*
 * Shows a titleless, dialog-style screen that asks for a name and returns it to the calling
 * activity as the "USER_NAME" extra with RESULT_OK. Sending requires an internet connection and a
 * non-empty field. The close button finishes without setting a result. The base context is wrapped
 * by LocaleHelper so strings follow the app's locale.
 */
package com.dravemex.dravemex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.beldetro.pro.uikit.LocaleHelper;
import com.dravemex.utils.AppUtility;

public class AlertForSendingHisNameChat extends Activity {
    private Button send_name_sender_btn;
    private EditText name_sender_edit_txt;
    private ImageButton close_btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView; Android throws if a window feature is requested after
        // the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.alert_for_sending_his_name_chat);

        // Order matters: EventsActions attaches listeners to the fields that Initialize assigns.
        Initialize();
        EventsActions();
    }

    private void Initialize(){
        send_name_sender_btn = findViewById(R.id.send_name_sender_btn);
        name_sender_edit_txt = findViewById(R.id.name_sender_edit_txt);
        close_btn = findViewById(R.id.close_btn);
    }

    private void EventsActions(){
        send_name_sender_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Connectivity is checked before the name, so while offline even a valid name only
                // triggers a toast.
                if (AppUtility.isInternetConnected()) {
                    // TextUtils.isEmpty rejects only zero-length text, so a name made of spaces is
                    // accepted and returned as typed.
                    if (TextUtils.isEmpty(name_sender_edit_txt.getText().toString())) {
                        name_sender_edit_txt.setError(getString(R.string.empty_error_name));
                    }else{
                        Intent returnIntent = new Intent();
                        returnIntent.putExtra("USER_NAME",name_sender_edit_txt.getText().toString());
                        setResult(Activity.RESULT_OK,returnIntent);
                        finish();
                    }
                } else {
                    Toast.makeText(getApplication(), R.string.internet_connection_error_text, Toast.LENGTH_LONG).show();
                }
            }
        });

        close_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing without setResult makes the caller receive RESULT_CANCELED with no
                // data.
                finish();
            }
        });
    }

    public void showSoftKeyboard() {
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInputFromWindow(name_sender_edit_txt.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);
        name_sender_edit_txt.requestFocus();
    }

    public void HideSoftKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(name_sender_edit_txt.getWindowToken(), 0);
    }
    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping here, before the base context is attached, lets resources resolve in the locale
        // LocaleHelper supplies.
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }
}
