package net.dravator.temp.activity;

import android.os.Bundle;

import net.dravator.temp.fragment.ImgListFragment;

/** The photo sets of a module ("mid") under its title. */
public class ImageTextActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// "title" goes to the title bar and "mid" to the fragment.
		showFragment(getIntent().getStringExtra("title"), new ImgListFragment(getIntent().getStringExtra("mid")));
	}
}
