/*
 * Builds a FactoryPool of the given capacity, backed by a new synchronized pool and using the
 * shared default resetter.
 */
package app.pool;

import androidx.core.util.Pools;

import shared.SharedCallback;

public abstract class Pools2 {
   public static final SharedCallback DEFAULT_RESETTER = new SharedCallback(9);

   public static FactoryPool createPool(int size, Factory factory) {
      Pools.SynchronizedPool pool = new Pools.SynchronizedPool<>(size);
      return new FactoryPool(pool, factory, DEFAULT_RESETTER);
   }
}
