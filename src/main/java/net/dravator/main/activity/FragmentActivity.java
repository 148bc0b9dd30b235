/*
 * Turns the "data" module entry into a page through TemplateLogic's mode 2 and shows it under the
 * "title" extra.
 */
package net.dravator.main.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import net.dravator.main.common.TemplateLogic;
import net.dravator.temp.activity.BaseActivity;
import net.dravator.temp.bean.ShowLinkedModel;

/** Shows the page of a module entry ("data") under its "title". */
public class FragmentActivity extends BaseActivity {

	/**
	 * Kept for subclasses; DtFragmentActivity casts it to reach the radio page's key handling.
	 */
	protected Fragment fragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Mode 2 asks TemplateLogic for a fragment instead of opening a screen.
		fragment = TemplateLogic.skipToTemplate(this, (ShowLinkedModel) getIntent().getSerializableExtra("data"), 2);
		showFragment(getIntent().getStringExtra("title"), fragment);
	}
}
