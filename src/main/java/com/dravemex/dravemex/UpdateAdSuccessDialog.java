/*
 * Shows a dialog-styled screen over a transparent window, using the layout inflated in onCreate.
 * The Done and Close buttons each set RESULT_OK with an empty intent and finish. A caller
 * therefore cannot tell which button was pressed. The app theme, title removal and background are
 * applied before the layout is inflated.
 */
package com.dravemex.dravemex;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.beldetro.pro.uikit.LocaleHelper;
import com.dravemex.custom.CustomCardButton;
import com.dravemex.utils.AppUtility;

public class UpdateAdSuccessDialog extends BaseActivity {

    private RelativeLayout top_layout;
    private ImageView close_btn;
    private CustomCardButton btn_done;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtility.setAppTheme(this);
        // Window features must be requested before setContentView, or Android throws, so this
        // stays ahead of the layout call.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.updatead_success_dialog_activity);
        // Below API 26 the screen is locked to portrait; from Android O on, the requested
        // orientation is left unchanged here.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        Initialize();
        eventActionsListners();

    }

    private void Initialize() {

        close_btn = findViewById(R.id.close_btn);
        btn_done = findViewById(R.id.btn_done);

        top_layout = findViewById(R.id.top_layout);
        top_layout.setBackgroundResource(AppUtility.isNightMode(this) ? R.drawable.dialog_bg_gradient_dark :
                R.drawable.dialog_bg_gradient);

    }

    private void eventActionsListners() {

        // Both listeners send the same result, so the caller cannot tell Done from Close.
        btn_done.setOnClickListener(v -> {
            setResult(RESULT_OK, new Intent());
            finish();
        });

        close_btn.setOnClickListener(v -> {
            setResult(RESULT_OK, new Intent());
            finish();
        });
    }

    /**
     * The locale-wrapped context is attached before onCreate, so the layout inflates with the
     * chosen language's resources.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

}
