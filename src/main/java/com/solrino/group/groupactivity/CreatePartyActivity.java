/*
 * Hosts creating or editing a group activity as two tabs, ordinary (type 1) and PK (type 2), each
 * backed by a CreatePartyFragment. An optional DataPartyInfo and a group id arrive through the
 * intent. getDefaultTab and createFragments both read the info back to pick the starting tab and
 * seed the fragments. Fragments report their draft through getPartyRequest, and
 * updatePublishButton enables or disables the title-bar publish action from it. Publishing sends
 * the request and finishes with RESULT_OK. Cover images are uploaded here and handed back to the
 * current fragment.
 */
package com.solrino.group.groupactivity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.solrino.base.BaseFragment;
import com.solrino.base.BaseView;
import com.solrino.base.TabContainerActivity;
import com.solrino.base.bean.data.DataPartyInfo;
import com.solrino.base.bean.data.DataPartyInfoRequest;
import com.solrino.base.bean.data.DataPartyOption;
import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.utils.ToastUtils;
import com.solrino.group.R;
import com.solrino.group.network.GroupApiManager;

import java.util.ArrayList;

/**
 * 创建/编辑活动入口页
 */

public class CreatePartyActivity extends TabContainerActivity {

	public static final int REQUEST_CODE = 10;
	//一天的毫秒
	public static final long ONE_DAY_MILLIS = 24 * 3_600 * 1_000L;


	public static final String EXTRA_PARTY_INFO = "tag_DataPartyInfo";
	public static final String EXTRA_GROUP_ID = "tag_groupId";

	private Uri imageUri;

