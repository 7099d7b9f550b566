/*
 * Shows the end-of-round screen for a normal game. onCreate reads the round results from the
 * launching Intent, fills the result views, grants gold, and records per-date bests in default
 * SharedPreferences under keys built from the date extra. When this round's right count beats the
 * stored best for that date, it is added to the cumulative normal score in PlayerData. That score
 * then drives WiGame score submission and the threshold achievement. It also picks a random
 * comment, reports taps to Umeng analytics, may show a popup ad, and offers a once-a-day reward
 * dialog gated by online config values.
 */
package com.syvitra.wiss;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnPreDrawListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranero.escore.popup.PopupManager;
import com.syvitra.wiss.tools.DialogBuilder;
import com.syvitra.wiss.tools.Utils;
import com.syvitra.wiss.versus.CouponDialog;

import java.util.Calendar;
import java.util.Random;

public class NormalResultActivity extends MyResultActivity
{
	/**
	 * Number of challengers beaten this round, from the "count" extra; it drives the gold reward,
	 * the comment length and the daily-reward check.
	 */
	private int challengerCount;
	/**
	 * Correct answers this round, from the "rightCounts" extra; compared with the stored daily
	 * best score.
	 */
	private int rightCount;
	/**
	 * Prefix for the preference keys date+"person" and date+"score", so each date value keeps its
	 * own bests.
	 */
	String date;

	/**
	 * Frame animation set as the background of result_wangwang, started from the pre-draw listener
	 * in onCreate.
	 */
	AnimationDrawable animation;
	// 判断成就解锁数量
	private int[] scoreThresholds =
	{ 1, 50, 100, 150, 200, 250, 300, 350, 400, 450, 500, 580, 660, 720, 800,
			880, 980, 1080, 1200, 1400, 1700, 2000, 2500, 3000, 4000, 5000,
			6666, 8888, 11111, 20000 };

	/**
	 * Parallel to scoreThresholds: achievementIds[i] is unlocked for the band starting at
	 * scoreThresholds[i], so both arrays must keep the same length (30 each) and the thresholds
	 * must stay ascending.
	 */
	private String[] achievementIds =
	{ "d41dae65f46a5b13", "8e4ebe0c52b8c8d0", "6b4e9a458f9542f1",
			"a7af8ccd7d816281", "c320462fc059ba94", "4b242e469f351043",
			"b53e2c631402d4a1", "cf94f182a19efcd2", "d7212f7d7d9cd3ab",
			"09ee44f7ba0990f8", "257c858243b6d4de", "67338a2c3b8e9fd7",
			"c4cc3800340d7148", "f0b07d32dda53a6d", "71bc724f9f166256",
			"ca02451dfcef2d86", "6c83053a11e56cd7", "8adbac6a05ffb46e",
			"aa1905b0790784c9", "ad4e29251828da71", "a622a7ee68ff1e82",
			"5d18ad9982feaa98", "a4c6f5afd623e3e3", "e9b5156e0782ce73",
			"93292e77e6242810", "a6725c2522f58c56", "776051866abda0e5",
			"82a7cba8ade8da22", "915d8b22048a8988", "c29258999ecdf2a2" };
	private String[] shortComments =
	{ "这位同学估计是来打酱油的吧", "这位同学估计是幼儿园上了5年才毕业！",
			"经测试这位同学的语文是体育老师教的，鉴定完毕！", "同学，还要继续努力哦！", "亲，这个成绩不行哟，还是再练练吧",
			"你的智商离家出走了么......", "系统猜刚才玩游戏的是一只猴子......", "系统表示已经被您的智商雷到了..%#$@!*&" };
	private String[] longComments =
	{
			"这位同学你的智商已经超过爱因斯坦了！等着诺贝尔奖组委会打电话吧。",
			"恭喜这位同学，你是中国区唯一一个能进入全球最高智商 “门萨俱乐部”的同学！",
			"哎呦，不错，非常屌哦！", "亲，以你的智商，肯定会为人类做出巨大的贡献！",
			"亲，你已经具备了击败历届战神的实力，别再深藏不漏了，赶紧出山冲击大奖吧！",
			"您真是一本活百科全书，系统表示对您非常膜拜......", "你就是幽默而不做作，温柔而不咸湿，相貌没有多端庄，但随便一考，便能勇往直前一战到底的人",
			"美貌与智慧并重，英雄与侠义的化身", "你简直就是人称一枝梨花压海棠，风流倜傥赛潘安的小淫周伯通" };

