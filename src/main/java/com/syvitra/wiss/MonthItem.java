/*
 * Holds one year entry's date string and unlock flag for the year grid, where 1 means unlocked.
 */
package com.syvitra.wiss;

class MonthItem {

    final ChooseDateActivity activity;

    String date;

    int unlocked;

    MonthItem(ChooseDateActivity activity) {
        this.activity = activity;
    }

}
