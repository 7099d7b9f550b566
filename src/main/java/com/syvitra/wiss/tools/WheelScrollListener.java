/*
 * Callbacks from a WheelView: one on a change, one when scrolling finishes.
 */
package com.syvitra.wiss.tools;

public abstract interface WheelScrollListener
{
  public abstract void onChanged(WheelView view);

  public abstract void onScrollingFinished(WheelView wheel);
}
