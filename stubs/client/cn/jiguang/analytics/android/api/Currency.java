// Stand-in for the JAnalytics client SDK (cn.jiguang.analytics.android.api.Currency): the currencies the
// project reports.
package cn.jiguang.analytics.android.api;

public enum Currency {
    CNY, USD
}
