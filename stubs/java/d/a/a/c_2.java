/*
 * Stand-in for the Luban image compressor (top.zibin:Luban, R8-renamed to d.a.a.c_2), which no
 * registry serves. c(path) = get(path): a file at most ignoreBy KB is returned as it is; a larger
 * one is decoded with a power-of-two sample size (Luban's sizing) and written as a JPEG into the
 * target directory. Builder: a(Context) = with, b(String) = setTargetDir, b(int) = ignoreBy,
 * a(d_2) = setCompressListener.
 */
package d.a.a;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Returns a file of at most ignoreBy KB unchanged; otherwise it decodes the image subsampled and
 * writes a quality-60 JPEG named from the current time plus a random number. Unlike Luban, it does
 * not rotate JPEGs by their EXIF orientation. With no target directory, it writes into the
 * internal cache directory rather than a folder under the external cache.
 */
public class c_2 {
    private final Context context;
    private String targetDir;
    private int ignoreSizeKb = 100;
    private d_2 listener;

    private c_2(Context context) {
        this.context = context;
    }

    public static c_2 a(Context context) {
        return new c_2(context);
    }

    public c_2 b(String targetDir) {
        this.targetDir = targetDir;
        return this;
    }

    public c_2 b(int sizeKb) {
        this.ignoreSizeKb = sizeKb;
        return this;
    }

    public c_2 a(d_2 listener) {
        this.listener = listener;
        return this;
    }

    public File c(String path) throws IOException {
        File source = new File(path);
        if (source.length() <= ignoreSizeKb * 1024L) {
            return source;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        int width = bounds.outWidth % 2 == 1 ? bounds.outWidth + 1 : bounds.outWidth;
        int height = bounds.outHeight % 2 == 1 ? bounds.outHeight + 1 : bounds.outHeight;
        int longSide = Math.max(width, height);
        int shortSide = Math.min(width, height);
        float scale = longSide == 0 ? 1f : (float) shortSide / longSide;
        int sampleSize;
        if (scale <= 1 && scale > 0.5625) {
            if (longSide < 1664) {
                sampleSize = 1;
            } else if (longSide < 4990) {
                sampleSize = 2;
            } else if (longSide < 10240) {
                sampleSize = 4;
            } else {
                sampleSize = longSide / 1280 == 0 ? 1 : longSide / 1280;
            }
        } else if (scale <= 0.5625 && scale > 0.5) {
            sampleSize = longSide / 1280 == 0 ? 1 : longSide / 1280;
        } else {
            sampleSize = (int) Math.ceil(longSide / (1280.0 / scale));
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = Math.max(sampleSize, 1);
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            throw new IOException("cannot decode " + path);
        }
        File dir = targetDir != null ? new File(targetDir) : context.getCacheDir();
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File out = new File(dir, System.currentTimeMillis() + (int) (Math.random() * 1000) + ".jpg");
        FileOutputStream stream = new FileOutputStream(out);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 60, stream);
        } finally {
            stream.close();
            bitmap.recycle();
        }
        return out;
    }
}
