/*
 * Maps a user's level, and for avatar heads also the user's uid, to Android resource ids for
 * colors and drawables used by chat lists, room entry effects, badges, personal cards and fan
 * icons. Callers get the one shared object from getInstance and call its lookups; nearly all of
 * them read no state and pick their result from the level alone. They bucket the level in one of
 * two ways: by chains of less-than comparisons on the raw value, or by rounding it down to a
 * multiple of ten in normalizeLevel and switching on that. getLevelBadge combines both ways: it
 * takes a comment color from the comparison chain and a head drawable from a static cache of
 * typed-array ids, which it fills lazily through cacheLevelArray and reads through
 * getCachedLevelResource.
 */
package com.solrino.base.utils;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;

import com.solrino.base.AppManager;
import com.solrino.base.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds level thresholds and resource lookups behind a lazily created single instance. The head-id
 * cache is static, so every caller shares it no matter which instance is used.
 */
public class LevelResources {
    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static LevelResources instance;
    /**
     * Level thresholds. The comparison chains test the raw level against them with less-than, so
     * each constant is the first level of its bucket. The switch labels match them against
     * normalizeLevel's output, which is always zero or a multiple of ten.
     */
    public static final int LEVEL_0 = 0;
    public static final int LEVEL_10 = 10;
    public static final int LEVEL_20 = 20;
    public static final int LEVEL_30 = 30;
    public static final int LEVEL_35 = 35;
    public static final int LEVEL_40 = 40;
    public static final int LEVEL_45 = 45;
    public static final int LEVEL_50 = 50;
    public static final int LEVEL_55 = 55;
    public static final int LEVEL_60 = 60;
    public static final int LEVEL_65 = 65;
    public static final int LEVEL_70 = 70;
    public static final int LEVEL_75 = 75;
    public static final int LEVEL_80 = 80;
    public static final int LEVEL_90 = 90;
    public static final int LEVEL_100 = 100;
    public static final int LEVEL_110 = 110;
    public static final int LEVEL_120 = 120;
    public static final int LEVEL_130 = 130;
    public static final int LEVEL_140 = 140;
    public static final int LEVEL_150 = 150;
    public static final int LEVEL_160 = 160;
    public static final int LEVEL_170 = 170;
    public static final int LEVEL_180 = 180;
    public static final int LEVEL_190 = 190;
    public static final int LEVEL_200 = 200;
    public static final int LEVEL_210 = 210;
    public static final int LEVEL_220 = 220;
    public static final int LEVEL_230 = 230;
    public static final int LEVEL_240 = 240;
    public static final int LEVEL_250 = 250;
    public static final int LEVEL_260 = 260;
    public static final int LEVEL_270 = 270;
    public static final int LEVEL_280 = 280;
    public static final int LEVEL_290 = 290;
    public static final int LEVEL_300 = 300;
    /**
     * Number of head variants kept per level bucket; a uid modulo this count picks the variant, so
     * uid 10 selects index 2.
     */
    private static final int HEAD_VARIANT_COUNT = 4;
    /**
     * Bucket key to head drawable ids, filled on first use by cacheLevelArray. Each key is the
     * lowest level constant of its getLevelBadge bucket, such as LEVEL_0 for levels up to 19; the
     * initial capacity of 50 covers the thirty keys written.
     */
    private static final Map<Integer, Integer[]> resourceIdCache = new HashMap<>(50);

    /**
     * Private so the only way to get an instance is through getInstance.
     */
    private LevelResources() {
    }

    /**
     * Double-checked creation: the outer null test skips the lock once the instance exists, and
     * the inner test stops a second thread that waited on the lock from creating another object.
     */
    public static LevelResources getInstance() {
        if (null == instance) {
            synchronized (LevelResources.class) {
                if (null == instance) {
                    instance = new LevelResources();
                }
            }
        }
        return instance;
    }

    /**
     * Picks this uid's head variant from the chat list head array. The lookup goes through the
     * application context held by AppManager rather than the context argument.
     */
    public int getChatListHead(Context context, long uid) {
        return getHeadResourceFromArray(AppManager.getInstance().getContext(),
                R.array.chat_list_heads, uid);
    }


    /**
     * Reads one resource id out of the typed-array resource arrRes, using uid modulo
     * HEAD_VARIANT_COUNT as the index, and reads it again on every call with no caching.
     */
    public int getHeadResourceFromArray(Context context, int arrRes, long uid) {
        // Resources come from the application context from AppManager; the context parameter is
        // not read.
        Resources resources = AppManager.getInstance().getContext().getResources();
        TypedArray headsArr = resources.obtainTypedArray(arrRes);
        // The default of 0 is returned when the slot at that index holds no resource reference.
        int res = headsArr.getResourceId(getAvatarIndex(uid), 0);
        // The typed array must be recycled after its last read so the platform can reuse it; the
        // id is copied into res first.
        headsArr.recycle();
        return res;
    }

