/*
 * Sets up the app-wide singletons in order: the databases, the question repository when the
 * question database is in place, network info, sounds, player data, the saved session id and the
 * WiGame SDK.
 */
package com.syvitra.wiss;

import android.app.Application;
import android.preference.PreferenceManager;

import com.wiyun.game.WiGame;
import com.syvitra.wiss.database.AppDatabases;
import com.syvitra.wiss.database.QuestionRepository;
import com.syvitra.wiss.tools.NetworkInfoHelper;
import com.syvitra.wiss.tools.SoundManager;
import com.syvitra.wiss.tools.UserManager;

/**
 * The game's application: SplashActivity calls initSdks once at start.
 */
public class XqmApplication extends Application {

	public void initSdks() {
		AppDatabases.getInstance().init(this);
		// On the first run question.db is not in place yet: extractQuestionDb opens it once unpacked.
		if (PreferenceManager.getDefaultSharedPreferences(this).contains("first_time_2.1")) {
			QuestionRepository.getInstance().init(this);
		}
		NetworkInfoHelper.getInstance().init(this);
		SoundManager.getInstance().loadSounds(this);
		PlayerData.getInstance().load(this);
		UserManager.getInstance().restoreSessionId(this);
		WiGame.init(this);
	}
}
