/*
 * Tests the radio page, either DtFragmentActivity for entry 111 of type 12002 or DtFragment in a
 * plain host. It checks a programme bill that highlights the show on air, and a play button whose
 * icon must match the player. Volume keys and the seek bar share one remembered volume across
 * pages. The player reacts when the network drops or returns. open registers two one-day streams
 * with device-like state checks, and playing asserts the icon before returning the player's state.
 */
package net.dravator.main;

import static android.media.AudioManager.STREAM_MUSIC;
import static android.view.KeyEvent.*;
import static org.junit.Assert.*;
import static org.robolectric.shadows.ShadowMediaPlayer.InvalidStateBehavior.EMULATE;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.net.*;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.*;
import android.widget.*;

import com.google.gson.Gson;

import java.time.Duration;

import net.dravator.ServerTestCase;
import net.dravator.d0400.R;
import net.dravator.main.activity.DtFragmentActivity;
import net.dravator.main.application.UIMainApplication;
import net.dravator.main.fragment.DtFragment;
import net.dravator.temp.bean.ShowLinkedModel;

import org.junit.Test;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;
import org.robolectric.shadows.util.DataSource;

public class RadioTest extends ServerTestCase {

	/** The 12002 entry's page; its player acts as a device's. */
	private static ActivityController<DtFragmentActivity> open() {
		// EMULATE makes each created player react to calls in the wrong state as a device would,
		// instead of ignoring them.
		ShadowMediaPlayer.setCreateListener((p, s) -> s.setInvalidStateBehavior(EMULATE));
		for (int i = 1; i < 3; i++) {
			// Registers streams fm1 and fm2, each 86400000 ms long with no preparation delay.
			ShadowMediaPlayer.addMediaInfo(fm(i), new ShadowMediaPlayer.MediaInfo(86400000, 0));
		}
		var entry = new Gson().fromJson("{linkedDataId:111,showModuleType:'12002'}", ShowLinkedModel.class);
		return Robolectric.buildActivity(DtFragmentActivity.class, new Intent().putExtra("data", entry)).setup();
	}

	private static DataSource fm(int i) {
		return DataSource.toDataSource("http://127.0.0.1:8765/radio/fm" + i + ".mp3");
	}

	private static View button(android.app.Activity page) {
		View button = page.findViewById(R.id.ibtnPlayer);
		// The button is enabled once the player is ready.
		waitUntil(button::isEnabled);
		return button;
	}

	/** Whether it plays; the icon must agree. */
	private static boolean playing(View button) {
		boolean on = UIMainApplication.getPlayer().isPlaying();
		assertEquals(on ? R.xml.dt_pause_click : R.xml.dt_player_click, shadowOf(button.getBackground()).getCreatedFromResId());
		return on;
	}

	@Test
	public void entryShowsBillPlaysAndPlaysAfterReturning() {
		var page = open();
		var button = button(page.get());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		var head = texts(page.get().findViewById(R.id.contentFrame));
		// The header reads station, today's date, a time, then the programme on air.
		assertTrue(String.join("|", head).matches("交通广播\\|今天 \\d+月\\d+日\\|\\d\\d:\\d\\d\\|.*"));
		var bill = (ListView) page.get().findViewById(R.id.listView);
		var onAir = "";
		for (int i = 0; i < 5; i++) {
			var row = bill.getAdapter().getView(i, null, bill);
			// Rows with a non-zero background colour are on air; their names joined must equal the
			// header's programme.
			onAir += ((ColorDrawable) row.getBackground()).getColor() == 0 ? "" : ((TextView) row.findViewById(R.id.tvtvProgramName)).getText();
		}
		assertEquals(head.get(3), onAir);

		button.performClick();
		assertTrue(playing(button));
		button.performClick();
		assertFalse(playing(button));
		// After stop and restart, a click plays again.
		page.pause().stop().restart().resume();
		button.performClick();
		assertTrue(playing(button));
	}