    /**
     * Returns a pair of a head drawable id chosen by level bucket and uid, and a resolved comment
     * color for that level.
     */
    public Pair<Integer, Integer> getLevelBadge(Context context, long uid, int level, boolean
            isAllow) {
        // The comment color lookup returns -1 for levels of 0 or below. Those levels share the
        // head bucket of levels 1 to 19, so they use that bucket's comment color here.
        int colorRes = getLevelCommentColor(level);
        if (colorRes == -1) {
            colorRes = R.color.color_level_10_for_comment;
        }
        // Unlike the other lookups here, this turns the color resource id into an actual color
        // value, so the pair's second element is a color value and not a resource id.
        int color = context.getResources().getColor(colorRes);
        // Zero is only a starting value; every switch branch, the default included, assigns head.
        int head = 0;

        // Rounding the level down to a multiple of ten lets one label cover ten levels. For
        // example, level 57 becomes 50 and lands in the LEVEL_40 branch with 40 to 59.
        switch (normalizeLevel(level)) {
            // Covers levels 0 to 19; normalizeLevel also maps negative levels to 0, so they land
            // here too.
            case LEVEL_0:
            case LEVEL_10:
                // Each branch loads its typed array only on the first request for its bucket;
                // later calls with any uid read the cached ids.
                if (!resourceIdCache.containsKey(LEVEL_0)) {
                    // The cache key and the array resource use different numbers in their names;
                    // the key must match the one passed to getCachedLevelResource below or the
                    // lookup falls back to the default head.
                    cacheLevelArray(LEVEL_0, R.array.chat_list_level_20);
                }
                head = getCachedLevelResource(LEVEL_0, uid);
                break;
            // Levels 20 to 39 share one cache entry, keyed by LEVEL_20.
            case LEVEL_20:
            case LEVEL_30:
                if (!resourceIdCache.containsKey(LEVEL_20)) {
                    cacheLevelArray(LEVEL_20, R.array.chat_list_level_40);
                }
                head = getCachedLevelResource(LEVEL_20, uid);
                break;
            // Levels 40 to 59 share one cache entry, keyed by LEVEL_40.
            case LEVEL_40:
            case LEVEL_50:
                if (!resourceIdCache.containsKey(LEVEL_40)) {
                    cacheLevelArray(LEVEL_40, R.array.chat_list_level_60);
                }
                head = getCachedLevelResource(LEVEL_40, uid);
                break;
            // From 60 through 290 each ten-level step gets its own cache entry and array.
            case LEVEL_60:
                if (!resourceIdCache.containsKey(LEVEL_60)) {
                    cacheLevelArray(LEVEL_60, R.array.chat_list_level_70);
                }
                head = getCachedLevelResource(LEVEL_60, uid);
                break;
            case LEVEL_70:
                if (!resourceIdCache.containsKey(LEVEL_70)) {
                    cacheLevelArray(LEVEL_70, R.array.chat_list_level_80);
                }
                head = getCachedLevelResource(LEVEL_70, uid);
                break;
            case LEVEL_80:
                if (!resourceIdCache.containsKey(LEVEL_80)) {
                    cacheLevelArray(LEVEL_80, R.array.chat_list_level_90);
                }
                head = getCachedLevelResource(LEVEL_80, uid);
                break;
            case LEVEL_90:
                if (!resourceIdCache.containsKey(LEVEL_90)) {
                    cacheLevelArray(LEVEL_90, R.array.chat_list_level_100);
                }
                head = getCachedLevelResource(LEVEL_90, uid);
                break;
            // The array for levels 100 to 109 is a separate resource from the one cached under
            // LEVEL_90.
            case LEVEL_100:
                if (!resourceIdCache.containsKey(LEVEL_100)) {
                    cacheLevelArray(LEVEL_100, R.array.chat_list_level_100_h);
                }
                head = getCachedLevelResource(LEVEL_100, uid);
                break;
            case LEVEL_110:
                if (!resourceIdCache.containsKey(LEVEL_110)) {
                    cacheLevelArray(LEVEL_110, R.array.chat_list_level_110);
                }
                head = getCachedLevelResource(LEVEL_110, uid);
                break;
            case LEVEL_120:
                if (!resourceIdCache.containsKey(LEVEL_120)) {
                    cacheLevelArray(LEVEL_120, R.array.chat_list_level_120);
                }
                head = getCachedLevelResource(LEVEL_120, uid);
                break;
            case LEVEL_130:
                if (!resourceIdCache.containsKey(LEVEL_130)) {
                    cacheLevelArray(LEVEL_130, R.array.chat_list_level_130);
                }
                head = getCachedLevelResource(LEVEL_130, uid);
                break;
            case LEVEL_140:
                if (!resourceIdCache.containsKey(LEVEL_140)) {
                    cacheLevelArray(LEVEL_140, R.array.chat_list_level_140);
                }
                head = getCachedLevelResource(LEVEL_140, uid);
                break;
            case LEVEL_150:
                if (!resourceIdCache.containsKey(LEVEL_150)) {
                    cacheLevelArray(LEVEL_150, R.array.chat_list_level_150);
                }
                head = getCachedLevelResource(LEVEL_150, uid);
                break;
            case LEVEL_160:
                if (!resourceIdCache.containsKey(LEVEL_160)) {
                    cacheLevelArray(LEVEL_160, R.array.chat_list_level_160);
                }
                head = getCachedLevelResource(LEVEL_160, uid);
                break;
            case LEVEL_170:
                if (!resourceIdCache.containsKey(LEVEL_170)) {
                    cacheLevelArray(LEVEL_170, R.array.chat_list_level_170);
                }
                head = getCachedLevelResource(LEVEL_170, uid);
                break;
            case LEVEL_180:
                if (!resourceIdCache.containsKey(LEVEL_180)) {
                    cacheLevelArray(LEVEL_180, R.array.chat_list_level_180);
                }
                head = getCachedLevelResource(LEVEL_180, uid);
                break;
            case LEVEL_190:
                if (!resourceIdCache.containsKey(LEVEL_190)) {
                    cacheLevelArray(LEVEL_190, R.array.chat_list_level_190);
                }
                head = getCachedLevelResource(LEVEL_190, uid);
                break;
            case LEVEL_200:
                if (!resourceIdCache.containsKey(LEVEL_200)) {
                    cacheLevelArray(LEVEL_200, R.array.chat_list_level_200);
                }
                head = getCachedLevelResource(LEVEL_200, uid);
                break;
            case LEVEL_210:
                if (!resourceIdCache.containsKey(LEVEL_210)) {
                    cacheLevelArray(LEVEL_210, R.array.chat_list_level_210);
                }
                head = getCachedLevelResource(LEVEL_210, uid);
                break;
            case LEVEL_220:
                if (!resourceIdCache.containsKey(LEVEL_220)) {
                    cacheLevelArray(LEVEL_220, R.array.chat_list_level_220);
                }
                head = getCachedLevelResource(LEVEL_220, uid);
                break;
            case LEVEL_230:
                if (!resourceIdCache.containsKey(LEVEL_230)) {
                    cacheLevelArray(LEVEL_230, R.array.chat_list_level_230);
                }
                head = getCachedLevelResource(LEVEL_230, uid);
                break;
            case LEVEL_240:
                if (!resourceIdCache.containsKey(LEVEL_240)) {
                    cacheLevelArray(LEVEL_240, R.array.chat_list_level_240);
                }
                head = getCachedLevelResource(LEVEL_240, uid);
                break;
            case LEVEL_250:
                if (!resourceIdCache.containsKey(LEVEL_250)) {
                    cacheLevelArray(LEVEL_250, R.array.chat_list_level_250);
                }
                head = getCachedLevelResource(LEVEL_250, uid);
                break;
            case LEVEL_260:
                if (!resourceIdCache.containsKey(LEVEL_260)) {
                    cacheLevelArray(LEVEL_260, R.array.chat_list_level_260);
                }
                head = getCachedLevelResource(LEVEL_260, uid);
                break;
            case LEVEL_270:
                if (!resourceIdCache.containsKey(LEVEL_270)) {
                    cacheLevelArray(LEVEL_270, R.array.chat_list_level_270);
                }
                head = getCachedLevelResource(LEVEL_270, uid);
                break;
            case LEVEL_280:
                if (!resourceIdCache.containsKey(LEVEL_280)) {
                    cacheLevelArray(LEVEL_280, R.array.chat_list_level_280);
                }
                head = getCachedLevelResource(LEVEL_280, uid);
                break;
            case LEVEL_290:
                if (!resourceIdCache.containsKey(LEVEL_290)) {
                    cacheLevelArray(LEVEL_290, R.array.chat_list_level_290);
                }
                head = getCachedLevelResource(LEVEL_290, uid);
                break;
            // Reached for normalized values of 300 and above, so levels 300, 450 or more all share
            // the LEVEL_300 entry.
            default:
                if (!resourceIdCache.containsKey(LEVEL_300)) {
                    cacheLevelArray(LEVEL_300, R.array.chat_list_level_300);
                }
                head = getCachedLevelResource(LEVEL_300, uid);
        }

        // The first element is a drawable resource id and the second a color value.
        return new Pair<>(head, color);
    }

