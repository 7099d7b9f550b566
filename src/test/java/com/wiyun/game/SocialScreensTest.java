/*
 * Opens the SDK's social screens directly with the extras a game would pass. It then checks what
 * the stub social server recorded or what the screen shows. Each test makes fresh accounts through
 * signIn, which registers, sets points on the server if asked and logs in, leaving the last
 * account signed in on the device. Results that screens expect from other activities are fed back
 * by hand: the test takes the started intent from Robolectric, opens the next screen from it and
 * passes that screen's result to receiveResult.
 */
package com.wiyun.game;

import static com.wiyun.game.SignInTest.call;
import static com.wiyun.game.SignInTest.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.wiyun.game.model.json.Screenshot;
import com.wiyun.game.model.json.UserProfile;
import com.wiyun.game.widget.Workspace;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.WiyunSocialServer;

/**
 * The social screens the game does not open, each started with its extras, against the SDK server's stand-in.
 */
@RunWith(host.HostRunner.class)
public class SocialScreensTest {
	@Rule
	public final Screens screens = new Screens();
	private Application app;

	@Before
	public void start() throws Exception {
		stubs.StubServers.start();
		app = RuntimeEnvironment.getApplication();
		WiGame.init(app);
	}

	@Test
	public void challengeWithABetReachesTheServerAndABetOverThePointsIsRefused() throws Exception {
		String friend = signIn("小红", 0);
		// Signed in last, so this account with 100 points is the one sending the challenge.
		String me = signIn("小明", 100);
		// The friendship is set on the stub server, so the friend list below has one entry.
		WiyunSocialServer.befriend(me, friend);
		SendChallenge screen = screens.open(SendChallenge.class, new Intent(app, SendChallenge.class).putExtra("def_id",
				"quiz_duel").putExtra("score", 1234).putExtra("blob", new byte[] { 1, 2, 3 }));
		// The friends load from the server, hence the wait.
		waitFor(() -> screen.friends.size() == 1);
		ListView list = screen.getListView();
		// Laid out so that the row view exists for performItemClick.
		list.layout(0, 0, 480, 800);
		// Selects the one friend as the challenge's recipient.
		shadowOf(list).performItemClick(0);

		screen.findViewById(ResourceIds.getId("wy_b_bet")).performClick();
		// The bet button starts the bid picker for a result, and the test opens the picker from
		// that intent.
		Intent bidding = shadowOf(screen).getNextStartedActivityForResult().intent;
		BidPicker picker = screens.open(BidPicker.class, bidding);
		EditText bid = (EditText) picker.findViewById(ResourceIds.getId("wy_edit"));
		bid.setText("200");
		picker.findViewById(ResourceIds.getId("wy_button")).performClick();
		assertFalse(picker.isFinishing());
		// 200 is more than the 100 points, so the picker refuses with a toast and stays open.
		assertEquals("你的积分不够", ShadowToast.getTextOfLatestToast());
		bid.setText("30");
		picker.findViewById(ResourceIds.getId("wy_button")).performClick();
		// The picker's result for the bid of 30 is handed back to the challenge screen by hand, as
		// Android would do on return.
		shadowOf(screen).receiveResult(bidding, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

		((EditText) screen.findViewById(ResourceIds.getId("wy_et_challenge_message"))).setText("来比一比");
		screen.findViewById(ResourceIds.getId("wy_b_send")).performClick();
		waitFor(screen::isFinishing);
		// The newest challenge the stub server holds is the one just sent.
		JSONObject sent = last(WiyunSocialServer.challenges());
		assertEquals(me, sent.getString("from"));
		assertEquals(friend, sent.getJSONArray("to").getString(0));
		assertEquals(30, sent.getInt("bet"));
		assertEquals(1234, sent.getInt("score"));
		assertEquals("来比一比", sent.getString("message"));
		// The blob was uploaded, and the challenge holds its download URL.
		assertArrayEquals(new byte[] { 1, 2, 3 }, ApiClient.download(sent.getString("blob")));
		// the bet is staked from the points
		assertEquals(70, ((UserProfile) call(19, () -> ApiClient.loadUser(me)).data).getPoints());
	}

	@Test
	public void aBetStakedOnEachPlayerMustBeCoveredByThePoints() throws Exception {
		String first = signIn("甲", 0);
		String second = signIn("乙", 0);
		// 50 points set against a bet on each of two friends.
		String me = signIn("丙", 50);
		WiyunSocialServer.befriend(me, first);
		WiyunSocialServer.befriend(me, second);
		SendChallenge screen = screens.open(SendChallenge.class, new Intent(app, SendChallenge.class).putExtra("def_id",
				"quiz_duel"));
		waitFor(() -> screen.friends.size() == 2);
		ListView list = screen.getListView();
		list.layout(0, 0, 480, 800);
		shadowOf(list).performItemClick(0);
		shadowOf(list).performItemClick(1);
		// Request code 1 with a "value" extra feeds in a bid of 30, as if the picker had returned
		// it.
		screen.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("value", 30));
		// Counted before sending, so the check below shows that nothing new reached the server.
		int sent = WiyunSocialServer.challenges().size();

		screen.findViewById(ResourceIds.getId("wy_b_send")).performClick();
		// Two players at 30 each need 60, which is more than the 50 points, so the screen refuses
		// before sending.
		assertEquals("积分不够，需要60积分", ShadowToast.getTextOfLatestToast());
		assertFalse(screen.isFinishing());
		assertEquals(sent, WiyunSocialServer.challenges().size());
	}

