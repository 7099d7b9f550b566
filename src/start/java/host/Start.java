package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.util.DataSource;

/**
 * The start: launches the manifest's launcher activity with the stand-in servers up, follows the
 * activities it starts, taps the views named by -Dtaps=id1,id2 (view-id names, or else a view's text; in
 * the front activity or its open dialog; a number lets that many seconds pass; "back" presses the back key), installs the apps the app
 * offers to install, then prints the front screen and draws it to target/screen.png.
 * Run: mvn -B -q test -Dtest=Start -Dtaps=...
 */
@RunWith(HostRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();

	@Test
	public void start() throws Exception {
		stubs.StubServers.start();
		Application app = RuntimeEnvironment.getApplication();
		registerSounds(app);
		// the device's storage: mounted, with room
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 500, 500);
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		launch(launch);
		settle(0);
		for (String tap : System.getProperty("taps", "").split(",")) {
			if (tap.trim().matches("\\d+")) {
				settle(Integer.parseInt(tap.trim()) * 10);
			} else if (tap.trim().equals("back")) {
				back();
				settle(0);
			} else if (!tap.isEmpty()) {
				tap(tap.trim());
				settle(0);
			}
		}
		print();
	}

	/**
	 * The host's part of MediaPlayer.create: every raw sound of the app is known media, an hour long
	 * (the host's player doubles its pending events each time looping music wraps).
	 */
	public static void registerSounds(Application app) throws Exception {
		for (Field field : Class.forName(app.getPackageName() + ".R$raw").getFields()) {
			DataSource source = DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + field.getInt(null));
			ShadowMediaPlayer.addMediaInfo(source, new ShadowMediaPlayer.MediaInfo(3600000, 0));
		}
	}

	private Activity front() {
		return stack.get(stack.size() - 1).get();
	}

	private void launch(Intent intent) throws Exception {
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		if (!stack.isEmpty()) {
			stack.get(stack.size() - 1).pause();
		}
		stack.add(Robolectric.buildActivity(type, intent).setup());
	}

	/**
	 * Runs the main looper, background tasks and started activities until all is quiet, and at least
	 * the given number of tenths of a second.
	 */
	private void settle(int least) throws Exception {
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		int quiet = 0;
		for (int i = 0; i < least + 600 && (quiet < 20 || i < least); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			boolean busy = pool.getActiveCount() > 0 || !pool.getQueue().isEmpty();
			Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (started != null && started.getComponent() != null
					&& !started.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
				System.out.println("open: " + started.getComponent().getPackageName());
			} else if (started != null && started.getComponent() != null) {
				launch(started);
				busy = true;
			} else if (started != null && "application/vnd.android.package-archive".equals(started.getType())) {
				install(started);
				busy = true;
			}
			for (int k = stack.size() - 2; k >= 0; k--) {
				if (stack.get(k).get().isFinishing()) {
					stack.remove(k).stop().destroy();
				}
			}
			if (front().isFinishing() && stack.size() > 1) {
				stack.remove(stack.size() - 1).pause().stop().destroy();
				stack.get(stack.size() - 1).resume();
				busy = true;
			}
			quiet = busy ? 0 : quiet + 1;
			Thread.sleep(busy ? 20 : 5);
		}
	}

	/**
	 * The host's package installer: installs the offered app (a stand-in app file names its package in
	 * package.txt) and tells the app's receivers of android.intent.action.PACKAGE_ADDED, as the system does.
	 */
	private void install(Intent offer) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		String name = null;
		try (ZipInputStream zip = new ZipInputStream(app.getContentResolver().openInputStream(offer.getData()))) {
			for (ZipEntry entry; (entry = zip.getNextEntry()) != null;) {
				if (entry.getName().equals("package.txt")) {
					String[] words = new String(zip.readAllBytes(), StandardCharsets.UTF_8).trim().split(" ");
					name = words[words.length - 1];
				}
			}
		}
		System.out.println("install: " + name);
		PackageInfo installed = new PackageInfo();
		installed.packageName = name;
		shadowOf(app.getPackageManager()).installPackage(installed);
		ComponentName main = new ComponentName(name, name + ".Main");
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);
		Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + name));
		for (ResolveInfo receiver : app.getPackageManager().queryBroadcastReceivers(
				new Intent(added).setPackage(app.getPackageName()), 0)) {
			((BroadcastReceiver) Class.forName(receiver.activityInfo.name).getDeclaredConstructor().newInstance())
					.onReceive(app, added);
		}
	}

	/** The front activity's dialog that is showing, if any. */
	private Dialog openDialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog == null || !dialog.isShowing()) {
			return null;
		}
		Context owner = dialog.getContext();
		while (owner instanceof ContextWrapper && !(owner instanceof Activity)) {
			owner = ((ContextWrapper) owner).getBaseContext();
		}
		return owner == front() ? dialog : null;
	}

	private void tap(String name) {
		Activity activity = front();
		int id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
		Dialog dialog = openDialog();
		View view = dialog != null ? find(dialog.getWindow().getDecorView(), id, name) : null;
		if (view == null) {
			view = find(activity.getWindow().getDecorView(), id, name);
		}
		if (view == null) {
			throw new AssertionError("no view '" + name + "' on " + activity.getClass().getName()
					+ (dialog == null ? "" : " or its " + dialog.getClass().getName()));
		}
		System.out.println("tap: " + name);
		// as a touch does: the view, or else the nearest one around it that takes taps, or else the list
		// or grid item it is in
		View target = view;
		while (!target.isClickable() && target.getParent() instanceof View && !(target.getParent() instanceof AdapterView)) {
			target = (View) target.getParent();
		}
		if (!target.isClickable() && target.getParent() instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) target.getParent();
			int position = list.getPositionForView(target);
			list.performItemClick(target, position, list.getItemIdAtPosition(position));
		} else {
			(target.isClickable() ? target : view).performClick();
		}
	}

	/** The view with the id, or else the first shown one whose text is the name. */
	private static View find(View root, int id, String name) {
		if (id != 0) {
			return root.findViewById(id);
		}
		if (root.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (root instanceof TextView && name.contentEquals(((TextView) root).getText())) {
			return root;
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			View found = find(((ViewGroup) root).getChildAt(i), id, name);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** The device's back key, to the open dialog or else the front activity. */
	private void back() {
		System.out.println("key: back");
		Dialog dialog = openDialog();
		for (int action : new int[] { KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP }) {
			KeyEvent key = new KeyEvent(action, KeyEvent.KEYCODE_BACK);
			if (dialog != null) {
				dialog.dispatchKeyEvent(key);
			} else {
				front().dispatchKeyEvent(key);
			}
		}
	}

	private void print() throws Exception {
		Activity activity = front();
		Dialog dialog = openDialog();
		StringBuilder out = new StringBuilder("activity: " + activity.getClass().getName() + "\n");
		out.append("dialog: ").append(dialog == null ? "-" : dialog.getClass().getName()).append('\n');
		out.append("texts:\n");
		if (dialog != null) {
			texts(dialog.getWindow().getDecorView(), out);
			out.append("  --- under the dialog ---\n");
		}
		texts(activity.getWindow().getDecorView(), out);
		System.out.print(out);

		View screen = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, screen.getWidth()), Math.max(1, screen.getHeight()),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		screen.draw(canvas);
		if (dialog != null) {
			View window = dialog.getWindow().getDecorView();
			canvas.drawColor(Color.argb(128, 0, 0, 0));
			canvas.translate((bitmap.getWidth() - window.getWidth()) / 2f, (bitmap.getHeight() - window.getHeight()) / 2f);
			window.draw(canvas);
		}
		try (FileOutputStream file = new FileOutputStream("target/screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, file);
		}
	}

	private static void texts(View view, StringBuilder out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			// a resource id has its package in the top byte
			String id = view.getId() == View.NO_ID || view.getId() >>> 24 == 0 ? ""
					: view.getResources().getResourceEntryName(view.getId());
			out.append("  ").append(((TextView) view).getText()).append(id.isEmpty() ? "" : "  [" + id + "]").append('\n');
		}
		String url = view instanceof WebView ? shadowOf((WebView) view).getLastLoadedUrl() : null;
		if (url != null && url.startsWith("http")) {
			// the browser's part: the text of the page the web view loaded
			out.append("  web: ").append(url).append('\n');
			try (InputStream in = new URL(url).openStream()) {
				String html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
				for (String line : html.replaceAll("(?s)<title>.*?</title>|<script.*?</script>|<!--.*?-->", "")
						.replaceAll("<br>|</(p|li|h\\d|div|tr)>", "\n").replaceAll("<[^>]*>", "").split("\n")) {
					if (!line.isBlank()) {
						out.append("    ").append(line.trim().replace("&lt;", "<").replace("&gt;", ">")
								.replace("&#39;", "'").replace("&amp;", "&")).append('\n');
					}
				}
			} catch (IOException e) {
				out.append("    (").append(e).append(")\n");
			}
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}
}
