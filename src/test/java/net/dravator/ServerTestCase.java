package net.dravator;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import net.dravator.main.application.UIMainApplication;
import net.dravator.main.common.Appconfig;
import net.dravator.stubs.NewsServer;
import net.dravator.temp.data.TempHttpParams;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Runs the app under Robolectric against the stubs server, which each test starts afresh from stubs/data. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestCase {

	@Before
	public void startServer() {
		NewsServer.start();
		// Only with -Dstubs.port set is the app's first address pointed at the local server.
		if (System.getProperty("stubs.port") != null) {
			TempHttpParams.appConfing[0] = "http://127.0.0.1:" + NewsServer.PORT + "/";
		}
	}

	@After
	public void stopServer() {
		NewsServer.stop();
		// Clears static state a test may change, so the next test starts from the default home.
		Appconfig.homeStyle = Appconfig.HomeStyle.DEFAULT;
		UIMainApplication.releasePlayer();
		ImageLoader.getInstance().destroy();
	}

	/** Runs the main looper, while the app's background work goes on, until the condition holds. */
	public static void waitUntil(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			// The looper runs before the check, so even a condition already true drains due tasks
			// once.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			try {
				// The pause lets the app's background threads progress; after 15 s in all the test
				// fails.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** The texts of the shown text views under a view, in layout order. */
	public static List<String> texts(View view) {
		List<String> texts = new ArrayList<String>();
		if (!view.isShown()) {
			return texts;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
		}
		return texts;
	}
}
