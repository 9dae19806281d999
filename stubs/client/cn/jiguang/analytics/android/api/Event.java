// Stand-in for the JAnalytics client SDK (cn.jiguang.analytics.android.api): the common type of the events
// that JAnalyticsInterface.onEvent takes.
package cn.jiguang.analytics.android.api;

public abstract class Event {
}
