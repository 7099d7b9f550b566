/*
 * List adapter for the chat popup, with one row per preset phrase of the activity plus a final row
 * for typing a message. Each getView call sets a fresh click listener, so recycled views always
 * act on their current position.
 */
package com.syvitra.wiss.versus;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syvitra.wiss.R;

class OpponentAnswerAdapter extends BaseAdapter {

	final PkActivity pkActivity;

	OpponentAnswerAdapter(PkActivity activity) {
		pkActivity = activity;
	}

	@Override
	public int getCount() {
		// The extra row sits at index phrases.length; for example, 4 phrases give 5 rows, and the
		// fifth opens manual input.
		return pkActivity.phrases.length + 1;
	}

	@Override
	public Object getItem(int position) {
		return pkActivity.phrases[position];
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		if (convertView == null) {
			view = View.inflate(pkActivity, R.layout.layout_img_tip, null);
		} else {
			view = convertView;
		}
		TextView imgTip = (TextView) view.findViewById(R.id.boom_tip);
		if (position == pkActivity.phrases.length) {
			imgTip.setText("点此手动输入");
			view.setOnClickListener(new ManualInputClickListener(this));
		} else {
			imgTip.setText(pkActivity.phrases[position]);
			view.setOnClickListener(new ChoiceClickListener(this, position));
		}

		return view;
	}
}
