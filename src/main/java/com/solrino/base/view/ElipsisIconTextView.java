/*
 * Shrinks text to a set number of lines, ends the last kept line with a hint (three dots unless
 * the ellipsis hint attribute gives one) and can append an icon after it. setText,
 * setMaxLinesOnShrink, setEndingIcon and a one-shot global layout callback each rebuild the
 * display through getNewTextByConfig. That method measures the stored original text with a
 * DynamicLayout and returns either the text itself or a shortened SpannableStringBuilder, which is
 * then handed to setTextInternal. The icon is carried by an IconSpan on a "+" placeholder
 * character. When the text is shortened, a ClickableSpan on the same character reports taps to the
 * OnFolderClickListener.
 */
package com.solrino.base.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.DynamicLayout;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.solrino.base.R;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.imageloader.ImageOptions;
import com.solrino.base.imageloader.ImageLoadListener;
import com.solrino.gsylibrarysource.utils.ScreenUtils;

public class ElipsisIconTextView extends AppCompatTextView {
    //图片位置的一些常量
    public static final class IconAlign {
        /**
         * Read from the icon location attribute and checked in IconSpan.draw; any value other than
         * ALIGN_TOP or ALIGN_BOTTOM centers the icon on the text.
         */
        public static final int ALIGN_DEFAULT = 0;//跟随文本
        public static final int ALIGN_TOP = 1;//顶部对齐
        public static final int ALIGN_BOTTOM = 2;//底部对齐
    }

    /*
     测量文字后，最后一行字符数据时，在尾部必定会加上“...”的字样，
     如果原文本不多，无法再填充下“....”就直接增补长度，如果原文本比较多
     就减少文本再来填充“...”
     */
    private static final String ELLIPSIS = "...";
    /**
     * Line limit used until the shrink-lines attribute or setMaxLinesOnShrink supplies one.
     */
    private static final int DEFAULT_MAX_LINES = 3;

    private String iconUrl;

    private Bitmap iconBitmap;

    private String ellipsisHint;

    /**
     * Offsets that drawableToBitmap adds to the icon drawable's bounds, so they shift where
     * IconSpan draws it and enlarge the width reserved for it.
     */
    private int iconPaddingTop = ScreenUtils.dpToPx(getContext(), 6);

    private int iconPaddingStart = ScreenUtils.dpToPx(getContext(), 2);

    /**
     * Target height, in pixels, that drawableToBitmap scales icons toward while keeping their
     * aspect ratio.
     */
    private int iconMaxHeight = ScreenUtils.dpToPx(getContext(), 16);

    private IconSpan iconSpan;

    private TextPaint paint;

    /**
     * Holds the DynamicLayout built for the untruncated text, which getValidLayout prefers over
     * the view's own layout.
     */
    private Layout layout;

    //原始的文本
    private CharSequence text;

    private int iconResId;

    /**
     * Number of lines kept when the text is longer; getNewTextByConfig reads line maxLinesOnShrink
     * - 1 as the last kept line.
     */
    private int maxLinesOnShrink;

    private TextView.BufferType bufferType;

    private int lineCount = -1;

    private int iconLocation;

    /**
     * Available text width in pixels, taken from the view's layout or from its width minus
     * padding; once positive it is reused while neither source gives a new value.
     */
    private int layoutWidth = 0;

    /**
     * When true, the icon is appended even if the text fits within the line limit; that case gets
     * no click span.
     */
    private boolean iconAlwaysShow = false;

    private OnFolderClickListener folderClickListener;

    /**
     * Attached to the icon placeholder only in the shortened case; the setMovementMethod call
     * there is what lets taps reach onClick.
     */
    private ClickableSpan clickSpan = new ClickableSpan() {
        @Override
        public void onClick(View widget) {
            if (folderClickListener != null) {
                folderClickListener.onFolderClick();
            }
        }

        // Left empty so the span does not apply ClickableSpan's default link color and underline
        // to the placeholder.
        @Override
        public void updateDrawState(TextPaint ds) {
        }
    };

    public void setOnFolderClickListener(OnFolderClickListener listener) {
        folderClickListener = listener;
    }

