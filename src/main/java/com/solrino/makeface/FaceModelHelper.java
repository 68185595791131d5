/*
 * Drives the face-model engine held in one shared FaceModelManager. It reads the current state of
 * a numbered component slot into a scene object, changes the resource id or color, and writes the
 * object back, so any field it does not touch keeps its current value. Caller category ids become
 * engine slots through mapIdToSlot, resolveComponentPair and the switch in applyDefaultForId.
 * Restoring a default parses the base model JSON for the current sex, taken from cachedModels when
 * that is set and otherwise from FaceResUtil. Palette colors become rounded HSV through static
 * tables filled in the static block, and Gson helpers compare, merge and filter DataProtocol JSON.
 * All state is static and shared, including the HSV buffer and two flags that pass between
 * fillMissingClothes and applyComponents.
 */
package com.solrino.makeface;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.Pair;

import com.google.gson.Gson;
import com.solrino.base.bean.data.DataBoneWeights;
import com.solrino.base.bean.data.DataMakeFaceGoods;
import com.solrino.base.bean.data.DataMakeFacePendant;
import com.solrino.base.bean.data.DataProtocol;
import com.solrino.base.bean.data.DataSingleVirtualModel;
import com.solrino.base.bean.data.facedata.Blendshapes;
import com.solrino.base.bean.data.facedata.BoneWeights;
import com.solrino.base.bean.data.facedata.Components;
import com.solrino.base.bean.data.facedata.PartStyleData;
import com.solrino.base.bean.data.facedata.base.Base;
import com.solrino.base.bean.data.facedata.base.BaseRes;
import com.solrino.base.bean.data.facedata.base.Style;
import com.solrino.base.bean.data.facedata.components.Clothes;
import com.solrino.base.bean.data.facedata.components.Eyeballs;
import com.solrino.base.bean.data.facedata.components.Eyelids;
import com.solrino.base.bean.data.facedata.components.Hairs;
import com.solrino.base.log.AppLog;
import com.solrino.base.utils.JsonUtils;
import com.solrino.virtualimage.download.FaceResUtil;
import com.solrino.virtualimage.engine.FaceModelManager;
import com.solrino.virtualimage.engine.UxinSceneBridge;
import com.solrino.virtualimage.scene.ULColorModel;
import com.solrino.virtualimage.scene.ULComponentsBase;
import com.solrino.virtualimage.scene.ULComponentsColor;
import com.solrino.virtualimage.scene.ULComponentsStyle;
import com.solrino.virtualimage.scene.ULComponentsUpperBottom;
import com.solrino.virtualimage.scene.UxinScenePara;

import java.io.File;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every member is static, so the class holds no per-instance state and is used only through its
 * static methods and fields.
 */
public class FaceModelHelper {

    private static final String TAG = "FaceModelHelper";
    /**
     * Created once when the class loads. Every read and write in this class goes through this one
     * instance, and getManager hands out the same object.
     */
    private static FaceModelManager manager = FaceModelManager.create();
    /**
     * Maps each hair palette color, as the exact int from hairColorPalette, to an {h, s, v} triple
     * of fractions. getHsv uses this table for every part id other than 37, 63 and 65.
     */
    private static Map<Integer, float[]> baseHsvByHair = new HashMap<>();
    /**
     * Has the same keys as baseHsvByHair but different hues. getHsv reads it only for part 37.
     */
    private static Map<Integer, float[]> altHsvByHair = new HashMap<>();
    /**
     * Keyed by lipColorPalette entries and read by getHsv for parts 63 and 65. A hair color passed
     * with those ids finds no entry, so getHsv returns null.
     */
    private static Map<Integer, float[]> hsvByLip = new HashMap<>();
    /**
     * Holds three colors for each hair palette entry. The middle color equals the key itself.
     */
    public static Map<Integer, Integer[]> hairColorTriples = new HashMap<>();
    /**
     * Same shape and keys as hairColorTriples, with the key as the middle color but with different
     * first and last colors.
     */
    public static Map<Integer, Integer[]> hairColorLightTriples = new HashMap<>();
    /**
     * Holds one triple per lip palette entry, with the key as the middle color.
     */
    public static Map<Integer, Integer[]> lipColorLightTriples = new HashMap<>();
    /**
     * Holds the lip counterpart of hairColorTriples, with the key as the middle color.
     */
    public static Map<Integer, Integer[]> lipColorTriples = new HashMap<>();
    /**
     * getHsv reuses this one array on every call, so the next call overwrites an array returned
     * earlier. Callers that need to keep the values must copy them.
     */
    private static float[] hsvBuffer = new float[3];

    /**
     * These values are passed to applyDefaultProtocol and applyClothes to choose which group of
     * the base model is restored. applyDefaultForId turns category ids into these values.
     */
    public static final int TYPE_NONE = 0;
    public static final int TYPE_UPPERS = 1;
    /**
     * Has the same value as TYPE_UPPERS, so every switch and comparison in this class handles it
     * as uppers.
     */
    public static final int TYPE_UPPERS_ALT = 1;
    public static final int TYPE_BOTTOMS = 2;
    public static final int TYPE_SUITS = 3;
    public static final int TYPE_HAIRS = 4;
    public static final int TYPE_EYEBALLS = 5;
    public static final int TYPE_EYELASH = 6;
    public static final int TYPE_EYESHADOW = 7;
    public static final int TYPE_LIPSTICK = 8;
    public static final int TYPE_BLUSH = 9;
    public static final int TYPE_SKIN = 10;

    /**
     * When this is not null, the base models for each gender come only from this list.
     * loadModelJson and applyDefaultHair then never read FaceResUtil, even when no entry matches
     * the gender.
     */
    public static List<DataSingleVirtualModel> cachedModels;

    /**
     * Gives the key set for all three hair tables. Lookups need the exact int, so a color that
     * differs in any bit from an entry finds no HSV.
     */
    private static Integer[] hairColorPalette =
        {
            Color.parseColor("#ffb68672"),
            Color.parseColor("#ffc8b185"),
            Color.parseColor("#ffcc6c6d"),
            Color.parseColor("#ffdbbcdd"),
            Color.parseColor("#ffdbcb40"),
            Color.parseColor("#ffd6a94c"),
            Color.parseColor("#ff90c189"),
            Color.parseColor("#ff60a497"),
            Color.parseColor("#ff6294c9"),
            Color.parseColor("#ff876abc"),
            Color.parseColor("#ffbcc6d2")
        };

    /**
     * Gives the key set for hsvByLip, lipColorTriples and lipColorLightTriples.
     */
    private static Integer[] lipColorPalette =
        {
            Color.parseColor("#F7A086"),
            Color.parseColor("#F28ECE"),
            Color.parseColor("#F97A79"),
            Color.parseColor("#F7A3A0"),
            Color.parseColor("#F48EA9"),
            Color.parseColor("#FC8358")
        };

    /**
     * Outside code reads these values only through presetIdList, which is a fixed-size view over
     * this array.
     */
    private static Integer[] presets = {
        37,
        39,
        57,
        36,
        67,
        63,
        65,
    };

    /**
     * Outside code reads these values through faceFeatureIdList.
     */
    private static Integer[] faceFeatures = {
        49,
        33,
        34,
        35,
        36,
        38,
        39,
        40,
        41,
        47,
        37,
        65,
        64,
        63,
        75,
        67,
    };

    /**
     * Holds the same entries as clothesFeatures, read through hairFeatureIdList.
     */
    private static Integer[] hairFeatures = {
        36,
        37,
        38,
        40,
        41,
    };

    private static Integer[] clothesFeatures = {
        36,
        37,
        38,
        40,
        41,
    };

    /**
     * Arrays.asList returns fixed-size lists backed by the arrays: set writes through to the
     * array, while add or remove throws UnsupportedOperationException.
     */
    public static List<Integer> hairColorList = Arrays.asList(hairColorPalette);
    public static List<Integer> presetIdList = Arrays.asList(presets);
    public static List<Integer> faceFeatureIdList = Arrays.asList(faceFeatures);
    public static List<Integer> hairFeatureIdList = Arrays.asList(hairFeatures);
    public static List<Integer> clothesFeatureIdList = Arrays.asList(clothesFeatures);
    public static List<Integer> lipColorList = Arrays.asList(lipColorPalette);

