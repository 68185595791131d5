/*
 * Shows a live room item through a RoomTypeView header and handles sharing a screenshot of the
 * room. snapshotTopComments reads a source subtype and room id from the hosting Activity's intent
 * extras. It wires them into the view's jump action and uses them in an analytics event sent on
 * each live room click. onDynamicRefresh shows a reused ShareDialog targeted at the room id.
 * onShareResult, on the main thread, handles outcomes tagged with this fragment's hashCode, and
 * onActivityResult hands every result to the share service.
 */
package com.solrino.group.detail.card;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.solrino.analytics.AnalyticsTracker;
import com.solrino.base.Presenter;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.cache.NoDataRequester;
import com.solrino.base.status.ResultStatus;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.EventTracker;
import com.solrino.base.view.ShareDialog;
import com.solrino.dynamic.card.room.LiveRoomJumpAction;
import com.solrino.dynamic.card.room.RoomTypeView;
import com.solrino.group.R;
import com.solrino.group.detail.DynamicDetailFragment;
import com.solrino.group.detail.DynamicDetailPresenterImpl;

import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RoomDetailFragment extends DynamicDetailFragment {
    private ShareDialog shareDialog;
    private RoomTypeView roomTypeView;

    public static RoomDetailFragment newInstance(Bundle args) {
        RoomDetailFragment fragment = new RoomDetailFragment();
        // parentType 1 goes into the arguments and is matched by the presenter below.
        args.putInt("parentType", 1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected Presenter createPresenter() {
        return new DynamicDetailPresenterImpl(1);
    }

    @Override
    protected View snapshotTopComments() {
        roomTypeView = new RoomTypeView(getContext());
        // These defaults are used when the intent has no extras or no nested "extraData" bundle:
        // subtype 19001 and room id 0.
        long sourceSubtype = 19001L;
        long roomId = 0;
        // getActivity() is used without a null check, so this must run while the fragment is
        // attached.
        Intent intent = getActivity().getIntent();
        if (null != intent) {
            Bundle bundle = intent.getExtras();
            if (null != bundle) {
                // For example, extraData holding sourceSubtype 20 and idouId 7 gives
                // LiveRoomJumpAction(page, 20, 7); if the bundle is missing, the defaults give
                // (page, 19001, 0).
                Bundle extraData = bundle.getBundle("extraData");
                if (null != extraData) {
                    sourceSubtype = extraData.getLong("sourceSubtype", 19001L);
                    roomId = extraData.getLong("idouId");
                }
            }
        }
        // sourceSubtype is reassigned above, so the anonymous listener cannot capture it; this
        // local copy is effectively final and can be captured.
        long platformId = sourceSubtype;
        roomTypeView.setOnRoomTypeClickListener(new LiveRoomJumpAction(getRequestPage(),
                sourceSubtype, roomId));
        roomTypeView.setonLiveRoomClickCallBack(new RoomTypeView.LiveRoomClickListener() {
            @Override
            public void onLiveRoomClick(View v, TimelineItemResp dynamic) {
                // Clicks on items without room data are ignored and send no event.
                if (null == dynamic || null == dynamic.getRoomResp()) {
                    return;
                }
                DataLiveRoomInfo itemIndexRoomInfo = dynamic.getRoomResp();
                if (null != itemIndexRoomInfo) {
                    // The event records the room's getId value and the subtype read from the
                    // intent, both as strings.
                    HashMap<String, String> map = new HashMap<>();
                    map.put("living_room", String.valueOf(itemIndexRoomInfo.getId()));
                    map.put("source_subtype", String.valueOf(platformId));

                    // Current and source page ids come from this fragment at click time, not when
                    // the listener was created.
                    AnalyticsTracker.getInstance().newEvent("default", "live_detail_consume_click")
                            .setCurrentPageId(RoomDetailFragment.this.getCurrentPageId())
                            .setSourcePageId(RoomDetailFragment.this.getSourcePageId())
                            .setExtraData(map)
                            .setEventType("1")
                            .commit();
                }
            }
        });

        return roomTypeView;
    }

    @Override
    protected void bindDynamicData(TimelineItemResp dynamic) {
        if (null != dynamic) {
            // The bottom living animation is switched off before each bind.
            roomTypeView.setBottomLivingAnim(false);
            roomTypeView.setData(dynamic);
        }
    }

    @Override
    public void onDynamicRefresh(TimelineItemResp dynamic) {
        // Sharing needs room data; without it no dialog is created or shown.
        if (null != dynamic && null != dynamic.getRoomResp()) {
            if (getActivity() == null) {
                return;
            }
            if (null == shareDialog) {
                shareDialog = new ShareDialog(getActivity(), shareHelper);
            }
            // The screenshot target is the room's getRoomId with a second argument of 0, and the
            // source hash links results back to onShareResult.
            shareDialog.setScreenshotTarget(dynamic.getRoomResp().getRoomId(), 0).setSource(hashCode()).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super is not called; every request and result code goes to the share service.
        ServiceLocator.getInstance().getShareService()
                .handleActivityResult(requestCode, resultCode, data);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShareResult(ResultStatus resultStatus) {
        // Results with extra 0 are handled by every subscriber, and tagged results only by the
        // page whose hashCode matches.
        if (resultStatus.getExtra() != 0 && resultStatus.getExtra() != hashCode()) {
            return;
        }
        switch (resultStatus.getType()) {
            case 0:
                // This reports with 1 where the novel page uses 8, and it uses showToast rather
                // than showToastOnce.
                NoDataRequester.sendNoDataRequest(21, stopRefreshing().getParentId(),
                        1, 0,
                        getRequestPage());
                showToast(R.string.share_success);

                // Values 1 to 5 each log one channel's success event; any other value logs
                // nothing.
                switch (resultStatus.getValue()) {
                    case 1:
                        EventTracker.onEvent(getContext(), "click_share_weibo_success");
                        break;
                    case 2:
                        EventTracker.onEvent(getContext(), "click_share_wechatfriends_success");
                        break;
                    case 3:
                        EventTracker.onEvent(getContext(), "click_share_wechatcircle_success");
                        break;
                    case 4:
                        EventTracker.onEvent(getContext(), "click_share_QQfriends_success");
                        break;
                    case 5:
                        EventTracker.onEvent(getContext(), "click_share_Qzone_success");
                        break;
                }
                if (shareDialog != null) {
                    shareDialog.dismiss();
                }
                break;
            case 1:
                resultStatus.getException();
                showToast(R.string.share_fail);
                break;
            case 2:
                showToast(R.string.share_cancel);
                break;
        }

    }

    @Override
    protected boolean isStatisticsEnabled() {
        return true;
    }
}
