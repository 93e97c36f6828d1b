/*
 * Holds one SharedParser, built on first class use; SingletonSupplier returns it for any other
 * type.
 */
package lazy.holders;

import app.shared.SharedParser;

public abstract class SharedParserHolder {

    public static final SharedParser sharedParser;

    static {
        sharedParser = new SharedParser();
    }
}
