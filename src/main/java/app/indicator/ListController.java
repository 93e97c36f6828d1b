/*
 * Declares count, position, emptiness, reset and selection calls, plus an observer setter taking a
 * MemoryCache.
 */
package app.indicator;

import app.listener.MemoryCache;

public interface ListController {
    void setObserver(MemoryCache memoryCache);

    int getCount();

    int getPosition();

    boolean isEmpty();

    void reset();

    void select(int i);
}
