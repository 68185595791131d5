/*
 * Holds frame sequences for FrameAnimationView. Each constant is an ordered array of drawable
 * resource IDs that is passed to setResourceImages and shown from index 0 upward. Interface fields
 * are implicitly public, static and final, but final fixes only the reference. setResourceImages
 * keeps the array itself, so writing into one of these arrays changes every view that plays it.
 * Each _REVERSED array holds the same IDs as its partner in the opposite order, so a sequence can
 * run backward without reordering at runtime.
 */
package com.solrino.base.view.fox;

import com.solrino.base.R;

/**
 * SLEEP_FRAMES, the first field, has 59 frames, base_icon_sleep_00 to base_icon_sleep_58. At the
 * view's default 60 ms delay, a one-shot run shows its last frame 58 × 60 = 3480 ms after starting
 * and notifies then, while a looping pass takes 59 × 60 = 3540 ms.
 */
public interface FrameResources {
    //睡觉 effect
    int[] SLEEP_FRAMES = {R.drawable.base_icon_sleep_00, R.drawable.base_icon_sleep_01, R.drawable.base_icon_sleep_02, R.drawable.base_icon_sleep_03, R.drawable.base_icon_sleep_04, R.drawable.base_icon_sleep_05, R.drawable.base_icon_sleep_06, R.drawable.base_icon_sleep_07, R.drawable.base_icon_sleep_08, R.drawable.base_icon_sleep_09, R.drawable.base_icon_sleep_10, R.drawable.base_icon_sleep_11, R.drawable.base_icon_sleep_12, R.drawable.base_icon_sleep_13, R.drawable.base_icon_sleep_14, R.drawable.base_icon_sleep_15, R.drawable.base_icon_sleep_16, R.drawable.base_icon_sleep_17, R.drawable.base_icon_sleep_18, R.drawable.base_icon_sleep_19, R.drawable.base_icon_sleep_20, R.drawable.base_icon_sleep_21, R.drawable.base_icon_sleep_22, R.drawable.base_icon_sleep_23, R.drawable.base_icon_sleep_24, R.drawable.base_icon_sleep_25, R.drawable.base_icon_sleep_26, R.drawable.base_icon_sleep_27, R.drawable.base_icon_sleep_28, R.drawable.base_icon_sleep_29, R.drawable.base_icon_sleep_30, R.drawable.base_icon_sleep_31, R.drawable.base_icon_sleep_32, R.drawable.base_icon_sleep_33, R.drawable.base_icon_sleep_34, R.drawable.base_icon_sleep_35, R.drawable.base_icon_sleep_36, R.drawable.base_icon_sleep_37, R.drawable.base_icon_sleep_38, R.drawable.base_icon_sleep_39, R.drawable.base_icon_sleep_40, R.drawable.base_icon_sleep_41, R.drawable.base_icon_sleep_42, R.drawable.base_icon_sleep_43, R.drawable.base_icon_sleep_44, R.drawable.base_icon_sleep_45, R.drawable.base_icon_sleep_46, R.drawable.base_icon_sleep_47, R.drawable.base_icon_sleep_48, R.drawable.base_icon_sleep_49, R.drawable.base_icon_sleep_50, R.drawable.base_icon_sleep_51, R.drawable.base_icon_sleep_52, R.drawable.base_icon_sleep_53, R.drawable.base_icon_sleep_54, R.drawable.base_icon_sleep_55, R.drawable.base_icon_sleep_56, R.drawable.base_icon_sleep_57, R.drawable.base_icon_sleep_58};
    /**
     * 27 frames, base_icon_barrage_72 through base_icon_barrage_98; a looping pass at the 60 ms
     * default lasts 27 × 60 = 1620 ms.
     */
    int[] BARRAGE_FRAMES = {R.drawable.base_icon_barrage_72,R.drawable.base_icon_barrage_73,R.drawable.base_icon_barrage_74,R.drawable.base_icon_barrage_75,R.drawable.base_icon_barrage_76,R.drawable.base_icon_barrage_77,R.drawable.base_icon_barrage_78,R.drawable.base_icon_barrage_79,R.drawable.base_icon_barrage_80,R.drawable.base_icon_barrage_81,R.drawable.base_icon_barrage_82,R.drawable.base_icon_barrage_83,R.drawable.base_icon_barrage_84,R.drawable.base_icon_barrage_85,R.drawable.base_icon_barrage_86,R.drawable.base_icon_barrage_87,R.drawable.base_icon_barrage_88,R.drawable.base_icon_barrage_89,R.drawable.base_icon_barrage_90,R.drawable.base_icon_barrage_91,R.drawable.base_icon_barrage_92,R.drawable.base_icon_barrage_93,R.drawable.base_icon_barrage_94,R.drawable.base_icon_barrage_95,R.drawable.base_icon_barrage_96,R.drawable.base_icon_barrage_97,R.drawable.base_icon_barrage_98};
    /**
     * 26 frames, base_icon_music_79 through base_icon_music_104. Only array order, not the numeric
     * suffix, decides playback order, and a looping pass at 60 ms takes 26 × 60 = 1560 ms.
     */
    int[] MUSIC_FRAMES = {R.drawable.base_icon_music_79,R.drawable.base_icon_music_80,R.drawable.base_icon_music_81,R.drawable.base_icon_music_82,R.drawable.base_icon_music_83,R.drawable.base_icon_music_84,R.drawable.base_icon_music_85,R.drawable.base_icon_music_86,R.drawable.base_icon_music_87,R.drawable.base_icon_music_88,R.drawable.base_icon_music_89,R.drawable.base_icon_music_90,R.drawable.base_icon_music_91,R.drawable.base_icon_music_92,R.drawable.base_icon_music_93,R.drawable.base_icon_music_94,R.drawable.base_icon_music_95,R.drawable.base_icon_music_96,R.drawable.base_icon_music_97,R.drawable.base_icon_music_98,R.drawable.base_icon_music_99,R.drawable.base_icon_music_100,R.drawable.base_icon_music_101,R.drawable.base_icon_music_102,R.drawable.base_icon_music_103,R.drawable.base_icon_music_104};
    /**
     * 11 frames with suffixes 60 to 70; a one-shot run at 60 ms reaches the last frame after 10 ×
     * 60 = 600 ms and then notifies.
     */
    int[] SLEEP_BARRAGE_FRAMES = {R.drawable.base_icon_sleep_barrage_60,R.drawable.base_icon_sleep_barrage_61,R.drawable.base_icon_sleep_barrage_62,R.drawable.base_icon_sleep_barrage_63,R.drawable.base_icon_sleep_barrage_64,R.drawable.base_icon_sleep_barrage_65,R.drawable.base_icon_sleep_barrage_66,R.drawable.base_icon_sleep_barrage_67,R.drawable.base_icon_sleep_barrage_68,R.drawable.base_icon_sleep_barrage_69,R.drawable.base_icon_sleep_barrage_70};
    /**
     * Same 11 IDs as SLEEP_BARRAGE_FRAMES, from 70 down to 60. Index 0 here is the forward array's
     * last frame, so starting this array after a one-shot forward run begins on the image already
     * shown.
     */
    int[] SLEEP_BARRAGE_FRAMES_REVERSED = {R.drawable.base_icon_sleep_barrage_70,R.drawable.base_icon_sleep_barrage_69,R.drawable.base_icon_sleep_barrage_68,R.drawable.base_icon_sleep_barrage_67,R.drawable.base_icon_sleep_barrage_66,R.drawable.base_icon_sleep_barrage_65,R.drawable.base_icon_sleep_barrage_64,R.drawable.base_icon_sleep_barrage_63,R.drawable.base_icon_sleep_barrage_62,R.drawable.base_icon_sleep_barrage_61,R.drawable.base_icon_sleep_barrage_60};
    /**
     * 18 frames with suffixes 60 to 77; a per-frame durations array passed with it must also have
     * 18 entries, or setResourceImages keeps the earlier durations.
     */
    int[] SLEEP_MUSIC_FRAMES = {R.drawable.base_icon_sleep_music_60,R.drawable.base_icon_sleep_music_61,R.drawable.base_icon_sleep_music_62,R.drawable.base_icon_sleep_music_63,R.drawable.base_icon_sleep_music_64,R.drawable.base_icon_sleep_music_65,R.drawable.base_icon_sleep_music_66,R.drawable.base_icon_sleep_music_67,R.drawable.base_icon_sleep_music_68,R.drawable.base_icon_sleep_music_69,R.drawable.base_icon_sleep_music_70,R.drawable.base_icon_sleep_music_71,R.drawable.base_icon_sleep_music_72,R.drawable.base_icon_sleep_music_73,R.drawable.base_icon_sleep_music_74,R.drawable.base_icon_sleep_music_75,R.drawable.base_icon_sleep_music_76,R.drawable.base_icon_sleep_music_77};
    /**
     * Same 18 IDs as SLEEP_MUSIC_FRAMES, from 77 down to 60; any change to the forward array's
     * members has to be mirrored here to keep the pair matched.
     */
    int[] SLEEP_MUSIC_FRAMES_REVERSED = {R.drawable.base_icon_sleep_music_77,R.drawable.base_icon_sleep_music_76,R.drawable.base_icon_sleep_music_75,R.drawable.base_icon_sleep_music_74,R.drawable.base_icon_sleep_music_73,R.drawable.base_icon_sleep_music_72,R.drawable.base_icon_sleep_music_71,R.drawable.base_icon_sleep_music_70,R.drawable.base_icon_sleep_music_69,R.drawable.base_icon_sleep_music_68,R.drawable.base_icon_sleep_music_67,R.drawable.base_icon_sleep_music_66,R.drawable.base_icon_sleep_music_65,R.drawable.base_icon_sleep_music_64,R.drawable.base_icon_sleep_music_63,R.drawable.base_icon_sleep_music_62,R.drawable.base_icon_sleep_music_61,R.drawable.base_icon_sleep_music_60};
}
