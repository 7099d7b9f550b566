/*
 * Click handler that toggles the activity's menu popup. A showing popup is dismissed; otherwise it
 * drops down from exitButtonFrame, offset 10 px right and 10 px down.
 */
package com.syvitra.wiss.versus;

import android.view.View;

class ToggleDropdownListener implements View.OnClickListener {
    final PkActivity activity;

    ToggleDropdownListener(PkActivity act) {
        activity = act;
    }

    @Override
    public void onClick(View v) {
        if (activity.menuPopup.isShowing()) {
            activity.menuPopup.dismiss();
        } else {
            activity.menuPopup.showAsDropDown(activity.exitButtonFrame, 10, 10);
        }
    }
};
