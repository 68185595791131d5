/*
 * Opens group-related entry points from an activity. enterGroup shows the publish sheet for a
 * group, and showJoinDialog shows a join dialog. Both use the same remove-old-then-add fragment
 * transaction keyed by a tag. enterParty picks a media path from an activity's release types and
 * then records the group tag, party id and caller class in PublishParams. buildGroupTag turns a
 * DataGroup into the DataTag both entry paths store.
 */
package com.solrino.group.publish;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.solrino.base.bean.data.DataGroup;
import com.solrino.base.bean.data.DataPartyInfo;
import com.solrino.base.bean.data.DataTag;
import com.solrino.base.publish.PublishParams;
import com.solrino.base.storage.PermissionCallback;
import com.solrino.base.storage.StorageManager;
import com.solrino.base.user.ServiceLocator;
import com.solrino.group.LabelWorksFragment;
import com.solrino.group.groupdetail.join.GroupJoinDialog;
import com.solrino.group.helper.PostMediaChooser;

import java.lang.ref.SoftReference;
import java.util.List;

public class GroupEntryHelper {
	/**
	 * 显示小组发布弹窗
	 */
	public static void enterGroup(FragmentActivity context, DataGroup dataGroup) {
		if (null == dataGroup) return;

		// The third flag is the inverse of levelIsOne, and the leader flag is true only when
		// getIsLeader returns 1.
		GroupPublishFragment menuPublishFragment = GroupPublishFragment.newInstance(dataGroup.getId(), dataGroup.isJoinGroup(), !dataGroup.levelIsOne(),
				dataGroup.getIsLeader() == 1);
		showPublishFragment(context, menuPublishFragment);
		PublishParams.getInstance().setTagAndTarget(buildGroupTag(dataGroup), context.getClass().getName());
	}

	private static void showPublishFragment(FragmentActivity context, GroupPublishFragment menuPublishFragment) {
		FragmentManager fm = context.getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		// Removing any fragment with the same tag in the same transaction keeps a single instance.
		// commitAllowingStateLoss avoids the exception a plain commit throws after state has been
		// saved.
		Fragment oldFragment = fm.findFragmentByTag("GroupPublishFragment");
		if (null != oldFragment) {
			ft.remove(oldFragment);
		}
		ft.add(menuPublishFragment, "GroupPublishFragment");
		ft.commitAllowingStateLoss();
	}


	public static void showJoinDialog(FragmentActivity activity,
									  GroupJoinDialog menuPublishFragment, DataGroup dataGroup) {
		// dataGroup is only null-checked here; the dialog passed in is what gets shown.
		if (null == dataGroup) return;
		FragmentManager fm = activity.getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		Fragment oldFragment = fm.findFragmentByTag("GroupJoinDialogFragment");
		if (null != oldFragment) {
			ft.remove(oldFragment);
		}
		ft.add(menuPublishFragment, "GroupJoinDialogFragment");
		ft.commitAllowingStateLoss();
	}

	/**
	 * 几种不同发布类型的跳转
	 *
	 * @param context
	 * @param releaseTypes
	 */
	private static void dispatchReleaseTypes(final FragmentActivity context,
											List<DataPartyInfo.ReleaseType> releaseTypes,
											final long partyId,
											final PostMediaChooser chooser) {
		if (null == releaseTypes) {
			return;
		}
		final int length = releaseTypes.size();
		DataPartyInfo.ReleaseType model;
		boolean needShowDownloadNovelDialog = false;
		boolean needShowVideoDownloadDialog = false;
		boolean needShowPicDownloadDialog = false;
		// Null entries are skipped, and LIVE or AUDIO ids set no flag. A list holding only those
		// ends with no action.
		for (int index = 0; index < length; index++) {
			model = releaseTypes.get(index);
			if (model == null) {
				continue;
			}
			int resTypeId = model.getId();
			if (resTypeId == PartyReleaseType.NOVEL.getValue()) {
				needShowDownloadNovelDialog = true;
			} else if (resTypeId == PartyReleaseType.VIDEO.getValue()) {
				needShowVideoDownloadDialog = true;
			} else if (resTypeId == PartyReleaseType.IMG_TXT.getValue()) {
				needShowPicDownloadDialog = true;
			}
		}

		//1.novel
		if (needShowDownloadNovelDialog) {
			// The static useNewPublish flag chooses between storing the party id and opening the
			// novel editor through ServiceLocator, or the chooser's download dialog.
			if(LabelWorksFragment.useNewPublish){
				ServiceLocator.getInstance().getCommonService().setPartyId(partyId);
				ServiceLocator.getInstance().getExtraService().openNovelEditor(context);
			}else {
				chooser.showDownloadNovelDialog(context);
			}

		}
		//2.img and video
		else if (needShowVideoDownloadDialog && needShowPicDownloadDialog) {
			chooser.showChooser(context);
		}
		//3.video
		else if (needShowVideoDownloadDialog) {
			final PostMediaChooser finalChooser = chooser;
			// The picker call waits for the storage permission callback; nothing runs if the
			// permission is not granted.
			StorageManager.getInstance().requestPermission(
					new SoftReference<Activity>(context),
					true, new PermissionCallback() {
						@Override
						public void onGranted() {
							finalChooser.openImagePicker(context);
						}
					});
		}
		//4.pic
		else if (needShowPicDownloadDialog) {
			chooser.openVideoPicker(context);
		}
	}


	public static void enterParty(FragmentActivity context,
								  DataGroup dataGroup,
								  DataPartyInfo dataPartyInfo,
								  final PostMediaChooser chooser) {
		if (null == dataPartyInfo || null == chooser) {
			return;
		}
		dispatchReleaseTypes(context, dataPartyInfo.getReleaseTypeList(), dataPartyInfo.getId(), chooser);
		// The tag is null when dataGroup is null. PublishParams is set after the dispatch has
		// already started.
		PublishParams.getInstance().setAll(buildGroupTag(dataGroup), dataPartyInfo.getId(), context.getClass().getName());
	}

	private static DataTag buildGroupTag(DataGroup dataGroup) {
		// Only id, name and cover URL are copied into the tag.
		if (dataGroup != null) {
			DataTag dataTag = new DataTag();
			dataTag.setId(dataGroup.getId());
			dataTag.setName(dataGroup.getName());
			dataTag.setCoverPicUrl(dataGroup.getCoverPicUrl());
			return dataTag;
		}
		return null;
	}


}
