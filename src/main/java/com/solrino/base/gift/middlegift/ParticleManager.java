/*
 * Builds and drives a gift explosion made of particles that fly from a launch point along preset
 * paths, each particle drawing the same bitmap. The constructor picks one to four groups by style.
 * For each group it turns the design-space paths into screen points and creates one Particle per
 * path, with random scale, offset and timing. The listener goes on the longest-running particle of
 * the outermost group. The owner then calls start, calls drawParticles with its canvas to paint
 * the particles, and ends with pause and release, or with destroy, which does both in that order.
 */
package com.solrino.base.gift.middlegift;

import android.animation.AnimatorListenerAdapter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.view.View;

import com.solrino.library.utils.density.DensityUtils;

import java.util.ArrayList;

/**
 * 粒子系统管理类
 */
public class ParticleManager {

    private static final String TAG = "ParticleManager";

    /**
     * Base delays per group in milliseconds, 250 ms apart. The inner white group uses DELAY_NONE
     * and each outer group a larger value; randomMotion adds the value into delayBonus, the last
     * motion value.
     */
    private static final int DELAY_NONE = 0;

    private static final int DELAY_SHORT = 250;

    private static final int DELAY_MEDIUM = 500;

    private static final int DELAY_LONG = 750;

    /**
     * Shared by every particle: each draw call passes it in, and release drops the reference.
     */
    private Bitmap bitmap;

    /**
     * Half the bitmap size, truncated to int (a 75 x 75 bitmap gives 37, 37), handed to every
     * Particle.
     */
    private int centerX;

    private int centerY;

    private Paint paint;

    /**
     * Filled in the constructor in emission order and read in that order by drawParticles, start,
     * pause and release. It stays null for a style other than 1 to 4, and each of those methods
     * checks for that.
     */
    private ArrayList<Particle> particles;

    private View hostView;

    /**
     * Ratio of screen size to the 750 x 1334 design grid the path tables are written in; a 1080 x
     * 1920 screen gives 1.44 and about 1.439.
     */
    private float scaleX;

    private float scaleY;

    /**
     * When true, every path whose index is a multiple of 3 is left out. For example, style 1 keeps
     * indices 1, 2, 4, 5 and 7, five of its eight paths.
     */
    private boolean skipThirds;

    /**
     * Attached to at most one particle: the one with the longest total duration in the first group
     * emitted.
     */
    private AnimatorListenerAdapter listener;

    /**
     * @param bitmap       爆炸的bitmap
     * @param style        礼物的style，目前一共四种
     * @param view         加载爆炸动画的view
     * @param skipThirds   是否跳过三分之一
     * @param baseListener attached to the longest-running particle
     */
    public ParticleManager(Bitmap bitmap,
                           int style,
                           View view,
                           boolean skipThirds,
                           AnimatorListenerAdapter baseListener) {
        scaleX = DensityUtils.getScreenWidth(view.getContext()) / 750f;
        scaleY = DensityUtils.getScreenHeight(view.getContext()) / 1334f;
        this.skipThirds = skipThirds;

        this.bitmap = bitmap;
        this.centerX = (int) (bitmap.getWidth() / 2.0);
        this.centerY = (int) (bitmap.getHeight() / 2.0);

        paint = new Paint();
        paint.setAntiAlias(true);

        this.listener = baseListener;
        hostView = view;

        // Outer groups get this value times 1, 2 or 3 as baseRand (300, 600 and 900 for blue,
        // green and yellow); the white group gets 0.
        int baseSpacing = this.getBaseSpacing();

        // Groups are emitted from the outermost inwards. The white STYLE_ONE particles are
        // therefore added last and, since drawParticles paints in list order, are drawn over the
        // others. Only the first emitSet call of each case passes true for emitVector, so the
        // listener goes on a particle of the group with the largest base delay. Any style other
        // than 1 to 4 creates nothing.
        switch (style) {
            case 1:
                // Capacity is the sum of the path counts of the groups this case emits; skipThirds
                // can only make the list smaller.
                particles = new ArrayList<>(STYLE_ONE_PATHS.length);
                emitSet(STYLE_ONE_PATHS, DELAY_NONE, 0, true, Color.WHITE);
                break;
            case 2:
                particles =
                        new ArrayList<>(STYLE_ONE_PATHS.length + STYLE_TWO_PATHS.length);
                emitSet(STYLE_TWO_PATHS, DELAY_SHORT, baseSpacing, true,
                        Color.BLUE);
                emitSet(STYLE_ONE_PATHS, DELAY_NONE, 0, false, Color.WHITE);
                break;
            case 3:
                particles = new ArrayList<>(STYLE_ONE_PATHS.length
                        + STYLE_TWO_PATHS.length
                        + STYLE_THREE_PATHS.length);
                emitSet(STYLE_THREE_PATHS, DELAY_MEDIUM, baseSpacing * 2,
                        true, Color.GREEN);
                emitSet(STYLE_TWO_PATHS, DELAY_SHORT, baseSpacing, false,
                        Color.BLUE);
                emitSet(STYLE_ONE_PATHS, DELAY_NONE, 0, false, Color.WHITE);
                break;
            case 4:
                particles = new ArrayList<>(STYLE_ONE_PATHS.length
                        + STYLE_TWO_PATHS.length
                        + STYLE_THREE_PATHS.length
                        + STYLE_FOUR_PATHS.length);
                emitSet(STYLE_FOUR_PATHS, DELAY_LONG, baseSpacing * 3, true,
                        Color.YELLOW);
                emitSet(STYLE_THREE_PATHS, DELAY_MEDIUM, baseSpacing * 2,
                        false, Color.GREEN);
                emitSet(STYLE_TWO_PATHS, DELAY_SHORT, baseSpacing, false,
                        Color.BLUE);
                emitSet(STYLE_ONE_PATHS, DELAY_NONE, 0, false, Color.WHITE);
                break;
        }
    }

