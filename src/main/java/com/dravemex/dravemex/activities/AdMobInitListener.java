/*
 * Listener handed to Google Mobile Ads initialization. When initialization completes it reads
 * SplashScreenActivity.DEFAULT_CODE and does not inspect the reported InitializationStatus.
 */
package com.dravemex.dravemex.activities;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class AdMobInitListener
        implements OnInitializationCompleteListener {
    public AdMobInitListener() {
    }

    @Override
    public void onInitializationComplete(InitializationStatus initialization) {
        int defaultCode = SplashScreenActivity.DEFAULT_CODE;
    }
}
