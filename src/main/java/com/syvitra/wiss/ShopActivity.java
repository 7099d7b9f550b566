/*
 * Shows the shop screen and attaches one of three content panels chosen by the "open" intent
 * extra, with the header showing gold and prop counts read from PlayerData. onCreate loads season
 * progress before bindViews so the mission panel can compare it against the player's mission
 * level. It then starts the score SDK with this activity as its listener and sets up the purchase
 * SDK with a PurchaseListener that shares this activity's handler. Score callbacks credit gold to
 * PlayerData and post a status message to that handler, and onDestroy saves PlayerData.
 */
package com.syvitra.wiss;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.syvitra.wiss.database.QuestionRepository;
import com.syvitra.wiss.tools.SoundManager;

import java.util.Calendar;

import mm.purchasesdk.Purchase;

public class ShopActivity extends MyActivity implements com.dranero.escore.sdk.data.CallbackListener {
	/**
	 * Used only as price labels on the buy panel: revive shows 20, remove 10 and chance 5.
	 */
	private static final int GOLD_PACK_LARGE = 20;
	private static final int GOLD_PACK_MEDIUM = 10;
	private static final int GOLD_PACK_SMALL = 5;

	/**
	 * Login reward used when the remote config value "login_gold" is empty.
	 */
	private static final int DEFAULT_LOGIN_GOLD = 40;
	private static final int MSG_PAGE_101 = 101;
	private static final int MSG_PAGE_102 = 102;
	private static final int MSG_PAGE_103 = 103;
	/**
	 * Sent once, 100 ms after onCreate, and only while the import flag is absent from the default
	 * SharedPreferences.
	 */
	private static final int MSG_PURCHASE_INIT = 104;
	private static final int MSG_PAGE_105 = 105;

	public static final int REQUEST_CODE_BUY = 106;

	private static final String APP_ID = "YOUR_MM_APP_ID";
	private static final String APP_KEY = "YOUR_MM_APP_KEY";
	/**
	 * Singleton from Purchase.getInstance(), configured in onCreate with caching enabled.
	 */
	Purchase purchase;
	private static final String PRODUCT_ID_1 = "YOUR_MM_PAYCODE_01";
	private static final String PRODUCT_ID_2 = "YOUR_MM_PAYCODE_02";
	private static final String PRODUCT_ID_3 = "YOUR_MM_PAYCODE_03";
	private static final String PRODUCT_ID_4 = "YOUR_MM_PAYCODE_04";
	/**
	 * Receives purchase SDK results; built in onCreate around the same handler that onProgress
	 * posts to.
	 */
	PurchaseListener purchaseCallback;

	/**
	 * The "what" of messages posted from onProgress; arg1 carries the score status.
	 */
	private final int MSG_SCORE_UPDATED = 1001;

	TextView goldText;

	TextView propATText;
	TextView propBText;
	TextView propCText;

	LinearLayout contentLayout;

	/**
	 * Panel roots; bindViews builds and attaches only the one picked by the "open" extra, and the
	 * others stay null unless their build method runs.
	 */
	ScrollView buyView = null;
	View luckyView = null;
	ScrollView missionView = null;
	ScrollView pkView = null;

	/**
	 * Created in the constructor, before onCreate, so it exists before any SDK callback or delayed
	 * message can use it.
	 */
	Handler handler;

	/**
	 * Set in buildMissionView from remote config or DEFAULT_LOGIN_GOLD.
	 */
	int loginGold;
	private TextView missionTitleView;
	private TextView missionRewardView;	
	private ImageView missionStatusView;
	private TextView pkTitleView;
	private TextView pkRewardView;	
	private ImageView pkStatusView;
	//闯关任务奖励
	int[] missionRewards = { 50, 60, 70, 80, 90, 100, 100, 100, 100, 100 };
	//PK奖励
	int[] pkRewards = { 5, 10, 10, 10, 20, 30, 40, 50, 100, 150, 200, 400,
			600, 800, 1000 };
	//PK目标
	int[] pkTargets = { 1, 3, 5, 10, 20, 30, 40, 50, 100, 150, 200, 400,
			600, 800, 1000 };

