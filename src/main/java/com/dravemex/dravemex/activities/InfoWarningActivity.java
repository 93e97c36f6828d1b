/*
 * Dialog-like activity with a transparent, untitled window that shows a title, a message and a
 * dismiss label taken from intent extras. Two InfoWarningClickListener instances, for the dismiss
 * text and the cross icon, handle closing, and a BackPressHandler handles the system back action.
 * The background drawable follows night mode, and the "IS_FROM_PUSH" extra is kept in fromPush for
 * code that reads it later.
 */
package com.dravemex.dravemex.activities;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import app.backpress.BackPressHandler;

import com.beldetro.pro.uikit.LocaleHelper;
import com.dravemex.dravemex.R;
import com.dravemex.utils.AppUtility;

/**
 * Activity for show alert warning to user
 */

public class InfoWarningActivity extends BaseActivity {
    public TextView titleView;
    public TextView messageView;
    public String title;
    public String message;
    public String dismissText;
    public boolean fromPush;
    public TextView dismissView;

    @Override
    public final void attachBaseContext(Context base) {
        super.attachBaseContext(LocaleHelper.onAttach(base));
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        AppUtility.setActivityTheme(this);
        // Window features must be requested before setContentView, otherwise the framework rejects
        // the request.
        this.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background means only the layout's own background is drawn over the
        // screen below.
        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.setContentView(R.layout.activity_alert_for_info);
        this.titleView = (TextView) this.findViewById(R.id.title);
        this.messageView = (TextView) this.findViewById(R.id.message);
        this.dismissView = (TextView) this.findViewById(R.id.cancel);
        AppCompatImageView crossImg = (AppCompatImageView) this.findViewById(R.id.cross);
        crossImg.setVisibility(View.VISIBLE);
        // The dismiss text uses kind 0 and the cross icon kind 1, so the two can react
        // differently.
        this.dismissView.setOnClickListener(new InfoWarningClickListener(this, 0));
        crossImg.setOnClickListener(new InfoWarningClickListener(this, 1));
        RelativeLayout rl_main = this.findViewById(R.id.rl_main);
        // Picks the dark or light background to match night mode at creation; it does not change
        // until the activity is recreated.
        rl_main.setBackgroundResource(AppUtility.isNightMode(this) ? R.drawable.info_lottie_dark_bg : R.drawable.info_lottie_bg);
        this.title = this.getIntent().getStringExtra("title_dialog");
        this.message = this.getIntent().getStringExtra("msg_dialog");
        // Without "dismiss_msg_dialog" the button falls back to the translated "OK".
        if (this.getIntent().hasExtra("dismiss_msg_dialog")) {
            this.dismissText = this.getIntent().getStringExtra("dismiss_msg_dialog");
        } else {
            this.dismissText = AppUtility.translate(this, this.getString(R.string.ok));
        }

        // Without the extra fromPush stays at its default of false.
        if (this.getIntent().hasExtra("IS_FROM_PUSH")) {
            this.fromPush = this.getIntent().getBooleanExtra("IS_FROM_PUSH", false);
        }

        // A missing "title_dialog" or "msg_dialog" extra yields null, which a TextView shows as
        // empty text.
        this.titleView.setText(this.title);

        this.messageView.setText(this.message);
        this.dismissView.setText(this.dismissText);


        this.getOnBackPressedDispatcher().addCallback(new BackPressHandler(this, 13));
    }
}
