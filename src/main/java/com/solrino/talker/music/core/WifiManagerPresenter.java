/*
 * Presenter with no members of its own, created by WifiManagerFragment.newPresenter.
 */
package com.solrino.talker.music.core;

import com.solrino.base.mvp.BasePresenter;

public class WifiManagerPresenter extends BasePresenter {
}
