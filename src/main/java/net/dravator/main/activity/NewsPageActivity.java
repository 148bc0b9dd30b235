package net.dravator.main.activity;

import android.support.v4.app.Fragment;

import net.dravator.main.fragment.NewsPageFragment;

/** The tabbed page of a module ("id") as a screen of its own. */
public class NewsPageActivity extends FragmentHomeActivity {

	@Override
	protected Fragment contentFragment() {
		// No start image: the parent shows it only for its own exact class.
		return new NewsPageFragment(getIntent().getStringExtra("id"), false);
	}
}
