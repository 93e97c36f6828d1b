/*
 * Shows a confirmation dialog as a translucent, untitled activity. Its title names a category and
 * its body renders HTML from the MSG extra. The submit button opens a WhatsApp chat with a number
 * fixed in code, and the dismiss button closes the activity. onCreate calls Initialize, then
 * getIntentData, then setText, because each later step relies on views or fields set by the
 * earlier ones.
 */
package com.dravemex.dravemex;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.beldetro.pro.uikit.LocaleHelper;
import com.dravemex.utils.AppUtility;

public class PaidAdConfirmationDialog extends BaseActivity {

    private TextView textView_alert_title;
    private TextView alert_dialog_txt_1;
    private TextView btn_dismiss;
    private TextView btn_submit;
    private String msg;
    private RelativeLayout top_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtility.setAppTheme(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.paidad_confirm_dialog);
        // As in OpenWhatsAppDialog, portrait is locked only below Android O.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        Initialize();
        getIntentData();
        setText();
    }

    private void Initialize() {
        textView_alert_title = (TextView) findViewById(R.id.textView_alert_title);
        alert_dialog_txt_1 = (TextView) findViewById(R.id.alert_dialog_txt_1);
        btn_dismiss = (TextView) findViewById(R.id.btn_dismiss);
        btn_submit = (TextView) findViewById(R.id.btn_submit);
        btn_dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String START_NEW_CHAT = "send?phone=";
                    // Unlike OpenWhatsAppDialog, the chat target is hard-coded here instead of
                    // read from the Intent.
                    String url = "https://api.whatsapp.com/" + START_NEW_CHAT + "97400000000";
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url));
                    // Restricting the intent to the WhatsApp package makes startActivity throw
                    // when the app is missing, which shows the install-error toast.
                    i.setPackage("com.whatsapp");
                    startActivity(i);
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), getString(R.string.whatsapp_install_error), Toast.LENGTH_SHORT).show();
                }

            }
        });
        top_layout = (RelativeLayout) findViewById(R.id.top_layout);
    }

    private void getIntentData() {
        msg = getIntent().getStringExtra("MSG");
        // The title comes from the number_packages format string, with the CAT_NAME extra as its
        // argument.
        textView_alert_title.setText(getString(R.string.number_packages, getIntent().getStringExtra("CAT_NAME")));
    }

    private void setText() {
        // The message is parsed as HTML, so markup in the MSG extra becomes styled text.
        alert_dialog_txt_1.setText(Html.fromHtml(msg));
    }


    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

}
