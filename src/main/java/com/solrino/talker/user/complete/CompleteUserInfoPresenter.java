/*
 * Holds the decision logic for the profile completion flow. It counts how many steps are still
 * incomplete, decides per step fragment whether input is needed or the stored value should be
 * shown, loads the emotional tag choices, and submits the final answers. Step checks read the
 * DataLogin passed in and, for location, the persisted flag set by CompleteLocationFragment.
 * Loaded tags are cached and reach the view only while shouldShowTags is true, so calling
 * displayEmotionalTags after setting the flag covers a load that finished first. Either submit
 * method, on a successful response, clears the new-user mark, attaches the chosen tags to the
 * current login, saves it and calls showFinished.
 */
package com.solrino.talker.user.complete;

import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.solrino.base.bean.data.DataTag;
import com.solrino.base.bean.data.DataUserTagList;
import com.solrino.base.bean.data.UserCharacterResp;
import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.bean.response.ResponseUserTagList;
import com.solrino.base.log.AppLog;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.ApiRequests;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.PrefsHelper;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.talker.match.qa.bean.LocationData;
import com.solrino.talker.qa.TalkerQaService;
import com.solrino.talker.user.complete.nickname.NicknameFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

class CompleteUserInfoPresenter extends BasePresenter<CompleteUserInfoView> {

    private static final String LOG_TAG = CompleteUserInfoPresenter.class.getSimpleName();

    /**
     * Exclusive upper bound for the tag count that hasFewEmotionalTags accepts.
     */
    private static final int MIN_TAG_COUNT = 4;
    /**
     * 0 means unset gender, is written to clear the new-user mark, and is the lower bound of the
     * tag count check.
     */
    private static final int UNSET_VALUE = 0;
    /**
     * The describeType that identifies the emotional tag group in the tag list response.
     */
    public static final int EMOTION_DESCRIBE_TYPE = 4;

    /**
     * Cached by loadEmotionalTags; it stays null until a response contains a matching group.
     */
    private List<DataTag> emotionalTags;
    private boolean shouldShowTags;

    public void setShouldShowTags(boolean shouldShowTags) {
        this.shouldShowTags = shouldShowTags;
    }

    public void loadEmotionalTags() {
        TalkerQaService.getInstance().getEmotionTags(getUI().getPageName(), new ResponseCallback() {
            @Override
            public void completed(Object data) {
                handleResponse((ResponseUserTagList) data);
            }

            public void handleResponse(ResponseUserTagList data) {
                // The response can arrive after the activity is gone, so nothing is cached or
                // shown then.
                if (isActivityDestoryed()) {
                    return;
                }
                if (data == null || data.getData() == null || data.getData().getData() == null ||
                        data.getData().getData().size() == 0) {
                    return;
                }
                List<DataTag> list;
                // The first group with describeType 4 wins and the loop stops. If none matches,
                // emotionalTags keeps its previous value and displayEmotionalTags still runs.
                for (DataUserTagList.Group group : data.getData().getData()) {
                    list = group.getTagResps();
                    if (group.getDescribeType() == EMOTION_DESCRIBE_TYPE) {
                        emotionalTags = list;
                        break;
                    }
                }
                displayEmotionalTags();
            }

            @Override
            public void failure(Throwable throwable) {
                // Failure is only logged; the cache and the view are left unchanged.
                AppLog.logLiveCommon(LOG_TAG, throwable.getMessage());
            }
        });
    }

    public void displayEmotionalTags() {
        if (emotionalTags != null && shouldShowTags) {
            getUI().showEmotionalTags(emotionalTags);
        }
    }

    public void submitBasicInfo(DataLogin dataLogin, Set<DataTag> tags) {
        // Tags travel as a comma-separated id string, together with gender and birthday taken from
        // dataLogin.
        String tagIds = joinTagIds(tags);
        TalkerQaService.getInstance()
                .updateUserInfo(getUI().getPageName(), dataLogin.getGender(),
                        dataLogin.getBirthday(), tagIds, new ResponseCallback() {
            @Override
            public void completed(Object data) {
                handleResponse((ResponseNoData) data);
            }

            public void handleResponse(ResponseNoData data) {
                // Non-success responses and failures are ignored, so showFinished is not called
                // and nothing here retries.
                if (data != null && data.isSuccess() && isActivityExist()) {
                    finishRegistration(tags);
                }
            }

            @Override
            public void failure(Throwable throwable) {
                // do nothing
            }
        });
    }

    /**
     * Example: ids 12 and 7 build "12,7," and the trailing comma is cut to give "12,7". An empty
     * set returns "", and the order follows the Set's iteration order.
     */
    private String joinTagIds(Set<DataTag> tags) {
        StringBuilder sb = new StringBuilder();
        for (DataTag tag : tags) {
            sb.append(tag.getId());
            sb.append(",");
        }
        String result = "";
        if (!TextUtils.isEmpty(sb)) {
            result = sb.substring(0, sb.length() - 1);
        }
        return result;
    }

