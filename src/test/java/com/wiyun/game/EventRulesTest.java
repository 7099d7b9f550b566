/*
 * Checks EventManager's delivery order and ResponseParser's failure rules. Events queued with
 * enqueue are delivered asynchronously: pre listeners run first, then post listeners starting from
 * the newest added, and a listener that clears propagating stops the rest. reply runs a body
 * through ResponseParser for a given type and status and returns the event it filled.
 */
package com.wiyun.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.wiyun.game.response.Event;
import com.wiyun.game.response.EventListener;
import com.wiyun.game.response.EventManager;
import com.wiyun.game.response.ResponseParser;
import com.wiyun.game.response.ResultListener;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/**
 * How events reach their listeners, and how server replies that fail become events.
 */
@RunWith(host.HostRunner.class)
public class EventRulesTest {

	@Test
	public void resultListenersRunFirstThenTheLatestEventListenerUntilOneStopsTheEvent() throws Exception {
		stubs.StubServers.start();
		WiGame.init(RuntimeEnvironment.getApplication());
		// Synchronized because listeners run on the delivering thread while the test thread polls
		// the list.
		List<String> calls = Collections.synchronizedList(new ArrayList<>());
		// the SDK's own replies pass too: only type 200 is counted
		ResultListener pre = e -> {
			if (e.type == 200) {
				calls.add("pre");
				e.propagating = !"stop in pre".equals(e.data);
			}
		};
		EventListener older = e -> {
			if (e.type == 200) {
				calls.add("older");
			}
		};
		EventListener newer = e -> {
			if (e.type == 200) {
				calls.add("newer");
				e.propagating = !"stop in newer".equals(e.data);
			}
		};
		EventManager manager = EventManager.getInstance();
		manager.addPreListener(pre);
		manager.addPostListener(older);
		manager.addPostListener(newer);
		try {
			for (String data : new String[] { "stop in newer", "stop in pre", "pass" }) {
				Event e = new Event();
				e.type = 200;
				e.data = data;
				manager.enqueue(e);
			}
			SignInTest.waitFor(() -> calls.size() == 6);
			// Traced: "stop in newer" gives pre, then newer, which stops it before older; "stop in
			// pre" gives pre only; "pass" gives pre, newer, older.
			assertEquals(Arrays.asList("pre", "newer", "pre", "pre", "newer", "older"), calls);
		} finally {
			manager.removePreListener(pre);
			manager.removePostListener(older);
			manager.removePostListener(newer);
		}
	}

	@Test
	public void failedRepliesCarryAMessageToShow() {
		ResourceIds.init(RuntimeEnvironment.getApplication());
		String serverError = ResourceIds.getString("wy_toast_server_error");

		Event refused = reply(6, 403, "{\"msg\":\"帐号或密码错误\"}");
		assertTrue(refused.failed);
		assertEquals("帐号或密码错误", refused.data);

		// A 500 shows the generic server error, not the body's msg.
		assertEquals(serverError, reply(6, 500, "{\"msg\":\"stack trace\"}").data);

		// A 200 whose body is not JSON still fails.
		Event garbled = reply(6, 200, "<html>proxy login</html>");
		assertTrue(garbled.failed);
		assertEquals(serverError, garbled.data);

		// A type 6 reply carrying only user_id fails, though its status is 200.
		Event noSession = reply(6, 200, "{\"user_id\":\"7\"}");
		assertTrue(noSession.failed);
		assertEquals(serverError, noSession.data);
	}

	@Test
	public void emptyResultsOfRequiredDataFail() {
		ResourceIds.init(RuntimeEnvironment.getApplication());

		assertTrue(reply(1, 200, "{\"user_id\":\"\"}").failed);
		// Type 1 requires a non-blank user_id.
		assertFalse(reply(1, 200, "{\"user_id\":\"7\"}").failed);

		// A type 9 reply with an empty items list fails with the generic error.
		Event noBoards = reply(9, 200, "{\"items\":[]}");
		assertTrue(noBoards.failed);
		assertEquals(ResourceIds.getString("wy_toast_server_error"), noBoards.data);
	}

	private static Event reply(int type, int status, String body) {
		Event e = new Event();
		e.type = type;
		e.status = status;
		ResponseParser.parseResponse(body, e);
		return e;
	}
}