    static {
        // Java runs static initializers in textual order, so hairColorPalette and lipColorPalette
        // are already built when this block fills the tables keyed by them.
        baseHsvByHair.put(hairColorPalette[0], new float[]{0.035f, 0.5f, 0.35f});
        baseHsvByHair.put(hairColorPalette[1], new float[]{0.094f, 0.48f, 0.445f});
        baseHsvByHair.put(hairColorPalette[2], new float[]{0f, 0.65f, 0.42f});
        baseHsvByHair.put(hairColorPalette[3], new float[]{0.83f, 0.64f, 0.73f});
        baseHsvByHair.put(hairColorPalette[4], new float[]{0.133f, 0.89f, 0.45f});
        baseHsvByHair.put(hairColorPalette[5], new float[]{0.08f, 0.84f, 0.435f});
        baseHsvByHair.put(hairColorPalette[6], new float[]{0.32f, 0.4f, 0.425f});
        baseHsvByHair.put(hairColorPalette[7], new float[]{0.456f, 0.555f, 0.25f});
        baseHsvByHair.put(hairColorPalette[8], new float[]{0.613f, 0.7f, 0.395f});
        baseHsvByHair.put(hairColorPalette[9], new float[]{0.71f, 0.6f, 0.35f});
        baseHsvByHair.put(hairColorPalette[10], new float[]{0.594f, 0.30f, 0.652f});

        // Saturation and value match baseHsvByHair entry for entry; only the hue differs. For
        // example, entry 0 has hue 0.97 here and 0.035 there.
        altHsvByHair.put(hairColorPalette[0], new float[]{0.97f, 0.5f, 0.35f});
        altHsvByHair.put(hairColorPalette[1], new float[]{0.91f, 0.48f, 0.445f});
        altHsvByHair.put(hairColorPalette[2], new float[]{1f, 0.65f, 0.42f});
        altHsvByHair.put(hairColorPalette[3], new float[]{0.15f, 0.64f, 0.73f});
        altHsvByHair.put(hairColorPalette[4], new float[]{0.85f, 0.89f, 0.45f});
        altHsvByHair.put(hairColorPalette[5], new float[]{0.88f, 0.84f, 0.435f});
        altHsvByHair.put(hairColorPalette[6], new float[]{0.72f, 0.4f, 0.425f});
        altHsvByHair.put(hairColorPalette[7], new float[]{0.55f, 0.555f, 0.25f});
        altHsvByHair.put(hairColorPalette[8], new float[]{0.38f, 0.7f, 0.395f});
        altHsvByHair.put(hairColorPalette[9], new float[]{0.25f, 0.6f, 0.35f});
        altHsvByHair.put(hairColorPalette[10], new float[]{0.42f, 0.30f, 0.652f});

        // The lip table has one entry per lipColorPalette color, six in all.
        hsvByLip.put(lipColorPalette[0], new float[]{0.942f, 0.859f, 0.949f});
        hsvByLip.put(lipColorPalette[1], new float[]{0.065f, 0.855f, 1.0f});
        hsvByLip.put(lipColorPalette[2], new float[]{0.986f, 0.933f, 1.0f});
        hsvByLip.put(lipColorPalette[3], new float[]{1.0f, 0.664f, 0.933f});
        hsvByLip.put(lipColorPalette[4], new float[]{0.03f, 0.744f, 1.0f});
        hsvByLip.put(lipColorPalette[5], new float[]{0.947f, 0.984f, 0.864f});

        // Color.parseColor reads the eight-digit form as alpha first, so the middle color equals
        // the key palette int.
        hairColorTriples.put(hairColorPalette[0], new Integer[]{
            Color.parseColor("#FFC3B6B1"),
            Color.parseColor("#FFB68672"),
            Color.parseColor("#FFBF3E08")});

        hairColorTriples.put(hairColorPalette[1], new Integer[]{
            Color.parseColor("#FFCEC9C0"),
            Color.parseColor("#FFC8B185"),
            Color.parseColor("#FFD88E00")});

        hairColorTriples.put(hairColorPalette[2], new Integer[]{
            Color.parseColor("#FFCDB8B8"),
            Color.parseColor("#FFCC6C6D"),
            Color.parseColor("#FFCC0002")});

        // A six-digit string parses as fully opaque, so these values carry the same ff alpha as
        // the eight-digit entries above.
        hairColorTriples.put(hairColorPalette[3], new Integer[]{
            Color.parseColor("#DED8DE"),
            Color.parseColor("#DBBCDD"),
            Color.parseColor("#D36BDA")});

        hairColorTriples.put(hairColorPalette[4], new Integer[]{
            Color.parseColor("#DAD8C9"),
            Color.parseColor("#DBCB40"),
            Color.parseColor("#F5DC00")});

        hairColorTriples.put(hairColorPalette[5], new Integer[]{
            Color.parseColor("#D5CEC1"),
            Color.parseColor("#D6A94C"),
            Color.parseColor("#EA9E00")});

        hairColorTriples.put(hairColorPalette[6], new Integer[]{
            Color.parseColor("#BBC5B9"),
            Color.parseColor("#90C189"),
            Color.parseColor("#1CE000")});

        hairColorTriples.put(hairColorPalette[7], new Integer[]{
            Color.parseColor("#A1A9A8"),
            Color.parseColor("#60A497"),
            Color.parseColor("#00DEB4")});

        hairColorTriples.put(hairColorPalette[8], new Integer[]{
            Color.parseColor("#C3CAD0"),
            Color.parseColor("#6294C9"),
            Color.parseColor("#006FE4")});

        hairColorTriples.put(hairColorPalette[9], new Integer[]{
            Color.parseColor("#BDB9C4"),
            Color.parseColor("#876ABC"),
            Color.parseColor("#5A00FF")});

        hairColorTriples.put(hairColorPalette[10], new Integer[]{
            Color.parseColor("#D2D2D2"),
            Color.parseColor("#BCC6D2"),
            Color.parseColor("#69A0E1")});

        lipColorTriples.put(lipColorPalette[0], new Integer[]{
            Color.parseColor("#E0D2CE"),
            Color.parseColor("#F7A086"),
            Color.parseColor("#C33105")});

        lipColorTriples.put(lipColorPalette[1], new Integer[]{
            Color.parseColor("#DACAD4"),
            Color.parseColor("#F28ECE"),
            Color.parseColor("#D40088")});

        lipColorTriples.put(lipColorPalette[2], new Integer[]{
            Color.parseColor("#D2D1D1"),
            Color.parseColor("#F97A79"),
            Color.parseColor("#D30200")});

        lipColorTriples.put(lipColorPalette[3], new Integer[]{
            Color.parseColor("#DED7D6"),
            Color.parseColor("#F7A3A0"),
            Color.parseColor("#EC1C15")});

        lipColorTriples.put(lipColorPalette[4], new Integer[]{
            Color.parseColor("#DDCED2"),
            Color.parseColor("#F48EA9"),
            Color.parseColor("#D80039")});

        lipColorTriples.put(lipColorPalette[5], new Integer[]{
            Color.parseColor("#D6CCC8"),
            Color.parseColor("#FC8358"),
            Color.parseColor("#D63800")});

        lipColorLightTriples.put(lipColorPalette[0], new Integer[]{
            Color.parseColor("#FFF4F1"),
            Color.parseColor("#F7A086"),
            Color.parseColor("#6F2914")});

        lipColorLightTriples.put(lipColorPalette[1], new Integer[]{
            Color.parseColor("#FFEFF9"),
            Color.parseColor("#F28ECE"),
            Color.parseColor("#522742")});

        lipColorLightTriples.put(lipColorPalette[2], new Integer[]{
            Color.parseColor("#FFE5E5"),
            Color.parseColor("#F97A79"),
            Color.parseColor("#4D1A19")});

        lipColorLightTriples.put(lipColorPalette[3], new Integer[]{
            Color.parseColor("#FFE7E6"),
            Color.parseColor("#F7A3A0"),
            Color.parseColor("#6B3F3D")});

        lipColorLightTriples.put(lipColorPalette[4], new Integer[]{
            Color.parseColor("#FFEFF3"),
            Color.parseColor("#F48EA9"),
            Color.parseColor("#582D38")});

        lipColorLightTriples.put(lipColorPalette[5], new Integer[]{
            Color.parseColor("#FFF0EB"),
            Color.parseColor("#FC8358"),
            Color.parseColor("#532B1C")});

        hairColorLightTriples.put(hairColorPalette[0], new Integer[]{
            Color.parseColor("#FFF1E9"),
            Color.parseColor("#B68672"),
            Color.parseColor("#392720")});

        hairColorLightTriples.put(hairColorPalette[1], new Integer[]{
            Color.parseColor("#FFF7E7"),
            Color.parseColor("#C8B185"),
            Color.parseColor("#362F23")});

        hairColorLightTriples.put(hairColorPalette[2], new Integer[]{
            Color.parseColor("#FFE7E7"),
            Color.parseColor("#CC6C6D"),
            Color.parseColor("#371E1E")});

        hairColorLightTriples.put(hairColorPalette[3], new Integer[]{
            Color.parseColor("#FEEEFF"),
            Color.parseColor("#DBBCDD"),
            Color.parseColor("#4B3A4C")});

        hairColorLightTriples.put(hairColorPalette[4], new Integer[]{
            Color.parseColor("#FFFDE7"),
            Color.parseColor("#DBCB40"),
            Color.parseColor("#3A3611")});

        hairColorLightTriples.put(hairColorPalette[5], new Integer[]{
            Color.parseColor("#FFF7E8"),
            Color.parseColor("#D6A94C"),
            Color.parseColor("#372C14")});

        hairColorLightTriples.put(hairColorPalette[6], new Integer[]{
            Color.parseColor("#F1FFEF"),
            Color.parseColor("#90C189"),
            Color.parseColor("#293727")});

        hairColorLightTriples.put(hairColorPalette[7], new Integer[]{
            Color.parseColor("#EBFFFB"),
            Color.parseColor("#60A497"),
            Color.parseColor("#213934")});

        hairColorLightTriples.put(hairColorPalette[8], new Integer[]{
            Color.parseColor("#ECF5FF"),
            Color.parseColor("#6294C9"),
            Color.parseColor("#24364A")});

        hairColorLightTriples.put(hairColorPalette[9], new Integer[]{
            Color.parseColor("#F5F0FF"),
            Color.parseColor("#876ABC"),
            Color.parseColor("#2E2441")});

        hairColorLightTriples.put(hairColorPalette[10], new Integer[]{
            Color.parseColor("#F3F8FE"),
            Color.parseColor("#BCC6D2"),
            Color.parseColor("#33363A")});
    }

