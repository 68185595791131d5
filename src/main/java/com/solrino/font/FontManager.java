/*
 * Loads font files from paths given by a FontVersionManager and applies them to TextViews, keeping
 * at most ten loaded typefaces in a least-recently-used cache. One shared instance comes from
 * getInstance, and setFontDirectory hands a directory to the version manager, which then maps font
 * names to file paths. applyFont and getTypeface both resolve the path and call loadTypeface,
 * which checks the cache by font name before reading the file. Failures return null or leave the
 * TextView unchanged instead of throwing.
 */
package com.solrino.font;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.widget.TextView;

import java.io.File;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 字体管理器
 */
public class FontManager {
    /**
     * Created lazily by getInstance under the class lock.
     */
    private static FontManager instance;
    private static final String TAG = "FontManager";
    public static final String DEFAULT_FONT_NAME = "jiuzhouzhenshu";
    private FontVersionManager pathProvider;

    // 使用 LRU 缓存字体
    private static final int MAX_CACHE_SIZE = 10;
    /**
     * Access order is on, so each get moves an entry to the end and iteration starts at the least
     * recently used entry.
     */
    private LinkedHashMap<String, Typeface> typefaceCache = new LinkedHashMap<String, Typeface>(16, 0.75f, true);

    public static FontManager getInstance() {
        if (instance != null) return instance;
        synchronized (FontManager.class) {
            if (instance == null) {
                instance = new FontManager();
            }
        }
        return instance;
    }

    private FontManager() {
        pathProvider = new FontVersionManager();
    }


    /**
     * The version manager supplies the paths that applyFont and getTypeface later resolve.
     */
    public void setFontDirectory(String fontDirectory) {
        pathProvider.checkFontVersion(fontDirectory);
    }

    /**
     * 为指定的TextView应用字体
     */
    public void applyFont(Context context, TextView textView, String fontName) {
        if (textView == null) {
            return;
        }

        // An empty path means the font is not available, so the TextView keeps its current
        // typeface.
        String fontDirectory = pathProvider.getFontPath(fontName);
        if (TextUtils.isEmpty(fontDirectory)) {
            return;
        }
        try {
            Typeface typeface = loadTypeface(context, fontName, fontDirectory);
            if (typeface == null) {
                return;
            }
            // Carries over the view's bold and italic flags so the new typeface keeps that style.
            int textStyle = getTextStyle(textView);
            textView.setTypeface(typeface, textStyle);
        } catch (Exception e) {
        }
    }

    public Typeface getTypeface(Context context, String fontName) {
        String fontDirectory = pathProvider.getFontPath(fontName);
        if (TextUtils.isEmpty(fontDirectory)) {
            return null;
        }
        try {
            return loadTypeface(context, fontName, fontDirectory);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 加载字体
     */
    private Typeface loadTypeface(Context context, String fontName, String fontPath) {
        if (TextUtils.isEmpty(fontName)) {
            return null;
        }

        if (TextUtils.isEmpty(fontPath)) {
            return null;
        }

        if (context == null) {
            return null;
        }

        try {
            // 检查缓存
            Typeface cachedTypeface = getCachedTypeface(fontName);
            if (cachedTypeface != null) {
                return cachedTypeface;
            }

            // 从文件系统加载
            File fontFile = new File(fontPath);
            if (!fontFile.exists()) {
                // A missing file asks the version manager to check again, and this call returns
                // null.
                pathProvider.checkFontVersion(TAG);
                return null;
            }
            Typeface typeface = Typeface.createFromFile(fontFile);
            cacheTypeface(fontName, typeface);

            return typeface;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 获取TextView的文本样式（粗体、斜体等）
     */
    private int getTextStyle(TextView textView) {
        Typeface typeface = textView.getTypeface();
        int style = Typeface.NORMAL;
        if (typeface != null) {
            if (typeface.isBold()) {
                style |= Typeface.BOLD;
            }
            if (typeface.isItalic()) {
                style |= Typeface.ITALIC;
            }
        }
        return style;
    }

    /**
     * 从缓存中获取字体
     */
    private Typeface getCachedTypeface(String fontName) {
        return typefaceCache.get(fontName);
    }

    /**
     * 缓存字体
     */
    private void cacheTypeface(String fontName, Typeface typeface) {
        typefaceCache.put(fontName, typeface);
        // Example: loading an 11th distinct font name raises the size to 11, so the least recently
        // used entry is dropped and the size returns to 10.
        if (typefaceCache.size() > MAX_CACHE_SIZE) {
            evictOldest();
        }
    }

    /**
     * 清理最旧的缓存项
     */
    private void evictOldest() {
        // accessOrder=true时迭代器的第一个条目即最久未使用的条目
        Iterator<Map.Entry<String, Typeface>> iterator = typefaceCache.entrySet().iterator();
        if (iterator.hasNext()) {
            Map.Entry<String, Typeface> oldest = iterator.next();
            typefaceCache.remove(oldest.getKey());
        }
    }

}