	/**
	 * 根据分数判断是否应该解锁成就
	 * 
	 * @param score
	 */
	private void unlockAchievementForScore(int score)
	{

		// The score is submitted on every call, whether or not any achievement band matches.
		com.wiyun.game.WiGame.submitScore("8d25224621d90c33", score, null, true);
		// Finds the one band the score falls in and unlocks only that id; lower bands are not
		// unlocked here. E.g. score 120 matches 100 <= 120 < 150 at i=2, so achievementIds[2];
		// score 0 is below 1 and unlocks nothing.
		for (int i = 0; i < scoreThresholds.length; i++)
		{

			// The last threshold has no upper bound, so any score of 20000 or more unlocks
			// achievementIds[29].
			if (i == scoreThresholds.length - 1)
			{
				if (score >= scoreThresholds[i])
				{
					com.wiyun.game.WiGame.unlockAchievement(achievementIds[i]);
					break;
				}
			} else
			{
				if (score >= scoreThresholds[i] && score < scoreThresholds[i + 1])
				{
					com.wiyun.game.WiGame.unlockAchievement(achievementIds[i]);
					break;
				}
			}

		}
	}

	/**
	 * 根据本局结果（全错或 count 为 10）解锁特殊成就
	 */
	private void checkSpecialAchievements()
	{
		// All wrong takes precedence, so a 10-challenger round with zero right gives only the first
		// id.
		if (rightCount == 0)
		{// 全错

			com.wiyun.game.WiGame.unlockAchievement("ce4e49d8e75a9a03");
		} else if (challengerCount == 10)
		{
			com.wiyun.game.WiGame.unlockAchievement("f901fcd9e0e2313b");

		}

	}

	@Override
	protected void onShopClicked()
	{
		super.onShopClicked();
		// The analytics event is sent after the superclass handling has run.
		com.umeng.analytics.MobclickAgent.onEvent(NormalResultActivity.this, "result_shop");
	}