	@Test
	public void topicWithAPhotoIsPosted() throws Exception {
		String me = signIn("楼主", 0);
		// The app_id extra is copied into the posted topic.
		ComposeTopic screen = screens.open(ComposeTopic.class, new Intent(app, ComposeTopic.class).putExtra("app_id", "wiss"));
		((EditText) screen.findViewById(ResourceIds.getId("wy_et_title"))).setText("新题库");
		((EditText) screen.findViewById(ResourceIds.getId("wy_et_content"))).setText("大家觉得怎么样");

		// the gallery's part: the crop screen picks this photo
		screen.findViewById(ResourceIds.getId("wy_ib_images")).performClick();
		// The images button starts CropImage for a result.
		Intent cropping = shadowOf(screen).getNextStartedActivityForResult().intent;
		CropImage crop = screens.open(CropImage.class, cropping);
		// CropImage in turn asks for a picture, and the reply carries the URI of a 400 by 300
		// JPEG.
		Intent picking = shadowOf(crop).getNextStartedActivityForResult().intent;
		shadowOf(crop).receiveResult(picking, Activity.RESULT_OK, new Intent().setData(photo(400, 300)));
		// CropImage finishes with OK once it has the picture, and its result then goes back to the
		// topic screen.
		assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
		shadowOf(screen).receiveResult(cropping, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());

		screen.findViewById(ResourceIds.getId("wy_b_post")).performClick();
		waitFor(screen::isFinishing);
		JSONObject topic = last(WiyunSocialServer.topics());
		assertEquals(me, topic.getString("author"));
		assertEquals("wiss", topic.getString("app_id"));
		assertEquals("新题库", topic.getString("title"));
		assertEquals("大家觉得怎么样", topic.getString("content"));
		byte[] image = ApiClient.download(topic.getString("image"));
		// cropped square to 320 by 320
		assertEquals(320, BitmapFactory.decodeByteArray(image, 0, image.length).getHeight());
	}

	@Test
	public void galleryPagesThroughTwoScreenshots() throws Exception {
		ArrayList<Screenshot> shots = new ArrayList<>();
		for (int i = 1; i <= 2; i++) {
			// Each screenshot uses the same URL for small and big, numbered 1 and 2.
			String url = "http://gamesdk.example/screenshots/screenshot_" + i + ".png";
			shots.add(Screenshot.fromJson(new JSONObject().put("small", url).put("big", url)));
		}
		FullImageGallery gallery = screens.open(FullImageGallery.class, new Intent(app, FullImageGallery.class).putExtra(
				"screenshots", shots));
		Workspace pages = (Workspace) gallery.findViewById(ResourceIds.getId("wy_workspace"));
		// One workspace page per screenshot.
		assertEquals(2, pages.getScreenCount());
		// The images download in the background, and shown returns null until each page has its
		// bitmap.
		waitFor(() -> shown(pages, 0) != null && shown(pages, 1) != null);
		assertEquals(160, shown(pages, 1).getWidth());
		assertEquals(0, pages.getScrollX());

		gallery.findViewById(ResourceIds.getId("wy_b_next")).performClick();
		// Next scrolls by one page width.
		assertEquals(pages.getWidth(), pages.getScrollX());
		gallery.findViewById(ResourceIds.getId("wy_b_next")).performClick();
		// At the last page, next only shows a toast and leaves the scroll where it was.
		assertEquals("已经是最后一张了", ShadowToast.getTextOfLatestToast());
		assertEquals(pages.getWidth(), pages.getScrollX());
		gallery.findViewById(ResourceIds.getId("wy_b_prev")).performClick();
		// Prev goes back to the first page.
		assertEquals(0, pages.getScrollX());
	}

	@Test
	public void mapListsTheUsersNearby() throws Exception {
		Location here = new Location(LocationManager.NETWORK_PROVIDER);
		here.setLatitude(39.90);
		here.setLongitude(116.40);
		// The granted permission and the last known network location let the map screen place the
		// device at 39.90, 116.40.
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(
				LocationManager.NETWORK_PROVIDER, here);
		String near = signIn("邻居", 0);
		// A getNeighbors call made while this user is signed in is how the user's position, close
		// to the device, reaches the stub server.
		call(26, () -> ApiClient.getNeighbors(39.91, 116.41, 0, 25));
		String far = signIn("远方的人", 0);
		// This user reports a position far from the device's.
		call(26, () -> ApiClient.getNeighbors(31.23, 121.47, 0, 25));
		// The viewer signs in last, so the map is opened as this user.
		signIn("我", 0);

		UserMap map = screens.open(UserMap.class, new Intent(app, UserMap.class).putExtra("mode", 3));
		// The progress panel is gone once the neighbour search has answered.
		waitFor(() -> map.progressPanel.getVisibility() == View.GONE);
		List<String> marked = new ArrayList<>();
		for (Object marker : map.placeOverlay.getItems()) {
			// Markers are keyed "p_" plus the user id, which the checks below rely on.
			marked.add(((ImageMarker) marker).getImageKey());
		}
		assertTrue(marked.toString(), marked.contains("p_" + near));
		assertFalse(marked.contains("p_" + far));
	}

