/*
 * Serves the "现场" list as a text-news fragment that requests "News/getnewslist" with the code
 * "16002".
 */
package com.chinainternetthings.fragment;

import net.dravator.temp.fragment.TxtNewsFragment;

/** The "现场" news list. */
public class XianChangListFragment extends TxtNewsFragment {

	public XianChangListFragment() {
		super(false, "16002", "News/getnewslist", "16002");
	}
}
