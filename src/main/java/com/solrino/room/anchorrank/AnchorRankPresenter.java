/*
 * Presenter created by AnchorRankFragment, adding nothing to BasePresenter's behavior.
 */
package com.solrino.room.anchorrank;

import com.solrino.base.mvp.BasePresenter;

public class AnchorRankPresenter extends BasePresenter<AnchorRankHistoryView> {


}
