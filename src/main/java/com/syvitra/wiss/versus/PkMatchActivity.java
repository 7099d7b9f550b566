/*
 * Runs the waiting screen shown while the network manager looks for an opponent. It shows the
 * player's portrait, a looping frame animation and one random tip. On creation it registers itself
 * as the match listener, queues MSG_START to its handler 100 ms later and starts a 20-second
 * timeout timer. The screen closes in three cases: the manager reports a started match through
 * onMatchStarted, the user confirms leaving, or the user answers the lost-connection dialog raised
 * by onCancel. onDestroy clears the listener so later callbacks stop reaching a finished activity.
 */
package com.syvitra.wiss.versus;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.DialogInterface.OnKeyListener;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnPreDrawListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.wiyun.game.WiGame;
import com.syvitra.wiss.ChooseModeActivity;
import com.syvitra.wiss.MyActivity;
import com.syvitra.wiss.R;
import com.syvitra.wiss.tools.CountdownTimer;
import com.syvitra.wiss.tools.DialogBuilder;
import com.syvitra.wiss.tools.SoundManager;

import java.util.Random;

public class PkMatchActivity extends MyActivity implements
		MatchStateListener {
	
	private static final int MSG_START = 101;
	
	private Handler handler = new MatchHandler(this);
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override 
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pkmatch);
		if ( SoundManager.getInstance().isEnabled() ) {
			mediaPlayer = SoundManager.getInstance().createMediaPlayer(getApplicationContext());
		}
		setupViews();
		
		// Registered before the start message and the timer, so a result that arrives early still
		// reaches onMatchStarted or onCancel.
		GameNetworkManager.getInstance().setMatchListener(this);
		handler.sendEmptyMessageDelayed(MSG_START, 100);
		startCountdown();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Without this, the shared network manager would keep calling dialogs or finish on this
		// destroyed activity.
		GameNetworkManager.getInstance().setMatchListener(null);
		
	}
	
	
	private void startCountdown() {
		// 20000 ms in total with a 1000 ms interval gives 20 ticks; what happens on expiry is up
		// to MatchTimeoutTimer.
		countdown = new MatchTimeoutTimer(this, 20000, 1000);
		countdown.start();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag;
		// Back does not leave directly; it opens the confirm dialog and returns true so the
		// default close is skipped.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			showLeaveDialog();
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		
		return flag;
	}
	
    private void setupViews(){
    	ImageView topbg = (ImageView) findViewById(R.id.topbar);
    	topbg.setImageBitmap(WiGame.getMyPortrait());
    	
    	ImageView imageFrameAnimation = (ImageView) findViewById(R.id.imageAvatar); 
    	imageFrameAnimation.setBackgroundResource(R.anim.centrify); 
    	frameAnimation = (AnimationDrawable) imageFrameAnimation.getBackground(); 
    	ViewTreeObserver viewTreeObserver = imageFrameAnimation.getViewTreeObserver(); 
    	// Starting inside a pre-draw callback waits until the view is attached and about to draw;
    	// the listener is never removed, so start is called on each draw pass, and returning true
    	// lets every draw go ahead.
    	viewTreeObserver.addOnPreDrawListener(new OnPreDrawListener() { 
    	public boolean onPreDraw() { 
    	frameAnimation.start();
    	return true; 
    	} 
    	}); 
    	
    	TextView tip = (TextView) findViewById(R.id.textTip);
    	Random rnd = new Random();
    	// nextInt(tips.length) returns 0 to 13 for the 14 entries, so every tip can be picked.
    	tip.setText("友情提示:" + tips[rnd.nextInt(tips.length)]);
    }
    
	/**
	 * Initialized with the field, before onCreate runs, so setupViews can read it; new entries
	 * join the random pick automatically.
	 */
	private String[] tips = new String[]{
			"对手不够多？赶快邀请你的好友来一起玩吧",
			"每局对战最小赌注为20金币，加油哦",
			"网络不稳定时，请耐心等待",
			"有什么建议欢迎反馈给我们，首页的设置中就可反馈",
			"道具数量为0时再点击道具，可以免费领取哦",
			"和你的好友同时点击进入快速对战，就很有可能匹配成功哦",
			"适当的使用免和去，才是高手风范",
			"一局内最多只能使用3次免答和3次去错",
			"逃跑至少会扣除双倍金币和PK劵",
			"对战中点击头像可以进行聊天哦~",
			"想自定义聊天消息，去首页的设置中修改吧~",
			"每次进入快速对战，需要一张PK劵",
			"多做任务，走上高手之路",
			"关键还是要多玩对战",
	};
    
	AnimationDrawable frameAnimation;
	CountdownTimer countdown;
	private void showLeaveDialog() {
		
		// The stay button has an empty handler, so it only closes the dialog; leaving cancels the
		// match, disconnects, pauses the timeout and closes the screen.
		new DialogBuilder(this)
		.setTitle("贴心小提示")
		.setMessage("亲，正在为您匹配，真的要离开吗？")
		.setNeutralButton("留下来", new OnClickListener(){
			@Override
			public void onClick(DialogInterface v, int w) {
		    }
		})
		.setPositiveButton("离开", new OnClickListener(){
			@Override
			public void onClick(DialogInterface v, int w) {
				GameNetworkManager.getInstance().cancelMatch("OverTime");
				GameNetworkManager.getInstance().sendDisconnect();
				if ( countdown != null ) {
					countdown.pause();
				}
				finish();
		    }
		})
		.setCancelable(false)
		.setOnKeyListener(new OnKeyListener(){
			public boolean onKey ( DialogInterface dialog, int keyCode, KeyEvent event ) {
				if ( KeyEvent.KEYCODE_BACK ==  keyCode ) {
					dialog.dismiss();
					return true;
				} else {
					return false;
				}
			}
		})
		.create().show();
	}

	@Override
	public void onMatchStarted() {
		// The timeout is paused before finishing so it stops counting once the match has begun.
		if ( countdown != null ) {
			countdown.pause();
		}
		finish();
	}

	@Override
	public void onCancel() {
		// OK and Back take the same path: cancel the match, disconnect, open mode selection and
		// close this screen.
		new DialogBuilder(this)
		.setTitle("贴心小提示")
		.setMessage("亲，断网了，悲剧")
		.setPositiveButton("确定", new OnClickListener(){
			@Override
			public void onClick(DialogInterface v, int w) {
				GameNetworkManager.getInstance().cancelMatch("Normal");
				GameNetworkManager.getInstance().sendDisconnect();
				startActivity(new Intent(PkMatchActivity.this, ChooseModeActivity.class));
				finish();
		    }
		})
		.setCancelable(false)
		.setOnKeyListener(new OnKeyListener(){
			public boolean onKey ( DialogInterface dialog, int keyCode, KeyEvent event ) {
				if ( KeyEvent.KEYCODE_BACK ==  keyCode ) {
					dialog.dismiss();
					GameNetworkManager.getInstance().cancelMatch("Normal");
					GameNetworkManager.getInstance().sendDisconnect();
					startActivity(new Intent(PkMatchActivity.this, ChooseModeActivity.class));
					finish();
					return true;
				} else {
					return false;
				}
			}
		})
		.create().show();
	}

}
