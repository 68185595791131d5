/*
 * Declares what the sound-match screen exposes: rolling texts, a dialog, starting and stopping
 * matching, and showing a match.
 */
package com.solrino.room.soundmatch;

import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataSoundMatch;

public interface SoundMatchUi extends BaseView {
    void setRollingTexts(String[] rollingText);

    void showDialog(int title, int msg, int confirm, int cancel);

    void stopMatching();

    void startMatching();

    void showMatchSuccess(DataSoundMatch match);
}
