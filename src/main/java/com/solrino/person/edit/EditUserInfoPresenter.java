/*
 * Backs the profile-editing screen. init builds the height picker labels, reads the cached login
 * data and character info, then refreshes the user from the server. Gender, birthday, portrait and
 * background edits go through updateUserInfo, which hands the returned user to the login service
 * and posts a UserInfoUpdateEvent. Height, sound-ray and nickname edits go through
 * saveCharacterInfo, whose success handler patches the shared characterResp and redraws the
 * matching EditUserInfoView item. loadUserTags must fill the tag lists before updateSoundRay or
 * updateNicknames can send anything, and every callback checks isActivityExist or the view's state
 * before touching the UI.
 */
package com.solrino.person.edit;

import android.content.Context;
import android.text.TextUtils;

import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataConfiguration;
import com.solrino.base.bean.data.DataTag;
import com.solrino.base.bean.data.DataUserTagList;
import com.solrino.base.bean.data.UpdateUserInfoData;
import com.solrino.base.bean.data.UserCharacterResp;
import com.solrino.base.bean.response.BaseResponse;
import com.solrino.base.bean.response.ResponseConfiguration;
import com.solrino.base.bean.response.ResponseMeUser;
import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.bean.response.ResponseUser;
import com.solrino.base.bean.response.ResponseUserTagList;
import com.solrino.base.event.UserInfoUpdateEvent;
import com.solrino.base.event.EventBusHelper;
import com.solrino.base.log.AppLog;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.ApiRequests;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.user.ServiceLocator;
import com.solrino.library.utils.general.AppInfoUtil;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.person.R;
import com.solrino.person.network.PersonApiClient;

import java.util.ArrayList;
import java.util.List;

/**
 * Presenter for editing user info
 */

public class EditUserInfoPresenter extends BasePresenter<EditUserInfoView> {

    /**
     * Request codes passed to saveCharacterInfo, so its success handler knows which single
     * character field was sent and which view item to refresh.
     */
    private final int REQUEST_HEIGHT = 273;
    private final int REQUEST_SOUND_RAY = 274;
    private final int REQUEST_NICKNAME = 275;

    /**
     * Picker labels: index 0 is the confidentiality entry and index i (1 to 61) is (139 + i) cm,
     * so 140cm sits at 1 and 200cm at 61.
     */
    private List<String> heightOptions;
    private DataLogin loginData;
    /**
     * Option lists filled by loadUserTags; they stay null until that call succeeds, and
     * updateNicknames and updateSoundRay send nothing while they are null.
     */
    private List<DataTag> nicknameOneTags;
    private List<DataTag> nicknameTwoTags;
    private List<DataTag> soundRayTags;

    /**
     * Height in cm that the picker reads and updateHeight writes; -1 means the confidentiality
     * entry was picked.
     */
    private int height;
    /**
     * Local character info that the success handlers patch and the completeness and tag getters
     * read; init makes it non-null.
     */
    private UserCharacterResp characterResp;

    private static final int MIN_HEIGHT_CM = 140;
    private static final int MAX_HEIGHT_CM = 200;

    /**
     * Builds the 62 picker labels, then takes loginData and characterResp from the account
     * service, substituting empty objects when either is missing so both are non-null afterwards.
     * loadMeUserInfo asks getUI() for the page name, so it runs only after super.init has received
     * the view.
     */
    @Override
    public <T extends BaseView> void init(Context context, T view) {
        super.init(context, view);
        heightOptions = new ArrayList<>();
        heightOptions.add(getString(R.string.confidentiality));
        StringBuilder sb = new StringBuilder();
        for (int i = MIN_HEIGHT_CM; i <= MAX_HEIGHT_CM; i++) {
            // Clears the reused builder so each label holds one number; for example i = 150 gives
            // "150cm".
            sb.delete(0, sb.length());
            heightOptions.add(sb.append(i).append("cm").toString());
        }
        loginData = ServiceLocator.getInstance().getAccountService().getLoginData();
        if (loginData == null) {
            loginData = new DataLogin();
        } else {
            characterResp = loginData.getUserCharacterResp();
        }
        if (characterResp == null) {
            characterResp = new UserCharacterResp();
        }
        height = characterResp.getHeight();
        loadMeUserInfo();
    }