    public ElipsisIconTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        maxLinesOnShrink = DEFAULT_MAX_LINES;
        bufferType = BufferType.NORMAL;
        iconLocation = IconAlign.ALIGN_DEFAULT;
        readAttributes(context, attrs);
    }

    public ElipsisIconTextView(Context context) {
        this(context, null);
    }

    public ElipsisIconTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ElipsisIconTextView);
        maxLinesOnShrink = ta.getInteger(R.styleable.ElipsisIconTextView_elipsis_MaxLinesOnShrink, DEFAULT_MAX_LINES);
        ellipsisHint = ta.getString(R.styleable.ElipsisIconTextView_elipsis_EllipsisHint);
        iconResId = ta.getResourceId(R.styleable.ElipsisIconTextView_elipsis_IconDrawable, 0);
        iconLocation = ta.getInteger(R.styleable.ElipsisIconTextView_elipsis_IconLocation, IconAlign.ALIGN_DEFAULT);
        iconAlwaysShow = ta.getBoolean(R.styleable.ElipsisIconTextView_elipsis_IconAlwaysShow, false);
        ta.recycle();
        init();
    }

    private void init() {
        if (iconResId != 0) {
            iconBitmap = BitmapFactory.decodeResource(getResources(), iconResId);
            iconSpan = new IconSpan(getContext(), iconResId);
        }
        if (TextUtils.isEmpty(ellipsisHint)) {
            ellipsisHint = ELLIPSIS;
        }

        // Before the first layout the width is 0 and getNewTextByConfig returns the text
        // unchanged, so the text is recomputed once the view has been laid out.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed first so that the recomputation, which sets text and can trigger more
                // layouts, happens only once.
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
                CharSequence newText = getNewTextByConfig();
                setTextInternal(newText, bufferType);
            }
        });
    }

    //设置末尾图片
    public void setEndingIcon(Drawable d) {
        // A null drawable is ignored. drawableToBitmap also sets this drawable's bounds, which the
        // new IconSpan uses for drawing and for the width reserved in getNewTextByConfig.
        if (d != null) {
            iconBitmap = drawableToBitmap(d);
            iconSpan = new IconSpan(d);
            CharSequence newText = getNewTextByConfig();
            setTextInternal(newText, bufferType);
        }
    }

    //设置末尾图片
    public void setEndingIcon(String url) {
        // Stored so IconSpan.draw can load the icon again when its bitmap has been recycled.
        iconUrl = url;
        ImageOptions options = new ImageOptions();
        options.setLoadListener(new ImageLoadListener() {
            @Override
            public boolean onResourceReady(Object resource) {
                // The loaded resource is cast to Drawable; a null one leaves the current icon in
                // place.
                Drawable drawable = (Drawable) resource;
                if (drawable != null) {
                    setEndingIcon(drawable);
                }
                return super.onResourceReady(resource);
            }
        });
        ImageLoader.getInstance().load(getContext(), iconUrl, options);
    }

    //设置展开缩入的最大行数
    public void setMaxLinesOnShrink(CharSequence originText, int maxLinesOnShrink) {
        // Replaces both the line limit and the stored original text, then redisplays.
        this.maxLinesOnShrink = maxLinesOnShrink;
        this.text = originText;
        CharSequence newText = getNewTextByConfig();
        setTextInternal(newText, bufferType);
    }

    /**
     * Returns the text to display. This is the original when it is empty, when no width is known
     * yet, or when it needs fewer lines than the limit. Otherwise it is a copy cut to the limit,
     * with the hint and, if set, the icon appended.
     */
    private CharSequence getNewTextByConfig() {
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        layout = getLayout();
        if (layout != null) {
            layoutWidth = layout.getWidth();
        }
        // Falls back to the view width minus horizontal padding when no layout width is available.
        if (layoutWidth <= 0) {
            if (getWidth() == 0) {
                return text;
            } else {
                layoutWidth = getWidth() - getPaddingLeft() - getPaddingRight();
            }
        }

        paint = getPaint();
        lineCount = -1;
        layout = null;
        // Lays out the original text, not the displayed text, so the line count reflects the full
        // content.
        layout = new DynamicLayout(text, paint, layoutWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
        lineCount = layout.getLineCount();

        // Text that takes fewer lines than the limit is not cut.
        if (lineCount < maxLinesOnShrink) {
            if (iconAlwaysShow && iconBitmap != null) {
                SpannableStringBuilder ssb = new SpannableStringBuilder(text);
                // The placeholder character is drawn as the icon by iconSpan instead of as text.
                ssb.append("+");
                ssb.setSpan(iconSpan, ssb.length()-1, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                return ssb;
            }

            return text;
        } else {
            //取到最后一行的文本索引
            int end = getValidLayout().getLineEnd(maxLinesOnShrink - 1);
            // end is the offset just past the last kept line and lineStart is its start; both come
            // from the layout of the full text.
            int lineStart = getValidLayout().getLineStart(maxLinesOnShrink - 1);
            int totalWidth = getValidLayout().getWidth();
            // The width reserved for the icon is the right edge of its drawable bounds, which
            // includes iconPaddingStart when the bounds came from drawableToBitmap.
            int iconWidth = iconBitmap != null && iconSpan != null ? iconSpan.getDrawable().getBounds().right : 0;
            // Free space left on the last kept line after its text and the icon; it can be
            // negative.
            int lastLineWidth = totalWidth - (int) (paint.measureText(text.subSequence(lineStart, end).toString()) + .5) - iconWidth;

            //行数正好等于最大行数时，最后一行还有剩余空间就不显示省略号
            String hint = ellipsisHint;
            // When the text needs exactly the limit and the last line still has room beside the
            // icon, no hint is shown.
            if (lineCount == maxLinesOnShrink) {
                if (lastLineWidth > 0) {
                    hint = "";
                } else {
                    hint = ellipsisHint;
                }
            }

            // As a first guess at the room the hint needs, pulls end back by as many characters as
            // the hint has, unless that would empty the last line.
            if (end - textLength(hint) > lineStart) {
                end -= textLength(hint);
            }

            lastLineWidth = totalWidth - (int) (paint.measureText(text.subSequence(lineStart, end).toString()) + .5) - iconWidth;
            float ellipsisWidth = paint.measureText(orEmpty(hint));
            // If the free space exceeds the hint width, characters after end are added one at a
            // time while they still fit with the hint. For example, with 100 px free, a 30 px hint
            // and 20 px characters, i reaches 4 when 80 + 30 no longer fits under 100, so end
            // advances by 3. Reaching the end of the text also stops the loop.
            if ((lastLineWidth > ellipsisWidth)) {
                int width = 0;
                int i = 0;

                while (true) {
                    if (lastLineWidth > ellipsisWidth + width) {
                        i = i + 1;
                        if (end + i > text.length()) {
                            break;
                        }
                        width = (int) (paint.measureText(text.subSequence(end, end + i).toString()) + .5);
                    } else {
                        break;
                    }
                }

                end = end + i - 1;
            } else {
                int width = 0;
                int i = 0;

                // Otherwise, characters before end are dropped until the freed width plus the free
                // space covers the hint, without going past lineStart. For example, with 10 px
                // free, a 30 px hint and 20 px characters, one dropped character gives 10 + 20 =
                // 30, which is not below 30, so end moves back by 1.
                while (true) {
                    if (lastLineWidth + width < ellipsisWidth) {
                        i = i - 1;
                        if (end + i <= lineStart) {
                            break;
                        }
                        width = (int) (paint.measureText(text.subSequence(end + i, end).toString()) + .5);
                    } else {
                        break;
                    }
                }

                end = end + i;
            }

            // Drops trailing line breaks, and any break that would push the cut text past the
            // limit, before the hint is added.
            String noLastText = trimToLines(text.subSequence(0, end));
            SpannableStringBuilder ssb = new SpannableStringBuilder(noLastText);
            ssb.append(hint);

            if (iconBitmap != null) {
                ssb.append("+");
                ssb.setSpan(iconSpan, ssb.length()-1, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ssb.setSpan(clickSpan, ssb.length()-1, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // A LinkMovementMethod is needed for the ClickableSpan on the icon to receive
                // taps.
                setMovementMethod(LinkMovementMethod.getInstance());
            }
            return ssb;
        }
    }

    /**
     * 去掉末尾的换行符
     */
    private String trimToLines(CharSequence text) {
        // Strips every trailing carriage return or line feed, so the hint follows the last visible
        // character instead of starting a new line.
        String trimText = text.toString();
        while (trimText.endsWith("\r") || trimText.endsWith("\n")) {
            trimText = trimText.substring(0, trimText.length() - 1);
        }

        DynamicLayout dyLayout = new DynamicLayout(trimText, paint, layoutWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
        int lineCount = dyLayout.getLineCount();
        // If the text still lays out over the limit, everything from the last carriage return, and
        // then from the last line feed, is cut; at most one cut of each kind is made.
        if (lineCount > maxLinesOnShrink) {
            if (trimText.contains("\r")) {
                trimText = trimText.substring(0, trimText.lastIndexOf("\r"));
            }
            if (trimText.contains("\n")) {
                trimText = trimText.substring(0, trimText.lastIndexOf("\n"));
            }
        }
        return trimText;
    }

    /**
     * Uses the layout built in getNewTextByConfig and falls back to the view's own layout when
     * none has been built.
     */
    private Layout getValidLayout() {
        if (layout != null) {
            return layout;
        } else {
            return getLayout();
        }
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Keeps the caller's text as the original, so later recomputations, such as after layout
        // or a new icon, start from the full text.
        this.text = text;
        this.bufferType = type;
        CharSequence newText = getNewTextByConfig();
        setTextInternal(newText, type);
    }

    /**
     * Passes text straight to the superclass; calling the overridden setText here would replace
     * the stored original with the cut text.
     */
    private void setTextInternal(CharSequence text, BufferType type) {
        super.setText(text, type);
    }

    private int textLength(String text) {
        return text == null ? 0 : text.length();
    }

    /**
     * Renders the drawable into a bitmap of its intrinsic size, using ARGB_8888 unless the
     * drawable is opaque; elsewhere iconBitmap is only checked for null. The setBounds calls below
     * change the drawable itself.
     */
    private Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight(),
                drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                        : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        float imageHeight = drawable.getIntrinsicHeight();
        float imageWidth = drawable.getIntrinsicWidth();
        //按标准高度等比缩放
        if (imageHeight > 0 && imageWidth > 0) {
            float height = (float) iconMaxHeight;
            float widthScale = height * imageWidth / imageHeight;
            float heightScale = height;
            // The icon is scaled to iconMaxHeight with its aspect ratio kept, drawn at 90 percent
            // of that size, and offset by the paddings. For example, with iconMaxHeight 48,
            // iconPaddingStart 6 and iconPaddingTop 18, a 100 by 50 image gets width 96 and bounds
            // 6, 18, 92, 61.
            drawable.setBounds(iconPaddingStart, iconPaddingTop, iconPaddingStart + (int) (widthScale * 0.9d), iconPaddingTop + (int) (heightScale * 0.9d));
        } else {
            // Without a positive intrinsic size, the bounds use the raw size at 90 percent, offset
            // the same way.
            drawable.setBounds(iconPaddingStart, iconPaddingTop, iconPaddingStart + (int) (imageWidth * 0.9d), iconPaddingTop + (int) (imageHeight * 0.9d));
        }
        drawable.draw(canvas);
        return bitmap;
    }

    private String orEmpty(String str) {
        return str == null ? "" : str;
    }

    /**
     * ImageSpan that draws its drawable at the position chosen by iconLocation instead of on the
     * baseline.
     */
    class IconSpan extends ImageSpan {

        public IconSpan(Drawable d) {
            super(d);
        }

        public IconSpan(Context context, int resourceId) {
            super(context, resourceId);
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
            Drawable b = getDrawable();
            // If the icon's bitmap has been recycled, nothing is drawn; when the icon came from a
            // URL it is loaded again, which redisplays the text once it arrives.
            if (b instanceof BitmapDrawable && ((BitmapDrawable) b).getBitmap().isRecycled()) {
                if (!TextUtils.isEmpty(iconUrl)) {
                    setEndingIcon(iconUrl);
                }
                return;
            }
            Paint.FontMetricsInt fm = paint.getFontMetricsInt();
            // By default, centers the bottom of the drawable's bounds on the midpoint between
            // ascent and descent. Ascent is negative, so this is the middle of the glyph area
            // around baseline y.
            int transY = (y + fm.descent + y + fm.ascent) / 2 - b.getBounds().bottom / 2;
            if (iconLocation == IconAlign.ALIGN_TOP) {
                transY = top;
            } else if (iconLocation == IconAlign.ALIGN_BOTTOM) {
                transY = bottom - b.getBounds().bottom;
            }
            canvas.save();
            canvas.translate(x, transY);
            b.draw(canvas);
            canvas.restore();
        }
    }

    /**
     * Receives taps on the icon placeholder of shortened text.
     */
    public interface OnFolderClickListener {
        void onFolderClick();
    }
}