	boolean purchasing;
	
	/**
	 * Season progress copied from QuestionRepository; refreshMissionView treats the mission box as
	 * claimable once this reaches the player's mission level.
	 */
	int missionStage = 0;

	public void setPurchasing(boolean purchasing) {
		this.purchasing = purchasing;
	}

	/**
	 * Runs before onCreate, so the handler is ready before the SDKs are initialised.
	 */
	public ShopActivity() {
		purchasing = false;
		handler = new ShopHandler(this);
	}

	/**
	 * Must run before bindViews, because buildMissionView calls refreshMissionView, which reads
	 * missionStage.
	 */
	private void loadMissionStage() {
		QuestionRepository qr = QuestionRepository.getInstance();
		missionStage = qr.getSeasonProgress();
	}
	
	/**
	 * Fills the header from PlayerData, wires the top and menu buttons to their listener classes,
	 * then builds and attaches exactly one content panel.
	 */
	private void bindViews() {
		// init gold
		goldText = (TextView) findViewById(R.id.shop_gold_count_textview);
		goldText.setText("" + PlayerData.getInstance().getGold());

		// init props
		propATText = (TextView) findViewById(R.id.shop_main_prop_a_count);
		propATText.setText("x" + PlayerData.getInstance().getMianCount());

		propBText = (TextView) findViewById(R.id.shop_main_prop_b_count);
		propBText.setText("x" + PlayerData.getInstance().getQuCount());

		propCText = (TextView) findViewById(R.id.shop_main_prop_c_count);
		propCText.setText("x" + PlayerData.getInstance().getPkTicket());

		// ///////////////////////// 顶部按钮 ///////////////////////////
		LinearLayout propsPanelButton = (LinearLayout) findViewById(R.id.shop_show_props_button);
		propsPanelButton.setOnClickListener(new ShowPropsPanelClickListener(
				this));
		
		ImageView skillsPanelButton = (ImageView) findViewById(R.id.shop_show_skills_button);
		skillsPanelButton
				.setOnClickListener(new ShowSkillsPanelClickListener(this));

		ImageView mainPanelButton = (ImageView) findViewById(R.id.shop_menu_main);
		mainPanelButton.setOnClickListener(new ShowMainPanelClickListener(this));

		ImageView shopPanelButton = (ImageView) findViewById(R.id.shop_menu_shop);
		shopPanelButton.setOnClickListener(new ShowShopPanelClickListener(this));

		ImageView detailPanelButton = (ImageView) findViewById(R.id.shop_menu_detail);
		detailPanelButton
				.setOnClickListener(new ShowDetailPanelClickListener(this));
		// //////////////////// content //////////////////////
		contentLayout = (LinearLayout) findViewById(R.id.shop_content_layout);
		Intent intent = getIntent();
		// With no "open" extra this defaults to 1, the buy panel; any value other than 1, 2 or 3
		// leaves the content area empty.
		int pos = intent.getIntExtra("open", 1);
		if (pos == 1) {
			buildBuyView();
			contentLayout.addView(buyView);
		} else if (pos == 2) {
			buildMissionView();
			contentLayout.addView(missionView);
		} else if (pos == 3) {
			buildPkView();
			contentLayout.addView(pkView);
		}
	}

