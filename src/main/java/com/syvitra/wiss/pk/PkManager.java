/*
 * Keeps one shared client-side state for a two-player quiz match over a MessageClient connection.
 * Each outgoing request method takes a fresh id from the shared counter, sets an action and the
 * uid, and sends. Incoming messages pass through handleRecieveMsg into a queue that is handled
 * strictly one at a time: handleQueueMsg reacts to the head, then finishThisMsg removes it and
 * starts the next. Results reach screens through the three listener interfaces and through the
 * getters for opponent, questions and turn.
 */
package com.syvitra.wiss.pk;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.preference.PreferenceManager;
import android.util.Log;

import com.syvitra.wiss.tools.AdvancedCountdownTimer;

import java.util.concurrent.LinkedBlockingQueue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 这是个处理PK相关的类
 */
public class PkManager {
	
	/**
	 * PkManager单例对象，一定要保证这个变量不销毁，如果有pk数据得时候可以正常传到PkActivity
	 */
	private static PkManager mPkManager = null;
	
	/**
	 * 这是个网络通讯类
	 */
	private MessageClient mClient;
	
	/**
	 * 这是个上下文对象，主要用来处理开始和退出不同的activity
	 */
	private Context mContext;
	
	//某些字段
	/**
	 * 当前token，用于与服务器沟通的唯一标识
	 */
	private String token;
	
	/**
	 * 对手的姓名
	 */
	private String opponentName = "";
	
	/**
	 * 对手的头像Url
	 */
	private String opponentAvatarUrl = "";
	
	/**
	 * 当前的id，用来保持与服务器的认识上的一致，id会自增的
	 */
	private Long id = 0L;
	
	/**
	 * PK过程中的回调
	 */
	private MessagePkListener mMessagePkListener = null;
	
	/**
	 * 结果页的回调
	 */
	private MessageResultListenr mMessageResultListener = null;
	
	/**
	 * 匹配过程的回调
	 */
	private MessageMatchListener mMessageMatchListener = null;
	
	/**
	 * 用于处理timeout
	 */
	private AdvancedCountdownTimer mCountdownTimer = null;
	
	/**
	 * 对手头像的bitmap
	 */
	private Bitmap bitmap =null;
	
	/**
	 * 待处理的消息队列
	 */
	private LinkedBlockingQueue<Message> myQueue;

	/**
	 * Stake after setMultiple, stored as ten times the value passed.
	 */
	private int mMultiple;
	/**
	 * Set from the server's current field on AllReady and Answer; true when it names this uid.
	 */
	private boolean mIsYourTurn;
	/**
	 * Question ids from the Question message, or from MoreQuestion when no PK listener is set.
	 */
	private JSONArray mJsonArray;
	private String uid;

	private PkManager(){
		
	}
	
	/**
	 * Created on first call and reused afterwards.
	 */
	public static PkManager getInstance(){
		if(mPkManager == null){
			mPkManager = new PkManager();
		}
		return mPkManager;
	}
	
	/**
	 * Opens a new client and an empty queue, then sends Connect straight away, so setUid or
	 * setDefaultUid must run first or Connect carries a null uid.
	 */
	public void init(Context context){
		//需要连接的服务器
		mClient = new MessageClient("game.quiz-server.example", 8888);
		mContext = context;
		myQueue = new LinkedBlockingQueue<Message>();
		connect();
	}
	
	/**
	 * 设置pk得监听函数
	 */
	public void setMessagePkListener(MessagePkListener messagePkListener){
		mMessagePkListener = messagePkListener;
	}
	
	/**
	 * 设置结果得监听函数
	 */
	public void setMessageResultListener(MessageResultListenr messageResultListenr){
		mMessageResultListener = messageResultListenr;
	}
	
	/**
	 * 设置开始得监听函数
	 */
	public void setMessageMatchListener(MessageMatchListener messageMatchListener){
		mMessageMatchListener = messageMatchListener;
	}
	
	/**
	 * 得到下注数
	 */
	public int getMultiple(){
		return mMultiple;
	}
	
	/**
	 * 设置下注数，$_$!
	 */
	public void setMultiple(int multiple){
		Log.v("PkDebug", "multiple:" + multiple);
		// Stored times ten: the Question handler's setMultiple(2) leaves getMultiple() returning
		// 20.
		mMultiple = multiple * 10;
	}
	
	/**
	 * 这是设置uid的函数
	 */
	public void setUid(String id){
		uid = id;
	}
	
