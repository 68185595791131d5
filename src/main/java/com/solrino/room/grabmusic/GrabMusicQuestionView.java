/*
 * Declares the view contract for a grab-music question screen: countdown, question cards, card and
 * progress visibility, grab button state, and finish and hide hooks.
 */
package com.solrino.room.grabmusic;

import com.solrino.base.bean.data.DataMusicQuestionCard;
import com.solrino.base.BaseView;

import java.util.List;

public interface GrabMusicQuestionView extends BaseView {

    void showCountdown(int seconds);
    void showQuestionCards(List<DataMusicQuestionCard> list);
    void setCardsVisible(boolean visible);
    void setProgressVisible(boolean visible);

    void onGrabFinished();

    void setGrabButtonEnabled(boolean enabled);

    void hideQuestion();
}
