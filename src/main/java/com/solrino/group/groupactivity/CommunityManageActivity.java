/*
 * Hosts the group-activity management screen as a three-tab pager for one group, with a bottom
 * button that starts creating an activity. The start methods put the group id and an optional tab
 * index into the intent. onCreateExecute reads them before the tab container sets itself up.
 * getTabTitles fills the shared tabTitles field, and getDefaultTab and createFragments both depend
 * on it. Creating an activity first shows a confirm dialog, then makes a server request, then
 * opens CreatePartyActivity for a result. A successful result returns the user to the first tab
 * and refreshes it.
 */
package com.solrino.group.groupactivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrino.base.BaseFragment;
import com.solrino.base.TabContainerActivity;
import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.view.CommonDialog;
import com.solrino.gsylibrarysource.utils.ScreenUtils;
import com.solrino.group.LabelWorksFragment;
import com.solrino.group.R;
import com.solrino.group.network.GroupApiManager;

import java.util.ArrayList;

/**
 * 小组活动管理页
 */

public class CommunityManageActivity extends TabContainerActivity {


	public static final int REQUEST_CODE_CREATE = 10;

	private static final String EXTRA_GROUP_ID = "groupId";
	private static final String EXTRA_TAB_INDEX = "tabIndex";
	private int groupId;
	private int tabIndex;

	public static void start(Context context, int groupId) {
		Intent intent = new Intent(context, CommunityManageActivity.class);
		intent.putExtra(EXTRA_GROUP_ID, groupId);
		context.startActivity(intent);
	}

	public static void startWithTab(Context context, int groupId, int tabIndex) {
		Intent intent = new Intent(context, CommunityManageActivity.class);
		intent.putExtra(EXTRA_GROUP_ID, groupId);
		intent.putExtra(EXTRA_TAB_INDEX, tabIndex);
		context.startActivity(intent);
	}


	@Override
	protected void onCreateExecute(Bundle savedInstanceState) {
		Bundle bundle = getData();

		// A missing extra yields 0, which the bottom button's click handler treats as "no group"
		// and ignores.
		groupId = bundle.getInt(EXTRA_GROUP_ID);
		tabIndex = bundle.getInt(EXTRA_TAB_INDEX, 0);

		// Both fields are assigned before the superclass step runs, so any of this class's
		// overrides it calls (createFragments reads groupId, getDefaultTab reads tabIndex) already
		// see them.
		super.onCreateExecute(savedInstanceState);
	}

