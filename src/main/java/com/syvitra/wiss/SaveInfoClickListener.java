/*
 * Save button of EditInfoDialog: validates the four fields, stores them through NetworkInfoHelper
 * and closes the dialog, or warns with a long toast when any is blank.
 */
package com.syvitra.wiss;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.Toast;

import com.syvitra.wiss.tools.NetworkInfoHelper;

class SaveInfoClickListener implements OnClickListener
{

	final EditInfoDialog dialog;
	private final EditText tv1;
	private final EditText tv2;
	private final EditText tv3;
	private final EditText tv4;

	/**
	 * tv4 comes first in the argument list and lands in params[0], matching the index
	 * EditInfoDialog read it from.
	 */
	SaveInfoClickListener( EditInfoDialog anchor, EditText tv4, EditText tv1, EditText tv2, EditText tv3 )
	{
		dialog = anchor;
		this.tv1 = tv1;
		this.tv2 = tv2;
		this.tv3 = tv3;
		this.tv4 = tv4;
	}

	@Override
	public void onClick( View v )
	{
		// Whitespace-only input counts as empty because every value is trimmed before comparison;
		// the toasts use the owning InfoPanel's context, not the dialog.
		if ( !( "".equals( tv1.getText( ).toString( ).trim( ) ) ) && !( "".equals( tv2.getText( ).toString( ).trim( ) ) ) && !( "".equals( tv3.getText( ).toString( ).trim( ) ) )
				&& !( "".equals( tv4.getText( ).toString( ).trim( ) ) ) )
		{
			String[] params = new String[4];
			params[0] = tv4.getText( ).toString( ).trim( );
			params[1] = tv1.getText( ).toString( ).trim( );
			params[2] = tv2.getText( ).toString( ).trim( );
			params[3] = tv3.getText( ).toString( ).trim( );
			NetworkInfoHelper.getInstance( ).saveMessages( params, dialog.owner.context );
			Toast.makeText( dialog.owner.context, "保存成功", Toast.LENGTH_SHORT ).show( );
			dialog.dismiss( );

		}
		else
		{
			Toast.makeText( dialog.owner.context, "亲，消息不能为空哦~", Toast.LENGTH_LONG ).show( );
		}
	}
}
