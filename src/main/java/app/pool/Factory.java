/*
 * Supplies a fresh instance whenever a pool has none to hand out.
 */
package app.pool;

public interface Factory {
   Object create();
}
