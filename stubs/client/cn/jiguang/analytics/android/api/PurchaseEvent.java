// Stand-in for the JAnalytics client SDK (cn.jiguang.analytics.android.api.PurchaseEvent): a purchase as the
// caller describes it.
package cn.jiguang.analytics.android.api;

public class PurchaseEvent extends Event {
    private final String purchaseGoodsID;
    private final String purchaseGoodsName;
    private final double purchasePrice;
    private final boolean purchaseSuccess;
    private final Currency purchaseCurrency;
    private final String purchaseGoodsType;
    private final int purchaseGoodsCount;

    public PurchaseEvent(String purchaseGoodsID, String purchaseGoodsName, double purchasePrice, boolean purchaseSuccess,
            Currency purchaseCurrency, String purchaseGoodsType, int purchaseGoodsCount) {
        this.purchaseGoodsID = purchaseGoodsID;
        this.purchaseGoodsName = purchaseGoodsName;
        this.purchasePrice = purchasePrice;
        this.purchaseSuccess = purchaseSuccess;
        this.purchaseCurrency = purchaseCurrency;
        this.purchaseGoodsType = purchaseGoodsType;
        this.purchaseGoodsCount = purchaseGoodsCount;
    }
}
