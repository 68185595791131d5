/*
 * Calls requestGroupTitle for a group id and, on success, reports onLeaveSucceeded to the view,
 * but only while its activity still exists. Failures are ignored.
 */
package com.solrino.group.publish;

import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.ResponseCallback;
import com.solrino.group.network.GroupApiManager;

class GroupLeavePresenter extends BasePresenter<GroupLeaveView> {
	public void leaveGroup(int groupId) {
		GroupApiManager.getInstance().requestGroupTitle(getUI().getPageName(), groupId,
				new ResponseCallback<ResponseNoData>() {
					@Override
					public void completed(ResponseNoData data) {
						if (!isActivityExist()) return;
						getUI().onLeaveSucceeded();
					}

					@Override
					public void failure(Throwable throwable) {

					}
				});
	}
}
