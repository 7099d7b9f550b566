/*
 * Gives a wheel its item count, its maximum item length, and each item as a string by index.
 */
package com.syvitra.wiss.tools;

public interface WheelAdapter {

	int getItemsCount();

	int getMaximumLength();

	String getItem(int index);
}
