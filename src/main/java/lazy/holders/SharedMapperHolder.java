/*
 * Holds one SharedMapper, built on first class use; SingletonSupplier returns it for type 1.
 */
package lazy.holders;

import app.shared.SharedMapper;

public abstract class SharedMapperHolder {
    public static final SharedMapper sharedMapper;

    static {
        sharedMapper = new SharedMapper();
    }
}