	/**
	 * Each call inflates a fresh layout and replaces buyView; attaching it to contentLayout is
	 * left to the caller.
	 */
	final void buildBuyView() {
		View view = View.inflate(this, R.layout.shop_buy_props, null);
		buyView = new ScrollView(this);
		buyView.addView(view);

		ImageView revivePicButton = (ImageView) view
				.findViewById(R.id.shop_buy_revive_pic);
		revivePicButton
				.setOnClickListener(new BuyReviveClickListener(this));
		TextView revivePrice = (TextView)view.findViewById(R.id.shop_buy_revive_price);
		revivePrice.setText(""+GOLD_PACK_LARGE);
		
		ImageView removePicButton = (ImageView) view
				.findViewById(R.id.shop_buy_remove_pic);
		removePicButton.setOnClickListener(new BuyRemoveClickListener(this));		
		TextView removePrice = (TextView)view.findViewById(R.id.shop_buy_remove_price);
		removePrice.setText(""+GOLD_PACK_MEDIUM);

		ImageView chancePicButton = (ImageView) view
				.findViewById(R.id.shop_buy_chance_pic);
		chancePicButton.setOnClickListener(new BuyPkClickListener(this));
		TextView chancePrice = (TextView)view.findViewById(R.id.shop_buy_chance_price);
		chancePrice.setText(""+GOLD_PACK_SMALL);		
	}

