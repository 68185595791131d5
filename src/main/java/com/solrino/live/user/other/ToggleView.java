/*
 * Single callback that shows whether one toggle is on.
 */
package com.solrino.live.user.other;

import com.solrino.base.BaseView;

public interface ToggleView extends BaseView {
    void showToggle(boolean isTurnOn);
}
