/*
 * Dialog listing the player's draw records, with a contact form. It shows local records at once
 * and starts a server sync that reloads them. It also builds a second dialog where the player
 * enters a nickname and phone number.
 */
package com.syvitra.wiss;

import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.wiyun.game.WiGame;
import com.syvitra.wiss.database.AppDatabases;
import com.syvitra.wiss.database.DbConstants;

import java.util.ArrayList;

public class RecordDialog extends Dialog {
	
	/**
	 * Holds the winning records first, then up to ten non-winning ones; loadRecords replaces the
	 * whole list.
	 */
	ArrayList records;
	Context context;
	RecordAdapter adapter;
	ImageView contactButton;
	/**
	 * Built in onCreate and null before that, which ContactDialogCloseListener and
	 * ContactSubmitListener check for.
	 */
	Dialog contactDialog;
	
	public RecordDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}
	
	/**
	 * Replaces records with a new list: every type 1 row, newest _id first, followed by the 10
	 * newest type 0 rows.
	 */
	final void loadRecords() {
		SQLiteDatabase db = AppDatabases.getInstance().getCommonDatabase();
		Cursor cursor = db.query("draw", DbConstants.DRAW_COLUMNS, "type = 1", null, null, null, "_id desc");
		records = new ArrayList();
		if (cursor.moveToFirst()) {
			do {
				RecordItem item = new RecordItem(this);
				item.date = cursor.getString(cursor.getColumnIndex("date"));
				item.number = cursor.getString(cursor.getColumnIndex("number"));
				item.description = cursor.getString(cursor.getColumnIndex("description"));
				// won is set by which query returned the row, not read from a column.
				item.won = 1;
				records.add(item);
			} while (cursor.moveToNext());
		}
		cursor.close();
		// The last argument limits this query to 10 rows.
		cursor = AppDatabases.getInstance().getCommonDatabase().query("draw", DbConstants.DRAW_COLUMNS, "type = 0", null, null, null, "_id desc", "10");
		if (cursor.moveToFirst()) {
			do {
				RecordItem item = new RecordItem(this);
				item.date = cursor.getString(cursor.getColumnIndex("date"));
				item.number = cursor.getString(cursor.getColumnIndex("number"));
				item.description = cursor.getString(cursor.getColumnIndex("description"));
				item.won = 0;
				records.add(item);
			} while (cursor.moveToNext());
		}
		cursor.close();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.browse_layout);
		setCanceledOnTouchOutside(true);
		
		ListView listView = (ListView) findViewById(R.id.records);
		// Local rows load before the sync starts, so the list is filled at once.
		loadRecords();
		new LoadRecordsTask(this).execute((String) null);
		// The adapter is set after execute but still in time, because onPostExecute runs on this
		// main thread only after onCreate returns.
		adapter = new RecordAdapter(this);
		listView.setAdapter(adapter);
		
		View contentView = View.inflate(context, R.layout.contact_layout, null);
		contactDialog = new Dialog(context, R.style.dialog);
		contactDialog.setContentView(contentView);
		contactDialog.setCanceledOnTouchOutside(true);
		final TextView nicknameView = (TextView) contentView.findViewById(R.id.nickname);
		// The fields are prefilled with the game account name and the phone's line number.
		nicknameView.setText(WiGame.getMyName());
		final TextView phoneView = (TextView) contentView.findViewById(R.id.phone_number);
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// An unavailable number leaves the field empty.
		String line1Number = tm.getLine1Number();
		phoneView.setText(line1Number != null ? line1Number : "");
		Button closeButton = (Button) contentView.findViewById(R.id.contact_close);
		closeButton.setOnClickListener(new ContactDialogCloseListener(this));
		Button submitButton = (Button) contentView.findViewById(R.id.contact_submit);
		submitButton.setOnClickListener(new ContactSubmitListener(this, nicknameView, phoneView));
		// contactButton opens the contact dialog, and LoadRecordsTask makes it visible after a
		// successful sync.
		contactButton = (ImageView) findViewById(R.id.contact);
		contactButton.setOnClickListener(new ShowContactClickListener(this));
		ImageView closeImage = (ImageView) findViewById(R.id.browse_close);
		closeImage.setOnClickListener(new RecordDialogDismissListener(this));
	}
}
