package com.syvitra.wiss.tools;

/**
 * Callbacks for scroll start and scroll progress, reported as two ints.
 */
public interface ScreenChangeListener
{

    public abstract void onScrolled(int i, int j);

    public abstract void onScrollStarted();
}
