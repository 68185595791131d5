/*
 * Callbacks for a screen that edits one text field: showing the text, enabling save, and reporting
 * the saved value.
 */
package com.solrino.live.user.other;

import com.solrino.base.BaseView;

public interface ModifyFieldView extends BaseView {
    void showText(String text);
    void setSaveEnabled(boolean isShown);
    void onFieldSaved(String text);
}