    /**
     * Shows the waiting dialog, then sends only the fields set in data. On success the returned
     * user goes to the login service and an event carrying the sent data is posted. A server error
     * toasts the header message and a network failure toasts the exception message, while a null
     * response only dismisses the dialog.
     */
    public void updateUserInfo(final UpdateUserInfoData data) {
        if (getUI() != null) {
            getUI().showWaitingDialog();
        }
        ApiRequests.getInstance().updateUserInfo("Android_EditUserInfoActivity", data, new ResponseCallback<ResponseUser>() {
            @Override
            public void completed(ResponseUser resp) {
                handleResponse(resp);
            }

            public void handleResponse(final ResponseUser resp) {
                if (isActivityExist()) {
                    getUI().dismissWaitingDialogIfShowing();
                    if (resp != null) {
                        if (resp.isSuccess()) {
                            ServiceLocator.getInstance().getLoginService().updateUserInfo(resp.getData());
                            EventBusHelper.post(new UserInfoUpdateEvent(data));
                        } else {
                            getUI().showToast(resp.getBaseHeader().getMsg());
                        }
                    }
                }
            }

            @Override
            public void failure(Throwable e) {
                if (isActivityExist()) {
                    getUI().dismissWaitingDialogIfShowing();
                    getUI().showToast(e.getMessage());
                }
            }
        });
    }

    /**
     * Submits an action and routes the reply by header code: 200 calls onEditSuccess, 1322 calls
     * showRequestError and 1323 calls showInvalidMessage, each with the header message. This
     * callback does nothing for any other code or for a network failure.
     */
    void checkEditPermission() {
        PersonApiClient.getInstance().submitAction("Android_EditUserInfoActivity", new ResponseCallback<BaseResponse>() {

            // Answers true only for 1322 and 1323, the two error codes that the switch below
            // handles next to 200.
            @Override
            public boolean isDealErrorCode(int code, String msg) {
                return code == 1322 || code == 1323;
            }

            @Override
            public void completed(BaseResponse resp) {
                handleResponse(resp);
            }

            public void handleResponse(final BaseResponse resp) {
                if (isActivityExist()) {
                    int code = resp.getBaseHeader().getCode();
                    switch (code) {
                        case 200:
                            if (getUI() != null && !getUI().isDestoryed()) {
                                getUI().onEditSuccess();
                            }
                            break;
                        case 1322:
                            if (getUI() != null && !getUI().isDestoryed()) {
                                getUI().showRequestError(resp.getBaseHeader().getMsg());
                            }
                            break;
                        case 1323:
                            if (getUI() != null && !getUI().isDestoryed()) {
                                getUI().showInvalidMessage(resp.getBaseHeader().getMsg());
                            }
                            break;

                    }
                }
            }

            @Override
            public void failure(Throwable error) {

            }
        });
    }

    /**
     * Each of these four methods builds an UpdateUserInfoData with a single field set and hands it
     * to updateUserInfo.
     */
    void updateGender(int sex) {
        UpdateUserInfoData data = new UpdateUserInfoData();
        data.setGender(sex);
        updateUserInfo(data);
    }

    void updateBirthday(String birthday) {
        UpdateUserInfoData data = new UpdateUserInfoData();
        data.setBirthday(birthday);
        updateUserInfo(data);
    }

    void updateHeadPortrait(String headPortraitUrl) {
        UpdateUserInfoData data = new UpdateUserInfoData();
        data.setHeadPortraitUrl(headPortraitUrl);
        updateUserInfo(data);
    }

