/*
 * Cancel button of EditInfoDialog; dismisses the dialog without saving anything typed into its
 * fields.
 */
package com.syvitra.wiss;

import android.view.View;
import android.view.View.OnClickListener;

class CancelClickListener implements OnClickListener
{

	final EditInfoDialog dialog;

	CancelClickListener( EditInfoDialog anchor )
	{
		dialog = anchor;
	}

	@Override
	public void onClick( View v )
	{
		dialog.dismiss( );
	}
}
