/*
 * Feeds a ViewPager pages from a fragment list given through setFragments; with no list it reports
 * zero pages.
 */
package com.zaltatro.game.sdk.adapter;

import android.view.ViewGroup;

import cn.kugou.nuwa.Hack;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import com.zaltatro.game.sdk.hotfix.ClassVerifier;

import java.util.ArrayList;

/**
 * ViewPager的adapter
 */
public class FragmentListAdapter extends FragmentPagerAdapter {

	private ArrayList<Fragment> fragments;

	public FragmentListAdapter(FragmentManager fm) {
		super(fm);
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(Hack.class);
		}
	}

	public void setFragments(ArrayList<Fragment> fragments) {
		this.fragments = fragments;
	}

	/**
	 * Empty and skips the base class, so pages moving out of range are not detached.
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
	}

	/**
	 * Null with no list or an empty list; otherwise position must be in range.
	 */
	@Override
	public Fragment getItem(int position) {
		if (fragments != null && fragments.size() > 0) {
			return fragments.get(position);
		}
		return null;
	}

	@Override
	public int getCount() {
		if (fragments != null) {
			return fragments.size();
		}
		return 0;
	}

}
