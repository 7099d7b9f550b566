/*
 * List adapter over RecordDialog's records. It reads the list on every call, so a reload followed
 * by notifyDataSetChanged shows the new rows.
 */
package com.syvitra.wiss;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

class RecordAdapter extends BaseAdapter {
	
	final RecordDialog dialog;
	
	RecordAdapter(RecordDialog dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	public int getCount() {
		return dialog.records.size();
	}

	@Override
	public Object getItem(int position) {
		return dialog.records.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row view is inflated on every call, so the red colour set for a winning row never
		// carries over into another row.
		View content = View.inflate(dialog.context, R.layout.record_item, null);
		TextView dateView = (TextView) content.findViewById(R.id.date);
		TextView numberView = (TextView) content.findViewById(R.id.number);
		TextView resultView = (TextView) content.findViewById(R.id.result);
		dateView.setText(((RecordItem) dialog.records.get(position)).date);
		numberView.setText(((RecordItem) dialog.records.get(position)).number);
		// A won value of 0 shows the "not won" text; any other value shows the prize description
		// in red.
		if (((RecordItem) dialog.records.get(position)).won == 0) {
			resultView.setText("未中奖");
		} else {
			resultView.setText(((RecordItem) dialog.records.get(position)).description);
			resultView.setTextColor(Color.RED);
		}
		
		return content;
	}

}
