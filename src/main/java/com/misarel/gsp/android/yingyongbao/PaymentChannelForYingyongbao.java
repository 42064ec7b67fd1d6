/*
 * Routes in-game purchases through the Tencent Midas payment API, using the login record kept by
 * the MSDK platform. Each payment path first builds a parameter map from the current QQ or WeChat
 * login, the game metadata and the order and product ids; a null map means neither platform is
 * logged in. callPay initialises Midas with that map and picks a request subclass from the
 * product's configured type. It then fills the icon and type-specific fields, launches payment
 * through Sdk and maps the Midas result onto the PaymentCallback. preInitPay only does work after
 * init has stored this object in the static field.
 */
package com.misarel.gsp.android.yingyongbao;

import android.app.Activity;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.misarel.gsp.android.GspMetaHive;
import com.misarel.gsp.android.GspMetaInfo;
import com.misarel.gsp.android.bridge.GspBridge;
import com.misarel.gsp.android.config.PaymentDynamicConfigManager;
import com.misarel.gsp.android.exception.GspErrorCode;
import com.misarel.gsp.android.exception.GspFormatException;
import com.misarel.gsp.android.payment.AppOrderId;
import com.misarel.gsp.android.payment.OrderInitInfo;
import com.misarel.gsp.android.payment.PaymentChannel;
import com.misarel.gsp.android.utils.ContextUtils;
import com.misarel.gsp.android.utils.StringUtils;
import com.tencent.midas.api.APMidasPayAPI;
import com.tencent.midas.api.APMidasResponse;
import com.tencent.midas.api.IAPMidasPayCallBack;
import com.tencent.midas.api.request.APMidasBaseRequest;
import com.tencent.midas.api.request.APMidasGameRequest;
import com.tencent.midas.api.request.APMidasMonthRequest;
import com.tencent.midas.api.request.APMidasSubscribeRequest;
import com.tencent.msdk.api.LoginRet;
import com.tencent.msdk.api.WGPlatform;
import com.tencent.msdk.consts.EPlatform;

import java.util.HashMap;
import java.util.Map;

public class PaymentChannelForYingyongbao extends PaymentChannel {

    private static final String TAG = PaymentChannel.class.getName();
    /**
     * Set by init so the static preInitPay can reach a channel object; it stays null until init
     * runs, and each later init overwrites it.
     */
    private static PaymentChannelForYingyongbao _instance;

    @Override
    public void init(Activity activity, GspBridge bridge, PaymentCallback paymentCallback) {
        super.init(activity, bridge, paymentCallback);
        _instance = this;
    }

    /**
     * Static entry point for warming up Midas without a channel reference; before any init it only
     * logs and returns.
     */
    public static void preInitPay() {
        if (_instance == null) {
            Log.d(TAG,"instance is null ");
            return;
        }
        _instance._preInitPay();
    }

    /**
     * Builds the login parameters with empty order, product and extend values, only to get the
     * platform credentials. It then selects the Midas environment and initialises Midas with a
     * game-coin request.
     */
    private void _preInitPay() {
        Map<String, String> params = getRequestParameters("", "", "");
        if (params == null) {
            Log.e(TAG, "用户所在平台不明，可能没有登录");
        } else {
            APMidasBaseRequest mapi = new APMidasGameRequest();
            mapi.offerId = activity.getResources().getString(R.string.gsp_yingyongbao_offerId);
            mapi.openId = params.get("openid");
            mapi.openKey = params.get("openkey");
            mapi.sessionId = params.get("sessionId");
            mapi.sessionType = params.get("sessionType");
            mapi.pf = params.get("pf");
            mapi.pfKey = params.get("pfkey");
            if(isTest()) {
                APMidasPayAPI.setEnv("test"); //在调起米大师前进行设置
                Log.d(TAG, "tencent pay is running in sandbox.");
            }
            else{
                APMidasPayAPI.setEnv("release");
                Log.d(TAG, "tencent pay is running in release.");
            }

            APMidasPayAPI.init(activity, mapi); //在调起米大师前进行初始化
        }
    }

