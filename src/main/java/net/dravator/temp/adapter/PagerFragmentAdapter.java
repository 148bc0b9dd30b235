/*
 * Feeds a ViewPager the fragment list and, if titles are set, takes page titles from a parallel
 * list of ShowLinkedModel entries; both lists are held by reference, not copied.
 */
package net.dravator.temp.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

import net.dravator.temp.bean.ShowLinkedModel;

/** Pages the given fragments, titled by their tabs. */
public class PagerFragmentAdapter extends FragmentPagerAdapter {

	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();

	private ArrayList<Object> titles;

	public PagerFragmentAdapter(FragmentManager fm) {
		super(fm);
	}

	public void setTitel(ArrayList<Object> titles) {
		this.titles = titles;
	}

	public void setFragments(ArrayList<Fragment> fragments) {
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// Without titles every page title is null; otherwise titles must hold a ShowLinkedModel at
		// each fragment's position.
		return titles == null ? null : ((ShowLinkedModel) titles.get(position)).getTitle();
	}
}
