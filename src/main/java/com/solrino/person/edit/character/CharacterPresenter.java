/*
 * Drives the character-editing screen: it reads the logged-in user's character data, builds the
 * display rows and the picker option lists, fetches the selectable tag groups, and sends edits
 * back to the server. loadCharacter has to run first, because it fills inputItems, both option
 * lists and the working constellation and height values that the click, picker and save methods
 * read. Text fields are edited on a separate input screen and come back through onInputResult.
 * Constellation and height are chosen in wheel pickers through onConstellationChanged and
 * onHeightChanged, and each is saved in its own request. Tags from all categories are saved
 * together from the view's adapters. The character object is shared by loading, the tag callback
 * and every save.
 */
package com.solrino.person.edit.character;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;

import com.solrino.base.AppManager;
import com.solrino.base.bean.data.DataTag;
import com.solrino.base.bean.data.DataUserTagList;
import com.solrino.base.bean.data.UserCharacterResp;
import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.bean.response.ResponseUserTagList;
import com.solrino.base.input.CommonInputActivity;
import com.solrino.base.input.InputConfig;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.ApiRequests;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.PageRouter;
import com.solrino.base.utils.ResourceUtils;
import com.solrino.config.SchemeUrls;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.person.R;
import com.solrino.person.edit.userinfo.CharacterEditInput;
import com.solrino.person.network.PersonApiClient;

import java.util.ArrayList;
import java.util.List;

public class CharacterPresenter extends BasePresenter<CharacterEditView> {
    /**
     * Field keys, spaced by ten, index inputItems and the activity's row views; they also go to
     * the input screen, and onInputResult receives one back as its field argument.
     */
    public static final int KEY_DESCRIBE = 10;
    public static final int KEY_NATURE = 20;
    public static final int KEY_DECORATION = 30;
    public static final int KEY_SOUND_RAY = 40;
    public static final int KEY_CONSTELLATION = 50;
    public static final int KEY_HEIGHT = 60;
    public static final int KEY_ANIMAL_YEAR = 70;
    /**
     * Tag category keys, matched against each group's describe type from the server and used to
     * key the activity's tag adapters and sections.
     */
    public static final int TAG_SKILL = 1;
    public static final int TAG_PROPERTY = 2;
    public static final int TAG_INTEREST = 3;
    public static final int TAG_EMOTIONAL = 4;

    /**
     * Both bounds are included, so the height picker offers 61 heights after its leading
     * confidential entry.
     */
    private static final int MIN_HEIGHT_CM = 140;
    private static final int MAX_HEIGHT_CM = 200;

    /**
     * Picker list in which position 0 is the confidential entry and positions 1 to 12 are the
     * constellation names.
     */
    private List<String> constellationOptions;
    /**
     * Working selection: -1 after the confidential entry is picked, otherwise the picker position,
     * which is the value saveConstellation sends.
     */
    private int constellationIndex;
    private List<String> heightOptions;
    /**
     * Working height in centimetres, or -1 for confidential; onFieldClick reads it to place the
     * picker and saveHeight sends it.
     */
    private int heightCm;

    /**
     * Display config per field key; it is rebuilt on each load and updated whenever an input
     * result arrives.
     */
    private SparseArray<InputConfig> inputItems = new SparseArray<>();
    /**
     * Starts as an empty object, so the tag callback and setters have something to use before or
     * without a login; loadCharacter replaces it with the login's own instance.
     */
    private UserCharacterResp character = new UserCharacterResp();

