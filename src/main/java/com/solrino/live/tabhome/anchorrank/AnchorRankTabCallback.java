/*
 * Marker view interface that extends BaseView and declares no methods of its own.
 */
package com.solrino.live.tabhome.anchorrank;

import com.solrino.base.BaseView;

public interface AnchorRankTabCallback extends BaseView {

}
