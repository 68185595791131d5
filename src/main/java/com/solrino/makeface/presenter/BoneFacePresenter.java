/*
 * Drives a one-part face-shape editor. It reads the model and part type from the launching intent,
 * turns slider edits into bone-weight objects sent to the engine, keeps an undo/redo history and
 * saves the result. Bone-weight objects are built by reflection from the class registered for the
 * part type, filled from the engine, then changed one field at a time. For part type 3 the history
 * holds eyeball colour styles of component 5 instead. Saving chains a snapshot, an image upload
 * and updateModel; only a response with data commits the new protocol and closes the screen.
 */
package com.solrino.makeface.presenter;

import android.content.Intent;
import android.text.TextUtils;
import android.util.SparseArray;

import com.alibaba.sdk.android.oss.model.ResumableUploadResult;
import com.solrino.base.bean.data.DataProtocol;
import com.solrino.base.bean.response.ResponseSingleVirtualModel;
import com.solrino.base.log.AppLog;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.JsonUtils;
import com.solrino.base.utils.upload.Uploader;
import com.solrino.makeface.FaceModelHelper;
import com.solrino.makeface.R;
import com.solrino.makeface.api.MakeFaceApi;
import com.solrino.makeface.history.UndoRedoStack;
import com.solrino.makeface.view.FaceShapeView;
import com.solrino.virtualimage.RenderThread;
import com.solrino.virtualimage.bean.OgreBlendShapePosition;
import com.solrino.virtualimage.bean.OgreCallBackParam;
import com.solrino.virtualimage.engine.AdapterEngineActionCallback;
import com.solrino.virtualimage.engine.UxinSceneBridge;
import com.solrino.virtualimage.scene.ULComponentsStyle;
import com.solrino.virtualimage.scene.UxinScenePara;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class BoneFacePresenter extends BasePresenter<FaceShapeView> implements Uploader.UploadCallback {

    private final String tag = "BoneFacePresenter";
    private Uploader imageUploader;

    /**
     * Last protocol confirmed by the server. It starts as the intent value and is replaced by
     * pendingProtocol only after a successful update.
     */
    private String protocol;
    /**
     * Protocol being saved. saveBoneFace sets it, and it is read again after the snapshot and
     * upload complete.
     */
    private String pendingProtocol;
    private long modelId;
    /**
     * Part code from the intent, or -1 when the extra is absent. It keys boneWeightClasses and
     * every UxinSceneBridge call.
     */
    private int boneFaceType;
    /**
     * Maps part codes 0 to 5 to the engine's bone-weight classes. It is filled by
     * registerBoneWeightClasses.
     */
    private SparseArray<Class<?>> boneWeightClasses = new SparseArray<>();
    private int gender;
    private List<OgreBlendShapePosition> blendShapes = new ArrayList<>();
    /**
     * Baseline weights captured by initBoneWeight. resetBoneWeight uses them to restore the part.
     */
    private Object boneWeight;
    private double eyeballHue;
    /**
     * True only when the intent part is 3. It makes reset and undo work on colour styles rather
     * than bone weights.
     */
    private boolean useEyeballColor;

    /**
     * 撤销/重做
     */
    private final int maxHistorySize = 10;

    /**
     * Entries are bone-weight objects or, in eyeball colour mode, ULComponentsStyle snapshots. The
     * stack is built with capacity maxHistorySize.
     */
    private UndoRedoStack<Object> history = new UndoRedoStack<>(maxHistorySize);

    // 骨骼形变值改变回调
    private RenderThread.OgreBlendShapeChangedCallBack blendShapeCallback =
        new RenderThread.OgreBlendShapeChangedCallBack() {
            @Override
            public void onBlendShapeChangedCallback(OgreCallBackParam param) {
                // Replaces the cached list with the engine's positions for the current part. The
                // view is updated only while the activity exists.
                List<OgreBlendShapePosition> newPosition =
                    param.getBlendShape(boneFaceType);
                blendShapes = newPosition;
                if (isActivityExist()) {
                    getUI().showBlendShapes(blendShapes);
                }
            }
        };

    /**
     * Builds the uploader and the class map before the null check, so both exist even when no
     * intent is passed.
     */
    public void initFromIntent(Intent intent) {
        imageUploader = new Uploader(this);
        registerBoneWeightClasses();

        if (intent == null) return;

        protocol = intent.getStringExtra("intent_protocol");
        // When extras are absent the defaults are modelId 0, part -1 and gender -1.
        modelId = intent.getLongExtra("intent_model_id", 0);
        boneFaceType = intent.getIntExtra("intent_bone_face_type", -1);
        gender = intent.getIntExtra("intent_gender", -1);

        // The shape is applied only with a non-empty protocol and a non-zero model id.
        if (!TextUtils.isEmpty(protocol) && modelId != 0 && isActivityExist()) {
            getUI().applyShape(protocol, modelId);
        }

        // The hue is read from the protocol JSON path components, eyeballs, style, aColor, h. Any
        // null link throws NullPointerException, and the hue falls back to 0.5 with a log entry.
        if (boneFaceType == 3) {
            useEyeballColor = true;
            try {
                eyeballHue = JsonUtils.fromJson(protocol, DataProtocol.class).getComponents()
                    .getEyeballs().getStyle().getAColor().getH();
            } catch (NullPointerException e) {
                eyeballHue = 0.5d;
                AppLog.logVirtualCharacter(tag, "协议不标准：" + protocol);
            }
        }
        getUI().selectPart(boneFaceType);
    }

    public double getEyeballHue() {
        return eyeballHue;
    }

    public boolean isEyeballColorEnabled() {
        return useEyeballColor;
    }

    public void saveBoneFace(String newProtocol) {
        if (!isActivityExist()) {
            return;
        }
        pendingProtocol = newProtocol;
        getUI().showWaitingDialog();
        getUI().setEngineCallback(new AdapterEngineActionCallback() {
            @Override
            public void onSnapSuccess(String localPath) {
                super.onSnapSuccess(localPath);
                // The image name combines the user id and the current milliseconds, as
                // bone_face_image_<uid>_<millis>.png.
                String name = "bone_face_image_" + ServiceLocator.getInstance().getAccountService().getUid() +
                    "_" + System.currentTimeMillis() + ".png";
                imageUploader.upload(localPath, name, 2);
                // The shared saved-model string is set when the upload starts and is cleared again
                // in onUploadFailure.
                UxinSceneBridge.sSavedModelString = pendingProtocol;
            }

            @Override
            public void onSnapFail(int code, String msg) {
                super.onSnapFail(code, msg);
                if (isActivityExist()) {
                    getUI().dismissWaitingDialogIfShowing();
                    getUI().showToast(R.string.makeface_save_collection_failed);
                }
            }
        });
    }

    @Override
    public void onUploadSuccess(ResumableUploadResult result) {
        // The uploaded object key is what updateModel sends as the image field.
        saveModelToServer(result.getObjectKey());
    }

    @Override
    public void onUploadFailure(String msg) {
        if (isActivityExist()) {
            // Clears the saved-model string set at snapshot time. This happens only while the
            // activity exists.
            UxinSceneBridge.sSavedModelString = "";
            getUI().dismissWaitingDialogIfShowing();
            getUI().showToast(R.string.makeface_save_collection_failed);
        }
    }

    public long getModelId() {
        return modelId;
    }

    /**
     * Sends pendingProtocol rather than protocol, so the committed value stays unchanged if the
     * request fails.
     */
    private void saveModelToServer(String png) {
        MakeFaceApi.getInstance().updateModel(modelId, pendingProtocol, png, gender, getUI().getPageName(),
            new ResponseCallback<ResponseSingleVirtualModel>() {
                @Override
                public void completed(ResponseSingleVirtualModel t) {
                    handleUpdateResponse(t);
                }

                public void handleUpdateResponse(ResponseSingleVirtualModel t) {
                    if (!isActivityExist()) {
                        return;
                    }
                    // A response without data counts as failure: the dialog closes, a toast shows
                    // and protocol keeps its old value.
                    if (t == null || t.getData() == null) {
                        getUI().dismissWaitingDialogIfShowing();
                        getUI().showToast(R.string.makeface_save_collection_failed);
                        return;
                    }
                    // The commit happens before finishWithResult, so getProtocol returns the saved
                    // value afterwards.
                    protocol = pendingProtocol;
                    getUI().finishWithResult(true);
                }

                @Override
                public void failure(Throwable e) {
                    if (isActivityExist()) {
                        getUI().dismissWaitingDialogIfShowing();
                        getUI().showToast(R.string.makeface_save_collection_failed);
                    }
                }
            });
    }

    /**
     * Does nothing until initBoneWeight has captured a baseline. The history is emptied first. In
     * colour mode the view resets intensity; otherwise the baseline is sent to the engine and
     * pushed as the only history entry.
     */
    public void resetBoneWeight() {
        if (boneWeight != null) {
            history.clear();
            if (useEyeballColor) {
                getUI().applyIntensity(true, 0);
            } else {
                UxinSceneBridge.setBoneWeight(boneFaceType, boneWeight);
                saveHistoryState();
            }
            refreshHistoryUi();
        }
    }

    public void applySliderValue(String key, float value) {
        // Maps slider positions to engine weights by value/100 - 1. For example, 0 gives -1, 100
        // gives 0, 150 gives 0.5 and 200 gives 1.
        float realValue = (value / 100.f) - 1;
        // Ignored when the part code has no registered class, for example -1 from an absent intent
        // extra.
        if (boneWeightClasses.get(boneFaceType) != null) {
            Object weight = buildBoneWeight(key, realValue);
            if (weight != null) {
                UxinSceneBridge.setBoneWeight(boneFaceType, weight);
            }
        }
    }

    /**
     * Reads component 5, changes only its hue, and writes the whole style back so its other colour
     * values are kept.
     */
    public void setEyeballHue(float hue) {
        ULComponentsStyle style = getEyeballStyle();
        style.a_color.h = hue;
        FaceModelHelper.getManager().setComponent(5, style);
    }

    private ULComponentsStyle getEyeballStyle() {
        ULComponentsStyle style = UxinScenePara.createULComponentsStyle();
        FaceModelHelper.getManager().getComponent(5, style);
        return style;
    }

    /**
     * Copies the engine's current weights for the part into a fresh instance, then overwrites the
     * field named key, which must match a declared field of that class exactly. Null is returned
     * if the class has no entry or cannot be instantiated. If the field is absent or inaccessible,
     * the copy is returned with the engine's own current values.
     */
    private Object buildBoneWeight(String key, float value) {
        Object _boneWeight = null;
        try {
            Class<?> clazz = boneWeightClasses.get(boneFaceType);
            if (clazz == null) {
                AppLog.logVirtualCharacter(tag, "boneWeightClass is null," +
                    "mBoneFaceType = " + boneFaceType + ",mSceneToBoneWeight.size = " + boneWeightClasses.size());
                return null;
            }
            _boneWeight = clazz.newInstance();

            UxinSceneBridge.getBoneWeight(boneFaceType, _boneWeight);

            Field field = boneWeightClasses.get(boneFaceType).getDeclaredField(key);
            field.set(_boneWeight, value);
        } catch (IllegalAccessException | InstantiationException | NoSuchFieldException e) {
            e.printStackTrace();
        }
        return _boneWeight;
    }

    /**
     * Passing null unregisters the blend-shape callback for the current part.
     */
    public void setBlendShapeCallbackEnabled(boolean enabled) {
        UxinSceneBridge.setBlendShapeChangedCallBack(boneFaceType,
            enabled ? blendShapeCallback : null);
    }

    /**
     * Unlike applySliderValue, this sends the key and both values straight to the engine, with no
     * reflection or scaling.
     */
    public void applyBoneWeight(String key, float value1, float value2) {
        UxinSceneBridge.setBoneWeight2(boneFaceType, key, value1, value2);
    }

    public List<OgreBlendShapePosition> getBlendShapes() {
        return blendShapes;
    }


    /**
     * undo or redo returns null when there is nothing to step to, and the engine is left
     * untouched. The toggles are refreshed either way.
     */
    public void stepHistory(boolean undo) {
        Object _boneWeight;
        if (undo) {
            _boneWeight = history.undo();
        } else {
            _boneWeight = history.redo();
        }
        if (_boneWeight != null) {
            // Colour-mode entries are styles, so they are written to component 5 and the slider is
            // moved to the stored hue.
            if (useEyeballColor) {
                ULComponentsStyle style = (ULComponentsStyle) _boneWeight;
                FaceModelHelper.getManager().setComponent(5, style);
                getUI().applyIntensity(false, style.a_color.h);
            } else {
                UxinSceneBridge.setBoneWeight(boneFaceType, _boneWeight);
            }
        }
        refreshHistoryUi();
    }

    /**
     * A new edit discards any redo entries before it is pushed. Part 3 pushes the eyeball style;
     * other parts push a fresh bone-weight copy read from the engine.
     */
    public void saveHistoryState() {
        if (history.canRedo()) {
            history.clearRedo();
        }
        if (boneFaceType == 3) {
            history.push(getEyeballStyle());
        } else {
            history.push(newBoneWeight());
        }
        refreshHistoryUi();
    }

    /**
     * The first argument selects the toggle: true pairs with canUndo and false with canRedo. An
     * empty history disables both.
     */
    private void refreshHistoryUi() {
        if (isActivityExist()){
            if (history.size() > 0) {
                getUI().updateToggles(true, history.canUndo());
                getUI().updateToggles(false, history.canRedo());
            } else {
                getUI().updateToggles(true, false);
                getUI().updateToggles(false, false);
            }
        }
    }

    /**
     * Registers the classes again if the part has none, creates the baseline and fills it from the
     * engine, then records it as the first history state. A part without a class raises a
     * NullPointerException, which is caught and printed.
     */
    public void initBoneWeight() {
        try {
            if (boneWeightClasses.get(boneFaceType) == null) {
                registerBoneWeightClasses();
            }
            boneWeight = boneWeightClasses.get(boneFaceType).newInstance();
        } catch (IllegalAccessException | InstantiationException | NullPointerException e) {
            e.printStackTrace();
        }
        UxinSceneBridge.getBoneWeight(boneFaceType, boneWeight);
        saveHistoryState();
    }

    /**
     * Part 3 maps to the eyeball weight class, the same code that turns on colour mode in
     * initFromIntent.
     */
    private void registerBoneWeightClasses() {
        boneWeightClasses.put(0, UxinScenePara.ULBoneWeightFull.class); //全部
        boneWeightClasses.put(2, UxinScenePara.ULBoneWeightEyebrow.class); //眉毛
        boneWeightClasses.put(5, UxinScenePara.ULBoneWeightMouth.class); //嘴
        boneWeightClasses.put(4, UxinScenePara.ULBoneWeightNose.class); //鼻子
        boneWeightClasses.put(3, UxinScenePara.ULBoneWeightEyeball.class); //眼球
        boneWeightClasses.put(1, UxinScenePara.ULBoneWeightEyelid.class); //眼睛
    }

    /**
     * Returns null when the part has no class, and the NullPointerException branch logs the part
     * code. saveHistoryState pushes that null as it is.
     */
    private Object newBoneWeight() {
        Object _boneWeight = null;
        try {
            _boneWeight = boneWeightClasses.get(boneFaceType).newInstance();
            UxinSceneBridge.getBoneWeight(boneFaceType, _boneWeight);
        } catch (IllegalAccessException | InstantiationException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            AppLog.logVirtualCharacter(tag, "BoneFaceType异常: " + boneFaceType);
        }
        return _boneWeight;
    }

    public boolean canUndo() {
        return history.canUndo();
    }

    /**
     * Holds the intent protocol until a save succeeds.
     */
    public String getProtocol() {
        return protocol;
    }

    public long getFallbackId() {
        return 0;
    }
}
