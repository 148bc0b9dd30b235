package net.dravator.main.activity;

import android.view.KeyEvent;

import net.dravator.main.fragment.DtFragment;

/** The radio page; the volume keys move its volume bar. */
public class DtFragmentActivity extends FragmentActivity {

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
			// The page must be a DtFragment. Its return value decides whether the key is consumed.
			return ((DtFragment) fragment).onkeyDown(keyCode, event);
		}
		return super.onKeyDown(keyCode, event);
	}
}
