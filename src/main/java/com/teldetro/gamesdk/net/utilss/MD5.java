/*
 * Hashes the UTF-8 bytes of a string and writes the 16-byte digest as hex text.
 */
package com.teldetro.gamesdk.net.utilss;

import java.security.MessageDigest;

/** 请求签名用的MD5 (32位小写) */
public class MD5 {
    public static String getMD5String(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking to 0–255 with two-digit padding gives two characters per byte, so -1
                // becomes "ff" and 10 becomes "0a".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