	@Override
	protected View getBottomView() {
		View bottomView = LayoutInflater.from(this).inflate(R.layout.group_layout_my_group_bottom, null);
		TextView tvCreateGroup = bottomView.findViewById(R.id.tv_create_group);
		tvCreateGroup.setText(getString(R.string.group_manage_create_activity));
		bottomView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(groupId <= 0) return;
				showCreateDialog();
			}
		});

		// Margins change only when the pager sits in a RelativeLayout: 12dp on top, and 68dp at
		// the bottom so the pager leaves room for the added bottom view.
		if (viewPager.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewPager.getLayoutParams();
			params.setMargins(0, ScreenUtils.dpToPx(this, 12.0F), 0, ScreenUtils.dpToPx(this, 68.0F));
			viewPager.setLayoutParams(params);
		}

		return bottomView;
	}

	//点击创建
	private void showCreateDialog() {
		final int computeDefaultStartHours = CreatePartyFragment.computeDefaultStartHours();
		String finalTime = "";
		// Whole days are shown in days, anything else in hours: 48 becomes "2天", while 30 stays
		// "30小时".
		if (computeDefaultStartHours % 24 == 0) {
			finalTime = (computeDefaultStartHours / 24) + "天";
		} else {
			finalTime = computeDefaultStartHours + "小时";
		}
		CommonDialog dialog = new CommonDialog(this);
		dialog.setTitle(getString(R.string.group_click_create_party_title))
				.setIconVisibility(8)
				.setMessage(String.format(getString(R.string.group_click_create_party_msg), finalTime))
				.setConfirmText(getString(R.string.group_click_create_party_confirm))
				.setCancelText(getString(R.string.group_common_close))
				.setConfirmClickListener(new CommonDialog.ConfirmClickListener() {
					@Override
					public void onConfirmClick(View v) {
						createParty();
					}
				});
		dialog.show();


	}

	//点击确认
	private void createParty() {
		GroupApiManager.getInstance().requestGroupTitle(getPageName(), groupId, new ResponseCallback<ResponseNoData>() {
			@Override
			public void completed(ResponseNoData data) {
				// Request code 20 is the literal that onActivityResult accepts alongside
				// REQUEST_CODE_CREATE.
				CreatePartyActivity.startCreate(CommunityManageActivity.this, 20, groupId);
			}

			@Override
			public void failure(Throwable throwable) {
				// The raw Throwable text is shown to the user; nothing else happens on failure.
				showToast(throwable.toString());
			}
		});
	}

	@Override
	protected void initRootView() {
		titleBar.setShowLeft(0);
		titleBar.setLayoutBackgroundResource(R.color.transparent);
		titleBar.setTiteTextView(getString(R.string.group_activity_manager));

	}

	@Override
	protected int getDefaultTab() {
		// If getTabTitles has not run yet, the unchecked index is returned. Otherwise an
		// out-of-range value is reset to 0: for example, tabIndex 5 with 3 titles gives 0.
		if (tabTitles == null) {
			return tabIndex;
		}
		if (tabIndex < 0 || tabIndex >= tabTitles.length) {
			tabIndex = 0;
		}
		return tabIndex;
	}

	@Override
	protected String[] getTabTitles() {
		// Assigning the field here as a side effect is what lets getDefaultTab clamp the index and
		// createFragments size its list.
		tabTitles = new String[3];
		tabTitles[0] = getResources().getString(R.string.group_activity_status_no_start);
		tabTitles[1] = getResources().getString(R.string.group_activity_status_in_progress);
		tabTitles[2] = getResources().getString(R.string.group_activity_status_finished);
		return tabTitles;
	}

	@Override
	protected float getTextSize() {
		return 15f;
	}

	@Override
	protected ArrayList<BaseFragment> createFragments() {
		ArrayList<BaseFragment> fragmentList = new ArrayList<>();
		if (tabTitles == null) {
			return fragmentList;
		}
		for (int index = 0, length = tabTitles.length; index < length; index++) {
			// Tabs map to types 1, 2 and 3 in title order: not started, in progress, finished.
			int type = index + 1;
			GroupActivityManageFragment fragment = GroupActivityManageFragment.newInstance(type, groupId);
			fragmentList.add(fragment);
		}
		return fragmentList;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A successful creation moves to the first tab (not started) and refreshes it there. The
		// static LabelWorksFragment flag then chooses between a dialog and a toast.
		if (resultCode == RESULT_OK && (requestCode == REQUEST_CODE_CREATE || requestCode == 20)) {
			viewPager.setCurrentItem(0, true);
			tabRadioGroup.check(0);
			if (getCurrentFragment() != null) {
				getCurrentFragment().refresh();
			}
			if (LabelWorksFragment.showSuccessDialog) {
				new CommonDialog(this)
						.hideTitle()
						.setConfirmText(getString(R.string.i_know))
						.setConfirmTextColor(getResources().getColor(R.color.color_989A9B))
						.setMessageGravity(3)
						.setMessage(getString(R.string.group_create_party_success_title))
						.setSingleButton()
						.show();
			} else {
				showToast(R.string.group_activity_publish_success);
			}
		}
	}

	private GroupActivityManageFragment getCurrentFragment() {
		// Returns null unless currentTab is a valid index that holds a
		// GroupActivityManageFragment.
		if (fragments != null && fragments.size() > 0
				&& currentTab >= 0 && currentTab < fragments.size()
				&& fragments.get(currentTab) instanceof GroupActivityManageFragment) {
			return (GroupActivityManageFragment) fragments.get(currentTab);
		}
		return null;
	}
}
