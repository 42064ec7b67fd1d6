/*
 * Registers an order with the payment server and then pays for it through the Midas pay API as a
 * direct goods purchase. sendPaymentInitRequest loads the platform login record into mLoginRet. It
 * sends device, game and login parameters and parses the reply into an AppOrderId. callPay reuses
 * mLoginRet and the order's "url_params" value to build Midas requests, resolves a product icon
 * and launches payment. The Midas result is mapped to success, abort or failure callbacks.
 * sendPaymentInitRequest must run before callPay, because callPay and the QQ/Weixin helpers all
 * read the shared mLoginRet.
 */
package com.misarel.gsp.android.yingyongbao;

import android.text.TextUtils;
import android.util.Log;

import com.misarel.gsp.android.GspMetaHive;
import com.misarel.gsp.android.GspMetaInfo;
import com.misarel.gsp.android.config.PaymentDynamicConfigManager;
import com.misarel.gsp.android.dc.GspDcAgent;
import com.misarel.gsp.android.exception.GspErrorCode;
import com.misarel.gsp.android.exception.GspException;
import com.misarel.gsp.android.exception.GspFormatException;
import com.misarel.gsp.android.payment.AppOrderId;
import com.misarel.gsp.android.payment.GspPaymentSdk;
import com.misarel.gsp.android.payment.OrderInitInfo;
import com.misarel.gsp.android.payment.PaymentChannel;
import com.misarel.gsp.android.utils.ContextUtils;
import com.misarel.gsp.android.utils.StringUtils;
import com.tencent.midas.api.APMidasPayAPI;
import com.tencent.midas.api.APMidasResponse;
import com.tencent.midas.api.IAPMidasPayCallBack;
import com.tencent.midas.api.request.APMidasBaseRequest;
import com.tencent.midas.api.request.APMidasGameRequest;
import com.tencent.midas.api.request.APMidasGoodsRequest;
import com.tencent.msdk.api.LoginRet;
import com.tencent.msdk.api.WGPlatform;
import com.tencent.msdk.consts.EPlatform;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 *
 * 应用宝---直付游戏支付渠道的支付流程实现子类。
 */
public class PaymentChannelForDirectBuyGoods extends PaymentChannel {

	/**
	 * Log tag; holds the fully qualified class name.
	 */
	private static final String TAG = PaymentChannelForDirectBuyGoods.class
			.getName();

	/**
	 * Wraps one order id in a single-entry map whose OrderInitInfo carries fixed values 0 and 1L
	 * and null fields. Only productId and extendString vary; the map is passed to the inherited
	 * constructRepayRequestParameters.
	 */
	private Map<String, String> getRequestParameters(String orderId,
			String productId, String extendString) {
		Map<String, OrderInitInfo> orderInfo = new HashMap<String, OrderInitInfo>(
				1);
		orderInfo.put(orderId, new OrderInitInfo(0,
		1L,
		null,
		productId, extendString, null
		));
		return constructRepayRequestParameters(orderInfo);
	}

	/**
	 * Set only by initLoginRet; it stays null until sendPaymentInitRequest has run, so callPay and
	 * the helpers below depend on that call order.
	 */
	private LoginRet mLoginRet;

	/**
	 * Only the exact, case-sensitive resource value "true" selects test mode; any other value,
	 * such as "TRUE", means release. It drives both the Midas environment and the "isTest" init
	 * parameter.
	 */
	private boolean isTest() {
		String str = activity
				.getString(R.string.gsp_directbuygoods_payment_isTest);
		return "true".equals(str);
	}

	private void initLoginRet() {
		mLoginRet = new LoginRet();
		// Fills the freshly created LoginRet in place with the stored login record.
		WGPlatform.WGGetLoginRecord(mLoginRet);
	}

