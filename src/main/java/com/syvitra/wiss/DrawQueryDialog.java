/*
 * A dialog that lists lottery draw records from the local "draw" table and lets the player submit
 * a name and phone number. onCreate fills the list from the database at once, then starts a
 * background query. On success that query rebuilds mList, refreshes the adapter and reveals the
 * submit button. The submit button opens a second dialog, built once in onCreate. Its send button
 * checks network and non-empty fields before passing the pair to DrawManager.
 */
package com.syvitra.wiss;

import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.wiyun.game.WiGame;
import com.syvitra.wiss.question.XqmDatabase;
import com.syvitra.wiss.question.XqmTableDefine;
import com.syvitra.wiss.tools.DrawManager;
import com.syvitra.wiss.tools.MusicManager;
import com.syvitra.wiss.tools.XqmUtils;

import java.util.ArrayList;

public class DrawQueryDialog extends Dialog {
	private Context mContext;
	private Dialog mSendDialog;
	/**
	 * Rows read by the adapter: all type-1 records first, then at most ten type-0 records.
	 * initAdapter replaces it with a new list each time it runs.
	 */
	private ArrayList<DrawQueryInfo> mList;
	private DrawQueryAdapter mAdapter;
	private ImageView mSubmitBtn;

	public DrawQueryDialog(Context context, int theme) {
		super(context, theme);
		mContext = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.draw_query);
		setCanceledOnTouchOutside(true);
		ListView drawList = (ListView) findViewById(R.id.draw_query_list);
		initAdapter();
		// onPostExecute is delivered on the main thread only after onCreate returns. By then
		// mAdapter and mSubmitBtn are assigned, even though they are set after this call.
		QueryTask task = new QueryTask();
		task.execute((String) null);
		mAdapter = new DrawQueryAdapter();
		drawList.setAdapter(mAdapter);
		View sendView = View.inflate(mContext, R.layout.draw_send, null);
		// Built once and reused. The cancel and send buttons only dismiss it, so reopening shows
		// whatever the fields last held.
		mSendDialog = new Dialog(mContext, R.style.myDialogTheme);
		mSendDialog.setContentView(sendView);
		mSendDialog.setCanceledOnTouchOutside(true);
		final TextView name = (TextView) sendView
				.findViewById(R.id.draw_send_name);
		name.setText(WiGame.getMyName());
		final TextView phone = (TextView) sendView
				.findViewById(R.id.draw_send_phone);
		TelephonyManager phoneMgr = (TelephonyManager) mContext
				.getSystemService(Context.TELEPHONY_SERVICE);
		// An unavailable number leaves the field empty.
		String line1Number = phoneMgr.getLine1Number();
		// getLine1Number can return null; the empty string keeps the field blank instead.
		phone.setText(line1Number != null ? line1Number : "");
		Button cancel = (Button) sendView.findViewById(R.id.draw_send_cancel);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mSendDialog != null) {
					mSendDialog.dismiss();
				}
			}
		});
		Button send = (Button) sendView.findViewById(R.id.draw_send_send);
		send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// There are three outcomes: no network shows a toast; an empty name or phone shows
				// a toast and keeps the dialog open; otherwise the pair is handed off, the dialog
				// closes and a confirmation toast appears.
				if (XqmUtils.isNetWorkAvailable(mContext)) {
					if ((name.getText().length() == 0) || (phone.getText().length()==0)) {
						Toast.makeText(mContext, "亲，昵称和手机号码不能为空哦~", Toast.LENGTH_SHORT)
								.show();
					} else {
						DrawManager.getInstance().sendDraw(
								name.getText().toString(),
								phone.getText().toString());
						if (mSendDialog != null) {
							mSendDialog.dismiss();
						}
						Toast.makeText(mContext, "提交成功，请耐心等待我们的客服人员联系您~",
								Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(mContext, "有网时才能提交哦~", Toast.LENGTH_SHORT)
							.show();
				}
			}
		});
		mSubmitBtn = (ImageView) findViewById(R.id.draw_query_send);
		mSubmitBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MusicManager.getInstance().playClick();
				mSendDialog.show();
			}
		});
		ImageView close = (ImageView) findViewById(R.id.draw_query_close);
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DrawQueryDialog.this.dismiss();
			}
		});
	}

	/**
	 * Runs two queries on "draw", each newest _id first, and stores the type itself rather than
	 * reading it from the row. For example, 3 type-1 rows and 15 type-0 rows yield 13 items: the 3
	 * winners, then the 10 newest others.
	 */
	private void initAdapter() {
		Cursor cursor = XqmDatabase.getInstance().getCommonDb()
				.query("draw",
						XqmTableDefine.DRAW_PROJECTION, "type = 1", null, null,
						null, "_id desc");
		mList = new ArrayList<DrawQueryInfo>();
		// moveToFirst is false on an empty cursor, so an empty result adds nothing but still
		// reaches close.
		if (cursor.moveToFirst()) {
			do {
				DrawQueryInfo info = new DrawQueryInfo();
				info.date = cursor.getString(cursor
						.getColumnIndex("date"));
				info.number = cursor.getString(cursor
						.getColumnIndex("number"));
				info.description = cursor
						.getString(cursor
								.getColumnIndex("description"));
				info.type = 1;
				mList.add(info);
			} while (cursor.moveToNext());
		}
		cursor.close();
		// The trailing "10" is the row limit, applied only to type-0 records.
		cursor = XqmDatabase.getInstance().getCommonDb()
				.query("draw",
						XqmTableDefine.DRAW_PROJECTION, "type = 0", null, null,
						null, "_id desc", "10");
		if (cursor.moveToFirst()) {
			do {
				DrawQueryInfo info = new DrawQueryInfo();
				info.date = cursor.getString(cursor
						.getColumnIndex("date"));
				info.number = cursor.getString(cursor
						.getColumnIndex("number"));
				info.description = cursor
						.getString(cursor
								.getColumnIndex("description"));
				info.type = 0;
				mList.add(info);
			} while (cursor.moveToNext());
		}
		cursor.close();
	}

	private class QueryTask extends AsyncTask<String, Integer, Boolean> {
		@Override
		protected Boolean doInBackground(String... params) {
			return DrawManager.getInstance().queryDrawNumber();
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// Only a true result reloads the rows and shows the submit button. On false, the list
			// and button stay as onCreate left them.
			if (result == true) {
				initAdapter();
				mAdapter.notifyDataSetChanged();
				mSubmitBtn.setVisibility(View.VISIBLE);
			}
			super.onPostExecute(result);
		}
	}

	/**
	 * Plain holder for one row. type is 1 or 0, matching the query that produced the row.
	 */
	private class DrawQueryInfo {
		String date;
		String number;
		String description;
		int result;
		int type;
	}

	private class DrawQueryAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public Object getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates a new row view on each call; convertView is not reused.
			View view = View.inflate(mContext, R.layout.draw_query_item, null);
			TextView dateView = (TextView) view.findViewById(R.id.draw_query_list_date);
			TextView numberView = (TextView) view.findViewById(R.id.draw_query_list_number);
			TextView descriptionView = (TextView) view.findViewById(R.id.draw_query_list_description);
			dateView.setText(mList.get(position).date);
			numberView.setText(mList.get(position).number);
			// Type-0 rows show fixed text in the default color. Any other type shows its stored
			// description in red.
			if (mList.get(position).type ==0){
				descriptionView.setText("未中奖");
			}else {
				descriptionView.setText(mList.get(position).description);
				descriptionView.setTextColor(Color.RED);
			}
			return view;
		}
	}
}
