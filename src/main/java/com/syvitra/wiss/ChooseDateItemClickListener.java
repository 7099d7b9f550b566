/*
 * Reacts to a tap in ChooseDateActivity's date list by reading the tapped view's tag as the date
 * key. A tag of "lock" only shows a toast. Any other tag plays the click sound and switches the
 * activity from its date grid to the folder view for that date, writing the activity's fields
 * directly.
 */
package com.syvitra.wiss;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.syvitra.wiss.tools.SoundManager;

import java.util.ArrayList;

class ChooseDateItemClickListener implements android.widget.AdapterView.OnItemClickListener {
	final ChooseDateActivity activity;

	ChooseDateItemClickListener(ChooseDateActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView parent, View itemView, int position, long id) {
		activity.selectedDate = (String)itemView.getTag();
		if("lock".equals(activity.selectedDate))
		{
			Toast.makeText(activity, "亲，上一季通关后，才能解锁哦~", Toast.LENGTH_SHORT).show();
		}
		else
		{
			SoundManager.getInstance().playClick();
			activity.folderOpen = true;
			activity.dateScreenHolder.setVisibility(View.INVISIBLE);
			activity.dayRecords = (ArrayList)activity.dayRecordsByDate.get(activity.selectedDate);
			// A new adapter list replaces any list left from a previously opened date before
			// initDayScreens runs.
			activity.dayAdapters = new ArrayList<>();
			activity.initDayScreens();
			activity.folderLayout.setVisibility(View.VISIBLE);
			activity.showFolderCovers(itemView);
			activity.SlideFolder(itemView);
		}
	}
}