	/**
	 * QQ logins use token type 2 and Weixin logins use type 3; any other platform yields null.
	 */
	private String getOpenKey() {
		String openKey = null;
		if (mLoginRet.platform == EPlatform.ePlatform_QQ.val()) {
			openKey = mLoginRet.getTokenByType(2);
		} else if (mLoginRet.platform == EPlatform.ePlatform_Weixin.val()) {
			openKey = mLoginRet.getTokenByType(3);
		}
		return openKey;
	}

	/**
	 * For QQ the pay token equals the open key; Weixin sends an empty string; other platforms give
	 * null.
	 */
	private String getPayToken() {
		String pay_token = null;
		if (mLoginRet.platform == EPlatform.ePlatform_QQ.val()) {
			pay_token = getOpenKey();
		} else if (mLoginRet.platform == EPlatform.ePlatform_Weixin.val()) {
			pay_token = "";
		}
		return pay_token;
	}

	/**
	 * Like getSessionType, this returns a fixed string per platform and null for platforms other
	 * than QQ and Weixin.
	 */
	private String getSessionId() {
		String sessionId = null;
		if (mLoginRet.platform == EPlatform.ePlatform_QQ.val()) {
			sessionId = "openid";
		} else if (mLoginRet.platform == EPlatform.ePlatform_Weixin.val()) {
			sessionId = "hy_gameid";
		}
		return sessionId;
	}

	private String getSessionType() {
		String sessionType = null;
		if (mLoginRet.platform == EPlatform.ePlatform_QQ.val()) {
			sessionType = "kp_actoken";
		} else if (mLoginRet.platform == EPlatform.ePlatform_Weixin.val()) {
			sessionType = "wc_actoken";
		}
		return sessionType;
	}

	@Override
	protected AppOrderId sendPaymentInitRequest(String product, int defaultCost,
			String currency, String customerData, Map<Integer, String> paramMap)
			throws IOException, GspException {
		// Runs first so every login field read below, and later in callPay, comes from the current
		// login record.
		initLoginRet();

		// Current time in milliseconds, sent as the "random" value.
		String random = String.valueOf(new Date().getTime());
		Map<String, String> paras = new HashMap<String, String>(20);
		paras.put("random", random);
		paras.put("product_id", product);
		paras.put("price", String.valueOf(defaultCost));
		// String.valueOf on a null currency produces the text "null" rather than leaving the entry
		// empty.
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
		// The player level comes from paramMap key 12; a missing key stores a null value in the
		// map.
		paras.put("level", paramMap.get(12));
		paras.put("udid", GspMetaInfo.getInstance().getUdid());

		// 渠道登录数据
		paras.put("openid", mLoginRet.open_id);
		paras.put("openkey", getOpenKey());
		paras.put("pf", mLoginRet.pf);
		paras.put("pfkey", mLoginRet.pf_key);
		paras.put("pay_token", getPayToken());
		paras.put("sessionId", getSessionId());
		paras.put("sessionType", getSessionType());

		// open_id and pf are logged in full, while the open key, pf key and pay token are logged
		// as "***" when present.
		Log.i(TAG, "openid=" + mLoginRet.open_id);
		Log.i(TAG, "openkey=" + (getOpenKey() != null ? "***" : null));
		Log.i(TAG, "pf=" + mLoginRet.pf);
		Log.i(TAG, "pfkey=" + (mLoginRet.pf_key != null ? "***" : null));
		Log.i(TAG, "pay_token=" + (getPayToken() != null ? "***" : null));
		// 子类可追加的参数
		Map<String, String> additionalPara = getAdditionalParametersToInitRequest();
		if (additionalPara != null) {
			paras.putAll(additionalPara);
		}
		// "extend" is only sent when customerData is non-empty.
		if (!TextUtils.isEmpty(customerData)) {
			paras.put("extend", customerData);
		}

		String resp = null;
		try {
			resp = GspPaymentSdk.getInstance().sendPaymentInitRequest(
					paymentHost, getChannelId(), paras);
			Log.i(TAG, "init back=" + resp);
		} catch (IOException e) {
			Log.d(TAG, "can't init order from https server");
			throw e;
		}

		// The parsed JSON stays with the AppOrderId; callPay later reads its "url_params" entry.
		return AppOrderId.fromJson(resp);
	}

