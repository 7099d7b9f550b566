/*
 * Checks the home screen's notice dialog and the phrase editor under settings. Each test starts a
 * fresh process with the SDKs initialised. openHome builds HomeActivity, waits until the AsyncTask
 * pool has completed one more task than before (taken to be the notice fetch), then idles the
 * looper so the result is shown. publishNotice posts a notice to the notice server, so the next
 * home opening can fetch it.
 */
package com.syvitra.wiss;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.syvitra.wiss.tools.HttpClientWrapper;
import com.syvitra.wiss.tools.NetworkInfoHelper;

import java.util.Arrays;
import java.util.concurrent.ThreadPoolExecutor;

import org.apache.http.message.BasicNameValuePair;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(host.HostRunner.class)
public class HomeTest {

	private Application app;

	@Before
	public void setUp() throws Exception {
		app = GameStart.freshProcess();
		((XqmApplication) app).initSdks();
	}

	/** Home once its notice has been fetched. */
	private HomeActivity openHome() throws Exception {
		// The cast relies on AsyncTask's shared executor being a ThreadPoolExecutor, which exposes
		// getCompletedTaskCount.
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		// the fetch is the one task home starts; an idle pool may not have picked it up yet
		long done = pool.getCompletedTaskCount();
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// Without this wait, the dialog checks could run before the fetch returns.
		GameStart.waitFor(() -> pool.getCompletedTaskCount() > done);
		shadowOf(Looper.getMainLooper()).idle();
		return home;
	}

	private static void publishNotice(int id, String content) throws Exception {
		// Sends id, content and url as form fields; a home screen opened afterwards fetches this
		// notice.
		new HttpClientWrapper().post("http://www.quiznotice.example/resource/notice/publish",
				Arrays.asList(new BasicNameValuePair("id", "" + id), new BasicNameValuePair("content", content),
						new BasicNameValuePair("url", "http://www.quizgame.example/huodong.htm")));
	}

	@Test
	public void noticeShowsOncePerId() throws Exception {
		publishNotice(7001, "第一条公告");
		openHome();
		Dialog notice = ShadowDialog.getLatestDialog();
		assertTrue(notice instanceof NoticeDialog && notice.isShowing());
		assertTrue(((TextView) notice.findViewById(R.id.nText)).getText().toString().contains("第一条公告"));
		notice.findViewById(R.id.nClose).performClick();
		assertFalse(notice.isShowing());

		openHome();
		// Reopening with the same id shows no new dialog, so the latest dialog is still the one
		// just closed.
		assertSame(notice, ShadowDialog.getLatestDialog());

		publishNotice(7002, "第二条公告");
		// A new id makes the next home screen show a new dialog with the new text.
		openHome();
		Dialog next = ShadowDialog.getLatestDialog();
		assertTrue(next instanceof NoticeDialog && next.isShowing());
		assertTrue(((TextView) next.findViewById(R.id.nText)).getText().toString().contains("第二条公告"));
	}

	@Test
	public void editedPkPhrasesAreKept() throws Exception {
		HomeActivity home = openHome();
		home.findViewById(R.id.setting).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.set_pk_msg).performClick();
		Dialog edit = ShadowDialog.getLatestDialog();
		assertTrue(edit instanceof EditInfoDialog);
		// A clone is kept so later comparisons use the phrases as they were before editing.
		String[] before = NetworkInfoHelper.getInstance().getMessages().clone();
		int[] fields = { R.id.dialog_emailedt, R.id.dialog_cityedt, R.id.dialog_districtedt, R.id.dialog_addressedt };
		String[] phrases = { "来吧", "答错啦", "我赢了", "再来一局" };
		for (int i = 0; i < 4; i++) {
			// The four fields use the layout's email, city, district and address ids, and each
			// starts out holding the stored phrase at the same index.
			assertEquals(before[i], ((EditText) edit.findViewById(fields[i])).getText().toString());
			((EditText) edit.findViewById(fields[i])).setText(i == 2 ? " " : phrases[i]);
		}
		// The third field holds only a space, so the save must be refused with a toast, the dialog
		// stays open and the stored phrases stay unchanged.
		edit.findViewById(R.id.dialog_savebtn).performClick();
		assertEquals("亲，消息不能为空哦~", ShadowToast.getTextOfLatestToast());
		assertTrue(edit.isShowing());
		assertArrayEquals(before, NetworkInfoHelper.getInstance().getMessages());

		((EditText) edit.findViewById(fields[2])).setText(phrases[2]);
		edit.findViewById(R.id.dialog_savebtn).performClick();
		assertFalse(edit.isShowing());
		// Calling init again with the application reloads the phrases, so matching them shows the
		// save was stored, not only held in memory.
		NetworkInfoHelper.getInstance().init(app);
		assertArrayEquals(phrases, NetworkInfoHelper.getInstance().getMessages());
	}
}
