/*
 * Shows the end-of-round screen of a versus match and settles its results. Both players' scores,
 * correct answers and speeds come from the launching intent; the gold stake and the cumulative
 * versus score are applied to PlayerData. The activity registers as both the match listener and
 * the rematch listener. Rematch offers and rematch ends are forwarded as messages to
 * PkResultHandler, and a newly started match closes the screen. showBetDialog proposes a rematch
 * stake capped by both players' gold, using myGold and opponentGold as left by setupViews and
 * onResume. A once-per-day win reward dialog and a remotely switched ad popup may also appear on
 * creation.
 */
package com.syvitra.wiss.versus;

import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver.OnPreDrawListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.wiyun.game.WiGame;
import com.syvitra.wiss.MyResultActivity;
import com.syvitra.wiss.PlayerData;
import com.syvitra.wiss.R;
import com.syvitra.wiss.ShopActivity;
import com.syvitra.wiss.tools.DialogBuilder;
import com.syvitra.wiss.tools.Utils;

import java.util.Calendar;

public class PkResultActivity extends MyResultActivity implements 
		MatchStateListener, AgainListener{
	
	/**
	 * Message codes for PkResultHandler; MSG_AGAIN carries the offered stake in arg1.
	 */
	private static final int MSG_AGAIN_END = 202;
	private static final int MSG_AGAIN = 201;
	@SuppressWarnings("unused")
	private static final int MSG_RESERVED = 203;
	
	Handler handler = new PkResultHandler(this);
	
	/**
	 * Starts from the "passCount" extra (20 if absent) and is then moved by the stake in
	 * setupViews; showBetDialog uses it to cap the next stake.
	 */
	int opponentGold = 0;
	int myGold = 0;
	// true when the screen is re-created from saved state, so the round is already settled
	private boolean restored;
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Re-read on every resume so gold gained elsewhere, such as in the shop, counts when
		// showBetDialog checks the 20-gold minimum.
		myGold = PlayerData.getInstance().getGold();
		Log.v("pkdev", "mMyGold:"+myGold);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pkresult);
		opponentGold = getIntent().getIntExtra("passCount", 20);
		myGold = PlayerData.getInstance().getGold();
		restored = savedInstanceState != null;
		setupViews();
		onReady();
		
		GameNetworkManager.getInstance().setAgainListener(this);
		GameNetworkManager.getInstance().setMatchListener(this);
		GameNetworkManager.getInstance().clearQueue();
		
		// The 50 ms delay and the pre-draw start let the icon's animation run once it draws; the
		// view's background must be an AnimationDrawable or the cast throws.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				ImageView imageFrameAnimation = (ImageView) findViewById(R.id.iconSuccessFailed); 
		    	final AnimationDrawable frameAnimation = (AnimationDrawable) imageFrameAnimation.getBackground();
		    	imageFrameAnimation.getViewTreeObserver().addOnPreDrawListener(new OnPreDrawListener() { 
			    	@Override
			    	public boolean onPreDraw() { 
			    		frameAnimation.start();
			    		return true; 
			    	} 
			    });
			}
		}, 50);
		
		// Both remote config values are compared as strings; the popup appears only when "mm_ad"
		// is "1" and Utils.rollChance accepts the ratio value.
		if ( com.umeng.analytics.MobclickAgent.getConfigParams(this, "mm_ad").equals("1") ) {
			if (Utils.rollChance(com.umeng.analytics.MobclickAgent.getConfigParams(this, "result_ad_ration"))) {
				com.dranero.escore.popup.PopupManager.getInstance(this).show(findViewById(android.R.id.content), 2);
			}
		}
		
		SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(this);
		Calendar c = Calendar.getInstance();
		// the daily win reward is offered at most once per calendar day
		String date = "" + c.get(Calendar.YEAR) + ( c.get(Calendar.MONTH)+1) + c.get(Calendar.DATE);
		String reward = com.umeng.analytics.MobclickAgent.getConfigParams(this, "day_win_reward");
		// The offer needs a reward text longer than one character, a won round and a stored day
		// different from today; the day is saved as soon as the dialog shows, so declining also
		// uses up today's offer.
		if ( reward.length() > 1 &&  getIntent().getBooleanExtra("success", false)
				&& !pref.getString("huangfeihonglastday", "").equals(date)) {
			com.umeng.analytics.MobclickAgent.onEvent(this, "coupon_show");
			new DialogBuilder(this)
			.setTitle("领取奖励")
			.setMessage("恭喜您，每天闯关或对战赢得一人，就会\n获得" + reward + "哦")
			.setPositiveButton("取消", new DialogInterface.OnClickListener(){
				@Override
				public void onClick(DialogInterface v, int w) {
					
			    }
			})
			.setNeutralButton("领取", new PkResultCouponClickListener(this)).create().show();
			
			pref.edit().putString("huangfeihonglastday", date).commit();
		}
		setupCommonViews();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		GameNetworkManager.getInstance().setAgainListener(null);
		GameNetworkManager.getInstance().setMatchListener(null);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back ends the session on the network side and spends one PK ticket, then falls through
		// to the base handling.
		if(KeyEvent.KEYCODE_BACK == keyCode){
			GameNetworkManager.getInstance().sendEnd("Normal");
			GameNetworkManager.getInstance().sendDisconnect();
			PlayerData.getInstance().spendPkTicket(1);
		} 
		return super.onKeyDown(keyCode, event);
	}
	
    private void setupViews(){
    	SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(this);
    	ImageView topbg = (ImageView) findViewById(R.id.topbar);
    	topbg.setImageBitmap(WiGame.getMyPortrait());
    	
		ImageView imageLogoSmall = (ImageView) findViewById(R.id.imageLogoSmall);
    	// A non-negative "robot" extra marks a computer opponent: 1 picks one fixed picture and
    	// any other value picks the other. A human opponent's bitmap from the network manager is
    	// used when present, with the same fallback picture otherwise.
    	if ( getIntent().getIntExtra("robot", -1) > -1) {
    		if ( 1 == getIntent().getIntExtra("robot", -1) ) {
        		imageLogoSmall.setImageResource(R.drawable.rapeman);
    		} else {
        		imageLogoSmall.setImageResource(R.drawable.sevenheads);
    		}
    	} else if ( GameNetworkManager.getInstance().getBitmap() != null ) {
			imageLogoSmall.setImageBitmap(GameNetworkManager.getInstance().getBitmap());
		} else {
			imageLogoSmall.setImageResource(R.drawable.sevenheads);
		}
		TextView textWelcome = (TextView) findViewById(R.id.textWelcome);
		textWelcome.setText(WiGame.getMyName());
    	
    	
    	TextView textOpponentName = (TextView)findViewById(R.id.textOpponentName);
    	
    	if ( getIntent().getIntExtra("robot", -1) > -1 ) {
    		textOpponentName.setText(getIntent().getStringExtra("hisname"));
    	} else {
    		textOpponentName.setText(GameNetworkManager.getInstance().getOpponentName());
    	}
    	
    	TextView textMyCount = (TextView)findViewById(R.id.textMyCount);
    	TextView textOpponentCount = (TextView)findViewById(R.id.textOpponentCount);
    	
    	textMyCount.setText("" + getIntent().getIntExtra("myscore", 0));
    	textOpponentCount.setText("" + getIntent().getIntExtra("hisscore", 0));
    	// The round score is added only on first creation; a recreated screen just redisplays the
    	// stored total.
    	if (!restored) PlayerData.getInstance().addScorePk(getIntent().getIntExtra("myscore", 0));
    	
    	TextView textSum = (TextView)findViewById(R.id.textSum);
    	textSum.setText("" + PlayerData.getInstance().getScorePk());
    	// The cumulative versus score is submitted, not this round's score.
    	WiGame.submitScore("3ba360695a873f68", PlayerData.getInstance().getScorePk(), null, true);
    	
    	TextView textOpTopCount = (TextView)findViewById(R.id.textOpTopCount);
    	textOpTopCount.setText("" + getIntent().getIntExtra("histotal", 0));
    	
    	TextView textMyRight = (TextView)findViewById(R.id.textMyRight);
    	TextView textOpponentRight = (TextView)findViewById(R.id.textOpponentRight);
    	textMyRight.setText("" + getIntent().getIntExtra("myright", 0));
    	textOpponentRight.setText("" + getIntent().getIntExtra("hisright", 0));
    	
    	TextView textMySpeed = (TextView)findViewById(R.id.textMySpeed);
    	Double speedF = getIntent().getDoubleExtra("myspeed", 0);
    	// Rounds to two decimals: 3.14159 * 100 = 314.159, rounded to 314, then / 100d gives 3.14.
    	textMySpeed.setText(Math.round( speedF *100) / 100d+ "秒/题");
    	
    	TextView textOpponentSpeed = (TextView)findViewById(R.id.textOpponentSpeed);
    	speedF = getIntent().getDoubleExtra("hisspeed", 0);
    	Log.v("pkdev", "speedF:" + speedF);
    	textOpponentSpeed.setText(Math.round( speedF *100) / 100d + "秒/题");
    	
    	nextButton = (ImageView)findViewById(R.id.imageAreaButton);
    	nextButton.setOnClickListener(new PkResultContinueClickListener(this));
    	// Posting defers the start animation until the main thread has finished the current
    	// creation work.
    	handler.post(new PkResultStartAnimationRunnable(this));
    	
    	FrameLayout areaResult = (FrameLayout)findViewById(R.id.areaResult);
    	TextView textGold = (TextView)findViewById(R.id.textGold);
    	// A win adds the full stake, while a loss takes at most what the player holds. For
    	// example, with 15 gold and a stake of 20, the player pays 15 and the screen shows -15.
    	int gold = GameNetworkManager.getInstance().getMultiple();
    	Log.v("pkdev", "add multiple:" + gold);
    	if (getIntent().getBooleanExtra("success", false)) {
    		if (!restored) PlayerData.getInstance().addGold(gold);
    		textGold.setText("+" + gold);
    		areaResult.setBackgroundResource(R.drawable.gold02);
    		// The opponent's gold moves by the full stake in the opposite direction, even when the
    		// player paid less.
    		opponentGold -= gold;
		} else {
			if ( myGold < gold ) {
				textGold.setText("-" + myGold);
				if (!restored) PlayerData.getInstance().spendGold(myGold);
			} else {
				if (!restored) PlayerData.getInstance().spendGold(gold);
				textGold.setText("-" + gold);
			}
			areaResult.setBackgroundResource(R.drawable.gold01);
			opponentGold += gold;
		}
    	
    	// Re-read after settling so myGold holds the post-round balance used by showBetDialog.
    	myGold = PlayerData.getInstance().getGold();
    	
    	ImageView buttonWiyun = (ImageView) findViewById(R.id.buttonWiyun);
    	buttonWiyun.setOnClickListener(new View.OnClickListener(){
    		public void onClick(View v) {
    			WiGame.openPlacement(PkResultActivity.this, "PK结算标题头下的广告");
			}});
    }
    
    ImageView nextButton;
 // 重新开始
	final void showBetDialog() {
		if ( myGold < 20) {
			new DialogBuilder(this)
			.setTitle("温馨小提示")
			.setMessage("金币已小于最小赌注20金币，你已经破产了，亲，\n无法押注再战一局了")
			.setPositiveButton("确定", new DialogInterface.OnClickListener(){
				@Override
				public void onClick(DialogInterface v, int w) {
					
			    }
			})
			.setNeutralButton("获取金币", new DialogInterface.OnClickListener(){
				@Override
				public void onClick(DialogInterface v, int w) {
					Intent i = new Intent(PkResultActivity.this, ShopActivity.class);
					i.putExtra("open", 3);
					startActivity(i);
					finish();
			    }
			}).create().show();
		}
		else if ( opponentGold < 20) {
			Toast.makeText(PkResultActivity.this, "由于你太牛逼，对手已经破产了，无法押注再战一局了", Toast.LENGTH_SHORT).show();
			
		} else {
			DialogBuilder builder = new DialogBuilder(this);
			int min = 0;
			// min is the poorer side's gold, so no offered stake exceeds what either player holds.
			if ( myGold > opponentGold ) {
				min = opponentGold;
			} else {
				min = myGold;
			}
			Log.v("pkdev", "min:" + min);
			builder.setTitle("赌注选择")
			.setMessage("来，少年，选择多少个金币作为\n下一局的赌注吧");
			builder.setPositiveButton("20金币", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					GameNetworkManager.getInstance().triggerRematch(20);
				}
			});
			if (min>= 50) {
				builder.setNegativeButton("50金币", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						GameNetworkManager.getInstance().triggerRematch(50);
					}
				});
				if (min >= 100) {
					builder.setNeutralButton("100金币", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							GameNetworkManager.getInstance().triggerRematch(100);
						}
					});
				}
			}
			
			// The extra button offers min rounded down to tens, but only when that differs from
			// the 20, 50 and 100 buttons. For example, min 73 gives reminder 7 and a 70-gold
			// button, while min 25 gives reminder 2 and no extra button.
			final int reminder = min/10;
			if ( reminder !=2 && reminder !=5 && reminder != 10) {
				
				// When the player is the poorer side (or ties), the button is labelled as all-in;
				// otherwise it is labelled as the most the opponent can cover.
				if ( min == myGold ) {
					builder.setExtraButton("全押" + reminder*10 + "金币", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							int chouma = reminder*10;
							GameNetworkManager.getInstance().triggerRematch(chouma);
						}
					});
				} else {
					builder.setExtraButton("最大" + reminder*10 + "金币", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							int chouma = reminder*10;
							GameNetworkManager.getInstance().triggerRematch(chouma);
						}
					});
				}
			}
			builder.create().show();
		}
	}
	
	private void onReady() {
	}

	final void showOpponentEscapedDialog() {
		new DialogBuilder(this)
		.setTitle("对手逃跑")
		.setMessage("对手怕你，逃跑了")
		.setPositiveButton("确定", new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface v, int w) {
				
		    }
		}).create().show();
	}

	/**
	 * When the manager reports a started match, this result screen closes.
	 */
	@Override
	public void onMatchStarted() {
		finish();
	}

	/**
	 * The offer is not handled here; it is sent as MSG_AGAIN with the stake in arg1, so
	 * PkResultHandler handles it on the handler's thread.
	 */
	@Override
	public void onAgain(int gold) {
		Log.v("pkdev", "onHandleAgain:" + gold);
		Message msg = new Message();
		msg.what = MSG_AGAIN;
		msg.arg1 = gold;
		handler.sendMessage(msg);
	}
	
	
	/**
	 * Unlike the matching screen, this does not open mode selection. The network calls placed
	 * after finish still run, because finish only schedules the close.
	 */
	@Override
	public void onCancel() {
		new DialogBuilder(this)
		.setTitle("贴心小提示")
		.setMessage("亲，断网了，悲剧")
		.setPositiveButton("确定", new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface v, int w) {
				finish();
				GameNetworkManager.getInstance().cancelMatch("Normal");
				GameNetworkManager.getInstance().sendDisconnect();
		    }
		})
		.setCancelable(false)
		.setOnKeyListener(new OnKeyListener(){
			public boolean onKey ( DialogInterface dialog, int keyCode, KeyEvent event ) {
				if ( KeyEvent.KEYCODE_BACK ==  keyCode ) {
					dialog.dismiss();
					finish();
					GameNetworkManager.getInstance().cancelMatch("Normal");
					GameNetworkManager.getInstance().sendDisconnect();
					return true;
				} else {
					return false;
				}
			}
		})
		.create().show();
	}

	@Override
	public void onAgainEnd() {
		// Forwarded as MSG_AGAIN_END so PkResultHandler handles the end of the rematch offer on
		// the handler's thread.
		handler.sendEmptyMessage(MSG_AGAIN_END);
	}

}