	@Override
	protected void onShareClicked()
	{
		super.onShareClicked();
		com.umeng.analytics.MobclickAgent.onEvent(NormalResultActivity.this, "result_share");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main2);
		Intent intent = getIntent();
		// Missing extras default to 0, which skips the gold grant and the daily reward, and a zero
		// rightCount unlocks the all-wrong achievement.
		challengerCount = intent.getIntExtra("count", 0);
		rightCount = intent.getIntExtra("rightCounts", 0);
		date = intent.getStringExtra("date");

		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());

		ImageView imageView = (ImageView) findViewById(R.id.result_header_image);
		imageView.setImageBitmap(com.wiyun.game.WiGame.getMyPortrait());

		TextView textView = (TextView) findViewById(R.id.result_player_name);
		textView.setText(com.wiyun.game.WiGame.getMyName());

		TextView commentView = (TextView) findViewById(R.id.result_player_comment);
		Random random = new Random();
		// Rounds with more than four challengers get a long comment, otherwise a short one.
		if (challengerCount > 4)
		{
			commentView.setText("评语: "
					+ longComments[random.nextInt(longComments.length)]);

		} else
		{
			commentView.setText("评语: "
					+ shortComments[random.nextInt(shortComments.length)]);

		}

		final TextView goldCountTextView = (TextView) findViewById(R.id.result_gold_treasure);
		goldCountTextView.setText("+" + challengerCount);
		if (challengerCount > 0)
		{
			// Gold is granted only for a positive count, though the label above still shows "+0"
			// for zero.
			PlayerData.getInstance().addGold(challengerCount);
		}

		TextView countTextView = (TextView) findViewById(R.id.result_my_target);
		countTextView.setText(challengerCount + "");
		TextView heightestTextView = (TextView) findViewById(R.id.result_history_max);
		// Read before the update below, so this view shows the previous best for this date, not
		// this round's count.
		int dtheight = sharedPreferences.getInt(date + "person", 0);
		heightestTextView.setText("" + dtheight);

		if (challengerCount > dtheight)
		{
			sharedPreferences.edit()
					.putInt(date + "person", challengerCount)
					.commit();
		}
		int dtscore = sharedPreferences.getInt(date + "score", 0);
		TextView rightCountTextView = (TextView) findViewById(R.id.result_my_right);
		rightCountTextView.setText(rightCount + "");
		TextView myScoreTextView = (TextView) findViewById(R.id.result_my_score);
		// dtscore is read before any update, so this view and result_normal_record show the
		// previous daily best.
		myScoreTextView.setText(dtscore + "");
		TextView hisRecordTextView = (TextView) findViewById(R.id.result_his_record);

		TextView scoreResultTextView = (TextView) findViewById(R.id.result_normal_score);

		TextView scoreNormalTextView = (TextView) findViewById(R.id.result_score_normal);
		// Set before addScoreNormal runs, so this shows the total before this round;
		// result_normal_score shows it afterwards.
		scoreNormalTextView.setText(PlayerData.getInstance().getScoreNormal() + "");

		// A new daily best adds the whole rightCount to the cumulative score. E.g. stored 3 and
		// rightCount 5: stores 5 and adds 5; rightCount 3 adds nothing.
		if (rightCount > dtscore)
		{
			sharedPreferences.edit()
					.putInt(date + "score", rightCount)
					.commit();
			PlayerData.getInstance().addScoreNormal(rightCount);
			hisRecordTextView.setText(rightCount + "");
			scoreResultTextView.setText(PlayerData.getInstance().getScoreNormal() + "");
		} else
		{
			hisRecordTextView.setText("0");
			scoreResultTextView.setText(PlayerData.getInstance()
					.getScoreNormal() + "");
		}
		TextView normalRecordTextView = (TextView) findViewById(R.id.result_normal_record);
		normalRecordTextView.setText(dtscore + "");

		checkSpecialAchievements();
		// Runs after the possible addScoreNormal, so the threshold check uses the updated
		// cumulative score.
		unlockAchievementForScore(PlayerData.getInstance().getScoreNormal());

		ImageView mImageView = (ImageView) findViewById(R.id.result_taobao);
		mImageView.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				com.umeng.analytics.MobclickAgent.onEvent(NormalResultActivity.this, "fafanhFandian");
			}
		});
		ImageView mImageView1 = (ImageView) findViewById(R.id.result_wangwang);
		mImageView1.setBackgroundResource(R.drawable.zsxq_animationlist);
		animation = (AnimationDrawable) mImageView1.getBackground();
		ViewTreeObserver vto = mImageView1.getViewTreeObserver();
		// 动画需在视图绘制前启动
		vto.addOnPreDrawListener(new OnPreDrawListener()
		{

			// The listener is never removed and returns true so drawing proceeds; start is
			// therefore called before every draw pass of the tree.
			public boolean onPreDraw()
			{
				animation.start();
				return true;
			}
		});
		mImageView1.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				com.umeng.analytics.MobclickAgent.onEvent(NormalResultActivity.this, "mm_hfh_take");
			}
		});

		// 按在线参数决定是否弹出广告
		if (com.umeng.analytics.MobclickAgent.getConfigParams(this, "mm_ad").equals("1")
				&& (Utils.rollChance(com.umeng.analytics.MobclickAgent.getConfigParams(this, "result_ad_ration")))
		)
		{
			// rollChance is evaluated only when mm_ad equals "1", because && short-circuits; the
			// popup is anchored on the content root with 2 passed as it stands.
			PopupManager.getInstance(this).show(findViewById(android.R.id.content), 2);
		}
		// Calendar.MONTH is zero-based, hence the +1; the parts are joined without padding or
		// separators to form the day key compared and stored below.
		String today = "" + Calendar.getInstance().get(Calendar.YEAR)
				+ (Calendar.getInstance().get(Calendar.MONTH) + 1)
				+ Calendar.getInstance().get(Calendar.DATE);
		// The reward text comes from online config and is inserted into the dialog message; the
		// dialog is offered only when it is longer than one character.
		String houfeihongReward = com.umeng.analytics.MobclickAgent.getConfigParams(this, "day_win_reward");
		// 每天首次获胜时提示领取奖励
		if (houfeihongReward.length() > 1 && challengerCount > 0
				&& !sharedPreferences.getString("huangfeihonglastday", "")
				.equals(today))
		{

			com.umeng.analytics.MobclickAgent.onEvent(this, "coupon_show");
			new DialogBuilder(this).setTitle("领取奖励")
					.setMessage("恭喜您，每天闯关或对战赢得一人，就会\n获得" + houfeihongReward + "哦")
					.setPositiveButton("取消", new DialogInterface.OnClickListener()
					{

						// Empty handler: the positive button does nothing further, and only the
						// neutral button leads to the coupon dialog.
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
						}
					})
					.setNeutralButton("领取", new DialogInterface.OnClickListener()
					{

						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							com.umeng.analytics.MobclickAgent.onEvent(NormalResultActivity.this, "coupon_get");
							new CouponDialog(NormalResultActivity.this, NormalResultActivity.this, R.style.Dialog).show();
						}
					}).create().show();

			// Stored right after showing, whichever button is pressed, so the prompt appears at
			// most once per day key.
			sharedPreferences.edit().putString("huangfeihonglastday", today)
					.commit();
		}
		setupCommonViews();
	}

}
