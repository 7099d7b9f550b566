/*
 * Opens ChoosePersonActivity for a tapped date row, passing the row's date as the "date" extra.
 */
package com.syvitra.wiss;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.syvitra.wiss.tools.SoundManager;

class DateItemClickListener implements OnItemClickListener
{

	final ChooseDateActivity activity;

	DateItemClickListener( final ChooseDateActivity anchor )
	{
		activity = anchor;
	}

	@Override
	public void onItemClick( AdapterView<?> parent, View v, int position, long rowId )
	{
		SoundManager.getInstance( ).playClick( );

		// The row view's tag must hold a DateItem; only items whose unlocked equals 1 respond,
		// others just play the click sound.
		DateItem item = (DateItem) v.getTag( );
		if ( item.unlocked == 1 )
		{
			Intent idx = new Intent( activity, ChoosePersonActivity.class );
			idx.putExtra( "date", item.date );
			activity.startActivity( idx );
		}
	}
}
