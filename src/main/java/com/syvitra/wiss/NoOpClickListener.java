/*
 * Click listener for ChoosePersonActivity with an empty onClick, so a click on its view has no
 * effect.
 */
package com.syvitra.wiss;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {

    final ChoosePersonActivity activity;

    NoOpClickListener(ChoosePersonActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

    }

}
