/*
 * Customises the Robolectric runner in three places, all called by Robolectric itself for each
 * test method. The class-loader hook keeps org.apache.http classes out of the instrumenting
 * loader. The extra-shadow hook swaps in a real-time sleep. The lifecycle hook sets up the network
 * before each test. Test classes only need to name this runner.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;

import java.lang.reflect.Method;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.DefaultTestLifecycle;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.TestLifecycle;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedSystemClock;
import org.robolectric.util.ReflectionHelpers;

/**
 * The Android host for the tests and the start: Robolectric, with the app's own Apache HttpClient
 * 4.5.14 loaded instead of the few old org.apache.http classes that the framework jar holds, a
 * connected Wi-Fi network as a device has, and SystemClock.sleep waiting as on a device.
 */
public class HostRunner extends RobolectricTestRunner {

	public HostRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		// Classes under this prefix are not acquired by Robolectric's sandbox loader, so they load
		// from the test classpath as ordinary classes.
		return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
				.doNotAcquirePackage("org.apache.http.").build();
	}

	@Override
	protected Class<?>[] getExtraShadows(FrameworkMethod method) {
		// Added on top of Robolectric's default shadows for every method that this runner runs.
		return new Class<?>[] { DeviceClock.class };
	}

	@Override
	protected Class<? extends TestLifecycle> getTestLifecycleClass() {
		// Robolectric instantiates this lifecycle class and calls it around each test.
		return Device.class;
	}

	/** The device's network: Wi-Fi, connected, with its type name. */
	public static class Device extends DefaultTestLifecycle {
		@Override
		public void beforeTest(Method method) {
			// The default setup runs first, so the application exists before its connectivity
			// service is fetched.
			super.beforeTest(method);
			NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
					ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
			// Sets the private field that getTypeName reads, so code asking for the network's type
			// name gets WIFI.
			ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
			ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			// The network is registered both by type and as the active network, so both kinds of
			// lookup find the same connected Wi-Fi.
			shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
			shadowOf(manager).setActiveNetworkInfo(wifi);
		}
	}

	/** SystemClock.sleep waits that long, as on a device, where the host's own returns at once. */
	@Implements(SystemClock.class)
	public static class DeviceClock extends ShadowPausedSystemClock {
		@Implementation
		protected static void sleep(long millis) {
			try {
				Thread.sleep(millis);
			} catch (InterruptedException e) {
				// Restores the interrupt flag so the caller can still see the interruption; the
				// rest of the wait is dropped.
				Thread.currentThread().interrupt();
			}
		}
	}
}
