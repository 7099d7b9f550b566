/*
 * Holds one online match session as a process-wide singleton. init creates the NetworkClient and
 * the incoming queue, then sends Connect. ConnectOk leads to Queue; Question leads to Ready and
 * cancels the robot timer; AllReady starts PkActivity; and if the 15-second timer runs out it
 * sends Robot, which RobotOk answers by starting PkRobotActivity. Incoming messages pass through
 * enqueue and are dispatched one at a time in arrival order, and results go to whichever game,
 * rematch or match listener is set. Every send stamps the next sequence id and blocks until the
 * write completes, and uid must be set before init.
 */
package com.syvitra.wiss.versus;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import com.syvitra.wiss.tools.CountdownTimer;

import java.util.concurrent.LinkedBlockingQueue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameNetworkManager {
	
	/**
	 * Question ids from the Question message, or from MoreQuestion when no game listener is set;
	 * AllReady copies them into an int array extra.
	 */
	private JSONArray questions;
	private String opponentName = "";
	private String opponentAvatar = "";
	/**
	 * Next outgoing message id. Each send uses the current value and adds one, and since the
	 * singleton is never reset, ids keep rising across reconnects.
	 */
	private Long sequence = Long.valueOf(0);
	/**
	 * Match token taken from Question or RobotOk and attached to the Ready, Answer, UseItem,
	 * Again, End and GameOver requests.
	 */
	private String token;
	private String uid;
	private int multiple;
	private boolean isMyTurn;
	private NetworkClient client;
	private Context context;
	private Bitmap bitmap = null;
	private GameEventListener gameListener = null;
	private AgainListener againListener = null;
	private MatchStateListener matchListener = null;
	/**
	 * Incoming messages. The head is the message being handled and stays queued until
	 * finishMessage polls it, which is how enqueue can tell that a dispatch is in progress.
	 */
	private LinkedBlockingQueue messageQueue;
	private CountdownTimer timer = null;

	/**
	 * Created on the first getInstance call and never cleared, so uid, token and sequence carry
	 * over from one match to the next.
	 */
	private static GameNetworkManager instance = null;

	private GameNetworkManager() {
	}

	public static GameNetworkManager getInstance() {
		if (instance == null) {
			instance = new GameNetworkManager();
		}
		return instance;
	}

	/**
	 * Sent by MatchCountdownTimer when matchmaking runs its full 15 seconds without a Question
	 * message cancelling the timer.
	 */
	final void sendRobotRequest() {
		ActionMessage am = new ActionMessage();
		Long id = this.sequence;
		this.sequence = id + 1L;
		am.setId(id);
		am.setAction("Robot");
		am.putData("uid", this.uid);
		this.client.send(am);
	}

	public void setMultiple(int multiple) {
		Log.v("pkdev", "multiple:" + multiple);
		// Example: triggerRematch(200) calls setMultiple(20), so getMultiple returns 200; new
		// player and robot matches call setMultiple(2), which keeps 20.
		this.multiple = (10 * multiple);
	}

	public void sendGameOver(int passCount, int score, int rightCount, int totalScore, int maxBatter, double speed) {
		ActionMessage am = new ActionMessage();
		Long id = this.sequence;
		this.sequence = id + 1L;
		am.setId(id);
		am.setAction("GameOver");
		am.putData("uid", this.uid);
		am.putData("token", this.token);
		am.putData("score", Integer.valueOf(score));
		am.putData("rightCount", Integer.valueOf(rightCount));
		am.putData("totalScore", Integer.valueOf(totalScore));
		am.putData("maxBatter", Integer.valueOf(maxBatter));
		am.putData("speed", Double.valueOf(1.0D * speed));
		am.putData("passCount", Integer.valueOf(passCount));
		this.client.send(am);
	}
	
	/**
	 * Call setUid or loadUid first, because the Connect sent here carries uid. The NetworkClient
	 * constructor blocks until the connection attempt ends, and the fresh queue drops any messages
	 * left from an earlier session.
	 */
	public void init(Context context) {
		this.client = new NetworkClient("pk-server.example", 8888);
		this.context = context;
		this.messageQueue = new LinkedBlockingQueue();
		sendConnect();
	}
	
	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	/**
	 * If a message is already queued, the new one waits behind it; otherwise it becomes the head
	 * and is dispatched at once. finishMessage later removes the head and dispatches the next, so
	 * handlers run strictly one after another.
	 */
	public void enqueue(ActionMessage action) {
		Log.v("pkdev", "handleRecieveMsg:" + this.messageQueue.isEmpty());
		if (!this.messageQueue.isEmpty()) {
			this.messageQueue.offer(action);
		} else {
			this.messageQueue.offer(action);
			dispatchMessage((ActionMessage) this.messageQueue.peek());
		}
	}
	
	public void setMatchListener(MatchStateListener matchListener) {
		this.matchListener = matchListener;
	}
	
	public void setGameListener(GameEventListener listener) {
		this.gameListener = listener;
	}
	
	public void setAgainListener(AgainListener listener) {
		this.againListener = listener;
	}
	
	public void setUid(String uid) {
		this.uid = uid;
	}

	public void sendAnswer(String answer, String right, int order) {
		ActionMessage am = new ActionMessage();
		Long id = this.sequence;
		this.sequence = id + 1L;
		am.setId(id);
		am.setAction("Answer");
		am.putData("uid", this.uid);
		am.putData("answer", answer);
		am.putData("right", right);
		// The server gets a zero-based order, so order 1 goes out as 0; both uid and current carry
		// the local uid.
		am.putData("order", Integer.valueOf(order - 1));
		am.putData("current", this.uid);
		am.putData("token", this.token);
		this.client.send(am);
	}
	
	public int getMultiple() {
		return this.multiple;
	}

	public void sendAgain(int multiple) {
		ActionMessage am = new ActionMessage();
		Long id = this.sequence;
		this.sequence = id + 1L;
		am.setId(id);
		am.setAction("Again");
		am.putData("uid", this.uid);
		am.putData("token", this.token);
		am.putData("multiple", Integer.valueOf(multiple));
		this.client.send(am);
	}
	
	public void loadUid(Context context) {
		// Reads the value stored under the key id in the default shared preferences; uid becomes
		// null if nothing is stored.
		uid = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).getString("id", null);
	}

	/**
	 * Handles the queue head by its action name, and unknown actions do nothing. After the branch,
	 * finishMessage removes this message and dispatches the next one, except in the AllReady
	 * branch, which returns first.
	 */
	public void dispatchMessage(ActionMessage action) {
		String result = action.getAction();
		Log.v("pkdev", "action:" + result);
		if ("ConnectOk".equals(result)) {
			sendQueue();
		} else if ("Question".equals(result)) {
			JSONObject data = action.getData();
			try {
				this.questions = data.getJSONArray("questions");
				this.token = data.getString("token");
				JSONArray users = data.getJSONArray("users");
				JSONObject targetUser = users.getJSONObject(0);
				// users holds both players. The opponent is entry 0 unless that entry is the local
				// uid, in which case it is entry 1.
				if (this.uid.equals(targetUser.getString("uid"))) {
					targetUser = users.getJSONObject(1);
				}
				// 清空bitmap
				bitmap = null;
				this.opponentName = targetUser.getString("nickName");
				this.opponentAvatar = targetUser.getString("avatarUrl");
				Log.v("pkdev", "oppo:" + opponentName + " " + opponentAvatar);
				// A found match is staked at multiple 2 and answered with Ready in state Normal,
				// and the pending robot-request timer is cancelled.
				setMultiple(2);
				sendReady("Normal");
				if (timer != null) {
					timer.cancel();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if ("AllReady".equals(result)) {
			JSONObject data = action.getData();
			Intent intent = new Intent(this.context, PkActivity.class);
			try {
				intent.putExtra("current", data.getString("current"));
				// The player named in current moves first, and the question ids travel to
				// PkActivity as an int array extra.
				this.isMyTurn = this.uid.equals(data.getString("current"));
				int size = this.questions.length();
				int[] questionList = new int[size];
				for (int i = 0; i < this.questions.length(); i++) {
					questionList[i] = this.questions.getInt(i);
				}
				intent.putExtra("questionList", questionList);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// If parsing fails partway, the activity still starts, carrying only the extras that
			// were put before the exception.
			this.context.startActivity(intent);
			if (matchListener != null) {
				matchListener.onMatchStarted();
			}
			return;
		} else if ("Answer".equals(result)) {
			JSONObject data = action.getData();
			try {
				this.isMyTurn = this.uid.equals(data.getString("current"));
				// onAnswer fires only when current names the local uid, so the isMyTurn argument
				// it receives is always true.
				if (this.isMyTurn && gameListener != null) {
					gameListener.onAnswer(data.getString("answer"), this.isMyTurn, data.getInt("order"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if ("Again".equals(result)) {
			JSONObject data = action.getData();
			try {
				if (againListener != null) {
					againListener.onAgain(data.getInt("multiple"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if ("End".equals(result)) {
			JSONObject data = action.getData();
			try {
				// reason is read only to require the field; if it is missing, the JSONException
				// skips both listeners.
				data.getString("reason");
				if (gameListener != null) {
					gameListener.onEnd();
				} else if (againListener != null) {
					againListener.onAgainEnd();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if ("UseItem".equals(result)) {
			JSONObject data = action.getData();
			try {
				String itemId = data.getString("itemId");
				if (gameListener != null) {
					gameListener.onUseItem(itemId, data.getString("target"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if ("DisconnectOk".equals(result)) {
			// NetworkClient.disconnect closes the channel and then posts message 101 to its own
			// handler.
			this.client.disconnect();
		} else if ("MoreQuestion".equals(result)) {
			JSONObject data = action.getData();
			try {
				JSONArray questionArray = data.getJSONArray("questions");
				// With a game listener set, the ids go straight to it as an int array; otherwise
				// they replace questions, which the next AllReady reads.
				if (gameListener != null) {
					int[] questions = new int[questionArray.length()];
					for (int i = 0; i < questionArray.length(); i++) {
						questions[i] = questionArray.getInt(i);
					}
					gameListener.onMoreQuestions(questions);
				} else {
					this.questions = questionArray;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if ("RobotOk".equals(result)) {
			JSONObject data = action.getData();
			try {
				// Unlike the Question branch, only the token is kept and no Ready is sent before
				// PkRobotActivity starts.
				this.token = data.getString("token");
				// A robot match is staked like a new match against a player.
				setMultiple(2);
				Intent intent = new Intent(this.context, PkRobotActivity.class);
				this.context.startActivity(intent);
				if (matchListener != null) {
					matchListener.onMatchStarted();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if ("GameOver".equals(result)) {
			JSONObject data = action.getData();
			try {
				if (gameListener != null) {
					gameListener.onGameOver(data.getInt("passCount"), data.getInt("rightCount"),
							data.getInt("totalScore"), data.getDouble("speed"), data.getInt("score"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		finishMessage();
	}

	public void sendReady(String state) {
		ActionMessage am = new ActionMessage();
		Long id = this.sequence;
		this.sequence = id + 1L;
		am.setId(id);
		am.setAction("Ready");
		am.putData("uid", this.uid);
		am.putData("token", this.token);
		am.putData("state", state);
		this.client.send(am);
	}

	public void sendConnect() {
		ActionMessage am = new ActionMessage();
		Long id = this.sequence;
		this.sequence = id + 1L;
		am.setId(id);
		am.setAction("Connect");
		// Connect, Queue, CancelQueue, Disconnect and Robot carry only uid, with no token.
		am.putData("uid", this.uid);
		this.client.send(am);
	}

	public void sendUseItem(String itemId) {
		ActionMessage am = new ActionMessage();
		Long id = this.sequence;
		this.sequence = id + 1L;
		am.setId(id);
		am.setAction("UseItem");
		am.putData("uid", this.uid);
		am.putData("token", this.token);
		am.putData("itemId", itemId);
		am.putData("target", this.uid);
		this.client.send(am);
	}

	public void sendQueue() {
		ActionMessage am = new ActionMessage();
		Long id = this.sequence;
		this.sequence = id + 1L;
		am.setId(id);
		am.setAction("Queue");
		am.putData("uid", this.uid);
		this.client.send(am);
	}

	/**
	 * Chat text goes out as a UseItem with itemId Msg and the text in target, so an incoming
	 * message of that shape reaches onUseItem as Msg plus the text.
	 */
	public void sendMessage(String message) {
		ActionMessage am = new ActionMessage();
		Long id = this.sequence;
		this.sequence = id + 1L;
		am.setId(id);
		am.setAction("UseItem");
		am.putData("uid", this.uid);
		am.putData("token", this.token);
		am.putData("itemId", "Msg");
		am.putData("target", message);
		this.client.send(am);
	}

	public void sendCancelQueue() {
		ActionMessage am = new ActionMessage();
		Long id = this.sequence;
		this.sequence = id + 1L;
		am.setId(id);
		am.setAction("CancelQueue");
		am.putData("uid", this.uid);
		this.client.send(am);
	}

	public void sendEnd(String reason) {
		ActionMessage am = new ActionMessage();
		Long id = this.sequence;
		this.sequence = id + 1L;
		am.setId(id);
		am.setAction("End");
		am.putData("uid", this.uid);
		am.putData("token", this.token);
		am.putData("reason", reason);
		this.client.send(am);
	}

	public void sendDisconnect() {
		ActionMessage am = new ActionMessage();
		Long id = this.sequence;
		this.sequence = id + 1L;
		am.setId(id);
		am.setAction("Disconnect");
		am.putData("uid", this.uid);
		this.client.send(am);
	}

	/**
	 * Removes the finished head, then dispatches the new head if there is one. Because this
	 * recurses through dispatchMessage, a backlog drains on the calling thread.
	 */
	public void finishMessage() {
		Log.v("pkdev", "finishiThisMsg");
		this.messageQueue.poll();
		if (!this.messageQueue.isEmpty())
			dispatchMessage((ActionMessage) this.messageQueue.peek());
	}
	
	/**
	 * Also removes the head being handled, so the next enqueue dispatches immediately.
	 */
	public void clearQueue() {
		this.messageQueue.clear();
	}
	
	public JSONArray getQuestions() {
		return questions;
	}

	public String getUid() {
		return uid;
	}
	
	public String getOpponentName() {
		return opponentName;
	}
	
	public String getOpponentAvatar() {
		return opponentAvatar;
	}
	
	public Bitmap getBitmap() {
		return this.bitmap;
	}
	
	public boolean isMyTurn() {
		return isMyTurn;
	}
	
	public void startTimer() {
		// 15000 ms countdown ticking every 1000 ms; when it finishes, MatchCountdownTimer sends
		// the Robot request.
		timer = new MatchCountdownTimer(this, 15000L, 1000L);
		timer.start();
	}
	
	public void stopTimer() {
		if (timer != null) {
			timer.cancel();
		}
	}

	/**
	 * Leaves matchmaking: the robot request no longer fires, the queue is left and a found match
	 * is ended with the reason.
	 */
	public void cancelMatch(String reason) {
		stopTimer();
		sendCancelQueue();
		sendEnd(reason);
	}

	/**
	 * Offers the opponent a rematch for the given gold; the multiple sent and kept is a tenth of it.
	 */
	public void triggerRematch(int gold) {
		// Integer division: for example, gold 205 sends multiple 20 and keeps 200.
		sendAgain(gold / 10);
		setMultiple(gold / 10);
		Toast.makeText(context, "再战一局请求已经发出~", Toast.LENGTH_LONG).show();
	}
	
	/**
	 * The timeout goes only to the first listener that is set, checked in the order game, rematch,
	 * match.
	 */
	public void onTimeout() {
		if (gameListener != null) {
			gameListener.onTimeout();
		} else if (againListener != null) {
			againListener.onCancel();
		} else if (matchListener != null) {
			matchListener.onCancel();
		}
	}
}