	@Override
	protected void initRootView() {
		titleBar.setTiteTextView(getString(R.string.group_create_activity));
		titleBar.setRightTextView(getString(R.string.publish));
		// The publish action starts unclickable with the faded colour; only updatePublishButton
		// turns it on.
		titleBar.setRightTextColor(R.color.color_66FF8383);
		titleBar.rightView.setClickable(false);
		titleBar.rightView.getPaint().setFakeBoldText(true);
		titleBar.setShowLeft(0);
		titleBar.setShowRight(0);
		titleBar.setRightOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				publishParty();
			}
		});
	}

	public static void startCreate(Activity activity, int requestCode, int groupId) {
		startWithInfo(activity, requestCode, null, groupId);
	}

	public static void startWithInfo(Activity activity, int requestCode, DataPartyInfo info, int groupId) {
		Intent intent = new Intent(activity, CreatePartyActivity.class);
		// A null info means creating from scratch; getDefaultTab and createFragments both handle
		// its absence.
		intent.putExtra(EXTRA_PARTY_INFO, info);
		intent.putExtra(EXTRA_GROUP_ID, groupId);
		activity.startActivityForResult(intent, requestCode);
	}

	@Override
	protected int getDefaultTab() {
		if ((getIntent() != null) &&
				(getIntent().getSerializableExtra(EXTRA_PARTY_INFO) instanceof DataPartyInfo)) {
			DataPartyInfo info = (DataPartyInfo) getIntent().getSerializableExtra(EXTRA_PARTY_INFO);
			if (info != null) {
				// Type 1 opens the ordinary tab and type 2 the PK tab; any other type or no info
				// falls back to tab 0.
				if (info.getType() == 1) {
					return 0;
				} else if (info.getType() == 2) {
					return 1;
				}
			}
		}
		return 0;
	}

	@Override
	protected String[] getTabTitles() {
		String[] strings = new String[2];
		strings[0] = getString(R.string.group_ordinary_activity);
		strings[1] = getString(R.string.group_pk_activity);
		return strings;
	}

	@Override
	protected ArrayList<BaseFragment> createFragments() {
		DataPartyInfo infoTypeHeat = new DataPartyInfo();
		infoTypeHeat.setType(1);    // 1：普通活动
		DataPartyInfo infoTypeSupport = new DataPartyInfo();
		infoTypeSupport.setType(2);  // 2：PK活动
		ArrayList<BaseFragment> views = new ArrayList<>();

		int groupId = 0;
		if (getIntent() != null) {
			groupId = getIntent().getIntExtra(EXTRA_GROUP_ID, groupId);
			if (getIntent().getSerializableExtra(EXTRA_PARTY_INFO) instanceof DataPartyInfo) {
				DataPartyInfo info = (DataPartyInfo) getIntent().getSerializableExtra(EXTRA_PARTY_INFO);
				// When editing, the tab matching the info's type gets the info itself. The other
				// tab gets a blank info carrying the same id, so either tab saves against the same
				// activity. Example: editing PK activity id 7 gives tab 1 the original and tab 0 a
				// type-1 info with id 7.
				if (info != null) {
					if (info.getType() == 1) {
						infoTypeSupport.setId(info.getId());
						infoTypeHeat = info;
					} else if (info.getType() == 2) {
						infoTypeHeat.setId(info.getId());
						infoTypeSupport = info;
					}
				}
			}
		}
		CreatePartyFragment ordinaryActivity = CreatePartyFragment.newInstance(infoTypeHeat, groupId);
		CreatePartyFragment pkActivity = CreatePartyFragment.newInstance(infoTypeSupport, groupId);
		views.add(ordinaryActivity);
		views.add(pkActivity);
		return views;
	}

	@Override
	public void imageCallBack(Uri uri) {
		// The uri is kept so the upload callback can check that its result belongs to the latest
		// pick.
		this.imageUri = uri;
		showWaitingDialog();
		queryTokenAndUploadOss(uri);
	}

	@Override
	public int getImageUploadType() {
		return 53;
	}

	@Override
	public void imageUploadOSSCallBack(int type, final String uri, final String imageUrl, String error) {
		dismissWaitingDialogIfShowing();
		// Only type 2 results whose uri matches the stored one are applied; the waiting dialog is
		// dismissed in every case. View.post runs the hand-off on the UI thread.
		if (type == 2 && imageUri.toString().equals(uri)) {
			//封面上传成功
			titleBar.post(new Runnable() {
				@Override
				public void run() {
					if (getCurrentFragment() != null) {
						getCurrentFragment().onImageUploaded(imageUrl);
					}
				}
			});
		}
	}

	@Override
	protected boolean supportGifUpload() {
		return true;
	}

	@Override
	protected BaseView getUI() {
		return this;
	}

	@Override
	protected void onTabChanged(int index) {
		super.onTabChanged(index);
		if (getCurrentFragment() != null) {
			// Each tab has its own draft, so the publish state is recomputed on every switch.
			updatePublishButton(getCurrentFragment().getPartyRequest());
		}
	}

	public void updatePublishButton(DataPartyInfoRequest request) {
		if (request == null) {
			titleBar.rightView.setClickable(false);
			titleBar.setRightTextColor(R.color.color_66FF8383);
			return;
		}
		// Title and description must be non-blank after trimming, the cover URL must be present,
		// and both timestamps must be positive.
		if (!TextUtils.isEmpty(request.getTitle()) && !TextUtils.isEmpty(request.getDescription()) &&
				(request.getTitle().trim().length() > 0 && request.getDescription().trim().length() > 0) &&
				(!TextUtils.isEmpty(request.getTitleUrl()) && request.getStartTimeStamp() > 0 && request.getEndTimeStamp() > 0)) {
			if (request.getType() == 2) { //PK活动
				boolean result = false;
				// PK activities also need at least two options, each non-null with an image URL
				// and a non-blank name. Example: three options where the second has a blank name
				// set result to false and stop the loop. With a single option, result stays false.
				if (request.getOptionStr() != null && request.getOptionStr().size() > 1) {
					//每一项都不能为空, name 和 imageurl 都不能为空
					for (DataPartyOption option : request.getOptionStr()) {
						if (option != null &&
								!TextUtils.isEmpty(option.getName()) &&
								!TextUtils.isEmpty(option.getImageUrl()) &&
								option.getName().trim().length() > 0) {
							result = true;
							continue;
						}
						result = false;
						break;
					}
				}
				titleBar.rightView.setClickable(result);
				if (result) {
					titleBar.setRightTextColor(R.color.color_FF8383);
				} else {
					titleBar.setRightTextColor(R.color.color_66FF8383);
				}
			} else {
				titleBar.rightView.setClickable(true);
				titleBar.setRightTextColor(R.color.color_FF8383);
			}
		} else {
			titleBar.rightView.setClickable(false);
			titleBar.setRightTextColor(R.color.color_66FF8383);
		}
	}

	private void publishParty() {
		if (getCurrentFragment() == null
				|| getCurrentFragment().getPartyRequest() == null
				|| isActivityDestoryed()) {
			return;
		}
		DataPartyInfoRequest request = getCurrentFragment().getPartyRequest();
		// The span must be at least one day. For example, 10:00 to 09:00 the next day is 23 hours,
		// so the user gets a toast and no request is sent.
		if ((request.getEndTimeStamp() - request.getStartTimeStamp()) < ONE_DAY_MILLIS) {
			ToastUtils.showToast(getString(R.string.group_activity_publish_date_error_toast));
			return;
		}
		showWaitingDialog();
		Gson gson = new Gson();
		// Options travel as a JSON string built by Gson from the request's option list.
		String options = gson.toJson(request.getOptionStr());
		GroupApiManager.getInstance().saveParty(getPageName(), request.getId(), request.getGroupId(),
				request.getTitle(), request.getTitleUrl(), request.getDescription(),
				request.getType(), request.getStartTimeStamp(), request.getEndTimeStamp(),
				request.getReleaseType(),
				options,
				new ResponseCallback<ResponseNoData>() {
					@Override
					public void completed(ResponseNoData data) {
						if (!isActivityDestoryed()) {
							dismissWaitingDialogIfShowing();
							// RESULT_OK is what CommunityManageActivity checks before switching
							// tabs and refreshing.
							setResult(RESULT_OK);
							finish();
						}
					}

					@Override
					public void failure(Throwable throwable) {
						if (!isActivityDestoryed()) {
							dismissWaitingDialogIfShowing();
						}
					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (getCurrentFragment() != null) {
			// Results are forwarded to whichever tab is showing, so each CreatePartyFragment
			// handles its own returns.
			getCurrentFragment().onActivityResult(requestCode, resultCode, data);
		}
	}

	private CreatePartyFragment getCurrentFragment() {
		if (fragments != null && fragments.size() > 0
				&& currentTab >= 0 && currentTab < fragments.size()
				&& fragments.get(currentTab) instanceof CreatePartyFragment) {
			return (CreatePartyFragment) fragments.get(currentTab);
		}
		return null;
	}
}
