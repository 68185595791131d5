/*
 * View callback the leave presenter uses to report a successful request.
 */
package com.solrino.group.publish;

import com.solrino.base.BaseView;

interface GroupLeaveView extends BaseView {
	void onLeaveSucceeded();
}
