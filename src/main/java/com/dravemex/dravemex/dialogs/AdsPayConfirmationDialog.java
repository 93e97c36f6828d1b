/*
 * Activity shown as a borderless dialog with a title, a message, and cancel and submit buttons.
 * The title, submit label and message come from the launching Intent's extras Title, btnSubmit and
 * Message. Cancel and submit share one listener class, told apart by the codes 0 and 1.
 */
package com.dravemex.dravemex.dialogs;

import app.listeners.AdsPayConfirmationClickListener;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.beldetro.pro.uikit.LocaleHelper;
import com.dravemex.dravemex.R;
import com.dravemex.dravemex.activities.BaseActivity;
import com.dravemex.utils.AppUtility;

public class AdsPayConfirmationDialog extends BaseActivity  {

    public TextView submitButton, messageView, cancelButton;
    public TextView titleView;

    @Override
    public final void attachBaseContext(Context newBase) {
        // The incoming context is wrapped by LocaleHelper.onAttach before it becomes the base, so
        // resources this activity loads come through the wrapped context.
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtility.setActivityTheme(this);
        // The no-title feature has to be requested before setContentView. The transparent window
        // background leaves only the layout's own shape visible.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.activity_accept_ads_pay_dialog);

        titleView = findViewById(R.id.tvTitle);
        messageView = findViewById(R.id.txtMessage);
        cancelButton = findViewById(R.id.txtAsCancel);
        submitButton = findViewById(R.id.txtASSubmitButton);
        cancelButton.setOnClickListener(new AdsPayConfirmationClickListener(this, 0));
        submitButton.setOnClickListener(new AdsPayConfirmationClickListener(this, 1));
        // A missing extra yields null, which setText shows as empty text.
        titleView.setText(getIntent().getStringExtra("Title"));
        submitButton.setText(getIntent().getStringExtra("btnSubmit"));
        messageView.setText(getIntent().getStringExtra("Message"));

    }

}
