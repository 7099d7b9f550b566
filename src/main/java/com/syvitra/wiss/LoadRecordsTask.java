/*
 * Syncs draw results with the server in the background. On success it reloads RecordDialog's list
 * from the database, refreshes the adapter and shows the contact button.
 */
package com.syvitra.wiss;

import android.os.AsyncTask;
import android.view.View;

import com.syvitra.wiss.tools.LotteryApi;

class LoadRecordsTask extends AsyncTask<String, Integer, Boolean> {
	
	final RecordDialog dialog;
	
	LoadRecordsTask(RecordDialog dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	protected Boolean doInBackground(String... params) {
		return LotteryApi.getInstance().syncDrawResults();
	}
	
	@Override 
	protected void onPostExecute(Boolean result) {
		// On false, the list keeps the rows loaded from local data.
		if (result) {
			dialog.loadRecords();
			dialog.adapter.notifyDataSetChanged();

			dialog.contactButton.setVisibility(View.VISIBLE);
		}
		super.onPostExecute(result);
	}

}
