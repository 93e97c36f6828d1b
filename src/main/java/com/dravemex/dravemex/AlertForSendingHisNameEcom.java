/*
 * Shows the same dialog-styled name prompt, but on send it stores the name on the server before
 * returning it. A valid name goes to saveUserName, which sets it on the stored User and uploads
 * that user with its existing photo through ServerManager. Only a response with status 0 saves the
 * user locally and returns USER_NAME with RESULT_OK; any other status shows a try-again toast and
 * keeps the dialog open. Only the DESC extra changes the prompt text.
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
import com.applozic.mobicomkit.uiwidgets.people.User;
import com.applozic.mobicomkit.uiwidgets.people.UserHelper;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.dravemex.custom.CustomEditText;
import com.dravemex.custom.CustomTextView;
import com.dravemex.utils.AppUtility;
import com.dravemex.utils.ServerManager;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Event Action for Sending his name when click on send button
 * then it will save the user name on the server and
 * return it to previous activity
 */
public class AlertForSendingHisNameEcom extends AppCompatActivity {

    private CustomTextView send_name_sender_btn;
    private CustomEditText name_sender_edit_txt;
    private ImageButton close_btn;
    private RelativeLayout top_layout;

    private CustomTextView textView_report_adv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtility.setAppTheme(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getTheme().applyStyle(android.R.style.Theme_Dialog, true);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(R.layout.alert_for_sending_his_name);

        Initialize();

        EventsActions();

        // Without DESC the prompt text from the layout stays as it is.
        if (getIntent().hasExtra("DESC")) {
            textView_report_adv.setText(getIntent().getExtras().getString("DESC"));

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
                // Checked before validation, so an offline user gets the connection error whatever
                // was typed.
                if (AppUtility.isInternetConnected()) {
                    // Same rule as the plain dialog: empty input and the two placeholder names are
                    // refused case-insensitively, e.g. "no name" shows the enter-valid-name toast.
                    if (!TextUtils.isEmpty(username)&&!username.equalsIgnoreCase("No Name")&&!username.equalsIgnoreCase("لايوجد اسم")) {
                        // Nothing is returned yet; the upload callback decides whether the dialog
                        // closes.
                        saveUserName( name_sender_edit_txt.getText().toString());
                    } else {
                        Toast.makeText(AlertForSendingHisNameEcom.this, getString(R.string.enter_valid_name), Toast.LENGTH_SHORT).show();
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

    private void saveUserName(String userName){
        // The new name is set on this object now, but UserHelper.saveUser runs only after the
        // server reports success.
        User userTemp = UserHelper.getStoredUser();
        userTemp.setUserName(userName);
        // Sends the user's current photo back with it, so the name is the only field this screen
        // changes.
        ServerManager.uploadImageWithUpdatedInfo(this, userTemp, userTemp.getUserPhoto(), new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, JSONObject response) {
                super.onSuccess(i, headers, response);
                try {
                    // Status 0 counts as success; e.g. status 1 leaves the dialog open with the
                    // try-again toast. A reply without a status key throws JSONException, which is
                    // only printed, so the dialog stays open with no message.
                    if (response.getInt("status") == 0) {
                        // Persisting only after the server accepted keeps the locally stored name
                        // in step with the server.
                        UserHelper.saveUser(userTemp);
                        Intent intent=new Intent();
                        intent.putExtra("USER_NAME", userName);
                        setResult(RESULT_OK, intent);
                        // The result is set inside the callback, so the caller receives USER_NAME
                        // only after a successful upload.
                        finish();
                    } else {
                        Toast.makeText(AlertForSendingHisNameEcom.this, getResources().getString(R.string.try_again), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Toggles the keyboard with a forced show for the name field's window and then focuses the
     * field.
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
     * Routes the base context through LocaleHelper.onAttach before the activity uses it for
     * resources.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

}
