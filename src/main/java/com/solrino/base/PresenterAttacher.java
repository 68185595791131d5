package com.solrino.base;

/**
 * PresenterAttacher
 */
public interface PresenterAttacher {

    /**
     * bind Presenter and View
     *
     * @param presenter Presenter
     */
    <P extends Presenter> void attachPresenter(P presenter);
}
