package com.solrino.room.music.core;

import com.solrino.base.mvp.BasePresenter;

/**
 * @Description wifi传歌的页面控制
 */
public class WifiManagerPresenter extends BasePresenter {

}
