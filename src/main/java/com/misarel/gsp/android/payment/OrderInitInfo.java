package com.misarel.gsp.android.payment;

/**
 * What is known of an order when it is created; kept in LocalOrderStorage until its result is
 * final.
 */
public class OrderInitInfo {
    private final int defaultCost;
    private final long time;
    private final String currency;
    private final String productId;
    private final String extend;
    private final String userId;

    /**
     * @param time creation time in milliseconds
     * @param extend the game's data for the order (customerData)
     * @param userId game user that placed the order
     */
    public OrderInitInfo(int defaultCost, long time, String currency, String productId, String extend,
                         String userId) {
        this.defaultCost = defaultCost;
        this.time = time;
        this.currency = currency;
        this.productId = productId;
        this.extend = extend;
        this.userId = userId;
    }

    public String getProductId() {
        return productId;
    }

    public long getTime() {
        return time;
    }

    public String getExtend() {
        return extend;
    }

    int getDefaultCost() {
        return defaultCost;
    }

    String getCurrency() {
        return currency;
    }

    String getUserId() {
        return userId;
    }
}
