/*
 * Package-private callback that hands the screen one int value.
 */
package com.solrino.live.user.other;

import com.solrino.base.BaseView;

interface ValueView extends BaseView {
    void showValue(int dateBean);
}
