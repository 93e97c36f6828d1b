/*
 * Resetter that empties a pooled list; a non-List argument throws ClassCastException.
 */
package app.pool;

import java.util.List;

public final class ListCleaner implements Resetter {
   @Override
   public final void reset(Object list) {
      ((List)list).clear();
   }
}
