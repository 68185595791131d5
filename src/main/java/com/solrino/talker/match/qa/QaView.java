/*
 * Screen contract the presenter drives: dubbing items, background picture, music list, audio
 * readiness, publish states and load errors, plus the hosting Activity; waiting dialogs and toasts
 * come from BaseView.
 */
package com.solrino.talker.match.qa;

import android.app.Activity;

import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataMediaRes;
import com.solrino.talker.match.qa.bean.QaDubbingItemBean;

import java.util.ArrayList;
import java.util.List;

public interface QaView extends BaseView {

	void showEmpty();

	void showBgPic(String url);

	void showDubbingItems(ArrayList<QaDubbingItemBean> datas);

	void showBgmList(List<DataMediaRes> dataList);

	void showAudioReady();

	void showProgress(int progress);

	void setStep(int step);

	void showBackPic(DataMediaRes backPicRes);

	void showAlreadyPublished();

	void onPublishComplete();

	void showLoadError();

	Activity getActivity();

	void showPublishConfirm();
}
