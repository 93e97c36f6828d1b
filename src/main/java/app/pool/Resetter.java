/*
 * Clears an instance's state before FactoryPool returns it to the pool.
 */
package app.pool;

public interface Resetter {
   void reset(Object instance);
}
