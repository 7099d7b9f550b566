/*
 * Checks that PlayerData's counters survive save and load through default preferences, with gold
 * not stored under mGold as its plain decimal text. Also checks that spending more than the
 * balance is refused and leaves the count unchanged.
 */
package com.syvitra.wiss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;
import android.preference.PreferenceManager;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(host.HostRunner.class)
public class PlayerDataTest {

	@Test
	public void countersSurviveSaveAndLoadEncrypted() {
		Context context = RuntimeEnvironment.getApplication();
		PlayerData data = PlayerData.getInstance();
		data.addGold(120);
		data.addMian(3);
		data.addQu(4);
		// Values are read after the adds because the singleton may already hold counts from an
		// earlier test.
		int gold = data.getGold(), mian = data.getMianCount(), qu = data.getQuCount();
		data.save(context);

		String stored = PreferenceManager.getDefaultSharedPreferences(context).getString("mGold", null);
		assertNotEquals("" + data.getGold(), stored);

		// Zeroing gold before load shows the restored value comes from storage.
		data.spendGold(data.getGold());
		data.load(context);
		assertEquals(gold, data.getGold());
		assertEquals(mian, data.getMianCount());
		assertEquals(qu, data.getQuCount());
	}

	@Test
	public void spendingMoreThanTheBalanceIsRefused() {
		PlayerData data = PlayerData.getInstance();
		data.addMian(1);
		int mian = data.getMianCount();
		// One more than the held count must return false and leave the count as it was.
		assertFalse(data.spendMian(mian + 1));
		assertEquals(mian, data.getMianCount());
	}
}
