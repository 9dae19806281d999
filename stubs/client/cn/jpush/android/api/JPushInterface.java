// Stand-in for the JPush client SDK (cn.jpush.android.api.JPushInterface): keeps the debug flag, the
// channel, the stopped flag and the alias and tags it was given, each request numbered by its sequence.
package cn.jpush.android.api;

import android.content.Context;

import java.util.LinkedHashSet;
import java.util.Set;

public class JPushInterface {
    private static boolean debugMode;
    private static boolean inited;
    private static boolean stopped;
    private static String channel;
    private static String alias;
    private static final Set<String> tags = new LinkedHashSet<String>();
    private static int lastSequence;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context context) {
        inited = true;
    }

    public static void setChannel(Context context, String newChannel) {
        channel = newChannel;
    }

    public static boolean isPushStopped(Context context) {
        return stopped;
    }

    public static void resumePush(Context context) {
        stopped = false;
    }

    public static void stopPush(Context context) {
        stopped = true;
    }

    public static void setAlias(Context context, int sequence, String newAlias) {
        lastSequence = sequence;
        alias = newAlias;
    }

    public static void deleteAlias(Context context, int sequence) {
        lastSequence = sequence;
        alias = null;
    }

    public static void addTags(Context context, int sequence, Set<String> newTags) {
        lastSequence = sequence;
        tags.addAll(newTags);
    }

    public static void deleteTags(Context context, int sequence, Set<String> oldTags) {
        lastSequence = sequence;
        tags.removeAll(oldTags);
    }

    /** What the push service holds now, for a caller that checks what was sent. */
    public static String getAlias() {
        return alias;
    }

    public static Set<String> getTags() {
        return tags;
    }

    public static int getLastSequence() {
        return lastSequence;
    }
}
