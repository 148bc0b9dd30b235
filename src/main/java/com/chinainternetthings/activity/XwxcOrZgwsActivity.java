/*
 * Opens one of two news lists in a single screen, chosen by the "type" extra that launcher puts in
 * the bundle; "0" gives the "现场" list, and any other value, or none, gives the "网事" list.
 */
package com.chinainternetthings.activity;

import android.content.Context;
import android.os.Bundle;

import com.chinainternetthings.fragment.XianChangListFragment;

import net.dravator.temp.activity.BaseActivity;
import net.dravator.temp.zgws.MakeHomeNewsFragment;

/** The "现场" list for type "0", the "网事" list for any other. */
public class XwxcOrZgwsActivity extends BaseActivity {

	public static void launcher(Context context, String type) {
		Bundle bundle = new Bundle();
		bundle.putString("type", type);
		launcher(context, XwxcOrZgwsActivity.class, bundle);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing extra is null, and the null is not equal to "0", so it falls through to the
		// "网事" list.
		if ("0".equals(getIntent().getStringExtra("type"))) {
			showFragment("现场", new XianChangListFragment());
		} else {
			showFragment("网事", new MakeHomeNewsFragment());
		}
	}
}
