/*
 * Pins TxtNewsFragment to one set of arguments: false, "16001" twice and "News/getnewslist".
 */
package net.dravator.temp.zgws;

import net.dravator.temp.fragment.TxtNewsFragment;

/** The "网事" news list. */
public class MakeHomeNewsFragment extends TxtNewsFragment {

	public MakeHomeNewsFragment() {
		super(false, "16001", "News/getnewslist", "16001");
	}
}
