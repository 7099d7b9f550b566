/*
 * Dialog for editing four text fields prefilled from NetworkInfoHelper's messages; the save button
 * hands the fields to SaveInfoClickListener, which writes them back, and the cancel button only
 * dismisses.
 */
package com.syvitra.wiss;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import com.syvitra.wiss.tools.NetworkInfoHelper;

class EditInfoDialog extends Dialog
{

	final InfoPanel owner;

	public EditInfoDialog( InfoPanel anchor, Context context, int theme )
	{
		super( context, theme );
		owner = anchor;
	}

	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );

		setContentView( R.layout.dialog_editinfo );
		setCanceledOnTouchOutside( true );

		// getMessages must return at least four entries: index 0 fills the email field, then city,
		// district and address in that order.
		String[] infos = NetworkInfoHelper.getInstance( ).getMessages( );
		EditText tv4 = (EditText) findViewById( R.id.dialog_emailedt );
		tv4.setText( infos[0] );
		EditText tv1 = (EditText) findViewById( R.id.dialog_cityedt );
		tv1.setText( infos[1] );
		EditText tv2 = (EditText) findViewById( R.id.dialog_districtedt );
		tv2.setText( infos[2] );
		EditText tv3 = (EditText) findViewById( R.id.dialog_addressedt );
		tv3.setText( infos[3] );

		Button saveButton = (Button) findViewById( R.id.dialog_savebtn );
		// The email field is passed first so the listener stores the values in the same order they
		// were read.
		saveButton.setOnClickListener( new SaveInfoClickListener( this, tv4, tv1, tv2, tv3 ) );

		Button cancelButton = (Button) findViewById( R.id.dialog_cancelbtn );
		cancelButton.setOnClickListener( new CancelClickListener( this ) );

	}
}