    public void submitCharacterTags(DataLogin dataLogin, Set<DataTag> tags) {
        UserCharacterResp characterResp = new UserCharacterResp();
        characterResp.setEmotionalTags(new ArrayList<>(tags));
        ApiRequests.getInstance().updateUserCharacter(getUI().getPageName(),
                dataLogin.getUid(),
                1,
                characterResp, new ResponseCallback() {
                    @Override
                    public void completed(Object data) {
                        handleResponse((ResponseNoData) data);
                    }

                    public void handleResponse(ResponseNoData data) {
                        if (data != null && data.isSuccess() && isActivityExist()) {
                            finishRegistration(tags);
                        }
                    }

                    @Override
                    public void failure(Throwable throwable) {
                        AppLog.logLiveCommon(CompleteUserInfoActivity.class.getSimpleName(),
                                throwable.getMessage());
                    }
                });
    }

    /**
     * The account service's current login is updated instead of the DataLogin given to the submit
     * method, so the stored object is the one changed.
     */
    private void finishRegistration(Set<DataTag> tags) {
        DataLogin dataLogin = ServiceLocator.getInstance().getAccountService().getCurrentLogin();
        dataLogin.setIsNewUser(UNSET_VALUE);
        attachTagsToLogin(dataLogin, tags);
        saveLogin(dataLogin);
        getUI().showFinished();
    }

    private void attachTagsToLogin(DataLogin dataLogin, Set<DataTag> tags) {
        UserCharacterResp userCharacterResp = dataLogin.getUserCharacterResp();
        if (userCharacterResp == null) {
            userCharacterResp = new UserCharacterResp();
        }
        // Any previous emotional tags on the login are replaced by the submitted set.
        userCharacterResp.setEmotionalTags(new ArrayList<>(tags));
        dataLogin.setUserCharacterResp(userCharacterResp);
    }

    public void saveLogin(DataLogin dataLogin) {
        ServiceLocator.getInstance().getLoginService().updateLogin(dataLogin);
    }

    /**
     * Returns true when the given step still needs input. When the value already exists, it calls
     * the matching show method with that value and returns false; location passes null. Fragments
     * of other types return true.
     */
    public boolean validateStep(Fragment fragment, DataLogin dataLogin) {
        if (fragment instanceof NicknameFragment) {
            if (!isNicknameEmpty(dataLogin)) {
                getUI().showNicknameStep(dataLogin.getNickname());
                return false;
            }
        } else if (fragment instanceof CompleteGenderFragment) {
            if (!isGenderUnset(dataLogin)) {
                getUI().showGenderStep(dataLogin.getGender());
                return false;
            }
        } else if (fragment instanceof BirthdayFragment) {
            if (!isBirthdayEmpty(dataLogin)) {
                getUI().showBirthdayStep(dataLogin.getBirthday());
                return false;
            }
        } else if (fragment instanceof CompleteLocationFragment) {
            if (isLocationDialogShown()) {
                getUI().showLocationStep(null);
                return false;
            }
        }

        return true;
    }

    /**
     * Example: empty nickname, gender 1, birthday set, location flag false and 5 tags gives 1 + 0
     * + 0 + 1 + 1 = 3. A tag count of 1 to 3 adds nothing, while 0 or 4 and more adds one, so the
     * result ranges from 0 to 5.
     */
    public int countIncompleteSteps(DataLogin dataLogin) {
        int stepCount = 0;

        if (isNicknameEmpty(dataLogin)) {
            stepCount++;
        }
        if (isGenderUnset(dataLogin)) {
            stepCount++;
        }

        if (isBirthdayEmpty(dataLogin)) {
            stepCount++;
        }

        if (!isLocationDialogShown()) {
            stepCount++;
        }

        if (!hasFewEmotionalTags(dataLogin)) {
            stepCount++;
        }

        return stepCount;
    }

    public boolean isNicknameEmpty(DataLogin dataLogin) {
        return TextUtils.isEmpty(dataLogin.getNickname());
    }

    public boolean isGenderUnset(DataLogin dataLogin) {
        return dataLogin.getGender() == UNSET_VALUE;
    }

    public boolean isBirthdayEmpty(DataLogin dataLogin) {
        return TextUtils.isEmpty(dataLogin.getBirthday());
    }

    /**
     * Defaults to false when the flag was never stored.
     */
    public boolean isLocationDialogShown() {
        return (Boolean) PrefsHelper.getValue(getContext(),
                CompleteLocationFragment.KEY_HAS_SHOWN_LOCATION_DIALOG, false);
    }

    public boolean hasFewEmotionalTags(DataLogin dataLogin) {
        List<DataTag> tags = getEmotionalTags(dataLogin);
        if (tags != null && !tags.isEmpty()) {
            int tagCount = tags.size();
            // Example: 3 tags gives true and 4 gives false; the lower bound is already met after
            // the non-empty check.
            if (tagCount > UNSET_VALUE && tagCount < MIN_TAG_COUNT) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns null when the login has no character data or no tag list, so callers must handle
     * null rather than an empty list.
     */
    public List<DataTag> getEmotionalTags(DataLogin dataLogin) {
        UserCharacterResp userCharacterResp = dataLogin.getUserCharacterResp();
        if (userCharacterResp != null && userCharacterResp.getEmotionalTags() != null) {
            return userCharacterResp.getEmotionalTags();
        }
        return null;
    }
}
