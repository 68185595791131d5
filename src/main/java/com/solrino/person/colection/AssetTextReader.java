/*
 * Loads a text file from the app's assets into one String by reading it line by line through a
 * BufferedReader over AssetManager.open, then closing the reader in a finally block.
 */
package com.solrino.person.colection;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class AssetTextReader {

    /**
     * 读取assets目录下的文本文件内容
     */
    public static String readAssetText(Context context, String fileName) {
        StringBuilder stringBuilder = new StringBuilder();
        AssetManager assetManager = context.getAssets();
        BufferedReader bf = null;
        try {
            bf = new BufferedReader(new InputStreamReader(
                    assetManager.open(fileName)));
            String line;
            while ((line = bf.readLine()) != null) {
                // Line breaks are lost because readLine strips them, so lines "a" and "b" come
                // back as "ab".
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // An open or read failure discards any partial text and returns an empty string; the
            // finally block still closes the reader.
            return "";
        } finally {
            if (bf != null) {
                try {
                    bf.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return stringBuilder.toString();
    }
}
