/*
 * Wraps the JDK Base64 codec; decoding uses the MIME decoder, which skips line breaks in the text.
 */
package com.teldetro.gamesdk.net.utilss;

public class Base64 {
    public static String encode(byte[] data) {
        return java.util.Base64.getEncoder().encodeToString(data);
    }

    public static byte[] decode(String text) {
        return java.util.Base64.getMimeDecoder().decode(text);
    }
}