	/**
	 * Sets up four mission rows in order: daily login, season unlock, PK wins and sharing.
	 */
	final void buildMissionView() {
		View view = View.inflate(this, R.layout.shop_missions, null);
		missionView = new ScrollView(this);
		missionView.addView(view);

		//////连续登陆
		TextView loginText = (TextView) view.findViewById(R.id.mission_login_text);
		String appkey = com.umeng.analytics.MobclickAgent.getConfigParams(this, "login_gold");
		loginGold = DEFAULT_LOGIN_GOLD;
		// An empty config value keeps the default of 40; a non-empty one is parsed, and a
		// non-numeric value makes parseInt throw NumberFormatException.
		if(appkey.length()>0) {
			loginGold = Integer.parseInt(com.umeng.analytics.MobclickAgent.getConfigParams(this, "login_gold"));
		}
		loginText.setText("+"+loginGold);

		ImageView loginBox = (ImageView) view
				.findViewById(R.id.mission_login_box);
		// Builds a year followed by two-digit month and day; Calendar.MONTH is zero-based, hence
		// the +1.
		String today = String.format("%d%02d%02d", Calendar.getInstance().get(Calendar.YEAR),
				Calendar.getInstance().get(Calendar.MONTH)+1,
				Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
		// The box shows closed on any day other than the stored last login day; the listener
		// receives today and the box so it can update both.
		if(!today.equals(PlayerData.getInstance().getLoginLastDay())) {
			loginBox.setImageResource(R.drawable.mission_box);
		} else {
			loginBox.setImageResource(R.drawable.mission_box_open);
		}
		
		loginBox.setOnClickListener(new SelectItemClickListener(this,today,loginBox));

		////////闯关任务
		missionTitleView = (TextView) view.findViewById(R.id.mission_dragon_text);
		missionRewardView = (TextView) view.findViewById(R.id.mission_dragon_text_reward);
		missionStatusView = (ImageView) view.findViewById(R.id.mission_dragon_text_select);
		Log.v("appdebug", "mission:"+PlayerData.getInstance().getMissionLocalLevel()+" "+missionStage);
		// Needs the three mission views assigned just above, so it must stay after them.
		refreshMissionView();
		missionStatusView.setOnClickListener(new PurchaseLevelClickListener(this));

		////////PK信息总管
		pkTitleView = (TextView) view.findViewById(R.id.mission_pk_text);
		pkRewardView = (TextView) view.findViewById(R.id.mission_pk_text_reward);
		pkStatusView = (ImageView) view.findViewById(R.id.mission_pk_text_select);
		Log.v("appdebug", "pk:"+PlayerData.getInstance().getMissionPkLevel()+" "+PlayerData.getInstance().getPkWin());
		// Likewise reads the three PK views assigned just above.
		refreshPkView();
		pkStatusView.setOnClickListener(new PurchaseStageClickListener(this));

		////分享
		ImageView shareStatus = (ImageView) view.findViewById(R.id.mission_share_select);
		// The share box gets a click listener only while getMissionShare is 0; otherwise it shows
		// open and cannot be clicked.
		if(PlayerData.getInstance().getMissionShare()==0) {
			shareStatus.setImageResource(R.drawable.mission_box);
			shareStatus.setOnClickListener(new ShareClickListener(this,shareStatus));
		} else {
			shareStatus.setImageResource(R.drawable.mission_box_open);
		}
	}

	/**
	 * Each of the four package buttons gets its own listener class; nothing here reads player
	 * data.
	 */
	final void buildPkView() {
		View view = View.inflate(this, R.layout.shop_buy_packages, null);
		pkView = new ScrollView(this);
		pkView.addView(view);
		
		ImageView buyPkPackage1 = (ImageView) view.findViewById(R.id.shop_buy_pk_package_1);
		buyPkPackage1.setOnClickListener(new BuyPackage1ClickListener(this));
		
		ImageView buyPkPackage2 = (ImageView) view.findViewById(R.id.shop_buy_pk_package_2);
		buyPkPackage2.setOnClickListener(new BuyPackage2ClickListener(this));
		
		ImageView buyPkPackage3 = (ImageView) view.findViewById(R.id.shop_buy_pk_package_3);
		buyPkPackage3.setOnClickListener(new BuyPackage3ClickListener(this));
		
		ImageView buyPkPackage4 = (ImageView) view.findViewById(R.id.shop_buy_pk_package_4);
		buyPkPackage4.setOnClickListener(new BuyPackage4ClickListener(this));
	}

	/**
	 * The PK level indexes pkTargets and pkRewards in parallel: at level 3 the title asks for 10
	 * wins, the reward reads +10, and the box turns claimable once getPkWin reaches 10. From level
	 * 15, the array length, the row shows as completed with +0.
	 */
	final void refreshPkView() {
		if(PlayerData.getInstance().getMissionPkLevel()<pkTargets.length) {
			pkTitleView.setText("快速对战中战胜"+pkTargets[PlayerData.getInstance().getMissionPkLevel()]+"人就可获得哦~");
			pkRewardView.setText("+"+pkRewards[PlayerData.getInstance().getMissionPkLevel()]);
			if(PlayerData.getInstance().getPkWin()>=pkTargets[PlayerData.getInstance().getMissionPkLevel()]) {
				pkStatusView.setImageResource(R.drawable.mission_box);
			} else {
				pkStatusView.setImageResource(R.drawable.mission_normal);
			}
		} else {
			pkTitleView.setText("恭喜您已经完成本系列任务啦~");
			pkRewardView.setText("+0");	
			pkStatusView.setImageResource(R.drawable.mission_box_open);
		}
	}
	
	/**
	 * Mission level L reads missionRewards[L-2]: level 2 shows +50, level 11 shows +100, and the
	 * box turns claimable once missionStage is at least L. Level 12 shows the completed state, and
	 * any higher level leaves the views unchanged.
	 */
	final void refreshMissionView() {
		// mission levels start at season 2, so the reward index is level - 2
		if(PlayerData.getInstance().getMissionLocalLevel()<missionRewards.length+2) {
			missionTitleView.setText("闯关模式中解锁第"+PlayerData.getInstance().getMissionLocalLevel()+"季就可获得哦~");
			missionRewardView.setText("+"+missionRewards[PlayerData.getInstance().getMissionLocalLevel()-2]);
			if(missionStage>=PlayerData.getInstance().getMissionLocalLevel()) {
				missionStatusView.setImageResource(R.drawable.mission_box);
			} else {
				missionStatusView.setImageResource(R.drawable.mission_normal);
			}
		} else if(PlayerData.getInstance().getMissionLocalLevel()==missionRewards.length+2){
			missionTitleView.setText("恭喜您已经完成本系列任务啦~");
			missionRewardView.setText("+0");
			missionStatusView.setImageResource(R.drawable.mission_box_open);
		}
	}
	
	/**
	 * Unlike the other panels this one is not wrapped in a ScrollView; its single button is wired
	 * to OfferWallClickListener.
	 */
	final void buildLuckyView() {
		luckyView = View.inflate(this, R.layout.shop_lucky_packages, null);
        ImageView buyPkPackage4 = (ImageView) luckyView.findViewById(R.id.shop_buy_lucky_package);
        buyPkPackage4.setOnClickListener(new OfferWallClickListener(this));
	}

	/**
	 * Gold is added to PlayerData here, before posting, and the message passes only the status to
	 * the handler in arg1.
	 */
	@Override
	public void onProgress(int updateScoreStatuSuccess, int totalBalance, int pointEarned, String unitName) {
		Log.v("appdebug", "shop updateScoreSuccess:" + updateScoreStatuSuccess
				+ " " + totalBalance + " " + pointEarned + " " + unitName 
				+ "    " + System.currentTimeMillis()
				);
		Message m = new Message();
		m.what = MSG_SCORE_UPDATED;
		m.arg1 = updateScoreStatuSuccess;
		// status 1 imports the whole balance once, status 3 adds the points just earned
		if (1 == updateScoreStatuSuccess) {
			SharedPreferences defaultSharedPreferences = PreferenceManager
					.getDefaultSharedPreferences(getApplicationContext());
			// The preference key works as a one-time flag: the whole balance is imported on the
			// first status-1 callback only, and later status-1 callbacks add nothing; commit
			// writes it synchronously.
			if (!defaultSharedPreferences
					.contains("import_from_yijifen")) {
				PlayerData.getInstance().addGold(totalBalance);
				defaultSharedPreferences.edit()
						.putBoolean("import_from_yijifen", true)
						.commit();
			}
		} else if (3 == updateScoreStatuSuccess) {
			PlayerData.getInstance().addGold(pointEarned);
		}
		handler.sendMessage(m);
	}

	/**
	 * Only logs; no gold changes on failure.
	 */
	@Override
	public void onError(int updateScoreStatus, int totalBalance, String unitName) {
		Log.v("appdebug", "shop updateScoreFail");
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Order matters: layout, optional music, season progress, views, then the score and purchase
	 * SDKs.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop);
		if (SoundManager.getInstance().isMusicEnabled()) {
			// mediaPlayer is assigned only when music is enabled, so it can stay unset.
			mediaPlayer = SoundManager.getInstance().createMusicPlayer(getApplicationContext());
		}
		loadMissionStage();
		bindViews();
		
		Log.v("appdebug", "1:"+System.currentTimeMillis());
		// Registers this activity as the SDK listener, so its results arrive at onProgress and
		// onError.
		com.dranero.escore.sdk.EScoreSdk.getInstance(this, this).initSdk(this);
		Log.v("appdebug", "2:"+System.currentTimeMillis());

		// Built before purchase.init, which receives it as its callback.
		purchaseCallback = new PurchaseListener(this, handler);

		purchase = Purchase.getInstance();
		purchase.enableCache(true);

		// Each SDK step has its own try block, so a failing setAppInfo still lets init run;
		// exceptions are only printed.
		try {
			purchase.setAppInfo(APP_ID, APP_KEY);
		} catch (Exception e) {
			// 初始化函数，输入非法参数则异常
			// 请仔细检查输入参数是否正确
			e.printStackTrace();
		}

		try {
			purchase.init(this, purchaseCallback);
		} catch (Exception e) {
			// 初始化函数，输入非法参数则异常
			// 请仔细检查输入参数是否正确
			e.printStackTrace();
		}

		if (!PreferenceManager.getDefaultSharedPreferences(
				getApplicationContext()).contains(
				"import_from_yijifen"))
			handler.sendEmptyMessageDelayed(MSG_PURCHASE_INIT, 100);

	}

	@Override
	protected void onDestroy() {
		// Saves PlayerData so gold credited by callbacks during this screen persists.
		super.onDestroy();
		PlayerData.getInstance().save(this);
	}

}
