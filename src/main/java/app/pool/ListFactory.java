/*
 * Factory that creates a new empty ArrayList each time a pool has none spare.
 */
package app.pool;

import java.util.ArrayList;

public final class ListFactory implements Factory {
   @Override
   public final Object create() {
      return new ArrayList<>();
   }
}