    /**
     * Rebuilds all screen state from the login data and pushes the field rows to the view; with no
     * login it returns right after starting the tag request, leaving rows and pickers unset.
     */
    public void loadCharacter() {
        // The tag request starts before the login check, so tags are requested even with no login.
        // The callback then reads character, which stays the empty one it starts as in that case.
        loadTagGroups();
        DataLogin login = ServiceLocator.getInstance().getAccountService().getLoginData();
        if (login == null) {
            return;
        }
        character = login.getUserCharacterResp();
        // A missing character is created and stored back on the login, so later edits made to
        // character also appear in the login data.
        if (character == null) {
            character = new UserCharacterResp();
            login.setUserCharacterResp(character);
        }
        inputItems = new SparseArray<>();
        Context context = AppManager.getInstance().getContext();
        String className = CharacterEditInput.class.getName();
        inputItems.put(KEY_DESCRIBE, new InputConfig(className, KEY_DESCRIBE, getString(R.string.character_describe), character.getAuthContent(), 15, context.getString(R.string.character_notice_descirbe), true));
        inputItems.put(KEY_NATURE, new InputConfig(className, KEY_NATURE, getString(R.string.character_nature), character.getNature(), 5, context.getString(R.string.character_notice_nature), true));
        inputItems.put(KEY_DECORATION, new InputConfig(className, KEY_DECORATION, getString(R.string.character_decoration), character.getDecoration(), 5, context.getString(R.string.character_notice_decoration), true));
        inputItems.put(KEY_SOUND_RAY, new InputConfig(className, KEY_SOUND_RAY, getString(R.string.character_soundRay), character.getSoundRay(), 5, context.getString(R.string.character_notice_sound_ray), true));

        // onFieldClick sends constellation and height to wheel pickers rather than the input
        // screen, so these two configs only feed the row display in showCharacters.
        inputItems.put(KEY_CONSTELLATION, new InputConfig(className, KEY_CONSTELLATION, getString(R.string.character_constellation), ResourceUtils.getString(getContext(), character.getConstellationName()), 0, "", false));
        inputItems.put(KEY_HEIGHT, new InputConfig(className, KEY_HEIGHT, getString(R.string.character_h), character.getHeightStr(), 0, "", false));
        inputItems.put(KEY_ANIMAL_YEAR, new InputConfig(className, KEY_ANIMAL_YEAR, getString(R.string.character_animalYear), character.getAnimalYear(), 10, context.getString(R.string.character_notice_animal_year), true));

        heightOptions = new ArrayList<>();
        heightOptions.add(getString(R.string.confidentiality));
        StringBuilder builder = new StringBuilder();
        for (int i = MIN_HEIGHT_CM; i <= MAX_HEIGHT_CM; i++) {
            // The builder is reused, so it is cleared before each value; for example i = 175
            // yields "175cm" at index 36.
            builder.delete(0, builder.length());
            heightOptions.add(builder.append(i).append("cm").toString());
        }
        heightCm = character.getHeight();

        constellationOptions = new ArrayList<>();
        constellationOptions.add(getString(R.string.confidentiality));
        // getConstellationNameRes counts from 1, so list position p (1 to 12) holds constellation
        // p, the same number stored in constellationIndex.
        for (int i = 0; i < 12; i++) {
            constellationOptions.add(ResourceUtils.getString(getContext(), character.getConstellationNameRes(i + 1)));
        }
        constellationIndex = character.getConstellation();

        getUI().showCharacters(inputItems);
    }