    void updateBackPic(String backPic){
        UpdateUserInfoData data = new UpdateUserInfoData();
        data.setBackPic(backPic);
        updateUserInfo(data);
    }

    public boolean isMemberAccount() {
        return ServiceLocator.getInstance().getAccountService().isMemberAccount();
    }

    /**
     * Chooses between the verified and the unverified page using the account service's member
     * flag.
     */
    void navigateByAccountType() {
        if (isMemberAccount()) {
            getUI().showVerifiedPage();
        } else {
            getUI().showUnverifiedPage();
        }
    }

    /**
     * Turns the stored height into a picker index. Any delta above 0 gives 1 + delta, exactly 140
     * gives 1, and anything below 140 (such as 0 or -1) gives the confidentiality entry at 0.
     * Example: 175 cm gives delta 35 and index 36, which is the "175cm" label.
     */
    void showHeightPicker() {
        int delta = height - MIN_HEIGHT_CM;
        int defaultIndex = 1;
        if (delta > 0) {
            defaultIndex = defaultIndex + delta;
        } else if (delta == 0) {
            defaultIndex = 1;
        } else {
            defaultIndex = 0;
        }
        getUI().showHeightOptions(heightOptions, defaultIndex);
    }

    /**
     * Reverses showHeightPicker: position 36 gives 36 + 140 - 1 = 175 cm, and position 0 gives -1.
     * The field is set before sending so the success handler can show the chosen value, and the
     * request object carries only the height.
     */
    void updateHeight(int position) {
        if (position > 0) {
            height = position + MIN_HEIGHT_CM - 1;
        } else {
            height = -1;
        }
        UserCharacterResp resp = new UserCharacterResp();
        resp.setHeight(height);
        saveCharacterInfo(resp, REQUEST_HEIGHT);
    }

    /**
     * Sends the name of the chosen sound-ray tag; if the list is not loaded yet or the position is
     * past its end, nothing is sent.
     */
    void updateSoundRay(int position) {
        if (soundRayTags != null && soundRayTags.size() > position) {
            UserCharacterResp resp = new UserCharacterResp();
            resp.setSoundRay(soundRayTags.get(position).getName());
            saveCharacterInfo(resp, REQUEST_SOUND_RAY);
        }
    }

    /**
     * Both positions must fall inside their loaded lists, otherwise nothing is sent.
     */
    void updateNicknames(int nicknameOnePosition, int nicknameTwoPosition) {
        if (nicknameOneTags != null && nicknameOneTags.size() > nicknameOnePosition
                && nicknameTwoTags != null && nicknameTwoTags.size() > nicknameTwoPosition) {
            UserCharacterResp resp = new UserCharacterResp();
            resp.setNicknameOne(nicknameOneTags.get(nicknameOnePosition));
            resp.setNicknameTwo(nicknameTwoTags.get(nicknameTwoPosition));
            saveCharacterInfo(resp, REQUEST_NICKNAME);
        }
    }

