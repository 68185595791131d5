/*
 * Turns images into byte arrays small enough for share requests. It downloads with a size cap,
 * encodes to PNG with a byte limit or to JPEG at falling quality until a byte or kilobyte limit is
 * met, and falls back to the app icon when nothing fits. It also checks whether given packages are
 * installed. All methods are static and stateless; compressBitmapToMaxBytes and getAppIconBytes
 * reuse getAppIconBitmap, and fetchThumbnailBytes hands its stream to readStreamBytes.
 */
package com.solrino.live.thirdplatform.share;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.solrino.live.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 分享图片处理工具类.
 */
public class ShareImageUtils {


    /**
     * 将URL的图片加载成bitmap.
     *
     * @param imageUrl 网络图片地址
     * @return bitmap
     */
    public static Bitmap loadNetworkBitmap(String imageUrl) {
        if (TextUtils.isEmpty(imageUrl)) {
            return null;
        }

        // Returns null for an empty URL, any IOException, a download that reaches 51 200 bytes, or
        // bytes BitmapFactory cannot decode; the finally block closes the stream on each path,
        // including the early return inside the loop.
        InputStream in = null;
        try {
            URL url = new URL(imageUrl);
            in = url.openStream();

            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                bos.write(buf, 0, n);
                // The cap is checked after every chunk: with full 4096-byte reads, a 60 000-byte
                // image stops after the thirteenth read (53 248 bytes), and an image of exactly 51
                // 200 bytes is also refused.
                if (bos.size() >= 50 * 1024) {
                    return null;
                }
            }
            return BitmapFactory.decodeByteArray(bos.toByteArray(), 0, bos.size());
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * 获取bitmap的png字节数组.
     * <p/>
     * 要求：图片大小小于2^15（即32kb）字节
     *
     * @param bitmap       bitmap图片
     * @param shouldRecyle 是否回收bitmap
     */
    public static byte[] bitmapToPngBytes(Bitmap bitmap, boolean shouldRecyle) {
        if (bitmap == null) {
            return null;
        }

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument has no effect, and only a smaller bitmap can
        // meet the limit below.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);

        // Recycling comes after encoding because the bytes are already in baos; callers passing
        // true must not use the bitmap afterwards.
        if (shouldRecyle) {
            bitmap.recycle();
        }

        byte[] result = baos.toByteArray();
        try {
            baos.close();
        } catch (Exception ignored) {
        }

        // 0x8000 is 32 768: a 32 768-byte PNG is returned, a 32 769-byte one gives null.
        if (result.length > 0x8000) {
            return null;
        } else {
            return result;
        }
    }

    /**
     * 压缩图片到指定大小（以byte为单位）.
     */
    public static byte[] compressBitmapToMaxBytes(
            Context context, Bitmap bitmap, int maxByteCount, boolean shouldRecyle) {
        if (bitmap == null) {
            return null;
        }

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

        // Each pass re-encodes the original bitmap at a lower quality, stepping down 30 when the
        // output is over ten times the limit, 20 when over five times, else 10, and clamping at 1.
        // Example with maxByteCount 10 000: 120 000 bytes at 100 gives quality 70; if that yields
        // 40 000 bytes, the next quality is 60.
        int quality = 100;
        int length = baos.size();
        while (length > maxByteCount) {
            // When quality 1 is still too large, the app icon is encoded at quality 1 instead and
            // the loop ends without checking its size; a maxByteCount of zero or below always ends
            // here.
            if (quality == 1) {
                Bitmap iconBitmap = getAppIconBitmap(context);
                baos.reset();
                iconBitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
                break;
            } else {
                if (length > maxByteCount * 10) {
                    quality -= 30;
                } else if (length > maxByteCount * 5) {
                    quality -= 20;
                } else {
                    quality -= 10;
                }

                quality = quality <= 0 ? 1 : quality;

                baos.reset();
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
                length = baos.size();
            }
        }

        // Recycling waits until after the loop because each pass re-encodes from the bitmap.
        if (shouldRecyle) {
            bitmap.recycle();
        }

        byte result[] = baos.toByteArray();
        try {
            baos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 抓取图片的bytes
     * <p/>
     * 图片url后面加上一些参数，参数在阿里云控制台中可以获得
     *
     * @param sourceUrl 图片路径的位置
     */
    public static byte[] fetchThumbnailBytes(String sourceUrl) {
        InputStream is = null;

        try {
            String url = sourceUrl;
            // Appends the image-processing parameters with ? or &, depending on whether the URL
            // already has a query, to ask the server for a PNG fitted to 100 by 100. sourceUrl
            // must not be null: the NullPointerException from indexOf is not among the caught
            // exceptions.
            if (sourceUrl.indexOf("?") == -1) {
                url = sourceUrl + "?x-oss-process=image/resize,m_mfit,h_100,w_100/format,png";
            } else {
                url = sourceUrl + "&x-oss-process=image/resize,m_mfit,h_100,w_100/format,png";
            }

            URL ul = new URL(url);
            HttpURLConnection con = (HttpURLConnection) ul.openConnection();
            int code = con.getResponseCode();
            if (code == HttpURLConnection.HTTP_OK) {
                is = con.getInputStream();
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // If the response is not 200 or connecting failed, is stays null and readStreamBytes
        // returns null.
        byte[] httpback = readStreamBytes(is);
        return httpback;
    }

    /**
     * 读取字节流中的字节.
     */
    public static byte[] readStreamBytes(InputStream is) {
        // Reads one byte per call until end of stream and returns null on any exception, including
        // a null stream; the stream is left open for the caller.
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            int ch;
            while ((ch = is.read()) != -1) {
                bos.write(ch);
            }

            byte[] data = bos.toByteArray();
            bos.close();
            return data;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 生产唯一的字符串，主要用于向分享传入的唯一key.
     */
    public static String makeUniqueKey(String suffix) {
        return suffix == null ? String.valueOf(System.currentTimeMillis())
                : suffix + System.currentTimeMillis();
    }

    ///////////////////////////////////////////////////////////////////////////
    // 图片压缩
    ///////////////////////////////////////////////////////////////////////////
    public static byte[] compressBytesToKb(byte[] bytes, float size) {
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        if (bitmap == null) {
            return bytes;
        }

        // getBitmapSizeKb floors to whole kilobytes, so with size 50 a 51 700-byte JPEG counts as
        // 50 and the input bytes come back unchanged, in their original format.
        if (getBitmapSizeKb(bitmap) <= size) {
            return bytes;
        }

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        // Quality drops by 5 from 100; when it would reach 0, the image is encoded once at quality
        // 1 and returned whatever its size.
        while (baos.toByteArray().length / 1024f > size) {
            quality -= 5;
            if (quality <= 0) {
                baos.reset();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 1, baos);
                break;
            }

            baos.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }
        return baos.toByteArray();
    }

    public static Bitmap compressFileToKb(String fileSource, float size) {
        Bitmap srcBitmap = BitmapFactory.decodeFile(fileSource);
        if (srcBitmap == null) {
            return null;
        }

        // A negative size skips compression and returns the decoded bitmap as is.
        if (size < 0) {
            return srcBitmap;
        }

        if (getBitmapSizeKb(srcBitmap) <= size) {
            return srcBitmap;
        }

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 100;
        srcBitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        while (baos.toByteArray().length / 1024f > size) {
            quality -= 5;
            // Here the floor is quality 5: after the pass at 10, the next step encodes at 5 and
            // stops, and that result is decoded back into a new bitmap.
            if (quality <= 5) {
                baos.reset();
                srcBitmap.compress(Bitmap.CompressFormat.JPEG, 5, baos);
                break;
            }

            baos.reset();
            srcBitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }
        byte[] datas = baos.toByteArray();
        return BitmapFactory.decodeByteArray(datas, 0, datas.length);
    }

    public static Bitmap decodeBytes(byte[] data, float maxKb) {
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    private static long getBitmapSizeKb(Bitmap srcBitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        srcBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        return baos.toByteArray().length / 1024;
    }

    ///////////////////////////////////////////////////////////////////////////
    // 判断是否安装了第三方应用
    ///////////////////////////////////////////////////////////////////////////
    public static boolean isWeChatInstalled(Context context) {
        return isPackageInstalled(context, "com.tencent.mm");
    }

    public static boolean isQqInstalled(Context context) {
        return isPackageInstalled(context, "com.tencent.mobileqq");
    }

    private static boolean isPackageInstalled(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo info = pm.getPackageInfo(packageName, 0);
            // An installed but disabled package counts as not installed.
            return info != null && info.applicationInfo.enabled;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // 应用图标获取
    ///////////////////////////////////////////////////////////////////////////
    public static byte[] getAppIconBytes(Context context) {
        Bitmap bitmap = getAppIconBitmap(context);
        // The icon bitmap is freshly decoded, so it is recycled after encoding; the result is null
        // if its PNG exceeds 32 768 bytes.
        return bitmapToPngBytes(bitmap, true);
    }

    public static Bitmap getAppIconBitmap(Context context) {
        return BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_app);
    }

}
