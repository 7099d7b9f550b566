/*
 * Runs the app as a scripted session inside Robolectric. start brings up stubs.StubServers and
 * registers the raw sounds and mounted storage. It then launches the launcher activity, runs each
 * comma-separated step of the taps property and ends with print. The stack field mirrors the
 * activity back stack as controllers. Every step is followed by settle, which advances the main
 * looper, waits on background work, launches or installs what the app starts, pops finished
 * activities and logs new toasts. Lookups search whichever window a touch would reach, as chosen
 * by window from openDialog and openPopup.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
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
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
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
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/**
 * The start: launches the manifest's launcher activity with the stand-in servers up, follows the
 * activities it starts, taps the views named by -Dtaps=id1,id2 (view-id names, or else a view's text, or
 * text:T for a text T such as a number, name#n for the n-th such view; in the front activity, or only its
 * open dialog or popup while one shows; a list is scrolled to find it; id=T types T into a field; "popup"
 * touches the middle of the open popup; "notification" taps the latest notification; a number lets that
 * many seconds pass; "back" presses the back key), installs the apps the app offers to install, then
 * prints the front screen and draws it to target/screen.png. With -Dpk.peer=right or wrong, a second
 * player waits in the PK stand-in's queue, answering so.
 * Run: mvn -B -q test -Dtest=Start -Dtaps=...
 */