    /**
     * Only the exact lowercase resource text "true" selects the sandbox; "True", an empty string
     * or any other text means release.
     */
    private boolean isTest() {
        String isTest = activity.getString(R.string.gsp_yingyongbao_payment_isTest);
        return "true".equals(isTest);
    }

    /**
     * Wraps the inherited sendPaymentRequestToGspPaymentServer call in an AsyncTask run by
     * ContextUtils, so it happens in doInBackground rather than on the thread that delivered the
     * Midas result.
     */
    private void sendBalanceRequest(final PaymentCallback callback, final String orderId, final Map<String, String> params) {
        AsyncTask<Void,Void,Void> task = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... args) {
                sendPaymentRequestToGspPaymentServer(callback, orderId, params);
                return null;
            }
        } ;
        ContextUtils.executeTask(task);
    }

    /**
     * Wraps one order into the one-entry map that constructRepayRequestParameters expects, so
     * orderIds and productIds come back with no commas, e.g. "A" and "p".
     */
    private Map<String, String> getRequestParameters(final String orderId, final String productId, final String extendString){
        Map<String, OrderInitInfo> orderInfo = new HashMap<String, OrderInitInfo>(1);
        // Only the product id and extend string are supplied; the order id becomes the map key on
        // the next line.
        OrderInitInfo oii = new OrderInitInfo(0,1L,null,productId,extendString,null);
        orderInfo.put(orderId,oii);
        return constructRepayRequestParameters(orderInfo);
    }


    /**
     * Joins all order ids and product ids, in the map's iteration order, into comma-separated
     * strings. It keeps the extend of the entry with the largest time: ties keep the first one
     * seen, and the value stays null if no time is above 0. It then adds the credentials of the
     * current MSDK login. Example: entries A→p1 and B→p2 give "A,B" and "p1,p2", in whatever order
     * the HashMap yields them. It returns null when the login is neither QQ nor WeChat, which
     * callers treat as not logged in.
     */
    @Override
    protected  Map<String, String>  constructRepayRequestParameters(Map<String, OrderInitInfo> orderInfo) {
        StringBuilder orderId = new StringBuilder();
        StringBuilder productId = new StringBuilder();
        String extendString = null;
        long extendTime = 0;
        for(Map.Entry<String, OrderInitInfo> entry:orderInfo.entrySet()){
            // A separator goes before every entry except the first, and both builders get one at
            // the same step, so ids and product ids stay paired by position.
            if(orderId.length()>0){
                orderId.append(',');
                productId.append(',');
            }

            orderId.append(entry.getKey());
            OrderInitInfo oii = entry.getValue() ;
            productId.append(oii.getProductId());
            if(oii.getTime() > extendTime) {
                extendTime = oii.getTime() ;
                extendString = oii.getExtend();
            }
        }
        Map<String, String> consumerParams = new HashMap<String, String>();
        //登陆信息
        LoginRet mLoginRet = new LoginRet();
        // Fills mLoginRet with the stored login; its platform decides which token and which
        // session fields are sent.
        WGPlatform.WGGetLoginRecord(mLoginRet);

        String openKey = "";
        String sessionId = "";
        String sessionType = "";
        String pay_token = "";

        // For a QQ login the same token is sent both as openkey and as pay_token.
        if (mLoginRet.platform == EPlatform.ePlatform_QQ.val()) {
            openKey = mLoginRet.getTokenByType(2);
            pay_token = openKey;
            sessionId = "openid";
            sessionType = "kp_actoken";
        }
        else if (mLoginRet.platform == EPlatform.ePlatform_Weixin.val()) {
            // For a WeChat login pay_token stays empty and a different session id and session type
            // are used.
            openKey = mLoginRet.getTokenByType(3);
            pay_token = "";
            sessionId = "hy_gameid";
            sessionType = "wc_actoken";
        }
        else
        {
            // Any other platform, including no login at all, discards the whole map.
            return null;
        }

        //应用信息

        consumerParams.put("isTest", activity.getResources().getString(R.string.gsp_yingyongbao_payment_isTest));
        consumerParams.put("appid", activity.getResources().getString(R.string.gsp_yingyongbao_qqAppId));
        consumerParams.put("openid",  mLoginRet.open_id);
        consumerParams.put("openkey",  openKey);
        consumerParams.put("pay_token",  pay_token);
        consumerParams.put("pf",  mLoginRet.pf);
        consumerParams.put("pfkey",  mLoginRet.pf_key);
        consumerParams.put("sessionId",  sessionId);
        consumerParams.put("sessionType",  sessionType);
        consumerParams.put("serverId", GspMetaHive.getInstance().getGameServerId()) ;
        consumerParams.put("zoneId", GspMetaHive.getInstance().getGameZoneId()) ;
        consumerParams.put("userId", GspMetaHive.getInstance().getGameUserId()) ;
        consumerParams.put("client", "Android") ;
        consumerParams.put("client_version", GspMetaInfo.getInstance().getApkVersion()) ;
        consumerParams.put("client_detail", GspMetaInfo.getInstance().getPackageName()) ;
        consumerParams.put("locale", GspMetaInfo.getInstance().getCountry()) ;
        consumerParams.put("dcsession_id", GspMetaInfo.getInstance().getSessionUuid()) ;
        consumerParams.put("udid", GspMetaInfo.getInstance().getUdid());
        consumerParams.put("orderIds", orderId.toString());
        consumerParams.put("productIds", productId.toString());
        // May be null when no entry had a positive time.
        consumerParams.put("extend", extendString);

        return consumerParams ;
    }

    /**
     * Sdk.requestPay uses the same literal for its local order storage and its server request.
     */
    @Override
    public int getChannelId() {
        return 125;
    }

    @Override
    protected boolean isPaymentPaySendFromFrontEnd() {
        return true;
    }

    /**
     * Drives one purchase: login params, Midas initialisation, request type, common fields, icon,
     * type-specific fields, then launch. Every setup problem calls onPayFailure and returns before
     * LaunchPay, so no Midas request goes out for a misconfigured product.
     */
    @Override
    public void callPay(final AppOrderId order, final PaymentCallback paymentCallback, final String productId, final String extendString, final Map<Integer, String> gameDataMap) {
        final int channelId = getChannelId() ;
        final String orderId = order.getOrderId();
        final Map<String, String> params = getRequestParameters(orderId, productId, extendString);
        // Null means there is no QQ or WeChat login, so the failure is reported as
        // TRANSACTION_NEED_LOGIN.
        if (params == null) {
            paymentCallback.onPayFailure(GspErrorCode.TRANSACTION_NEED_LOGIN,orderId, "用户所在平台不明，可能没有登录");
            return;
        } else {
            // Midas is initialised with a generic game request built from the credentials, before
            // the request type for this product is known.
            APMidasBaseRequest mapi = new APMidasGameRequest();
            mapi.offerId = activity.getResources().getString(R.string.gsp_yingyongbao_offerId);
            mapi.openId = params.get("openid");
            mapi.openKey = params.get("openkey");
            mapi.sessionId = params.get("sessionId");
            mapi.sessionType = params.get("sessionType");
            mapi.pf = params.get("pf");
            mapi.pfKey = params.get("pfkey");
            APMidasPayAPI.init(activity, mapi); //在调起米大师前进行初始化


            if(isTest()) {
                APMidasPayAPI.setEnv("test"); //在调起米大师前进行设置
                Log.d(TAG, "tencent pay is running in sandbox.");
            }
            else{
                APMidasPayAPI.setEnv("release");
                Log.d(TAG, "tencent pay is running in release.");
            }
            APMidasPayAPI.setLogEnable(true) ;
            // The configured yingyongbao.type picks the Midas request subclass; any other value,
            // including a missing one (the constant-first equals handles null), fails with a
            // configuration error.
            String type = getProductInfo(channelId,productId,"yingyongbao.type");
            APMidasBaseRequest api = null ;
            if ("monthCard".equals(type)){
                api = new APMidasMonthRequest();
            }else if ("gameCoin".equals(type)){
                api = new APMidasGameRequest();
            }else if ("subscribe".equals(type)){
                api = new APMidasSubscribeRequest();
            }
            else {
                paymentCallback.onPayFailure(GspErrorCode.TRANSACTION_GAME_CONFIGURATION_ERROR,orderId,"支付类型配置有误:" + productId);
                return;
            }
            api.offerId = activity.getResources().getString(R.string.gsp_yingyongbao_offerId);
            api.openId = params.get("openid");
            api.openKey = params.get("openkey");
            api.sessionId = params.get("sessionId");
            api.sessionType = params.get("sessionType");
            api.pf = params.get("pf");
            api.pfKey = params.get("pfkey");
            // zoneId comes from the game metadata, not from the login parameters.
            api.zoneId = GspMetaHive.getInstance().getGameZoneId();

            if("gameCoin".equals(type)){
                // Only game-coin requests set an account type.
                api.acctType = "common";// 游戏币支付
            }
            // monthCard sets this again further down, to the same product count.
            api.saveValue = String.valueOf(this.getProductCount(channelId,productId));  //展示给用户的购买数量
        /*
            是否可编辑部分参数。

            true：该请求中，用户可改变购买数量。 此时， saveAmt 应设置为单价。
            false：该请求中，用户不可改变购买数量。 此时， saveAmt 应设置为总价。
        */
            api.isCanChange = false;

            // type cannot be null here because unknown types already returned; subscribe requests
            // get no reserv value.
            if (type.equals("monthCard") || type.equals("gameCoin")) {
                api.reserv = activity.getResources().getString(R.string.gsp_yingyongbao_reserv);//透传参数
            }

            //优先使用动态配置的Base64图标，否则使用APK内的drawable资源
            String resName = getProductInfo(channelId,productId,"yingyongbao.icon.dynResName");
            // When the dynamic name is set, e.g. "gold", the Base64 data is read from the dynamic
            // config key "yingyongbao.icon.gold". Otherwise the apkResName names a drawable in the
            // APK. A missing name, or missing data, fails the purchase before launch.
            if (TextUtils.isEmpty(resName)) {
                resName = getProductInfo(channelId,productId,"yingyongbao.icon.apkResName");
                Log.d(TAG,"get yingyongbao.icon.dynResName is null and get yingyongbao.icon.apkResName = "+resName);
                if (TextUtils.isEmpty(resName)) {
                    Log.d(TAG,"get yingyongbao.icon is error");
                    paymentCallback.onPayFailure(GspErrorCode.TRANSACTION_GAME_CONFIGURATION_ERROR,orderId,"支付图标配置错误, productId:" + productId);
                    return;
                }
                // The drawable is looked up by its name in the activity's resources and passed as
                // a resource id.
                api.resId = ContextUtils.getResIdByString(activity, "drawable", resName);
            } else {
                String icon = PaymentDynamicConfigManager.getInstance().getAttribute(channelId, "yingyongbao.icon." + resName);
                Log.d(TAG,"PaymentDynamicConfigManager get yingyongbao.icon.resName = "+icon);
                if (TextUtils.isEmpty(icon)) {
                    Log.d(TAG,"PaymentDynamicConfigManager get yingyongbao.icon.resName is error");
                    paymentCallback.onPayFailure(GspErrorCode.TRANSACTION_GAME_CONFIGURATION_ERROR,orderId,"支付图标不存在, productId:" + productId);
                    return;
                }

                try {
                    // Decoded bytes go into resData instead of resId; a decode error aborts with
                    // its own message.
                    api.resData = StringUtils.base64Decode(icon);
                } catch (GspFormatException e) {
                    Log.e(TAG, "Unable to decode b64 for '" + resName + "' in icon config of product '" + productId + "'", e);
                    paymentCallback.onPayFailure(GspErrorCode.TRANSACTION_GAME_CONFIGURATION_ERROR, orderId, "支付图标Base64解码错误, productId:" + productId);
                    return;
                }
            }
            // The cast holds because monthCard always created an APMidasMonthRequest above.
            if(type.equals("monthCard")) {//设置月卡所特有的信息
                APMidasMonthRequest monthRequest = (APMidasMonthRequest) api;
                monthRequest.serviceCode = getProductInfo(channelId,productId,"yingyongbao.serviceCode");
                monthRequest.serviceName = getProductName(channelId,productId);
                monthRequest.remark = getProductInfo(channelId,productId,"yingyongbao.body");
                Log.d(TAG, "remark=" + getProductInfo(channelId,productId,"yingyongbao.body"));
                try {
                    // serviceType must parse as an integer; a null or non-numeric value throws
                    // NumberFormatException and fails the purchase.
                    monthRequest.serviceType = Integer.parseInt(getProductInfo(channelId,productId, "yingyongbao.serviceType"));
                } catch (NumberFormatException e) {
                    paymentCallback.onPayFailure(GspErrorCode.TRANSACTION_GAME_CONFIGURATION_ERROR, orderId, "yingyongbao.serviceType配置错误, productId:" + productId);
                    return;
                }
                // Boolean.valueOf gives false for anything except "true" in any case, including a
                // null value.
                monthRequest.autoPay = Boolean.valueOf(getProductInfo(channelId,productId, "yingyongbao.autopay"));
                monthRequest.gameLogo = R.drawable.gamelogo; // 游戏logo
                api.saveValue = String.valueOf(this.getProductCount(channelId,productId));
            }
            if(type.equals("subscribe")){
                APMidasSubscribeRequest subscribeRequest = (APMidasSubscribeRequest) api;
                subscribeRequest.serviceCode = getProductInfo(channelId, productId, "yingyongbao.serviceCode");
                subscribeRequest.serviceName = getProductName(channelId, productId);
                // Subscriptions pass the game's own product id through to Midas.
                subscribeRequest.productId = productId;
                subscribeRequest.remark = getProductInfo(channelId, productId, "yingyongbao.body");
                subscribeRequest.autoPay = Boolean.valueOf(getProductInfo(channelId, productId, "yingyongbao.autopay"));
            }
            // The result arrives later in one of the two callback methods below, not as a return
            // value.
            Sdk.getInstance().LaunchPay(activity, api, new IAPMidasPayCallBack() {
                @Override
                public void MidasPayNeedLogin() {
                    //支付需要登录的回调
                    Log.i(TAG, "payment  MidasPayNeedLogin......");
                    paymentCallback.onPayFailure(GspErrorCode.TRANSACTION_NEED_LOGIN, orderId, "orderid:" + orderId);
                }

                @Override
                public void MidasPayCallBack(APMidasResponse response) {
                    //游戏调用支付结束的回调
                    Log.i(TAG, "payment " +
                            "apMidasResponse.resultCode=" + response.resultCode + ",resultMsg=" + response.resultMsg) ;
                    // Result code 0 with payState 0 or -1 counts as success. extendInfo "4" or "5"
                    // is reported to the game at once. Any other value first sends the balance
                    // request, using the params built at the start of callPay.
                    if (( response.resultCode== 0) && (response.payState == 0 || response.payState == -1)) {
                        Log.i(TAG, "payment success ......");
                        if(response.extendInfo.equals("4") || response.extendInfo.equals("5")){
                            paymentCallback.onPaySuccess(orderId);
                        }else {
                            sendBalanceRequest(paymentCallback, orderId, params);
                        }
                    } else if ((response.resultCode == 2) || (response.payState == 1)) {
                        // A result code of 2 or a payState of 1 is a cancel; this test runs only
                        // after the success test fails.
                        Log.i(TAG, "payment cancel ......");
                        paymentCallback.onPayAbort(orderId);
                    } else {
                        Log.i(TAG, "payment failure ......");
                        // The Midas result code is appended to the message so the game can tell
                        // failures apart.
                        paymentCallback.onPayFailure(GspErrorCode.TRANSACTION_CONSUMER_FAILURE, orderId, "orderid:" + orderId + " errorCode:" + response.resultCode) ;
                    }
                }
            });

        }
    }


    /**
     * Adds only the sandbox flag, as "true" or "false" from isTest, to the base init request.
     */
    @Override
    public Map<String, String> getAdditionalParametersToInitRequest() {
        Map<String, String> add = new HashMap<String, String>(1) ;
        add.put("isTest",isTest()? "true":"false");
        return add ;
    }
}
