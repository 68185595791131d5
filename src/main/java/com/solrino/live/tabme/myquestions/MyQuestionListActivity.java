/*
 * Hosts three MyQuestionFragment pages in a ViewPager: unanswered, answered and refunded, in that
 * order. An underline indicator and a row of three tab labels sit above the pages. Tab clicks move
 * the pager and recolor the labels. Swipes reach onPageSelected through the indicator and recolor
 * the same way, with setSelectedTab keeping one label highlighted. The screen opens on the middle
 * page.
 */
package com.solrino.live.tabme.myquestions;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.solrino.base.BaseActivity;
import com.solrino.library.view.TitleBar;
import com.solrino.library.view.ViewFinder;
import com.solrino.library.view.viewpagerindindicator.UnderlinePageIndicator;
import com.solrino.live.R;
import com.solrino.live.comment.UrlOpener;

import java.util.ArrayList;
import java.util.List;

public class MyQuestionListActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener, MyQuestionTabListener {

	private TitleBar titleBar;
	private ViewPager viewPager;
	private UnderlinePageIndicator pageIndicator;
	private MyQuestionPagerAdapter pagerAdapter;
	private TextView unansweredTab, answeredTab, refundedTab;
	/**
	 * List index matches pager positions 0, 1 and 2 through the add order in initViews.
	 */
	private List<TextView> tabViews = new ArrayList<>(3);
	/**
	 * Index of the label currently treated as selected. It starts at 0, so the first
	 * setSelectedTab(1) paints label 0 with normalColor.
	 */
	private int currentTab = 0;
	private int selectedColor;
	private int normalColor;

	public static void start(Context context) {
		context.startActivity(new Intent(context, MyQuestionListActivity.class));
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_question_list);
		initViews();
		initListeners();
		initTabs();
	}

	/**
	 * Colors must be read before setSelectedTab, which applies them.
	 */
	private void initTabs() {
		selectedColor = getResources().getColor(R.color.color_FB5D51);
		normalColor = getResources().getColor(R.color.color_2B2727);
		viewPager.setCurrentItem(1);
		setSelectedTab(1);
	}

	private void initViews() {
		ViewFinder viewFinder = new ViewFinder(this);
		titleBar = (TitleBar) viewFinder.findView(R.id.tb_my_question_bar);
		titleBar.setBackgroundResource(R.color.color_FFFFFF);
		viewPager = (ViewPager) viewFinder.findView(R.id.vp_quesiton_pagers);
		pagerAdapter = new MyQuestionPagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		pageIndicator = (UnderlinePageIndicator) viewFinder.findView(R.id.upi_view_pager_indicator);
		pageIndicator.setViewPager(viewPager);
		unansweredTab = (TextView) viewFinder.findView(R.id.tv_my_question_unanswer);
		tabViews.add(unansweredTab);
		answeredTab = (TextView) viewFinder.findView(R.id.tv_my_question_answered);
		tabViews.add(answeredTab);
		refundedTab = (TextView) viewFinder.findView(R.id.tv_my_question_has_refunded);
		tabViews.add(refundedTab);
	}

	private void initListeners() {
		titleBar.setRightOnClickListener(this);
		// Page changes are listened to on the indicator, which initViews bound to the pager.
		pageIndicator.setOnPageChangeListener(this);
		unansweredTab.setOnClickListener(this);
		answeredTab.setOnClickListener(this);
		refundedTab.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_my_question_unanswer:
				setSelectedTab(0);
				viewPager.setCurrentItem(0);
				break;
			case R.id.tv_my_question_answered:
				setSelectedTab(1);
				viewPager.setCurrentItem(1);
				break;
			case R.id.tv_my_question_has_refunded:
				setSelectedTab(2);
				viewPager.setCurrentItem(2);
				break;
			case R.id.tv_right:
				UrlOpener.openUrl(this, "https://question-rules.example/rule");
				break;
			default:
				break;
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		setSelectedTab(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	/**
	 * Does nothing for the current index. Otherwise, going for example from 1 to 2, label 1 gets
	 * normalColor, label 2 gets selectedColor and currentTab becomes 2. An onPageSelected(2) that
	 * follows the pager move then returns early.
	 */
	@Override
	public void setSelectedTab(int position) {
		if (currentTab == position) {
			return;
		}
		tabViews.get(currentTab).setTextColor(normalColor);
		tabViews.get(position).setTextColor(selectedColor);
		currentTab = position;
	}
}
