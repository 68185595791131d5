/*
 * Empty presenter for AnchorRankTabCallback views that adds nothing to BasePresenter.
 */
package com.solrino.live.tabhome.anchorrank;

import com.solrino.base.mvp.BasePresenter;

public class AnchorRankPresenter extends BasePresenter<AnchorRankTabCallback> {
}
