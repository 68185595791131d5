/*
 * View contract that adds a single callback receiving PK result data to show.
 */
package com.solrino.room.pkresult;

import com.solrino.base.BaseView;
import com.solrino.room.network.data.DataPKResult;

/**
 * PK结果弹窗的界面接口.
 */
public interface PkResultView extends BaseView {

    void showPkResult(DataPKResult result);
}
