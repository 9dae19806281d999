/*
 * Reports whether text is null, empty or only whitespace, so "  " counts as blank.
 */
package com.teldetro.gamesdk.net.utilss;

public class StringHelper {
    public static boolean isBlank(String text) {
        return text == null || text.trim().length() == 0;
    }
}
