/*
 * Receives loading progress pushed by the presenter, and the signal to end loading.
 */
package com.solrino.talker.loading;

import com.solrino.base.BaseView;

public interface LoadingView extends BaseView {

    void updateProgress(int progress);

    void finishLoading(boolean failed);
}