    /**
     * Returns the cached head id for this bucket and uid, or a fixed default drawable when the
     * bucket was never cached or the index falls past the stored array.
     */
    private int getCachedLevelResource(int level, long uid) {
        Integer[] arrHeadsCache = resourceIdCache.get(level);
        // For a non-negative uid the index is 0 to 3; for example uid 7 gives 3.
        int index = getAvatarIndex(uid);

        // The null test guards buckets with no cache entry. The length test keeps the read inside
        // the stored array, whose length is HEAD_VARIANT_COUNT.
        if (arrHeadsCache != null && index < arrHeadsCache.length) {
            return arrHeadsCache[index];
        } else {
            // Default head returned whenever the cached lookup cannot be used.
            return R.drawable.live_lv_head_a_one;
        }
    }

    /**
     * Copies head ids from a typed-array resource into a new fixed-size array and stores it under
     * the bucket key, replacing any entry already there.
     */
    private void cacheLevelArray(int level, int arrRes) {
        // Uses the application context from AppManager, so it needs no caller context and can run
        // from getLevelBadge with any context.
        Resources resources = AppManager.getInstance().getContext().getResources();
        TypedArray headsArr = resources.obtainTypedArray(arrRes);
        Integer[] arrHeadsCache = new Integer[HEAD_VARIANT_COUNT];
        // Caps the copy at the smaller size; a resource array of 6 items keeps only its first 4,
        // and a slot that holds no resource reference is read as 0.
        int count = Math.min(arrHeadsCache.length, headsArr.length());
        for (int i = 0; i < count; i++) {
            arrHeadsCache[i] = headsArr.getResourceId(i, 0);
        }
        // Stored before recycling; the cached array holds copied int ids and does not depend on
        // the typed array afterwards.
        resourceIdCache.put(level, arrHeadsCache);
        // Recycling is required after the last read from a typed array; the ids were already
        // copied.
        headsArr.recycle();
    }

