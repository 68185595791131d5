package com.solrino.talker.user.complete;

import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataTag;
import com.solrino.talker.match.qa.bean.LocationData;

import java.util.List;

/**
 * Callbacks through which the presenter moves the user between profile completion steps.
 */
interface CompleteUserInfoView extends BaseView {

    /**
     * The nickname filling position
     *
     * @param nickname nickname
     */
    void showNicknameStep(String nickname);

    /**
     * select the gender
     *
     * @param gender gender
     */
    void showGenderStep(int gender);

    /**
     * Fill out the birthdays
     *
     * @param birthday birthday
     */
    void showBirthdayStep(String birthday);

    /**
     * Geographical location
     *
     * @param locationData LocationDta
     */
    void showLocationStep(LocationData locationData);

    /**
     * Select your emotional characteristics
     *
     * @param tags tags
     */
    void showEmotionalTags(List<DataTag> tags);

    /**
     * Fill in the information is complete
     */
    void showFinished();
}