    /**
     * Emit particles.
     *
     * @param pathSet    Array of path arrays to emit particles
     * @param baseDelay  Base animation delay for this group
     * @param baseRand   Spacing value passed on to each particle of this group
     * @param emitVector Whether to attach the listener to the longest particle of this group
     */
    private void emitSet(int[][] pathSet,
                         int baseDelay,
                         int baseRand,
                         boolean emitVector,
                         int color) {
        Particle pTemp;
        // vb holds the list index and vl the duration of the longest particle seen in this call;
        // -1 means none yet. Because particles is shared across calls, vb indexes the whole list,
        // not just this group.
        int vb = -1;
        int vl = -1;
        int count = pathSet.length;
        int x;
        for (x = 0; x < count; ++x) {
            // With skipThirds, x = 0, 3, 6, ... are skipped.
            if (!skipThirds || ((x % 3) != 0)) {
                pTemp =
                        new Particle(hostView, toPoints(pathSet[x]),
                                randomScaleParams(), randomOffset(),
                                randomMotion(baseDelay, baseRand), centerX,
                                centerY, color);

                particles.add(pTemp);
                if (emitVector) {
                    int span = pTemp.getTotalDuration();
                    // The strict comparison keeps the earliest particle when two share the longest
                    // duration.
                    if (span > vl) {
                        vl = span;
                        vb = particles.size() - 1;
                    }
                }
            }
        }

        // If no particle was recorded (emitVector false, or every path skipped), vb stays -1 and
        // the range check attaches nothing; a null listener skips this too.
        if (null != listener) {
            count = particles.size();
            if (vb >= 0 && vb < count) {
                particles.get(vb).addListener(listener);
            }
        }
    }

    /**
     * Each path row holds 16 ints read as x,y pairs, giving 8 points scaled from the 750 x 1334
     * grid to the screen. The loop always reads 8 pairs, so a row needs at least 16 values. With
     * scaleX and scaleY of 1.44, the start pair 360, 758 becomes about (518.4, 1091.5).
     */
    private PointF[] toPoints(int[] sourceArray) {
        PointF[] destArray = new PointF[sourceArray.length / 2];
        for (int x = 0; x < 8; ++x) {
            destArray[x] =
                    makePoint(sourceArray[x * 2] * scaleX,
                            sourceArray[x * 2 + 1] * scaleY);
        }
        return destArray;
    }

