/*
 * Uses one Qu item in the timed quiz: highlights wrong options, updates the remaining count,
 * disables bonusLayout, and counts total uses in preferences to unlock achievements.
 */
package com.syvitra.wiss;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.View.OnClickListener;

import com.syvitra.wiss.tools.SoundManager;

class ReviveTimeClickListener implements OnClickListener
{
	final TimeActivity activity;

	ReviveTimeClickListener( final TimeActivity anchor )
	{
		activity = anchor;
	}

	@Override
	public void onClick( View v )
	{
		// The analytics event is logged on every click, even when no item is left.
		com.umeng.analytics.MobclickAgent.onEvent( activity, "qu_time" );
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences( activity.getApplicationContext( ) );
		if ( PlayerData.getInstance( ).spendQu( 1 ) )
		{
			SoundManager.getInstance( ).playEffect( );
			activity.highlightWrongOptions( );
			activity.skipCountView.setText( "x " + PlayerData.getInstance( ).getQuCount( ) );
			activity.bonusLayout.setEnabled( false );
			
			// The counter grows only on a successful spend; achievements fire exactly when it
			// reaches 5, 10 or 20, so each unlocks once per counter.
			int used = prefs.getInt( "quused", 0 ) + 1;

			switch ( used )
			{
				case 5:
				{
					com.wiyun.game.WiGame.unlockAchievement( "44fc7e2eef869931" );
					break;
				}
				case 10:
				{
					com.wiyun.game.WiGame.unlockAchievement( "d17da5343ae82de5" );
					break;
				}
				case 20:
				{
					com.wiyun.game.WiGame.unlockAchievement( "f46e9a8963d7dc1c" );
					break;
				}

			}
			prefs.edit( ).putInt( "quused", used ).commit( );
		}
		else
		{
			activity.showTipDialog( "哎呀，去错权用完了~" );
		}
	}
}
