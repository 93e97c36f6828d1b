/*
 * Base type for turning a float into display text, with subclasses supplying format.
 */
package format;

public abstract class FloatFormatter {
  public abstract String format(float value);
}