    /**
     * Returns a translucent color resource for the level's bucket. The buckets are below 20, 20 to
     * 39, 40 to 59, then one per ten up to 99, then one per twenty up to 199, and one for 200 and
     * above.
     */
    public int getLevelTranslucentColor(int level) {
        // Zero and negative levels fall into this first branch, as they do in the three lookups
        // below that share these thresholds.
        if (level < LEVEL_20) {
            return R.color.color_33FA81AA;
        } else if (level < LEVEL_40) {
            return R.color.color_33FFDD6F;
        } else if (level < LEVEL_60) {
            return R.color.color_33FF8C8C;
        } else if (level < LEVEL_70) {
            return R.color.color_3356D6C4;
        } else if (level < LEVEL_80) {
            return R.color.color_339EBBFB;
        } else if (level < LEVEL_90) {
            return R.color.color_33C8AEF0;
        } else if (level < LEVEL_100) {
            return R.color.color_33FF9B70;
        } else if (level < LEVEL_120) {
            return R.color.color_33FFABA8;
        } else if (level < LEVEL_140) {
            return R.color.color_337ADCBC;
        } else if (level < LEVEL_160) {
            return R.color.color_338BCCEE;
        } else if (level < LEVEL_180) {
            return R.color.color_33AFC1FF;
        } else if (level < LEVEL_200) {
            return R.color.color_33DAACEE;
        } else {
            return R.color.color_33FFA0A0;
        }
    }

    /**
     * Returns the head portrait drawable for the level, using the same thirteen buckets as
     * getLevelTranslucentColor; for example 125 falls in the below-140 bucket.
     */
    public int getLevelHeadPortrait(int level) {
        if (level < LEVEL_20) {
            return R.drawable.grade_head_headportrait_20;
        } else if (level < LEVEL_40) {
            return R.drawable.grade_head_headportrait_40;
        } else if (level < LEVEL_60) {
            return R.drawable.grade_head_headportrait_60;
        } else if (level < LEVEL_70) {
            return R.drawable.grade_head_headportrait_70;
        } else if (level < LEVEL_80) {
            return R.drawable.grade_head_headportrait_80;
        } else if (level < LEVEL_90) {
            return R.drawable.grade_head_headportrait_90;
        } else if (level < LEVEL_100) {
            return R.drawable.grade_head_headportrait_100;
        } else if (level < LEVEL_120) {
            return R.drawable.grade_head_headportrait_120;
        } else if (level < LEVEL_140) {
            return R.drawable.grade_head_headportrait_140;
        } else if (level < LEVEL_160) {
            return R.drawable.grade_head_headportrait_160;
        } else if (level < LEVEL_180) {
            return R.drawable.grade_head_headportrait_180;
        } else if (level < LEVEL_200) {
            return R.drawable.grade_head_headportrait_200;
        } else {
            return R.drawable.grade_head_headportrait_max;
        }
    }

    /**
     * Returns the colour bar drawable for the level with the same thresholds as
     * getLevelHeadPortrait, so the two can be paired for any level.
     */
    public int getLevelColourBar(int level) {
        if (level < LEVEL_20) {
            return R.drawable.grade_head_colourbar_20;
        } else if (level < LEVEL_40) {
            return R.drawable.grade_head_colourbar_40;
        } else if (level < LEVEL_60) {
            return R.drawable.grade_head_colourbar_60;
        } else if (level < LEVEL_70) {
            return R.drawable.grade_head_colourbar_70;
        } else if (level < LEVEL_80) {
            return R.drawable.grade_head_colourbar_80;
        } else if (level < LEVEL_90) {
            return R.drawable.grade_head_colourbar_90;
        } else if (level < LEVEL_100) {
            return R.drawable.grade_head_colourbar_100;
        } else if (level < LEVEL_120) {
            return R.drawable.grade_head_colourbar_120;
        } else if (level < LEVEL_140) {
            return R.drawable.grade_head_colourbar_140;
        } else if (level < LEVEL_160) {
            return R.drawable.grade_head_colourbar_160;
        } else if (level < LEVEL_180) {
            return R.drawable.grade_head_colourbar_180;
        } else if (level < LEVEL_200) {
            return R.drawable.grade_head_colourbar_200;
        } else {
            return R.drawable.grade_head_colourbar_max;
        }
    }

    /**
     * Returns the solid color resource that goes with getLevelTranslucentColor; for each bucket
     * the two resource names share the same color digits, apart from the translucent name's added
     * prefix.
     */
    public int getLevelColor(int level) {
        if (level < LEVEL_20) {
            return R.color.color_FA81AA;
        } else if (level < LEVEL_40) {
            return R.color.color_FFDD6F;
        } else if (level < LEVEL_60) {
            return R.color.color_FF8C8C;
        } else if (level < LEVEL_70) {
            return R.color.color_56D6C4;
        } else if (level < LEVEL_80) {
            return R.color.color_9EBBFB;
        } else if (level < LEVEL_90) {
            return R.color.color_C8AEF0;
        } else if (level < LEVEL_100) {
            return R.color.color_FF9B70;
        } else if (level < LEVEL_120) {
            return R.color.color_FFABA8;
        } else if (level < LEVEL_140) {
            return R.color.color_7ADCBC;
        } else if (level < LEVEL_160) {
            return R.color.color_8BCCEE;
        } else if (level < LEVEL_180) {
            return R.color.color_AFC1FF;
        } else if (level < LEVEL_200) {
            return R.color.color_DAACEE;
        } else {
            return R.color.color_FFA0A0;
        }
    }

