/*
 * Lists rows like the parent page, but adds the logged-in user's id to each request.
 */
package net.dravator.temp.fragment;

import net.dravator.temp.application.UIApplication;

/** The logged-in user's own reports. */
public class MyBaoliaoFragment extends TxtNewsFragment {

	public MyBaoliaoFragment() {
		this(null, null, null);
	}

	public MyBaoliaoFragment(String id, String action, String moduleType) {
		super(false, id, action, moduleType);
	}

	@Override
	protected void onloadData() {
		// The parent makes a new parameter set on every load, so uid must be added after it; with
		// no user model, no uid is sent.
		super.onloadData();
		if (UIApplication.application.getUserModel() != null) {
			para.getPara().put("uid", UIApplication.application.getUserModel().getUserId());
		}
	}
}
