/*
 * Share mission: while getMissionShare is 0, builds a plain-text quiz message from one random
 * question, opens the system share chooser, then grants 20 gold, marks the mission done and swaps
 * the icon.
 */
package com.syvitra.wiss;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import com.syvitra.wiss.database.QuestionItem;
import com.syvitra.wiss.database.QuestionRepository;

import java.util.ArrayList;

class ShareClickListener implements OnClickListener
{
	final ShopActivity activity;
	private final ImageView shareIcon;

	ShareClickListener( final ShopActivity anchor, final ImageView shareIcon )
	{
		activity = anchor;
		this.shareIcon = shareIcon;
	}

	@Override
	public void onClick( View v )
	{
		if ( PlayerData.getInstance( ).getMissionShare( ) == 0 )
		{

			// getRandomQuestions must return at least one item, since element 0 is read without a
			// check.
			ArrayList<QuestionItem> questions = QuestionRepository.getInstance( ).getRandomQuestions( 1 );

			Intent sendIntent = new Intent( );
			sendIntent.setAction( Intent.ACTION_SEND );
			sendIntent.putExtra( Intent.EXTRA_SUBJECT, "分享" );
			sendIntent.putExtra( Intent.EXTRA_TEXT, "考你一下，问：" + questions.get( 0 ).question + " A." + questions.get( 0 ).optionA + " B."
					+ questions.get( 0 ).optionB + " C." + questions.get( 0 ).optionC + " D." + questions.get( 0 ).optionD + " @一站到底App，下载地址：http://www.app-download.example" );
			sendIntent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
			sendIntent.setType( "text/plain" );
			activity.startActivity( Intent.createChooser( sendIntent, activity.getTitle( ) ) );

			com.umeng.analytics.MobclickAgent.onEvent( activity, "shop_mission_share" );

			// The reward is paid right after the chooser starts; the code doesn't wait for a share
			// to finish.
			PlayerData.getInstance( ).addGold( 20 );
			activity.goldText.setText( PlayerData.getInstance( ).getGold( ) + "" );
			// After this call, getMissionShare alone decides whether later clicks do anything.
			PlayerData.getInstance( ).completeMissionShare( );
			shareIcon.setImageResource( R.drawable.shop_res_46 );
		}
		
	}

}