    /**
     * Selects one of HEAD_VARIANT_COUNT variants from the uid, so one user always gets the same
     * head while users in the same level bucket can differ. For example, uid 1002 gives 1002 % 4 =
     * 2.
     */
    private int getAvatarIndex(long uid) {
        // The cast is safe for the range because the remainder's magnitude is below
        // HEAD_VARIANT_COUNT.
        return (int) (uid % HEAD_VARIANT_COUNT);
    }


    /**
     * Returns a pair of icon and background drawables for entering; the invisible flag overrides
     * the level completely.
     */
    public Pair<Integer, Integer> getLevelEnterResources(int level, boolean isInvisible) {
        Pair<Integer, Integer> res;

        // When invisible, the level is ignored and a fixed invisible pair is returned.
        if (isInvisible) {
            res = new Pair<>(R.drawable.icon_live_inside_grade_invisible,
                    R.drawable.bg_privileger_add_msg_invisible);
        } else {
            res = getLevelAboveIcons(level);
        }

        return res;
    }

    /**
     * Returns a pair of an icon drawable and a background drawable for the level, bucketed through
     * normalizeLevel: 0 to 39 together, 40 to 59 together, then one pair per ten levels up to 299,
     * and 300 and above in the default.
     */
    public Pair<Integer, Integer> getLevelAboveIcons(int level) {
        int iconRes, bgRes;
        // Negative levels normalize to 0, so they take the first branch.
        switch (normalizeLevel(level)) {
            // Four labels, 0 through 30, share one result, so every level below 40 gets the same
            // pair.
            case LEVEL_0:
            case LEVEL_10:
            case LEVEL_20:
            case LEVEL_30:
                iconRes = R.drawable.icon_live_inside_grade_above20;
                bgRes = R.drawable.bg_privileger_add_msg_level_above20;
                break;
            case LEVEL_40:
            case LEVEL_50:
                iconRes = R.drawable.icon_live_inside_grade_above40;
                bgRes = R.drawable.bg_privileger_add_msg_level_above40;
                break;
            case LEVEL_60:
                iconRes = R.drawable.icon_live_inside_grade_above60;
                bgRes = R.drawable.bg_privileger_add_msg_level_above60;
                break;
            case LEVEL_70:
                iconRes = R.drawable.icon_live_inside_grade_above70;
                bgRes = R.drawable.bg_privileger_add_msg_level_above70;
                break;
            case LEVEL_80:
                iconRes = R.drawable.icon_live_inside_grade_above80;
                bgRes = R.drawable.bg_privileger_add_msg_level_above80;
                break;
            case LEVEL_90:
                iconRes = R.drawable.icon_live_inside_grade_above90;
                bgRes = R.drawable.bg_privileger_add_msg_level_above90;
                break;
            case LEVEL_100:
                iconRes = R.drawable.icon_live_inside_grade_above100;
                bgRes = R.drawable.bg_privileger_add_msg_level_above100;
                break;
            case LEVEL_110:
                iconRes = R.drawable.live_lv_enter_head_n;
                bgRes = R.drawable.live_lv_enter_bg_n;
                break;
            case LEVEL_120:
                iconRes = R.drawable.live_lv_enter_head_o;
                bgRes = R.drawable.live_lv_enter_bg_o;
                break;
            case LEVEL_130:
                iconRes = R.drawable.live_lv_enter_head_p;
                bgRes = R.drawable.live_lv_enter_bg_p;
                break;
            case LEVEL_140:
                iconRes = R.drawable.live_lv_enter_head_q;
                bgRes = R.drawable.live_lv_enter_bg_q;
                break;
            case LEVEL_150:
                iconRes = R.drawable.live_lv_enter_head_r;
                bgRes = R.drawable.live_lv_enter_bg_r;
                break;
            case LEVEL_160:
                iconRes = R.drawable.live_lv_enter_head_s;
                bgRes = R.drawable.live_lv_enter_bg_s;
                break;
            case LEVEL_170:
                iconRes = R.drawable.live_lv_enter_head_t;
                bgRes = R.drawable.live_lv_enter_bg_t;
                break;
            case LEVEL_180:
                iconRes = R.drawable.live_lv_enter_head_u;
                bgRes = R.drawable.live_lv_enter_bg_u;
                break;
            case LEVEL_190:
                iconRes = R.drawable.live_lv_enter_head_v;
                bgRes = R.drawable.live_lv_enter_bg_v;
                break;
            case LEVEL_200:
                iconRes = R.drawable.live_lv_enter_head_w;
                bgRes = R.drawable.live_lv_enter_bg_w;
                break;
            case LEVEL_210:
                iconRes = R.drawable.live_lv_enter_head_x_210;
                bgRes = R.drawable.live_lv_enter_bg_x_210;
                break;
            case LEVEL_220:
                iconRes = R.drawable.live_lv_enter_head_y_220;
                bgRes = R.drawable.live_lv_enter_bg_y_220;
                break;
            case LEVEL_230:
                iconRes = R.drawable.live_lv_enter_head_z_230;
                bgRes = R.drawable.live_lv_enter_bg_z_230;
                break;
            case LEVEL_240:
                iconRes = R.drawable.live_lv_enter_head_z_240;
                bgRes = R.drawable.live_lv_enter_bg_z_240;
                break;
            case LEVEL_250:
                iconRes = R.drawable.live_lv_enter_head_z_250;
                bgRes = R.drawable.live_lv_enter_bg_z_250;
                break;
            case LEVEL_260:
                iconRes = R.drawable.live_lv_enter_head_z_260;
                bgRes = R.drawable.live_lv_enter_bg_z_260;
                break;
            case LEVEL_270:
                iconRes = R.drawable.live_lv_enter_head_z_270;
                bgRes = R.drawable.live_lv_enter_bg_z_270;
                break;
            case LEVEL_280:
                iconRes = R.drawable.live_lv_enter_head_z_280;
                bgRes = R.drawable.live_lv_enter_bg_z_280;
                break;
            case LEVEL_290:
                iconRes = R.drawable.live_lv_enter_head_z_290;
                bgRes = R.drawable.live_lv_enter_bg_z_290;
                break;
            // Covers every normalized value of 300 and above, since nothing higher has its own
            // label.
            default:
                iconRes = R.drawable.live_lv_enter_head_z_300;
                bgRes = R.drawable.live_lv_enter_bg_z_300;
        }

        return new Pair<>(iconRes, bgRes);
    }

