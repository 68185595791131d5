/*
 * Declares, on top of BaseView, the display callbacks for an editing screen whose sections are
 * addressed by an int position. Tag lists can be replaced or appended per position, and titles set
 * per position. Input configs arrive singly or as a SparseArray keyed by int, alongside plain text
 * notices, warnings and messages.
 */
package com.solrino.person.edit.character;

import android.util.SparseArray;

import com.solrino.base.BaseView;
import com.solrino.base.input.InputConfig;

import java.util.List;

public interface CharacterEditView extends BaseView {

    void showNotice(String notice);

    void showWarning(String warning);

    void showEntries(int position, List<CharacterTagAdapter.SelectableTag> tags);

    void showCharacters(SparseArray<InputConfig> characterConfigs);

    void showCharacter(InputConfig configs);

    void showTitle(int position, String title);

    void showMessage(String msg);

    void clearSelection();

    void showTags(List<String> tags, int position);

    void appendTags(List<String> tags, int position);

}
