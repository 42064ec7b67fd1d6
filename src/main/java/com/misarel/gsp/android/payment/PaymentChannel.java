package com.misarel.gsp.android.payment;

import android.app.Activity;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.misarel.gsp.android.GspMetaHive;
import com.misarel.gsp.android.GspMetaInfo;
import com.misarel.gsp.android.bridge.GspBridge;
import com.misarel.gsp.android.config.GspResConfig;
import com.misarel.gsp.android.config.PaymentDynamicConfigManager;
import com.misarel.gsp.android.dc.GspDcAgent;
import com.misarel.gsp.android.exception.GspErrorCode;
import com.misarel.gsp.android.exception.GspException;
import com.misarel.gsp.android.utils.ContextUtils;
import com.misarel.gsp.android.utils.StringUtils;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

import java.io.IOException;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * One payment channel. pay creates the order on the GSP payment server off the UI thread, stores
 * it locally and then runs the channel's callPay on the UI thread. A stored order is dropped once
 * its result is known; an order whose result stays pending is kept, and channels that send the pay
 * request from the client resend the kept orders on the next init.
 */
public abstract class PaymentChannel {
    private static final String TAG = "PaymentChannel";

    protected Activity activity;
    protected String paymentHost;
    private GspBridge bridge;
    private PaymentCallback paymentCallback;
    private LocalOrderStorage localOrderStorage;

    /**
     * Keeps the activity, bridge and callback, then resends the stored orders when this channel
     * sends the pay request from the client.
     */
    public void init(Activity activity, GspBridge bridge, PaymentCallback paymentCallback) {
        this.activity = activity;
        this.bridge = bridge;
        this.paymentCallback = paymentCallback;
        this.paymentHost = GspResConfig.getPaymentHost(activity);
        this.localOrderStorage = new LocalOrderStorage(activity, getChannelId());

        if (isPaymentPaySendFromFrontEnd()) {
            resendStoredOrders();
        }
    }

