/*
 * Runs scroll requests for a SlidableScreen: a MSG_SCROLL_TO message scrolls from the current
 * screen to the screen index in arg1.
 */
package com.syvitra.wiss.tools;

import android.os.Handler;
import android.os.Message;

class ScrollHandler extends Handler
{
    final SlidableScreen screen;

    ScrollHandler(SlidableScreen slidablescreen)
    {
        screen = slidablescreen;
    }

    public void handleMessage(Message msg)
    {
        switch (msg.what)
        {
        case SlidableScreen.MSG_SCROLL_TO:
            // Queued duplicates are removed first, so a burst of requests collapses into this one.
            removeMessages(SlidableScreen.MSG_SCROLL_TO);
            int i = msg.arg1;
            screen.scrollToScreen(i, screen.currentScreen);
            break;
        default:
            break;
        }
    }
}
