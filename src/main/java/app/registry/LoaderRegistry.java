/*
 * Keeps a map from a triple of model, data and transcode classes to an AdCallback. A null callback
 * is replaced by the shared EMPTY_ENTRY, so no stored value is null.
 */
package app.registry;

import app.transcode.DelayedUiTask;

import app.cachekey.UiUpdateRunnable;

import androidx.collection.ArrayMap;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import app.loadpath.AdCallback;
import app.loadpath.PriceAdapter;

public final class LoaderRegistry {
    /**
     * Placeholder that uses Object for every type and holds one PriceAdapter with an empty list.
     */
    public static final AdCallback EMPTY_ENTRY = new AdCallback(
            Object.class,
            Object.class,
            Object.class,
            Collections.singletonList(new PriceAdapter(Object.class, Object.class, Object.class, Collections.emptyList(), new DelayedUiTask(0), null)),
            null
    );

    public final ArrayMap<UiUpdateRunnable, AdCallback> entries = new ArrayMap<>();
    public final AtomicReference<UiUpdateRunnable> pendingValue = new AtomicReference<>();

    /**
     * Stores the entry for the given types, or the empty entry when none is given
     * <br>
     * This method is thread safe
     */
    @SuppressWarnings("unchecked, rawtypes")
    public final void register(Class modelClass, Class dataClass,
                               Class transcodeClass, AdCallback adsCallback){
        // Locking on the final map lets only one writer in at a time; a key equal to one already
        // present has its value replaced.
        synchronized (entries) {
            entries.put(
                    new UiUpdateRunnable(modelClass, dataClass, transcodeClass),
                    adsCallback != null ? adsCallback : EMPTY_ENTRY
            );
        }
    }
}
