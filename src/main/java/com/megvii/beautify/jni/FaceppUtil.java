/*
 * Reads a raw Android resource fully into a byte array in 1024-byte chunks; FaceppManager uses the
 * result as a model buffer.
 */
package com.megvii.beautify.jni;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FaceppUtil {
    public static byte[] getFileContent(Context context, int resId) {
        ByteArrayOutputStream arrayOutputStream = new ByteArrayOutputStream();

        try {
            byte[] buffer = new byte[1024];
            InputStream io = context.getResources().openRawResource(resId);
            while (true) {
                int readLen;
                // read returns -1 only at the end of the stream, and a short read writes just
                // readLen bytes, so no stale buffer bytes reach the result.
                if ((readLen = io.read(buffer)) != -1) {
                    //进行写入
                    arrayOutputStream.write(buffer, 0, readLen);
                } else {
                    //关闭流，此处也可以理解为从0，长度为byteArrayOutputStream.toByteArray()，因为没有继续向ByteArrayOutputStream写东西
                    arrayOutputStream.close();
                    break;
                }
            }

        } catch (IOException e) {
            // Any read error yields null rather than a partial array.
            return null;
        }
        return arrayOutputStream.toByteArray();
    }
}
