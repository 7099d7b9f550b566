/*
 * Two outcomes a dialog can report: confirmed or cancelled.
 */
package com.mironix.download;

public enum DialogResult {
    DIALOG_OK, DIALOG_CANCEL;
}
