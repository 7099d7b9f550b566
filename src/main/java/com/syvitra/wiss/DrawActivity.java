/*
 * Sets up four cyclic wheels of 00 to 99 and wires the draw, record and event buttons to helper
 * listeners. It then starts DrawImageUpdateTask with a version read from MobclickAgent's online
 * config. The helper classes share state through the package-private fields: spinning,
 * pendingValue, the timer, the handler, and the score and tick views.
 */
package com.syvitra.wiss;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvitra.wiss.tools.CountdownTimer;
import com.syvitra.wiss.tools.NumericWheelAdapter;
import com.syvitra.wiss.tools.WheelView;
import com.umeng.analytics.MobclickAgent;

import java.util.Random;

/**
 * The lucky draw: four wheels of 00 to 99 stop on the 8-digit number the server draws for 50 gold;
 * the record dialog lists the draws and their prizes, the event dialog shows the event page.
 */
public class DrawActivity extends Activity {

	boolean spinning;
	String pendingValue = "";
	CountdownTimer countDownTimer;
	Handler uiHandler = new DrawHandler(this);
	TextView scoreText;
	ImageView leftTick;
	ImageView middleTick;
	ImageView rightTick;
	private final Random random = new Random();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.draw);
		for (int id : new int[] { R.id.wheel_1, R.id.wheel_2, R.id.wheel_3, R.id.wheel_4 }) {
			// %02d pads to two digits, e.g. 7 shows as 07; cyclic lets 99 roll over to 00.
			getWheel(id).setAdapter(new NumericWheelAdapter(0, 99, "%02d"));
			getWheel(id).setCyclic(true);
		}
		// the last wheel stops last: one draw, one charge
		getWheel(R.id.wheel_4).addScrollingListener(new DrawScrollListener(this));
		scoreText = (TextView) findViewById(R.id.draw_gold);
		leftTick = (ImageView) findViewById(R.id.draw_1);
		middleTick = (ImageView) findViewById(R.id.draw_2);
		rightTick = (ImageView) findViewById(R.id.draw_3);
		findViewById(R.id.draw_draw).setOnClickListener(new DrawButtonClickListener(this));
		findViewById(R.id.draw_query).setOnClickListener(new RecordDialogClickListener(this));
		findViewById(R.id.draw_details).setOnClickListener(new ActivityDialogClickListener(this));
		String version = MobclickAgent.getConfigParams(this, "draw_version");
		// An empty config value means version 1; any other value must parse as an int, or parseInt
		// throws.
		new DrawImageUpdateTask(this).execute(version.length() == 0 ? 1 : Integer.parseInt(version));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshed on every resume, so gold spent or won on another screen shows on return.
		scoreText.setText(PlayerData.getInstance().getGold() + "");
	}

	WheelView getWheel(int id) {
		return (WheelView) findViewById(id);
	}

	/** Back to 00, so that scrolling by a number lands on it. */
	void stopWheel(int id) {
		getWheel(id).setCurrentItem(0);
	}

	/** A failed draw leaves the wheels on random numbers. */
	void spinWheel(int id) {
		// nextInt(100) gives 0 to 99, one of the wheel's 100 items.
		getWheel(id).setCurrentItem(random.nextInt(100));
	}

	void startTimer() {
		// Runs 20 s in 1 s ticks, handled by DrawTickTimer.
		countDownTimer = new DrawTickTimer(this, 20000, 1000);
		countDownTimer.start();
	}
}
