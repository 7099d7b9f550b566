package com.syvitra.wiss.versus;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.LinkedBlockingQueue;

import org.json.JSONObject;
import org.robolectric.Robolectric;

/** The other player of the tests: a plain socket client of the stand-in PK server. */
final class PkPeer {

	private final String uid;
	private final Socket socket;
	private final DataOutputStream out;
	private final LinkedBlockingQueue<JSONObject> received = new LinkedBlockingQueue<JSONObject>();
	private long sequence;
	String token;

	PkPeer(String uid) throws Exception {
		this.uid = uid;
		socket = new Socket("pk-server.example", 8888);
		out = new DataOutputStream(socket.getOutputStream());
		DataInputStream in = new DataInputStream(socket.getInputStream());
		Thread reader = new Thread(() -> {
			try {
				while (true) {
					byte[] body = new byte[in.readInt()];
					in.readFully(body);
					received.put(new JSONObject(new String(body, StandardCharsets.UTF_8)));
				}
			} catch (Exception closed) {
				// the test is over
			}
		});
		reader.setDaemon(true);
		reader.start();
		send("Connect", new JSONObject());
		expect("ConnectOk");
	}

	/** Queues with the app's match screen: the two are paired and play. */
	PkActivity pair() throws Exception {
		send("Queue", new JSONObject());
		Robolectric.buildActivity(PkMatchActivity.class).setup();
		token = expect("Question").getString("token");
		send("Ready", new JSONObject().put("state", "Normal"));
		expect("AllReady");
		return PkPlay.follow(PkActivity.class);
	}

	void send(String action, JSONObject data) throws Exception {
		byte[] body = new JSONObject().put("id", sequence++).put("action", action).put("data", data.put("uid", uid).put("token", token))
				.toString().getBytes(StandardCharsets.UTF_8);
		out.writeInt(body.length);
		out.write(body);
		out.flush();
	}

	/** The data of the next frame with this action (others are skipped); the app runs meanwhile. */
	JSONObject expect(String action) throws Exception {
		JSONObject[] found = new JSONObject[1];
		PkPlay.until(action, () -> {
			JSONObject frame;
			while (found[0] == null && (frame = received.poll()) != null) {
				if (frame.getString("action").equals(action)) {
					found[0] = frame.getJSONObject("data");
				}
			}
			return found[0] != null;
		});
		return found[0];
	}

	void close() throws IOException {
		socket.close();
	}
}
