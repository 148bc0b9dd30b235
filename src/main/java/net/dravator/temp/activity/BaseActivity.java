package net.dravator.temp.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import net.dravator.d0400.R;
import net.dravator.temp.view.PageGestureEvent;

/** The template's screen: opened through launcher, the back key goes to onKeyBack first. */
public class BaseActivity extends FragmentActivity {

	protected PageGestureEvent pageGestureEvent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created here, so subclasses must call super.onCreate before using it.
		pageGestureEvent = new PageGestureEvent(this);
	}

	public static void launcher(Context context, Class<?> cls, Bundle bundle) {
		Intent intent = new Intent(context, cls);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		// A non-Activity context such as the application needs FLAG_ACTIVITY_NEW_TASK, or
		// startActivity throws.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	public static void finishactivity(Activity activity) {
		activity.finish();
	}

	/** Handles the back key before the screen closes; true when it was used. */
	public boolean onKeyBack(int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key reaches onKeyBack; false lets the default handling close the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK && onKeyBack(keyCode, event)) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/** Shows the title in the title bar, whose back button closes the screen. */
	protected void initTitle(String title) {
		((TextView) findViewById(R.id.tvTitle)).setText(title);
		findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishactivity(BaseActivity.this);
			}
		});
	}

	/** Shows a fragment under a title bar. */
	protected void showFragment(String title, Fragment fragment) {
		// Replaces the whole content view; tvTitle and btnBack must come from this layout.
		setContentView(R.layout.fragment_activity_layout);
		initTitle(title);
		// replace, not add, so a second call leaves one fragment in contentFrame.
		getSupportFragmentManager().beginTransaction().replace(R.id.contentFrame, fragment).commit();
	}
}
