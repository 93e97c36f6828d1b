/*
 * Displays a title and message taken from the launching Intent in a dialog-styled activity with a
 * transparent window. An optional button opens a WhatsApp chat. onCreate runs Initialize before
 * getIntentData and setText, because both of those use the views Initialize looks up. The WhatsApp
 * button is visible only when the IS_WHATSAPP extra equals "1", and it targets the number from
 * WHATSAPP_NUMBER.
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
import android.text.util.Linkify;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.beldetro.pro.uikit.LocaleHelper;
import com.dravemex.utils.AppUtility;

public class OpenWhatsAppDialog extends BaseActivity {

    private TextView textView_alert_title;
    private TextView alert_dialog_txt_1;
    private TextView btn_dismiss;
    private TextView btn_whatsapp;
    private String title;
    private String msg;
    private ImageView close_btn;
    private RelativeLayout top_layout;
    /**
     * Defaults to an empty string, so the equals check in getIntentData does not hit null when the
     * extra is absent.
     */
    private String is_whatsapp = "";
    private String whatsapp_number = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtility.setAppTheme(this);
        // Window features must be requested before setContentView, otherwise Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.open_wp_dialog);
        // Portrait is locked only on versions below Android O.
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
        btn_whatsapp = (TextView) findViewById(R.id.btn_whatsapp);
        close_btn = (ImageView) findViewById(R.id.close_btn);
        btn_dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btn_whatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String START_NEW_CHAT = "send?phone=";
                    String url = "https://api.whatsapp.com/" + START_NEW_CHAT + whatsapp_number;
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url));
                    // Pinning the package makes startActivity throw when WhatsApp is not
                    // installed, and the catch turns that into a toast.
                    i.setPackage("com.whatsapp");
                    startActivity(i);
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), getString(R.string.whatsapp_install_error), Toast.LENGTH_SHORT).show();
                }
            }
        });

        close_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        top_layout = (RelativeLayout) findViewById(R.id.top_layout);
        boolean nightMode = AppUtility.isNightMode(this);
        // Night mode gives the header the dark gradient; otherwise it gets the light one.
        if (nightMode) {
            top_layout.setBackgroundResource(R.drawable.dialog_bg_gradient_dark);
        } else {
            top_layout.setBackgroundResource(R.drawable.dialog_bg_gradient);
        }
    }

    private void getIntentData() {
        title = getIntent().getStringExtra("title_dialog");
        msg = getIntent().getStringExtra("msg_dialog");
        // The hasExtra checks keep the empty defaults when the launcher omits these extras.
        if (getIntent().hasExtra("IS_WHATSAPP"))
            is_whatsapp = getIntent().getStringExtra("IS_WHATSAPP");
        if (getIntent().hasExtra("WHATSAPP_NUMBER"))
            whatsapp_number = getIntent().getStringExtra("WHATSAPP_NUMBER");

        if (is_whatsapp.equals("1"))
            btn_whatsapp.setVisibility(View.VISIBLE);
        else btn_whatsapp.setVisibility(View.GONE);
    }

    private void setText() {
        textView_alert_title.setText(title);
        alert_dialog_txt_1.setText(msg);
        alert_dialog_txt_1.setLinksClickable(false);
        // Marks phone numbers in the message text as link spans.
        Linkify.addLinks(alert_dialog_txt_1, Linkify.PHONE_NUMBERS);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

}
