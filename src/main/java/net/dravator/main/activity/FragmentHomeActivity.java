package net.dravator.main.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import net.dravator.d0400.R;
import net.dravator.main.common.TemplateLogic;
import net.dravator.main.fragment.LeftMenuFragment;
import net.dravator.temp.activity.BaseActivity;
import net.dravator.temp.bean.ShowLinkedModel;

/**
 * The home screen: the left menu behind the content, which starts as the home page and becomes the
 * page of each menu entry picked; entries that only open a screen of their own open it.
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
		getSupportFragmentManager().beginTransaction().replace(R.id.leftFrame, leftMenuFragment)
				.replace(R.id.contentFrame, contentFragment()).commit();
	}

	protected Fragment contentFragment() {
		return TemplateLogic.initHomeStyle(null);
	}

	@Override
	public void onItemChange(ShowLinkedModel model) {
		Fragment fragment = TemplateLogic.skipToTemplate(this, model, 2);
		if (fragment.getClass() == Fragment.class) {
			TemplateLogic.skipToTemplate(this, model, 1);
		} else {
			getSupportFragmentManager().beginTransaction().replace(R.id.contentFrame, fragment).commit();
		}
	}
}