    /**
     * Returns an entry color resource with the same bucketing as getLevelAboveIcons: below 40, 40
     * to 59, then per ten up to 299, and the default for 300 and above.
     */
    public int getLevelEnterColor(int level) {
        int color;
        // Without normalizing, levels like 57 would match no label and fall through to the 300
        // color.
        switch (normalizeLevel(level)) {
            case LEVEL_0:
            case LEVEL_10:
            case LEVEL_20:
            case LEVEL_30:
                color = R.color.color_level_30_for_enter;
                break;
            case LEVEL_40:
            case LEVEL_50:
                color = R.color.color_level_50_for_enter;
                break;
            case LEVEL_60:
                color = R.color.color_level_60_for_enter;
                break;
            case LEVEL_70:
                color = R.color.color_level_70_for_enter;
                break;
            case LEVEL_80:
                color = R.color.color_level_80_for_enter;
                break;
            case LEVEL_90:
                color = R.color.color_level_90_for_enter;
                break;
            case LEVEL_100:
                color = R.color.color_level_100_for_enter;
                break;
            case LEVEL_110:
                color = R.color.color_level_110_for_enter;
                break;
            case LEVEL_120:
                color = R.color.color_level_120_for_enter;
                break;
            case LEVEL_130:
                color = R.color.color_level_130_for_enter;
                break;
            case LEVEL_140:
                color = R.color.color_level_140_for_enter;
                break;
            case LEVEL_150:
                color = R.color.color_level_150_for_enter;
                break;
            case LEVEL_160:
                color = R.color.color_level_160_for_enter;
                break;
            case LEVEL_170:
                color = R.color.color_level_170_for_enter;
                break;
            case LEVEL_180:
                color = R.color.color_level_180_for_enter;
                break;
            case LEVEL_190:
                color = R.color.color_level_190_for_enter;
                break;
            case LEVEL_200:
                color = R.color.color_level_200_for_enter;
                break;
            case LEVEL_210:
                color = R.color.color_level_210_for_enter;
                break;
            case LEVEL_220:
                color = R.color.color_level_220_for_enter;
                break;
            case LEVEL_230:
                color = R.color.color_level_230_for_enter;
                break;
            case LEVEL_240:
                color = R.color.color_level_240_for_enter;
                break;
            case LEVEL_250:
                color = R.color.color_level_250_for_enter;
                break;
            case LEVEL_260:
                color = R.color.color_level_260_for_enter;
                break;
            case LEVEL_270:
                color = R.color.color_level_270_for_enter;
                break;
            case LEVEL_280:
                color = R.color.color_level_280_for_enter;
                break;
            case LEVEL_290:
                color = R.color.color_level_290_for_enter;
                break;
            default:
                color = R.color.color_level_300_for_enter;
        }
        return color;
    }

