/*
 * Confirmation screen with a downscaled success illustration and several ways out. The dismiss
 * image and text close the screen and run a delayed follow-up. The home button closes it and calls
 * AppUtility.openAddAdvertise. Done returns RESULT_OK. The shop card loads subcategories for the
 * CAT_ID category. A result launcher is registered when the activity is constructed, and a
 * back-press callback is added in onCreate.
 */
package com.dravemex.dravemex.activities;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.beldetro.pro.uikit.LocaleHelper;
import com.dravemex.custom.CustomIconifiedButton;
import com.dravemex.custom.ShopCustomCardButton;
import com.dravemex.dravemex.R;
import com.dravemex.utils.AppUtility;

import app.analytics2.AnalyticsLogger;
import app.backpress.BackPressHandler;
import app.callbacks3.CallbackDispatcher;
import app.filter.SubCategoryLoader;
import app.media.ImageHelper;

public class AddEditAdvertiseSuccessActivity extends BaseActivity implements View.OnClickListener {
    public CustomIconifiedButton doneButton;
    /**
     * Stays empty when the intent has no CAT_ID, and that empty id is what the shop card then
     * sends.
     */
    public String categoryId = "";
    public CustomIconifiedButton homeButton;
    public ImageView dismissImage;
    public ShopCustomCardButton shopCard;
    public TextView dismissText;
    /**
     * Registered as a field initializer because registerForActivityResult must be called before
     * the activity reaches STARTED.
     */
    public final ActivityResultLauncher resultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ResultCallbackDispatcher(this, 1));
    @Override
    public final void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    @Override
    public void onClick(View view) {
        if (view == dismissImage || view == dismissText) {
            finish();
            // The 500 ms delay runs the dispatcher after finish() has been requested; the Handler
            // keeps this activity referenced until then.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new RunnableDispatcher(this, 2), 500);
        } else if (view == homeButton) {
            // finish() only schedules closing, so starting the next screen afterwards still works
            // from this context.
            finish();
            AppUtility.openAddAdvertise(this);
        } else if (view == doneButton) {
            // RESULT_OK is returned together with an empty Intent, not with null data.
            setResult(RESULT_OK, new Intent());
            finish();
        } else if (view == shopCard) {
            SubCategoryLoader.loadSubCategories(this, categoryId, new CallbackDispatcher(this, 14));
        }
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        AppUtility.setActivityTheme(this);
        setContentView(R.layout.activity_add_ad_success);
        AppUtility.applyTopInset(this, 2131099906);
        dismissImage = findViewById(R.id.dismiss_image_view);
        ImageView imageView1 = findViewById(R.id.success_image);
        Resources resources = getResources();
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the image size, and decodeResource returns null here. This
        // lets calculateInSampleSize choose a downscale factor for a 500 by 822 target before any
        // pixels load.
        options.inJustDecodeBounds = true;
        Bitmap bitmap = BitmapFactory.decodeResource(resources, R.drawable.ic_add_ad_success_try, options);
        options.inSampleSize = ImageHelper.calculateInSampleSize(options, 500, 822);
        options.inJustDecodeBounds = false;
        // The second pass decodes the pixels at that factor; a sample size of 2 halves each side
        // and loads a quarter of the pixels.
        bitmap = BitmapFactory.decodeResource(resources, R.drawable.ic_add_ad_success_try, options);
        imageView1.setImageBitmap(bitmap);

        homeButton = findViewById(R.id.home_button);
        doneButton = findViewById(R.id.done_button);

        dismissImage.setOnClickListener(this);
        homeButton.setOnClickListener(this);
        doneButton.setOnClickListener(this);
        shopCard = findViewById(R.id.shop_card_button);
        shopCard.setOnClickListener(this);
        dismissText = findViewById(R.id.dismiss_text);
        dismissText.setOnClickListener(this);

        if (getIntent().hasExtra("CAT_ID")) {
            categoryId = getIntent().getStringExtra("CAT_ID");
        }

        // Added without a lifecycle owner, so the callback stays registered with the dispatcher;
        // BackPressHandler mode 5 decides what back does.
        getOnBackPressedDispatcher().addCallback(new BackPressHandler(this, 5));
    }

    @Override
    public final void onResume() {
        super.onResume();
        AnalyticsLogger.logScreenView(this, "MzadAddAdvSuccessPage");
    }

}
