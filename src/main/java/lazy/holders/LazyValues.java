/*
 * Passes SingletonSupplier instances to MediaUtils.callScheduler during class initialization,
 * keeping the results for types 3 and 1 in static fields and discarding those for 0 and 2.
 */
package lazy.holders;

import app.lazy.LazyValue;

import app.media.MediaUtils;

import app.shared.SharedConstants;

public abstract class LazyValues {

    public static final LazyValue lazyState;

    public static final LazyValue lazyConfig;

    static {
        lazyConfig = MediaUtils.callScheduler(new SingletonSupplier(3));

        MediaUtils.callScheduler(new SingletonSupplier(0));
        lazyState = MediaUtils.callScheduler(new SingletonSupplier(1));
        int seqColumnName = SharedConstants.value;
        MediaUtils.callScheduler(new SingletonSupplier(2));
    }
}
