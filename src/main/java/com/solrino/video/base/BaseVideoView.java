package com.solrino.video.base;

import com.solrino.base.Presenter;
import com.solrino.base.mvp.BaseMvpFragment;
import com.solrino.library.view.headerviewpager.HeaderScrollHelper;

/**
 * A scrollable page of videos inside a header pager, driven by its presenter P.
 */
public abstract class BaseVideoView<P extends Presenter> extends BaseMvpFragment<P> implements HeaderScrollHelper.ScrollableContainer {
}
