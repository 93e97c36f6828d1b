/*
 * Shows a dialog-styled activity that asks the user to confirm, with title, messages and both
 * button labels taken from intent extras. onCreate binds the views, reads the extras into fields,
 * fills and hides views from those fields, then attaches click handlers; this order matters
 * because setText uses both the bound views and the read fields. Confirming returns RESULT_OK with
 * the commenter's number, id and country code, unless the isContactAction extra is present.
 * Dismissing, closing or confirming a contact action just finishes without setting a result.
 */
package com.dravemex.dravemex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldetro.pro.uikit.LocaleHelper;
import com.dravemex.utils.AppUtility;

public class ConfirmationDialog extends BaseActivity {
    private String title;
    private String msg;
    private String msg_second;
    private TextView textView_alert_title;
    private TextView alert_dialog_txt_1, alert_dialog_txt_2, btn_dismiss, btn_done;
    private RelativeLayout top_layout;
    private ImageView close_btn;

    private String yesbtnText;
    private String cancelBtnText;
    private String commenter_number = "";
    private String commenter_id = "";
    private String commenter_country_code = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The theme is applied before setContentView so the inflated layout picks it up.
        AppUtility.setAppTheme(ConfirmationDialog.this);

        // requestWindowFeature must run before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.confirmation_dialog_activity);

        // Portrait is locked only below Android 8.0; on newer versions the orientation is left to
        // the manifest and system.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        Initialize();
        getIntentData();
        setText();
        eventActionsListners();
    }

    private void Initialize() {
        textView_alert_title = findViewById(R.id.textView_alert_title);
        alert_dialog_txt_1 = findViewById(R.id.alert_dialog_txt_1);
        alert_dialog_txt_2 = findViewById(R.id.alert_dialog_txt_2);
        btn_dismiss = findViewById(R.id.btn_dismiss);
        close_btn = findViewById(R.id.close_btn);
        close_btn.setVisibility(View.VISIBLE);
        btn_done = findViewById(R.id.btn_done);
        top_layout = findViewById(R.id.top_layout);
        // The background gradient is chosen once here from the night-mode check and is not updated
        // while the dialog is open.
        top_layout.setBackgroundResource(AppUtility.isNightMode(ConfirmationDialog.this)?R.drawable.dialog_bg_gradient_dark:R.drawable.dialog_bg_gradient);
    }

    private void getIntentData() {
        // Resource defaults are set first so extras can override them.
        yesbtnText = getString(R.string.yes);
        cancelBtnText = getString(R.string.cancel_button_title);

        if(getIntent().hasExtra("btn1_text_dialog")){
            // An extra that is present but null sets the label to null, which setText treats as
            // empty and hides the button.
            yesbtnText = getIntent().getStringExtra("btn1_text_dialog");
        }
        if(getIntent().hasExtra("btn2_text_dialog")){
            cancelBtnText = getIntent().getStringExtra("btn2_text_dialog");
        }

        title = getIntent().getStringExtra("title_dialog");
        msg = getIntent().getStringExtra("msg_dialog");
        // These overwrite the empty-string defaults, so each becomes null when its extra is absent
        // and is returned as null in the result.
        commenter_id = getIntent().getStringExtra("COMMENT_ID");
        commenter_number = getIntent().getStringExtra("USER_NUMBER");
        commenter_country_code = getIntent().getStringExtra("COUNTRY_CODE");
        if (getIntent().hasExtra("msg_second_dialog")) {
            msg_second = getIntent().getStringExtra("msg_second_dialog");
        }
        // BUTTON_TEXT is checked last, so it wins over btn1_text_dialog when both are sent.
        if (getIntent().getStringExtra("BUTTON_TEXT") != null) {
            yesbtnText = ""+getIntent().getStringExtra("BUTTON_TEXT");
        }
    }

    private void setText() {
        if (TextUtils.isEmpty(title)) {
            // INVISIBLE rather than GONE keeps the title's space in the layout.
            textView_alert_title.setVisibility(View.INVISIBLE);
        } else {
            textView_alert_title.setText(title);
            textView_alert_title.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(yesbtnText)) {
            btn_done.setVisibility(View.GONE);
        } else {
            btn_done.setText(yesbtnText);
            btn_done.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(cancelBtnText)) {
            btn_dismiss.setVisibility(View.GONE);
        } else {
            btn_dismiss.setText(cancelBtnText);
            btn_dismiss.setVisibility(View.VISIBLE);
        }

        alert_dialog_txt_1.setText(msg);
        if (msg_second != null) {
            alert_dialog_txt_2.setVisibility(View.VISIBLE);
            alert_dialog_txt_2.setText(msg_second);
        } else {
            alert_dialog_txt_2.setVisibility(View.GONE);
        }

        /*CHECKING IF IT'S FROM CONTACT INFO ACTION...*/
        if (getIntent().getExtras() != null && getIntent().hasExtra("isContactAction")) {
            // Applied after the cancel label was handled, so it hides the cancel button even when
            // a label was supplied.
            btn_dismiss.setVisibility(View.GONE);
        }
    }

    private void eventActionsListners() {
        btn_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getIntent().getExtras() != null && getIntent().hasExtra("isContactAction")) {
                    // No setResult here, so the caller receives RESULT_CANCELED, the same as a
                    // dismiss.
                    finish();
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("phoneNumber", commenter_number);
                    intent.putExtra("commentId", commenter_id);
                    intent.putExtra("commentCountryCode",commenter_country_code);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            }
        });
        btn_dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        close_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void attachBaseContext(Context base) {
        // The activity's base context is replaced by whatever LocaleHelper.onAttach returns, so
        // resources read later, such as the strings in getIntentData, are resolved through it.
        super.attachBaseContext(LocaleHelper.onAttach(base));
    }
}