	@Test
	public void newPortraitIsUploadedAndShown() throws Exception {
		signIn("自拍", 0);
		ChangeMyPortrait screen = screens.open(ChangeMyPortrait.class, new Intent(app, ChangeMyPortrait.class));

		// the camera's part: the photo is written where the screen asked
		screen.findViewById(ResourceIds.getId("wy_ib_camera")).performClick();
		Intent shooting = shadowOf(screen).getNextStartedActivityForResult().intent;
		// The camera intent names the output file through EXTRA_OUTPUT, and the test writes the
		// photo there itself.
		File shot = new File(((Uri) shooting.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		shot.getParentFile().mkdirs();
		// Moves a 300 by 400 JPEG into that place.
		new File(photo(300, 400).getPath()).renameTo(shot);
		// A camera that wrote to EXTRA_OUTPUT returns no data, hence null.
		shadowOf(screen).receiveResult(shooting, Activity.RESULT_OK, null);
		// After the camera returns, the screen starts CropImage on the photo.
		Intent cropping = shadowOf(screen).getNextStartedActivityForResult().intent;
		CropImage crop = screens.open(CropImage.class, cropping);
		shadowOf(screen).receiveResult(cropping, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
		ImageView shown = (ImageView) screen.findViewById(ResourceIds.getId("wy_iv_portrait"));
		// The cropped portrait shown is 256 pixels wide.
		assertEquals(256, ((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth());

		String before = WiGame.getMyInfo().getAvatarUrl();
		screen.findViewById(ResourceIds.getId("wy_b_upload")).performClick();
		waitFor(screen::isFinishing);
		// Waits for both a new avatar URL and the portrait bitmap WiGame keeps.
		waitFor(() -> !WiGame.getMyInfo().getAvatarUrl().equals(before) && WiGame.portrait != null);
		assertEquals(256, WiGame.getMyPortrait().getWidth());
	}

	@Test
	public void blobDownloads() throws Exception {
		String friend = signIn("对手", 0);
		signIn("挑战者", 50);
		byte[] blob = new byte[20000];
		// A fixed seed gives the same 20000 bytes on every run.
		new Random(7).nextBytes(blob);
		// Event type 56 answers sendChallenge, and the blob upload must not fail.
		assertFalse(call(56, () -> ApiClient.sendChallenge("quiz_duel", "", friend, 100, 10, blob)).failed);

		// The blob URL comes from the challenge the stub server has just recorded.
		DownloadBlob screen = screens.open(DownloadBlob.class, new Intent(app, DownloadBlob.class).putExtra("blob_url", last(
				WiyunSocialServer.challenges()).getString("blob")).putExtra("message", "正在下载挑战…"));
		waitFor(screen::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		// DownloadBlob hands the bytes back under "blob" with RESULT_OK.
		assertArrayEquals(blob, shadowOf(screen).getResultIntent().getByteArrayExtra("blob"));
		// The progress ends at the byte count, 20000.
		assertEquals(20000, ((ProgressBar) screen.findViewById(ResourceIds.getId("wy_pb_download"))).getProgress());
	}

	/** A new account with the points given, signed in on this device. */
	static String signIn(String name, int points) throws Exception {
		// Event type 1 answers register with the new id.
		String id = (String) call(1, () -> ApiClient.register(name, "M", false)).data;
		// Points are set on the stub server only when asked for; zero leaves the account as
		// registered.
		if (points > 0) {
			WiyunSocialServer.setPoints(id, points);
		}
		// Logging in makes this account the device's signed-in player.
		call(6, () -> ApiClient.login(id));
		// isLoggedIn alone could still be true for the previous account, so the wait also needs
		// the id to match.
		waitFor(() -> WiGame.isLoggedIn() && id.equals(WiGame.getMyId()));
		return id;
	}

	/** A photo file of the size given, as the gallery or the camera leaves it. */
	private Uri photo(int width, int height) throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.BLUE);
		// Written to the app's cache directory as a JPEG at quality 90, so it can be read back by
		// file URI.
		File file = File.createTempFile("photo", ".jpg", app.getCacheDir());
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return Uri.fromFile(file);
	}

	/** The screenshot a gallery page shows, null while it downloads. */
	private static Bitmap shown(Workspace pages, int page) {
		ImageView image = (ImageView) pages.getScreenAt(page).findViewById(ResourceIds.getId("wy_image"));
		// An ImageView with no drawable means the download has not finished.
		return image.getDrawable() == null ? null : ((BitmapDrawable) image.getDrawable()).getBitmap();
	}

	private static JSONObject last(List<JSONObject> list) {
		// Throws on an empty list, so callers use it only after something was recorded.
		return list.get(list.size() - 1);
	}
}
