/*
 * Lets the user pick a month and then a day from the programme list in the common database.
 * loadDateList groups the rows by month into dateList, dateSummaries and dayRecordsByDate.
 * initDateScreens shows the months as paged three-column grids of six per page. showFolderCovers
 * splits the background into two folder covers at a chosen month cell, and SlideFolder moves them
 * apart to show paged four-column day grids of eight per page. folderOpen decides which row of
 * paging dots onScreenChanged updates and what the back key does.
 */
package com.syvitra.wiss;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.syvitra.wiss.database.AppDatabases;
import com.syvitra.wiss.database.DbConstants;
import com.syvitra.wiss.database.QuestionRepository;
import com.syvitra.wiss.tools.Utils;
import com.syvitra.wiss.tools.BitmapUtils;
import com.syvitra.wiss.tools.FolderCoverView;
import com.syvitra.wiss.tools.ScreenChangeListener;
import com.syvitra.wiss.tools.SlidableScreen;
import com.syvitra.wiss.tools.SoundManager;

import java.util.ArrayList;
import java.util.HashMap;

public class ChooseDateActivity extends MyActivity implements com.dranero.escore.sdk.data.CallbackListener,
		ScreenChangeListener {
	private final static String TAG = "choosedate";
	/**
	 * Message codes for handler: MSG_INIT_GRID is posted from onCreate, and MSG_FOLDER_CLOSED is
	 * posted once the covers start closing.
	 */
	private static final int MSG_INIT_GRID = 101;
	private static final int MSG_FOLDER_CLOSED = 102;

	private FrameLayout rootLayout;
	RelativeLayout folderLayout;

	/**
	 * Holds one DateGridAdapter per day page, in page order. initDayScreens appends to it, and
	 * loadDayRecords reloads each adapter by its index.
	 */
	ArrayList dayAdapters;
	private ArrayList dateAdapters;
	String selectedDate;
	private LinearLayout dayScreenHolder, dayDotsContainer,
			dateDotsContainer;
	LinearLayout dateScreenHolder;
	private SlidableScreen daySlidableScreen, dateSlidableScreen;

	/**
	 * dateList keeps the month keys in ascending order and runs parallel to dateSummaries, one
	 * MonthItem per key.
	 */
	ArrayList dateSummaries, dateList, dayRecords = new ArrayList();
	/**
	 * Maps a month key to the DateItem list of its days. loadDayRecords replaces the entry for
	 * selectedDate.
	 */
	HashMap dayRecordsByDate = new HashMap();
	private ArrayList folderCovers;
	private FolderCoverView firstFolderCover, secondFolderCover;

	private int datePageCount, dayPageCount;
	boolean folderOpen = false;

	/**
	 * Scaled to the visible window frame, so its width and height are the coordinate space for
	 * both folder covers.
	 */
	Bitmap backgroundBitmap;
	private Bitmap coverBitmap;

	boolean interactive = true;

	Handler handler = new ChooseDateHandler(this);
	


	/**
	 * The split line is dateScreenHolder.getTop() + cover.getBottom() + 30. The top cover spans
	 * from 0 to that line and carries the captured cell image. The bottom cover spans from the
	 * line to the bitmap's bottom.
	 */
	final void showFolderCovers(View cover) {

		folderCovers = new ArrayList();

		// first (top) cover
		coverBitmap = BitmapUtils.captureView(cover);
		// Example: with a holder top of 200 and a cover bottom of 150, the split falls at 380. The
		// top cover is 380 tall, and the bottom cover starts at 380 with height bitmapHeight -
		// 380.
		firstFolderCover = new FolderCoverView(this, backgroundBitmap, 0,
				backgroundBitmap.getWidth(), dateScreenHolder.getTop()
						+ cover.getBottom() + 30, coverBitmap, dateScreenHolder
						.getLeft()
						+ cover.getLeft(), dateScreenHolder.getTop()
						+ cover.getTop(), 0);

		folderCovers.add(firstFolderCover);

		interactive = true;

		// Only the top cover gets a touch listener. The bottom cover has no handler.
		firstFolderCover.setOnTouchListener(new FolderTouchListener(this));

		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP);
		rootLayout.addView(firstFolderCover, params);

		// second (bottom) cover
		secondFolderCover = new FolderCoverView(this, backgroundBitmap, dateScreenHolder.getTop()
				+ cover.getBottom() + 30,
				backgroundBitmap.getWidth(),
				backgroundBitmap.getHeight() - dateScreenHolder.getTop()
						- cover.getBottom() - 30, null, 0, 0, 0);

		folderCovers.add(secondFolderCover);

		FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP);
		rootLayout.addView(secondFolderCover, params2);

	}

	/**
	 * Rebuilds dateList and dateSummaries from scratch on every call. dayRecordsByDate is reused,
	 * and each month's entry is overwritten.
	 */
	final void loadDateList() {
		Cursor cursor = AppDatabases.getInstance().getCommonDatabase().query(
				"programmelist", DbConstants.PROGRAMME_COLUMNS,
				null, null, null, null, "date asc");

		dateList = new ArrayList();
		dateSummaries = new ArrayList();
		// An empty table leaves both lists empty, which gives zero month pages in initDateScreens.
		if (cursor.moveToFirst()) {
			do {
				DateItem item = new DateItem(this);

				item.date = cursor.getString(cursor
						.getColumnIndex("date"));
				item.unlocked = cursor.getInt(cursor
						.getColumnIndex("state"));
				item.count = cursor.getInt(cursor
						.getColumnIndex("progress"));

				// The month key is the first six characters of the date, so every date string must
				// be at least six characters long.
				String month = item.date.substring(0, 6);
				// Rows come sorted by date ascending, so each month's summary and day list are
				// created once, at its first row, and the summary takes that first row's unlocked
				// state.
				if (!dateList.contains(month)) {
					dateList.add(month);
					MonthItem summaryItem = new MonthItem(this);
					summaryItem.date = month;
					summaryItem.unlocked = item.unlocked;
					dateSummaries.add(summaryItem);
					dayRecordsByDate.put(month, new ArrayList());
				}
				((ArrayList) dayRecordsByDate.get(month)).add(item);
			} while (cursor.moveToNext());

			cursor.close();
		}
	}

	/**
	 * Needs loadDateList to have run first, because the page count comes from dateList.
	 */
	final void initDateScreens() {
		setContentView(R.layout.activity_choose_date);

		rootLayout = (FrameLayout) findViewById(R.id.rootlayout);
		folderLayout = (RelativeLayout) rootLayout
				.findViewById(R.id.folderlayout);
		dayScreenHolder = (LinearLayout) rootLayout.findViewById(R.id.day_screen_holder);
		dayDotsContainer = (LinearLayout) rootLayout.findViewById(R.id.day_dots_holder);
		dateScreenHolder = (LinearLayout) rootLayout.findViewById(R.id.date_screen_holder);
		dateDotsContainer = (LinearLayout) rootLayout.findViewById(R.id.date_dots_holder);

		// For example, 14 months gives ceil(14 / 6.0) = 3 grid pages. An empty list gives none.
		datePageCount = (int) Math.ceil(dateList.size() / 6.0);

		dateSlidableScreen = new SlidableScreen(this);

		dateAdapters = new ArrayList();

		for (int i = 0; i < datePageCount; i++) {
			GridView dateView = new GridView(this);
			dateView.setNumColumns(3);
			dateView.setColumnWidth((int) getResources().getDimension(
					R.dimen.month_grid_column_width_large));
			dateView.setVerticalSpacing((int) getResources().getDimension(
					R.dimen.month_grid_vertical_spacing));
			dateView.setStretchMode(GridView.STRETCH_SPACING_UNIFORM);
			// A transparent selector hides the default highlight when an item is pressed.
			dateView.setSelector(new ColorDrawable(0));

			dateView.setOnItemClickListener(new ChooseDateItemClickListener(this));

			MonthGridAdapter adapter = new MonthGridAdapter(this, i);

			dateAdapters.add(adapter);

			dateView.setAdapter(adapter);

			dateSlidableScreen.addScreen(dateView);

			// Dots are added only when there is more than one page. Level 1 marks the current page
			// and level 0 marks the others, starting on page 0.
			if (datePageCount > 1) {
				ImageView dot = new ImageView(this);
				dot.setImageResource(R.drawable.slider_dot);

				if (i == 0) {
					dot.setImageLevel(1);
				} else {
					dot.setImageLevel(0);
				}
				dateDotsContainer.addView(dot);
			}
		}

		dateSlidableScreen.setScreenChangeListener(this);
		dateScreenHolder.addView(dateSlidableScreen);
	}
	
	/**
	 * Does not recompute datePageCount or add grids. Each existing adapter reloads the page at its
	 * own index from the refreshed lists.
	 */
	private void refreshDateScreens(){
		loadDateList();
		for (int i = 0; i< dateAdapters.size(); i++){
			((MonthGridAdapter)dateAdapters.get(i)).loadPage(i);
			((MonthGridAdapter)dateAdapters.get(i)).notifyDataSetChanged();
		}
	}
	
	private void loadDayRecords(){
		Cursor cursor = AppDatabases.getInstance().getCommonDatabase().query(
				"programmelist", DbConstants.PROGRAMME_COLUMNS,
				" date like ?", new String[] { selectedDate + "%" }, null, null, "date asc");
		dayRecords = new ArrayList();
		if (cursor.moveToFirst()) {
			do {
				DateItem item = new DateItem(this);

				item.date = cursor.getString(cursor
						.getColumnIndex("date"));
				item.unlocked = cursor.getInt(cursor
						.getColumnIndex("state"));
				item.count = cursor.getInt(cursor
						.getColumnIndex("progress"));
				dayRecords.add(item);
			} while (cursor.moveToNext());
			cursor.close();

			// The map entry is replaced only when rows were found. With no rows, dayRecords is
			// empty but the old entry stays.
			dayRecordsByDate.put(selectedDate, dayRecords);
		}
		
		for (int i = 0; i< dayAdapters.size(); i++){
			((DateGridAdapter)dayAdapters.get(i)).loadPage(i);
			((DateGridAdapter)dayAdapters.get(i)).notifyDataSetChanged();
		}
	}

	/**
	 * Builds from the current dayRecords, so that list must be loaded before this call.
	 */
	final void initDayScreens() {
		daySlidableScreen = new SlidableScreen(this);

		// For example, 31 days gives ceil(31 / 8.0) = 4 pages.
		dayPageCount = (int) Math.ceil(dayRecords.size() / 8.0);

		// The old dots and the old slidable screen are cleared first, so calling this again does
		// not stack pages.
		dayDotsContainer.removeAllViews();

		for (int k = 0; k < dayPageCount; k++) {

			GridView dayView = new GridView(this);
			dayView.setNumColumns(4);
			dayView.setColumnWidth((int) getResources().getDimension(
					R.dimen.day_grid_column_width));
			dayView.setStretchMode(GridView.STRETCH_SPACING_UNIFORM);
			dayView.setSelector(new ColorDrawable(0));
			dayView.setOnItemClickListener(new DateItemClickListener(this));

			DateGridAdapter adapter = new DateGridAdapter(this, k);
			dayView.setAdapter(adapter);
			dayAdapters.add(adapter);

			daySlidableScreen.addScreen(dayView);

			if (dayPageCount > 1) {
				ImageView dot = new ImageView(this);
				dot.setImageResource(R.drawable.slider_dot);

				if (k == 0) {
					dot.setImageLevel(1);
				} else {
					dot.setImageLevel(0);
				}
				dayDotsContainer.addView(dot);
			}
		}

		daySlidableScreen.setScreenChangeListener(this);
		daySlidableScreen.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		dayScreenHolder.removeAllViews();
		dayScreenHolder.addView(daySlidableScreen);
	}

	final void setBackground() {
		Rect r = new Rect();
		this.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Decoding at one third of the resolution keeps the bitmap small before it is scaled up to
		// the window frame.
		options.inSampleSize = 3;
		backgroundBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.img_algebra, options);
		// Stretching to the visible frame makes the bitmap's pixel size match the screen
		// coordinates that the cover geometry uses.
		backgroundBitmap = Bitmap.createScaledBitmap(backgroundBitmap, r.width(), r.height(), false);

		BitmapDrawable d = new BitmapDrawable(getResources(), backgroundBitmap);
		rootLayout.setBackgroundDrawable(d);
	}

	/**
	 * The top cover moves down by the folder layout height minus the bottom cover's height, which
	 * is the same value as in showFolderCovers. The bottom cover moves up by the full folder
	 * layout height. Both moves take 700 ms.
	 */
	public void SlideFolder(View cover) {
		firstFolderCover
		.animateTo(
				0,
				0,
				0,
				folderLayout.getHeight()
						- (backgroundBitmap.getHeight()
								- dateScreenHolder.getTop()
								- cover.getBottom() - 30), 700);

		secondFolderCover.animateTo(0,0,0, -folderLayout.getHeight(), 700);
	}

	@Override
	public void onProgress(int progress, int max, int value, String msg) {

	}

	@Override
	public void onError(int statusCode, int specify, String message) {

	}

	@Override
	public void onScreenChangeStart() {

	}

	@Override
	public void onScreenChanged(int from, int to) {
		// Updates the dots of whichever grid is on screen. The indexes match because dots were
		// added one per page in page order.
		if (folderOpen) {
			((ImageView) dayDotsContainer.getChildAt(to)).setImageLevel(1);
			((ImageView) dayDotsContainer.getChildAt(from)).setImageLevel(0);
		} else {
			((ImageView) dateDotsContainer.getChildAt(to)).setImageLevel(1);
			((ImageView) dateDotsContainer.getChildAt(from)).setImageLevel(0);
		}

		// 增加显示广告
		String marketOpen = com.umeng.analytics.MobclickAgent.getConfigParams(
				ChooseDateActivity.this, "mm_ad");
		if (marketOpen.equals("1")) {
			// 如果当前页面大于最新解锁页面
			if (to > (QuestionRepository.getInstance().getSeasonProgress() / 6)) {
				String ad_ration = com.umeng.analytics.MobclickAgent.getConfigParams(
						ChooseDateActivity.this, "other_ad_ration");
				if (Utils.rollChance(ad_ration)) {
					com.dranero.escore.popup.PopupManager.getInstance(ChooseDateActivity.this).show(
							findViewById(android.R.id.content),
							2);
				}
			}
		}

	}

	/**
	 * Each cover scrolls back by minus its current offset, which returns it to offset 0.
	 */
	public void closeFolder() {
		folderOpen = false;
		for (FolderCoverView v : (ArrayList<FolderCoverView>) folderCovers) {
			v.animateTo(0, v.getScrollOffset(), 0, -v.getScrollOffset(), 700);
		}

		// MSG_FOLDER_CLOSED is posted at 400 ms, before the 700 ms cover animation has finished.
		handler.sendEmptyMessageDelayed(MSG_FOLDER_CLOSED, 400);
	}
	
	public void removeFolderCovers() {
		for (FolderCoverView v : (ArrayList<FolderCoverView>) folderCovers) {
			rootLayout.removeView(v);
		}
	}
	
	@Override
	protected void onShareStats() {
		super.onShareStats();
		com.umeng.analytics.MobclickAgent.onEvent(ChooseDateActivity.this, "jidu_share");
	}
	
	@Override
	public void onBackPressed() {
		// While a folder is open, back closes the folder instead of leaving the activity.
		if (folderOpen) {
			closeFolder();
		} else {
			super.onBackPressed();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (SoundManager.getInstance().isSoundEnabled()) {
			Log.v(TAG, "onCreate");
			mediaPlayer = SoundManager.getInstance().getPlayer(getApplicationContext());
		}
		
		// View setup is posted to the handler and not built inline, so it runs after onCreate
		// returns.
		handler.sendEmptyMessage(MSG_INIT_GRID);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Each bitmap and cover is null-checked because the folder covers exist only after
		// showFolderCovers has run.
		if (coverBitmap != null)
			coverBitmap.recycle();
		if (backgroundBitmap != null)
			backgroundBitmap.recycle();
		if (firstFolderCover != null)
			firstFolderCover.release();
		if (secondFolderCover != null)
			secondFolderCover.release();
		
		System.gc();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		//with a folder open and a month selected, reload both grids
		if (folderOpen && selectedDate != null){
			refreshDateScreens();
			loadDayRecords();
		}		
	}
}
