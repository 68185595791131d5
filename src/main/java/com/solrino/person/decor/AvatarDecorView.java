/*
 * Contract the avatar decoration screen implements to receive its frames together with the user's
 * login, the chosen frame, save results paired with their request, error text and loading state.
 */
package com.solrino.person.decor;

import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataAvatarDecorRequest;
import com.solrino.base.bean.data.DataAvatarFrame;
import com.solrino.base.bean.data.DataSaveAvatarDecor;
import com.solrino.live.network.entity.data.DataLogin;

import java.util.List;

interface AvatarDecorView extends BaseView {

    void onFrameSelected(int position, DataAvatarFrame avatarFrame);

    void onSaveDecorResult(DataSaveAvatarDecor result, DataAvatarDecorRequest request);

    void showAvatarDecors(DataLogin userLogin, List<DataAvatarFrame> frames);

    void showErrorTip(String errorTip);

    void showFrames(List<DataAvatarFrame> frameList);

    void showLoading();

    void hideLoading();

}
