/*
 * Small network helpers: request-entity constants, reading a stream fully into a string, quiet
 * closing, building a User-Agent and checking for Wi-Fi. generateUA uses getVersion for the app
 * version. readStreamToString closes its streams through closeQuietly.
 */
package com.solrino.imsdk.core.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Assorted network tools.
 */
public class NetUtils {

    public static final String METHOD_GET = "GET";
    public static final String METHOD_POST = "POST";

    public static final String GZIP_FILE_NAME = "GZIP_FILE_NAME";

    public static final String ENTITY_TYPE_KEY = "entity_type";
    /**
     * Numeric codes for the kind of request body, presumably stored under ENTITY_TYPE_KEY.
     */
    public static final short ENTITY_TYPE_STRING = 0x01;
    public static final short ENTITY_TYPE_MULTIPART = 0x02;
    public static final short ENTITY_TYPE_FORM_URLENCODED = 0x03;
    public static final short ENTITY_TYPE_BYTE_STREAM = 0x04;
    public static final short ENTITY_TYPE_BYTE_ARRAY = 0x05;
    public static final String TYPE_FILE_NAME = "TYPE_FILE_NAME";
    public static final String BODY_TAG = "postbody";
    public static final String STRING_ENTITY_NAME = "STRING_ENTITY";

    /**
     * Reads until end of stream with a 2048-char buffer and decodes with the platform default
     * charset. The finally block closes the wrapping streams, which also closes the caller's
     * stream. An OutOfMemoryError on a large body is rethrown as an IOException.
     */
    public static String readStreamToString(InputStream is) throws IOException {
        BufferedInputStream bis = null;
        InputStreamReader inputStreamReader = null;
        try {
            bis = new BufferedInputStream(is);
            inputStreamReader = new InputStreamReader(bis);
            StringBuilder stringBuilder = new StringBuilder(1024);
            char[] buffer = new char[2048];
            int offset;
            while ((offset = inputStreamReader.read(buffer)) != -1) {
                stringBuilder.append(buffer, 0, offset);
            }
            return stringBuilder.toString();
        } catch (OutOfMemoryError e) {
            throw new IOException(e.getMessage());
        } finally {
            // Closing the reader also closes bis; closing both is harmless, because a second close
            // is ignored and any IOException is swallowed.
            closeQuietly(bis);
            closeQuietly(inputStreamReader);
        }
    }

    public static void closeQuietly(Closeable stream) {
        try {
            if (stream != null) {
                stream.close();
            }
        } catch (IOException e) {
            // ignored
        }
    }


    /**
     * 生成User-Agent
     * @param context content
     * @return String
     */
    public static String generateUA(Context context) {
        // Format is "MANUFACTURER-MODEL__examplelivesdk__version__android__android" followed by
        // the OS release, for example "maker-model__examplelivesdk__1.2_beta__android__android11".
        StringBuilder sb = new StringBuilder();

        sb.append(Build.MANUFACTURER);
        sb.append("-");
        sb.append(Build.MODEL);
        sb.append("__");

        sb.append("examplelivesdk");
        sb.append("__");

        try {
            // Runs of whitespace become one underscore, so "1.2 beta" becomes "1.2_beta". A null
            // version makes replaceAll throw, and the catch then writes "unknown" instead.
            sb.append((getVersion(context)).replaceAll("\\s+", "_"));// version 去空格
        } catch (Exception e) {
            sb.append("unknown");
        }// version

        sb.append("__");
        sb.append("android");// client type

        sb.append("__");
        sb.append("android").append(Build.VERSION.RELEASE);// sdk

        return sb.toString();
    }

    /**
     * 获取当前包的版本号
     *
     * @param context
     * @return
     * @throws android.content.pm.PackageManager.NameNotFoundException
     */
    public static String getVersion(Context context)
            throws PackageManager.NameNotFoundException {
        PackageManager packageManager = context.getPackageManager();
        // Throws NameNotFoundException if the package lookup fails; generateUA catches it and
        // writes "unknown".
        PackageInfo packageInfo = packageManager.getPackageInfo(
                context.getPackageName(), PackageManager.GET_SIGNATURES);
        if (packageInfo == null)
            return null;
        return packageInfo.versionName;
    }


    /**
     * 判断当前网络是否为 Wi-Fi
     *
     * @param context
     *            the context of the requesting application
     * @return true：是； false ：否
     */
    public static boolean isWifi(Context context) {
        // Returns false when there is no active network at all, as well as when the active network
        // is not Wi-Fi.
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();

        return activeNetInfo != null
                && activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
