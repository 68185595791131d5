package com.solrino.group.groupdetail.dynamic.action;

/**
 * Told by DynamicDialogListener after an action on a group dynamic has succeeded, so the page can
 * reload what the action changed.
 */
public interface DynamicActionListener {

    void refreshAfterAction(int optType);
}
