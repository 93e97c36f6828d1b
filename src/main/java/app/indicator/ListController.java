package app.indicator;

import app.cache.MemoryCache;

/**
 * Contract for a position-based list that can be bound to a memory cache.
 */
public interface ListController {
    void attach(MemoryCache memoryCache);

    int getCount();

    int getPosition();

    boolean isEmpty();

    void reset();

    void select(int i);
}
