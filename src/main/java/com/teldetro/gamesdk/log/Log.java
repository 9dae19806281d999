/*
 * Forwards info messages unchanged to android.util.Log under the given tag.
 */
package com.teldetro.gamesdk.log;

/** SDK的日志 */
public class Log {
    public static void i(String tag, String msg) {
        android.util.Log.i(tag, msg);
    }
}
