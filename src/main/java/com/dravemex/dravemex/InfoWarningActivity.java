/*
 * Shows a dialog-styled screen whose title and message come from the "title_dialog" and
 * "msg_dialog" extras; the dismiss text, the close icon and the back key all finish it. When
 * launched with IS_FROM_PUSH set to true, back first starts the home tab activity and then
 * finishes.
 */
package com.dravemex.dravemex;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldetro.pro.uikit.LocaleHelper;
import com.dravemex.utils.AppUtility;

public class InfoWarningActivity extends BaseActivity {
    private String title;
    private String msg;

    private TextView btn_dismiss;
    private TextView textView_alert_title;
    private TextView alert_dialog_txt_1;
    private ImageView close_btn;
    private RelativeLayout top_layout;
    private boolean fromPush;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtility.setAppTheme(this);
        // The window feature is requested before setContentView, as Android requires, and the
        // transparent window background leaves only the dialog layout visible.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.info_warning_activity);
        // Portrait is requested only below API 26 (Android O); newer versions keep the default
        // orientation.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Views are looked up before setText fills them, so this order must hold.
        Initialize();
        getIntentData();
        setText();
    }

    private void Initialize() {
        textView_alert_title = (TextView) findViewById(R.id.textView_alert_title);
        alert_dialog_txt_1 = (TextView) findViewById(R.id.alert_dialog_txt_1);
        btn_dismiss = (TextView) findViewById(R.id.btn_dismiss);
        close_btn = (ImageView) findViewById(R.id.close_btn);
        close_btn.setVisibility(View.VISIBLE);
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
        top_layout = findViewById(R.id.top_layout);
        // Picks the dark or light gradient from the current night-mode setting.
        top_layout.setBackgroundResource(AppUtility.isNightMode(this) ? R.drawable.dialog_bg_gradient_dark : R.drawable.dialog_bg_gradient);

    }

    @Override
    public void onBackPressed() {
        if (fromPush) {
            startActivity(new Intent(InfoWarningActivity.this, com.dravemex.dravemex.activities.QatarAuctionHomeTabActivityNew.class));
        }
        finish();
    }

    private void getIntentData() {
        title = getIntent().getStringExtra("title_dialog");
        msg = getIntent().getStringExtra("msg_dialog");
        // Without the extra, fromPush keeps its default false and back only finishes.
        if (getIntent().hasExtra("IS_FROM_PUSH")) {
            fromPush = getIntent().getBooleanExtra("IS_FROM_PUSH", false);
        }
    }

    /**
     * A missing extra gives null, which TextView shows as empty text.
     */
    private void setText() {
        textView_alert_title.setText(title);

        alert_dialog_txt_1.setText(msg);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }
}
