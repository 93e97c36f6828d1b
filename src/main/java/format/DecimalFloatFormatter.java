/*
 * Formats a float by delegating to the assigned DecimalFormat, so format must be set before use.
 */
package format;

import java.text.DecimalFormat;

public final class DecimalFloatFormatter extends FloatFormatter {

  public int decimalPlaces;
  public DecimalFormat format;

  @Override public final String format(float value) {
    return format.format(value);
  }
}
