/*
 * Activity shown as a borderless dialog with a title, a message whose phone numbers are marked as
 * links, cancel and close buttons, and an optional WhatsApp button. onCreate reads the title,
 * message, WhatsApp flag and number from Intent extras. The WhatsApp button appears only when
 * IS_WHATSAPP is exactly 1. The public fields and the result launcher are shared with the click
 * and result handlers built around this activity, and onResume sets the resumed flag again.
 */
package com.dravemex.dravemex.dialogs;

import app.clicks.ClickDispatcher;

import app.chatbot.ui.ForwardingHandler;

import app.listeners.OpenWhatsAppClickListener;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.util.Linkify;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.beldetro.pro.uikit.LocaleHelper;
import com.dravemex.dravemex.R;
import com.dravemex.dravemex.activities.BaseActivity;
import com.dravemex.utils.AppUtility;

public class OpenWhatsAppDialog extends BaseActivity {
    /**
     * Starts true and onResume sets it true again; the WhatsApp button's handler (ClickDispatcher
     * 7) clears it so a second tap while WhatsApp opens does nothing.
     */
    public boolean resumed = true;

    public TextView whatsAppButton;
    public String title;
    public String message;
    /**
     * Both start empty so the flag comparison in onCreate needs no null check when the extras are
     * absent.
     */
    public String whatsAppFlag = "", whatsAppNumber = "";
    public TextView titleView,messageView;


    @Override
    public final void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtility.setActivityTheme(this);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.activity_open_whatsapp_dialog);

        titleView=(TextView)findViewById(R.id.txtTitle);
        messageView=(TextView)findViewById(R.id.msgtxt);

        TextView cancelButton=(TextView)findViewById(R.id.txtAsCancel);
        whatsAppButton=(TextView)findViewById(R.id.txtWhatsAppButton);
        ImageView closeButton = findViewById(R.id.ivClose);
        // Cancel and close use the same listener class with codes 0 and 1. The WhatsApp button
        // goes to ClickDispatcher with code 7, with this activity passed twice.
        cancelButton.setOnClickListener(new OpenWhatsAppClickListener(this, 0));
        whatsAppButton.setOnClickListener(new ClickDispatcher(7, this,this));
        closeButton.setOnClickListener(new OpenWhatsAppClickListener(this, 1));

        RelativeLayout mainLayout = findViewById(R.id.mainLayout);
        mainLayout.setBackgroundResource(AppUtility.isNightMode(this) ? R.drawable.dialog_gradient_night_mode : R.drawable.dialog_gradient);


        title = getIntent().getStringExtra("title_dialog");
        message = getIntent().getStringExtra("msg_dialog");

        // An absent extra gives an empty string, so any value other than 1, including a missing
        // flag, hides the button and removes it from the layout.
        whatsAppFlag = getIntent().hasExtra("IS_WHATSAPP") ? getIntent().getStringExtra("IS_WHATSAPP") : "";
        whatsAppNumber = getIntent().hasExtra("WHATSAPP_NUMBER") ? getIntent().getStringExtra("WHATSAPP_NUMBER") : "";
        if (whatsAppFlag.equals("1")){
            whatsAppButton.setVisibility(View.VISIBLE);
        }else {
            whatsAppButton.setVisibility(View.GONE);
        }

        titleView.setText(title);
        messageView.setText(message);
        // Links are made non-clickable before Linkify runs, so addLinks marks the phone numbers
        // without installing a link movement method, and tapping a number does not follow it.
        messageView.setLinksClickable(false);
        Linkify.addLinks(messageView,Linkify.PHONE_NUMBERS);
    }


    public static final int defaultResultCode = RESULT_CANCELED;



    /**
     * Registered in a field initializer, which runs before the activity starts, as the Activity
     * Result API requires; results are handed to ForwardingHandler with code 2.
     */
    public final ActivityResultLauncher resultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), new ForwardingHandler(this,2));

    @Override
    public final void onResume() {
        super.onResume();


        // Runs on every return to the foreground, so the flag is true again after the user comes
        // back from another screen or app.
        this.resumed = true;
    }

}