@RunWith(HostRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	/**
	 * Holds the controllers of the activities still alive, oldest first, with the front activity
	 * last. launch pushes onto it and settle pops finished entries.
	 */
	private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
	/**
	 * Counts the toasts already logged, so settle prints each new toast once.
	 */
	private int toasts;

	@Test
	public void start() throws Exception {
		stubs.StubServers.start();
		// The peer is set up after the servers start and before the app launches. Any value other
		// than right, including wrong, is passed as false.
		if (System.getProperty("pk.peer") != null) {
			stubs.PkPeer.play("right".equals(System.getProperty("pk.peer")));
		}
		Application app = RuntimeEnvironment.getApplication();
		registerSounds(app);
		// the device's storage: mounted, with room
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 500, 500);
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		launch(launch);
		// Lets the launch finish its startup work before the first step runs.
		settle(0);
		// Each step is checked in this order: a number, back, notification, popup, anything
		// containing =, and otherwise a tap. With no taps property, the split yields one empty
		// step, which is skipped.
		for (String tap : System.getProperty("taps", "").split(",")) {
			String step = tap.trim();
			if (step.matches("\\d+")) {
				// settle counts tenths of a second, so a step of 3 asks for at least 30 rounds,
				// which is three seconds of looper time.
				settle(Integer.parseInt(step) * 10);
			} else if (step.equals("back")) {
				back();
				settle(0);
			} else if (step.equals("notification")) {
				List<Notification> all = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
				// The last notification in the list is taken as the latest; with none posted, get
				// throws IndexOutOfBoundsException.
				Notification latest = all.get(all.size() - 1);
				System.out.println("tap: notification " + latest.extras.getCharSequence(Notification.EXTRA_TITLE));
				// Sends the notification's content PendingIntent; any activity it starts is picked
				// up by the following settle.
				latest.contentIntent.send();
				settle(0);
			} else if (step.equals("popup")) {
				System.out.println("tap: popup");
				// When no popup is showing, openPopup returns null and this step throws.
				View popup = openPopup().getContentView().getRootView();
				for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
					// A down event followed by an up event at the centre of the popup's root view
					// makes one tap there.
					MotionEvent touch = MotionEvent.obtain(0, 0, action, popup.getWidth() / 2f, popup.getHeight() / 2f, 0);
					popup.dispatchTouchEvent(touch);
					touch.recycle();
				}
				settle(0);
			} else if (tap.contains("=")) {
				type(tap.substring(0, tap.indexOf('=')).trim(), tap.substring(tap.indexOf('=') + 1));
				settle(0);
			} else if (!tap.isEmpty()) {
				// The text: prefix forces a match by text, so text:12 looks for a view showing 12
				// rather than an id named 12.
				tap(step.startsWith("text:") ? step.substring(5) : step, step.startsWith("text:"));
				settle(0);
			}
		}
		// Reports the final screen once the last step has settled.
		print();
	}

	/**
	 * The host's part of MediaPlayer.create: every raw sound of the app is known media, an hour long
	 * (the host's player doubles its pending events each time looping music wraps).
	 */
	public static void registerSounds(Application app) throws Exception {
		// Every public field of the app's R$raw class holds a raw resource id, and reflection
		// reads them all, so a newly added sound needs no change here.
		for (Field field : Class.forName(app.getPackageName() + ".R$raw").getFields()) {
			// Registers one media entry per raw resource, keyed by its android.resource URI built
			// from the package name and the resource id.
			DataSource source = DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + field.getInt(null));
			ShadowMediaPlayer.addMediaInfo(source, new ShadowMediaPlayer.MediaInfo(3600000, 0));
		}
	}

	/**
	 * Throws when the stack is empty. After the first launch the stack always holds at least one
	 * activity, because settle pops the front only when another remains.
	 */
	private Activity front() {
		return stack.get(stack.size() - 1).get();
	}

	private void launch(Intent intent) throws Exception {
		// Only the component's class name is used, so the intent must name an explicit component;
		// it is loaded from this app by reflection.
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		// The previous front is paused but not stopped, so it stays alive under the new one until
		// it finishes.
		if (!stack.isEmpty()) {
			stack.get(stack.size() - 1).pause();
		}
		// setup drives the new activity through create, start, resume and visible, with this
		// intent as its getIntent.
		stack.add(Robolectric.buildActivity(type, intent).setup());
	}

	/**
	 * Runs the main looper, background tasks and started activities until all is quiet, and at least
	 * the given number of tenths of a second.
	 */
	private void settle(int least) throws Exception {
		// The shared AsyncTask pool is cast so that its active count and queue can be read to tell
		// whether background tasks are pending.
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		int quiet = 0;
		// Runs until 20 quiet rounds in a row once the minimum is reached, and never more than
		// least plus 600 rounds. For example, settle(0) returns after 20 idle rounds, or after 600
		// rounds (60 seconds of looper time) if the app never goes quiet; settle(30) runs at least
		// 30 rounds.
		for (int i = 0; i < least + 600 && (quiet < 20 || i < least); i++) {
			// Each round advances the paused main looper's clock by 100 ms and runs whatever falls
			// due, so posted delays and timeouts fire.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			// A round counts as busy while the pool runs or queues a task, or while the request
			// thread is in the middle of a request.
			boolean busy = pool.getActiveCount() > 0 || !pool.getQueue().isEmpty() || requestThreadBusy();
			Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			// Activities of other packages are only logged, not launched, because launch loads
			// activity classes by name from this app.
			if (started != null && started.getComponent() != null
					&& !started.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
				System.out.println("open: " + started.getComponent().getPackageName());
			} else if (started != null && started.getComponent() != null) {
				launch(started);
				// A new activity resets the quiet count, so its startup work gets a full settle of
				// its own.
				busy = true;
			} else if (started != null && "application/vnd.android.package-archive".equals(started.getType())) {
				install(started);
				busy = true;
			}
			// Finished activities below the front were already paused by launch, so here they are
			// stopped and destroyed. Walking down from the top keeps the indexes of entries not
			// yet visited valid while items are removed.
			for (int k = stack.size() - 2; k >= 0; k--) {
				if (stack.get(k).get().isFinishing()) {
					stack.remove(k).stop().destroy();
				}
			}
			// A finishing front is popped only when another activity lies under it, and that
			// activity is then resumed. The last activity stays on the stack even when it is
			// finishing.
			if (front().isFinishing() && stack.size() > 1) {
				stack.remove(stack.size() - 1).pause().stop().destroy();
				stack.get(stack.size() - 1).resume();
				busy = true;
			}
			// Compares against the count already logged. When two toasts appear in one round, only
			// the latest one is printed.
			if (ShadowToast.shownToastCount() > toasts) {
				toasts = ShadowToast.shownToastCount();
				StringBuilder toast = new StringBuilder();
				// A toast with no custom view gets an empty TextView, so the collected text is
				// empty and only getTextOfLatestToast can supply the message.
				texts(ShadowToast.getLatestToast().getView() != null ? ShadowToast.getLatestToast().getView()
						: new TextView(RuntimeEnvironment.getApplication()), toast);
				// The plain toast text is preferred; the texts gathered from a custom view are the
				// fallback.
				System.out.println("toast: " + (ShadowToast.getTextOfLatestToast() != null
						? ShadowToast.getTextOfLatestToast() : toast.toString().trim()));
			}
			// Any busy round resets the run of consecutive quiet rounds to zero.
			quiet = busy ? 0 : quiet + 1;
			// a wait passes in real time too, as the app's own threads see it on a device
			Thread.sleep(i < least ? 100 : busy ? 20 : 5);
		}
	}

	/** The social SDK's request thread is at a request, not waiting in its pool for the next one. */
	private static boolean requestThreadBusy() {
		// Scans every live thread's stack. A thread with this name counts as busy unless a getTask
		// frame shows it is a pool worker waiting for work, and one busy thread is enough.
		for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
			if (thread.getKey().getName().equals("WiGame Api Client")
					&& Arrays.stream(thread.getValue()).noneMatch(frame -> frame.getMethodName().equals("getTask"))) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The host's package installer: installs the offered app (a stand-in app file names its package in
	 * package.txt) and tells the app's receivers of android.intent.action.PACKAGE_ADDED, as the system does.
	 */
	private void install(Intent offer) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		String name = null;
		// Opens the offered archive as a zip through the content resolver and scans every entry;
		// if package.txt appears more than once, the last one wins.
		try (ZipInputStream zip = new ZipInputStream(app.getContentResolver().openInputStream(offer.getData()))) {
			for (ZipEntry entry; (entry = zip.getNextEntry()) != null;) {
				if (entry.getName().equals("package.txt")) {
					// The package name is the last space-separated word of the file, so the text
					// "package a.b" gives a.b.
					String[] words = new String(zip.readAllBytes(), StandardCharsets.UTF_8).trim().split(" ");
					name = words[words.length - 1];
				}
			}
		}
		// When the archive has no package.txt, name is still null at this point.
		System.out.println("install: " + name);
		PackageInfo installed = new PackageInfo();
		installed.packageName = name;
		// Registers the package with the shadow package manager, so later lookups see it as
		// installed.
		shadowOf(app.getPackageManager()).installPackage(installed);
		// A Main activity with a MAIN/LAUNCHER filter gives the new package a launchable entry
		// that package-manager queries can resolve.
		ComponentName main = new ComponentName(name, name + ".Main");
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);
		// The broadcast carries a package: URI as its data, which is where receivers read the
		// added package's name.
		Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + name));
		// Receivers are found in this app's manifest, then each is constructed through its
		// accessible no-argument constructor and called directly on this thread, not sent through
		// the broadcast system.
		for (ResolveInfo receiver : app.getPackageManager().queryBroadcastReceivers(
				new Intent(added).setPackage(app.getPackageName()), 0)) {
			((BroadcastReceiver) Class.forName(receiver.activityInfo.name).getDeclaredConstructor().newInstance())
					.onReceive(app, added);
		}
	}

	/** The front activity's latest dialog that is showing, if any. */
	private Dialog openDialog() {
		// Searched newest first, so the most recently shown dialog wins.
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0; i--) {
			// Skips dialogs that were dismissed or that belong to an activity under the front one.
			if (shown.get(i).isShowing() && owner(shown.get(i).getContext()) == front()) {
				return shown.get(i);
			}
		}
		return null;
	}

	/** The front activity's popup window that is showing, if any. */
	private PopupWindow openPopup() {
		// Only the latest popup is checked, so an older popup still showing under a newer one that
		// has closed is not found.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		return popup != null && popup.isShowing() && owner(popup.getContentView().getContext()) == front() ? popup : null;
	}

	/**
	 * Unwraps context wrappers until it reaches an Activity or a context that is not a wrapper, so
	 * a dialog's themed context maps back to its activity. A context with no activity inside
	 * returns its innermost base context, which never equals front.
	 */
	private static Context owner(Context context) {
		while (context instanceof ContextWrapper && !(context instanceof Activity)) {
			context = ((ContextWrapper) context).getBaseContext();
		}
		return context;
	}

	/**
	 * The window a touch reaches: the open dialog, else the open popup (a part of the activity's window,
	 * under a dialog), else the front activity.
	 */
	private View window() {
		// Both lookups run on every call, so the result follows whatever opened or closed during
		// the last settle.
		PopupWindow popup = openPopup();
		Dialog dialog = openDialog();
		return dialog != null ? dialog.getWindow().getDecorView()
				: popup != null ? popup.getContentView().getRootView() : front().getWindow().getDecorView();
	}

	/**
	 * The view by id name or text (name#n: the n-th such view) in the window a touch reaches, its lists
	 * scrolled down as a user would.
	 */
	private View lookUp(String name, boolean byText) throws Exception {
		Activity activity = front();
		// Splits only at a final # followed by digits: ok#2 gives name ok and count 2, while a#b
		// stays whole.
		String[] parts = name.split("#(?=\\d+$)");
		int id = byText ? 0 : activity.getResources().getIdentifier(parts[0], "id", activity.getPackageName());
		// The app's own ids are tried first, then the platform's android ids. If neither package
		// has the name, id stays 0 and the name is matched as text instead.
		id = id != 0 || byText ? id : activity.getResources().getIdentifier(parts[0], "id", "android");
		// Without a #n suffix, the first match is the one wanted.
		int nth = parts.length > 1 ? Integer.parseInt(parts[1]) : 1;
		View view = find(window(), id, parts[0], new int[] { nth });
		// Only the window's first visible list is scrolled, and only when the direct search
		// failed.
		AbsListView list = view == null ? first(window(), AbsListView.class) : null;
		// Keeps scrolling while each jump changes the last visible position or the item count;
		// once both stay the same, the end of the list is reached.
		for (int last = -1, count = -1; list != null && view == null
				&& (list.getLastVisiblePosition() != last || list.getCount() != count);) {
			last = list.getLastVisiblePosition();
			count = list.getCount();
			// Selecting the last visible item moves the list so that item sits at the start, which
			// reveals the rows after it; the settle lets the adapter bind them before the next
			// search.
			list.setSelection(last);
			settle(0);
			view = find(window(), id, parts[0], new int[] { nth });
		}
		// The error names the activity, and the dialog class or popup that was searched, to show
		// which window lacked the view.
		if (view == null) {
			throw new AssertionError("no view '" + name + "' on " + activity.getClass().getName()
					+ (openDialog() != null ? "'s " + openDialog().getClass().getName() : openPopup() != null ? "'s popup" : ""));
		}
		return view;
	}

	/** The first view of the type shown in the window. */
	private static <T extends View> T first(View root, Class<T> type) {
		// The search runs depth first and skips hidden or gone subtrees, so the result is the
		// first visible match in child order; the root itself also counts.
		if (root.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (type.isInstance(root)) {
			return type.cast(root);
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			T found = first(((ViewGroup) root).getChildAt(i), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Types the text into the field (with no name, the window's first field), as a user does who taps it first. */
	private void type(String name, String text) throws Exception {
		// A named field is found like a tap target, scrolling lists if needed; a found view that
		// is not a TextView fails the cast.
		TextView field = name.isEmpty() ? first(window(), EditText.class) : (TextView) lookUp(name, false);
		System.out.println("type: " + name + " = " + text);
		// Focus is requested first, as a tap would give it, so focus listeners run before the text
		// changes.
		field.requestFocus();
		// setText replaces the whole content and fires the field's text watchers; no key events
		// are sent.
		field.setText(text);
	}

	private void tap(String name, boolean byText) throws Exception {
		View view = lookUp(name, byText);
		// as a touch does: the view, or else the nearest one around it that takes taps, or else the list
		// or grid item it is in
		View target = view;
		// Climbs up the parents until it reaches a clickable view, stopping below an AdapterView
		// because list rows are clicked through their list. A clickable Button stays as the target
		// itself.
		while (!target.isClickable() && target.getParent() instanceof View && !(target.getParent() instanceof AdapterView)) {
			target = (View) target.getParent();
		}
		// The enabled check is made on the climbed target; a disabled target is logged and not
		// clicked.
		if (!target.isEnabled()) {
			System.out.println("tap: " + name + " (disabled: nothing happens)");
			return;
		}
		System.out.println("tap: " + name);
		// A non-clickable row directly inside a list or grid becomes an item click at the row's
		// position, so the adapter view's item listener runs.
		if (!target.isClickable() && target.getParent() instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) target.getParent();
			int position = list.getPositionForView(target);
			list.performItemClick(target, position, list.getItemIdAtPosition(position));
		} else {
			(target.isClickable() ? target : view).performClick();
		}
	}

	/** The view with the id, or else the shown one whose text is the name; the nth[0]-th such view. */
	private static View find(View root, int id, String name, int[] nth) {
		// For the first match by id, findViewById is enough, and it also finds hidden views. Later
		// matches and text matches walk only the visible tree. nth is an array, so one countdown
		// is shared across the whole recursion.
		if (id != 0 && nth[0] == 1) {
			return root.findViewById(id);
		}
		if (root.getVisibility() != View.VISIBLE) {
			return null;
		}
		// A match by id compares ids; a match by text needs a TextView whose text equals the name
		// exactly. Each match decrements the shared counter, and the one that brings it to 0 is
		// returned, so name#3 is the third match in depth-first order.
		if ((id != 0 ? root.getId() == id : root instanceof TextView && name.contentEquals(((TextView) root).getText()))
				&& --nth[0] == 0) {
			return root;
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			View found = find(((ViewGroup) root).getChildAt(i), id, name, nth);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** The device's back key, to the open popup or dialog, or else the front activity. */
	private void back() {
		System.out.println("key: back");
		// The target window is chosen once, before both key events, so the up event goes where the
		// down event went even if the down closes a dialog.
		Dialog dialog = openDialog();
		View popup = openPopup() != null ? openPopup().getContentView().getRootView() : null;
		// Sends a down event and then an up event, as a real key press delivers them.
		for (int action : new int[] { KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP }) {
			KeyEvent key = new KeyEvent(action, KeyEvent.KEYCODE_BACK);
			if (dialog != null) {
				dialog.dispatchKeyEvent(key);
			} else if (popup != null) {
				popup.dispatchKeyEvent(key);
			} else {
				front().dispatchKeyEvent(key);
			}
		}
	}

	private void print() throws Exception {
		Activity activity = front();
		Dialog dialog = openDialog();
		PopupWindow popup = openPopup();
		// The header lines name the front activity, any open dialog's class and whether a popup is
		// showing, followed by every posted notification's title and text.
		StringBuilder out = new StringBuilder("activity: " + activity.getClass().getName() + "\n");
		out.append("dialog: ").append(dialog == null ? "-" : dialog.getClass().getName()).append('\n');
		out.append("popup: ").append(popup == null ? "-" : "shown").append('\n');
		out.append("notifications:");
		for (Notification shown : shadowOf(activity.getSystemService(NotificationManager.class)).getAllNotifications()) {
			out.append(' ').append(shown.extras.getCharSequence(Notification.EXTRA_TITLE)).append(" (")
					.append(shown.extras.getCharSequence(Notification.EXTRA_TEXT)).append(')');
		}
		out.append('\n');
		out.append("texts:\n");
		// Texts are listed from the top window down: the dialog, then the popup, then the activity
		// beneath, with a marker line between each.
		if (dialog != null) {
			texts(dialog.getWindow().getDecorView(), out);
			out.append("  --- under the dialog ---\n");
		}
		if (popup != null) {
			texts(popup.getContentView().getRootView(), out);
			out.append("  --- under the popup ---\n");
		}
		texts(activity.getWindow().getDecorView(), out);
		System.out.print(out);

		View screen = activity.getWindow().getDecorView();
		// The bitmap is at least 1x1, because createBitmap rejects a zero size, such as that of a
		// window not yet laid out.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, screen.getWidth()), Math.max(1, screen.getHeight()),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		screen.draw(canvas);
		// The popup is drawn first and then the dialog, so the dialog ends up on top. Each one
		// dims everything beneath it with half-transparent black and is centred on the bitmap
		// rather than drawn at its real position.
		for (View window : new View[] { popup == null ? null : popup.getContentView().getRootView(),
				dialog == null ? null : dialog.getWindow().getDecorView() }) {
			if (window != null) {
				canvas.save();
				canvas.drawColor(Color.argb(128, 0, 0, 0));
				// For a 1080 px wide screen and an 800 px wide dialog, the dialog starts 140 px in
				// from the left.
				canvas.translate((bitmap.getWidth() - window.getWidth()) / 2f, (bitmap.getHeight() - window.getHeight()) / 2f);
				window.draw(canvas);
				canvas.restore();
			}
		}
		// The path is relative to the working directory, which must already contain a target
		// folder.
		try (FileOutputStream file = new FileOutputStream("target/screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, file);
		}
	}

	/**
	 * Collects, depth first, the non-empty text of every visible TextView, each on its own
	 * indented line with its resource entry name when it has one, plus the readable text of pages
	 * that web views loaded.
	 */
	private static void texts(View view, StringBuilder out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			// a resource id has its package in the top byte
			String id = view.getId() == View.NO_ID || view.getId() >>> 24 == 0 ? ""
					: view.getResources().getResourceEntryName(view.getId());
			// A TextView showing Play with the id entry start prints as Play followed by [start].
			out.append("  ").append(((TextView) view).getText()).append(id.isEmpty() ? "" : "  [" + id + "]").append('\n');
		}
		// Only URLs starting with http are fetched; other schemes, such as data or file URLs, are
		// skipped.
		String url = view instanceof WebView ? shadowOf((WebView) view).getLastLoadedUrl() : null;
		if (url != null && url.startsWith("http")) {
			// the browser's part: the text of the page the web view loaded
			out.append("  web: ").append(url).append('\n');
			// The page is fetched again over the network here, separately from the web view's own
			// load.
			try (InputStream in = new URL(url).openStream()) {
				String html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
				// Title, script and comment blocks are dropped, line-ending tags become newlines,
				// and every remaining tag is stripped. Only four entities are decoded, with &amp;
				// last, so &amp;lt; ends up as the literal text &lt;.
				for (String line : html.replaceAll("(?s)<title>.*?</title>|<script.*?</script>|<!--.*?-->", "")
						.replaceAll("<br>|</(p|li|h\\d|div|tr)>", "\n").replaceAll("<[^>]*>", "").split("\n")) {
					if (!line.isBlank()) {
						out.append("    ").append(line.trim().replace("&lt;", "<").replace("&gt;", ">")
								.replace("&#39;", "'").replace("&amp;", "&")).append('\n');
					}
				}
			} catch (IOException e) {
				// A failed fetch is written into the output instead of stopping the print.
				out.append("    (").append(e).append(")\n");
			}
		}
		// Children are visited after the view itself, in child order, so the output follows the
		// view tree's order.
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}
}
