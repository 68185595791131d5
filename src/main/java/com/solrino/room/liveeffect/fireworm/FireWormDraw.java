/*
 * Moves one bitmap along a random cubic Bezier curve from the lower three quarters of the screen
 * up to a point above the start. It uses one precomputed point per draw call, with a per-point
 * alpha that fades in, pulses between a low and a high level, and fades out. reset picks the
 * bitmap, endpoints and control points, then builds points before alphas, since buildAlphaList
 * sizes its phases from points. draw advances index through both lists and calls reset after the
 * last point; update releases the lists.
 */
package com.solrino.room.liveeffect.fireworm;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;

import com.solrino.base.log.AppLog;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.room.liveeffect.LiveEffectsView;
import com.solrino.room.liveeffect.Particle;

import java.util.ArrayList;
import java.util.Random;

/**
 * 萤火虫运动轨迹
 * 从起点(start)出发，经控制点(ctrl1、ctrl2)，到达终点(end)
 * 萤火虫每次运动都有带拖尾特性的 => 利用贝赛尔曲线算出的路径来绘制模拟萤火虫拖尾的效果，在这段轨迹上不同的位置有不同的透明度值(Alpha)
 */
public class FireWormDraw extends Particle {
    private String tag = getClass().getSimpleName();

    public Point start, end, ctrl1, ctrl2;
    /**
     * Between 2 and 6; the path has LiveEffectsView.frameRate times this many points, so it sets
     * how many draw calls one flight lasts.
     */
    private int segmentCount;/** 分段次数，最终表现时间 */
    public int alpha = 255;/** 路线点透明度 */
    private ArrayList<Integer> alphas;
    private ArrayList<Point> points;
    public Point current;

    /**
     * 两个控制点的随机取值矩形
     */
    private Rect upperRect, lowerRect;

    private ArrayList<Bitmap> bitmaps;/** 为提高绘制效率缩放之后的bitmap集合*/
    private Bitmap bitmap;
    private int screenHeight;
    private int screenWidth;
    /**
     * Index into points and alphas of the last point drawn; reset sets it to 0.
     */
    private int index;/** 指向当前index位置绘制bitmap*/
    private Random random;
    /**
     * Width of the range for end.x, one sixth of the screen width, centred on start.x.
     */
    private int rangeX;

    public FireWormDraw(Context context, ArrayList<Bitmap> bitmaps) {
        this.screenHeight = DensityUtils.getScreenHeight(context);
        this.screenWidth = DensityUtils.getScreenWidth(context);

        rangeX = screenWidth / 6;// 终点x坐标范围

        random = new Random();
        this.bitmaps = bitmaps;
        reset();
    }


    public void reset() {
        // With an empty list this logs and returns, keeping the earlier path, or nulls on first
        // use; draw then keeps calling reset while bitmap is null.
        int size = bitmaps.size();
        if (size > 0) {
            bitmap = bitmaps.get(random.nextInt(size));
        } else {
            AppLog.logLiveCommon(tag, "reset FirewormDraw mBitmapsList size <= 0");
            return;
        }

        // start.y lies in the lower three quarters, so it is at least a quarter of the height and
        // nextInt(start.y) below gets a positive bound.
        start = new Point(random.nextInt(screenWidth), random.nextInt(screenHeight / 4 * 3) + screenHeight / 4);
        // end.x lies within rangeX / 2 either side of start.x, and end.y is strictly above
        // start.y.
        end = new Point(random.nextInt(rangeX) + start.x - rangeX / 2, random.nextInt(start.y));

        segmentCount = computeSegments(start, end);

        // Both rectangles are as wide as the horizontal gap between the endpoints; upperRect spans
        // start.x from the vertical midpoint down to start, lowerRect spans end.x from end down to
        // the midpoint, so ctrl1 bends the curve near the start and ctrl2 near the end.
        upperRect = new Rect(start.x - Math.abs(start.x - end.x) / 2, (start.y + end.y) / 2,
                start.x + Math.abs(start.x - end.x) / 2, start.y);

        lowerRect = new Rect(end.x - Math.abs(start.x - end.x) / 2, end.y,
                end.x + Math.abs(start.x - end.x) / 2, (start.y + end.y) / 2);

        ctrl1 = randomPointIn(upperRect);
        ctrl2 = randomPointIn(lowerRect);

        /** 路上各个点上的Alpha值不同，从而产生亮度变化*/
        points = bezierPoints(start, end, ctrl1, ctrl2);
        // buildAlphaList divides points.size() into phases, so points must already be built.
        alphas = buildAlphaList();
        index = 0;
    }

    /**
     * 根据Y的距离来计算分段次数，yLength越大，segments越大=>运动时间越长，yLength越小，segments越小=>运动时间越短
     */
    private int computeSegments(Point start, Point end) {
        int segment = 0;
        // end.y is at least 0 and start.y is below screenHeight, so this fraction lies in (0, 1)
        // and the result is always 2 to 6; example: height 2000, start.y 1500 and end.y 500 give
        // 0.5 and 4 segments.
        double yLength = (start.y - end.y) / (1.0f * screenHeight);
        if (yLength <= 0.2) {
            segment = 2;
        } else if (0.2 < yLength && yLength <= 0.4) {
            segment = 3;
        } else if (0.4 < yLength && yLength <= 0.6) {
            segment = 4;
        } else if (0.6 < yLength && yLength <= 0.8) {
            segment = 5;
        } else if (0.8 < yLength && yLength <= 1) {
            segment = 6;
        }
        return segment;
    }



