package com.dravemex.utils;

import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

/**
 * Banner ad listener that hides the slot's progress bar once the banner has loaded or failed
 * (the product list's header banner). kind tells which slot built it (2: the list header).
 */
public final class AdListenerAdapter extends AdListener {
    public final View progressBar;
    public final int kind;

    public AdListenerAdapter(View progressBar, int kind) {
        this.progressBar = progressBar;
        this.kind = kind;
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onAdFailedToLoad(@NonNull LoadAdError error) {
        super.onAdFailedToLoad(error);
        progressBar.setVisibility(View.GONE);
    }
}
