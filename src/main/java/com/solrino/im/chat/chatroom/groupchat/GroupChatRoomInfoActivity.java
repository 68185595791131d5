/*
 * Shows and edits the settings of a group or chat room: members, name, background picture, mute,
 * reminder and auto-share switches, plus exit, disband, share, report and recommend actions. Room
 * data arrives as a serialized DataChatRoomInfo in the launch intent, is passed to
 * GroupChatMemberPresenter, and is kept in one field that the switches and menus read. A user
 * action only asks the presenter for a change; the presenter's view callbacks, such as
 * onRemindChanged and onSilenceChanged, then update both the switch and that shared object.
 * Creation must find the views before binding listeners and room info, since both use the view
 * fields. Every finish hands the possibly updated room info back to the caller.
 */
package com.solrino.im.chat.chatroom.groupchat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.BaseView;
import com.solrino.base.Presenter;
import com.solrino.base.bean.data.DataChatRoomInfo;
import com.solrino.base.bean.data.DataShareInfo;
import com.solrino.base.event.ChatRoomEvent;
import com.solrino.base.event.EventBusHelper;
import com.solrino.base.input.CommonInputActivity;
import com.solrino.base.input.InputConfig;
import com.solrino.base.log.AppLog;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.mvp.ItemEventListener;
import com.solrino.base.utils.DialogHelper;
import com.solrino.base.utils.ToastUtils;
import com.solrino.base.view.CommonDialog;
import com.solrino.base.mvp.BasePhotoMVPActivity;
import com.solrino.base.view.UserInfoItemView;
import com.solrino.base.view.decoration.SpaceItemDecoration;
import com.solrino.im.R;
import com.solrino.im.bean.DataChatRoomMember;
import com.solrino.im.chat.chatroom.allmember.AllMemberFragment;
import com.solrino.im.chat.chatroom.delete.DeleteRoomMemberFragment;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.library.view.ActionSheetDialog;
import com.solrino.library.view.TitleBar;

import java.util.List;

