/*
 * Checks that slot 0 of TempHttpParams.appConfing holds the local server address and slot 17 holds
 * "default". It then checks that FragmentHomeActivity puts a HomeFragment in its content frame and
 * that the home list fills to at least three rows, one of them showing "要闻".
 */
package net.dravator.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import net.dravator.ServerTestCase;
import net.dravator.d0400.R;
import net.dravator.main.activity.FragmentHomeActivity;
import net.dravator.main.fragment.HomeFragment;
import net.dravator.temp.data.TempHttpParams;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AppStartTest extends ServerTestCase {

	@Test
	public void startShowsTheServersHomeGroups() {
		assertEquals("http://127.0.0.1:8765/", TempHttpParams.appConfing[0]);
		assertEquals("default", TempHttpParams.appConfing[17]);
		FragmentHomeActivity activity = Robolectric.setupActivity(FragmentHomeActivity.class);
		assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.contentFrame) instanceof HomeFragment);
		final ListView list = (ListView) activity.findViewById(R.id.contentFrame).findViewById(R.id.mListView);
		waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 3);
		// The shown texts are passed as the message, so a failure prints what the list actually
		// showed.
		assertTrue(texts(list).toString(), texts(list).contains("要闻"));
	}
}
