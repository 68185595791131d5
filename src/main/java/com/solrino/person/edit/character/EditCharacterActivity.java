/*
 * Hosts the character-editing screen and acts as the view for CharacterPresenter. Rows and tag
 * sections are registered in SparseArrays under the presenter's field and tag keys, so a presenter
 * callback that names a key updates the matching view. Row clicks, input results, wheel selections
 * and save buttons are all forwarded to the presenter, which replies through the show methods
 * here. The title bar's save sends the tags, and a successful save closes the screen through
 * clearSelection.
 */
package com.solrino.person.edit.character;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.solrino.base.BaseView;
import com.solrino.base.Presenter;
import com.solrino.base.input.InputConfig;
import com.solrino.base.mvp.BaseMVPActivity;
import com.solrino.base.view.CommonDialog;
import com.solrino.base.view.UserInfoItemView;
import com.solrino.base.view.tag.FlowTagLayout;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.library.view.ActionSheetDialog;
import com.solrino.library.view.OnSingleClickListener;
import com.solrino.library.view.TitleBar;
import com.solrino.library.view.wheelpicker.core.AbstractWheelPicker;
import com.solrino.library.view.wheelpicker.view.WheelCurvedPicker;
import com.solrino.person.R;

import java.util.List;

public class EditCharacterActivity extends BaseMVPActivity implements View.OnClickListener, CharacterEditView {
    /**
     * Passed by the presenter as the request tag on this screen's network calls.
     */
    public static final String TAG = "Android_EditCharacterActivity";
    private SparseArray<UserInfoItemView> itemViews;
    private CommonDialog vipDialog;
    private ActionSheetDialog heightDialog;
    private SparseArray<CharacterTagAdapter> tagAdapters;
    private SparseArray<View> tagLayouts;
    private ActionSheetDialog constellationDialog;

