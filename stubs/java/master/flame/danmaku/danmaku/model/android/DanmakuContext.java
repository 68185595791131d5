/*
 * Stand-in for DanmakuFlameMaster's DanmakuContext (DanmakuFlameMaster, com.github.ctiao, which no registry serves): the display
 * settings of a DanmakuView and its comment factory. R8-named setters as the code calls them:
 * a() = create, a(int, float...) = setDanmakuStyle (2 = shadow, first value its radius),
 * h(boolean) = setDuplicateMergingEnabled, c(float) = setScrollSpeedFactor (duration factor),
 * b(float) = setScaleTextSize, a(stuffer, proxy) = setCacheStuffer, a(Map) = setMaximumLines,
 * c(Map) = preventOverlapping.
 */
package master.flame.danmaku.danmaku.model.android;

import java.util.HashMap;
import java.util.Map;

public class DanmakuContext {
    public final DanmakuFactory mDanmakuFactory = new DanmakuFactory(this);

    int danmakuStyle;
    float[] danmakuStyleValues = new float[0];
    boolean duplicateMergingEnabled;
    float scrollSpeedFactor = 1f;
    float scaleTextSize = 1f;
    BaseCacheStuffer cacheStuffer = new SpannedCacheStuffer();
    Map<Integer, Integer> maximumLines = new HashMap<>();
    Map<Integer, Boolean> overlappingEnabled = new HashMap<>();

    protected DanmakuContext() {
    }

    public static DanmakuContext a() {
        return new DanmakuContext();
    }

    public DanmakuContext a(int style, float... values) {
        danmakuStyle = style;
        danmakuStyleValues = values != null ? values : new float[0];
        return this;
    }

    public DanmakuContext h(boolean enabled) {
        duplicateMergingEnabled = enabled;
        return this;
    }

    public DanmakuContext c(float factor) {
        scrollSpeedFactor = factor;
        return this;
    }

    public DanmakuContext b(float scale) {
        scaleTextSize = scale;
        return this;
    }

    public DanmakuContext a(BaseCacheStuffer stuffer, BaseCacheStuffer.Proxy proxy) {
        cacheStuffer = stuffer != null ? stuffer : new SpannedCacheStuffer();
        cacheStuffer.setProxy(proxy);
        return this;
    }

    public DanmakuContext a(Map<Integer, Integer> maxLines) {
        maximumLines = maxLines != null ? maxLines : new HashMap<Integer, Integer>();
        return this;
    }

    public DanmakuContext c(Map<Integer, Boolean> overlapping) {
        overlappingEnabled = overlapping != null ? overlapping : new HashMap<Integer, Boolean>();
        return this;
    }

    public BaseCacheStuffer getCacheStuffer() {
        return cacheStuffer;
    }

    public float getScaleTextSize() {
        return scaleTextSize;
    }

    public int getMaximumLines(int type) {
        Integer lines = maximumLines.get(type);
        return lines != null ? lines : 0;
    }

    public boolean isShadowEnabled() {
        return danmakuStyle == 2;
    }

    public float getShadowRadius() {
        return danmakuStyleValues.length > 0 ? danmakuStyleValues[0] : 0f;
    }
}
