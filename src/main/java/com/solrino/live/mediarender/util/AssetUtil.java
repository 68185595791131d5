/*
 * Copies bundled asset files into the app-specific external files directory and reads them back as
 * paths, bitmaps, bytes or text. The copy-then-list methods list an asset folder, copy each
 * matching entry through copyAssetIfMissing into the same relative folder under
 * getExternalFilesDir(null), and then scan that external folder, so files placed there by other
 * means are reported too. The local-only variants skip the asset step and scan the folder as it
 * stands. External paths are built as the external files root, a separator and the relative path,
 * the scheme getExternalFilePath also uses. The remaining helpers read raw resources, assets,
 * files or bitmaps, and build a timestamped video path.
 */
package com.solrino.live.mediarender.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class AssetUtil {

    /**
     * megvii face model asset path
     */
    public static final String MEGVII_MODEL_DIR = "facepp/megviifacepp_0_5_2_model";

    /**
     * megvii beautify model asset path
     */
    public static final String MGBEAUTIFY_MODEL_DIR = "facepp/mgbeautify_1_2_4_model";

    /**
     * copy file from asset/xx
     *
     * @param context
     * @param strZip
     * @param strFolder folder in asset
     * @return
     */
    public static boolean copyAssetIfMissing(Context context, String strZip, String strFolder) {
        // Stays false unless the whole asset has been written; the catch path leaves it false.
        boolean bResult = false;

        // The destination mirrors the asset layout: folder "sub" and name "a.zip" map to the
        // external files root plus "/sub/a.zip".
        String strPath = getExternalFilePath(context, strFolder + File.separator + strZip);
        if (strPath != null) {
            File dstFile = new File(strPath);
            // An existing destination counts as success without checking its size or contents, so
            // an earlier copy is never replaced by this method.
            if (dstFile.exists()) {
                return true;
            }
        } else {
            // Without an external files directory nothing is copied, yet true is returned, the
            // same result a completed copy gives.
            return true;
        }

        try {
            File dstFile = new File(strPath);
            if (dstFile.exists()) {
                dstFile.delete();
            }
            // Creates missing intermediate folders so createNewFile and the output stream can open
            // the destination.
            File parentDir = dstFile.getParentFile();
            if (!parentDir.exists()) {
                parentDir.mkdirs();
            }
            dstFile.createNewFile();
            // The asset is opened by the same folder and name pair as the destination; if it
            // cannot be opened an IOException is thrown and handled by the catch below.
            InputStream bais = context.getAssets().open(strFolder + File.separator + strZip);
            if (bais != null) {
                FileOutputStream fos = new FileOutputStream(dstFile);
                byte[] buffer = new byte[4096];
                int iRealRead = 0;
                // Copies in 4096-byte chunks until read returns -1 at end of stream.
                while ((iRealRead = bais.read(buffer)) > 0) {
                    fos.write(buffer, 0, iRealRead);
                }
                bais.close();
                fos.close();
            } else {
                return false;
            }
            bResult = true;
        } catch (IOException e) {
            // Removes the empty or partly written destination so a later call does not take it for
            // a finished copy through the exists check above.
            if (strPath != null) {
                File file = new File(strPath);
                file.delete();
            }
        }
        return bResult;
    }

    /**
     * Returns the absolute path of strRelativePath under getExternalFilesDir(null), or null when
     * that directory is unavailable; it neither creates nor checks the file.
     */
    public static String getExternalFilePath(Context context, String strRelativePath) {
        Context appCtx = context.getApplicationContext();
        File file = appCtx.getExternalFilesDir(null);

        String path = null;
        if (file != null) {
            path = file.getAbsolutePath() + File.separator + strRelativePath;
        } else {
            return null;
        }
        return path;
    }

    /**
     * copy zip assets if not exist, and list all zip files under the local external folder
     *
     * @param context
     * @param strRelativePath
     * @return
     */
    public static List<String> listZipFilesAfterCopy(Context context, String strRelativePath) {

        List<String> zipFiles = new ArrayList<String>();

        String fileList[] = null;
        String path = null;

        // copy all zip files in the asset folder to external dir if not exist
        try {
            fileList = context.getAssets().list(strRelativePath);
        } catch (IOException e) {
            e.printStackTrace();
        }

        File outFile = context.getExternalFilesDir(null);
        if (outFile != null) {
            path = outFile.getAbsolutePath() + File.separator + strRelativePath;

            File target = new File(path);
            if (!target.exists()) {
                // mkdir creates only the last level, so it succeeds only if the parent of
                // strRelativePath already exists.
                target.mkdir();
            }
        }

        for (int i = 0; i < fileList.length; i++) {
            // copy assets folder to locals
            String fn = fileList[i];
            // This is a substring test, so a name such as "x.zip.bak" is copied too, while the
            // listing below keeps only names ending in .zip, in any letter case.
            if (fn.indexOf(".zip") != -1) {
                copyAssetIfMissing(context, fn, strRelativePath);
            }
        }

        // list all files under external folder
        if (path == null) {
            // Without an external files directory no folder exists to scan, so an empty list is
            // returned.
            return zipFiles;
        }
        File file = new File(path);
        File[] files1 = file.listFiles();
        // listFiles returns null when the folder is missing or cannot be read.
        if (files1 == null) {
            return zipFiles;
        }

        for (int i = 0; i < files1.length; i++) {
            if (!files1[i].isDirectory()) {
                String fileName = files1[i].getAbsolutePath();
                files1[i].getPath();

                // Entries are absolute paths, in whatever order listFiles yields them.
                if (fileName.trim().toLowerCase().endsWith(".zip")) {
                    zipFiles.add(fileName);
                }
            }
        }

        return zipFiles;
    }

    /**
     * list local zip files
     *
     * @param context
     * @param strRelativePath
     * @return
     */
    public static List<String> listLocalZipFiles(Context context, String strRelativePath) {
        List<String> zipFiles = new ArrayList<String>();

        String path = null;
        // Same scan as the second half of listZipFilesAfterCopy, with no copy from assets first;
        // the folder is still created if missing.
        File outFile = context.getExternalFilesDir(null);
        if (outFile != null) {
            path = outFile.getAbsolutePath() + File.separator + strRelativePath;

            File target = new File(path);
            if (!target.exists()) {
                target.mkdir();
            }
        }

        // list all files under external folder
        if (path == null) {
            return zipFiles;
        }
        File file = new File(path);
        File[] files1 = file.listFiles();
        if (files1 == null) {
            return zipFiles;
        }
        for (int i = 0; i < files1.length; i++) {
            if (!files1[i].isDirectory()) {
                String fileName = files1[i].getAbsolutePath();
                files1[i].getPath();

                if (fileName.trim().toLowerCase().endsWith(".zip")) {
                    zipFiles.add(fileName);
                }
            }
        }
        return zipFiles;
    }

    /**
     * get the external path of a relative path, or null if it does not exist
     *
     * @param context
     * @param strRelativePath
     * @return
     */
    public static String getExistingExternalPath(Context context, String strRelativePath) {
        List<String> zipFiles = new ArrayList<String>();

        String path = null;
        // If the external files directory is unavailable, path stays null and null is returned,
        // the same result as for a missing target.
        File outFile = context.getExternalFilesDir(null);
        if (outFile != null) {
            path = outFile.getAbsolutePath() + File.separator + strRelativePath;

            File target = new File(path);
            if (!target.exists()) {
                return null;
            }
        }

        return path;
    }

    /**
     * copy png files from asset if not exist and load all png bitmaps of the external folder,
     * skipping files whose path contains "mode_"
     *
     * @param context
     * @param strRelativePath folder of asset
     * @return
     */
    public static Map<String, Bitmap> loadPngBitmapsAfterCopy(
            Context context, String strRelativePath) {
        // A TreeMap keeps its keys, the file names without extension, in sorted order, so callers
        // iterate the bitmaps alphabetically by name.
        Map<String, Bitmap> pngBitmaps = new TreeMap<String, Bitmap>();

        String fileList[] = null;
        String path = null;

        // copy all png files in asset/xx to external dir if not exist
        try {
            fileList = context.getAssets().list(strRelativePath);
        } catch (IOException e) {
            e.printStackTrace();
        }

        File outFile = context.getExternalFilesDir(null);
        if (outFile != null) {
            path = outFile.getAbsolutePath() + File.separator + strRelativePath;

            File target = new File(path);
            if (!target.exists()) {
                target.mkdir();
            }
        }

        for (int i = 0; i < fileList.length; i++) {
            // copy assets folder to locals
            String fn = fileList[i];
            // Substring test like the zip variant: any asset name containing ".png" is copied.
            if (fn.indexOf(".png") != -1) {
                copyAssetIfMissing(context, fn, strRelativePath);
            }
        }

        // list all files under external folder
        if (path == null) {
            return pngBitmaps;
        }
        File file = new File(path);
        File[] files1 = file.listFiles();
        if (files1 == null) {
            return pngBitmaps;
        }

        for (int i = 0; i < files1.length; i++) {
            if (!files1[i].isDirectory()) {
                String fileFullPath = files1[i].getAbsolutePath();
                files1[i].getPath();

                // The "mode_" test runs on the full path, so a folder name containing "mode_"
                // excludes every file in it; the extension test ignores letter case.
                if (fileFullPath.trim().toLowerCase().endsWith(".png") && fileFullPath.indexOf("mode_") == -1) {
                    // Key is the bare name, so "sun.png" becomes "sun"; "a.png" and "a.PNG" would
                    // share the key "a" and the later one in listing order wins.
                    String fileName = stripExtension(files1[i].getName());

                    // decodeFile returns null for a file it cannot decode, and that null is still
                    // stored under its key.
                    Bitmap bmp = BitmapFactory.decodeFile(fileFullPath);
                    pngBitmaps.put(fileName, bmp);
                }
            }
        }
        return pngBitmaps;
    }

    /**
     * load png files from external folder
     *
     * @param context
     * @param strRelativePath
     * @return
     */
    public static Map<String, Bitmap> loadLocalPngBitmaps(Context context, String strRelativePath) {
        Map<String, Bitmap> pngBitmaps = new TreeMap<String, Bitmap>();

        String path = null;

        // Same filtering and keys as loadPngBitmapsAfterCopy, reading only what is already in the
        // external folder.
        File outFile = context.getExternalFilesDir(null);
        if (outFile != null) {
            path = outFile.getAbsolutePath() + File.separator + strRelativePath;

            File target = new File(path);
            if (!target.exists()) {
                target.mkdir();
            }
        }

        // list all files under external folder
        if (path == null) {
            return pngBitmaps;
        }
        File file = new File(path);
        File[] files1 = file.listFiles();
        if (files1 == null) {
            return pngBitmaps;
        }

        for (int i = 0; i < files1.length; i++) {
            if (!files1[i].isDirectory()) {
                String fileFullPath = files1[i].getAbsolutePath();
                files1[i].getPath();

                if (fileFullPath.trim().toLowerCase().endsWith(".png") && fileFullPath.indexOf("mode_") == -1) {
                    String fileName = stripExtension(files1[i].getName());

                    Bitmap bmp = BitmapFactory.decodeFile(fileFullPath);
                    pngBitmaps.put(fileName, bmp);
                }
            }
        }
        return pngBitmaps;
    }

    public static List<String> listFilterNames(Context context, String strRelativePath) {
        List<String> pngBitmaps = new ArrayList<>();
        String path = null;
        // Returns bare names of .zip files in the external folder, e.g. "warm.zip" yields "warm",
        // creating the folder if missing.
        File outFile = context.getExternalFilesDir(null);
        if (outFile != null) {
            path = outFile.getAbsolutePath() + File.separator + strRelativePath;
            File target = new File(path);
            if (!target.exists()) {
                target.mkdir();
            }
        }

        // list all files under external folder
        if (path == null) {
            return pngBitmaps;
        }
        File file = new File(path);
        File[] files1 = file.listFiles();
        if (files1 == null) {
            return pngBitmaps;
        }
        for (int i = 0; i < files1.length; i++) {
            if (!files1[i].isDirectory()) {
                String fileFullPath = files1[i].getAbsolutePath();
                // The extension test ignores case, but the "filter" test is case-sensitive and
                // checks the full path, so a folder path containing "filter" excludes every file.
                if (fileFullPath.trim().toLowerCase().endsWith(".zip") && fileFullPath.indexOf("filter") == -1) {
                    String fileName = stripExtension(files1[i].getName());
                    pngBitmaps.add(fileName);
                }
            }
        }
        return pngBitmaps;
    }

    public static String stripExtension(String fn) {
        if (fn != null && fn.length() > 0) {
            // Cuts at the last dot: "a.b.zip" gives "a.b" and ".hidden" gives an empty string; a
            // name without a dot, null or an empty string is returned unchanged.
            int pos = fn.lastIndexOf('.');
            if (pos > -1 && pos < fn.length()) {
                fn = fn.substring(0, pos);
            }
        }
        return fn;
    }

    /**
     * Create output video path.
     */
    public static final String makeVideoOutputPath(String stempName) {
        // Uses the shared external storage root, not the app-specific directory the other methods
        // use.
        File mediaStorageDir =
                new File(
                        Environment.getExternalStorageDirectory(),
                        "NvStreamingSdk" + File.separator + "Record");
        // 创建文件夹
        if (!mediaStorageDir.exists()) {
            // mkdirs creates the whole chain; on failure the error is logged and null is returned,
            // so callers must handle a null path.
            if (!mediaStorageDir.mkdirs()) {
                Log.e("TAG", "Failed to make Record directory");
                return null;
            }
        }
        // The timestamp has one-second resolution in the default time zone, so two calls within
        // the same second with the same stempName give the same path; stempName is appended as is,
        // so it must carry its own extension, e.g. ".mp4" gives "VIDEO_<yyyyMMdd_HHmmss>.mp4".
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        return mediaStorageDir.getPath()
                + File.separator
                + "VIDEO_"
                + timeStamp
                + stempName;
    }

    /**
     * read file from resource
     *
     * @param context
     * @param resId   resource id of file ( marked in R.java file )
     * @return file content string
     */
    public static String readRawResourceText(Context context, int resId) {

        // Uses the platform default charset; each line is rejoined with '\n', so CRLF input comes
        // out with LF endings and a newline always follows the last line.
        InputStream inputStream = context.getResources().openRawResource(resId);

        InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
        BufferedReader bufferedReader = new BufferedReader(inputStreamReader);

        String nextLine;
        StringBuilder body = new StringBuilder();

        try {
            while ((nextLine = bufferedReader.readLine()) != null) {
                body.append(nextLine);
                body.append('\n');
            }
        } catch (IOException e) {
            // A read error discards the text read so far and returns null.
            return null;
        }

        return body.toString();
    }

    /**
     * read file content from asset/xx
     *
     * @param context
     * @param path    (relative path, for example: facepp/megviifacepp_0_5_2_model )
     * @return byte of content
     */
    public static byte[] readAssetBytes(Context context, String path) {
        byte[] buffer = null;
        try {
            InputStream is = context.getAssets().open(path);
            // The buffer size comes from available() and is filled by one read call; on
            // IOException the method returns null.
            int size = is.available();
            buffer = new byte[size];
            is.read(buffer);
            is.close();

        } catch (IOException ex) {
            ex.printStackTrace();
        }

        return buffer;
    }

    public static String readFileAsText(String path) {
        // Get the text file
        String str = null;
        try {
            InputStream fIn = new FileInputStream(path);

            ByteArrayOutputStream bytestream = new ByteArrayOutputStream();
            int ch;
            // Reads one byte at a time into an in-memory stream, then decodes the whole content as
            // UTF-8.
            while ((ch = fIn.read()) != -1) {
                bytestream.write(ch);
            }
            byte[] bytes = bytestream.toByteArray();
            bytestream.close();
            fIn.close();

            str = new String(bytes, "UTF-8");
            // Only CRLF pairs become "\n"; a lone "\r" is kept.
            return str.replace("\r\n", "\n");

        } catch (IOException e) {
            e.printStackTrace();
        }

        // Reached only after an IOException, while str is still null.
        return str;
    }

    /**
     * get bitmap from file
     *
     * @param path full file path
     * @return bitmap
     */
    public static Bitmap loadBitmapFile(String path) {
        Bitmap bmp = null;

        FileInputStream is = null;
        try {
            is = new FileInputStream(path);
            // decodeStream yields null when the data is not a decodable image; the stream is
            // closed in finally either way, and a missing file also leaves the result null.
            bmp = BitmapFactory.decodeStream(is);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return bmp;
    }
}