    @Override
    protected Presenter createPresenter() {
        return buildPresenter();
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, EditCharacterActivity.class));
    }

    /**
     * Views and adapters are registered before loadCharacter runs at the end, because
     * showCharacters and the tag callback look them up by key.
     */
    @Override
    protected void onCreateExecute(Bundle savedInstanceState) {
        setContentView(R.layout.activity_edit_character);
        UserInfoItemView characterInfo = (UserInfoItemView) findViewById(R.id.character_info);
        characterInfo.setLeftText(R.string.user_info_character).setLeftDrawable(R.drawable.edit_character);

        // list
        itemViews = new SparseArray<>();
        itemViews.put(CharacterPresenter.KEY_DESCRIBE, (UserInfoItemView) findViewById(R.id.describe));
        itemViews.put(CharacterPresenter.KEY_NATURE, (UserInfoItemView) findViewById(R.id.nature));
        itemViews.put(CharacterPresenter.KEY_DECORATION, (UserInfoItemView) findViewById(R.id.decoration));
        itemViews.put(CharacterPresenter.KEY_SOUND_RAY, (UserInfoItemView) findViewById(R.id.soundRay));
        itemViews.put(CharacterPresenter.KEY_CONSTELLATION, (UserInfoItemView) findViewById(R.id.constellation));
        itemViews.put(CharacterPresenter.KEY_HEIGHT, (UserInfoItemView) findViewById(R.id.height));
        itemViews.put(CharacterPresenter.KEY_ANIMAL_YEAR, (UserInfoItemView) findViewById(R.id.animalYear));
        // Every row sends its click through onClick to the presenter, which tells rows apart by
        // view id.
        int count = itemViews.size();
        for (int i = 0; i < count; i++) {
            int key = itemViews.keyAt(i);
            itemViews.get(key).setOnClickListener(this);
        }

        // 标签
        tagAdapters = new SparseArray<>();
        tagLayouts = new SparseArray<>();
        FlowTagLayout skillTags = (FlowTagLayout) findViewById(R.id.skill_tags);
        // One adapter per tag category; saveTags reads the selections from this array.
        CharacterTagAdapter skillAdapter = new CharacterTagAdapter();
        skillTags.setTagAdapter(skillAdapter);
        tagAdapters.put(CharacterPresenter.TAG_SKILL, skillAdapter);
        tagLayouts.put(CharacterPresenter.TAG_SKILL, findViewById(R.id.skill_layout));

        FlowTagLayout propertyTags = (FlowTagLayout) findViewById(R.id.property_tags);
        CharacterTagAdapter propertyAdapter = new CharacterTagAdapter();
        propertyTags.setTagAdapter(propertyAdapter);
        tagAdapters.put(CharacterPresenter.TAG_PROPERTY, propertyAdapter);
        tagLayouts.put(CharacterPresenter.TAG_PROPERTY, findViewById(R.id.property_layout));

        FlowTagLayout interestTags = (FlowTagLayout) findViewById(R.id.interest_tags);
        CharacterTagAdapter interestAdapter = new CharacterTagAdapter();
        interestTags.setTagAdapter(interestAdapter);
        tagAdapters.put(CharacterPresenter.TAG_INTEREST, interestAdapter);
        tagLayouts.put(CharacterPresenter.TAG_INTEREST, findViewById(R.id.interest_layout));

        FlowTagLayout emotionalTags = (FlowTagLayout) findViewById(R.id.emotional_tags);
        CharacterTagAdapter emotionalAdapter = new CharacterTagAdapter();
        emotionalTags.setTagAdapter(emotionalAdapter);
        tagAdapters.put(CharacterPresenter.TAG_EMOTIONAL, emotionalAdapter);
        tagLayouts.put(CharacterPresenter.TAG_EMOTIONAL, findViewById(R.id.emotional_layout));

        // action bar
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setShowRight(View.VISIBLE);
        titleBar.setRightTextView(getString(R.string.save_text));
        // This save sends only the tag selections; the other fields go through their own paths.
        titleBar.setRightOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                ((CharacterPresenter) getPresenter()).saveTags(tagAdapters);
            }
        });

        // load
        ((CharacterPresenter) getPresenter()).loadCharacter();
    }

    protected CharacterPresenter buildPresenter() {
        return new CharacterPresenter();
    }

    @Override
    public void showCharacters(SparseArray<InputConfig> list) {
        int size = list.size();
        for (int i = 0; i < size; i++) {
            int field = list.keyAt(i);
            UserInfoItemView view = itemViews.get(field);
            InputConfig config = list.get(field);
            if (view != null && config != null) {
                view.setLeftText(config.getTitle()).setRightText(config.getInitialContent());
            }
        }
    }

    @Override
    public void onClick(View v) {
        ((CharacterPresenter) getPresenter()).onFieldClick(v);
    }

    /**
     * The dialog is built on the first call using that call's content; later calls show the same
     * dialog, so its text stays as first set. Confirming opens the membership page.
     */
    @Override
    public void showMessage(String content) {
        if (vipDialog == null) {
            vipDialog = new CommonDialog(this);
            vipDialog.setTitleText(R.string.kindly_reminder)
                    .setContentText(String.format(getString(R.string.character_vip_notice), content))
                    .setContentGravity(0)
                    .hideCancelButton().setConfirmText(R.string.join_membership).setConfirmClickListener(new CommonDialog.ConfirmClickListener() {
                @Override
                public void onConfirmClick(View dialog) {
                    ((CharacterPresenter) getPresenter()).openMembership();
                }
            });
        }
        vipDialog.show();
    }

    /**
     * Shows the same reminder, using the field's title as the content.
     */
    @Override
    public void showCharacter(InputConfig config) {
        showMessage(config.getTitle());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ((CharacterPresenter) getPresenter()).onInputResult(requestCode, resultCode, data);
    }

    @Override
    public void showTitle(int field, String title) {
        if (itemViews.get(field) != null) {
            itemViews.get(field).setRightText(title);
        }
    }

    /**
     * Builds a new constellation picker dialog on each call. Each wheel selection updates the
     * presenter's working index at once, and the save button dismisses and saves. Touching outside
     * closes the dialog without saving, but the working index keeps the last wheel choice.
     */
    @Override
    public void showTags(List<String> list, int current) {
        constellationDialog = new ActionSheetDialog(this);
        styleDialog(constellationDialog);
        View pickerView = LayoutInflater.from(this).inflate(R.layout.dialog_character_picker, null);
        WheelCurvedPicker wheelPicker = (WheelCurvedPicker) pickerView.findViewById(R.id.wheel_picker);
        stylePicker(wheelPicker);
        wheelPicker.setOnWheelChangeListener(new AbstractWheelPicker.OnWheelChangeListener() {
            @Override
            public void onWheelSelected(int position, String data) {
                ((CharacterPresenter) getPresenter()).onConstellationChanged(position, data);
            }

            @Override
            public void onWheelScrolling(float scrollDistance, float scrollRange) {

            }

            @Override
            public void onWheelScrollStateChanged(int position) {

            }
        });

        constellationDialog.addCustomView(pickerView);
        constellationDialog.setCanceledOnTouchOutside(true);

        pickerView.findViewById(R.id.save_tv).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Reads the field at click time, when it holds the dialog created most recently.
                constellationDialog.dismiss();
                ((CharacterPresenter) getPresenter()).saveConstellation();
            }
        });

        wheelPicker.setData(list);
        // A current value of -1 (confidential), or any negative value, starts the wheel at
        // position 0.
        wheelPicker.setItemIndex(Math.max(current, 0));
        constellationDialog.show();
    }

    private void stylePicker(WheelCurvedPicker wheelPicker) {
        wheelPicker.setItemSpace(DensityUtils.dip2px(this, 50.0F));
        wheelPicker.setTextColor(getResources().getColor(R.color.black_989A9B));
        wheelPicker.setCurrentTextColor(getResources().getColor(R.color.black_27292B));
        wheelPicker.setTextSize((int) DensityUtils.sp2px(this, 20.0F));
    }

    /**
     * Same picker flow as showTags, wired to height: wheel selections go to onHeightChanged and
     * the save button calls saveHeight.
     */
    @Override
    public void appendTags(List<String> list, int current) {
        heightDialog = new ActionSheetDialog(this);
        styleDialog(heightDialog);
        View pickerView = LayoutInflater.from(this).inflate(R.layout.dialog_character_picker, null);
        WheelCurvedPicker wheelPicker = (WheelCurvedPicker) pickerView.findViewById(R.id.wheel_picker);
        stylePicker(wheelPicker);
        wheelPicker.setOnWheelChangeListener(new AbstractWheelPicker.OnWheelChangeListener() {
            @Override
            public void onWheelSelected(int position, String data) {
                ((CharacterPresenter) getPresenter()).onHeightChanged(position, data);
            }

            @Override
            public void onWheelScrolling(float scrollDistance, float scrollRange) {

            }

            @Override
            public void onWheelScrollStateChanged(int position) {

            }
        });

        heightDialog.addCustomView(pickerView);
        heightDialog.setCanceledOnTouchOutside(true);

        pickerView.findViewById(R.id.save_tv).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                heightDialog.dismiss();
                ((CharacterPresenter) getPresenter()).saveHeight();
            }
        });

        wheelPicker.setData(list);
        wheelPicker.setItemIndex(Math.max(current, 0));
        heightDialog.show();
    }

    /**
     * Sets the enter and exit animation and places the window at x 0 and y equal to the display
     * height in pixels; when the dialog has no window, nothing changes.
     */
    private static void styleDialog(Dialog dialog) {
        Window window = dialog.getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.main_menu_animstyle);
            WindowManager.LayoutParams wl = window.getAttributes();
            wl.x = 0;
            wl.y = dialog.getContext().getResources().getDisplayMetrics().heightPixels;
        }
    }

    /**
     * Shows the saved constellation name on its row; null or empty text clears the row.
     */
    @Override
    public void showNotice(String text) {
        UserInfoItemView constellationView = itemViews.get(CharacterPresenter.KEY_CONSTELLATION);
        if (constellationView != null) {
            if (!TextUtils.isEmpty(text)) {
                constellationView.setRightText(text);
            } else {
                constellationView.setRightText("");
            }
        }
    }

    /**
     * Shows the saved height text on its row; null or empty text clears the row.
     */
    @Override
    public void showWarning(String text) {
        UserInfoItemView heightView = itemViews.get(CharacterPresenter.KEY_HEIGHT);
        if (heightView != null) {
            if (!TextUtils.isEmpty(text)) {
                heightView.setRightText(text);
            } else {
                heightView.setRightText("");
            }
        }
    }

    /**
     * Only a non-empty list fills the category's adapter and makes its section visible; a null or
     * empty list leaves both unchanged.
     */
    @Override
    public void showEntries(int type, List<CharacterTagAdapter.SelectableTag> list) {
        if (list != null && list.size() > 0) {
            CharacterTagAdapter adapter = tagAdapters.get(type);
            if (adapter != null) {
                adapter.setItems(list);
            }
            View view = tagLayouts.get(type);
            if (view != null) {
                view.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Called after a successful tag save, and closes the screen.
     */
    @Override
    public void clearSelection() {
        finish();
    }

    /**
     * The activity itself is the view the presenter talks to.
     */
    @Override
    protected BaseView getUI() {
        return this;
    }
}
