/*
 * Stand-in for the PK game server (pk-server.example:8888). Frames both ways are a 4-byte
 * big-endian length and a UTF-8 JSON body {"id":n,"action":"X","data":{...}}. It pairs two queued
 * players into a match whose questions are ids of the app's question.db (counted from
 * src/main/assets/question.zip), relays their moves to each other, and answers a robot request.
 * A player's nickname and avatar are those the quiz server's stand-in keeps for the uid (its game
 * server id); without them the uid and stubs/files/pk/avatar.png, served at
 * http://pk-server.example/avatar.png. State is kept in memory.
 */
package stubs;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.zip.InflaterInputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PkServer {

	private static final int QUESTIONS = 10;
	private static final Random random = new Random();
	private static Player waiting;
	private static int questionCount;
	private static File questionFile;

	private PkServer() {
	}

	static void register() throws IOException {
		StubServers.route("pk-server.example/avatar.png", exchange -> StubServers.send(exchange, 200, "image/png",
				Files.readAllBytes(Paths.get("stubs/files/pk/avatar.png"))));
		ServerSocket server = new ServerSocket(8888, 50, InetAddress.getByName("pk-server.example"));
		Thread accept = new Thread(() -> {
			while (true) {
				try {
					Thread player = new Thread(new Player(server.accept()));
					player.setDaemon(true);
					player.start();
				} catch (IOException e) {
					return;
				}
			}
		}, "pk-server");
		accept.setDaemon(true);
		accept.start();
	}

	/** The app's question data, read from src/main/assets/question.zip; the caller closes it. */
	static synchronized SQLiteDatabase questionDb() throws IOException {
		if (questionFile == null) {
			questionFile = File.createTempFile("pk-question", ".db");
			questionFile.deleteOnExit();
			try (InputStream in = new InflaterInputStream(new FileInputStream("src/main/assets/question.zip"))) {
				Files.copy(in, questionFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
			}
		}
		return SQLiteDatabase.openDatabase(questionFile.getPath(), null, SQLiteDatabase.OPEN_READONLY);
	}

	/** Distinct random ids of the question table, whose ids run from 1 to its row count. */
	private static JSONArray questions() throws IOException {
		if (questionCount == 0) {
			SQLiteDatabase sqlite = questionDb();
			Cursor cursor = sqlite.rawQuery("select count(*) from question", null);
			cursor.moveToFirst();
			questionCount = cursor.getInt(0);
			cursor.close();
			sqlite.close();
		}
		JSONArray ids = new JSONArray();
		for (int id : random.ints(1, questionCount + 1).distinct().limit(Math.min(QUESTIONS, questionCount)).toArray()) {
			ids.put(id);
		}
		return ids;
	}

	private static final class Match {
		final Player[] players;
		final String token = UUID.randomUUID().toString();
		int asked;
		int ready;

		Match(Player first, Player second) {
			players = new Player[] { first, second };
		}

		void sendBoth(String action, JSONObject data) throws IOException {
			players[0].send(action, data);
			players[1].send(action, data);
		}

		void moreQuestions() throws IOException, JSONException {
			JSONArray ids = questions();
			asked += ids.length();
			sendBoth("MoreQuestion", new JSONObject().put("questions", ids));
		}

		void allReady() throws IOException, JSONException {
			sendBoth("AllReady", new JSONObject().put("current", players[0].uid));
		}
	}

	private static final class Player implements Runnable {
		private final Socket socket;
		private final DataOutputStream out;
		private String uid;
		private Player opponent;
		private Match match;
		private long sequence;

		Player(Socket socket) throws IOException {
			this.socket = socket;
			out = new DataOutputStream(socket.getOutputStream());
		}

		@Override
		public void run() {
			try (DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()))) {
				while (true) {
					byte[] body = new byte[in.readInt()];
					in.readFully(body);
					JSONObject frame = new JSONObject(new String(body, StandardCharsets.UTF_8));
					synchronized (PkServer.class) {
						handle(frame.getString("action"), frame.getJSONObject("data"));
					}
				}
			} catch (IOException | JSONException e) {
				// the player has gone
			} finally {
				synchronized (PkServer.class) {
					leaveQueue();
				}
			}
		}

		private void handle(String action, JSONObject data) throws IOException, JSONException {
			switch (action) {
			case "Connect":
				uid = data.optString("uid");
				send("ConnectOk", new JSONObject());
				break;
			case "Queue":
				if (waiting == null || waiting == this) {
					waiting = this;
				} else {
					pair(waiting, this);
					waiting = null;
				}
				break;
			case "Robot":
				leaveQueue();
				send("RobotOk", new JSONObject().put("token", UUID.randomUUID().toString()));
				break;
			case "Ready":
				if ("Again".equals(data.getString("state"))) {
					// the rematch offer is accepted: new questions, and both play again
					match.asked = 0;
					match.moreQuestions();
					match.allReady();
				} else if (++match.ready == 2) {
					match.allReady();
				}
				break;
			case "Answer":
				if (opponent != null) {
					opponent.send(action, new JSONObject(data.toString()).put("current", opponent.uid));
					if (data.getInt("order") + 3 >= match.asked) {
						match.moreQuestions();
					}
				}
				break;
			case "UseItem":
			case "Again":
			case "GameOver":
			case "End":
				if (opponent != null) {
					opponent.send(action, data);
				}
				break;
			case "CancelQueue":
				leaveQueue();
				break;
			case "Disconnect":
				leaveQueue();
				send("DisconnectOk", new JSONObject());
				break;
			default:
				break;
			}
		}

		private void leaveQueue() {
			if (waiting == this) {
				waiting = null;
			}
		}

		private static void pair(Player first, Player second) throws IOException, JSONException {
			Match match = new Match(first, second);
			first.match = match;
			second.match = match;
			first.opponent = second;
			second.opponent = first;
			JSONArray ids = questions();
			match.asked = ids.length();
			JSONArray users = new JSONArray().put(first.user()).put(second.user());
			match.sendBoth("Question", new JSONObject().put("questions", ids).put("token", match.token).put("users", users));
		}

		private JSONObject user() throws JSONException {
			Map<String, String> user = QuizServer.users.values().stream().filter(u -> uid.equals(u.get("id")))
					.findFirst().orElse(Map.of());
			return new JSONObject().put("uid", uid).put("nickName", user.getOrDefault("name", uid))
					.put("avatarUrl", user.getOrDefault("avatarUrl", "http://pk-server.example/avatar.png"));
		}

		synchronized void send(String action, JSONObject data) throws IOException {
			byte[] body;
			try {
				body = new JSONObject().put("id", sequence++).put("action", action).put("data", data).toString()
						.getBytes(StandardCharsets.UTF_8);
			} catch (JSONException e) {
				throw new IOException(e);
			}
			out.writeInt(body.length);
			out.write(body);
			out.flush();
		}
	}
}
