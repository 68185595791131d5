package com.solrino.group.groupdetail.dynamic.action;

import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.network.ResponseCallback;
import com.solrino.group.groupdetail.dynamic.dialog.DynamicAdapterCallback;
import com.solrino.group.network.GroupApiManager;

/**
 * Runs the actions chosen on a group dynamic (top, essence, removal) against the server. On
 * success the list callback, if given, updates its row and the page listener reloads; a failure
 * code is handed to the list callback.
 */
public class DynamicDialogListener {

    private DynamicActionListener actionListener;
    private String pageName;

    public DynamicDialogListener(DynamicActionListener actionListener, String pageName) {
        this.actionListener = actionListener;
        this.pageName = pageName;
    }

    /**
     * Sets (type 1) or clears (type 0) the top flag of a group content.
     */
    public void setTop(DynamicAdapterCallback callback, long groupId, long contentId, int type, int bizType,
                       String desc, long status, int position, int actionType) {
        GroupApiManager.getInstance().stickContent(pageName, (int) groupId, contentId, type, bizType, desc, status,
                new ActionCallback(callback, position, actionType));
    }

    /**
     * Sets (optionType 1) or clears (optionType 0) the essence flag of a group dynamic.
     */
    public void setEssence(DynamicAdapterCallback callback, long groupId, long dynamicId, int bizType,
                           int optionType, int position, int actionType) {
        GroupApiManager.getInstance().updateEssenceSettings(pageName, groupId, dynamicId, bizType, optionType,
                new ActionCallback(callback, position, actionType));
    }

    /**
     * Removes a content from the group.
     */
    public void removeContent(DynamicAdapterCallback callback, int manageType, long groupId, int categoryType,
                              long contentId, int position, int actionType) {
        GroupApiManager.getInstance().manageContent(pageName, manageType, groupId, categoryType, contentId, null,
                new ActionCallback(callback, position, actionType));
    }

    private class ActionCallback extends ResponseCallback<ResponseNoData> {
        private final DynamicAdapterCallback callback;
        private final int position;
        private final int actionType;

        ActionCallback(DynamicAdapterCallback callback, int position, int actionType) {
            this.callback = callback;
            this.position = position;
            this.actionType = actionType;
        }

        @Override
        public void completed(ResponseNoData response) {
            if (response == null || !response.isSuccess()) {
                return;
            }
            if (callback != null) {
                callback.onDynamicAction(position, actionType);
            }
            if (actionListener != null) {
                actionListener.refreshAfterAction(actionType);
            }
        }

        @Override
        public boolean isDealErrorCode(int code, String msg) {
            if (callback != null) {
                callback.onDynamicError(position, code, actionType);
            }
            return super.isDealErrorCode(code, msg);
        }

        @Override
        public void failure(Throwable throwable) {
        }
    }
}