    /**
     * Create randomized scale parameters for new particle.
     *
     * @return Float array {scaleVector, scaleStart, scaleEnd}
     */
    private float[] randomScaleParams() {
        // scaleStart falls in [0.7, 1.4). scaleVector is scaleStart minus a value in [0.1, 0.2),
        // so it is always below scaleStart; a start of 1.0 gives 0.8 to 0.9. scaleEnd falls in
        // [1.0, 3.8). The array order is {vector, start, end}, not the order computed here.
        float scaleStart = (float) ((Math.random() * 0.7d) + 0.7d);
        float scaleVector = (float) (scaleStart - (Math.random() * 0.1d + 0.1d));
        float scaleEnd = (float) ((Math.random() * 2.80d) + 1.0d);
        return new float[] { scaleVector, scaleStart, scaleEnd };
    }

    /**
     * Create randomized motion parameters for new particle.
     *
     * @param baseDelay Base delay for this particle type
     * @param baseRand  Spacing value for this particle type
     * @return Int array of five motion parameters
     */
    private int[] randomMotion(int baseDelay, int baseRand) {
        // The returned order is: fade 650 ms; animDuration 1500 to 2299; startDelay 800 to 2299;
        // the group spacing passed unchanged as the fourth value; and delayBonus, which is
        // baseDelay plus 0 to 199. For a style 4 yellow particle, delayBonus is 750 to 949 and the
        // fourth value is 900.
        int fadeDuration = 650;
        int animDuration = (int) (getSpanA() * Math.random()) + 1500;
        int startDelay = (int) ((Math.random() * 1500) + 800);
        int endAlpha = baseRand;
        int delayBonus = baseDelay + (int) (getSpanB() * Math.random());
        return new int[] {
                fadeDuration, animDuration, startDelay, endAlpha, delayBonus
        };
    }

    /**
     * Returns {dx, dy}, where dx is -45 to 44. dy is cast after subtracting 10, so truncation
     * toward zero maps the whole (-1, 1) span to 0, making 0 about twice as likely as the other
     * values between -9 and 9.
     */
    private int[] randomOffset() {
        return new int[] {
                (int) (Math.random() * 90) - 45, (int) (Math.random() * 20 - 10)
        };
    }

    /**
     * Paints each particle with the shared bitmap and paint in list order, so later entries cover
     * earlier ones; it does nothing after release.
     */
    protected void drawParticles(Canvas canvas) {
        if (particles != null) {
            int count = particles.size();
            for (int x = 0; x < count; ++x) {
                particles.get(x).draw(bitmap, paint, canvas);
            }
        }
    }

    private PointF makePoint(float x, float y) {
        return new PointF(x, y);
    }

    private int getBaseSpacing() {
        return 300;
    }

    /**
     * getSpanA and getSpanB are the random widths randomMotion adds to animDuration and
     * delayBonus.
     */
    private int getSpanA() {
        return 800;
    }

    private int getSpanB() {
        return 200;
    }

    /**
     * Paths for the white inner group, one row per particle, in 750 x 1334 design coordinates;
     * each row starts at the shared launch point (360, 758).
     */
    private static final int[][] STYLE_ONE_PATHS =
            new int[][] {
                    {
                            360, 758, 88, 556, 118, 130, 118, 130, 118, 130, 118, 130, 235, 148, 251, 316
                    }, {
                    360, 758, 610, 464, 514, 178, 514, 178, 514, 178, 414, 214, 388, 318, 388, 318
            }, {
                    360, 758, 237, 612, 223, 511, 230, 459, 230, 459, 230, 459, 295, 417, 385, 530
            }, {
                    360, 758, 394, 1076, 297, 1232, 297, 1232, 297, 1232, 297, 1232, 272, 1054, 382, 950
            }, {
                    360, 758, 307, 869, 178, 888, 115, 871, 115, 871, 119, 827, 115, 761, 202, 709
            }, {
                    360, 758, 357, 1076, 619, 1060, 619, 1060, 619, 1060, 619, 1060, 622, 844, 437, 761
            }, {
                    360, 758, 465, 832, 645, 759, 700, 756, 700, 756, 700, 756, 566, 722, 566, 722
            }, {
                    360, 758, 477, 737, 617, 607, 612, 482, 612, 482, 612, 482, 538, 484, 504, 580
            }
            };

