/*
 * Base for video-card tap handlers. A generic card tap is routed to onPlayClick: the base handling
 * runs first, and then the view is cast to StandardGSYVideoPlayer. For that reason, callers must
 * pass a player view and a non-null item whose video content is then dereferenced.
 */
package com.solrino.dynamic.card.video;

import android.view.View;

import com.solrino.base.bean.data.DataHomeVideoContent;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.dynamic.BaseContentConsumeListener;
import com.solrino.gsylibrarysource.video.StandardGSYVideoPlayer;

public abstract class VideoTypeClickHandler extends BaseContentConsumeListener {

    @Override
    public void onCardClick(View view, TimelineItemResp data){
        super.onCardClick(view , data);
        onPlayClick((StandardGSYVideoPlayer) view , data.getVideoResp());
    }

    public abstract void onAnimeClick(View view, DataHomeVideoContent data);

    public abstract void onPlayClick(StandardGSYVideoPlayer view, DataHomeVideoContent data);

    public abstract void onDetailClick(View view, DataHomeVideoContent data);
}
