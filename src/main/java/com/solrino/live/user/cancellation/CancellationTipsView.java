/*
 * View contract for the cancellation page that adds nothing to BaseView.
 */
package com.solrino.live.user.cancellation;

import com.solrino.base.BaseView;

public interface CancellationTipsView extends BaseView {
}