	/**
	 * 调用渠道的支付流程。
	 *
	 * @param appOrderId
	 *            本订单
	 * @param paymentCallback
	 *            支付结果回调。
	 * @param productId
	 *            渠道商品代码
	 * @param orderCustomization
	 *            订单附加信息
	 * @param paramMap
	 *            游戏参数
	 */
	@Override
	public void callPay(final AppOrderId appOrderId,
						final PaymentCallback paymentCallback, String productId,
						String orderCustomization, Map<Integer, String> paramMap) {
		final int channelId = getChannelId();
		final String orderId = appOrderId.getOrderId();

		// This first request only initializes the Midas API with the account. The
		// APMidasGoodsRequest built below describes the actual purchase.
		APMidasBaseRequest request = new APMidasGameRequest();
		request.offerId = activity.getResources().getString(
				R.string.gsp_directbuygoods_offerId);
		request.openId = mLoginRet.open_id;
		request.openKey = getOpenKey();
		request.sessionId = getSessionId();
		request.sessionType = getSessionType();
		request.pf = mLoginRet.pf;
		request.pfKey = mLoginRet.pf_key;

		// The environment is chosen from isTest() before APMidasPayAPI.init is called.
		if (isTest()) {
			APMidasPayAPI.setEnv("test");
			Log.d(TAG, "tencent pay is running in sandbox.");
		} else {
			APMidasPayAPI.setEnv("release");
			Log.d(TAG, "tencent pay is running in release.");
		}
		APMidasPayAPI.init(activity, request);
		APMidasPayAPI.setLogEnable(true);

		APMidasGoodsRequest payrequest = new APMidasGoodsRequest();
		payrequest.offerId = activity.getResources().getString(
				R.string.gsp_directbuygoods_offerId);
		payrequest.openId = mLoginRet.open_id;
		payrequest.openKey = getOpenKey();
		payrequest.sessionId = getSessionId();
		payrequest.sessionType = getSessionType();
		payrequest.zoneId = GspMetaHive.getInstance().getGameZoneId();

		payrequest.pf = mLoginRet.pf;
		payrequest.pfKey = mLoginRet.pf_key;
		payrequest.tokenType = 1;
		payrequest.acctType = "common";
		// Quantity comes from the product configuration for this channel; for example, a
		// configured count of 5 becomes "5".
		payrequest.saveValue = String.valueOf(getProductCount(channelId,
				productId));
		// Taken from the "url_params" field of the server reply to sendPaymentInitRequest.
		payrequest.goodsTokenUrl = (String) appOrderId.getJson().get(
				"url_params");

		payrequest.isCanChange = false;
		payrequest.reserv = activity.getResources().getString(
				R.string.gsp_directbuygoods_reserv);

		// A dynamic icon name takes priority. Without one, the APK drawable name is resolved to a
		// resource id. If neither is configured, or the dynamic data is missing or not valid
		// Base64, the order fails with a configuration error and payment is not launched.
		String iconDynResName = getProductInfo(channelId, productId,
				"directbuygoods.icon.dynResName");
		if (TextUtils.isEmpty(iconDynResName)) {
			String symbol = getProductInfo(channelId, productId,
					"directbuygoods.icon.apkResName");
			Log.d(TAG,
					"get directbuygoods.icon.dynResName is null and get directbuygoods.icon.apkResName = "
							+ symbol);
			if (!TextUtils.isEmpty(symbol)) {
				payrequest.resId = ContextUtils.getResIdByString(activity,
						"drawable", symbol);
			} else {
				Log.d(TAG, "get directbuygoods.icon is error");
				paymentCallback.onPayFailure(GspErrorCode.TRANSACTION_GAME_CONFIGURATION_ERROR, orderId,
						"支付图标配置错误, productId:" + productId);
				return;
			}
		} else {
			// Base64 image data is looked up under the key "directbuygoods.icon." followed by the
			// dynamic name.
			String b64 = PaymentDynamicConfigManager.getInstance()
					.getAttribute(channelId,
							"directbuygoods.icon." + iconDynResName);
			Log.d(TAG,
					"PaymentDynamicConfigManager get directbuygoods.icon.resName = "
							+ b64);
			if (!TextUtils.isEmpty(b64)) {
				try {
					payrequest.resData = StringUtils.base64Decode(b64);
				} catch (GspFormatException ex) {
					Log.e(TAG,
							"Unable to decode b64 for '" + iconDynResName
									+ "' in icon config of product '"
									+ productId + "'", ex);
					paymentCallback.onPayFailure(
							GspErrorCode.TRANSACTION_GAME_CONFIGURATION_ERROR,
							orderId, "支付图标Base64解码错误, productId:" + productId);
					return;
				}
			} else {
				Log.d(TAG,
						"PaymentDynamicConfigManager get directbuygoods.icon.resName is error");
				paymentCallback.onPayFailure(
						GspErrorCode.TRANSACTION_GAME_CONFIGURATION_ERROR,
						orderId, "支付图标不存在, productId:" + productId);
				return;
			}
		}
		// Every outcome is reported through the callbacks below; nothing is returned to the
		// caller.
		Sdk.getInstance().LaunchPay(activity, payrequest,
				new IAPMidasPayCallBack() {

					/**
					 * 需要登录
					 */
					@Override
					public void MidasPayNeedLogin() {
						Log.i(TAG, "payment  MidasPayNeedLogin......");
						// A login prompt from Midas is reported as a failure with
						// TRANSACTION_NEED_LOGIN.
						paymentCallback.onPayFailure(
								GspErrorCode.TRANSACTION_NEED_LOGIN, orderId,
								"orderid:" + orderId);
					}

					/**
					 * 应用宝支付回调：resultCode 为 0 且 payState 为 0 或 -1 视为成功，
					 * resultCode 为 2 或 payState 为 1 视为取消，其余视为失败。
					 */
					@Override
					public void MidasPayCallBack(APMidasResponse response) {
						Log.i(TAG, "payment apMidasResponse.resultCode="
								+ response.resultCode + ",resultMsg="
								+ response.resultMsg);
						// Worked cases: resultCode 0 with payState -1 succeeds. resultCode 0 with
						// payState 1 fails the success test and becomes a cancel. resultCode 2
						// with payState 0 is a cancel. resultCode 0 with payState 2 is a failure.
						if (response.resultCode == 0 && (response.payState == 0 || response.payState == -1)) {
							Log.i(TAG, "payment success ......");
							paymentCallback.onPaySuccess(orderId);
						} else if (response.resultCode == 2
								|| response.payState == 1) {
							Log.i(TAG, "payment cancel ......");
							paymentCallback.onPayAbort(orderId);
						} else {
							Log.i(TAG, "payment failure ......");
							paymentCallback.onPayFailure(
									GspErrorCode.TRANSACTION_CONSUMER_FAILURE,
									orderId, "orderid:" + orderId
											+ " errorCode:"
											+ response.resultCode);
						}
					}

				});

	}

	/**
	 * 应用宝---直付渠道的channelId.
	 */
	@Override
	public int getChannelId() {
		// Fixed channel id; callPay also uses it as the key for product and icon configuration
		// lookups.
		return 131;
	}

	@Override
	public Map<String, String> getAdditionalParametersToInitRequest() {
		Map<String, String> additionalPara = new HashMap<String, String>(1);
		// Merged into the init parameters by sendPaymentInitRequest, so the server learns whether
		// this client runs in test mode.
		additionalPara.put("isTest", isTest() ? "true" : "false");
		return additionalPara;
	}
}
