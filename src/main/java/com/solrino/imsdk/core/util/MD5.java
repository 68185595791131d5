/*
 * Computes MD5 digests and returns them as lowercase hex. There are variants for a string, for raw
 * bytes and for a MessageDigest the caller has already fed, plus a 16-character form cut from the
 * middle of the 32-character one. Each variant returns null rather than throwing when the input is
 * null or hashing fails. The three full variants share the same nibble-to-hex loop.
 */
package com.solrino.imsdk.core.util;

import java.security.MessageDigest;

/**
 * MD5 digest helpers producing lowercase hex strings.
 */
public class MD5 {

    /**
     * 32-character hex digest of the string's bytes.
     */
    public static String hexdigest(String s) {
        char hexDigits[] = {'0', '1', '2', '3', '4', '5', '6', '7', '8',
                '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        String retString = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so non-ASCII text can hash differently
            // where that charset differs. A null s throws inside the try, and the catch leaves the
            // result as null.
            md.update(s.getBytes());
            byte[] bytes = md.digest();
            char[] resultCharArray = new char[bytes.length * 2];
            int index = 0;
            for (byte b : bytes) {
                // The byte is sign-extended to int, and the & 0xf mask keeps just the high nibble.
                // For example the byte 0xAB (-85) yields 'a' here and 'b' on the next line.
                resultCharArray[index++] = hexDigits[b >>> 4 & 0xf];
                resultCharArray[index++] = hexDigits[b & 0xf];
            }
            retString = new String(resultCharArray);
        } catch (Exception ex) {
        }
        return retString;
    }

    /**
     * 16-character digest: characters 8 to 24 of the 32-character one.
     */
    public static String hexdigest16(String s) {
        String result = null;
        try {
            result = hexdigest(s);
            if (null != result) {
                // Keeps hex characters 8 to 23, the middle 16 of the 32, which covers digest bytes
                // 4 to 11.
                result = result.substring(8, 24);
            }
        } catch (NullPointerException nullPointerException) {
            result = null;
        } catch (IndexOutOfBoundsException indexOutOfBounds) {
            result = null;
        }
        return result;
    }

    /**
     * Same as the string version but hashes the bytes exactly as given, so no charset is involved.
     * A null array returns null.
     */
    public static String hexdigest(byte[] b) {
        if (b == null) {
            return null;
        }
        char hexDigits[] = {'0', '1', '2', '3', '4', '5', '6', '7', '8',
                '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        String retString = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(b);
            byte[] bytes = md.digest();
            char[] resultCharArray = new char[bytes.length * 2];
            int index = 0;
            for (byte byt : bytes) {
                resultCharArray[index++] = hexDigits[byt >>> 4 & 0xf];
                resultCharArray[index++] = hexDigits[byt & 0xf];
            }
            retString = new String(resultCharArray);
        } catch (Exception ex) {
        }
        return retString;
    }

    /**
     * Hex form of the given digest's result.
     */
    public static String hexdigest(MessageDigest md) {
        if (md == null) {
            return null;
        }
        char hexDigits[] = {'0', '1', '2', '3', '4', '5', '6', '7', '8',
                '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        String retString = null;
        try {
            // digest() completes the hash of whatever the caller has already fed in and resets the
            // MessageDigest, so calling this twice on the same object gives the digest of empty
            // input the second time.
            byte[] bytes = md.digest();
            char[] resultCharArray = new char[bytes.length * 2];
            int index = 0;
            for (byte b : bytes) {
                resultCharArray[index++] = hexDigits[b >>> 4 & 0xf];
                resultCharArray[index++] = hexDigits[b & 0xf];
            }
            retString = new String(resultCharArray);
        } catch (Exception ex) {
        }
        return retString;
    }

}
