package com.solrino.live.column;

import com.solrino.base.mvp.BasePresenter;

/**
 * <p>空白专栏 Presenter<p/>
 */
public class ColumnEmptyPresenter extends BasePresenter {
}
