/*
 * A second player for the PK stand-in (pk-server.example:8888): a plain socket client of it, with the
 * app's frames (4-byte length, UTF-8 JSON). The tests drive it frame by frame; for the start it plays
 * on its own (system property pk.peer: right or wrong): it queues, is paired with the app, answers
 * each of its turns right or wrong (the right letter from the app's question data), counts the
 * lives as the app does and sends its game over at the end, and accepts a rematch.
 */
package stubs;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PkPeer {

	private static final int LIVES = 3;
	private final String uid;
	private final Socket socket;
	private final DataOutputStream out;
	private final LinkedBlockingQueue<JSONObject> received = new LinkedBlockingQueue<JSONObject>();
	private long sequence;
	private String token;

	public PkPeer(String uid) throws Exception {
		this.uid = uid;
		socket = new Socket("pk-server.example", 8888);
		out = new DataOutputStream(socket.getOutputStream());
		DataInputStream in = new DataInputStream(socket.getInputStream());
		Thread reader = new Thread(() -> {
			try {
				while (true) {
					byte[] body = new byte[in.readInt()];
					in.readFully(body);
					JSONObject frame = new JSONObject(new String(body, StandardCharsets.UTF_8));
					if (frame.getString("action").equals("Question")) {
						token = frame.getJSONObject("data").getString("token");
					}
					received.put(frame);
				}
			} catch (Exception closed) {
				// the peer has left
			}
		});
		reader.setDaemon(true);
		reader.start();
		send("Connect", new JSONObject());
		JSONObject frame = received.poll(10, TimeUnit.SECONDS);
		if (frame == null || !frame.getString("action").equals("ConnectOk")) {
			throw new IOException("no ConnectOk from the PK stand-in: " + frame);
		}
	}

	public synchronized void send(String action, JSONObject data) throws Exception {
		byte[] body = new JSONObject().put("id", sequence++).put("action", action).put("data", data.put("uid", uid).put("token", token))
				.toString().getBytes(StandardCharsets.UTF_8);
		out.writeInt(body.length);
		out.write(body);
		out.flush();
	}

	/** The data of the next frame with this action, the frames before it skipped; null while none has come. */
	public JSONObject poll(String action) throws JSONException {
		for (JSONObject frame; (frame = received.poll()) != null;) {
			if (frame.getString("action").equals(action)) {
				return frame.getJSONObject("data");
			}
		}
		return null;
	}

	public void close() throws IOException {
		socket.close();
	}

	/** The start's second player, uid pk-peer, answering each of its turns right or wrong. */
	public static void play(boolean right) throws Exception {
		PkPeer peer = new PkPeer("pk-peer");
		Thread player = new Thread(() -> {
			try {
				peer.playMatches(right);
			} catch (Exception e) {
				// the run is over
			}
		}, "pk-peer");
		player.setDaemon(true);
		player.start();
	}

	private void playMatches(boolean right) throws Exception {
		JSONArray questions = new JSONArray();
		boolean over = true;
		int[] misses = new int[2];
		int rightCount = 0;
		send("Queue", new JSONObject());
		while (true) {
			JSONObject frame = received.take();
			JSONObject data = frame.getJSONObject("data");
			int turn = -1;
			switch (frame.getString("action")) {
			case "Question":
				questions = data.getJSONArray("questions");
				send("Ready", new JSONObject().put("state", "Normal"));
				break;
			case "MoreQuestion":
				if (over) {
					questions = new JSONArray();
				}
				for (int i = 0; i < data.getJSONArray("questions").length(); i++) {
					questions.put(data.getJSONArray("questions").get(i));
				}
				break;
			case "AllReady":
				over = false;
				misses = new int[2];
				rightCount = 0;
				turn = uid.equals(data.getString("current")) ? 0 : -1;
				break;
			case "Answer":
				String answer = data.getString("answer");
				if (!answer.equals("mian") && !answer.equals(rightAnswer(questions.getInt(data.getInt("order"))))) {
					misses[1]++;
				}
				turn = data.getInt("order") + 1;
				break;
			case "Again":
				send("Ready", new JSONObject().put("state", "Again"));
				break;
			default:
				break;
			}
			if (turn >= 0 && !over && misses[1] < LIVES) {
				String letter = rightAnswer(questions.getInt(turn));
				if (right) {
					rightCount++;
				} else {
					letter = letter.equals("a") ? "b" : "a";
					misses[0]++;
				}
				send("Answer", new JSONObject().put("answer", letter).put("right", String.valueOf(right))
						.put("order", turn).put("current", uid));
			}
			if (!over && (misses[0] == LIVES || misses[1] == LIVES || frame.getString("action").equals("GameOver"))) {
				over = true;
				// passCount is the player's gold, which the app checks before it offers a rematch
				send("GameOver", new JSONObject().put("passCount", 100).put("score", 0).put("rightCount", rightCount)
						.put("totalScore", 0).put("maxBatter", rightCount).put("speed", 1.0));
			}
		}
	}

	/** The right letter of a question of the app's question data. */
	private static String rightAnswer(int id) throws IOException {
		try (SQLiteDatabase db = PkServer.questionDb(); Cursor cursor = db.rawQuery("select right from question where _id = ?",
				new String[] { String.valueOf(id) })) {
			cursor.moveToFirst();
			return cursor.getString(0);
		}
	}
}