    /**
     * Returns the shared instance, so outside callers and this class change the same engine state.
     */
    public static FaceModelManager getManager() {
        return manager;
    }

    /**
     * Gender 1 selects the male base model and any other value selects the female one. Returns
     * null when no base model is found.
     */
    private static String loadModelJson(int gender) {
        //如果之前有缓存，则读取内存中的，而不是读磁盘中的
        String modelJson;
        // With a cache, the first entry whose gender matches wins. If no entry matches, control
        // falls through to the failure log and returns null without reading FaceResUtil.
        if (null != cachedModels) {
            AppLog.logVirtualCharacter(TAG, "内存中读取");
            List<DataSingleVirtualModel> timerModels = cachedModels;
            for (int index = 0; index < timerModels.size(); index++) {
                DataSingleVirtualModel tempModel = timerModels.get(index);
                modelJson = tempModel.getProtocol();
                int tempGender = tempModel.getGender();
                if (tempGender == gender) {
                    return modelJson;
                }
            }
        } else {
            switch (gender) {
                case 1:
                    modelJson = FaceResUtil.getInstance().getMaleJson();
                    break;
                default:
                    modelJson = FaceResUtil.getInstance().getFemaleJson();
                    break;
            }
            // An empty string from FaceResUtil is treated the same as a missing one and also leads
            // to null.
            if (!TextUtils.isEmpty(modelJson)) {
                AppLog.logVirtualCharacter(TAG, "基础款modelJson=" + modelJson);
                return modelJson;
            } else {
                AppLog.logVirtualCharacter(TAG, "还没有，这就属于见鬼情况了");
            }
        }
        AppLog.logVirtualCharacter(TAG, "获取素模Json失败");
        return null;
    }

    /**
     * Reads the current model's sex from the engine so the default comes from the matching base
     * model. Nothing changes when no base JSON is found.
     */
    private static void applyDefaultComponent(int type) {
        AppLog.logVirtualCharacter(TAG, "进入穿上默认零件调用");
        UxinScenePara.ULModelPara modelPara = new UxinScenePara.ULModelPara();
        manager.getModelPara(modelPara);
        String modelJson;
        modelJson = loadModelJson(modelPara.sex);
        if (null == modelJson) {
            return;
        }
        //穿上该类部件的默认值
        applyDefaultProtocol(modelJson, type);
    }

    /**
     * Parses the base model and copies one group's resource id onto the live model. The apply
     * helpers read each slot before writing it, so current colors stay unless the group carries
     * its own. Example: TYPE_LIPSTICK takes components.lipstick and writes its resource id, plus
     * its HSV when present, into slot 23.
     */
    private static void applyDefaultProtocol(String modelJson, int type) {
        DataProtocol modelProtocol = new Gson().fromJson(modelJson, DataProtocol.class);
        // A base model without components restores nothing, whatever the type.
        if (null == modelProtocol || null == modelProtocol.getComponents()) {
            return;
        }
        switch (type) {
            case TYPE_UPPERS:
            case TYPE_BOTTOMS:
            case TYPE_SUITS:
                AppLog.logVirtualCharacter(TAG, "穿上默认上下装");
                Clothes clothes = modelProtocol.getComponents().getClothes();
                if (null != clothes) {
                    applyClothes(clothes, type);
                }
                break;
            case TYPE_HAIRS:
                AppLog.logVirtualCharacter(TAG, "穿上默认整发");
                Hairs hairs = modelProtocol.getComponents().getHairs();
                // Only the whole-hair entry from getAll is restored, into slot 30. Separate front
                // and back pieces are not touched here.
                if (null != hairs && null != hairs.getAll()) {
                    applyColorComponent(30, hairs.getAll().getResId());
                }
                break;
            case TYPE_EYEBALLS:
                AppLog.logVirtualCharacter(TAG, "穿上默认瞳孔");
                Eyeballs eyeballs = modelProtocol.getComponents().getEyeballs();
                // Only the eyeball style is restored, into slot 5; the highlight entry of Eyeballs
                // is not used.
                if (null != eyeballs && null != eyeballs.getStyle()) {
                    applyStyleComponent(5, eyeballs.getStyle().getResId());
                }
                break;
            case TYPE_EYELASH:
                AppLog.logVirtualCharacter(TAG, "穿上默认睫毛");
                BaseRes eyelash = modelProtocol.getComponents().getEyelash();
                if (null != eyelash) {
                    applyColorComponent(27, eyelash.getResId());
                }
                break;
            case TYPE_EYESHADOW:
                AppLog.logVirtualCharacter(TAG, "穿上默认眼影");
                Style eyeshadow = modelProtocol.getComponents().getEyeshadow();
                if (null != eyeshadow) {
                    applyStyleComponent(22, eyeshadow.getResId());
                }
                break;
            case TYPE_LIPSTICK:
                AppLog.logVirtualCharacter(TAG, "穿上默认口红");
                BaseRes lipstick = modelProtocol.getComponents().getLipstick();
                if (null != lipstick) {
                    // Lipstick and blush go through the HSV variant because their base-model
                    // entries can carry a color, which replaces the slot's current color.
                    applyColorComponentWithHsv(23, lipstick);
                }
                break;
            case TYPE_BLUSH:
                AppLog.logVirtualCharacter(TAG, "穿上默认腮红");
                BaseRes blush = modelProtocol.getComponents().getBlush();
                if (null != blush) {
                    applyColorComponentWithHsv(21, blush);
                }
                break;
            case TYPE_SKIN:
                AppLog.logVirtualCharacter(TAG, "穿上默认肤色");
                Base skin = modelProtocol.getComponents().getSkin();
                // Skin is written into slot 26 as a plain ULComponentsBase, with no color part.
                if (null != skin) {
                    applyBaseComponent(26, skin.getResId());
                }
                break;
            default:
                break;
        }
    }

    /**
     * A type other than the three clothing constants does nothing.
     */
    private static void applyClothes(Clothes clothes, int extraType) {
        if (TYPE_UPPERS == extraType) {
            applyUppers(clothes);
        } else if (TYPE_BOTTOMS == extraType) {
            applyBottoms(clothes);
        } else if (TYPE_SUITS == extraType) {
            applyUpperBottom(clothes);
        }
    }

    /**
     * Writes the uppers resource id into slot 11, using the upper half of ULComponentsUpperBottom.
     */
    private static void applyUppers(Clothes clothes) {
        if (null == clothes.getUppers()) {
            return;
        }
        applyUpperBottomComponent(11, clothes.getUppers().getResId(), true);
    }

    /**
     * Writes the bottoms resource id into slot 12, using the bottom half of
     * ULComponentsUpperBottom.
     */
    private static void applyBottoms(Clothes clothes) {
        if (null == clothes.getBottoms()) {
            return;
        }
        applyUpperBottomComponent(12, clothes.getBottoms().getResId(), false);
    }

