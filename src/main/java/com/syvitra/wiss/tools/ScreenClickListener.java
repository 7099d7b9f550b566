/*
 * On a click, reports the screen's current page index to its page-select listener, and does
 * nothing when no listener is set.
 */
package com.syvitra.wiss.tools;

import android.view.View;

class ScreenClickListener
    implements android.view.View.OnClickListener
{

    final SlidableScreen screen;

    ScreenClickListener(SlidableScreen slidablescreen)
    {
        screen = slidablescreen;
    }

    public void onClick(View view)
    {
        if(screen.pageSelectListener != null)
        {
            screen.pageSelectListener.onPageSelected(screen.currentScreen);
        }
    }
}