    /**
     * Blue group paths, with the same row layout and launch point as STYLE_ONE_PATHS.
     */
    private static final int[][] STYLE_TWO_PATHS =
            new int[][] {
                    {
                            360, 758, 450, 468, 373, 132, 373, 132, 373, 132, 373, 132, 326, 308, 326, 308
                    }, {
                    360, 758, 592, 916, 602, 1140, 602, 1140, 602, 1140, 602, 1140, 483, 1173, 386, 1007
            }, {
                    360, 758, 311, 1002, 65, 1071, 65, 1071, 65, 1071, 65, 1071, 48, 976, 162, 898
            }, {360, 758, 178, 759, 106, 668, 106, 668, 106, 668, 127, 632, 210, 606, 299, 642},
                    {
                            360, 758, 154, 573, 96, 458, 86, 388, 86, 388, 86, 388, 194, 474, 194, 474
                    }, {360, 758, 408, 910, 623, 913, 623, 913, 623, 913, 623, 913, 642, 833, 537, 798},
                    {
                            360, 758, 463, 703, 636, 746, 657, 666, 657, 666, 657, 666, 635, 590, 485, 632
                    }, {
                    360, 758, 536, 634, 627, 420, 610, 312, 610, 312, 610, 312, 517, 344, 478, 450
            }, {
                    360, 758, 586, 589, 640, 227, 633, 100, 633, 100, 605, 125, 523, 164, 492, 327
            }, {
                    360, 758, 382, 852, 368, 1055, 343, 1100, 343, 1100, 311, 1067, 223, 987, 254, 855
            }, {
                    360, 758, 373, 353, 136, 40, 136, 40, 136, 40, 136, 40, 176, 299, 176, 299
            }, {
                    360, 758, 203, 617, 288, 319, 288, 319, 288, 319, 288, 319, 404, 339, 422, 509
            }
            };

    /**
     * Green group paths; unlike the first two tables, the start point varies slightly from row to
     * row.
     */
    private static final int[][] STYLE_THREE_PATHS =
            new int[][] {
                    {
                            360, 760, 336, 482, 70, 470, 70, 470, 70, 470, 70, 470, 60, 565, 125, 594
                    }, {
                    374, 734, 348, 990, 464, 1244, 464, 1244, 464, 1244, 464, 1244, 450, 1070, 450, 1070
            }, {
                    355, 700, 373, 859, 272, 952, 272, 952, 272, 952, 272, 952, 257, 859, 370, 782
            }, {
                    354, 742, 156, 736, 26, 848, 26, 848, 26, 848, 82, 860, 186, 878, 312, 826
            }, {
                    378, 716, 104, 476, 50, 44, 50, 44, 50, 44, 50, 44, 160, 132, 160, 132
            }, {
                    378, 716, 476, 878, 690, 864, 690, 864, 690, 864, 690, 864, 680, 798, 526, 788
            }, {
                    360, 810, 600, 524, 552, 30, 552, 30, 552, 30, 552, 30, 480, 56, 456, 204
            }, {
                    376, 716, 564, 708, 696, 511, 713, 428, 713, 428, 713, 428, 644, 450, 603, 535
            }, {
                    421, 655, 553, 469, 497, 222, 470, 195, 470, 195, 470, 195, 410, 251, 424, 405
            }, {
                    355, 742, 587, 588, 645, 409, 638, 287, 638, 287, 638, 287, 527, 345, 496, 509
            }, {
                    360, 761, 325, 1060, 74, 1242, 74, 1242, 74, 1242, 74, 1242, 60, 1082, 176, 966
            }, {376, 648, 373, 353, 280, 250, 280, 250, 280, 250, 280, 250, 303, 355, 303, 355},
                    {
                            362, 778, 468, 880, 557, 812, 557, 812, 557, 812, 557, 812, 564, 764, 504, 759
                    }, {
                    362, 778, 464, 1009, 621, 1084, 621, 1084, 621, 1084, 621, 1084, 614, 980, 517, 942
            }, {
                    362, 778, 487, 342, 373, 117, 345, 86, 345, 86, 345, 86, 286, 145, 300, 300
            }, {
                    362, 778, 392, 950, 546, 1204, 731, 1306, 731, 1306, 731, 1306, 731, 1306, 574, 1004
            }
            };