    private void loadTagGroups() {
        // Requests all tag groups; on success with a non-empty list, each group's tags go to the
        // view with the user's saved tags marked. Failures are ignored, so those sections stay as
        // they were.
        PersonApiClient.getInstance().getUserTagList(EditCharacterActivity.TAG, new ResponseCallback<ResponseUserTagList>() {
            @Override
            public void completed(ResponseUserTagList result) {
                // The response is dropped if the screen has gone away before it arrived.
                if (isActivityExist()) {
                    List<DataUserTagList.Group> groups = result.getData().getData();
                    if (groups != null && groups.size() > 0) {
                        applyGroups(groups);
                    }
                }
            }

            @Override
            public void failure(Throwable error) {

            }

            private void applyGroups(List<DataUserTagList.Group> groups) {
                if (isActivityDestoryed()) {
                    return;
                }
                int size = groups.size();
                for (int i = 0; i < size; i++) {
                    DataUserTagList.Group group = groups.get(i);
                    // Null groups and describe types outside 1 to 4 are skipped; each known type
                    // is matched against the same category of saved tags on character.
                    if (group != null) {
                        switch (group.getDescribeType()) {
                            case TAG_SKILL: {
                                getUI().showEntries(TAG_SKILL, buildTagItems(group.getTagResps(), character.getSkillTags()));
                                break;
                            }
                            case TAG_PROPERTY: {
                                getUI().showEntries(TAG_PROPERTY, buildTagItems(group.getTagResps(), character.getPropertyTags()));
                                break;
                            }
                            case TAG_INTEREST: {
                                getUI().showEntries(TAG_INTEREST, buildTagItems(group.getTagResps(), character.getInterestTags()));
                                break;
                            }
                            case TAG_EMOTIONAL: {
                                getUI().showEntries(TAG_EMOTIONAL, buildTagItems(group.getTagResps(), character.getEmotionalTags()));
                                break;
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Wraps every offered tag, in server order, with a flag that is set when its id appears among
     * the saved tags. For example, tags with ids 3, 5 and 8 and saved ids [5] give false, true,
     * false. A null saved list counts as empty, so every tag comes back unselected.
     */
    private List<CharacterTagAdapter.SelectableTag> buildTagItems(List<DataTag> tags, List<DataTag> savedTags) {
        List<CharacterTagAdapter.SelectableTag> result = new ArrayList<>();
        int count = tags.size();
        boolean selected;
        if (savedTags == null) {
            savedTags = new ArrayList<>();
        }
        for (int i = 0; i < count; i++) {
            DataTag tag = tags.get(i);
            selected = false;
            int tagId = tag.getId();
            int selectedTagsCount = savedTags.size();
            for (int j = 0; j < selectedTagsCount; j++) {
                if (tagId == savedTags.get(j).getId()) {
                    selected = true;
                }
            }
            result.add(new CharacterTagAdapter.SelectableTag(selected, tag));
        }

        return result;
    }

    /**
     * Maps the clicked row to its field key by view id, then opens the matching editor.
     */
    public void onFieldClick(View v) {
        int field = 0;
        if (v.getId() == R.id.describe) {
            field = KEY_DESCRIBE;
        } else if (v.getId() == R.id.nature) {
            field = KEY_NATURE;
        } else if (v.getId() == R.id.decoration) {
            field = KEY_DECORATION;
        } else if (v.getId() == R.id.soundRay) {
            field = KEY_SOUND_RAY;
        } else if (v.getId() == R.id.animalYear) {
            field = KEY_ANIMAL_YEAR;
        } else if (v.getId() == R.id.constellation) {
            field = KEY_CONSTELLATION;
        } else if (v.getId() == R.id.height) {
            field = KEY_HEIGHT;
        }
        switch (field) {
            case KEY_CONSTELLATION: {
                getUI().showTags(constellationOptions, constellationIndex);
                break;
            }
            case KEY_HEIGHT: {
                // Converts heightCm to a picker position: 140 gives delta 0 and position 1, 175
                // gives delta 35 and position 36, and -1 or any value under 140 gives a negative
                // delta and position 0, the confidential entry.
                int index = 0;
                int delta = heightCm - MIN_HEIGHT_CM;
                if (delta > 0) {
                    index = delta + 1;
                } else if (delta == 0) {
                    index = 1;
                }
                getUI().appendTags(heightOptions, index);
                break;
            }
            // Text fields open the shared input screen with their config, and the key travels in
            // the extras under "code_tag".
            default: {
                InputConfig config = inputItems.get(field);
                Bundle args = new Bundle();
                args.putInt("code_tag", field);
                CommonInputActivity.launch((Activity) getContext(), config, args);
                break;
            }
        }
    }

    public void openMembership() {
        PageRouter.open(getContext(), SchemeUrls.getVipRechargeSchemeUrl());
    }

    /**
     * Handles a result from the input screen, with field taken from the activity's request code. A
     * result that is not RESULT_OK, or one without "result_data", changes nothing.
     */
    public void onInputResult(int field, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            String result = data.getStringExtra("result_data");
            if (result == null) {
                return;
            }
            // The row text and stored config are updated for any positive field, but only the five
            // text fields also set a character property; this method sends no request.
            if (field > 0) {
                // 设置给input
                updateInputItem(field, result);
                getUI().showTitle(field, result);
            }
            switch (field) {
                case KEY_DESCRIBE: {
                    character.setAuthContent(result);
                    break;
                }
                case KEY_NATURE: {
                    character.setNature(result);
                    break;
                }
                case KEY_DECORATION: {
                    character.setDecoration(result);
                    break;
                }
                case KEY_SOUND_RAY: {
                    character.setSoundRay(result);
                    break;
                }
                case KEY_ANIMAL_YEAR: {
                    character.setAnimalYear(result);
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * Keeps the config's initial content in step with the new text, so reopening the field shows
     * the latest value; keys without a config are ignored.
     */
    private void updateInputItem(int field, String data) {
        if (inputItems.get(field) == null) {
            return;
        }
        inputItems.get(field).setInitialContent(data);
    }

    /**
     * Position 0 (the confidential entry) or empty data stores -1; otherwise the picker position,
     * 1 to 12, is kept.
     */
    public void onConstellationChanged(int postion, String data) {
        if (!TextUtils.isEmpty(data) && postion > 0) {
            constellationIndex = postion;
        } else {
            constellationIndex = -1;
        }
    }

    /**
     * Sends a request that carries only the constellation. character and the row are updated only
     * after success; on failure the working index keeps the unsaved choice while character keeps
     * its old value.
     */
    public void saveConstellation() {
        final UserCharacterResp c = new UserCharacterResp();
        c.setConstellation(constellationIndex);
        getUI().showWaitingDialog();
        ApiRequests.getInstance().updateUserCharacter(EditCharacterActivity.TAG, ServiceLocator.getInstance().getAccountService().getUid(), 1, c, new ResponseCallback<ResponseNoData>() {
            @Override
            public void completed(ResponseNoData result) {
                if (!isActivityExist()) {
                    return;
                }
                getUI().dismissWaitingDialogIfShowing();
                character.setConstellation(constellationIndex);
                getUI().showNotice(ResourceUtils.getString(getContext(), character.getConstellationName()));
            }

            @Override
            public void failure(Throwable error) {
                if (!isActivityExist()) {
                    return;
                }
                getUI().dismissWaitingDialogIfShowing();
            }
        });
    }

    /**
     * Follows the same flow as saveConstellation, for height; a heightCm of -1 is sent as it is.
     */
    public void saveHeight() {
        UserCharacterResp c = new UserCharacterResp();
        c.setHeight(heightCm);
        getUI().showWaitingDialog();
        ApiRequests.getInstance().updateUserCharacter(EditCharacterActivity.TAG, ServiceLocator.getInstance().getAccountService().getUid(), 1, c, new ResponseCallback<ResponseNoData>() {
            @Override
            public void completed(ResponseNoData result) {
                if (!isActivityExist()) {
                    return;
                }
                getUI().dismissWaitingDialogIfShowing();
                character.setHeight(heightCm);
                getUI().showWarning(character.getHeightStr());
            }

            @Override
            public void failure(Throwable error) {
                if (isActivityExist()) {
                    getUI().dismissWaitingDialogIfShowing();
                }
            }
        });
    }

    /**
     * Inverse of the mapping in onFieldClick: position 36 gives 140 + 36 - 1 = 175 cm, and
     * position 0 gives -1.
     */
    public void onHeightChanged(int postion, String data) {
        if (postion > 0) {
            heightCm = MIN_HEIGHT_CM + postion - 1;
        } else {
            heightCm = -1;
        }
    }

    /**
     * Collects the selected tags from each category adapter into one request. An adapter whose
     * items were never set returns null for its category, and categories missing from the array
     * are not set on the request.
     */
    public void saveTags(SparseArray<CharacterTagAdapter> tagAdapters) {
        final UserCharacterResp c = new UserCharacterResp();
        int size = tagAdapters.size();
        for (int i = 0; i < size; i++) {
            int type = tagAdapters.keyAt(i);
            CharacterTagAdapter adapter = tagAdapters.get(type);
            List<DataTag> selectedTags = adapter.getSelectedTags();
            switch (type) {
                case TAG_SKILL: {
                    c.setSkillTags(selectedTags);
                    break;
                }
                case TAG_PROPERTY: {
                    c.setPropertyTags(selectedTags);
                    break;
                }
                case TAG_INTEREST: {
                    c.setInterestTags(selectedTags);
                    break;
                }
                case TAG_EMOTIONAL: {
                    c.setEmotionalTags(selectedTags);
                    break;
                }
            }
        }
        getUI().showWaitingDialog();
        ApiRequests.getInstance().updateUserCharacter(EditCharacterActivity.TAG, ServiceLocator.getInstance().getAccountService().getUid(), 1, c, new ResponseCallback<ResponseNoData>() {
            @Override
            public void completed(ResponseNoData result) {
                // These copies run before the screen check, so the shared character, and through
                // it the login data, holds the saved tags even if the screen has already closed.
                character.setSkillTags(c.getSkillTags());
                character.setPropertyTags(c.getPropertyTags());
                character.setInterestTags(c.getInterestTags());
                character.setEmotionalTags(c.getEmotionalTags());

                if (!isActivityExist()) {
                    return;
                }
                getUI().dismissWaitingDialogIfShowing();
                // In the activity, clearSelection closes the screen, which ends editing after a
                // successful save.
                getUI().clearSelection();
            }

            @Override
            public void failure(Throwable error) {
                if (!isActivityExist()) {
                    return;
                }
                getUI().dismissWaitingDialogIfShowing();
            }
        });
    }
}