public class GroupChatRoomInfoActivity extends BasePhotoMVPActivity<GroupChatMemberPresenter> implements
		View.OnClickListener, ItemEventListener, ChatRoomMemberView {

	private static final String TAG = GroupChatRoomInfoActivity.class.getSimpleName();
	private TitleBar titleBar;
	private NestedScrollView scrollView;
	private RecyclerView memberRecyclerView;
	private GroupChatMemberAdapter memberAdapter;

	private View checkMoreView;
	private UserInfoItemView nameItem;
	private UserInfoItemView backgroundItem;
	private UserInfoItemView remindItem;
	private UserInfoItemView bannedItem;
	private UserInfoItemView autoShareItem;
	private View exitView;
	private TextView disbandView;
	private View nameLine;
	private View backgroundLine;
	private View autoShareLine;
	/**
	 * Shared room state: read from the intent in bindRoomInfo, changed in place by the presenter
	 * callbacks and by name or background results, and returned to the caller in finish. It is
	 * null when the intent carried no such extra, which is why most readers check it first.
	 */
	private DataChatRoomInfo chatRoomInfo;
	/**
	 * Result code set in finish on every close. It is 1, the same value as
	 * Activity.RESULT_FIRST_USER rather than RESULT_OK, so callers must compare against this
	 * field.
	 */
	public static int RESULT_CODE = 1;
	private final int valueOne = 1;
	/**
	 * Request code for DeleteRoomMemberFragment; onActivityResult refreshes the member list when
	 * an OK result comes back with code 2.
	 */
	private final int valueTwo = 2;


	/**
	 * Started for a result so the caller gets the updated room info set in finish. The extra key
	 * must match the one bindRoomInfo reads.
	 */
	public static void start(Activity activity, DataChatRoomInfo chatRoomInfo, int requestCode) {
		Intent intent = new Intent(activity, GroupChatRoomInfoActivity.class);
		intent.putExtra("group_chat_room_info", chatRoomInfo);
		activity.startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onCreateExecute(Bundle state) {
		super.onCreateExecute(state);
		setContentView(R.layout.im_activity_group_chat_info);
		// initViews must run first, because bindListeners and bindRoomInfo both dereference the
		// view fields it assigns.
		initViews();
		bindListeners();
		bindRoomInfo();
	}

	/**
	 * Reads the room info from the intent and shows the items allowed for the current role.
	 */
	private void bindRoomInfo() {
		chatRoomInfo = (DataChatRoomInfo) getIntent().getSerializableExtra("group_chat_room_info");
		// The presenter gets the reference held here, possibly null, before any switch can be
		// tapped.
		getPresenter().setChatRoomInfo(chatRoomInfo);
		titleBar.setTiteTextView(getString(R.string.im_chat_room_info_title));
		
		remindItem.setLeftText(R.string.im_message_avoidance);
		if (chatRoomInfo != null) {
			remindItem.setSwitchState(chatRoomInfo.isRemind());
			// Two flags pick the layout. A chatRoomType of 1 together with isRoomOwner takes the
			// first branch. Any other type with a leader or owner takes the group-manager branch.
			// Everything else, including a leader of type 1 who is not the owner, gets the member
			// layout.
			boolean isChatRoom = chatRoomInfo.getChatRoomType() == 1;
			boolean isGroupChat = chatRoomInfo.getType() == 1;
			if (isChatRoom && chatRoomInfo.isRoomOwner()) {
				// owner of a chat room
				nameItem.setVisibility(View.GONE);
				disbandView.setVisibility(View.GONE);
				exitView.setVisibility(View.GONE);
				backgroundItem.setVisibility(View.VISIBLE);
				backgroundItem.setLeftText(R.string.im_des_chat_room_bg);
				autoShareItem.setLeftText(R.string.im_auto_share_dynamic);
				autoShareItem.setVisibility(View.VISIBLE);
				autoShareLine.setVisibility(View.VISIBLE);
				autoShareItem.setSwitchState(chatRoomInfo.isAutoShare());
			} else if (!isChatRoom && (chatRoomInfo.isGroupLeader() || chatRoomInfo.isRoomOwner())) {
				// leader or owner of a group
				nameItem.setVisibility(View.VISIBLE);
				backgroundItem.setVisibility(View.VISIBLE);
				disbandView.setVisibility(View.VISIBLE);
				nameLine.setVisibility(View.VISIBLE);
				backgroundLine.setVisibility(View.VISIBLE);
				nameItem.setLeftText(R.string.im_des_chat_room_name).setRightText(chatRoomInfo.getName());
				backgroundItem.setLeftText(R.string.im_des_chat_room_bg);
				autoShareItem.setVisibility(View.GONE);
				autoShareLine.setVisibility(View.GONE);
			} else {
				// ordinary member
				nameItem.setVisibility(View.GONE);
				backgroundItem.setVisibility(View.GONE);
				disbandView.setVisibility(View.GONE);
				nameLine.setVisibility(View.GONE);
				backgroundLine.setVisibility(View.GONE);
				autoShareItem.setVisibility(View.GONE);
				autoShareLine.setVisibility(View.GONE);
			}


			// The mute switch depends only on groupRole 1 or ownership, not on the branch above.
			// Only the hidden case also hides the separator line above it.
			if (chatRoomInfo.getGroupRole() == 1 || chatRoomInfo.isRoomOwner()) {
				bannedItem.setVisibility(View.VISIBLE);
				bannedItem.setSwitchState(chatRoomInfo.isSilence());
			} else {
				bannedItem.setVisibility(View.GONE);
				findViewById(R.id.line_top_of_banned).setVisibility(View.GONE);
			}

		} else {
			// Without room info only these three views are hidden; exit, mute, auto-share and the
			// separator lines keep their layout visibility.
			remindItem.setSwitchState(false);
			nameItem.setVisibility(View.GONE);
			backgroundItem.setVisibility(View.GONE);
			disbandView.setVisibility(View.GONE);
		}

		// This runs after the role branches, so an existing background is loaded into the item
		// even when that item is hidden.
		if (chatRoomInfo != null && !TextUtils.isEmpty(chatRoomInfo.getBackgroundPic())) {
			backgroundItem.showRightIcon(chatRoomInfo.getBackgroundPic());
		}

		// Crop ratio for the picture picked as the background, 16 wide by 9 high.
		setImageCropRatio(16f / 9f);
	}

	/**
	 * Sets the click and switch listeners.
	 */
	private void bindListeners() {
		checkMoreView.setOnClickListener(this);
		nameItem.setOnClickListener(this);
		backgroundItem.setOnClickListener(this);
		exitView.setOnClickListener(this);
		memberAdapter.setItemEventListener(this);
		disbandView.setOnClickListener(this);
		// Requests the opposite of the stored reminder state: isRemind true sends 0, and with no
		// room info it sends 1. The switch itself changes only later, in onRemindChanged.
		remindItem.setSwitchClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int targetState;
				if (chatRoomInfo != null) {
					targetState = chatRoomInfo.isRemind() ? 0 : 1;
				} else {
					targetState = 1;
				}
				presenter().updateRemind(targetState);
			}
		});

		// global mute, asks for confirmation first
		bannedItem.setSwitchClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// flag is captured at the tap, so the dialog text and the value sent on confirm
				// agree. Flag 0 shows the start prompt and sends 1; any other value shows the stop
				// prompt and sends 0. Cancelling sends nothing.
				final int flag;
				if (chatRoomInfo == null) {
					flag = 0;
				} else {
					flag = chatRoomInfo.getIsSilence();
				}
				CommonDialog dialog = new CommonDialog(GroupChatRoomInfoActivity.this)
						.setTitleText(getString(R.string.im_avg_attention))
						.setContent(flag == 0 ? R.string.im_make_sure_start_global_banned
								: R.string.im_make_sure_stop_global_banned)
						.setCancelText(R.string.hand_slipped)
						.setConfirmClickListener(new CommonDialog.ConfirmClickListener() {
							@Override
							public void onConfirmClick(View v) {
								int f = flag == 0 ? 1 : 0;
								presenter().updateSilence(f);
							}
						});
				dialog.show();
			}
		});

		// automatic sharing of dynamics
		autoShareItem.setSwitchClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same toggle rule as the reminder switch; the switch is updated later in
				// onAutoShareChanged.
				int targetState;
				if (chatRoomInfo != null) {
					targetState = chatRoomInfo.isAutoShare() ? 0 : 1;
				} else {
					targetState = 1;
				}
				presenter().updateAutoShare(targetState);
			}
		});
	}

	/**
	 * Finds the views and sets up the member list.
	 */
	private void initViews() {
		titleBar = findViewById(R.id.tb_chat_room_info);
		// Inflated with no parent so the title bar can host it as its custom right view. Both
		// icons route to this activity's onClick.
		View titleRightView = LayoutInflater.from(this).inflate(R.layout.im_layout_group_chat_room_titlebar_right, null);
		ImageView shareView = titleRightView.findViewById(R.id.iv_group);
		shareView.setImageResource(R.drawable.icon_share_big_n);
		shareView.setOnClickListener(this);
		View more = titleRightView.findViewById(R.id.iv_more);
		more.setOnClickListener(this);

		titleBar.setCustomRightView(titleRightView);
		scrollView = findViewById(R.id.nestedScrollView);
		memberRecyclerView = findViewById(R.id.rv_chat_room_members);
		// Five-column grid. Nested scrolling is turned off so the list moves with the outer
		// NestedScrollView instead of scrolling on its own.
		memberRecyclerView.setLayoutManager(new GridLayoutManager(this, 5));
		memberAdapter = new GroupChatMemberAdapter(this);
		memberRecyclerView.setAdapter(memberAdapter);
		memberRecyclerView.setHasFixedSize(true);
		memberRecyclerView.setNestedScrollingEnabled(false);
		// item spacing
		int leftRight = DensityUtils.dp2px(this, 7.5f);
		int topBottom = DensityUtils.dp2px(this, 9f);
		memberRecyclerView.addItemDecoration(new SpaceItemDecoration(leftRight, topBottom, leftRight, topBottom));

		checkMoreView = findViewById(R.id.tv_check_more_member);
		nameItem = findViewById(R.id.uv_chat_room_name);
		backgroundItem = findViewById(R.id.uv_chat_room_background);
		remindItem = findViewById(R.id.uv_chat_room_remind);
		bannedItem = findViewById(R.id.uv_chat_room_banned);
		autoShareItem = findViewById(R.id.uv_chat_room_auto_share);
		exitView = findViewById(R.id.tv_exit_chat_room);
		disbandView = findViewById(R.id.tv_disband_chat_room);
		nameLine = findViewById(R.id.line_chat_room_name);
		autoShareLine = findViewById(R.id.share_auto_line);
		backgroundLine = findViewById(R.id.line_chat_room_background);

		scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
			@Override
			public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
				// The title bar's transparency follows the vertical scroll offset.
				titleBar.setTitleBarBgAlphaByY(scrollY);
			}
		});

		bannedItem.setLeftText(R.string.im_global_banned);
	}

	/**
	 * Shows the chosen background and uploads it.
	 */
	@Override
	public void imageCallBack(Uri uri) {
		// The local preview appears right away, before the upload result is known.
		if (uri != null) {
			backgroundItem.showRightIcon(uri.toString());
			uploadImageToOSS(uri);
		}
	}

	@Override
	public void imageUploadOSSCallBack(int from, String filePah, String path, String url) {
		// A from value of 2 saves the uploaded path through the presenter, and 3 shows a failure
		// toast. Any other value is ignored.
		if (from == 2) {
			presenter().updateBackgroundPic(path);
			if (chatRoomInfo != null) {
				// The presenter gets the bare path, while the local copy stores the config prefix
				// joined directly to it. For example, prefix P and path img.jpg give Pimg.jpg, so
				// the info returned by finish holds the full address.
				chatRoomInfo.setBackgroundPic(ServiceLocator.getInstance().getConfigProvider().getOssUrlPrefix() + path);
			}
		} else if (from == 3) {
			showToast(R.string.im_upload_pic_failed);
		}
	}

	@Override
	protected Presenter createPresenter() {
		return new GroupChatMemberPresenter();
	}

	@Override
	protected BaseView getUI() {
		return this;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Menu choice is ordered. A group leader always gets the leader menu, even when also the
		// owner. An owner gets the owner menu only for chatRoomType 1. All others, including a
		// group owner who is not the leader, get the member menu.
		if (id == R.id.iv_more) {
			if (chatRoomInfo == null) {
				return;
			}
			if (chatRoomInfo.isGroupLeader()) {
				showGroupLeaderMenu();
			} else if (chatRoomInfo.isRoomOwner() && chatRoomInfo.getChatRoomType() == 1) {
				showOwnerMenu();
			} else {
				showMemberMenu();
			}
		} else if (id == R.id.tv_check_more_member) {
			if (chatRoomInfo != null) {
				AllMemberFragment.start(this, chatRoomInfo);
			} else {
				AppLog.logLiveCommon(TAG, "tv_check_more_member click mChatRoomInfo is null");
			}
		} else if (id == R.id.uv_chat_room_name) {
			if (chatRoomInfo != null) {
				String tag = ChatRoomTextInputPresenter.class.getName();
				// Room names are edited with an input capped at 15 characters. The room id goes in
				// the extras for the input presenter.
				InputConfig inputConfig = new InputConfig(tag, 1, getString(R.string.im_des_chat_room_name), chatRoomInfo.getName(), 15);
				Bundle bundle = new Bundle();
				bundle.putLong("chat_room_id", chatRoomInfo.getId());
				CommonInputActivity.launch(GroupChatRoomInfoActivity.this, inputConfig, bundle);
			} else {
				AppLog.logLiveCommon(TAG, "uv_chat_room_name click mChatRoomInfo is null");
			}
		} else if (id == R.id.uv_chat_room_background) {
			prepareImageUriAndShowChoiceDialog();
		} else if (id == R.id.tv_exit_chat_room) {
			showExitDialog();
		} else if (id == R.id.tv_disband_chat_room) {
			showDisbandDialog();
		} else if (id == R.id.iv_group) {
			if (chatRoomInfo != null) {
				presenter().shareChatRoom(chatRoomInfo.getId(), 54);
			} else {
				AppLog.logLiveCommon(TAG, "iv_group click mChatRoomInfo is null");
			}
		}
	}

	/**
	 * Asks before leaving the room.
	 */
	private void showExitDialog() {
		if (chatRoomInfo == null) {
			AppLog.logLiveCommon(TAG, "mChatRoomInfo is null");
			return;
		}
		CommonDialog dialog = new CommonDialog(this);
		// Owners see a different prompt, but confirming calls the same presenter method either
		// way.
		if (chatRoomInfo.isRoomOwner()) {
			dialog.setContent(R.string.im_ower_exit_chat_room_tip);
		} else {
			dialog.setContent(R.string.im_member_exit_chat_room_tip);
		}
		dialog.hideTitle()
				.setConfirmText(R.string.im_cruel_exit)
				.setCancelText(R.string.hand_slipped)
				.setConfirmClickListener(new CommonDialog.ConfirmClickListener() {
					@Override
					public void onConfirmClick(View v) {
						presenter().exitChatRoom();
					}
				});
		dialog.show();
	}


	/**
	 * Asks before recommending the room or taking the recommendation back.
	 */
	private void showRecommendDialog() {
		// The current recommend state is captured so that confirming requests its inverse.
		final boolean isRoomRecommend = chatRoomInfo.isHot();
		CommonDialog dialog = new CommonDialog(this);
		if (!isRoomRecommend) {
			dialog.setContent(R.string.im_confirm_recommend_chat_room);
		} else {
			dialog.setContent(R.string.im_confirm_unrecommend_chat_room);
		}
		dialog.hideTitle().setConfirmClickListener(new CommonDialog.ConfirmClickListener() {
			@Override
			public void onConfirmClick(View v) {
				presenter().updateRecommend(!isRoomRecommend);
			}
		});
		dialog.show();
	}

	/**
	 * More menu for the group leader: recommend and report.
	 */
	private void showGroupLeaderMenu() {
		final ActionSheetDialog sheetDialog = new ActionSheetDialog(this);
		String recommend;
		if (chatRoomInfo.isHot()) {
			recommend = getString(R.string.im_cancel_recommend);
		} else {
			recommend = getString(R.string.im_more_options_recommend);
		}
		String report = getString(R.string.report);
		sheetDialog.setItems(new String[]{recommend, report}, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cases 0 and 1 follow the order of the items array above, recommend then report,
				// so reordering the array means reordering the cases. The sheet is dismissed after
				// any choice.
				switch (v.getId()) {
					case 0:
						showRecommendDialog();
						break;
					case 1:
						presenter().report();
						break;
					default:
						break;
				}
				sheetDialog.dismiss();
			}
		});

		sheetDialog.setCancelButton(getString(R.string.common_cancel), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (sheetDialog != null) {
					sheetDialog.dismiss();
				}

			}
		});
		DialogHelper.showDialog(sheetDialog);
		// Set after the sheet is shown; tapping outside the sheet closes it.
		sheetDialog.setCanceledOnTouchOutside(true);
	}

	/**
	 * More menu for ordinary members: report only.
	 */
	private void showMemberMenu() {
		final ActionSheetDialog sheetDialog = new ActionSheetDialog(this);
		String report = getString(R.string.report);
		sheetDialog.setItems(new String[]{report}, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				presenter().report();
				sheetDialog.dismiss();
			}
		});
		sheetDialog.setCancelButton(getString(R.string.common_cancel), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (sheetDialog != null) {
					sheetDialog.dismiss();
				}
			}
		});
		DialogHelper.showDialog(sheetDialog);
		sheetDialog.setCanceledOnTouchOutside(true);
	}

	/**
	 * More menu for the chat room owner: report and the rules for gaining fans.
	 */
	private void showOwnerMenu() {
		final ActionSheetDialog sheetDialog = new ActionSheetDialog(this);
		String report = getString(R.string.report);
		String addFansCheats = getString(R.string.im_add_fans_cheats);
		sheetDialog.setItems(new String[]{report, addFansCheats}, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Here the order is report, then rules, the reverse of the leader menu.
				switch (v.getId()) {
					case 0:
						presenter().report();
						break;
					case 1:
						showRules();
						break;
					default:
						break;
				}
				sheetDialog.dismiss();
			}
		});

		sheetDialog.setCancelButton(getString(R.string.common_cancel), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (sheetDialog != null) {
					sheetDialog.dismiss();
				}
			}
		});
		DialogHelper.showDialog(sheetDialog);
		sheetDialog.setCanceledOnTouchOutside(true);
	}

	/**
	 * Shows the room rules, or a timeout hint when they are not loaded.
	 */
	private void showRules() {
		// A missing rule object is treated as not yet loaded and reported with the timeout toast.
		if (chatRoomInfo == null || chatRoomInfo.getChatRoomRule() == null) {
			ToastUtils.show(getResources().getString(R.string.im_query_time_out));
			return;
		}
		FirstEnterGuardDialog dialog = new FirstEnterGuardDialog(GroupChatRoomInfoActivity.this, chatRoomInfo.getChatRoomRule());
		// Showing is skipped once the activity is finishing or destroyed, since a dialog needs a
		// live window.
		if (!isFinishing() && !isDestoryed()) {
			dialog.show();
		}
	}

	@Override
	public void onItemClick(View v, int position) {
		DataChatRoomMember member = memberAdapter.getItem(position);
		if (member != null) {
			// an id of -1 marks the entry for removing members
			if (member.getId() == -1) {
				if (chatRoomInfo != null) {
					DeleteRoomMemberFragment.startForResult(this,
							chatRoomInfo.getId(), valueTwo);
					return;
				}
			}
			AppLog.logLiveCommon(TAG, "mChatRoomInfo is " + chatRoomInfo + " member's id is " + member.getId());
			ServiceLocator.getInstance().getUserRouter().openOtherProfile(this, member.getId());
		}
	}

	@Override
	public void onItemLongClick(View v, int position) {
	}

	/**
	 * Shows the loaded members.
	 */
	@Override
	public void showMembers(final List<DataChatRoomMember> members) {
		memberAdapter.setData(members);
	}

	/**
	 * Shows the member count in the title and the "more" entry when there are many members.
	 */
	@Override
	public void showMemberCount(final int totalNumber) {
		// A count of 0 or less leaves both the title and the more entry unchanged. Above 19 the
		// entry is shown: 20 shows it, and 19 hides it.
		if (totalNumber > 0) {
			titleBar.setTiteTextView(getString(R.string.im_chat_room_info_title) + "(" + totalNumber + ")");
			if (totalNumber > 19) {
				checkMoreView.setVisibility(View.VISIBLE);
			} else {
				checkMoreView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Called after leaving the room.
	 */
	@Override
	public void onExitChatRoomSuccess() {
		showToast(R.string.im_exit_chat_room);
		// Posts the same ChatRoomEvent as onChatRoomClosed so that listeners elsewhere learn of
		// the exit. finish then returns the room info.
		EventBusHelper.post(new ChatRoomEvent(1, null));
		finish();
	}

	@Override
	public void onRemindChanged(boolean isRemind) {
		if (chatRoomInfo != null) {
			// Stores the new state as 1 or 0 so that the next tap on the switch requests the
			// opposite.
			chatRoomInfo.setIsRemind(isRemind ? 1 : 0);
		} else {
			AppLog.logLiveCommon(TAG, "mChatRoomInfo is null");
		}
		remindItem.setSwitchState(isRemind);
	}

	@Override
	public void onSilenceChanged(boolean isSilence) {
		bannedItem.setSwitchState(isSilence);
		// The label follows the state: muted shows the cancel text, and otherwise the plain mute
		// text.
		bannedItem.setLeftText(isSilence ? R.string.im_cancel_global_banned : R.string.im_global_banned);
		if (chatRoomInfo != null) {
			// Keeps getIsSilence current so the next confirmation dialog picks the right prompt
			// and value.
			chatRoomInfo.setIsSilence(isSilence ? 1 : 0);
		} else {
			AppLog.logLiveCommon(TAG, "mChatRoomInfo is null");
		}
	}

	@Override
	public void onAutoShareChanged(boolean isAutoShare) {
		if (chatRoomInfo != null) {
			chatRoomInfo.setAutoShare(isAutoShare ? 1 : 0);
		} else {
			AppLog.logLiveCommon(TAG, "mChatRoomInfo is null");
		}
		autoShareItem.setSwitchState(isAutoShare);
	}

	@Override
	public void onChatRoomClosed() {
		// Unlike a successful exit, no toast is shown here; the same event is posted before
		// closing.
		EventBusHelper.post(new ChatRoomEvent(1, null));
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only OK results are handled. Request 1 carries the edited name under result_data, and
		// request 2 is the member deletion screen.
		if (resultCode != RESULT_OK) {
			return;
		}
		if (requestCode == 1) {
			String name = data.getStringExtra("result_data");
			// An empty name leaves both the shown and the stored name unchanged.
			if (!TextUtils.isEmpty(name)) {
				nameItem.setRightText(name);
				if (chatRoomInfo != null) {
					chatRoomInfo.setName(name);
				} else {
					AppLog.logLiveCommon(TAG, "mChatRoomInfo is null");
				}
			}
		} else if (requestCode == 2) {
			presenter().refreshMembers();
		}
	}

	/**
	 * Asks before disbanding the room.
	 */
	private void showDisbandDialog() {
		CommonDialog dialog = new CommonDialog(this);
		dialog.setContent(R.string.im_disband_hint_text);
		dialog.hideTitle()
				.setConfirmText(R.string.im_confirm_disband)
				.setCancelText(R.string.hand_slipped)
				.setConfirmClickListener(new CommonDialog.ConfirmClickListener() {
					@Override
					public void onConfirmClick(View v) {
						presenter().disbandChatRoom();
					}
				});
		dialog.show();
	}

	@Override
	public int getImageUploadType() {
		return 53;
	}

	@Override
	public void finish() {
		// Every close, including the exit and room-closed callbacks, passes through here and
		// returns the current room info, possibly null, under ChatRoomInfo.
		Intent intent = new Intent();
		intent.putExtra("ChatRoomInfo", chatRoomInfo);
		setResult(RESULT_CODE, intent);
		super.finish();
	}

	private GroupChatMemberPresenter presenter() {
		return getPresenter();
	}

	@Override
	public String getRequestPage() {
		// This yields, for example, Android_GroupChatRoomInfoActivity. It uses the runtime class,
		// so a subclass reports its own name.
		return "Android_" + getClass().getSimpleName();
	}

	@Override
	public void showSharePanel(Context context, boolean fromCPInfo, long cpUid, long currentUid, int soundId, int type, DataShareInfo shareInfo, int expSource,
				  String requestPage, long cpOrgId, int writerType) {
		// Forwards every argument unchanged to the share router.
		ServiceLocator.getInstance().getShareRouter().openSharePanel(context, fromCPInfo, cpUid, currentUid, soundId, type, shareInfo, expSource,
				requestPage, cpOrgId, writerType);
	}
}