    /**
     * Yellow group paths. Some coordinates fall outside the 750 x 1334 grid (negative, or beyond
     * 1334), so those particles travel past the grid edges after scaling.
     */
    private static final int[][] STYLE_FOUR_PATHS =
            new int[][] {
                    { 360, 764, 438, 574, 432, 450, 432, 450, 432, 450, 432, 450, 410, 532, 410, 532 }, {
                    390, 754, 484, 830, 666, 834, 666, 834, 666, 834, 666, 834, 552, 806, 552, 806
            }, { 356, 744, 346, 1016, 250, 1136, 250, 1136, 250, 1136, 250, 1136, 230, 1040, 346, 964 },
                    { 358, 744, 240, 826, 38, 784, 38, 784, 38, 784, 38, 784, 142, 712, 216, 718 }, {
                    350, 656, 168, 650, 46, 396, 46, 348, 46, 348, 46, 348, 94, 336, 138, 410
            }, { 358, 744, 412, 936, 696, 1052, 696, 1052, 696, 1052, 696, 1052, 720, 1000, 660, 964 },
                    {358, 744, 372, 1140, 640, 1276, 640, 1276, 640, 1276, 640, 1276, 658, 1186, 558, 1138},
                    {358, 744, 626, 562, 718, 166, 700, 60, 700, 60, 700, 60, 640, 110, 606, 216},
                    {358, 744, 448, 750, 616, 700, 616, 570, 616, 570, 616, 570, 540, 582, 512, 668},
                    {358, 744, 450, 838, 454, 1012, 454, 1012, 454, 1012, 454, 1012, 372, 998, 340, 854},
                    {358, 744, 468, 468, 404, 200, 404, 200, 404, 200, 404, 200, 390, 324, 390, 324},
                    {358, 744, 100, 618, 114, 296, 114, 296, 114, 296, 114, 296, 232, 314, 246, 484}, {
                    358, 744, 102, 478, 32, 278, 22, 208, 22, 208, 22, 208, 22, 208, 180, 346
            }, {358, 744, 448, 668, 454, 632, 464, 554, 464, 554, 464, 554, 386, 578, 356, 656},
                    {358, 744, 348, 1042, 348, 1042, 258, 1346, 258, 1346, 258, 1346, 258, 1346, 240, 1056},
                    {358, 744, 588, 590, 758, 248, 750, 122, 750, 122, 710, 150, 636, 198, 612, 326},
                    {358, 744, 486, 344, 392, -20, 368, -50, 368, -50, 368, -50, 308, 10, 320, 166}, {
                    358, 744, 326, 1064, 326, 1064, -10, 1366, -10, 1366, -10, 1366, -26, 1204, 90, 1088
            }, {
                    358, 744, 346, 988, 346, 988, 452, 1352, 452, 1352, 452, 1352, 452, 1352, 456, 1092
            }, {358, 744, 344, 614, 344, 61, 176, 578, 176, 578, 176, 578, 164, 668, 232, 694}

            };

    /**
     * Starts every particle; after release this is a no-op because particles is null.
     */
    public void start() {
        if (particles != null) {
            int count = particles.size();
            for (int x = 0; x < count; ++x) {
                particles.get(x).start();
            }
        }
    }

    /**
     * Pauses each particle; destroy calls this before release.
     */
    public void pause() {
        if (particles != null) {
            int count = particles.size();
            for (int i = 0; i < count; ++i) {
                particles.get(i).pause();
            }
        }
    }

    /**
     * Releases each particle, then empties and nulls the list so drawParticles, start and pause
     * become no-ops. The bitmap reference is only dropped; recycle is not called here.
     */
    public void release() {
        this.paint = null;
        if (particles != null) {
            int count = particles.size();
            for (int j = 0; j < count; ++j) {
                particles.get(j).release();
            }
            particles.clear();
            particles = null;
        }

        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap = null;
        }
    }

    /**
     * Shortcut for pause followed by release.
     */
    public void destroy() {
        pause();
        release();
    }
}
