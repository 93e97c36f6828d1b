/*
 * Creates one shared instance, eagerly, when the class is first initialized.
 */
package json.unsigned;

public final class SharedInstanceHolder {

    public static final SharedInstanceHolder instance;

    static {
        instance = new SharedInstanceHolder();
    }
}