    /**
     * 每个萤火虫将会按照alpha,先增加，后递减来产生运动过程中忽明忽暗的效果
     * @return 模拟运动过程中亮度变化的数组
     */
    private ArrayList<Integer> buildAlphaList() {
        ArrayList<Integer> alphas = new ArrayList<>();

        /** 先增加，后递减 段数（一个段上alpha递增，一个段上alpha递减）*/
        int s/*一半*/ = 1;
        // s starts between 1 and segmentCount - 1 (exactly 1 for 2 segments), and the increment
        // makes it 2 to segmentCount; more halves mean shorter phases.
        switch (segmentCount) {
            case 2:
                s = 1 + random.nextInt(1);
                break;
            case 3:
                s = 1 + random.nextInt(2);
                break;
            case 4:
                s = 1 + random.nextInt(3);
                break;
            case 5:
                s = 1 + random.nextInt(4);
                break;
            case 6:
                s = 1 + random.nextInt(5);
                break;
            default:
                break;
        }
        s++;

        int topAlpha = 200 + random.nextInt(56);/** [200,255]*/
        int bottomAlpha = 70 + random.nextInt(50);/** [70,119]*/

        /** 分段 */
        float frames = (1.0f * points.size()) / (2 * s);
        float t = topAlpha / frames;
        // Per-frame steps: topAlpha 240 and bottomAlpha 100 over 20 frames give t = 12 and b = 5.
        float b = bottomAlpha / frames;

        float temp = 0f;
        // Fades in from near 0 to bottomAlpha: 5, 10, ..., 100 in the example.
        for (int i = 0; i < frames; i++) {
            temp += b;
            alphas.add((int) temp);
        }

        boolean ascending = true;
        // Rises by t until reaching topAlpha, stores topAlpha and turns down, then falls until
        // below bottomAlpha and turns up; in the example 100 reaches 244 on the twelfth step,
        // stored as 240.
        for (int i = (int) frames; i < points.size() - frames; i++) {
            if (ascending) {
                temp += t;
                if (temp >= topAlpha) {
                    alphas.add(topAlpha);
                    ascending = false;
                } else {
                    alphas.add((int) temp);
                }
            } else {
                temp -= t;
                if (temp < bottomAlpha) {
                    alphas.add(bottomAlpha);
                    ascending = true;
                } else {
                    alphas.add((int) temp);
                }
            }
        }
        // The last phase steps the running value down by the last stored alpha divided by frames,
        // clamping at 0.
        float mid = alphas.get(alphas.size() - 1) * 1.0f / frames;
        for (int i = (int) (points.size() - frames); i < points.size(); i++) {
            temp -= mid;
            if (temp <= 0) {
                alphas.add(0);
            } else {
                alphas.add((int) temp);
            }
        }

        return alphas;
    }




    @Override
    public void draw(Canvas canvas, Paint paint) {
        if (null != bitmap) {
            // index is advanced before drawing, so point 0 is never drawn; past the last point the
            // sprite restarts on a new path and skips this frame.
            index++;
            if (index > points.size() - 1) {
                reset();
                return;// 不然index越界
            }

            // Sets alpha on the Paint argument itself rather than on a private Paint.
            paint.setAlpha(alphas.get(index));
            current = points.get(index);
            canvas.drawBitmap(bitmap, current.x, current.y, paint);
        } else {
            reset();
        }
    }

    /**
     * 按照规则（闭区间）能取到矩形左上角与右下角两个对角点x,y的任意坐标点
     */
    private Point randomPointIn(Rect bound) {
        int x, y;
        // Picks x in [left, left + |width|] and y in [top, top + |height|], both inclusive;
        // rectangles built in reset never have negative width or height.
        x = bound.width() > 0 ? bound.left + random.nextInt(bound.width() + 1) : bound.left
                + random.nextInt(-bound.width() + 1);
        y = bound.height() > 0 ? bound.top + random.nextInt(bound.height() + 1) : bound.top
                + random.nextInt(-bound.height() + 1);

        return new Point(x, y);
    }

    /**
     * 利用贝赛尔曲线算出的路径来模拟萤火虫拖尾的效果
     */
    private ArrayList<Point> bezierPoints(Point start, Point end, Point ctrl1, Point ctrl2) {
        /** 收集路径上的点*/
        ArrayList<Point> points = new ArrayList<>();
        Point p;
        for (int i = 0; i < LiveEffectsView.frameRate * segmentCount; i++) {
            p = new Point();
            // u equals 1 - t; t runs from 0 toward but never reaching 1, so the last point stops
            // one step short of end.
            float u = (LiveEffectsView.frameRate * segmentCount - i) * 1.0f / (LiveEffectsView.frameRate * segmentCount);
            float t = i / (LiveEffectsView.frameRate * segmentCount * 1.0f);
            float b0 = u * u * u;
            float threeU = 3.0f * u;
            // b0 to b3 are the cubic Bernstein weights u^3, 3u^2t, 3ut^2 and t^3, which sum to 1.
            float b1 = u * threeU * t;
            float b2 = threeU * t * t;
            float b3 = t * t * t;
            p.x = (int) (start.x * b0 + ctrl1.x * b1 + ctrl2.x * b2 + end.x * b3);

            p.y = (int) (b0 * start.y + b1 * ctrl1.y + b2 * ctrl2.y + b3 * end.y);

            points.add(p);
        }

        return points;
    }

    @Override
    public void update() {
        // draw reads points and alphas without null checks, so reset must run after this before
        // the next draw.
        if (null != points) {
            points.clear();
            points = null;
        }

        if (null != alphas) {
            alphas.clear();
            alphas = null;
        }
    }



}
