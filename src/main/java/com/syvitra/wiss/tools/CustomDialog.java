/*
 * A plain Dialog subclass that only passes the context and theme on to Dialog.
 */
package com.syvitra.wiss.tools;

import android.app.Dialog;
import android.content.Context;

/**
 * The game's dialog window; DialogBuilder fills it with the dialog layout.
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context, int theme) {
        super(context, theme);
    }
}