	/**
	 * 这是在没有设置uid的情况下调用的函数，最好在线程中调用，因为用了sharepreference后取id
	 */
	public void setDefaultUid(Context context){
		// Reads the "id" preference; uid becomes null if it was never saved.
		uid = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).getString("id", null);
	}
	
	/**
	 * id++ hands the current id to this message and advances the counter, so every outgoing
	 * message from this manager gets a distinct, increasing id, starting at 0.
	 */
	public void connect(){
		Message msg = new Message();
		msg.setId(id++);
		msg.setAction("Connect");
		msg.updateAttribute("uid", uid);//我的id
		mClient.sendMessage(msg);
	}
	
	/**
	 * Sent automatically when ConnectOk arrives.
	 */
	public void queue(){
		Message msg = new Message();
		msg.setId(id++);
		msg.setAction("Queue");
		msg.updateAttribute("uid", uid);//我的id
		
		
		mClient.sendMessage(msg);
	}
	
	public void cancelQueue(){
		Message msg = new Message();
		msg.setId(id++);
		msg.setAction("CancelQueue");
		msg.updateAttribute("uid", uid);//我的id
		
		mClient.sendMessage(msg);
	}
	
	/**
	 * Carries the token from the last Question or RobotOk; sent with "Normal" as soon as a
	 * Question is handled.
	 */
	public void ready(String type){
		Message msg = new Message();
		msg.setId(id++);
		msg.setAction("Ready");
		msg.updateAttribute("uid", uid);//我的id
		msg.updateAttribute("token", token);
		msg.updateAttribute("state", type);
		
		mClient.sendMessage(msg);
	}
	
	public void answer(String answer, String right, int order){
		Message msg = new Message();
		msg.setId(id++);
		msg.setAction("Answer");
		msg.updateAttribute("uid", uid);//我的id
		msg.updateAttribute("answer", answer);//我的答案
		msg.updateAttribute("right", right);//正确答案
		msg.updateAttribute("order", order-1);//order从0开始
		msg.updateAttribute("current", uid);//我的id
		msg.updateAttribute("token", token);
		
		mClient.sendMessage(msg);
	}
	
	/**
	 * 请注意，又有个target了
	 */
	public void useItem(String itemId){
		Message msg = new Message();
		msg.setId(id++);
		msg.setAction("UseItem");
		msg.updateAttribute("uid", uid);//我的id
		msg.updateAttribute("token", token);
		msg.updateAttribute("itemId", itemId);	
		// Here target is this player's own uid, while useItemMsg puts free text in target with
		// itemId "Msg".
		msg.updateAttribute("target", uid);
		
		mClient.sendMessage(msg);
	}
	
	public void useItemMsg(String text){
		Message msg = new Message();
		msg.setId(id++);
		msg.setAction("UseItem");
		msg.updateAttribute("uid", uid);//我的id
		msg.updateAttribute("token", token);
		msg.updateAttribute("itemId", "Msg");	
		msg.updateAttribute("target", text);
		
		mClient.sendMessage(msg);
	}
	
	public void again(int multiple){
		Message msg = new Message();
		msg.setId(id++);
		msg.setAction("Again");
		msg.updateAttribute("uid", uid);//我的id
		msg.updateAttribute("token", token);
		msg.updateAttribute("multiple", multiple);	
		
		mClient.sendMessage(msg);
	}
	
	public void gameOver(int passCount, int score, int rightCount, int totalScore,int maxBatter, double averageTime){
		Message msg = new Message();
		msg.setId(id++);
		msg.setAction("GameOver");
		msg.updateAttribute("uid", uid);//我的id
		msg.updateAttribute("token", token);
		msg.updateAttribute("score", score);	
		msg.updateAttribute("rightCount", rightCount);	
		msg.updateAttribute("totalScore", totalScore);	
		msg.updateAttribute("maxBatter",maxBatter);
		msg.updateAttribute("speed", averageTime*1.0);
		msg.updateAttribute("passCount", passCount);
		mClient.sendMessage(msg);
	}
	
	public void end(String reason){
		Message msg = new Message();
		msg.setId(id++);
		msg.setAction("End");
		msg.updateAttribute("uid", uid);//我的id
		msg.updateAttribute("token", token);
		msg.updateAttribute("reason", reason);	
		
		mClient.sendMessage(msg);
	}
	
	public void disconnect(){
		Message msg = new Message();
		msg.setId(id++);
		msg.setAction("Disconnect");
		msg.updateAttribute("uid", uid);//我的id
		
		mClient.sendMessage(msg);
	}

	/**
	 * Only the countTime timer sends this, after 15 seconds without a match.
	 */
	private void robot() {
		Message msg = new Message();
		msg.setId(id++);
		msg.setAction("Robot");
		msg.updateAttribute("uid", uid);//我的id
		
		mClient.sendMessage(msg);
	}
	
	/**
	 * If the queue is empty, the new message is both queued and handled now; otherwise it waits
	 * until finishThisMsg reaches it. A message being handled stays at the head until finished,
	 * which keeps the queue non-empty so later arrivals wait.
	 */
	public void handleRecieveMsg(Message message){
		//压进queue，按顺序逐条处理
		Log.v("PkDebug", "handleRecieveMsg:" + myQueue.isEmpty());
		if(myQueue.isEmpty()){
			myQueue.offer(message);
			handleQueueMsg(myQueue.peek());
		}
		else{
			myQueue.offer(message);
		}
	}
	
	/**
	 * Dispatches on the head message's action; every branch except AllReady, including unknown
	 * actions, ends in finishThisMsg, which removes it and handles the next one recursively.
	 */
	public void handleQueueMsg(Message message){
		String action = message.getAction();
		Log.v("PkDebug","action:"+action);
		if("ConnectOk".equals(action)){
			queue();//收到后自动排队
		}
		else if("Question".equals(action)){
			JSONObject data=message.getData();
			try {
				mJsonArray = data.getJSONArray("questions");
				token = data.getString("token");
				// The opponent is users[0] unless that entry carries this uid, in which case it is
				// users[1].
				JSONArray users = data.getJSONArray("users");
				JSONObject user = users.getJSONObject(0);
				if(uid.equals(user.getString("uid"))){
					user = users.getJSONObject(1);
				}
				// Clears the previous opponent's avatar, so getOpponentAvatar returns null until
				// setOpponentAvatar is called for this one.
				bitmap = null;
				opponentName = user.getString("nickName");
				opponentAvatarUrl = user.getString("avatarUrl");
				Log.v("PkDebug", "oppo:" + opponentName+ " " + opponentAvatarUrl);

				setMultiple(2);
				
				ready("Normal");//开始啦，直接开始普通模式
				
				// A match has been found, so the 15-second robot timer from countTime is stopped.
				if(mCountdownTimer != null){
					mCountdownTimer.cancel();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		else if("AllReady".equals(action)){
			//请注意谁先答？服务器返回current
			JSONObject data = message.getData();
			// questionList is filled from mJsonArray, which the earlier Question message set.
			Intent intent = new Intent(mContext, PkActivity.class);
			
			try {
				intent.putExtra("current", data.getString("current"));//谁先答？
				mIsYourTurn = uid.equals(data.getString("current"));//是否是我答题
				int[] questionList = new int[mJsonArray.length()];
				for(int i = 0; i < mJsonArray.length(); i++){
					questionList[i] = mJsonArray.getInt(i);
				}
				intent.putExtra("questionList", questionList);
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			mContext.startActivity(intent);
			
			// Because of the return below, messages behind AllReady stay queued until
			// finishThisMsg is called from elsewhere.
			if(mMessageMatchListener!=null){
				mMessageMatchListener.onHandleStart();
			}
			//这条消息不在这里出队
			return;
		}
		else if("Answer".equals(action)){
			JSONObject data = message.getData();
			try {
				mIsYourTurn=uid.equals(data.getString("current"));
				// The listener is told of answers only when current names this player.
				if(mIsYourTurn && mMessagePkListener!=null){
					mMessagePkListener.onHandleAnswer(data.getString("answer"), mIsYourTurn,data.getInt("order"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		else if("Again".equals(action)){
			JSONObject data = message.getData();
			try {
				if(mMessageResultListener!=null){
					mMessageResultListener.onHandleAgain(data.getInt("multiple"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else if("End".equals(action)){
			JSONObject data = message.getData();
			try {
				data.getString("reason");//这里好像是有逃跑的意思
				// getString throws if reason is missing, which skips both listeners; otherwise
				// only one is told, the PK screen if set, else the result screen.
				if(mMessagePkListener!=null){
					mMessagePkListener.onHandleRunAway();
				}else if(mMessageResultListener!=null){
					mMessageResultListener.onHandleDismiss();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else if("UseItem".equals(action)){
			JSONObject data = message.getData();
			try {
				String itemId = data.getString("itemId");
				if(mMessagePkListener!=null){
					mMessagePkListener.onHandleItem(itemId, data.getString("target"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		else if("DisconnectOk".equals(action)){
			// Closes the connection once the server acknowledges Disconnect.
			mClient.close();
		}
		else if("MoreQuestion".equals(action)){
			// 获取更多的问题
			JSONObject data = message.getData();
			try {
				JSONArray array = data.getJSONArray("questions");
				
				// Without a PK listener the ids are only stored, replacing mJsonArray for
				// getJsonArray.
				if(mMessagePkListener != null){
					int[] questionList = new int[array.length()];
					for(int i = 0; i < array.length(); i++){
						questionList[i] = array.getInt(i);
					}
					mMessagePkListener.onHandleMoreQuestion(questionList);
				}
				else{
					mJsonArray = array;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		else if("RobotOk".equals(action)){
			//这个消息虽然叫“跟机器人对抗“，实际上的业务逻辑就只是开始呀！
			JSONObject data = message.getData();
			try {
				// RobotOk supplies a token but no opponent or question list; only PkRobotActivity
				// is started.
				token = data.getString("token");
				Intent intent = new Intent(mContext, PkRobotActivity.class);
				mContext.startActivity(intent);
			
				if(mMessageMatchListener!=null){
					mMessageMatchListener.onHandleStart();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		else if("GameOver".equals(action)){
			//score是单分数，totalScore才是累积的得分
			JSONObject data = message.getData();
			try {
				//可能指针空，所以应该处理下
				if(mMessagePkListener != null){
					// Catches Exception rather than only JSONException, so missing or mistyped
					// fields are just logged.
					mMessagePkListener.onHandleGameOver(data.getInt("passCount"), data.getInt("rightCount"), data.getInt("totalScore"), data.getDouble("speed"), data.getInt("score"));
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		finishThisMsg();
	}
	
	/**
	 * 这是个很重要的函数，完成queue的取出工作
	 */
	public void finishThisMsg(){
		Log.v("PkDebug", "finishiThisMsg");
		// poll removes the head handled so far; peek then handles the next without removing it,
		// keeping the queue non-empty while it runs.
		myQueue.poll();
		if(!myQueue.isEmpty()){
			handleQueueMsg(myQueue.peek());
		}
	}
	
	public void cleanQueue(){
		// Drops pending and in-progress messages; the next handleRecieveMsg then finds the queue
		// empty and handles its message at once.
		myQueue.clear();
	}
	
	public JSONArray getJsonArray(){
		return mJsonArray;
	}
	
	public String getUid(){
		return uid;
	}
	
	/**
	 * 返回对手的名字
	 */
	public String getOpponentName(){
		return opponentName;
	}
	
	/**
	 * 返回对手的头像Url
	 */
	public String getOpponentAvatarUrl(){
		return opponentAvatarUrl;
	}
	
	/**
	 * 返回对手头像bitmap
	 */
	public Bitmap getOpponentAvatar(){
		return bitmap;
	}
	
	/**
	 * 用来设置对手的头像
	 */
	public void setOpponentAvatar(Bitmap b){
		bitmap =b;
	}
	
	/**
	 * 是否是自己答
	 */
	public boolean isYourTurn(){
		return mIsYourTurn;
	}
	
	/**
	 * 开始倒计时，超时后请求机器人对手
	 */
	public void countTime(){
		// 15000 ms in total with 1000 ms ticks; each call replaces mCountdownTimer, so cancelTime
		// only stops the latest one.
		mCountdownTimer = new AdvancedCountdownTimer(15*1000, 1000) {
			
			@Override
			public void onTick(long millisUntilFinished, int percent) {		
			}
			
			@Override
			public void onFinish() {			
				robot();
			}
		};
		mCountdownTimer.start();
	}
	
	/**
	 * 取消倒计时
	 */
	public void cancelTime(){
		if(mCountdownTimer != null){
			mCountdownTimer.cancel();
		}
	}
	
	/**
	 * Notifies only the first listener that is set, checked in the order PK, result, match.
	 */
	public void networkError(){
		//处理网络错误的
		if(mMessagePkListener != null){
			mMessagePkListener.onHandleNetError();
		}
		else if(mMessageResultListener != null){
			mMessageResultListener.onHandleNetError();
		}
		else if(mMessageMatchListener != null){
			mMessageMatchListener.onHandleNetError();
		}
	}
	
	public interface MessagePkListener{
		void onHandleAnswer(String answer, boolean isYourTurn, int order);
		void onHandleItem(String itemName, String target);
		void onHandleTimeout();
		void onHandleGameOver(int passCount, int rightCount, int totalScore, double averageTime,int score);
		void onHandleRunAway();
		void onHandleMoreQuestion(int[] questions);
		void onHandleNetError();
	}
	
	public interface MessageResultListenr{
		void onHandleAgain(int multiple);
		void onHandleDismiss();
		void onHandleNetError();
	}
	
	public interface MessageMatchListener{
		void onHandleStart();
		void onHandleNetError();
	}
}
