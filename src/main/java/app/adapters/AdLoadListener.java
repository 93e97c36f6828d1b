/*
 * Watches the load of one ad banner in a ProductListAdapter row. If the load fails, it asks the
 * adapter to load again into the same placeholder view with the attempt count raised by one. If
 * the load succeeds, it hides the loading spinner of the holder it was created with.
 */
package app.adapters;

import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

public final class AdLoadListener extends AdListener {

    public final ProductListAdapter adapter;
    public final View placeholder;
    public final int retryCount;
    public final AdPlaceholderHolder holder;

    public AdLoadListener(ProductListAdapter adapter, View placeholder, int retryCount, AdPlaceholderHolder holder) {
        this.adapter = adapter;
        this.placeholder = placeholder;
        this.retryCount = retryCount;
        this.holder = holder;
    }

    @Override
    public void onAdFailedToLoad(@NonNull LoadAdError error) {
        super.onAdFailedToLoad(error);
        // The retry wraps the same placeholder view in a new holder, so the retry looks up that
        // view's progress bar and ad container again.
        AdPlaceholderHolder retryHolder = new AdPlaceholderHolder(placeholder);
        // For example, a listener created with retryCount 0 hands 1 to loadAdBanner on its first
        // failure.
        adapter.loadAdBanner(retryHolder, placeholder, retryCount + 1);
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        // The spinner hidden here belongs to the holder passed at construction, not to any retry
        // holder.
        holder.progressBar.setVisibility(View.GONE);
    }
}
