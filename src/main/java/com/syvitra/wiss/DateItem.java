/*
 * Holds one daily level's date, unlock flag and challenge count for the date grid.
 */
package com.syvitra.wiss;

class DateItem {

    final ChooseDateActivity activity;

    String date;

    int unlocked;

    int count;

    DateItem(ChooseDateActivity activity) {
        this.activity = activity;
    }

}
