// Stand-in for the JAnalytics client SDK (cn.jiguang.analytics.android.api.PurchaseEvent): a purchase as the
// caller describes it.
package cn.jiguang.analytics.android.api;

public class PurchaseEvent extends Event {
    private final String orderId;
    private final String productId;
    private final double amount;
    private final boolean success;
    private final Currency currency;
    private final String paymentType;
    private final int orderQty;

    public PurchaseEvent(String orderId, String productId, double amount, boolean success, Currency currency,
            String paymentType, int orderQty) {
        this.orderId = orderId;
        this.productId = productId;
        this.amount = amount;
        this.success = success;
        this.currency = currency;
        this.paymentType = paymentType;
        this.orderQty = orderQty;
    }
}
