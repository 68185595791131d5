/*
 * Captures the current Activity window as a half-size bitmap, optionally cutting off the status
 * bar strip, and builds share images from it. ZXing encodes the QR code, and a logo can be scaled
 * into its centre. The QR code is drawn onto a bundled banner resource, which is scaled to the
 * screenshot's width and appended below it. Helpers also export the screenshot as JPEG bytes and
 * write a bitmap as PNG in a task passed to TaskExecutor, reporting the result through
 * SaveCallback. Intermediate bitmaps are mostly recycled inside the method that made them, and
 * most failures come back as a null result.
 */
package com.solrino.base.cache;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.text.TextUtils;
import android.view.View;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.solrino.base.R;
import com.solrino.base.log.AppLog;
import com.solrino.base.utils.ImageUtil;
import com.solrino.base.utils.ToastUtils;
import com.solrino.library.thread.TaskExecutor;
import com.solrino.library.utils.density.DensityUtils;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 截屏和合成二维码
 */
public class ScreenshotQrUtils {

    /**
     * Tag for the AppLog debug lines written by generateScreenShot.
     */
    private static final String TAG = "ScreenShotUtils";

    /**
     * 截取整个界面
     */
    public static Bitmap captureScreen(Activity activity, boolean showToast) {
        // fitStatus is true, so the status bar rows are removed from the top of the capture.
        return generateScreenShot(activity, showToast, true);
    }

