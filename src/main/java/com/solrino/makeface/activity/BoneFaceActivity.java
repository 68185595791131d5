/*
 * Edits the bone shape of a 3D face model. Draggable anchor buttons sit over the model view, and
 * two axis seek bars fine-tune the selected anchor. The presenter is set up from the launching
 * intent and calls back through applyShape, showBlendShapes, updateToggles and selectPart.
 * showBlendShapes posts layoutRunnable, which rebuilds or moves one button per blend shape. Drags
 * and slider moves send weights to the presenter and set edit flags that enable save and reset.
 * History is saved after each toggle or slider gesture, and finishWithResult returns either the
 * current model config or the original protocol.
 */
package com.solrino.makeface.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.solrino.base.BaseView;
import com.solrino.base.Presenter;
import com.solrino.base.mvp.BaseMVPActivity;
import com.solrino.base.view.CommonDialog;
import com.solrino.makeface.FaceModelLoader;
import com.solrino.makeface.R;
import com.solrino.makeface.TalkerModelView;
import com.solrino.makeface.callback.BlendShapeCallback;
import com.solrino.makeface.view.FaceShapeView;
import com.solrino.makeface.presenter.BoneFacePresenter;
import com.solrino.makeface.view.BoneFaceVerticalSeekBar;
import com.solrino.makeface.view.DragFloatButton;
import com.solrino.virtualimage.bean.OgreBlendShapePosition;
import com.solrino.virtualimage.engine.AdapterEngineActionCallback;
import com.solrino.virtualimage.engine.UxinSceneBridge;
import com.solrino.virtualimage.scene.UxinScene;
import com.xujiaji.happybubble.Util;

import java.util.ArrayList;
import java.util.List;

