/*
 * Supplies MyQuestionListActivity's three MyQuestionFragment tabs, built once in the constructor
 * with types 3, 2 and 4 at positions 0, 1 and 2.
 */
package com.solrino.live.tabme.myquestions;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class MyQuestionPagerAdapter extends FragmentPagerAdapter {
	private List<MyQuestionFragment> fragments = new ArrayList<>();

	public MyQuestionPagerAdapter(FragmentManager fm) {
		super(fm);
		// unanswered questions
		MyQuestionFragment questionFragment = new MyQuestionFragment();
		questionFragment.setQuestionType(3);
		fragments.add(questionFragment);
		// answered questions
		questionFragment = new MyQuestionFragment();
		questionFragment.setQuestionType(2);
		fragments.add(questionFragment);
		// refunded questions
		questionFragment = new MyQuestionFragment();
		questionFragment.setQuestionType(4);
		fragments.add(questionFragment);
	}

	@Override
	public Fragment getItem(int position) {
		return fragments == null ? null : fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments == null ? 0 : fragments.size();
	}

	/**
	 * FragmentPagerAdapter first looks for a fragment the FragmentManager already holds for this
	 * position, and calls getItem only when none exists.
	 */
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		return super.instantiateItem(container, position);
	}

	/**
	 * POSITION_NONE makes the pager treat every page as changed whenever notifyDataSetChanged is
	 * called.
	 */
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}
}
