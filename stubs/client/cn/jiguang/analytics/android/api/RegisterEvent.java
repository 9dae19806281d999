// Stand-in for the JAnalytics client SDK (cn.jiguang.analytics.android.api.RegisterEvent): a registration,
// its method and whether it succeeded.
package cn.jiguang.analytics.android.api;

public class RegisterEvent extends Event {
    private final String registerMethod;
    private final boolean registerSuccess;

    public RegisterEvent(String registerMethod, boolean registerSuccess) {
        this.registerMethod = registerMethod;
        this.registerSuccess = registerSuccess;
    }
}
