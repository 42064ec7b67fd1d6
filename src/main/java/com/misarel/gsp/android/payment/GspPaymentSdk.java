/*
 * Builds the payment server URLs and sends the HTTP calls for payment init, pay, cancel, order
 * check and tracking. Each path is appended directly to a hostname the caller supplies, so that
 * hostname must end with a slash. The app id and user id are read from the shared GspMetaHive at
 * call time, so the game user must be set before any user-scoped call. Every request blocks on
 * HttpUtils and passes IOException up to the caller.
 */
package com.misarel.gsp.android.payment;

import com.misarel.gsp.android.GspMetaHive;
import com.misarel.gsp.android.dc.GspDcAgent;
import com.misarel.gsp.android.utils.HttpUtils;
import com.misarel.gsp.android.utils.StringUtils;

import java.io.IOException;
import java.util.Date;
import java.util.Map;

public class GspPaymentSdk {

    /**
     * Singleton created eagerly. The field and constructor are protected, so a subclass can build
     * its own instance and put it here.
     */
    protected static GspPaymentSdk instance = new GspPaymentSdk();
    private static final String TAG = "GspPaymentSdk";

    private final static String PAYMENT_CHECK_URL = "service/order/check";

    protected GspPaymentSdk() {
    }

    public static GspPaymentSdk getInstance() {
        return instance;
    }


    public void sendDcTrack(String paymentHostname, String paramStr) throws IOException {
    	GspMetaHive gspMetaHive = GspMetaHive.getInstance();
        String gspAppId = gspMetaHive.getGspAppId();
        // The current epoch-millisecond time is sent as s, so the tracking URL differs on each
        // call. paramStr is appended unchanged, so it must already be URL-encoded.
        long t = new Date().getTime();
        String url = paymentHostname + "dc/t.png?s=" + t + "&app=" + gspAppId
                + "&" + paramStr;
        HttpUtils.stringFromUrl(url);
    }

    private String getGspPaymentUrl(String paymentHostname, int channel, String funcionName) {
    	GspMetaHive gspMetaHive = GspMetaHive.getInstance();
        String gspAppId = gspMetaHive.getGspAppId();
        String gspUserId = gspMetaHive.getGameUserId();
        // Path layout is userpayment/v2/platform/channel/1/function/appId/userId. For example,
        // channel 5 with "pay" gives .../5/1/pay/appId/userId; the 1 is a fixed segment.
        return paymentHostname + "userpayment/v2/"
                + GspDcAgent.getInstance().getPlatform() + "/"
                + channel + "/" + 1 + "/" + funcionName + "/"
                + gspAppId + "/" + gspUserId;
    }
    public String getGspPaymentCancelUrl(String paymentHostname, int channel) {
        return getGspPaymentUrl(paymentHostname, channel, "cancel");
    }

    public String getGspPaymentInitUrl(String paymentHostname, int channel) {
        return getGspPaymentUrl(paymentHostname, channel, "init");
    }

    public String getGspPaymentPayUrl(String paymentHostname, int channel) {
        return getGspPaymentUrl(paymentHostname, channel, "pay");
    }

    public String getGspPaymentConfigUrl(String paymentHostname) {
        return paymentHostname + "service/config/client";
    }

    public String sendPaymentInitRequest(String paymentHostname, int paymentChannel, Map<String,String> params) throws IOException {
        String paymentInitUrl = getGspPaymentInitUrl(paymentHostname, paymentChannel);
        return HttpUtils.stringFromPost(paymentInitUrl, params);
    }


    public String sendPaymentPayRequest(String paymentHostname, int paymentChannel, Map<String,String> params) throws IOException {
        String paymentPayUrl = getGspPaymentPayUrl(paymentHostname, paymentChannel);
        return HttpUtils.stringFromPost(paymentPayUrl, params);
    }

    public void sendPaymentCancelRequest(String paymentHostname, int paymentChannel, String orderId) throws IOException {
        String url = getGspPaymentCancelUrl(paymentHostname, paymentChannel);
        // The order id is appended without encoding, and the response body is read but not used.
        url += "?order_id=" + orderId;
        HttpUtils.stringFromUrl(url);
    }

    public String sendPaymentCheckRequest(String paymentHostname, String join_orderIds) throws IOException {
    	GspMetaHive gspMetaHive = GspMetaHive.getInstance();
        String userId = gspMetaHive.getGameUserId();
        // The user id comes from GspMetaHive, not from the caller, so a check always applies to
        // the current game user.
        String url = paymentHostname + PAYMENT_CHECK_URL + "?orderIds=" + join_orderIds + "&userId=" + userId;
        return HttpUtils.stringFromUrl(url);
    }

    public String sendPaymentCheckRequest(String paymentHostname, String[] orderIds) throws IOException {
        // Ids are joined with commas, so {"a","b"} becomes "a,b", and then sent through the string
        // overload.
        String join_orderIds = StringUtils.join(orderIds,",");
        return sendPaymentCheckRequest(paymentHostname, join_orderIds);
    }

}
