/*
 * Gives FactoryPool the release flag it sets on release and clears on acquire.
 */
package app.pool;

public interface Poolable {
   ReleaseTracker getState();
}