    /**
     * Returns a comment color resource: 1 to 19, 20 to 39 and 40 to 59 are each one bucket, then
     * one bucket per ten levels up to 299, and one for 300 and above. It returns -1 rather than a
     * resource id for level 0 and below, so callers must check before resolving it, as
     * getLevelBadge does.
     */
    public int getLevelCommentColor(int level) {
        if (level <= 0) {
            // no comment color resource for level 0 or below
            return -1;
        }
        // The checks run in increasing order, so each one only needs an upper bound; level 35
        // fails the first test and returns on the second.
        if (level < LEVEL_20) {
            return R.color.color_level_10_for_comment;
        }
        if (level < LEVEL_40) {
            return R.color.color_level_30_for_comment;
        }
        if (level < LEVEL_60) {
            return R.color.color_level_50_for_comment;
        }
        if (level < LEVEL_70) {
            return R.color.color_level_60_for_comment;
        }
        if (level < LEVEL_80) {
            return R.color.color_level_70_for_comment;
        }
        if (level < LEVEL_90) {
            return R.color.color_level_80_for_comment;
        }
        if (level < LEVEL_100) {
            return R.color.color_level_90_for_comment;
        }
        // From here every step is ten levels wide, unlike the twenty-level steps below 60.
        if (level < LEVEL_110) {
            return R.color.color_level_100_for_comment;
        }
        if (level < LEVEL_120) {
            return R.color.color_level_110_for_comment;
        }
        if (level < LEVEL_130) {
            return R.color.color_level_120_for_comment;
        }
        if (level < LEVEL_140) {
            return R.color.color_level_130_for_comment;
        }
        if (level < LEVEL_150) {
            return R.color.color_level_140_for_comment;
        }
        if (level < LEVEL_160) {
            return R.color.color_level_150_for_comment;
        }
        if (level < LEVEL_170) {
            return R.color.color_level_160_for_comment;
        }
        if (level < LEVEL_180) {
            return R.color.color_level_170_for_comment;
        }
        if (level < LEVEL_190) {
            return R.color.color_level_180_for_comment;
        }
        if (level < LEVEL_200) {
            return R.color.color_level_190_for_comment;
        }
        if (level < LEVEL_210) {
            return R.color.color_level_200_for_comment;
        }
        if (level < LEVEL_220) {
            return R.color.color_level_210_for_comment;
        }
        if (level < LEVEL_230) {
            return R.color.color_level_220_for_comment;
        }
        if (level < LEVEL_240) {
            return R.color.color_level_230_for_comment;
        }
        if (level < LEVEL_250) {
            return R.color.color_level_240_for_comment;
        }
        if (level < LEVEL_260) {
            return R.color.color_level_250_for_comment;
        }
        if (level < LEVEL_270) {
            return R.color.color_level_260_for_comment;
        }
        if (level < LEVEL_280) {
            return R.color.color_level_270_for_comment;
        }
        if (level < LEVEL_290) {
            return R.color.color_level_280_for_comment;
        }
        if (level < LEVEL_300) {
            return R.color.color_level_290_for_comment;
        }
        // Reached for level 300 and every higher level.
        return R.color.color_level_300_for_comment;
    }

    /**
     * Returns the top drawable of a personal card for the level. Every level below 40, including 0
     * and negatives, shares the first drawable, and 200 and above share the last.
     */
    public int getPersonalCardTop(int level) {
        // The early returns make each later test an upper bound only; level 65 returns at the
        // third test.
        if (level < LEVEL_40) {
            return R.drawable.icon_live_personal_card_30_39_top;
        }
        if (level < LEVEL_60) {
            return R.drawable.icon_live_personal_card_40_59_top;
        }
        if (level < LEVEL_70) {
            return R.drawable.icon_live_personal_card_60_69_top;
        }
        if (level < LEVEL_80) {
            return R.drawable.icon_live_personal_card_70_79_top;
        }
        if (level < LEVEL_90) {
            return R.drawable.icon_live_personal_card_80_89_top;
        }
        if (level < LEVEL_100) {
            return R.drawable.icon_live_personal_card_90_99_top;
        }
        if (level < LEVEL_120) {
            return R.drawable.icon_live_personal_card_100_119_top;
        }
        if (level < LEVEL_140) {
            return R.drawable.icon_live_personal_card_120_139_top;
        }
        if (level < LEVEL_160) {
            return R.drawable.icon_live_personal_card_140_159_top;

        }
        if (level < LEVEL_180) {
            return R.drawable.icon_live_personal_card_160_179_top;
        }
        if (level < LEVEL_200) {
            return R.drawable.icon_live_personal_card_180_199_top;
        }
        // Every level from 200 upward shares this drawable.
        return R.drawable.icon_live_personal_card_200_top;
    }

    /**
     * Returns the body drawable of a personal card with exactly the same level thresholds as
     * getPersonalCardTop, so the top and body always come from the same bucket.
     */
    public int getPersonalCard(int level) {
        if (level < LEVEL_40) {
            return R.drawable.icon_live_personal_card_30_39;
        }
        if (level < LEVEL_60) {
            return R.drawable.icon_live_personal_card_40_59;
        }
        if (level < LEVEL_70) {
            return R.drawable.icon_live_personal_card_60_69;
        }
        if (level < LEVEL_80) {
            return R.drawable.icon_live_personal_card_70_79;
        }
        if (level < LEVEL_90) {
            return R.drawable.icon_live_personal_card_80_89;
        }
        if (level < LEVEL_100) {
            return R.drawable.icon_live_personal_card_90_99;
        }
        if (level < LEVEL_120) {
            return R.drawable.icon_live_personal_card_100_119;
        }
        if (level < LEVEL_140) {
            return R.drawable.icon_live_personal_card_120_139;
        }
        if (level < LEVEL_160) {
            return R.drawable.icon_live_personal_card_140_159;

        }
        if (level < LEVEL_180) {
            return R.drawable.icon_live_personal_card_160_179;
        }
        if (level < LEVEL_200) {
            return R.drawable.icon_live_personal_card_180_199;
        }
        return R.drawable.icon_live_personal_card_200;
    }

