/*
 * Static helpers with no instances, covering byte arrays and number arrays rendered as text, longs
 * packed to and from 8 bytes, typed lookups in hash maps with fallbacks, cache paths on external
 * storage, block reads and writes at file offsets, SHA-1 and MD5 digests, network type labels, app
 * version text, stack-trace text and a hashed device identifier. Overloads chain downward:
 * one-argument forms pass the full array length, and two-argument forms pass start 0 to the range
 * form. The only shared state is a random UUID fixed when the class loads. Failures are mostly
 * logged through MyLog and turned into a default, "" or null rather than thrown.
 */
package com.solrino.imsdk.core.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.io.StringWriter;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public class Util {

    private static final String TAG = "Util";

    /**
     * Random value created once per class load, so it changes each time the process starts; in
     * this class it is read only by getDeviceSerial.
     */
    private static final String uuid = UUID.randomUUID().toString();

    /**
     * Null and zero-length arrays both count as empty; getMD5(byte[]) relies on this to return
     * null for either.
     */
    public static boolean isEmpty(byte[] data) {

        if (null == data || 0 == data.length) {
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * Duplicates collapse because the result is a HashSet, e.g. (1, 2, 2) gives {1, 2}; calling
     * with no arguments gives an empty set.
     */
    public static Set<Integer> adaptToSet(int... values) {

        Set<Integer> set = new HashSet<Integer>();
        for (int i : values) {
            set.add(i);
        }

        return set;
    }

    public static Set<Long> adaptToSet(long... values) {

        Set<Long> set = new HashSet<Long>();
        for (long i : values) {
            set.add(i);
        }

        return set;
    }

    /**
     * Null is treated as length 0 so callers can size buffers without a null check.
     */
    public static int getBytesLength(byte[] data) {

        return (null == data ? 0 : data.length);
    }

    public static int getArrayLength(Object[] array) {

        return (null == array ? 0 : array.length);
    }

    public static String getString(byte[] data) {

        if (null == data) {
            return "";
        }

        return getString(data, data.length);
    }

    /**
     * Each byte becomes one char by a direct cast, so bytes 0 to 127 map to their ASCII
     * characters. A len larger than the array is clipped to the array length.
     */
    public static String getString(byte[] data, int len) {

        if (null == data) {
            return "";
        }

        len = (len >= data.length ? data.length : len);

        StringBuffer sb = new StringBuffer();

        for (int i = 0; i < len; i++) {
            sb.append((char) (data[i]));
        }

        return sb.toString();

    }

    public static String getDecimalString(byte[] data) {

        if (null == data) {
            return "";
        }

        return getDecimalString(data, data.length);
    }

    /**
     * Delegates with start 0, so len acts as the exclusive end index.
     */
    public static String getDecimalString(byte[] data, int len) {

        return getDecimalString(data, 0, len);

    }

    /**
     * Bytes are masked with 0xff to print unsigned, so (byte)-1 prints as 255. Every value is
     * followed by a comma, the last one included, e.g. {1, 255} gives "1,255,". end is clipped to
     * the array length, while start is used as given.
     */
    public static String getDecimalString(byte[] data, int start, int end) {

        if (null == data) {
            return "";
        }

        int endpos = (end >= data.length ? data.length : end);

        StringBuffer sb = new StringBuffer();

        for (int i = start; i < endpos; i++) {
            sb.append(String.valueOf(data[i] & 0xff));
            sb.append(",");
        }

        return sb.toString();

    }

    public static String getDecimalString(long[] data) {

        if (null == data) {
            return "";
        }

        return getDecimalString(data, data.length);
    }

    public static String getDecimalString(long[] data, int len) {

        return getDecimalString(data, 0, len);

    }

    /**
     * Same layout as the byte form, but values print signed, e.g. {-3, 7} gives "-3,7,".
     */
    public static String getDecimalString(long[] data, int start, int end) {

        if (null == data) {
            return "";
        }

        int endpos = (end >= data.length ? data.length : end);

        StringBuffer sb = new StringBuffer();

        for (int i = start; i < endpos; i++) {
            sb.append(String.valueOf(data[i]));
            sb.append(",");
        }

        return sb.toString();

    }

    public static String getHexString(byte[] data) {

        if (null == data) {
            return "";
        }

        return getHexString(data, data.length);
    }

    public static String getHexString(byte[] data, int len) {

        return getHexString(data, 0, len);
    }

    /**
     * Bytes are printed unsigned with no padding and no separator, e.g. {0x0a, 0xff} gives "aff".
     * end is clipped to the array length.
     */
    public static String getHexString(byte[] data, int start, int end) {

        if (null == data) {
            return "";
        }

        int endpos = (end >= data.length ? data.length : end);

        StringBuffer sb = new StringBuffer();

        for (int i = start; i < endpos; i++) {
            sb.append(Integer.toHexString(data[i] & 0xff));
        }

        return sb.toString();

    }

    /**
     * ByteBuffer writes big-endian by default, so 1L becomes seven zero bytes followed by 1;
     * getLong(byte[], long) reads the same order back.
     */
    public static byte[] getBytes(long value) {

        ByteBuffer buffer = ByteBuffer.allocate(8);
        buffer.putLong(value);
        return buffer.array();
    }

    /**
     * Reads only the first 8 bytes as a big-endian long and ignores the rest; arrays shorter than
     * 8 bytes or null give defaultvalue. Round trip: getLong(getBytes(5L), 0) returns 5.
     */
    public static long getLong(byte[] data, long defaultvalue) {

        if (null != data && data.length >= 8) {

            ByteBuffer buffer = ByteBuffer.wrap(data);
            buffer.clear();
            return buffer.getLong();
        }
        else {
            return defaultvalue;
        }

    }

    /**
     * Takes the text between the first and second underscore, e.g. "g_123_x" gives 123. Input
     * without an underscore throws ArrayIndexOutOfBoundsException, and a non-numeric piece throws
     * NumberFormatException.
     */
    public static long getSessionId(String senid) {

        long sessionId = Long.valueOf(senid.split("_")[1]);

        return sessionId;

    }

    /**
     * Parses two hex digits per output byte, e.g. "0aff" gives {0x0a, (byte)0xff}. An odd-length
     * string makes the last substring run past the end and throw.
     */
    public static byte[] changeMD5StringToByteArray(String md5String) {

        byte[] bts = new byte[md5String.length() / 2];
        for (int i = 0; i < md5String.length(); i += 2) {
            bts[i / 2] = (byte) (Integer.parseInt(md5String.substring(i, i + 2), 16) & 0xFF);
        }

        return bts;
    }

    /**
     * The value is cast to Integer, so a value of another type throws ClassCastException, and a
     * key mapped to null throws NullPointerException on unboxing; only a missing key yields
     * defaultValue.
     */
    public static int getInt(HashMap<String, Object> args, String key, int defaultValue) {

        if (args.containsKey(key)) {
            return (Integer) args.get(key);
        }
        return defaultValue;
    }

    /**
     * Same contract as the String-keyed getInt, but the value must be a Long.
     */
    public static long getLong(HashMap<String, Object> args, String key, long defaultValue) {

        if (args.containsKey(key)) {
            return (Long) args.get(key);
        }
        return defaultValue;
    }

    /**
     * Missing keys yield "", not null; a present key is cast to String and may therefore return
     * null.
     */
    public static String getString(HashMap<String, Object> args, String key) {

        if (args.containsKey(key)) {
            return (String) args.get(key);
        }
        return "";
    }

    /**
     * Values in Integer-keyed maps are read as Long and narrowed with intValue, so only the low 32
     * bits survive, e.g. 4294967297L gives 1. A value of the wrong type is caught, logged and
     * replaced by defaultValue.
     */
    public static int getInt(HashMap<Integer, Object> args, int key, int defaultValue) {

        Long value = null;
        try {
            value = (Long) args.get(key);
            if (null != value) {
                return value.intValue();
            }
        }
        catch (Exception e) {
            MyLog.e(TAG, "getInt", e);
        }

        return defaultValue;

    }

    /**
     * Wrong-type values are logged and replaced by defaultValue; a missing key or a key mapped to
     * null also gives defaultValue.
     */
    public static long getLong(HashMap<Integer, Object> args, int key, long defaultValue) {

        Long value = null;
        try {
            value = (Long) args.get(key);
            if (null != value) {
                return value;
            }
        }
        catch (Exception e) {
            MyLog.e(TAG, "getLong", e);
        }

        return defaultValue;

    }

    /**
     * Values are expected as byte arrays and decoded as UTF-8; a missing key, a wrong type or a
     * decoding failure all give "".
     */
    public static String getString(HashMap<Integer, Object> args, int key) {

        byte[] data = null;
        try {
            data = (byte[]) args.get(key);
            if (null != data) {
                return new String(data, "UTF-8");
            }
        }
        catch (Exception e) {
            MyLog.e(TAG, "getString", e);
        }

        return "";
    }

    /**
     * A byte-array value is decoded as UTF-8. If the cast fails, the value is re-read through
     * getLong and returned as text, e.g. 42L gives "42", and defaultValue appears only when that
     * second read also fails. A missing key gives "", not defaultValue.
     */
    public static String getStringOrLong(HashMap<Integer, Object> args, int key, long defaultValue) {

        String result = "";
        byte[] data = null;
        try {
            data = (byte[]) args.get(key);
            if (null != data) {
                result = new String(data, "UTF-8");
            }
        }
        catch (Exception e) {
            result = String.valueOf(Util.getLong(args, key, defaultValue));
        }

        return result;
    }

    /**
     * A fresh StringBuilder is built per call so each caller can append a file name without
     * affecting others.
     */
    private static StringBuilder getPicBaseDir() {
        String basePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/imsdkcache/pic";

        StringBuilder sb = new StringBuilder(basePath);

        if (!basePath.endsWith("/")) {
            sb.append("/");
        }

        return sb;
    }

    /**
     * For picid "abc" the result is the external storage path followed by /imsdkcache/pic/abc.jpg;
     * a null or empty id gives "".
     */
    public static String getReceiveImagePath(String picid) {
        if (TextUtils.isEmpty(picid)) {
            return "";
        }

        return getPicBaseDir().append(picid).append(".jpg").toString();
    }

    /**
     * Thumbnails share the image directory and differ only by the "thumb." prefix, e.g.
     * thumb.abc.jpg.
     */
    public static String getThumbImagePath(String picid) {

        if (TextUtils.isEmpty(picid)) {
            return "";
        }

        return getPicBaseDir().append("thumb.").append(picid).append(".jpg").toString();
    }

    /**
     * Audio files are placed in the same pic directory as images, with the .amr extension.
     */
    public static String getReceiveAudioPath(String audioId) {

        if (TextUtils.isEmpty(audioId)) {
            return "";
        }

        return getPicBaseDir().append(audioId).append(".amr").toString();

    }

    /**
     * The list is cleared before filling so it mirrors the array exactly; a null array leaves it
     * empty, and a null list makes the call do nothing.
     */
    public static void getListFromArray(long[] array, List<Long> list) {

        if (null == list) {
            return;
        }

        list.clear();

        if (null == array) {
            return;
        }

        for (long value : array) {
            list.add(value);
        }

    }

    /**
     * A null list gives an empty array rather than null; a null element throws
     * NullPointerException when unboxed.
     */
    public static long[] getArrayFromList(List<Long> list) {

        if (null == list) {
            return new long[0];
        }

        long[] array = new long[list.size()];

        for (int i = 0; i < list.size(); i++) {
            array[i] = list.get(i);
        }

        return array;

    }

    public static Integer[] getArrayFromIntegerList(List<Integer> list) {

        if (null == list) {
            return new Integer[0];
        }

        Integer[] array = new Integer[list.size()];

        for (int i = 0; i < list.size(); i++) {
            array[i] = list.get(i);
        }

        return array;
    }

    /**
     * Returns null when offset is at or past the end of the file or when opening or reading fails.
     * The block is clipped to the file end: for a 100-byte file, offset 90 and readLength 20 give
     * a 10-byte buffer.
     */
    public static byte[] readFileBlock(String path, long offset, long readLength) {

        RandomAccessFile randomAccessFile = null;
        byte[] data = null;

        try {
            randomAccessFile = new RandomAccessFile(path, "r");
            long fileLength = randomAccessFile.length();

            if (offset >= fileLength) {
                return null;
            }

            randomAccessFile.seek(offset);

            long bufferSize = readLength;
            if (offset + readLength > fileLength) {
                bufferSize = fileLength - offset;
            }

            MyLog.d(TAG, "readFileBlock, file length=" + fileLength + ", offset=" + offset + ", length=" + readLength
                    + ", buffer size=" + bufferSize);

            // The size is cast to int, so one call can return at most Integer.MAX_VALUE bytes.
            data = new byte[(int) bufferSize];
            randomAccessFile.read(data);
        }
        catch (FileNotFoundException e) {
            MyLog.e(TAG, "read file exception", e);
        }
        catch (IOException e) {
            MyLog.e(TAG, "read file exception", e);
        }
        finally {
            if (randomAccessFile != null) {
                try {
                    randomAccessFile.close();
                }
                catch (IOException e) {
                    MyLog.e(TAG, "close file exception", e);
                }
            }
        }

        return data;

    }

    /**
     * Mode "rw" creates the file if it is missing, and seeking past the end extends it. Writes
     * length bytes taken from the start of data; I/O errors are only logged, so the caller gets no
     * signal of failure.
     */
    public static void writeFileBlock(String filePath, byte[] data, long offset, long length) {
        RandomAccessFile raf = null;

        try {
            raf = new RandomAccessFile(filePath, "rw");
            raf.seek(offset);
            raf.write(data, 0, (int) length);
        }
        catch (FileNotFoundException e) {
            MyLog.e(TAG, "write file exception", e);
        }
        catch (IOException e) {
            MyLog.e(TAG, "write file exception", e);
        }
        finally {
            if (raf != null) {
                try {
                    raf.close();
                }
                catch (IOException e) {
                    MyLog.e(TAG, "close file exception", e);
                }
            }
        }
    }

    /**
     * Returns lowercase hex, zero-padded per byte, so 0x0a becomes "0a" and the result is always
     * 40 characters for SHA-1's 20 bytes. Returns null only when the digest algorithm is
     * unavailable.
     */
    public static String getSHA1String(byte[] data) {

        byte buf[] = null;
        MessageDigest digest = null;
        try {
            digest = MessageDigest.getInstance("SHA1");
            buf = digest.digest(data);
        }
        catch (NoSuchAlgorithmException e) {
            MyLog.e(TAG, "get SHA1 exception", e);
            return null;
        }
        StringBuffer hexString = new StringBuffer();
        for (int i = 0; i < buf.length; i++) {
            // Integer.toHexString drops leading zeros, so values below 0x10 need an explicit '0'
            // to keep two digits per byte.
            if ((0xFF & buf[i]) < 0x10)
                hexString.append('0');
            hexString.append(Integer.toHexString(0xFF & buf[i]));
        }
        return hexString.toString();
    }

    /**
     * The file is hashed in 10 KB chunks, so its size is not bounded by memory. Errors opening,
     * reading or closing the stream propagate to the caller, while a missing algorithm or
     * OutOfMemoryError returns null.
     */
    public static String getSHA1String(String filePath) throws IOException {

        File file = new File(filePath);
        InputStream inputStream = new FileInputStream(file);
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            byte[] buffer = new byte[10240];
            int len = 0;
            while ((len = inputStream.read(buffer)) > 0) {
                digest.update(buffer, 0, len);
            }
            byte buf[] = digest.digest();
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < buf.length; i++) {
                if ((0xFF & buf[i]) < 0x10)
                    hexString.append('0');
                hexString.append(Integer.toHexString(0xFF & buf[i]));
            }
            return hexString.toString();
        }
        catch (NoSuchAlgorithmException e) {
            MyLog.e(TAG, "get SHA1 exception", e);
            return null;
        }
        catch (OutOfMemoryError e) {
            MyLog.e(TAG, "get SHA1 exception", e);
            return null;
        }
        finally {
            // Runs on every exit path, including the null returns, so the stream is always
            // released once it is opened.
            inputStream.close();
        }
    }

    /**
     * Empty or null input returns null instead of the digest of zero bytes; the result is the raw
     * 16-byte digest, not hex.
     */
    public static byte[] getMD5(byte[] data) {

        if (isEmpty(data)) {
            return null;
        }

        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");

            return digest.digest(data);
        }
        catch (NoSuchAlgorithmException e) {
            MyLog.e(TAG, "get MD5 exception", e);
            return null;
        }
    }

    /**
     * Streams the file in 10 KB chunks and returns the raw 16 digest bytes. A missing file, an I/O
     * error, a missing algorithm or OutOfMemoryError all return null.
     */
    public static byte[] getMD5(String filePath) {

        InputStream inputStream = null;
        try {
            File file = new File(filePath);
            if (!file.exists()) {
                return null;
            }

            inputStream = new FileInputStream(file);
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[10240];
            int len = 0;
            while ((len = inputStream.read(buffer)) > 0) {
                digest.update(buffer, 0, len);
            }
            byte[] data = digest.digest();

            return data;
        }
        catch (NoSuchAlgorithmException e) {
            MyLog.e(TAG, "get MD5 exception", e);
        }
        catch (OutOfMemoryError e) {
            MyLog.e(TAG, "get MD5 exception", e);
        }
        catch (FileNotFoundException e) {
            MyLog.e(TAG, "get MD5 exception", e);
        }
        catch (IOException e) {
            MyLog.e(TAG, "get MD5 exception", e);
        }
        finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                }
                catch (IOException e) {
                    MyLog.e(TAG, "get MD5 exception", e);
                }
            }
        }

        return null;
    }

    /**
     * Mobile connections are labelled by subtype through the int overload, and WiFi as "WiFi". A
     * null context, no active network or any other network type gives "NOCONNECTION".
     */
    public static String getNetworkTypeName(Context context) {

        if (null != context) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (null != cm) {

                NetworkInfo ni = cm.getActiveNetworkInfo();
                if (null != ni) {
                    int nettype = ni.getType();
                    if (nettype == ConnectivityManager.TYPE_MOBILE) {
                        return Util.getNetworkTypeName(ni.getSubtype());
                    }
                    else if (nettype == ConnectivityManager.TYPE_WIFI) {
                        return "WiFi";
                    }
                }
            }
        }

        return "NOCONNECTION";
    }

    /**
     * -1 stands for null, empty and unparsable input alike, e.g. "12a" gives -1, so it cannot be
     * told apart from a real "-1".
     */
    public static int valueOfInt(String value) {

        if (TextUtils.isEmpty(value)) {
            return -1;
        }

        try {
            return Integer.valueOf(value);
        }
        catch (Exception e) {
            return -1;
        }
    }

    /**
     * Keeps only the part of versionName before the first space, e.g. "2.3.1 beta" gives "2.3.1".
     * A space at index 0 is not stripped because pos must be above 0. Returns null if the package
     * is not found.
     */
    @SuppressWarnings("deprecation")
    public static String getVersion(Context context) {

        PackageManager pm = context.getPackageManager();

        try {
            PackageInfo p = pm.getPackageInfo(context.getPackageName(), 0);

            String version = p.versionName;
            int pos = version.indexOf(" ");
            if (pos > 0) {
                return version.substring(0, pos);
            }

            return version;
        }
        catch (PackageManager.NameNotFoundException e) {
            return null;
        }

    }

    /**
     * Captures the full printed stack trace as a string. StringWriter.close has no effect on its
     * buffer, so toString still returns the text after the finally block.
     */
    public static String errInfo(Exception e) {
        StringWriter sw = null;
        PrintWriter pw = null;
        try {
            sw = new StringWriter();
            pw = new PrintWriter(sw);
            e.printStackTrace(pw);
            pw.flush();
            sw.flush();
        }
        finally {
            if (sw != null) {
                try {
                    sw.close();
                }
                catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
            if (pw != null) {
                pw.close();
            }
        }

        return sw.toString();
    }

    /**
     * Maps TelephonyManager subtype constants to display labels; any value not listed gives
     * "UNKNOWN".
     */
    public static String getNetworkTypeName(int type) {

        String strNetworkType = "UNKNOWN";
        switch (type) {
        case TelephonyManager.NETWORK_TYPE_GPRS:
            strNetworkType = "GPRS";
            break;
        case TelephonyManager.NETWORK_TYPE_EDGE:
            strNetworkType = "EDGE";
            break;
        case TelephonyManager.NETWORK_TYPE_UMTS:
            strNetworkType = "UMTS";
            break;
        case TelephonyManager.NETWORK_TYPE_HSDPA:
            strNetworkType = "HSDPA";
            break;
        case TelephonyManager.NETWORK_TYPE_HSUPA:
            strNetworkType = "HSUPA";
            break;
        case TelephonyManager.NETWORK_TYPE_HSPA:
            strNetworkType = "HSPA";
            break;
        case TelephonyManager.NETWORK_TYPE_CDMA:
            strNetworkType = "CDMA";
            break;
        case TelephonyManager.NETWORK_TYPE_EVDO_0:
            strNetworkType = "CDMA - EvDo rev. 0";
            break;
        case TelephonyManager.NETWORK_TYPE_EVDO_A:
            strNetworkType = "CDMA - EvDo rev. A";
            break;
        case TelephonyManager.NETWORK_TYPE_EVDO_B:
            strNetworkType = "CDMA - EvDo rev. B";
            break;
        case TelephonyManager.NETWORK_TYPE_1xRTT:
            strNetworkType = "CDMA - 1xRTT";
            break;
        case TelephonyManager.NETWORK_TYPE_IDEN:
            strNetworkType = "iDEN";
            break;
        case TelephonyManager.NETWORK_TYPE_LTE:
            strNetworkType = "LTE";
            break;
        case TelephonyManager.NETWORK_TYPE_EHRPD:
            strNetworkType = "CDMA - eHRPD";
            break;
        case TelephonyManager.NETWORK_TYPE_HSPAP:
            strNetworkType = "HSPA+";
            break;
        }

        return strNetworkType;
    }

    /**
     * True when the two share any bit, e.g. value 0b0110 with flag 0b0011 is true through bit 1; a
     * flag of 0 always gives false.
     */
    public static boolean hasFlag(int value, int flag) {
        return ((value & flag) != 0);
    }

    /**
     * Hashes a fixed prefix, the device ID, the subscriber ID and the per-load uuid together, so
     * the result changes whenever the process restarts. A failing telephony lookup leaves both IDs
     * as "", and a failure in hashing returns null.
     */
    public static String getDeviceSerial(Context context) {
        try {
            String imei = "";
            String imsi = "";
            try {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                imei = tm.getDeviceId();
                imsi = tm.getSubscriberId();
            } catch (Exception e) {
                e.printStackTrace();
            }
            String id = "wbimlive" + imei + imsi + uuid;
            // Only whether each ID was obtained is logged, not the IDs themselves.
            MyLog.i("deviceInfo", "deviceInfo : imei present = " + !TextUtils.isEmpty(imei) + ",imsi present = "
                    + !TextUtils.isEmpty(imsi));
            return MD5.hexdigest(id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void backupDatabaseToSDCard(Context context, long uid) {
    }
}
