/*
 * Sets the home style from a system property, waits until the content list has rows and then two
 * seconds more, then collects the decor view's shown texts and renders the whole window into a
 * bitmap saved as PNG.
 */
package net.dravator;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;

import java.io.FileOutputStream;

import net.dravator.d0400.R;
import net.dravator.main.activity.FragmentHomeActivity;
import net.dravator.main.common.Appconfig;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start (README): launches the home screen against the stubs server, prints its visible texts
 * and draws it to target/home.png. -DhomeStyle=ADVROTATION starts the carousel home instead.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends ServerTestCase {

	@Test
	public void start() throws Exception {
		if (System.getProperty("homeStyle") != null) {
			// An unknown name makes valueOf throw IllegalArgumentException and fails the run;
			// ServerTestCase's @After resets the style afterwards.
			Appconfig.homeStyle = Appconfig.HomeStyle.valueOf(System.getProperty("homeStyle"));
		}
		FragmentHomeActivity activity = Robolectric.setupActivity(FragmentHomeActivity.class);
		final ListView list = (ListView) activity.findViewById(R.id.contentFrame).findViewById(R.id.mListView);
		waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		long shown = System.currentTimeMillis() + 2000;
		// waitUntil keeps running the main looper during these two wall-clock seconds, so work
		// queued after the first rows arrive can finish before the capture.
		waitUntil(() -> System.currentTimeMillis() > shown);
		View window = activity.getWindow().getDecorView();
		for (String text : texts(window)) {
			System.out.println(text);
		}
		// The decor view has its size from setupActivity's layout pass, and draw paints it into
		// this ARGB bitmap.
		Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(bitmap));
		// The target directory must already exist, or FileOutputStream throws
		// FileNotFoundException.
		FileOutputStream out = new FileOutputStream("target/home.png");
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("screen: target/home.png");
	}
}