    /**
     * Needs both uppers and bottoms in the base model, or nothing changes.
     */
    private static void applyUpperBottom(Clothes clothes) {
        if (null == clothes.getUppers() || null == clothes.getBottoms()) {
            return;
        }
        ULComponentsBase base = new ULComponentsBase();
        ULComponentsBase base2 = new ULComponentsBase();
        ULComponentsUpperBottom upperBottom = new ULComponentsUpperBottom();
        manager.getComponent(11, base);
        manager.getComponent(12, base2);
        // The object written to slot 11 carries both resource ids. Its other fields stay as the
        // ULComponentsUpperBottom constructor set them.
        upperBottom.upper.res_id = clothes.getUppers().getResId();
        upperBottom.bottom.res_id = clothes.getBottoms().getResId();
        manager.setComponent(11, upperBottom);
    }

    /**
     * Reads the slot first so its color stays as it is; only base.res_id changes before the object
     * is written back.
     */
    private static void applyColorComponent(int componentId, String resId) {
        ULComponentsColor componentsColor = UxinScenePara.createULComponentsColor();
        manager.getComponent(componentId, componentsColor);
        componentsColor.base.res_id = resId;
        manager.setComponent(componentId, componentsColor);
    }

    /**
     * Sets the resource id and, when baseRes has a color, all three HSV channels. Without a color,
     * the slot keeps the color it already had.
     */
    private static void applyColorComponentWithHsv(int componentId, BaseRes baseRes) {
        ULComponentsColor componentsColor = UxinScenePara.createULComponentsColor();
        manager.getComponent(componentId, componentsColor);
        componentsColor.base.res_id = baseRes.getResId();
        // The engine may leave the color model null, so one is created before h, s and v are
        // assigned.
        if (null == componentsColor.color) {
            componentsColor.color = new ULColorModel();
        }
        if (null != baseRes.getColor()) {
            componentsColor.color.h = baseRes.getColor().getH();
            componentsColor.color.s = baseRes.getColor().getS();
            componentsColor.color.v = baseRes.getColor().getV();
        }
        manager.setComponent(componentId, componentsColor);
    }

    /**
     * Uses the same read, change, write order as applyColorComponent, for slots stored as
     * ULComponentsStyle.
     */
    private static void applyStyleComponent(int componentId, String resId) {
        ULComponentsStyle componentsStyle = UxinScenePara.createULComponentsStyle();
        manager.getComponent(componentId, componentsStyle);
        componentsStyle.base.res_id = resId;
        manager.setComponent(componentId, componentsStyle);
    }

    /**
     * Slot 26 is written through this method; only res_id changes.
     */
    private static void applyBaseComponent(int componentId, String resId) {
        ULComponentsBase componentsBase = new ULComponentsBase();
        manager.getComponent(componentId, componentsBase);
        componentsBase.res_id = resId;
        manager.setComponent(componentId, componentsBase);
    }

    /**
     * Only the half chosen by isUpper is read from the slot and given the new id. The other half
     * is written as the constructor left it.
     */
    private static void applyUpperBottomComponent(int componentId, String resId, boolean isUpper) {
        ULComponentsUpperBottom componentsUpperBottom = new ULComponentsUpperBottom();
        if (isUpper) {
            manager.getComponent(componentId, componentsUpperBottom.upper);
            componentsUpperBottom.upper.res_id = resId;
        } else {
            manager.getComponent(componentId, componentsUpperBottom.bottom);
            componentsUpperBottom.bottom.res_id = resId;
        }
        manager.setComponent(componentId, componentsUpperBottom);
    }

    /**
     * Returns true only when resolveComponentPair knows the id and that slot's resource id is null
     * or empty. Unknown ids give false, the same answer as a filled slot. Example: id 45 reads
     * slot 15, and an empty res_id there gives true.
     */
    public static boolean isComponentEmpty(long id) {
        boolean ret = false;
        Pair<Integer, Object> pair = resolveComponentPair(id);
        if (null == pair || -1 == pair.first || null == pair.second) {
            return ret;
        }
        ULComponentsBase compBase = null;
        // Slot 4, reached by id 35, is a color component, so its resource id sits in the nested
        // base. The other slots are plain bases.
        if (pair.second instanceof ULComponentsColor) {
            compBase = ((ULComponentsColor) pair.second).base;
        } else if (pair.second instanceof ULComponentsBase) {
            compBase = (ULComponentsBase) pair.second;
        }
        if (null != compBase) {
            ret = TextUtils.isEmpty(compBase.res_id);
        }
        return ret;
    }


    /**
     * Looks up the HSV for an exact palette color and rounds each channel to three decimals.
     * Example: getHsv(57, hairColorPalette[0]) gives {0.035, 0.5, 0.35}, while part 37 with the
     * same color gives {0.97, 0.5, 0.35}. Returns null when the color is not a key of the chosen
     * table; otherwise it returns the shared hsvBuffer.
     */
    public static float[] getHsv(long part, int color) {
        float[] baseHsvBase;
        if (part == 37) {
            baseHsvBase = altHsvByHair.get(color);
        } else if (part == 63 || part == 65) {
            baseHsvBase = hsvByLip.get(color);
        } else {
            baseHsvBase = baseHsvByHair.get(color);
        }
        if (null == baseHsvBase) {
            AppLog.logVirtualCharacter(TAG, "hsv is null,id = " + part + ",color = " + color);
            return null;
        }
        // getCurrentHsv rounds the same way, so both sides have three decimals and isSameColor can
        // compare hues with ==.
        hsvBuffer[0] = roundFloat(baseHsvBase[0], 3);
        hsvBuffer[1] = roundFloat(baseHsvBase[1], 3);
        hsvBuffer[2] = roundFloat(baseHsvBase[2], 3);
        return hsvBuffer;
    }