	@Test
	public void volumeKeysAndBarSetRememberedVolume() {
		var audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService("audio");
		audio.setStreamVolume(STREAM_MUSIC, 5, 0);
		var home = HomeAndPagesTest.start();
		SeekBar bar = null;
		// Round 5 opens the page directly with volume 5; round 6 sets the system to 9 but finds
		// the remembered 6 instead. Up, up, down adds one in each round, to both the bar and the
		// stream.
		for (int level = 5; level < 7; level++) { // the page from the home grid, then from the left menu
			var page = level == 5 ? open().get() : home;
			if (page == home) {
				audio.setStreamVolume(STREAM_MUSIC, 9, 0);
				HomeAndPagesTest.tap(home, "电台");
			}
			bar = (SeekBar) page.findViewById(R.id.videoSeekbar);
			assertEquals(level, bar.getProgress());
			for (int key : new int[] { KEYCODE_VOLUME_UP, KEYCODE_VOLUME_UP, KEYCODE_VOLUME_DOWN }) {
				page.dispatchKeyEvent(new KeyEvent(ACTION_DOWN, key));
			}
			assertEquals(level + 1, bar.getProgress());
			assertEquals(level + 1, audio.getStreamVolume(STREAM_MUSIC));
		}
		audio.setStreamVolume(STREAM_MUSIC, 9, 0);
		// The remembered 7 wins over the system's 9, and a bar set to 3 is remembered and applied
		// to the stream.
		assertEquals(7, ((SeekBar) open().get().findViewById(R.id.videoSeekbar)).getProgress());
		bar.setProgress(3);
		audio.setStreamVolume(STREAM_MUSIC, 9, 0);
		assertEquals(3, ((SeekBar) open().get().findViewById(R.id.videoSeekbar)).getProgress());
		assertEquals(3, audio.getStreamVolume(STREAM_MUSIC));
	}

	@Test
	public void offlineAndNetworkChangesOnDefaultStation() {
		var net = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService("connectivity");
		var online = net.getActiveNetworkInfo();
		shadowOf(net).setActiveNetworkInfo(null);
		// Offline, the page disables the button and shows the network toast.
		assertFalse(open().get().findViewById(R.id.ibtnPlayer).isEnabled());
		assertEquals("您的网络有问题", ShadowToast.getTextOfLatestToast());

		shadowOf(net).setActiveNetworkInfo(online);
		var ctl = Robolectric.buildActivity(FragmentActivity.class).setup();
		var host = ctl.get();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new DtFragment()).commit();
		shadowOf(Looper.getMainLooper()).idle();
		var button = button(host);
		// The fragment's player starts on stream fm1.
		assertEquals(fm(1), shadowOf(UIMainApplication.player).getDataSource());
		shadowOf(net).setActiveNetworkInfo(null); // offline before playing leaves the player ready
		host.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(ShadowMediaPlayer.State.PREPARED, shadowOf(UIMainApplication.player).getState());
		// offline: toast; play; offline while playing: pause; play
		for (var state : new NetworkInfo[] { null, online, null, online }) {
			shadowOf(net).setActiveNetworkInfo(state);
			button.performClick();
		}
		// Two toasts come from the first and third clicks, both made offline.
		assertEquals(2, ShadowToast.shownToastCount());
		assertTrue(playing(button));
		var before = UIMainApplication.player;
		// Losing the network pauses playback and getting it back plays again on a new player.
		for (var state : new NetworkInfo[] { null, online }) {
			shadowOf(net).setActiveNetworkInfo(state);
			host.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(state != null, playing(button));
		}
		assertNotSame(before, UIMainApplication.player);
		// After a user pause, a sticky broadcast with the network unchanged leaves the player
		// paused.
		button.performClick(); // paused, then back with the network as it was: stays paused
		ctl.pause();
		host.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		ctl.resume();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(UIMainApplication.player.isPlaying());
		// fm1 now throws IOException when set as the data source, so after restart a click shows
		// the toast and nothing plays.
		ShadowMediaPlayer.addException(fm(1), new java.io.IOException()); // the stream can't be reached
		ctl.pause().stop().restart().resume();
		button.performClick();
		assertEquals("您的网络有问题", ShadowToast.getTextOfLatestToast());
		assertFalse(playing(button));
	}
}
