/*
 * Fixed news list: id and module type are both 17002.
 */
package net.dravator.temp.fragment;

/** The public opinion list. */
public class PublicOpinionFragment extends TxtNewsFragment {

	public PublicOpinionFragment() {
		super(false, "17002", "News/getnewslist", "17002");
	}
}
