/*
 * Holds one SharedEngine, built on first class use; SingletonSupplier returns it for type 0.
 */
package lazy.holders;

import app.shared.SharedEngine;

public abstract class SharedEngineHolder {
    public static final SharedEngine sharedEngine;

    static {
        sharedEngine = new SharedEngine();
    }
}
