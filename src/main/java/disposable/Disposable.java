/*
 * Single-method contract for releasing a held resource.
 */
package disposable;

public interface Disposable {
    void dispose();
}
