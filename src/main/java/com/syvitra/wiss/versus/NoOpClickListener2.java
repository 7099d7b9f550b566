/*
 * Click listener that keeps a PkActivity reference; its onClick body is empty.
 */
package com.syvitra.wiss.versus;

import android.view.View;

class NoOpClickListener2 implements View.OnClickListener {
    final PkActivity activity;

    NoOpClickListener2(PkActivity act) {
        this.activity = act;
    }

    @Override
    public void onClick(View v) {
    }
};
