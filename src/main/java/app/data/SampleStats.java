/*
 * Mutable holder for a sample's elapsed time, timestamp, ratio and count, with no behavior of its
 * own.
 */
package app.data;

public final class SampleStats {
   public long elapsedNanos;
   public long timestamp;
   public double ratio;
   public int count;
}