    /**
     * 将View 绘制到 Bitmap
     */
    public static Bitmap drawViewToBitmap(View view) {
        // Stays null if the bitmap cannot be created.
        Bitmap bitmap = null;
        try {
            // A view that has not been laid out has a width or height of 0. createBitmap rejects
            // that, the exception is caught, and null is returned.
            bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(bitmap);
            view.draw(c);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * 获取当前activity的截图
     */
    public static Bitmap generateScreenShot(Activity activity, boolean toast, boolean fitStatus) {

        // A null activity returns null before any toast can be shown.
        if (activity == null) {
            return null;
        }

        Bitmap screenShot = null;
        Bitmap originBitmap = null;
        try {
            View decorView = activity.getWindow().getDecorView();
            View rootView = decorView.getRootView();
            // The drawing cache provides a bitmap of the whole root view, including the status bar
            // area.
            rootView.setDrawingCacheEnabled(true);
            rootView.buildDrawingCache(true);
            // The number of rows to skip from the top; 0 keeps the full height.
            int statusHeight = fitStatus ? DensityUtils.getStatusBarHeight(activity) : 0;

            originBitmap = rootView.getDrawingCache();
            Matrix matrix = new Matrix();
            // Halves both axes. For example, a 1080x2340 cache with a statusHeight of 80 gives a
            // 1080x2260 source region and a 540x1130 result.
            matrix.setScale(0.5f, 0.5f);
            // The source rectangle starts at y = statusHeight and is shortened by the same amount,
            // so only the content below the status bar is copied.
            screenShot = Bitmap.createBitmap(originBitmap, 0, statusHeight, originBitmap.getWidth(),
                    originBitmap.getHeight() - statusHeight, matrix, true);

            rootView.setDrawingCacheEnabled(false);
            AppLog.debug(TAG, "generScreenShot success");
        } catch (Throwable e) {
            AppLog.debug(TAG, "generScreenShot fault:" + e);
            e.printStackTrace();
            if (toast) {
                ToastUtils.showToast(activity.getString(R.string.screenshot_failed));
            }
        } finally {
            // Runs on both the success path and the failure path. screenShot is a separate scaled
            // bitmap and stays valid.
            if (originBitmap != null && !originBitmap.isRecycled()) {
                originBitmap.recycle();
            }
        }

        return screenShot;
    }

    /**
     * 生成当前Activity的截屏 JPEG格式
     *
     * @param activity activity
     * @param quality  0-100
     * @return byte[]
     */
    public static byte[] captureScreenAsJpeg(Activity activity, int quality) {
        // A silent capture: no toast on failure, and null is passed back to the caller.
        Bitmap screenShot = ScreenshotQrUtils.captureScreen(activity, false);
        if (screenShot == null) {
            return null;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        //将数据压缩到字节数组输出流中
        screenShot.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        // The JPEG bytes are already in baos, so the bitmap can be freed. quality is passed to
        // compress as given and is expected to be in 0-100.
        if (!screenShot.isRecycled()) {
            screenShot.recycle();
        }

        return baos.toByteArray();
    }

    /**
     * 生成分享图片
     *
     * @param context context
     * @param width   合成的二维码宽高
     * @param content 二维码内容
     * @param logo    二维码logo bitmap 可为空
     * @return 分享图片
     */
    public static Bitmap generateShareImage(Activity context, int width, int height, String content, Bitmap logo) {

        // 生成截图
        Bitmap screenShot = ScreenshotQrUtils.captureScreen(context, true);
        // If the capture fails, a toast has already been shown inside generateScreenShot.
        if (screenShot == null) {
            return null;
        }
        // 生成带二维码的截图
        Bitmap finalBitmap = ScreenshotQrUtils.generateShareImageWithQr(context, content, logo);
        // 生成二维码
        Bitmap qrCode = createQrCode(content, width, width, logo);
        // The QR code is square, width by width. A null result means empty content or an encoding
        // failure.
        if (qrCode == null) {
            return null;
        }

        // The returned image comes only from generateShareImageWithQr, which takes its own
        // capture. These two bitmaps only decide whether to return, so they are freed here.
        if (!screenShot.isRecycled()) {
            screenShot.recycle();
        }

        if (qrCode != null && !qrCode.isRecycled()) {
            qrCode.recycle();
        }

        // A failed merge gives null here.
        if (finalBitmap == null) {
            return null;
        }

        return finalBitmap;
    }

    /**
     * 生成带logo的二维码
     *
     * @param content 二维码的内容
     * @param width   二维码的宽度 (px)
     * @param height  二维码的高度 (px)
     * @param logo    二维码的logo 可为空
     * @return 生成的二维码Bitmap
     */
    public static Bitmap createQrCode(String content, int width, int height, Bitmap logo) {
        // TextUtils.isEmpty also covers null content.
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        // 配置参数
        Map<EncodeHintType, Object> hints = new HashMap<>();
        // UTF-8 lets non-ASCII text encode. Level H is the highest QR error correction, which
        // leaves room for a centred logo to hide modules. The margin is a one-module quiet zone.
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        hints.put(EncodeHintType.MARGIN, 1);
        try {
            // 生成二维矩阵,编码时指定大小
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
            // 二维矩阵转为一维像素数组,也就是一直横着排了
            int[] pixels = new int[width * height];
            // Flattens the matrix in row-major order at index y*width+x. For example, with a width
            // of 200, pixel (5, 2) lands at 405. Set modules become opaque black and the rest
            // opaque white.
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (matrix.get(x, y)) {
                        pixels[y * width + x] = 0xff000000;
                    } else {
                        pixels[y * width + x] = 0xffffffff;
                    }
                }
            }
            // 生成二维码图片的格式
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            // Without a logo, the plain QR bitmap is returned as is.
            if (logo == null) {
                return bitmap;
            } else {
                return drawCenteredOverlay(bitmap, logo);
            }
        } catch (WriterException e) {
            e.printStackTrace();
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 在Bitmap 中间画一个 Bitmap(缩放到 bitmap 宽度的1/5)
     */
    private static Bitmap drawCenteredOverlay(Bitmap drawTargetBitmap, Bitmap overlayBitmap) {

        // A missing target gives null, and a missing overlay returns the target unchanged.
        if (drawTargetBitmap == null) {
            return null;
        }

        if (overlayBitmap == null) {
            return drawTargetBitmap;
        }

        int width = drawTargetBitmap.getWidth();
        int height = drawTargetBitmap.getHeight();
        int logoWidth = overlayBitmap.getWidth();
        int logoHeight = overlayBitmap.getHeight();
        Bitmap bitmap = null;
        // A zero-sized target cannot be drawn on, so null is returned. A zero-sized logo leaves
        // the target as it is.
        if (width == 0 || height == 0) {
            return null;
        }
        if (logoWidth == 0 || logoHeight == 0) {
            return drawTargetBitmap;
        }
        // Scales the overlay to one fifth of the target width. For example, a 500 px target and a
        // 200 px logo give 0.5, so the logo is drawn 100 px wide.
        float scaleLogo = 1.0f * width / 5.0f / logoWidth;
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        try {
            Canvas canvas = new Canvas(bitmap);
            canvas.drawBitmap(drawTargetBitmap, 0, 0, null);
            // Scaling about the centre keeps the logo centred. With W=500, a 200 px logo and
            // s=0.5, x=150 maps to 250 + 0.5*(150-250) = 200, so it spans 200..300.
            canvas.scale(scaleLogo, scaleLogo, width / 2, height / 2);
            canvas.drawBitmap(overlayBitmap, (width - logoWidth) / 2, (height - logoHeight) / 2, null);
            canvas.save();
            canvas.restore();
        } catch (Exception e) {
            // If drawing fails, null is returned instead of a half-drawn bitmap. The target bitmap
            // is never recycled here.
            bitmap = null;
            e.getStackTrace();
        }

        return bitmap;
    }

    /**
     * Draws logo flush against the right edge of a copy of origin, raised bottomPadding dp from
     * the bottom, then centres an expression icon above it, overlapping it by 2 dp. For example,
     * with a 1000x800 origin, a 200x200 logo, 10 dp = 20 px and a 60x40 icon, the logo lands at
     * (800, 580) and the icon at (870, 544).
     */
    private static Bitmap drawCornerMark(Context context, Bitmap origin, Bitmap logo, int bottomPadding) {
        Bitmap bitmap = null;
        try {
            Bitmap faceLogo = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_qr_code_expression);

            int qrWidth = logo.getWidth();
            int qrHeight = logo.getHeight();
            int left = origin.getWidth() - qrWidth;
            int top = origin.getHeight();
            int bottomPx = DensityUtils.dip2px(context, bottomPadding);

            bitmap = Bitmap.createBitmap(origin.getWidth(), origin.getHeight(), origin.getConfig());
            Canvas canvas = new Canvas(bitmap);
            // draw origin background
            canvas.drawBitmap(origin, new Matrix(), null);
            // draw qr code
            canvas.drawBitmap(logo, left, top - qrHeight - bottomPx, null);
            // draw expression
            canvas.drawBitmap(faceLogo, left + qrWidth / 2 - faceLogo.getWidth() / 2, top - qrHeight - bottomPx -
                    faceLogo.getHeight() +
                    DensityUtils.dip2px(context, 2), null);

            // The icon is decoded on every call and freed once it has been drawn.
            if (faceLogo != null && !faceLogo.isRecycled()) {
                faceLogo.recycle();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    /**
     * 为当前屏幕截图添加二维码
     * 在截图的底部添加一张带二维码的图片
     * @param context  上下文
     * @param content  二维码内容
     * @param logo     二维码中间的logo 可以为空
     * @return 合成的图片
     */
    public static Bitmap generateShareImageWithQr(Activity context, String content, Bitmap logo) {
        // Crops the status bar before merging.
        return generateMergedShareImage(context, content, logo, true);
    }

    public static Bitmap generateMergedShareImage(Activity context, String content, Bitmap logo, boolean fitStatus) {
        // Shows a toast if the capture fails.
        Bitmap screenShot = ScreenshotQrUtils.generateScreenShot(context, true, fitStatus);
        if (screenShot == null) {
            return null;
        }

        // Decodes the banner on each call. The QR code gets 11 dp of total vertical margin per
        // side and is placed 8 dp from the left and 8 dp from the top.
        Bitmap bottomBitmap = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.screenshot_bottom_for_merge);
        Bitmap bottomWithQr = drawQrOnBitmap(context, bottomBitmap, logo, content, 11, 8, 8);
        // Frees the capture on this early-exit path as well.
        if (bottomWithQr == null) {
            screenShot.recycle();
            return null;
        }
        Bitmap targetBitmap = appendBottomBanner(screenShot, bottomWithQr);

        // The capture has been copied into targetBitmap, so it can be freed.
        if (screenShot != null && !screenShot.isRecycled()) {
            screenShot.recycle();
        }

        if (targetBitmap == null) {
            return null;
        }

        return targetBitmap;
    }

    /**
     * The factor is the origin width over the banner width, for example 540/1080 = 0.5. The final
     * height adds whatever height the scaled banner has.
     */
    public static Bitmap appendBottomBanner(Bitmap origin, Bitmap appendBitmap) {
        Bitmap appendBitmapScaleX = ImageUtil.scaleBitmap(appendBitmap,
                (float) origin.getWidth() / appendBitmap.getWidth());
        Bitmap finalBitmap = Bitmap.createBitmap(origin.getWidth(), origin.getHeight() +
                appendBitmapScaleX.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(finalBitmap);
        canvas.drawBitmap(origin, 0, 0, null);
        // The banner starts on the first row below the origin. Neither input is recycled here.
        canvas.drawBitmap(appendBitmapScaleX, 0, origin.getHeight(), null);

        return finalBitmap;
    }

    /**
     * 将二维码合成到另一张Bitmap上
     * @param context          Context
     * @param drawTargetBitmap 被合成的Bitmap
     * @param logo             Logo
     * @param logoSize         二维码上下边界缩进
     * @param startPadding     二维码左侧位置
     * @param indent           二维码顶部位置
     * @return                 合成后的Bitmap
     */
    public static Bitmap drawQrOnBitmap(Context context, Bitmap drawTargetBitmap, Bitmap logo, String content,
                                        int logoSize, int startPadding, int indent) {

        // logoSize sets the vertical margin, startPadding the x position and indent the y
        // position, all in dp.
        int logoSizePx = DensityUtils.dip2px(context, logoSize);
        int startPaddingPx = DensityUtils.dip2px(context, startPadding);
        int indentPx = DensityUtils.dip2px(context, indent);

        // The QR side is the target height minus logoSize dp twice. For example, a 300 px banner
        // at density 3 with logoSize 11 gives 300 - 66 = 234 px.
        int qrContentIndent = logoSizePx * 2;
        int qrCodeSize = drawTargetBitmap.getHeight() - qrContentIndent;

        Bitmap qrCode = createQrCode(content, qrCodeSize, qrCodeSize, logo);

        // Rescales if the returned QR height differs from the requested size.
        if (null != qrCode && qrCodeSize != qrCode.getHeight()) {
            float scale = (float) qrCodeSize / qrCode.getHeight();
            qrCode = ImageUtil.scaleBitmap(qrCode, scale);
        }
        if (qrCode == null) {
            return null;
        }
        // ARGB_4444 uses 16 bits per pixel. appendBottomBanner later draws this bitmap into an
        // ARGB_8888 bitmap.
        Bitmap finalBitmap = Bitmap.createBitmap(drawTargetBitmap.getWidth(), drawTargetBitmap.getHeight(),
                Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(finalBitmap);
        // draw origin background
        canvas.drawBitmap(drawTargetBitmap, 0, 0, null);
        // draw qr code
        canvas.drawBitmap(qrCode, startPaddingPx, indentPx, null);

        // Frees the QR bitmap once it has been drawn. The target bitmap stays with the caller.
        if (qrCode != null && !qrCode.isRecycled()) {
            qrCode.recycle();
        }

        return finalBitmap;
    }

    public static void saveBitmapAsPng(final Bitmap bitmap, final String path, final SaveCallback saveCallback) {
        // Compression and file writing run inside the Runnable submitted to TaskExecutor. The
        // callbacks fire from there, not from the calling method.
        TaskExecutor.getInstance().submit3(new Runnable() {
            @Override
            public void run() {
                FileOutputStream pngFile = null;
                try {
                    pngFile = new FileOutputStream(path);
                    // PNG is lossless, so Android ignores the 90 quality hint.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 90, pngFile);
                    if (saveCallback != null) {
                        saveCallback.onSuccess();
                    }

                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    // Only FileNotFoundException reaches onFailure, for example when the path's
                    // directory does not exist.
                    if (saveCallback != null) {
                        saveCallback.onFailure(e.getMessage());
                    }
                } finally {
                    // Errors while closing are only printed, after the callback has already run.
                    if (pngFile != null) {
                        try {
                            pngFile.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    /**
     * At most one of the two methods is called per save, from inside the task.
     */
    public interface SaveCallback {
        void onSuccess();

        void onFailure(String message);
    }
}
