// Stand-in for the JAnalytics client SDK (cn.jiguang.analytics.android.api.JAnalyticsInterface): keeps its
// settings, the events it was given and the pages that are open (started and not yet ended).
package cn.jiguang.analytics.android.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class JAnalyticsInterface {
    private static boolean debugMode;
    private static boolean inited;
    private static boolean crashHandler;
    private static int reportPeriod;
    private static final List<Event> events = new ArrayList<Event>();
    private static final Set<String> openPages = new LinkedHashSet<String>();

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context context) {
        inited = true;
    }

    public static void initCrashHandler(Context context) {
        crashHandler = true;
    }

    public static void setAnalyticsReportPeriod(Context context, int seconds) {
        reportPeriod = seconds;
    }

    public static void onPageStart(Context context, String pageName) {
        openPages.add(pageName);
    }

    public static void onPageEnd(Context context, String pageName) {
        openPages.remove(pageName);
    }

    public static void onEvent(Context context, Event event) {
        events.add(event);
    }

    /** What the analytics service holds now, for a caller that checks what was reported. */
    public static List<Event> getEvents() {
        return events;
    }

    public static Set<String> getOpenPages() {
        return openPages;
    }
}