    /**
     * new BigDecimal(float) takes the exact binary value of the float, widened to double, before
     * rounding. HALF_UP rounds halves away from zero. Example: roundFloat(0.4567f, 3) gives 0.457.
     */
    public static float roundFloat(float floorValue, int scale) {
        BigDecimal bg = new BigDecimal(floorValue);
        return bg.setScale(scale, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    /**
     * Maps the category to its color slot, reads that slot, sets all three channels rounded to
     * three decimals, and writes the whole component back. Ids that map to -1, and slots whose
     * color model is null, are skipped. hsv must have at least three entries. Example: setHsv(hsv,
     * 65) writes slot 23.
     */
    public static void setHsv(float[] hsv, long part) {
        int id = mapIdToSlot(part);
        Pair<Object, ULColorModel> result = createColorComponentPair(id);
        if (null == result.first || null == result.second) {
            return;
        }
        result.second.h = roundFloat(hsv[0], 3);
        result.second.s = roundFloat(hsv[1], 3);
        result.second.v = roundFloat(hsv[2], 3);
        // For slot 18 the color model is result.first itself. For the other slots it is a field
        // inside result.first, so writing result.first carries the change either way.
        manager.setComponent(id, result.first);
    }

    /**
     * Reads the hue from the a_color field of slot 5, narrowed from double to float. setHsv and
     * getCurrentHsv use the style's color field instead.
     */
    public static float getHue() {
        ULComponentsStyle componentsStyle = UxinScenePara.createULComponentsStyle();
        manager.getComponent(5, componentsStyle);
        return (float) componentsStyle.a_color.h;
    }

    /**
     * Unlike setHsv, stores the value as given, without rounding to three decimals.
     */
    public static void setSaturation(double saturation, long part) {
        int id = mapIdToSlot(part);
        Pair<Object, ULColorModel> result = createColorComponentPair(id);
        if (null == result.first || null == result.second) {
            return;
        }
        result.second.s = saturation;
        manager.setComponent(id, result.first);
    }

    /**
     * Type 1 sets saturation and type 0 sets value. Any other type writes the slot back unchanged.
     * Example: setColorValue(0, 0.4, 39) sets v of slot 5 to 0.4.
     */
    public static void setColorValue(int type, double value, long part) {
        int id = mapIdToSlot(part);
        Pair<Object, ULColorModel> result = createColorComponentPair(id);
        if (null == result.first || null == result.second) {
            return;
        }
        if (1 == type) {
            result.second.s = value;
        } else if (0 == type) {
            result.second.v = value;
        }
        manager.setComponent(id, result.first);
    }

    /**
     * Builds the scene object type that each color slot uses, fills it from the engine, and
     * returns it together with the color model to edit. Slots 1, 27, 21, 23 and 24 use
     * ULComponentsColor, slots 5 and 22 use ULComponentsStyle, and slot 18 uses a bare
     * ULColorModel.
     */
    private static Pair<Object, ULColorModel> createColorComponentPair(int id) {
        Object baseColorComponent = null;
        switch (id) {
            case 1:
                baseColorComponent = UxinScenePara.createULComponentsColor();
                break;
            case 5:
                baseColorComponent = UxinScenePara.createULComponentsStyle();
                break;
            case 18:
                baseColorComponent = new ULColorModel();
                break;
            case 27:
                baseColorComponent = UxinScenePara.createULComponentsColor();
                break;
            case 22:
                baseColorComponent = UxinScenePara.createULComponentsStyle();
                break;
            case 21:
            case 23:
            case 24:
                baseColorComponent = UxinScenePara.createULComponentsColor();
                break;
            default:
                // Any other id, including -1 from mapIdToSlot, leaves the object null, so the
                // method returns a pair of two nulls.
                break;

        }
        // Reading only when a type was chosen means the engine is asked only about the slots
        // listed above.
        if (null != baseColorComponent) {
            manager.getComponent(id, baseColorComponent);
        }
        ULColorModel result = null;
        if (null != baseColorComponent) {
            // The second element is also null when the engine leaves the color field of a color or
            // style component null. Every caller checks both elements.
            if (baseColorComponent instanceof ULColorModel) {
                result = (ULColorModel) baseColorComponent;
            }
            if (baseColorComponent instanceof ULComponentsColor) {
                result = (((ULComponentsColor) baseColorComponent).color);
            }
            if (baseColorComponent instanceof ULComponentsStyle) {
                result = (((ULComponentsStyle) baseColorComponent).color);
            }
        }
        return new Pair<>(baseColorComponent, result);
    }

    /**
     * 最终实际部件的对象
     * id==-1如果没有
     * (index, object)
     */
    private static Pair<Integer/*id*/, Object/*param*/> resolveComponentPair(long part) {
        // Ids 42 to 47 and 55 map to slots holding a plain ULComponentsBase, and id 35 maps to
        // slot 4 holding a ULComponentsColor. Other ids return (-1, null). The pair itself is
        // never null, so callers only need the -1 and null checks. Example: part 44 reads slot 13.
        int componentId = -1;
        Object baseComponent = null;
        switch ((int) part) {
            case 44:
                baseComponent = new ULComponentsBase();
                componentId = 13;
                break;
            case 42:
                baseComponent = new ULComponentsBase();
                componentId = 11;
                break;
            case 43:
                baseComponent = new ULComponentsBase();
                componentId = 12;
                break;
            case 45:
                baseComponent = new ULComponentsBase();
                componentId = 15;
                break;
            case 46:
                baseComponent = new ULComponentsBase();
                componentId = 14;
                break;
            case 47:
                baseComponent = new ULComponentsBase();
                componentId = 16;
                break;
            case 55:
                baseComponent = new ULComponentsBase();
                componentId = 17;
                break;
            case 35:
                baseComponent = UxinScenePara.createULComponentsColor();
                componentId = 4;
                break;
            default:
                break;
        }
        // The engine is read only for known ids, so the returned object reflects the slot's
        // current state.
        if (null != baseComponent && -1 != componentId) {
            manager.getComponent(componentId, baseComponent);
        }
        return new Pair<>(componentId, baseComponent);
    }

    /**
     * The listed ids restore the base model's entry for their group; every other id has its slot's
     * resource id cleared instead. Because 42, 43 and 44 are handled above, clearing can only
     * reach ids 45, 46, 47, 55 and 35; any other id changes nothing.
     */
    public static void applyDefaultForId(long id) {
        switch ((int) id) {
            case 44:
                applyDefaultComponent(TYPE_SUITS);
                break;
            case 42:
                applyDefaultComponent(TYPE_UPPERS);
                break;
            case 43:
                applyDefaultComponent(TYPE_BOTTOMS);
                break;
            case 57:
                applyDefaultComponent(TYPE_HAIRS);
                break;
            case 39:
                applyDefaultComponent(TYPE_EYEBALLS);
                break;
            case 75:
                applyDefaultComponent(TYPE_EYELASH);
                break;
            case 64:
                applyDefaultComponent(TYPE_EYESHADOW);
                break;
            case 65:
                applyDefaultComponent(TYPE_LIPSTICK);
                break;
            case 63:
                applyDefaultComponent(TYPE_BLUSH);
                break;
            case 67:
                applyDefaultComponent(TYPE_SKIN);
                break;
            default:
                clearComponentRes(id);
                break;
        }
    }

    /**
     * Sets res_id to "" rather than null, and isComponentEmpty also treats that as empty. For the
     * color slot reached by id 35, only base.res_id changes and the color stays.
     */
    private static void clearComponentRes(long id) {
        Pair<Integer, Object> pair = resolveComponentPair(id);
        if (null == pair || -1 == pair.first || null == pair.second) {
            return;
        }
        ULComponentsBase compBase = null;
        if (pair.second instanceof ULComponentsColor) {
            compBase = ((ULComponentsColor) pair.second).base;
        } else if (pair.second instanceof ULComponentsBase) {
            compBase = (ULComponentsBase) pair.second;
        }
        if (null != compBase) {
            compBase.res_id = "";
            manager.setComponent(pair.first, pair.second);
        }
    }

    /**
     * Returns true only when a suit entry exists and its resource id is not empty. A null Clothes
     * counts as no suit.
     */
    private static boolean hasSuits(Clothes clothes) {
        if (null == clothes) {
            return false;
        }
        return null != clothes.getSuits() && !TextUtils.isEmpty(clothes.getSuits().getResId());
    }

    /**
     * Components are pushed before bone weights. extraType is the category id that applyComponents
     * checks (42, 43 or 57), not one of the TYPE_ constants.
     */
    public static void applyPartStyle(PartStyleData partStyleData, int extraType) {
        if (null == partStyleData) {
            return;
        }
        applyComponents(partStyleData.getComponents(), extraType);
        applyBoneWeights(partStyleData.getBoneWeights());
    }

    /**
     * Pushes each (index, value) pair to the engine in list order. getParamValue decides which
     * entries appear.
     */
    private static void applyBlendShapes(Blendshapes blendShapes) {
        if (null == blendShapes) {
            return;
        }
        for (Pair<Integer, Object> pair : blendShapes.getParamValue()) {
            manager.setBlendShape(pair.first, pair.second);
        }
    }

    /**
     * Pushes each (index, value) pair to the engine as a bone weight, in list order.
     */
    private static void applyBoneWeights(BoneWeights boneWeights) {
        if (null == boneWeights) {
            return;
        }
        for (Pair<Integer, Object> pair : boneWeights.getParamValue()) {
            manager.setBoneWeight(pair.first, pair.second);
        }
    }

    /**
     * Parses the engine's current model so that missing clothes or hair can be judged against what
     * is worn now. It then pushes every (slot, object) pair from components in list order. A null
     * components does nothing.
     */
    private static void applyComponents(Components components, int extraType) {
        if (null == components) {
            return;
        }
        String modelString = UxinSceneBridge.getModelString();
        DataProtocol dataProtocol = new Gson().fromJson(modelString, DataProtocol.class);
        // Only uppers (42) and bottoms (43) get the missing-piece fill. components may come back
        // holding a placeholder for the other piece.
        if (extraType == 42 || extraType == 43) {
            components = fillMissingClothes(components, dataProtocol);
        }
        if (extraType == 57) {
            fixHairs(components, dataProtocol, extraType);
        }
        List<Pair<Integer, Object>> result = components.getParamValue();
        // Detailed logging runs only when more than one pair is pushed at once.
        boolean isBatch = result.size() > 1;
        if (isBatch) {
            try {
                AppLog.logVirtualCharacter(TAG, "components: " + JsonUtils.toJson(components));
            } catch (Exception e) {
                AppLog.logVirtualCharacter(TAG, "components 转换异常");
            }
            AppLog.logVirtualCharacter(TAG, "classId: " + extraType + " , result.size(): " + result.size());
        }
        for (Pair<Integer, Object> pair : result) {
            if (isBatch) {
                AppLog.logVirtualCharacter(TAG, "id: " + pair.first + " , component: " + pair.second.toString());
            }
            manager.setComponent(pair.first, pair.second);
        }
        // The flags are set only after fillMissingClothes has checked that getClothes() is not
        // null. Removing the placeholder afterwards means it reaches the engine but does not stay
        // in the caller's partStyleData. Resetting the flags keeps a later call from removing
        // clothes it was given itself.
        if (pendingClearBottoms) {
            components.getClothes().setBottoms(null);
            pendingClearBottoms = false;
        }
        if (pendingClearUppers) {
            components.getClothes().setUppers(null);
            pendingClearUppers = false;
        }
    }

    /**
     * Set by fillMissingClothes when it adds default bottoms, then read and cleared by
     * applyComponents in the same call. Being static, the two steps must run back to back with no
     * other call in between.
     */
    private static boolean pendingClearBottoms;

    /**
     * Used for uppers in the same way as pendingClearBottoms is for bottoms.
     */
    private static boolean pendingClearUppers;

    /**
     * When the change holds only one of uppers or bottoms and the worn model has no resource for
     * the other, fills the other from the base model for the model's sex. Example: the worn
     * bottoms have an empty resId and the change holds uppers only, so a new Base with the base
     * model's bottoms id is added and pendingClearBottoms is set.
     */
    private static Components fillMissingClothes(Components components, DataProtocol dataProtocol) {
        if (
            null == dataProtocol
                || null == dataProtocol.getComponents()
                || null == dataProtocol.getComponents().getClothes()
                || null == components.getClothes()
        ) {
            return components;
        }
        Clothes clothes = components.getClothes();
        Clothes clothesM = dataProtocol.getComponents().getClothes();
        // A change with neither piece, or any missing input above, returns components untouched
        // and leaves both flags as they were.
        if (null == clothes.getUppers() && null == clothes.getBottoms()) {
            return components;
        }
        Clothes clothesF = loadDefaultClothes(dataProtocol.getSex());
        if (null == clothesF) {
            return components;
        }
        // Both conditions must hold: nothing is worn in the model and nothing is given in the
        // change. Bottoms supplied by the change are never replaced. If the base model has no
        // bottoms, the added id is "".
        boolean err = (null == clothesM.getBottoms() || TextUtils.isEmpty(clothesM.getBottoms().getResId())) && null == clothes.getBottoms();
        if (err) {
            components.getClothes().setBottoms(new Base());
            components.getClothes().getBottoms().setResId(null != clothesF.getBottoms() ? clothesF.getBottoms().getResId() : "");
            pendingClearBottoms = true;
        }
        // Applies the same test to uppers and sets pendingClearUppers.
        boolean erru = (null == clothesM.getUppers() || TextUtils.isEmpty(clothesM.getUppers().getResId())) && null == clothes.getUppers();
        if (erru) {
            components.getClothes().setUppers(new Base());
            components.getClothes().getUppers().setResId(null != clothesF.getUppers() ? clothesF.getUppers().getResId() : "");
            pendingClearUppers = true;
        }
        return components;
    }

    /**
     * er is true when the current model has hairs whose front is missing or empty while a back
     * piece exists. For 34 or 33 with er set, the base model's front (34) or back (33) hair is
     * restored.
     */
    private static void fixHairs(Components components, DataProtocol dataProtocol, int extraType) {
        if (null == dataProtocol || null == dataProtocol.getComponents()) {
            return;
        }
        Hairs hairs = dataProtocol.getComponents().getHairs();
        boolean er = null != hairs && (null == hairs.getFront() || (null != hairs.getFront() && TextUtils.isEmpty(hairs.getFront().getResId()))) && null != hairs.getBack();
        if (extraType == 57) {
            // For 57, an incoming hairs group without a whole-hair entry loses its front piece.
            // The current protocol is then saved through FaceResUtil.
            if (null != components.getHairs() && null == components.getHairs().getAll()) {
                components.getHairs().setFront(null);
                // Replaces the whole components group of the parsed current model with the
                // incoming one, not only its hairs, before the model is saved.
                dataProtocol.setComponents(components);
                FaceResUtil.getInstance().saveUserKFaceModel(new Gson().toJson(dataProtocol));
            }
        } else if (extraType == 34 && er) {
            applyDefaultHair(34);
        } else if (extraType == 33 && er) {
            applyDefaultHair(33);
        }
    }

    /**
     * Gson returns null for a null string, so a missing base model ends in null, just like a base
     * model without clothes.
     */
    private static Clothes loadDefaultClothes(int sex) {
        String modelJsonF = loadModelJson(sex);
        DataProtocol dataProtocolF = new Gson().fromJson(modelJsonF, DataProtocol.class);
        if (null != dataProtocolF && null != dataProtocolF.getComponents() && null != dataProtocolF.getComponents().getClothes()) {
            return dataProtocolF.getComponents().getClothes();
        }
        return null;
    }

    /**
     * Uses the same lookup order as loadModelJson. When cachedModels has no entry for the current
     * sex, nothing is applied.
     */
    private static void applyDefaultHair(int type) {
        AppLog.logVirtualCharacter(TAG, "进入穿上默认头发调用");
        UxinScenePara.ULModelPara modelPara = new UxinScenePara.ULModelPara();
        manager.getModelPara(modelPara);
        //如果之前有缓存，则读取内存中的，而不是读磁盘中的
        String modelJson;
        if (null != cachedModels) {
            AppLog.logVirtualCharacter(TAG, "内存中读取");
            List<DataSingleVirtualModel> timerModels = cachedModels;
            for (int index = 0; index < timerModels.size(); index++) {
                DataSingleVirtualModel tempModel = timerModels.get(index);
                modelJson = tempModel.getProtocol();
                int gender = tempModel.getGender();
                if (gender == modelPara.sex) {
                    //穿上默认头发
                    applyHairColor(modelJson, type);
                    return;
                }
            }
        } else {
            if (modelPara.sex == 1) {
                modelJson = FaceResUtil.getInstance().getMaleJson();
            } else {
                modelJson = FaceResUtil.getInstance().getFemaleJson();
            }
            if (!TextUtils.isEmpty(modelJson)) {
                AppLog.logVirtualCharacter(TAG, "基础款modelJson=" + modelJson);
                applyHairColor(modelJson, type);
            } else {
                AppLog.logVirtualCharacter(TAG, "还没有，这就属于见鬼情况了");
            }
        }
    }

    /**
     * Only resource ids change: type 33 puts the base model's back hair into slot 3, and type 34
     * puts its front hair into slot 2. Each slot keeps its color. The needed back or front entry
     * must exist in the base model.
     */
    private static void applyHairColor(String modelJson, int type) {
        DataProtocol modelProtocol = new Gson().fromJson(modelJson, DataProtocol.class);
        if (null == modelProtocol || null == modelProtocol.getComponents()) {
            return;
        }

        Hairs hairs = modelProtocol.getComponents().getHairs();
        if (null == hairs) {
            return;
        }
        // Each branch reads the slot before writing it, so only base.res_id is replaced.
        if (type == 33) {
            ULComponentsColor backHairs = UxinScenePara.createULComponentsColor();
            manager.getComponent(3, backHairs);
            backHairs.base.res_id = hairs.getBack().getResId();
            manager.setComponent(3, backHairs);
        }
        if (type == 34) {
            ULComponentsColor frontHairs = UxinScenePara.createULComponentsColor();
            manager.getComponent(2, frontHairs);
            frontHairs.base.res_id = hairs.getFront().getResId();
            manager.setComponent(2, frontHairs);
        }
    }


    /**
     * Compares against the engine's live model JSON, so the answer reflects what is shown right
     * now.
     */
    public static boolean isSameComponent(DataProtocol dataProtocol, long id) {
        String modelString = manager.getModelString();
        return isSameComponentJson(modelString, dataProtocol, id);
    }

    /**
     * For each category id, compares the matching part of the two protocols using the data
     * classes' equals; a missing side gives false. Id 49 compares sex only, and id 32 and unknown
     * ids always give false. A null or unparsable input also gives false.
     */
    public static boolean isSameComponentJson(String modelString, DataProtocol dataProtocol, long id) {
        if (null == dataProtocol || null == modelString) {
            return false;
        }
        DataProtocol modelProtocol = new Gson().fromJson(modelString, DataProtocol.class);
        if (null == modelProtocol) {
            return false;
        }
        BoneWeights originBoneWeights = modelProtocol.getBoneweights();
        Components originComponents = modelProtocol.getComponents();
        BoneWeights newBoneWeights = dataProtocol.getBoneweights();
        Components newComponents = dataProtocol.getComponents();
        switch ((int) id) {
            case 49:
                return dataProtocol.getSex() == modelProtocol.getSex();
            case 32:
                return false;
            case 55:
                return null != newComponents && null != originComponents
                    && null != newComponents.getHatwear() && null != originComponents.getHatwear()
                    && newComponents.getHatwear().equals(originComponents.getHatwear());
            case 75:
                return null != newComponents && null != originComponents
                    && null != newComponents.getEyelash() && null != originComponents.getEyelash()
                    && newComponents.getEyelash().equals(originComponents.getEyelash());
            case 57:
                return null != newComponents && null != originComponents
                    && null != newComponents.getHairs() && null != newComponents.getHairs().getAll()
                    && null != originComponents.getHairs()
                    && newComponents.getHairs().getAll().equals(originComponents.getHairs().getAll());
            case 33:
                return null != newComponents && null != newComponents.getHairs()
                    && null != newComponents.getHairs().getFront() && null != originComponents
                    && null != originComponents.getHairs()
                    && newComponents.getHairs().getFront().equals(originComponents.getHairs().getFront());
            case 34:
                return null != newComponents && null != newComponents.getHairs() && null != originComponents
                    && null != newComponents.getHairs().getBack()
                    && null != originComponents.getHairs()
                    && newComponents.getHairs().getBack().equals(originComponents.getHairs().getBack());
            case 35:
                return null != newComponents && null != originComponents
                    && null != newComponents.getHairs() && null != newComponents.getHairs().getStaying()
                    && null != originComponents.getHairs()
                    && newComponents.getHairs().getStaying().equals(originComponents.getHairs().getStaying());
            case 93:
                // For 93, only the highlight resource ids are compared, not the whole Eyeballs
                // object as for id 39.
                return null != newComponents && null != newComponents.getEyeballs()
                    && null != newComponents.getEyeballs().getHlight() && null != originComponents
                    && null != originComponents.getEyeballs() && null != originComponents.getEyeballs().getHlight()
                    && newComponents.getEyeballs().getHlight().getResId()
                    .equals(originComponents.getEyeballs().getHlight().getResId());
            case 44:
                return null != newComponents && null != originComponents
                    && null != newComponents.getClothes() && null != newComponents.getClothes().getSuits()
                    && null != originComponents.getClothes()
                    && newComponents.getClothes().getSuits().equals(originComponents.getClothes().getSuits());
            case 42:
                // Uppers (42) and bottoms (43) also need the current model to have no suit with a
                // resource, so while a suit is worn they never match.
                return null != newComponents && null != originComponents
                    && null != newComponents.getClothes() && null != newComponents.getClothes().getUppers()
                    && null != originComponents.getClothes() && !hasSuits(originComponents.getClothes())
                    && newComponents.getClothes().getUppers().equals(originComponents.getClothes().getUppers());
            case 43:
                return null != newComponents && null != originComponents
                    && null != newComponents.getClothes() && null != newComponents.getClothes().getBottoms()
                    && null != originComponents.getClothes() && !hasSuits(originComponents.getClothes())
                    && newComponents.getClothes().getBottoms().equals(originComponents.getClothes().getBottoms());
            case 45:
                return null != newComponents && null != originComponents
                    && null != newComponents.getClothes() && null != newComponents.getClothes().getSocks()
                    && null != originComponents.getClothes()
                    && newComponents.getClothes().getSocks().equals(originComponents.getClothes().getSocks());
            case 46:
                return null != newComponents && null != originComponents
                    && null != newComponents.getClothes() && null != newComponents.getClothes().getShoes()
                    && null != originComponents.getClothes()
                    && newComponents.getClothes().getShoes().equals(originComponents.getClothes().getShoes());
            case 67:
                return null != newComponents && null != originComponents
                    && null != newComponents.getSkin() && null != originComponents.getSkin()
                    && newComponents.getSkin().equals(originComponents.getSkin());
            case 63:
                return null != newComponents && null != originComponents
                    && null != newComponents.getBlush() && null != originComponents.getBlush()
                    && newComponents.getBlush().equals(originComponents.getBlush());
            case 64:
                return null != newComponents && null != originComponents
                    && null != newComponents.getEyeshadow() && null != originComponents.getEyeshadow()
                    && newComponents.getEyeshadow().equals(originComponents.getEyeshadow());
            case 65:
                return null != newComponents && null != originComponents
                    && null != newComponents.getLipstick() && null != originComponents.getLipstick()
                    && newComponents.getLipstick().equals(originComponents.getLipstick());
            case 66:
                return null != newComponents && null != originComponents
                    && null != newComponents.getPaint() && null != originComponents.getPaint()
                    && newComponents.getPaint().equals(originComponents.getPaint());
            case 37:
                return null != newComponents && null != originComponents
                    && null != originComponents.getEyebrow() && null != newComponents.getEyebrow()
                    && originComponents.getEyebrow().equals(newComponents.getEyebrow());
            case 47:
                return null != newComponents && null != originComponents
                    && null != newComponents.getGlass() && null != originComponents.getGlass()
                    && newComponents.getGlass().equals(originComponents.getGlass());
            // Ids 40, 41, 38 and 36 compare bone weight groups instead of components.
            case 40:
                return null != originBoneWeights && null != originBoneWeights.getNose()
                    && null != newBoneWeights && null != newBoneWeights.getNose()
                    && originBoneWeights.getNose().equals(newBoneWeights.getNose());
            case 41:
                return null != originBoneWeights && null != originBoneWeights.getMouth()
                    && null != newBoneWeights && null != newBoneWeights.getMouth()
                    && originBoneWeights.getMouth().equals(newBoneWeights.getMouth());
            case 39:
                return null != newComponents && null != originComponents
                    && null != newComponents.getEyeballs() && null != originComponents.getEyeballs()
                    && newComponents.getEyeballs().equals(originComponents.getEyeballs());
            case 38:
                return null != originBoneWeights && null != originBoneWeights.getEyelid()
                    && null != newBoneWeights && null != newBoneWeights.getEyelid()
                    && originBoneWeights.getEyelid().equals(newBoneWeights.getEyelid());
            case 36:
                return null != newBoneWeights && null != newBoneWeights.getFull() && null != originBoneWeights
                    && null != originBoneWeights.getFull()
                    && newBoneWeights.getFull().equals(originBoneWeights.getFull());
            default:
                return false;
        }
    }

    /*
     * 判断颜色是否相等
     * */
    public static boolean isSameColor(int colorValue, long id) {
        // Example: with slot 18 holding hue 0.035, colorValue hairColorPalette[0] and id 57 give
        // table hue 0.035, so the result is true.
        float[] currHsvValues = getCurrentHsv(id);
        float[] colorHsvValues = getHsv(id, colorValue);
        // currHsvValues is never null: it is all zeros when the slot has no color. colorHsvValues
        // is null when the color is not in the table for this id, and then the colors do not
        // match. Only hue is compared, so two colors with the same hue count as equal.
        if (colorHsvValues == null) {
            return false;
        }
        return currHsvValues[0] == colorHsvValues[0];
    }

    /*
     * 判断颜色是否相等
     * */
    public static boolean isSameColorWithHsv(int colorValue, long id, float[] hsvValus) {
        // Compares only the hue, within 1e-6, against a caller-supplied array instead of the
        // engine. hsvValus must have at least one entry, and a color missing from the table gives
        // false.
        float[] colorHsvValues = getHsv(id, colorValue);
        if (colorHsvValues == null) {
            AppLog.logVirtualCharacter(TAG, "hsv is null : isSameColorWithModel");
            return false;
        } else {
            return Math.abs(hsvValus[0] - colorHsvValues[0]) <= 1.0E-6d;
        }
    }

    /**
     * Returns a new array on each call. It is {0, 0, 0} when the id has no color slot or the slot
     * has no color model. Values are rounded to three decimals, like getHsv.
     */
    public static float[] getCurrentHsv(long id) {
        float[] currHsvValues = new float[3];
        Pair<Object, ULColorModel> result = createColorComponentPair(mapIdToSlot(id));
        if (null == result.first || null == result.second) {
            return currHsvValues;
        }
        currHsvValues[0] = roundFloat((float) result.second.h, 3);
        currHsvValues[1] = roundFloat((float) result.second.s, 3);
        currHsvValues[2] = roundFloat((float) result.second.v, 3);
        return currHsvValues;
    }

    /**
     * Merges each goods item's pendant components into the parsed protocol in list order and
     * returns the re-serialized JSON. Later goods overwrite ids set by earlier ones. Items without
     * a pendant or pendant components are skipped. A protocol that parses to null, or has no
     * components, comes back unchanged.
     */
    public static String modifyProtocolByGoods(String rawProtocol, List<DataMakeFaceGoods> mGoodsAdd) {
        Gson gson = new Gson();
        DataProtocol protocol = gson.fromJson(rawProtocol, DataProtocol.class);
        if (null == protocol) {
            return rawProtocol;
        }
        Components components = protocol.getComponents();
        if (null == components) {
            return rawProtocol;
        }
        for (DataMakeFaceGoods goods : mGoodsAdd) {
            DataMakeFacePendant pendantResp = goods.getPendantResp();
            if (null == pendantResp) {
                continue;
            }
            DataProtocol pendantProtocol = pendantResp.getProtocolModule();
            if (null == pendantProtocol || null == pendantProtocol.getComponents()) {
                continue;
            }
            // mergeComponents edits components in place and returns the same object, so protocol
            // already holds every change when it is serialized.
            components = mergeComponents(pendantProtocol.getComponents(), components);
        }
        AppLog.logVirtualCharacter(TAG, String.format("modifyProtocolByGoods:rawProtocol=%s,modifiedProtocol=%s ", rawProtocol, gson.toJson(protocol)));
        return gson.toJson(protocol);
    }

    /**
     * Copies only resource ids, and only into entries that already exist in components. An entry
     * present only in source is never added, and colors and other fields stay. Example: source
     * clothes with uppers, merged into clothes without uppers, leaves uppers absent.
     */
    private static Components mergeComponents(Components source, Components components) {
        //合并Base
        if (null != source.getBase()) {
            if (null != components.getBase()) {
                components.getBase().setResId(source.getBase().getResId());
            }
        }
        //合并Clothes
        if (null != source.getClothes()) {
            if (null != components.getClothes()) {
                Clothes clothesSrc = source.getClothes();
                Clothes clothesNew = components.getClothes();
                if (null != clothesSrc.getUppers() && null != clothesNew.getUppers()) {
                    clothesNew.getUppers().setResId(clothesSrc.getUppers().getResId());
                }
                if (null != clothesSrc.getBottoms() && null != clothesNew.getBottoms()) {
                    clothesNew.getBottoms().setResId(clothesSrc.getBottoms().getResId());
                }
                if (null != clothesSrc.getSocks() && null != clothesNew.getSocks()) {
                    clothesNew.getSocks().setResId(clothesSrc.getSocks().getResId());
                }
                if (null != clothesSrc.getShoes() && null != clothesNew.getShoes()) {
                    clothesNew.getShoes().setResId(clothesSrc.getShoes().getResId());
                }
                if (null != clothesSrc.getSuits() && null != clothesNew.getSuits()) {
                    clothesNew.getSuits().setResId(clothesSrc.getSuits().getResId());
                }
            }
        }
        //合并Eyeballs
        if (null != source.getEyeballs() && null != components.getEyeballs()) {
            Eyeballs eyeballsSrc = source.getEyeballs();
            Eyeballs eyeballsDest = components.getEyeballs();
            if (null != eyeballsSrc.getStyle() && null != eyeballsDest.getStyle()) {
                eyeballsDest.getStyle().setResId(eyeballsSrc.getStyle().getResId());
            }
            if (null != eyeballsSrc.getHlight() && null != eyeballsDest.getHlight()) {
                eyeballsDest.getHlight().setResId(eyeballsSrc.getHlight().getResId());
            }
        }
        //合并Eyebrow
        if (null != source.getEyebrow() && null != components.getEyebrow()) {
            components.getEyebrow().setResId(source.getEyebrow().getResId());
        }

        //合并Glass
        if (null != source.getGlass() && null != components.getGlass()) {
            components.getGlass().setResId(source.getGlass().getResId());
        }

        //合并Hair
        if (null != source.getHairs() && null != components.getHairs()) {
            Hairs hairsSrc = source.getHairs();
            Hairs hairsDest = components.getHairs();
            if (null != hairsSrc.getFront() && null != hairsDest.getFront()) {
                hairsDest.getFront().setResId(hairsSrc.getFront().getResId());
            }
            if (null != hairsSrc.getBack() && null != hairsDest.getBack()) {
                hairsDest.getBack().setResId(hairsSrc.getBack().getResId());
            }
            if (null != hairsSrc.getStaying() && null != hairsDest.getStaying()) {
                hairsDest.getStaying().setResId(hairsSrc.getStaying().getResId());
            }
            if (null != hairsSrc.getAll() && null != hairsDest.getAll()) {
                hairsDest.getAll().setResId(hairsSrc.getAll().getResId());
            }
        }

        //合并Nose
        if (null != source.getNose() && null != components.getNose()) {
            components.getNose().setResId(source.getNose().getResId());
        }

        //合并Eyelids
        if (null != source.getEyelids() && null != components.getEyelids()) {
            Eyelids eyelidsSrc = source.getEyelids();
            Eyelids eyelidsDest = components.getEyelids();
            if (null != eyelidsSrc.getFold() && null != eyelidsDest.getFold()) {
                eyelidsDest.getFold().setResId(eyelidsSrc.getFold().getResId());
            }
            if (null != eyelidsSrc.getDown() && null != eyelidsDest.getDown()) {
                eyelidsDest.getDown().setResId(eyelidsSrc.getDown().getResId());
            }
            if (null != eyelidsSrc.getUp() && null != eyelidsDest.getUp()) {
                eyelidsDest.getUp().setResId(eyelidsSrc.getUp().getResId());
            }
        }
        return components;
    }

    /**
     * Returns the whole-hair entry from the base model for the given gender, or null when no base
     * model JSON is found.
     */
    public static BaseRes getHairRes(int gender) {
        String modelJson = loadModelJson(gender);
        if (null == modelJson) {
            return null;
        }
        DataProtocol dataProtocol = new Gson().fromJson(modelJson, DataProtocol.class);
        if (null != dataProtocol && null != dataProtocol.getComponents()) {
            return dataProtocol.getComponents().getHairs().getAll();
        }
        return null;
    }

    /**
     * Removes every backslash before parsing, so escaped quotes become plain quotes. Keeps only
     * the bone weight groups for boneIndex and returns them wrapped in a DataBoneWeights. Empty
     * input, or a null parse result, gives "".
     */
    public static String filterBoneWeights(String jsonContent, int boneIndex) {
        if (TextUtils.isEmpty(jsonContent)) {
            return "";
        }
        jsonContent = jsonContent.replace("\\", "");
        DataProtocol dataProtocol = new Gson().fromJson(jsonContent, DataProtocol.class);
        if (null == dataProtocol) {
            return "";
        }
        // Starts empty, so an unknown boneIndex or missing boneweights still yields JSON for a
        // DataBoneWeights holding an empty BoneWeights. Example: boneIndex 36 keeps both full and
        // eyebrow.
        BoneWeights result = new BoneWeights();
        BoneWeights boneWeights = dataProtocol.getBoneweights();
        if (null != boneWeights) {
            switch (boneIndex) {
                case 36:
                    result.setFull(boneWeights.getFull());
                    result.setEyebrow(boneWeights.getEyebrow());
                    break;
                case 37:
                    result.setEyebrow(boneWeights.getEyebrow());
                    break;
                case 38:
                    result.setEyelid(boneWeights.getEyelid());
                    break;
                case 40:
                    result.setNose(boneWeights.getNose());
                    break;
                case 41:
                    result.setMouth(boneWeights.getMouth());
                    break;
                default:
                    break;
            }
        }

        DataBoneWeights dataBoneWeights = new DataBoneWeights();
        dataBoneWeights.setBoneweights(result);
        return new Gson().toJson(dataBoneWeights);
    }

    /**
     * Returns true only when all three hold: total memory above 2,600,000,000 bytes, OpenGL ES 3.0
     * or later, and API level 21 or higher.
     */
    public static boolean isHighEndDevice(Context context) {
        boolean supportedGlEsV3 = false;
        boolean overtwoGRam = false;
        boolean higherThanAPI21 = false;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Without an ActivityManager, the memory and GL flags stay false, so the result is false.
        if (am != null) {
            ConfigurationInfo info = am.getDeviceConfigurationInfo();
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(mi);
            overtwoGRam = mi.totalMem > 2600000000L;
            // reqGlEsVersion keeps the major version in the upper 16 bits, so 0x30000 is version
            // 3.0.
            if (info != null && info.reqGlEsVersion >= 0x30000) {
                supportedGlEsV3 = true;

            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            higherThanAPI21 = true;
        }
        return overtwoGRam && supportedGlEsV3 && higherThanAPI21;
    }

    /**
     * Returns null for a path that is not a directory. Otherwise it returns each entry's name
     * followed by two spaces, in listFiles order. Example: entries a and b give "a  b  ". An empty
     * folder, or a listing that returns null, gives "".
     */
    public static String listFileNames(File folder) {
        if (!folder.isDirectory()) {
            return null;
        }
        File[] files = folder.listFiles();
        StringBuilder fileNames = new StringBuilder();
        if (files != null) {
            for (File file : files) {
                fileNames.append(file.getName()).append("  ");
            }
        }
        return fileNames.toString();
    }

    // 分类id映射到颜色所在的部件槽位，没有则为-1
    private static int mapIdToSlot(long id) {
        // Example: 33, 34, 35 and 57 all return 18, so all four share one color model, and a color
        // set through any of them is read back by the others.
        switch ((int) id) {
            case 33:
            case 34:
            case 35:
            case 57:
                return 18;
            case 39:
                return 5;
            case 64:
                return 22;
            case 65:
                return 23;
            case 63:
                return 21;
            case 37:
                return 1;
            case 75:
                return 27;
            case 66:
                return 24;
            default:
                return -1;
        }
    }
}
