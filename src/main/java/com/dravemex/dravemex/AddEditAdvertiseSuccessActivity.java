/*
 * Success screen shown after an advert is posted. It has three ways out: close, post another
 * advert through a fresh new-ad wizard, or open the user's product list. The back key is ignored,
 * so only the buttons can leave this screen.
 */
package com.dravemex.dravemex;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.beldetro.pro.uikit.LocaleHelper;
import com.desmond.squarecamera.ImageUtility;
import com.eltavik.ecomm.other.analytics.AnalyticsDataHandle;
import com.dravemex.custom.CustomIconifiedButton;
import com.dravemex.utils.AppUtility;

public class AddEditAdvertiseSuccessActivity extends BaseActivity implements View.OnClickListener{

    private CustomIconifiedButton btn_post_one_more_advert, go_to_my_advert;
    private ImageView closeBtn;
    private ImageView mIcBackground;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtility.setAppTheme(this);
        setContentView(R.layout.activity_ad_post_success);
        overridePendingTransition(R.anim.slide_up, R.anim.slide_down);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // setStatusBarColor exists only from API 21, hence the version check.
            getWindow().setStatusBarColor(getResources().getColor(R.color.extra_top_bg));
        }

        closeBtn = (ImageView) findViewById(R.id.close_btn);
        mIcBackground = (ImageView) findViewById(R.id.img_back);
        // Decodes a downsampled bitmap for a 500 by 822 target instead of the full-size drawable.
        mIcBackground.setImageBitmap(ImageUtility.decodeSampledBitmapFromResource(getResources(),
                R.drawable.ic_success_screen_add_adv, 500, 822));
        btn_post_one_more_advert = (CustomIconifiedButton) findViewById(R.id.btn_post_one_more_advert);
        go_to_my_advert = (CustomIconifiedButton) findViewById(R.id.go_to_my_advert);

        closeBtn.setOnClickListener(this);
        btn_post_one_more_advert.setOnClickListener(this);
        go_to_my_advert.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_down_reverse, R.anim.slide_up_reverse);
    }

    @Override
    public void onClick(View v) {
        if (v == closeBtn) {
            AddEditAdvertiseSuccessActivity.this.finish();
        } else if (v == btn_post_one_more_advert) {
            finish();
            Intent intent = new Intent(this, AddEditAdvertiseActivityNew.class);
            // These extras send the wizard down its new-ad path, with the language taken from the
            // stored user.
            intent.putExtra("IS_EDIT_ADVERTISE", false);
            intent.putExtra("PRODUCT_ISAD", "1");
            startActivity(intent);

        } else if (v == go_to_my_advert) {
            startActivity(new Intent(AddEditAdvertiseSuccessActivity.this, MyProductsActivity.class));
            finish();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Logs a screen view on every resume, not only on first display.
        AnalyticsDataHandle.logEventForScreenViews(this, "MzadAddAdvSuccessPage");
    }
}
