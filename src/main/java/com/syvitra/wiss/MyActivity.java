/*
 * Provides behaviour that every game screen inherits. onContentChanged runs after each
 * setContentView and routes the shop and share clicks through onShopStats and onShareStats, which
 * subclasses override. onResume and onPause start and pause the subclass's mediaPlayer. The static
 * helpers fill the answer options of a question and pick wrong options for the hint effects.
 */
package com.syvitra.wiss;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.TextView;

import com.syvitra.wiss.database.QuestionItem;
import com.syvitra.wiss.tools.SoundManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Base of the game's screens: plays the screen's music while it is in front, serves the shop and
 * share buttons (btn_shop, btn_share) of any layout that has them, and shows the quiz screens'
 * questions.
 */
public class MyActivity extends Activity {

	/** Set by the subclass in onCreate when music is wanted; null means silence. */
	protected MediaPlayer mediaPlayer;

	@Override
	public void onContentChanged() {
		super.onContentChanged();
		// findViewById returns null for layouts without the button, which is why each binding is
		// checked.
		View shop = findViewById(R.id.btn_shop);
		if (shop != null) {
			shop.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					SoundManager.getInstance().playClick();
					onShopStats();
				}
			});
		}
		View share = findViewById(R.id.btn_share);
		if (share != null) {
			share.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					SoundManager.getInstance().playClick();
					onShareStats();
				}
			});
		}
	}

	/** Opens the shop; subclasses add their statistics. */
	protected void onShopStats() {
		startActivity(new Intent(this, ShopActivity.class));
	}

	/** Shares the game; subclasses add their statistics. */
	protected void onShareStats() {
		// ACTION_SEND with type text/plain lets any app that takes plain text receive the message;
		// the chooser is titled with the screen's title.
		Intent sendIntent = new Intent(Intent.ACTION_SEND);
		sendIntent.putExtra(Intent.EXTRA_SUBJECT, "分享");
		sendIntent.putExtra(Intent.EXTRA_TEXT, "@一站到底App，下载地址：http://www.app-download.example");
		sendIntent.setType("text/plain");
		startActivity(Intent.createChooser(sendIntent, getTitle()));
	}

	/**
	 * Shows the question and its options, each on the given background, shown and enabled or not,
	 * and returns the option of the right answer.
	 */
	protected static View showQuestion(QuestionItem item, TextView question, int background, boolean enabled,
			View... options) {
		question.setText(item.question);
		// Options are matched to texts by position, so at most four options may be passed.
		String[] texts = { item.optionA, item.optionB, item.optionC, item.optionD };
		View correct = null;
		for (int i = 0; i < options.length; i++) {
			// clearAnimation stops a shake left over from the previous question before the option
			// is reused.
			options[i].clearAnimation();
			((TextView) options[i]).setText(texts[i]);
			options[i].setBackgroundResource(background);
			options[i].setVisibility(View.VISIBLE);
			options[i].setEnabled(enabled);
			// rightAnswer must be a single lowercase letter: "c" matches i = 2, the third option.
			// Any other value leaves correct null.
			if (item.rightAnswer.equals("abcd".substring(i, i + 1))) {
				correct = options[i];
			}
		}
		return correct;
	}

	/** Two of the wrong options, picked at random. */
	protected static List<View> twoWrongOptions(View correct, View... options) {
		// Copies into an ArrayList because the list from Arrays.asList is fixed-size and remove
		// would fail on it.
		ArrayList<View> wrong = new ArrayList<View>(Arrays.asList(options));
		wrong.remove(correct);
		Collections.shuffle(wrong);
		// subList is a view of the shuffled copy. At least two options besides correct must
		// remain, or it throws.
		return wrong.subList(0, 2);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Music starts only when the subclass set a player and the music setting is on.
		if (mediaPlayer != null && SoundManager.getInstance().isMusicEnabled()) {
			mediaPlayer.start();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The isPlaying check avoids pausing a player that is not playing.
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
		}
	}
}
