/*
 * Click handler for audio cards that starts playback with a scene record describing where the card
 * was shown. onAudioClicked builds a DataLocalAudioBlackScene from the item's real id, an
 * associated user id, a scenario code picked from the page type and position, and the tag. It then
 * passes the record to the media service's playAudio. The page name is returned as the title.
 */
package com.solrino.dynamic.card.audio;

import android.view.View;

import com.solrino.base.bean.data.DataLocalAudioBlackScene;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.prefs.AppConstants;
import com.solrino.base.user.ServiceLocator;
import com.solrino.dynamic.DynamicPageType;
import com.solrino.live.network.entity.data.DataLogin;

public class AudioSceneSource extends AudioCardActionBase{

    private String pageName;
    private int position;
    /**
     * EXTEND is kept when a constructor passes no source; position and tag then stay 0.
     */
    protected DynamicPageType source = DynamicPageType.EXTEND;
    private long tag;

    public AudioSceneSource(DynamicPageType source, int position, long tag,
                            String pageName) {
        this.source = source;
        this.position = position;
        this.tag = tag;
        this.pageName = pageName;
    }

    public AudioSceneSource(String pageName) {
        this.pageName = pageName;
    }

    public AudioSceneSource(String pageName, DynamicPageType source) {
        this.pageName = pageName;
        this.source = source;
    }

    @Override
    public String getTitle() {
        return pageName;
    }

    @Override
    void onAudioClicked(View view, TimelineItemResp respModel) {
        if (view != null && respModel != null){
            submitAudioScene(view, respModel);
        }
    }


    private void submitAudioScene(View view, TimelineItemResp respModel) {
        DataLocalAudioBlackScene.Builder builder = DataLocalAudioBlackScene.Builder.with()
                .setAudioId(respModel.getRealId())
                .setBlackAssociatedId(getAssociatedUserId(respModel))
                .setScenario(getScenarioType())
                .setTag(tag);
        // Only the two group details page types add the shared group activity id from
        // AppConstants.
        if (isGroupDetailsScene()) {
            builder.setActivityId(AppConstants.groupActivityId);
        }
        DataLocalAudioBlackScene data = builder.build();
        ServiceLocator.getInstance().getMediaService().playAudio(view.getContext(), data);
    }



    /**
     * Returns the item's child user id only on the mine, user info and dynamic pages; any other
     * page, or a missing user, gives 0.
     */
    private long getAssociatedUserId(TimelineItemResp resp) {
        if (source == DynamicPageType.MINE
                || source == DynamicPageType.USER_INFO
                || source == DynamicPageType.DYNAMIC) {
            DataLogin user = resp.getUserRespFromChild();
            if (user != null) {
                return user.getId();
            }
        }
        return 0;
    }

    /**
     * Maps the page type to a scenario code, with 1 when no branch matches. On the tag page,
     * position 0 gives 6 and any other position gives 7. Both group details types ignore which of
     * them this is and read the global default type: 39 when it is GROUP_DETAILS_DYNAMIC_NEW,
     * otherwise 38. For example, a hot page with a new default gives 39.
     */
    protected int getScenarioType() {
        int type = 1;
        if (source == DynamicPageType.DYNAMIC) {
            type = 5;
        } else if (source == DynamicPageType.DISCOVERY) {
            type = 28;
        } else if (source == DynamicPageType.MINE || source == DynamicPageType.USER_INFO) {
            type = 8;

        } else if (source == DynamicPageType.DYNAMIC_TAG) {
            if (position == 0) {
                type = 6;
            } else {
                type = 7;
            }
        } else if (source == DynamicPageType.SUBJECT) {
            type = 29;
        } else if (source == DynamicPageType.GROUP_DETAILS_DYNAMIC_HOT) {
            if (AppConstants.defaultDynamicGroupType == DynamicPageType.GROUP_DETAILS_DYNAMIC_NEW) {
                type = 39;
            } else {
                type = 38;
            }
        } else if (source == DynamicPageType.GROUP_DETAILS_DYNAMIC_NEW) {
            if (AppConstants.defaultDynamicGroupType == DynamicPageType.GROUP_DETAILS_DYNAMIC_NEW) {
                type = 39;
            } else {
                type = 38;
            }
        } else if (source == DynamicPageType.ONLINE_LIKE) {
            type = 33;
        } else if (source == DynamicPageType.ONLINE_BROWSER) {
            type = 32;
        } else if (source == DynamicPageType.ONLINE_COMMENT) {
            type = 34;
        } else if (source == DynamicPageType.GROUP_CENTER_PAGE) {
            type = 35;
        } else if (source == DynamicPageType.GROUP_DETAIL_SELECTED) {
            type = 39;
        } else if (source == DynamicPageType.GROUP_DETAIL_DYNAMIC) {
            type = 30;
        }

        return type;
    }

    private boolean isGroupDetailsScene() {
        return source == DynamicPageType.GROUP_DETAILS_DYNAMIC_HOT || source == DynamicPageType.GROUP_DETAILS_DYNAMIC_NEW;
    }

}
