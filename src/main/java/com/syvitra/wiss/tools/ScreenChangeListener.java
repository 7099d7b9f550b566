package com.syvitra.wiss.tools;

/**
 * Callbacks of a SlidableScreen: a drag starts, and a page settles (from, to).
 */
public interface ScreenChangeListener
{

    public abstract void onScreenChanged(int from, int to);

    public abstract void onScreenChangeStart();
}
