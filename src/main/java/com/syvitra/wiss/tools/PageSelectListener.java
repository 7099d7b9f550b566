/*
 * Callback taking a selected page's index, such as the current screen on a click.
 */
package com.syvitra.wiss.tools;

public abstract interface PageSelectListener
{

    public abstract void onPageSelected(int i);
}
