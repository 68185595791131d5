package master.flame.danmaku.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class IOUtils {

    /**
     * 将 InputStream 转换为 String
     *
     * @param is InputStream
     * @return String 如果失败，则返回 null
     */
    public static String readString(InputStream is) {
        // Decodes with the platform default charset.
        byte[] bytes = readBytes(is);
        return bytes == null ? null : new String(bytes);
    }

    /**
     * 将 InputStream 转换为 bytes
     *
     * @param is InputStream
     * @return bytes 如果失败，则返回 null
     */
    public static byte[] readBytes(InputStream is) {
        // The stream is closed here only after a complete read. On IOException this returns null
        // and closing is left to the caller.
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int len;
            while ((len = is.read(buf)) != -1) {
                bytes.write(buf, 0, len);
            }
            is.close();
            return bytes.toByteArray();
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * 关闭 InputStream
     *
     * @param is InputStream
     */
    public static void closeInputQuietly(InputStream is) {
        // Accepts null, and close errors are swallowed, so use this only where a failed close does
        // not matter.
        if (is != null) {
            try {
                is.close();
            } catch (IOException e) { // NOSONAR
            }
        }
    }

    /**
     * 关闭 OutputStream
     *
     * @param os OutputStream
     */
    public static void closeOutputQuietly(OutputStream os) {
        if (os != null) {
            try {
                os.close();
            } catch (IOException e) { // NOSONAR
            }
        }
    }

}
