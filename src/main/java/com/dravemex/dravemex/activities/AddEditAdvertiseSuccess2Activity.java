/*
 * Full-screen confirmation screen with back, home and done controls. onCreate sets the layout,
 * fills the icon view with a bitmap decoded from resources, and registers this activity as the
 * click listener for all three controls. Back only closes the screen, home closes it and opens the
 * home screen, and done closes it with RESULT_OK. Each resume logs a screen view, and the base
 * context is wrapped by LocaleHelper before attaching.
 */
package com.dravemex.dravemex.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.activity.EdgeToEdge;

import app.analytics2.AnalyticsLogger;
import com.beldetro.pro.uikit.LocaleHelper;
import com.dravemex.custom.CustomIconifiedButton;
import com.dravemex.dravemex.R;
import com.dravemex.utils.ActivityUtils;
import loaders.BitmapLoader;

public class AddEditAdvertiseSuccess2Activity extends BaseActivity implements View.OnClickListener {

    //Elements
    public ImageView backButton;
    public CustomIconifiedButton homeButton;
    public CustomIconifiedButton doneButton;

    @Override
    public final void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    /**
     * Tells the controls apart by reference against the fields, so any other view falls through
     * and is ignored.
     */
    @Override
    public void onClick(View v) {
        if (v == backButton) {
            finish();
        } else if (v == homeButton) {
            finish();
            ActivityUtils.openHome(this);
        } else if (v == doneButton) {
            // The caller receives RESULT_OK with an empty Intent that carries no extras.
            Intent data = new Intent();
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        ActivityUtils.makeFullScreeActivity(this);
        setContentView(R.layout.activity_add_edit_advertise_success2);
        ActivityUtils.setStatusBarColor(this, R.color.color_brand_secondary);

        backButton = findViewById(R.id.add_edit_advertise_success_2_activity_back_button);
        ((ImageView) findViewById(R.id.add_edit_advertise_success_2_activity_icon_view)).setImageBitmap(BitmapLoader.decodeBitmap(getResources()));
        homeButton = findViewById(R.id.add_edit_advertise_success_2_activity_home_button);
        doneButton = findViewById(R.id.add_edit_advertise_success_2_activity_done_button);

        // Listeners are registered only after all three fields are assigned, because onClick
        // compares the clicked view with them.
        backButton.setOnClickListener(this);
        homeButton.setOnClickListener(this);
        doneButton.setOnClickListener(this);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Runs on every resume, so returning to this screen from another one logs a new view.
        AnalyticsLogger.logScreenView(this, "MzadAddAdvSuccessPage");
    }
}
