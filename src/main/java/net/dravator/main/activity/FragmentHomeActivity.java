/*
 * Builds the home screen from a SlidingMenu with LeftMenuFragment behind the content frame. The
 * content starts as contentFragment(), which subclasses replace, and each menu pick goes through
 * onItemChange. Permission results are passed on to the left menu. Volume keys go to the content
 * only while it is a DtFragment.
 */
package net.dravator.main.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import net.dravator.d0400.R;
import net.dravator.main.common.TemplateLogic;
import net.dravator.main.fragment.DtFragment;
import net.dravator.main.fragment.LeftMenuFragment;
import net.dravator.temp.action.BaseAction;
import net.dravator.temp.action.StartImgAction;
import net.dravator.temp.activity.BaseActivity;
import net.dravator.temp.bean.ShowLinkedModel;

/**
 * The home screen: the left menu behind the content, which starts as the home page and becomes the
 * page of each menu entry picked; entries that only open a screen of their own open it. As the
 * launcher it shows the start image first.
 */
public class FragmentHomeActivity extends BaseActivity implements LeftMenuFragment.ItemChangeListener {

	public SlidingMenu menu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_activity_layout);
		menu = (SlidingMenu) findViewById(R.id.slidingMenu);
		LeftMenuFragment leftMenuFragment = new LeftMenuFragment();
		leftMenuFragment.setItemChangeListener(this);
		// The menu and the first content page are added in one transaction, so they appear
		// together.
		getSupportFragmentManager().beginTransaction().replace(R.id.leftFrame, leftMenuFragment)
				.replace(R.id.contentFrame, contentFragment()).commit();
		// This is an exact class test, so subclasses such as NewsPageActivity never show the start
		// image.
		if (getClass() == FragmentHomeActivity.class) {
			showStartImage();
		}
	}

	/** Shows the cached start image over the home screen for a few seconds, then fetches the next one. */
	private void showStartImage() {
		final StartImgAction startImgAction = new StartImgAction(this);
		startImgAction.setTaskListener(new BaseAction.TaskListener() {
			@Override
			public void onPreExecute() {
			}

			@Override
			public void onPostExecute() {
				// Completions from any other doType are ignored by this listener.
				if (startImgAction.getDoType() != StartImgAction.DO_LOAD) {
					return;
				}
				if (startImgAction.getData() != null) {
					final ImageView startImg = new ImageView(FragmentHomeActivity.this);
					startImg.setImageBitmap((Bitmap) startImgAction.getData());
					// The image is clickable so that taps on it do not reach the home screen
					// beneath while it is shown.
					startImg.setClickable(true);
					addContentView(startImg, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.MATCH_PARENT));
					// The image is hidden 3000 ms after it is shown; it is not removed from the
					// view tree.
					startImg.postDelayed(new Runnable() {
						@Override
						public void run() {
							startImg.setVisibility(View.GONE);
						}
					}, 3000);
				}
				// The next start image is downloaded whether or not a cached one was shown this
				// time.
				startImgAction.startImageDownload();
			}
		});
		startImgAction.startImageLoad();
	}

	protected Fragment contentFragment() {
		return TemplateLogic.initHomeStyle(null);
	}

	@Override
	public void onItemChange(ShowLinkedModel model) {
		Fragment fragment = TemplateLogic.skipToTemplate(this, model, 2);
		// A result of exactly the plain Fragment class means the entry has no page of its own, so
		// mode 1 opens its screen instead. Any real fragment replaces the content frame.
		if (fragment.getClass() == Fragment.class) {
			TemplateLogic.skipToTemplate(this, model, 1);
		} else {
			getSupportFragmentManager().beginTransaction().replace(R.id.contentFrame, fragment).commit();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		((LeftMenuFragment) getSupportFragmentManager().findFragmentById(R.id.leftFrame)).onRequestPermissionsResult(requestCode,
				permissions, grantResults);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Fragment content = getSupportFragmentManager().findFragmentById(R.id.contentFrame);
		// Volume keys reach the content only when it is the radio page; otherwise they get the
		// default handling.
		if ((keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) && content instanceof DtFragment) {
			return ((DtFragment) content).onkeyDown(keyCode, event);
		}
		return super.onKeyDown(keyCode, event);
	}
}
