package com.solrino.video.base;

import com.solrino.base.mvp.BaseMvpFragment;
import com.solrino.library.view.headerviewpager.HeaderScrollHelper;

/**
 * Declares no members; P is not used in this class body.
 */
public abstract class BaseVideoView<P> extends BaseMvpFragment implements HeaderScrollHelper.ScrollableContainer {
}
