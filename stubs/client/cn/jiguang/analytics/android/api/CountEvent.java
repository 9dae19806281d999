// Stand-in for the JAnalytics client SDK (cn.jiguang.analytics.android.api.CountEvent): a counted event by id.
package cn.jiguang.analytics.android.api;

public class CountEvent extends Event {
    private final String eventId;

    public CountEvent(String eventId) {
        this.eventId = eventId;
    }

    public String getEventId() {
        return eventId;
    }
}