public class BoneFaceActivity extends BaseMVPActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener,
    FaceShapeView, BlendShapeCallback {

    /**
     * Eyeball hue range: pupil bar progress 0..60 maps linearly onto 0.3..0.6, so progress 30
     * gives 0.3 + 0.3 * 30 / 60 = 0.45.
     */
    private static final float EYEBALL_COLOR_MIN = 0.3f;
    private static final float EYEBALL_COLOR_MAX = 0.6f;
    private static final int EYEBALL_COLOR_PROGRESS_MAX = 60;

    public static final String EXTRA_PROTOCOL = "intent_protocol";
    public static final String EXTRA_MODEL_ID = "intent_model_id";
    public static final String EXTRA_BONE_FACE_TYPE = "intent_bone_face_type";
    public static final String EXTRA_GENDER = "intent_gender";
    public static final String EXTRA_HAS_UPDATE = "intent_has_update";
    public static final String EXTRA_NEED_RELOAD_MODEL = "intent_need_reload_model";
    /**
     * Request code used by start; the result always comes back as RESULT_OK with the protocol,
     * has-update and reload extras.
     */
    public static final int REQUEST_CODE_BONE_FACE = 0x1233;

    private static final int INVALID_INDEX = -1;

    private CommonDialog backDialog;
    private ImageView prevButton;
    private ImageView nextButton;
    private ImageView frontButton;
    private ImageView sideButton;
    private TalkerModelView modelView;
    private RelativeLayout anchorLayout;
    private SeekBar seekBarX;
    private BoneFaceVerticalSeekBar seekBarY;
    private ImageView saveButton;
    private ImageView resetButton;
    private ImageView previewButton;

    private boolean isPreview;
    private SeekBar pupilSeekBar;

    private boolean isFrontSide = false;
    private int smallRadius;
    private int largeRadius;
    /**
     * Set by switchSide so the next layoutRunnable rebuilds the buttons instead of only moving
     * them; cleared inside the rebuild loop.
     */
    private boolean needsRelayout;
    /**
     * Set on the first move of a drag, when the other buttons are hidden; cleared when a toggle
     * with selected true restores them.
     */
    private boolean buttonsHidden;
    /**
     * True only while one of the seek bars is being tracked by touch.
     */
    private boolean isDragging;
    /**
     * touchedIndex comes from onShapeSelected and chooses the large radius; selectedIndex is the
     * highlighted button. Both index into buttons and blendShapes, and -1 means none.
     */
    private int touchedIndex = INVALID_INDEX;
    private int selectedIndex = INVALID_INDEX;
    private List<DragFloatButton> buttons = new ArrayList<>();
    private List<OgreBlendShapePosition> blendShapes;
    /**
     * hasEdits needs one of these two flags and also the presenter's canUndo.
     */
    private boolean hasDragEdits = false;
    private boolean hasSliderEdits = false;
    /**
     * Zero means the pupil size has not been read from the model view yet.
     */
    private float cachedPupilSize;

    /**
     * Does nothing on a null context; otherwise launches this screen for a result under
     * REQUEST_CODE_BONE_FACE.
     */
    public static void start(Activity context, String protocol, long modelId, int boneFaceType, int gender) {
        if (context == null) {
            return;
        }

        Intent intent = new Intent(context, BoneFaceActivity.class);
        intent.putExtra(EXTRA_PROTOCOL, protocol);
        intent.putExtra(EXTRA_MODEL_ID, modelId);
        intent.putExtra(EXTRA_BONE_FACE_TYPE, boneFaceType);
        intent.putExtra(EXTRA_GENDER, gender);
        context.startActivityForResult(intent, REQUEST_CODE_BONE_FACE);
    }

    @Override
    protected Presenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected void onCreateExecute(Bundle savedInstanceState) {
        // Views are bound before initData, so the fields exist before the presenter is set up from
        // the intent.
        setContentView(R.layout.makeface_activity_bone_face);
        bindViews();
        initData();
    }

    private void bindViews() {
        prevButton = findViewById(R.id.iv_bone_face_prev);
        nextButton = findViewById(R.id.iv_bone_face_next);
        frontButton = findViewById(R.id.iv_bone_face_front);
        sideButton = findViewById(R.id.iv_bone_face_side);
        modelView = findViewById(R.id.view_bone_face_talker_model);
        anchorLayout = findViewById(R.id.rl_bone_face_anchor_point);
        seekBarX = findViewById(R.id.sb_bone_face_x);
        seekBarY = findViewById(R.id.sb_bone_face_y);

        seekBarX.setOnSeekBarChangeListener(this);
        seekBarY.setOnSeekBarChangeListener(this);
        prevButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        frontButton.setOnClickListener(this);
        sideButton.setOnClickListener(this);
        findViewById(R.id.iv_bone_face_back).setOnClickListener(this);

        saveButton = findViewById(R.id.iv_bone_face_save);
        // Save and reset stay disabled until the first drag or slider touch; confirming reset
        // disables them again.
        saveButton.setEnabled(false);
        saveButton.setOnClickListener(this);

        resetButton = findViewById(R.id.iv_bone_face_reset);
        resetButton.setEnabled(false);
        resetButton.setOnClickListener(this);

        previewButton = findViewById(R.id.iv_bone_face_preview);
        previewButton.setOnClickListener(this);
        pupilSeekBar = findViewById(R.id.sb_pupil_size);
        pupilSeekBar.setOnSeekBarChangeListener(this);
    }

    private void initData() {
        ((BoneFacePresenter) getPresenter()).initFromIntent(getIntent());
        // Half of the 18dp and 24dp button sizes; subtracting the radius puts the button's centre
        // on the shape point.
        smallRadius = Util.dpToPx(this, 18f) / 2;
        largeRadius = Util.dpToPx(this, 24f) / 2;
    }

    protected BoneFacePresenter newPresenter() {
        return new BoneFacePresenter();
    }

    @Override
    public void onClick(View view) {
        // Anchor buttons also register this listener; an id that matches no branch does nothing.
        int id = view.getId();
        if (id == R.id.iv_bone_face_prev) {
            ((BoneFacePresenter) getPresenter()).stepHistory(true);
        } else if (id == R.id.iv_bone_face_next) {
            ((BoneFacePresenter) getPresenter()).stepHistory(false);
        } else if (id == R.id.iv_bone_face_front) {
            switchSide(true);
        } else if (id == R.id.iv_bone_face_side) {
            switchSide(false);
        } else if (id == R.id.iv_bone_face_back) {
            // With no undoable edits, back leaves without saving; otherwise the back dialog asks
            // whether to save.
            if (!hasEdits()) {
                finishWithResult(false);
            } else {
                showBackDialog();
            }
        } else if (id == R.id.iv_bone_face_reset) {
            if (hasEdits()) {
                showResetDialog();
            }
        } else if (id == R.id.iv_bone_face_save) {
            finishWithResult(true);
        } else if (id == R.id.iv_bone_face_preview) {
            // Entering preview hides the anchors and all bars. Leaving it shows the pupil bar in
            // eyeball colour mode, or else the anchors and the selected button's axis bars for
            // each axis that has a name.
            isPreview = !isPreview;
            if (isPreview) {
                previewButton.setBackgroundResource(R.drawable.makeface_icon_make_face_unsee);
                UxinScene.EnterDynamicFacePreview(32);
                anchorLayout.setVisibility(View.GONE);
                pupilSeekBar.setVisibility(View.GONE);
                seekBarX.setVisibility(View.GONE);
                seekBarY.setVisibility(View.GONE);
            } else {
                previewButton.setBackgroundResource(R.drawable.makeface_icon_make_face_see);
                UxinScene.ExitDynamicFacePreview();
                if (((BoneFacePresenter) getPresenter()).isEyeballColorEnabled()) {
                    pupilSeekBar.setVisibility(View.VISIBLE);
                } else {
                    anchorLayout.setVisibility(View.VISIBLE);
                    if (selectedIndex != -1) {
                        DragFloatButton btn = buttons.get(selectedIndex);
                        if (btn != null && btn.getOgreBlendShapePosition() != null) {
                            OgreBlendShapePosition position = btn.getOgreBlendShapePosition();
                            seekBarX.setVisibility(TextUtils.isEmpty(position.xAxisName) ? View.GONE : View.VISIBLE);
                            seekBarY.setVisibility(TextUtils.isEmpty(position.yAxisName) ? View.GONE : View.VISIBLE);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void applyShape(String newShape, long modelId) {
        // Once the model is shown, the view switches to the front side, then bone weights are
        // initialised. isFrontSide starts false, so the first load always rebuilds for the front.
        FaceModelLoader.getInstance().loadCustomModel(modelId, newShape, 33,
            modelView, new FaceModelLoader.ModelShowedCallback() {
                @Override
                public void onModelShowed() {
                    switchSide(true);
                    ((BoneFacePresenter) getPresenter()).initBoneWeight();
                }
            });
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Reloads the model with its current config string, the presenter's fallback id and the
        // current camera position.
        if (modelView != null) {
            modelView.loadModel(((BoneFacePresenter) getPresenter()).getModelId(), modelView.getModelConfigStr(),
                    ((BoneFacePresenter) getPresenter()).getFallbackId(), modelView.getCameraPosition());
        }
    }

    private void switchSide(boolean front) {
        // Re-selecting the current side does nothing, so the markers and layout are kept.
        if (isFrontSide == front) {
            return;
        }
        // The axis bars are hidden because the selection is cleared below.
        seekBarX.setVisibility(View.GONE);
        seekBarY.setVisibility(View.GONE);
        isFrontSide = front;
        needsRelayout = true;
        // Indices refer to the previous side's layout, so the touched and selected markers are
        // cleared before the buttons are rebuilt.
        touchedIndex = -1;
        selectedIndex = -1;
        // runOnUiThread runs this at once when already on the UI thread, otherwise it posts it
        // there.
        runOnUiThread(sideRunnable);
        ((BoneFacePresenter) getPresenter()).setBlendShapeCallbackEnabled(true);
    }

    private Runnable sideRunnable = new Runnable() {
        @Override
        public void run() {
            frontButton.setSelected(isFrontSide);
            sideButton.setSelected(!isFrontSide);
            // The engine flag is true for the side view and false for the front view.
            UxinScene.setDynamicFaceSide(!isFrontSide);
        }
    };

    @Override
    public void showBlendShapes(List<OgreBlendShapePosition> shapes) {
        blendShapes = shapes;
        // Posted to modelView so the layout runs on the UI thread, where the view's width and
        // height are read.
        modelView.post(layoutRunnable);
    }

    // Rebuilds the anchor buttons after a side switch or when none exist yet, otherwise only moves them.
    private Runnable layoutRunnable = new Runnable() {
        @Override
        public void run() {
            int width = modelView.getWidth();
            int height = modelView.getHeight();
            // The rebuild path also runs when the shape list is empty. It then just clears the
            // buttons, and needsRelayout stays set because the loop never runs.
            if (needsRelayout || (buttons.size() <= 0 || blendShapes.size() <= 0)) {
                buttons.clear();
                anchorLayout.removeAllViews();

                for (int i = 0; i < blendShapes.size(); i++) {
                    OgreBlendShapePosition position = blendShapes.get(i);
                    DragFloatButton button = new DragFloatButton(BoneFaceActivity.this);
                    anchorLayout.addView(button);

                    // A shape whose mask lacks the bit for the current side gets a GONE button.
                    // The button is still added, so buttons and blendShapes keep the same indices.
                    if ((!isFrontSide && (position.mask & OgreBlendShapePosition.UXDynamicFaceMaskSide) == 0)
                            || (isFrontSide && (position.mask & OgreBlendShapePosition.UXDynamicFaceMaskFront) == 0)) {
                        button.setVisibility(View.GONE);
                    } else {
                        int radius = i == touchedIndex ? largeRadius : smallRadius;
                        button.setOnClickListener(BoneFaceActivity.this);
                        // Shape coordinates scale by the view size. For example, width 1000, x 0.4
                        // and radius 9 put the left edge at 391.
                        button.setPosition(width * position.x - radius, height * position.y - radius);
                        button.setOnDragListener(BoneFaceActivity.this, position, i);
                    }

                    buttons.add(button);
                    needsRelayout = false;
                }
            } else {
                // Move-only path: each button follows its shape's new position, and the touched
                // one is offset by the larger radius.
                for (int i = 0; i < buttons.size(); i++) {
                    int radius = i == touchedIndex ? largeRadius : smallRadius;
                    buttons.get(i).setX(width * blendShapes.get(i).x - radius);
                    buttons.get(i).setY(height * blendShapes.get(i).y - radius);
                    buttons.get(i).setDragParams(blendShapes.get(i));
                }

                // The axis bars are refreshed from the latest shape values, except while a bar is
                // being tracked, so they do not jump under the user's thumb.
                if (touchedIndex != -1 && touchedIndex < blendShapes.size() && !isDragging) {
                    updateAxisBars(blendShapes.get(touchedIndex));
                }
            }
        }
    };

    @Override
    public void onShapeMoved(OgreBlendShapePosition position, float x, float y) {
        // Only the first move of a drag hides the other anchors; selectedIndex stays shown.
        if (!buttonsHidden) {
            buttonsHidden = true;
            hideOtherButtons(selectedIndex);
        }
        hasDragEdits = true;
        resetButton.setEnabled(true);
        saveButton.setEnabled(true);
        // Offsets become fractions of half the view size. For example, x = 50 on width 1000 gives
        // 0.1, and x = 4 gives 0.008, which snaps to 0 below.
        float percentX = 2.0f * x / modelView.getWidth();
        float percentY = 2.0f * y / modelView.getHeight();
        percentX = Math.abs(percentX) < 0.01f ? 0.0f : percentX;
        percentY = Math.abs(percentY) < 0.01f ? 0.0f : percentY;
        ((BoneFacePresenter) getPresenter()).applyBoneWeight(position.name, percentX, percentY);
    }

    @Override
    public void onShapeSelected(OgreBlendShapePosition position, int index) {
        touchedIndex = index;
        selectButton(touchedIndex);
    }

    @Override
    public void onShapeToggled(OgreBlendShapePosition shape, boolean selected) {
        // Ignored until the presenter has blend shapes.
        if (((BoneFacePresenter) getPresenter()).getBlendShapes() == null) {
            return;
        }

        if (selected) {
            List<OgreBlendShapePosition> shapes = ((BoneFacePresenter) getPresenter()).getBlendShapes();
            // Buttons snap back to small-radius positions only when there is exactly one button
            // per shape, so the indices match.
            if (buttons.size() > 0 && buttons.size() == shapes.size()) {
                int width = modelView.getWidth();
                int height = modelView.getHeight();
                for (int i = 0; i != buttons.size(); i++) {
                    buttons.get(i).setX((width * shapes.get(i).x - smallRadius));
                    buttons.get(i).setY((height * shapes.get(i).y - smallRadius));
                }
            }

            ((BoneFacePresenter) getPresenter()).saveHistoryState();
            // Saves a history entry for the finished drag, then brings back any anchors hidden
            // during it.
            if (buttonsHidden) {
                buttonsHidden = false;
                restoreButtons();
            }
        }
    }

    @Override
    protected void onDestroy() {
        ((BoneFacePresenter) getPresenter()).setBlendShapeCallbackEnabled(false);
        modelView.removeCallbacks(null);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        if (!hasEdits()) {
            finishWithResult(false);
        } else {
            showBackDialog();
        }
    }

    @Override
    public void finishWithResult(boolean save) {
        UxinSceneBridge.setDynamicFaceState(false);
        Intent intent = new Intent();
        intent.putExtra(EXTRA_PROTOCOL,
                save ? modelView.getModelConfigStr() : ((BoneFacePresenter) getPresenter()).getProtocol());
        intent.putExtra(EXTRA_HAS_UPDATE, save);
        intent.putExtra(EXTRA_NEED_RELOAD_MODEL, needReloadModel);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void setEngineCallback(AdapterEngineActionCallback callback) {
        // The engine callback is handed to the model view's snapshot.
        modelView.takeSnapshot(callback);
    }

    /**
     * Selecting the same index again does nothing. Otherwise the old button is unhighlighted, the
     * new one is highlighted and the axis bars are loaded from its shape.
     */
    private void selectButton(int index) {
        if (index == selectedIndex) {
            return;
        }

        if (selectedIndex != -1 && buttons.get(selectedIndex) != null) {
            buttons.get(selectedIndex).setSelected(false);
            buttons.get(selectedIndex).setHighlighted(false);
        }

        if (buttons.get(index) != null) {
            DragFloatButton btn = buttons.get(index);
            btn.setSelected(true);
            btn.setHighlighted(true);
            updateAxisBars(btn.getOgreBlendShapePosition());
        }

        selectedIndex = index;
    }

    private void updateAxisBars(OgreBlendShapePosition position) {
        // In preview the bars stay hidden, so they are neither shown nor set.
        if (isPreview) {
            return;
        }

        if (position != null) {
            seekBarX.setVisibility(TextUtils.isEmpty(position.xAxisName) ? View.GONE : View.VISIBLE);
            seekBarY.setVisibility(TextUtils.isEmpty(position.yAxisName) ? View.GONE : View.VISIBLE);
            // Axis value to progress is value * 100 + 100, negated first when the axis is
            // reversed. For example, 0.25 gives 125, or 75 when reversed. This matches the 200 -
            // progress in onProgressChanged.
            int xvalue = (int) ((position.xAxisReverse ? -1f * position.xAxisValue : position.xAxisValue) * 100f
                + 100);
            int yvalue = (int) ((position.yAxisReverse ? -1f * position.yAxisValue : position.yAxisValue) * 100f
                + 100);
            seekBarX.setProgress(xvalue);
            seekBarY.setProgress(yvalue);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // In eyeball colour mode every change of any bar sets the hue. For example, progress 60
        // gives 0.6.
        if (((BoneFacePresenter) getPresenter()).isEyeballColorEnabled()) {
            float val = EYEBALL_COLOR_MIN + (EYEBALL_COLOR_MAX - EYEBALL_COLOR_MIN) * progress / EYEBALL_COLOR_PROGRESS_MAX;
            ((BoneFacePresenter) getPresenter()).setEyeballHue(val);
            return;
        }

        // Otherwise only touch-tracked changes on a valid touched button count. Progress set by
        // updateAxisBars arrives while isDragging is false and is not sent back to the presenter.
        if (touchedIndex == -1 || touchedIndex >= buttons.size() || !isDragging) {
            return;
        }

        DragFloatButton btn = buttons.get(touchedIndex);
        if (btn == null) {
            return;
        }

        OgreBlendShapePosition position = btn.getOgreBlendShapePosition();
        if (position == null) {
            return;
        }

        String dim = null;
        // Any bar other than the X bar is treated as the Y axis.
        if (seekBar.getId() == R.id.sb_bone_face_x) {
            dim = position.xAxisName;
            if (position.xAxisReverse) {
                // A reversed axis mirrors progress around 100, so 150 becomes 50. The presenter
                // receives raw progress, not the -1..1 value.
                progress = 200 - progress;
            }
        } else {
            dim = position.yAxisName;
            if (position.yAxisReverse) {
                progress = 200 - progress;
            }
        }

        ((BoneFacePresenter) getPresenter()).applySliderValue(dim, progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Marks a slider edit and enables save and reset. Other anchors are hidden only at the
        // start of tracking; with no touched button (-1), every shown anchor becomes invisible.
        hasSliderEdits = true;
        if (!isDragging) {
            hideOtherButtons(touchedIndex);
        }
        isDragging = true;
        resetButton.setEnabled(true);
        saveButton.setEnabled(true);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // After each slider gesture the anchors return and a history entry is saved for undo and
        // redo.
        if (isDragging) {
            restoreButtons();
        }

        isDragging = false;
        ((BoneFacePresenter) getPresenter()).saveHistoryState();
    }

    @Override
    public void updateToggles(final boolean prev, final boolean enabled) {
        // Applied through runOnUiThread, so the presenter may call this from any thread. prev
        // chooses the previous or next button, and enabled sets both clickability and icon.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (prev) {
                    prevButton.setClickable(enabled);
                    prevButton.setBackgroundResource(enabled ? R.drawable.makeface_icon_make_face_opt_prev_light : R.drawable.makeface_icon_make_face_opt_prev_gray);
                } else {
                    nextButton.setClickable(enabled);
                    nextButton.setBackgroundResource(enabled ? R.drawable.makeface_icon_make_face_opt_next_light : R.drawable.makeface_icon_make_face_opt_next_gray);
                }
            }
        });
    }

    @Override
    public void selectPart(int part) {
        // Only part 3 is handled. It hides the anchors, caps the pupil bar at 60 and shows it,
        // then loads the presenter's eyeball hue into it.
        if (part == 3) {
            anchorLayout.setVisibility(View.GONE);
            pupilSeekBar.setMax(EYEBALL_COLOR_PROGRESS_MAX);
            pupilSeekBar.setVisibility(View.VISIBLE);
            applyIntensity(true, 0);
        }
    }

    public float getPupilSize() {
        // Read lazily once; a zero result is queried again on the next call.
        if (cachedPupilSize == 0f) {
            cachedPupilSize = modelView.getPupilSize();
        }
        return cachedPupilSize;
    }

    @Override
    public void applyIntensity(boolean isEyeball, double hue) {
        double val = isEyeball ? ((BoneFacePresenter) getPresenter()).getEyeballHue() : hue;
        // Inverse of the hue mapping in onProgressChanged. For example, hue 0.45 gives (0.15) * 60
        // / 0.3 = 30, truncated to an int.
        int process = (int) ((val - EYEBALL_COLOR_MIN) * EYEBALL_COLOR_PROGRESS_MAX / (EYEBALL_COLOR_MAX - EYEBALL_COLOR_MIN));
        pupilSeekBar.setProgress(process);
    }

    /**
     * Set only by the back dialog's cancel, and passed back in the result.
     */
    private boolean needReloadModel = false;

    private void showResetDialog() {
        new CommonDialog(this)
            .setContentText(R.string.makeface_reset_dialog_message)
            .setTitleText(getString(R.string.makeface_reset_dialog_title))
            .setConfirmListener(new CommonDialog.ConfirmClickListener() {
                @Override
                public void onConfirmClick(View view) {
                    // Confirming clears both edit flags and disables save and reset before the
                    // presenter resets the bone weights.
                    hasDragEdits = false;
                    hasSliderEdits = false;
                    resetButton.setEnabled(false);
                    saveButton.setEnabled(false);
                    ((BoneFacePresenter) getPresenter()).resetBoneWeight();
                }
            }).show();
    }

    private void showBackDialog() {
        // Built once and reused. Confirm leaves with the edits saved; cancel leaves without them
        // and asks the caller to reload the model.
        if (backDialog == null) {
            backDialog = new CommonDialog(this)
                .setContentText(R.string.makeface_back_dialog_message)
                .setTitleText(getString(R.string.makeface_back_dialog_title))
                .setConfirmListener(new CommonDialog.ConfirmClickListener() {
                    @Override
                    public void onConfirmClick(View view) {
                        finishWithResult(true);
                    }
                })
                .setCancelListener(new CommonDialog.OnCancelClickListener() {
                    @Override
                    public void onCancelClickListener(View view) {
                        needReloadModel = true;
                        finishWithResult(false);
                    }
                }).setDialogMode(0);
        }

        backDialog.show();
    }

    private boolean hasEdits() {
        // Both conditions are needed. After everything is undone canUndo is false, so back exits
        // without the dialog even though edits were made.
        return (hasDragEdits || hasSliderEdits) && ((BoneFacePresenter) getPresenter()).canUndo();
    }

    // Leaves only the button at the given index shown; gone buttons stay gone.
    private void hideOtherButtons(int exception) {
        int count = buttons.size();
        // An index above the count returns early. An index equal to the count, or -1, matches no
        // button, so every shown button becomes invisible.
        if (exception > count) {
            return;
        }

        for (int i = 0; i < count; i++) {
            // GONE buttons are off-side shapes and keep that state; only shown buttons switch
            // between VISIBLE and INVISIBLE.
            if (buttons.get(i) == null || buttons.get(i).getVisibility() == View.GONE) {
                continue;
            }
            buttons.get(i).setVisibility(i == exception ? View.VISIBLE : View.INVISIBLE);
        }
    }

    private void restoreButtons() {
        for (DragFloatButton button : buttons) {
            // Only INVISIBLE buttons come back, so buttons made GONE for the other side stay
            // hidden.
            if (button != null && button.getVisibility() == View.INVISIBLE) {
                button.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected BaseView getUI() {
        return this;
    }

    @Override
    public String getCurrentPageId() {
        return "dress_up_diy";
    }
}
