package net.melvirio.uploader.utils;

import java.security.MessageDigest;

/**
 * Hashing helpers.
 */
public class CryptoUtils {

    /**
     * @return lower-case hex MD5 of the UTF-8 bytes of text
     */
    public static String getMD5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
