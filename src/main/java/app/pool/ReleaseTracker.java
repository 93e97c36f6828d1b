/*
 * Release flag that FactoryPool toggles; checkNotReleased throws IllegalStateException while the
 * flag is set.
 */
package app.pool;

public final class ReleaseTracker {
   /**
    * Volatile, so a flag set on one thread is seen by checks on another.
    */
   public volatile boolean released;

   public final void checkNotReleased() {
      if (this.released) {
         throw new IllegalStateException("Already released");
      }
   }
}
