/*
 * Callbacks that EditUserInfoPresenter uses to drive the edit screen: pickers, field redraws after
 * saves, and the results of the edit-permission check.
 */
package com.solrino.person.edit;

import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataConfiguration;
import com.solrino.base.bean.data.DataTag;

import java.util.List;

public interface EditUserInfoView extends BaseView {

    /**
     * position is the index to preselect in options; 0 is the confidentiality entry.
     */
    void showHeightOptions(List<String> options, int position);

    void showHeightText(String heightStr);

    void showSoundRay(String soundRay);

    void showNicknames(DataTag nicknameOne, DataTag nicknameTwoTagResp);

    void showNicknameOptions(List<DataTag> oneList, List<DataTag> twoList);

    void showSoundRayTags(List<DataTag> soundRayTags);

    void onEditSuccess();

    void showInvalidMessage(String msg);

    void showRequestError(String msg);

    void showUnverifiedPage();

    void showVerifiedPage();

    void showEmotionalTagOptions(List<DataTag> tags);

    void showConfiguration(DataConfiguration configuration);
}