    /**
     * Sends one character field for the current uid while the waiting dialog is up, and a failure
     * only dismisses the dialog. On success the handler switches on requestCode. For sound ray and
     * nicknames it reads the values back from the request object resp, not from the server reply,
     * then copies them into characterResp before showing them.
     */
    private void saveCharacterInfo(UserCharacterResp resp, final int requestCode) {
        getUI().showWaitingDialog();
        long uid = ServiceLocator.getInstance().getAccountService().getUid();
        ApiRequests.getInstance().updateUserCharacter("Android_EditUserInfoActivity", uid, 1, resp, new ResponseCallback<ResponseNoData>() {
            @Override
            public void completed(ResponseNoData resp) {
                handleResponse(resp);
            }

            private void handleResponse(ResponseNoData device) {
                if (isActivityExist()) {
                    getUI().dismissWaitingDialogIfShowing();
                    switch (requestCode) {
                        case REQUEST_HEIGHT:
                            // A height above 0 is stored and shown through getHeightStr. A height
                            // of -1 (confidentiality) is stored as 0, and the view shows the
                            // incomplete text instead.
                            if (height > 0) {
                                characterResp.setHeight(height);
                                getUI().showHeightText(characterResp.getHeightStr());
                            } else {
                                characterResp.setHeight(0);
                                getUI().showHeightText(getString(R.string.incomplete));
                            }
                            break;
                        case REQUEST_SOUND_RAY:
                            String soundRay = resp.getSoundRay();
                            characterResp.setSoundRay(soundRay);
                            getUI().showSoundRay(soundRay);
                            break;
                        case REQUEST_NICKNAME:
                            DataTag nicknameOne = resp.getNicknameOne();
                            DataTag nicknameTwo = resp.getNicknameTwo();
                            characterResp.setNicknameOne(nicknameOne);
                            characterResp.setNicknameTwo(nicknameTwo);
                            getUI().showNicknames(nicknameOne, nicknameTwo);
                            break;
                    }
                }
            }

            @Override
            public void failure(Throwable e) {
                if (isActivityExist()) {
                    getUI().dismissWaitingDialogIfShowing();
                }
            }
        });
    }

    /**
     * 判断基本信息是否完整
     */
    boolean isBasicInfoComplete() {
        // True only when the portrait URL, nickname, birthday and introduction are all non-empty
        // and the height is above 0, so a height stored as 0 counts as incomplete.
        return loginData != null && !TextUtils.isEmpty(loginData.getHeadPortraitUrl())
                && !TextUtils.isEmpty(loginData.getNickname()) && !TextUtils.isEmpty(loginData.getBirthday())
                && !TextUtils.isEmpty(loginData.getIntroduction()) && characterResp != null
                && characterResp.getHeight() > 0;
    }

    /**
     * 判断情感资料是否完整
     */
    boolean hasEmotionalInfo() {
        // Needs both a non-empty sound ray and at least one emotional tag.
        return characterResp != null && !TextUtils.isEmpty(characterResp.getSoundRay())
                && characterResp.getEmotionalTags() != null && characterResp.getEmotionalTags().size() > 0;
    }

    /**
     * Joins tag names with the 、 separator; for example tags A, B, C give "A、B、C". A missing or
     * empty list gives an empty string.
     */
    String getEmotionalTagsText() {
        if (characterResp == null || characterResp.getEmotionalTags() == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        List<DataTag> list = characterResp.getEmotionalTags();
        for (int i = 0; i < list.size(); i++) {
            if (i != 0) {
                sb.append("、");
            }
            sb.append(list.get(i).getName());
        }
        return sb.toString();
    }

    /**
     * Never returns null: when the tag list is missing, the caller gets a new empty list.
     */
    List<DataTag> getEmotionalTags() {
        if (characterResp == null || characterResp.getEmotionalTags() == null) {
            return new ArrayList<>();
        }
        return characterResp.getEmotionalTags();
    }

    /**
     * Fetches the tag groups and acts on each by describe type. Type 4 shows the emotional
     * options, type 7 stores and shows the sound-ray tags, and types 5 and 6 store the two
     * nickname lists. Other types are skipped, a null or empty reply changes nothing, and failures
     * are only logged.
     */
    void loadUserTags() {
        PersonApiClient.getInstance().getUserTagList(getUI().getPageName(), new ResponseCallback<ResponseUserTagList>() {
            @Override
            public void completed(ResponseUserTagList resp) {
                handleResponse(resp);
            }

            private void handleResponse(final ResponseUserTagList tag) {
                if (!isActivityExist()) {
                    return;
                }

                if (tag != null && tag.getData() != null && tag.getData().getData() != null && tag.getData().getData().size() != 0) {
                    for (DataUserTagList.Group data : tag.getData().getData()) {
                        List<DataTag> list = data.getTagResps();
                        switch (data.getDescribeType()) {
                            case 4: // 情绪标签
                                getUI().showEmotionalTagOptions(list);
                                break;
                            case 5: // 昵称1
                                nicknameOneTags = list;
                                // The nickname picker needs both lists, so whichever of type 5 or
                                // 6 arrives second calls showNicknameOptions, in either order.
                                if (nicknameTwoTags != null) {
                                    getUI().showNicknameOptions(nicknameOneTags, nicknameTwoTags);
                                }
                                break;
                            case 6: // 昵称2
                                nicknameTwoTags = list;
                                if (nicknameOneTags != null) {
                                    getUI().showNicknameOptions(nicknameOneTags, nicknameTwoTags);
                                }
                                break;
                            case 7: // 声音类型
                                soundRayTags = list;
                                getUI().showSoundRayTags(soundRayTags);
                                break;
                        }
                    }
                }
            }

            @Override
            public void failure(Throwable e) {
                AppLog.logLiveCommon(EditUserInfoPresenter.class.getSimpleName(), e.getMessage());
            }
        });
    }

    /**
     * Stores the tags locally without sending any request. Returns the same joined text as
     * getEmotionalTagsText, except that an empty list yields the incomplete text.
     */
    String saveEmotionalTags(List<DataTag> data) {
        characterResp.setEmotionalTags(data);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < data.size(); i++) {
            if (i != 0) {
                sb.append("、");
            }
            sb.append(data.get(i).getName());
        }
        if (TextUtils.isEmpty(sb)) {
            sb.append(getString(R.string.incomplete));
        }
        return sb.toString();
    }

