/*
 * Chooses how a loaded image reaches its target. Errors and images served from the memory cache
 * switch instantly, while other successes crossfade for the configured duration. Equality and hash
 * depend only on the duration, so factories built with the same duration are interchangeable.
 */
package app.imageload;

import app.imageload.cache.CacheStrategy;

import app.imageload.result.ImageResult;
import app.imageload.result.SuccessResult;

public final class CrossfadeFactory implements TransitionFactory {

    public final int durationMillis;

    /**
     * A zero or negative duration is rejected here, before any transition is built.
     */
    public CrossfadeFactory(int i) {
        this.durationMillis = i;
        if (i <= 0) {
            throw new IllegalArgumentException("durationMillis must be > 0.");
        }
    }

    @Override // app.imageload.TransitionFactory
    public final Transition create(TransitionTarget transitionTarget, ImageResult imageResult) {
        if (!(imageResult instanceof SuccessResult)) {
            return new InstantTransition(transitionTarget, imageResult);
        }
        // Memory-cache hits appear with no fade; successes from any other data source crossfade.
        if (((SuccessResult) imageResult).dataSource == CacheStrategy.MEMORY_CACHE) {
            return new InstantTransition(transitionTarget, imageResult);
        }
        return new CrossfadeTransition(transitionTarget, imageResult, this.durationMillis);
    }

    public final boolean equals(Object obj) {
        if (this != obj) {
            return (obj instanceof CrossfadeFactory) && this.durationMillis == ((CrossfadeFactory) obj).durationMillis;
        }
        return true;
    }

    public final int hashCode() {
        // 1237 is Boolean.hashCode(false), added after the duration; e.g. 300 ms gives 9300 + 1237
        // = 10537.
        return (this.durationMillis * 31) + 1237;
    }
}
