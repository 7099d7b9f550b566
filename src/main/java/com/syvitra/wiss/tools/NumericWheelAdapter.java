/*
 * Supplies a wheel with the integers minValue to maxValue as strings, optionally through a
 * String.format pattern; with no arguments the range is 0 to 9.
 */
package com.syvitra.wiss.tools;

public class NumericWheelAdapter
  implements WheelAdapter
{
  public static final int DEFAULT_MAX = 9;
  private static final int DEFAULT_MIN = 0;
  private String format;
  private int maxValue;
  private int minValue;

  public NumericWheelAdapter()
  {
    this(0, 9);
  }

  public NumericWheelAdapter(int minValue, int maxValue)
  {
    this(minValue, maxValue, null);
  }

  public NumericWheelAdapter(int minValue, int maxValue, String format)
  {
    this.minValue = minValue;
    this.maxValue = maxValue;
    this.format = format;
  }

  public String getItem(int ind)
  {
    String str = null;
    // An index outside 0..count-1 gives null; with min 1, max 12 and format "%02d", index 0 gives
    // "01" and index 12 gives null.
    if (ind >= 0 && ind < getItemsCount())
    {
      int num = ind + minValue;
      if (format != null)
        str = String.format(format, new Object[]{ Integer.valueOf(num) });
      else
        str = Integer.toString(num);
    }
    return str;
  }

  public int getItemsCount()
  {
    return maxValue - minValue + 1;
  }

  public int getMaximumLength()
  {
    // With min -5 and max 10, the digits of 10 give 2, plus 1 for the sign gives 3.
    int length = Integer.toString(Math.max(Math.abs(maxValue), Math.abs(minValue))).length();
    // one extra character for the minus sign
    return minValue < 0 ? length + 1 : length;
  }
}
