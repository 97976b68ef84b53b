/*
 * Feeds a list of car fragments to a ViewPager, one page per list entry. Reporting POSITION_NONE
 * for every page makes the pager rebuild all pages whenever the list is swapped and
 * notifyDataSetChanged is called.
 */
package com.valvavo.ucarselfdrive.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.android.applibrary.utils.LogUtils;

import java.util.ArrayList;

public class CarStationAdapter extends FragmentStatePagerAdapter {

	private ArrayList<Fragment> fragments;

	public CarStationAdapter(FragmentManager fm, ArrayList<Fragment> frags) {
		super(fm);
		// Keeps the caller's list itself, so later changes the caller makes to that list change
		// the pages this adapter reports.
		this.fragments = frags;
	}
	
	public void setFragments(ArrayList<Fragment> frags) {
		this.fragments = frags;
	}


	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	public ArrayList<Fragment> getFragments() {
		return fragments;
	}

	@Override
	public void finishUpdate(ViewGroup container) {
		try {
			// A NullPointerException from the superclass's finishUpdate is logged and dropped, so
			// the pager update carries on.
			super.finishUpdate(container);
		} catch (NullPointerException nullPointerException) {
			LogUtils.log("viewpage",
					"Catch the NullPointerException in FragmentPagerAdapter.finishUpdate");
		}
	}

	@Override
	public int getItemPosition(Object object) {
		// Marks every page as gone, so notifyDataSetChanged discards all current pages and asks
		// getItem for new ones.
		return POSITION_NONE;
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
	

}
