package com.solrino.group.groupdetail.dynamic.dialog;

/**
 * Lets the list that opened the operation dialog update the row an action was done on.
 * Action types: 100/101 set/clear top, 102/103 set/clear essence, 104 delete, 105 remove from
 * the group, 107 clear a pinned notice.
 */
public interface DynamicAdapterCallback {

    void onDynamicAction(int pos, int dynamicActionType);

    void onDynamicError(int pos, int code, int dynamicActionType);
}