    UserCharacterResp getCharacterResp() {
        return characterResp;
    }

    /**
     * Saves fresh login data from the server through the login service and posts an empty
     * UserInfoUpdateEvent. This presenter's own loginData and characterResp fields are not
     * replaced, and failures are only logged.
     */
    private void loadMeUserInfo() {
        long uid = ServiceLocator.getInstance().getAccountService().getUid();
        ApiRequests.getInstance().getMeUserInfo(uid, getUI().getPageName(), new ResponseCallback<ResponseMeUser>() {
            @Override
            public void completed(ResponseMeUser resp) {
                handleResponse(resp);
            }

            private void handleResponse(final ResponseMeUser data) {
                if (data != null && data.isSuccess()) {
                    if (data.getData() != null && isActivityExist()) {
                        DataLogin loginResp = data.getData().getUserResp();
                        if (loginResp != null) {
                            ServiceLocator.getInstance().getLoginService().saveLoginData(loginResp);
                            EventBusHelper.post(new UserInfoUpdateEvent());
                        }

                    }
                }
            }

            @Override
            public void failure(Throwable e) {
                AppLog.logLiveCommon(EditUserInfoPresenter.class.getSimpleName(), "personal page error " + e.getMessage());
            }
        });
    }

    /**
     * Sends the app version code, stores any returned configuration in the account service and
     * shows it if the view is still alive; failures are ignored.
     */
    public void loadConfiguration() {
        int versionCode = AppInfoUtil.getVersionCode(getContext());
        ApiRequests.getInstance().getConfiguration(versionCode, getUI().getPageName(), new ResponseCallback<ResponseConfiguration>() {
            @Override
            public void completed(ResponseConfiguration resp) {
                handleResponse(resp);
            }

            private void handleResponse(final ResponseConfiguration data) {
                if (null != data && data.isSuccess()) {
                    DataConfiguration configuration = data.getData();
                    if (null != configuration) {
                        ServiceLocator.getInstance().getAccountService().setConfiguration(configuration);
                        if (getUI() != null && !getUI().isDestoryed()) {
                            getUI().showConfiguration(configuration);
                        }
                    }
                }
            }

            @Override
            public void failure(Throwable e) {

            }
        });
    }

}
