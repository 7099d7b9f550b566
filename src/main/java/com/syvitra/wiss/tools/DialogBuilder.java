/*
 * Chained setters collect a title, a message, an optional custom view and up to four button labels
 * with their click listeners, and create() inflates R.layout.dialog into a CustomDialog and
 * applies them. A button whose label was never set is hidden. A labelled button gets a small
 * View.OnClickListener wrapper that, on click, reads a listener field from this builder and then
 * dismisses the dialog. Because the wrappers read the builder's fields at click time, changing a
 * listener on the builder after create() also changes what an already created dialog calls.
 */
package com.syvitra.wiss.tools;

import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvitra.wiss.R;

public class DialogBuilder {

    private String message;

    private String title;

    private String positiveText;

    private String negativeText;
    
    private String neutralText;

    private String extraText;

    private View customView;

    private boolean cancelable = true;

    /**
     * The click wrapper classes in this package read these four fields directly, which is why they
     * are not private.
     */
    OnClickListener positiveListener;

    OnClickListener negativeListener;

    OnClickListener neutralListener;

    OnClickListener extraListener;

    /**
     * Used both to inflate the layout and to resolve string resource ids in the int overloads.
     */
    private Context context;

    private DialogInterface.OnKeyListener keyListener = null;

    public DialogBuilder(Context context) {
        this.context = context;
    }

    /**
     * Builds a fresh dialog on each call from the current field values. A message takes precedence
     * over a custom view: the custom view replaces the children of R.id.content only when no
     * message was set, and with neither set the content area stays as inflated.
     */
    public CustomDialog create() {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With cancelable true this only adds cancel-on-outside-touch, since a Dialog is
        // cancelable by default. With false, cancelling is turned off entirely.
        final CustomDialog dialog = new CustomDialog(context, R.style.Dialog);
        if (cancelable)
            dialog.setCanceledOnTouchOutside(true);
        else
            dialog.setCancelable(false);

        if (keyListener != null) {
            dialog.setOnKeyListener(keyListener);
        }
        // Inflated without a parent, so its size comes from the LayoutParams passed when it is
        // added below.
        View layout = inflater.inflate(R.layout.dialog, null);
        dialog.addContentView(layout, new LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.WRAP_CONTENT));
        // set the dialog title
        ((TextView) layout.findViewById(R.id.dialogTitle)).setText(title);
        // set the confirm button
        if (positiveText != null) {
            ((Button) layout.findViewById(R.id.positiveButton))
                    .setText(positiveText);
            // A label with no listener still shows the button, but no click handler is attached to
            // it here.
            if (positiveListener != null) {
                ((Button) layout.findViewById(R.id.positiveButton))
                        .setOnClickListener(new PositiveListener(this, dialog));
            }
        } else {
            // if no confirm button just set the visibility to GONE
            layout.findViewById(R.id.positiveButton).setVisibility(View.GONE);
        }
        // set the cancel button
        if (negativeText != null) {
            ((Button) layout.findViewById(R.id.negativeButton))
                    .setText(negativeText);
            if (negativeListener != null) {
                ((Button) layout.findViewById(R.id.negativeButton))
                        .setOnClickListener(new NeutralListener(this, dialog));
            }
        } else {
            // if no cancel button just set the visibility to GONE
            layout.findViewById(R.id.negativeButton).setVisibility(View.GONE);
        }
        
        if (neutralText != null) {
            ((Button) layout.findViewById(R.id.neutralButton)).setText(neutralText);
            if (neutralListener != null) {
                ((Button) layout.findViewById(R.id.neutralButton))
                .setOnClickListener(new NegativeListener(this, dialog));
            }
        } else {
            // if no neutral button just set the visibility to GONE
            layout.findViewById(R.id.neutralButton).setVisibility(View.GONE);
        }

        if (extraText != null) {
            ((Button) layout.findViewById(R.id.extraButton)).setText(extraText);
            if (extraListener != null) {
                ((Button) layout.findViewById(R.id.extraButton))
                        .setOnClickListener(new ExtraListener(this, dialog));
            }
        } else {
            // if no extra button just set the visibility to GONE
            layout.findViewById(R.id.extraButton).setVisibility(View.GONE);
        }

        // set the content message
        if (message != null) {
            ((TextView) layout.findViewById(R.id.message)).setText(message);
        } else if (customView != null) {
            ((LinearLayout) layout.findViewById(R.id.content)).removeAllViews();
            ((LinearLayout) layout.findViewById(R.id.content)).addView(
                    customView, new LayoutParams(LayoutParams.WRAP_CONTENT,
                            LayoutParams.WRAP_CONTENT));
        }
        dialog.setContentView(layout);
        // The dialog is returned without being shown; the caller shows it.
        return dialog;
    }

    public DialogBuilder setMessage(int message) {
        // context.getText returns a CharSequence, and the cast requires the resource to be plain
        // text.
        this.message = (String) context.getText(message);
        return this;
    }

    public DialogBuilder setPositiveButton(int msg,
            OnClickListener listener) {
        this.positiveText = (String) context.getText(msg);
        this.positiveListener = listener;
        return this;
    }

    public DialogBuilder setOnKeyListener(
            DialogInterface.OnKeyListener listener) {
        this.keyListener = listener;
        return this;
    }

    /**
     * Used by create() only when no message has been set.
     */
    public DialogBuilder setCustomView(View v) {
        this.customView = v;
        return this;
    }

    public DialogBuilder setMessage(String message) {
        this.message = message;
        return this;
    }

    public DialogBuilder setPositiveButton(String msg,
            OnClickListener listener) {
        this.positiveText = msg;
        this.positiveListener = listener;
        return this;
    }

    /**
     * Defaults to true; see create() for how each value is applied.
     */
    public DialogBuilder setCancelable(boolean b) {
        this.cancelable = b;
        return this;
    }

    public DialogBuilder setTitle(int title) {
        this.title = (String) context.getText(title);
        return this;
    }

    public DialogBuilder setNegativeButton(int msg,
            OnClickListener listener) {
        this.negativeText = (String) context.getText(msg);
        this.negativeListener = listener;
        return this;
    }

    public DialogBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public DialogBuilder setNegativeButton(String msg,
            OnClickListener listener) {
        this.negativeText = msg;
        this.negativeListener = listener;
        return this;
    }
    
    public DialogBuilder setNeutralButton(int msg,
            OnClickListener listener) {
        this.neutralText = (String) context.getText(msg);
        this.neutralListener = listener;
        return this;
    }
    
    public DialogBuilder setNeutralButton(String msg,
            OnClickListener listener) {
        this.neutralText = msg;
        this.neutralListener = listener;
        return this;
    }

    /**
     * The fourth button has only a String overload; a null msg hides the button.
     */
    public DialogBuilder setExtraButton(String msg,
            OnClickListener listener) {
        this.extraText = msg;
        this.extraListener = listener;
        return this;
    }
}