    private void resendStoredOrders() {
        final Map<String, OrderInitInfo> orders = localOrderStorage.getAll();
        if (orders.isEmpty()) {
            return;
        }
        final Map<String, String> params = constructRepayRequestParameters(orders);
        if (params == null) {
            Log.d(TAG, "stored orders of channel " + getChannelId() + " can't be resent now");
            return;
        }
        final String orderIds = StringUtils.join(orders.keySet().toArray(new String[0]), ",");
        Log.i(TAG, "resend stored orders: " + orderIds);
        final PaymentCallback callback = new StoredOrderCallback(orders.keySet());
        AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... args) {
                sendPaymentRequestToGspPaymentServer(callback, orderIds, params);
                return null;
            }
        };
        ContextUtils.executeTask(task);
    }

    /**
     * Starts one payment. The result reaches the init callback: TRANSACTION_INIT_FAILURE (with no
     * order id) when the server creates no order, otherwise whatever callPay reports.
     */
    public void pay(final String productId, final int defaultCost, final String currency,
                    final String customerData, final Map<Integer, String> paramMap) {
        AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... args) {
                final AppOrderId order;
                try {
                    order = sendPaymentInitRequest(productId, defaultCost, currency, customerData, paramMap);
                } catch (IOException e) {
                    Log.e(TAG, "payment init failed", e);
                    paymentCallback.onPayFailure(GspErrorCode.TRANSACTION_INIT_FAILURE, null, e.getMessage());
                    return null;
                } catch (GspException e) {
                    Log.e(TAG, "payment init failed", e);
                    paymentCallback.onPayFailure(GspErrorCode.TRANSACTION_INIT_FAILURE, null, e.getMessage());
                    return null;
                }
                final String orderId = order.getOrderId();
                localOrderStorage.put(orderId, new OrderInitInfo(defaultCost, System.currentTimeMillis(),
                        currency, productId, customerData, GspMetaHive.getInstance().getGameUserId()));
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callPay(order, new StoredOrderCallback(Collections.singleton(orderId)), productId, customerData, paramMap);
                    }
                });
                return null;
            }
        };
        ContextUtils.executeTask(task);
    }

    /**
     * Asks the GSP payment server for a new order. The default sends the client, game and product
     * fields, then getAdditionalParametersToInitRequest, then customerData as "extend".
     */
    protected AppOrderId sendPaymentInitRequest(String product, int defaultCost, String currency,
                                                String customerData, Map<Integer, String> paramMap)
            throws IOException, GspException {
        Map<String, String> paras = new HashMap<String, String>(20);
        paras.put("random", String.valueOf(new Date().getTime()));
        paras.put("product_id", product);
        paras.put("price", String.valueOf(defaultCost));
        paras.put("currency", String.valueOf(currency));
        paras.put("client", "Android");
        paras.put("client_version", GspMetaInfo.getInstance().getApkVersion());
        paras.put("client_detail", GspMetaInfo.getInstance().getPackageName());
        paras.put("locale", GspMetaInfo.getInstance().getCountry());
        paras.put("language", GspMetaInfo.getInstance().getLanguage());
        paras.put("platform", GspDcAgent.getInstance().getPlatform());
        paras.put("server_id", GspMetaHive.getInstance().getGameServerId());
        paras.put("zone_id", GspMetaHive.getInstance().getGameZoneId());
        paras.put("dcsession_id", GspMetaInfo.getInstance().getSessionUuid());
        // Game level is key 12 of paramMap.
        paras.put("level", paramMap == null ? null : paramMap.get(12));
        paras.put("udid", GspMetaInfo.getInstance().getUdid());

        Map<String, String> additionalPara = getAdditionalParametersToInitRequest();
        if (additionalPara != null) {
            paras.putAll(additionalPara);
        }
        if (!TextUtils.isEmpty(customerData)) {
            paras.put("extend", customerData);
        }

        String resp = GspPaymentSdk.getInstance().sendPaymentInitRequest(paymentHost, getChannelId(), paras);
        Log.i(TAG, "init back=" + resp);
        return AppOrderId.fromJson(resp);
    }

    /**
     * Runs the channel's own payment for an order the server has created; called on the UI thread.
     * The callback must hear exactly one result.
     */
    public abstract void callPay(AppOrderId appOrderId, PaymentCallback paymentCallback, String productId,
                                 String extend, Map<Integer, String> gameDataMap);

    public abstract int getChannelId();

    /**
     * True when the client (not the channel's server) sends the pay request to the GSP payment
     * server; such channels resend their stored orders on init.
     */
    protected boolean isPaymentPaySendFromFrontEnd() {
        return false;
    }

    /**
     * Builds the pay request for the given stored orders, or returns null when it can't be sent.
     * Only channels that send the pay request from the client build one.
     */
    protected Map<String, String> constructRepayRequestParameters(Map<String, OrderInitInfo> orderInfo) {
        return null;
    }

    /**
     * Extra fields for the init request; null for none.
     */
    public Map<String, String> getAdditionalParametersToInitRequest() {
        return null;
    }

    /**
     * Sends the pay request and reports its answer: "code" 0 is success, any other answer a
     * server failure, and an I/O error leaves the order pending. Blocks; call it off the UI thread.
     */
    protected void sendPaymentRequestToGspPaymentServer(PaymentCallback callback, String orderId,
                                                        Map<String, String> params) {
        String resp;
        try {
            resp = GspPaymentSdk.getInstance().sendPaymentPayRequest(paymentHost, getChannelId(), params);
            Log.i(TAG, "pay back=" + resp);
        } catch (IOException e) {
            Log.e(TAG, "can't send pay request of " + orderId, e);
            callback.onPayPending(orderId);
            return;
        }
        if (isSuccessCode(resp)) {
            callback.onPaySuccess(orderId);
        } else {
            callback.onPayFailure(GspErrorCode.TRANSACTION_SERVER_FAILURE, orderId, resp);
        }
    }

    private static boolean isSuccessCode(String resp) {
        if (resp == null) {
            return false;
        }
        try {
            Object json = new JSONParser().parse(resp);
            if (!(json instanceof JSONObject)) {
                return false;
            }
            Object code = ((JSONObject) json).get("code");
            return code != null && "0".equals(code.toString());
        } catch (ParseException e) {
            return false;
        }
    }

    /**
     * Reads "&lt;productId&gt;.&lt;key&gt;" of this channel from the payment config; null when missing.
     */
    protected String getProductInfo(int channelId, String productId, String key) {
        return PaymentDynamicConfigManager.getInstance().getAttribute(channelId, productId + "." + key);
    }

    protected String getProductName(int channelId, String productId) {
        return getProductInfo(channelId, productId, "name");
    }

    /**
     * The configured count of the product; 1 when missing or not a number.
     */
    protected int getProductCount(int channelId, String productId) {
        String count = getProductInfo(channelId, productId, "count");
        try {
            return Integer.parseInt(count);
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    /**
     * Result of a payment, delivered on whatever thread the channel reports from.
     */
    public interface PaymentCallback {
        void onPaySuccess(String orderId);

        void onPayFailure(GspErrorCode errorCode, String orderId, String gspExtra);

        void onPayAbort(String orderId);

        void onPayPending(String orderId);
    }

    /**
     * Drops the stored orders once their result is final (not when pending) and passes the result
     * on once for each stored order, under that order's own id.
     */
    private class StoredOrderCallback implements PaymentCallback {
        private final Collection<String> storedOrderIds;

        StoredOrderCallback(Collection<String> storedOrderIds) {
            this.storedOrderIds = storedOrderIds;
        }

        private void removeOrders() {
            for (String id : storedOrderIds) {
                localOrderStorage.remove(id);
            }
        }

        @Override
        public void onPaySuccess(String orderId) {
            removeOrders();
            for (String id : storedOrderIds) {
                paymentCallback.onPaySuccess(id);
            }
        }

        @Override
        public void onPayFailure(GspErrorCode errorCode, String orderId, String gspExtra) {
            removeOrders();
            for (String id : storedOrderIds) {
                paymentCallback.onPayFailure(errorCode, id, gspExtra);
            }
        }

        @Override
        public void onPayAbort(String orderId) {
            removeOrders();
            for (String id : storedOrderIds) {
                paymentCallback.onPayAbort(id);
            }
        }

        @Override
        public void onPayPending(String orderId) {
            for (String id : storedOrderIds) {
                paymentCallback.onPayPending(id);
            }
        }
    }
}
