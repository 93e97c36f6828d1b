/*
 * Holds one SharedCodec, built on first class use; SingletonSupplier returns it for type 2.
 */
package lazy.holders;

import app.shared.SharedCodec;

public abstract class SharedCodecHolder {
    public static final SharedCodec sharedCodec;

    static {
        sharedCodec = new SharedCodec();
    }
}
