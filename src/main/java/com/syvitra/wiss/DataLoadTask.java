/*
 * Background startup work for the splash screen. On a run where the preference flag is absent, it
 * extracts the question database, restores progress from an older database file, loads legacy
 * player data and posts 102; otherwise it posts 101 after 500 ms. Either way it then downloads
 * questions from args[0] and imports them.
 */
package com.syvitra.wiss;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Log;

import java.io.File;
import java.io.IOException;

import org.apache.http.client.ClientProtocolException;

import com.syvitra.wiss.database.QuestionRepository;
import com.syvitra.wiss.tools.HttpClientWrapper;

class DataLoadTask extends AsyncTask<String, Void, String>
{
	final SplashActivity activity;

	DataLoadTask( final SplashActivity anchor )
	{
		activity = anchor;
	}

	protected String loadData( final String... args )
	{
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences( activity.getApplicationContext( ) );
		// Only the key's presence is checked; the stored false value is never read.
		if ( !( prefs.contains( "first_time_2.1" ) ) )
		{
			activity.extractQuestionDb( );
			File progressDb = activity.getDatabasePath( "xqm.db" );
			// xqm.db is preferred and xqm_default.db is tried only when it is absent; whichever
			// file is restored is deleted afterwards.
			if ( progressDb.exists( ) )
			{
				QuestionRepository.getInstance( ).restoreProgress( activity, "xqm.db" );
				progressDb.delete( );
			}
			else
			{
				File defaultProgressDb = activity.getDatabasePath( "xqm_default.db" );
				if ( defaultProgressDb.exists( ) )
				{
					QuestionRepository.getInstance( ).restoreProgress( activity, "xqm_default.db" );
					defaultProgressDb.delete( );
				}
			}
			PlayerData.getInstance( ).loadLegacy( activity );
			prefs.edit( ).putBoolean( "first_time_2.1", false ).commit( );
			activity.handler.sendEmptyMessage( 102 );
		}
		else
		{
			// The message is queued before the download below, so the splash may move on while the
			// fetch still runs.
			activity.handler.sendEmptyMessageDelayed( 101, 500 );
		}

		HttpClientWrapper httpClient = new HttpClientWrapper( );
		try
		{
			String ret = httpClient.get( args[0] );
			Log.v( "wiss", "get from server:" + ret );
			// A null response skips the import, network errors are only printed, and the task
			// always returns null.
			if ( ret != null )
			{
				QuestionRepository.getInstance( ).importQuestions( ret );
			}
		}
		catch ( ClientProtocolException e )
		{
			e.printStackTrace( );
		}
		catch ( IOException e )
		{
			e.printStackTrace( );
		}
		return null;
	}

	@Override
	protected String doInBackground( String... params )
	{
		return loadData( params );
	}

}