    /**
     * Returns a fan icon drawable chosen by level, unless the room-member flag is set, which
     * overrides the level.
     */
    public int getLiveFansIcon(int level, boolean isRoommember) {
        // The flag wins over any level, returning the same drawable that levels 160 to 179 get.
        if (isRoommember) {
            return R.drawable.kl_icon_live_fans_12;
        }
        if (level < LEVEL_40) {
            return R.drawable.kl_icon_live_fans_2;
        }
        if (level < LEVEL_60) {
            return R.drawable.kl_icon_live_fans_3;
        }
        if (level < LEVEL_70) {
            return R.drawable.kl_icon_live_fans_4;
        }
        if (level < LEVEL_80) {
            return R.drawable.kl_icon_live_fans_5;
        }
        if (level < LEVEL_90) {
            return R.drawable.kl_icon_live_fans_6;
        }
        if (level < LEVEL_100) {
            return R.drawable.kl_icon_live_fans_7;
        }
        if (level < LEVEL_120) {
            return R.drawable.kl_icon_live_fans_8;
        }
        if (level < LEVEL_140) {
            return R.drawable.kl_icon_live_fans_9;
        }
        // From 120 onward the steps narrow: 140 to 149 and 150 to 159 each get their own icon.
        if (level < LEVEL_150) {
            return R.drawable.kl_icon_live_fans_10;
        }
        if (level < LEVEL_160) {
            return R.drawable.kl_icon_live_fans_11;

        }
        if (level < LEVEL_180) {
            return R.drawable.kl_icon_live_fans_12;
        }
        // Levels 180 to 199 and the fallback for 200 and above both return the same drawable.
        if (level < LEVEL_200) {
            return R.drawable.kl_icon_live_fans_13;
        }
        return R.drawable.kl_icon_live_fans_13;
    }

    /**
     * Rounds a level down to its multiple of ten so switch labels can cover ten levels each;
     * results of zero or below become 0.
     */
    private int normalizeLevel(int level) {
        int levelValue;
        // Integer division truncates toward zero: 57 / 10 is 5, 9 / 10 is 0, and -25 / 10 is -2.
        int level10 = level / 10;
        // Clamps zero and negative quotients to 0 and otherwise multiplies back, so 57 becomes 50
        // and -25 becomes 0.
        levelValue = level10 <= 0 ? 0 : level10 * 10;
        return levelValue;
    }

    /**
     * Returns a pair of extra top and bottom background drawables, which exist only from level 270
     * upward; below that both ids are 0, so callers can test for 0 to skip them.
     */
    public Pair<Integer, Integer> getLevelEnterBgUpDown(int level) {
        int upRes = 0;
        int downRes = 0;
        // Both values are already 0 from their declarations; this branch only spells out the
        // below-270 case.
        if (level < LEVEL_270) {
            upRes = 0;
            downRes = 0;
        } else if (level < LEVEL_280) {
            upRes = R.drawable.live_lv_enter_bg_z_270_up;
            downRes = R.drawable.live_lv_enter_bg_z_270_down;
        } else if (level < LEVEL_290) {
            upRes = R.drawable.live_lv_enter_bg_z_280_up;
            downRes = R.drawable.live_lv_enter_bg_z_280_down;
        } else if (level < LEVEL_300) {
            upRes = R.drawable.live_lv_enter_bg_z_290_up;
            downRes = R.drawable.live_lv_enter_bg_z_290_down;
        } else {
            // Level 300 and every higher level share this pair.
            upRes = R.drawable.live_lv_enter_bg_z_300_up;
            downRes = R.drawable.live_lv_enter_bg_z_300_down;
        }


        return new Pair<>(upRes, downRes);
    }

    /**
     * Returns an upgrade icon drawable for the level using the same thresholds as
     * getLevelHeadPortrait. Each lower-bound test repeats what the previous failed branch already
     * established, so the order of the branches alone decides the result.
     */
    public int getUpgradeIcon(int level) {
        if (level < LEVEL_20) {
            return R.drawable.upgrade_1_19;
        } else if (level >= LEVEL_20 && level < LEVEL_40) {
            return R.drawable.upgrade_20_39;
        } else if (level >= LEVEL_40 && level < LEVEL_60) {
            return R.drawable.upgrade_40_59;
        } else if (level >= LEVEL_60 && level < LEVEL_70) {
            return R.drawable.upgrade_60_69;
        } else if (level >= LEVEL_70 && level < LEVEL_80) {
            return R.drawable.upgrade_70_79;
        } else if (level >= LEVEL_80 && level < LEVEL_90) {
            return R.drawable.upgrade_80_89;
        } else if (level >= LEVEL_90 && level < LEVEL_100) {
            return R.drawable.upgrade_90_99;
        } else if (level >= LEVEL_100 && level < LEVEL_120) {
            // Levels 100 to 119 all return this drawable, whose name starts at 110.
            return R.drawable.upgrade_110_119;

        } else if (level >= LEVEL_120 && level < LEVEL_140) {
            return R.drawable.upgrade_120_139;

        } else if (level >= LEVEL_140 && level < LEVEL_160) {
            return R.drawable.upgrade_140_159;

        } else if (level >= LEVEL_160 && level < LEVEL_180) {
            return R.drawable.upgrade_160_179;
        } else if (level >= LEVEL_180 && level < LEVEL_200) {
            return R.drawable.upgrade_180_199;
        } else {
            return R.drawable.upgrade_200;
        }

    }

}
