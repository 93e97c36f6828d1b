/*
 * Wraps a synchronized pool. acquire takes a pooled instance, or asks the factory for a new one
 * when the pool is empty, and release runs the resetter before putting the instance back. For
 * Poolable instances, acquire clears their release flag and release sets it.
 */
package app.pool;

import android.util.Log;

import androidx.core.util.Pools;

public final class FactoryPool implements Pools.Pool {
   public final Pools.SynchronizedPool pool;
   public final Factory factory;
   public final Resetter resetter;

   public FactoryPool(Pools.SynchronizedPool pool, Factory factory, Resetter resetter) {
      this.pool = pool;
      this.factory = factory;
      this.resetter = resetter;
   }

   @Override
   public final Object acquire() {
      Object pooled = this.pool.acquire();
      Object instance = pooled;
      if (pooled == null) {
         instance = this.factory.create();
         // Level 2 is Log.VERBOSE, so the creation message appears only when verbose logging is
         // enabled for the FactoryPools tag.
         if (Log.isLoggable("FactoryPools", 2)) {
            Log.v("FactoryPools", "Created new " + String.valueOf(instance.getClass()));
         }
      }

      // The flag is cleared for reused and new instances alike.
      if (instance instanceof Poolable) {
         ((Poolable)instance).getState().released = false;
      }

      return instance;
   }

   @Override
   public final boolean release(Object instance) {
      if (instance instanceof Poolable) {
         ((Poolable)instance).getState().released = true;
      }

      this.resetter.reset(instance);
      // Returns false when the pool is already full; by then the flag is set and the resetter has
      // run either way.
      return this.pool.release(instance);
   }
}
