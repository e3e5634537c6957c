/*
 * Serves guide pages from the list it is given: getCount is the list's size and getItem returns
 * the fragment at that index.
 */
package cn.vallador.bon.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class NewGuideActivity$MyAdapter extends FragmentPagerAdapter {
	final NewGuideActivity activity;
	List<Fragment> fragments = new ArrayList<Fragment>();

	public NewGuideActivity$MyAdapter(NewGuideActivity activity, FragmentManager fragmentManager, List fragments) {
		super(fragmentManager);
		this.activity = activity;
		// Replaces the initial empty list with the caller's list itself, not a copy, so later
		// changes to that list show here.
		this.fragments = fragments;
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		return super.instantiateItem(container, position);
	}
}
