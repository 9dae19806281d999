/*
 * Keeps form fields in insertion order and joins them as key=value pairs separated by &.
 */
package com.teldetro.gamesdk.net.http;

import android.net.Uri;

import java.util.LinkedHashMap;
import java.util.Map;

/** POST 参数 */
public class NofHttpParams {
    private final Map<String, String> mParams = new LinkedHashMap<String, String>();

    public void put(String key, String value) {
        // Putting an existing key replaces its value but keeps its first position.
        mParams.put(key, value);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : mParams.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            // Only values are encoded, and a null value becomes the text null. Example: a "x y"
            // then b "1" gives a=x%20y&b=1.
            sb.append(entry.getKey()).append('=').append(Uri.encode(String.valueOf(entry.getValue())));
        }
        return sb.toString();
    }
}
