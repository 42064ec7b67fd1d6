/*
 * Runs payment flows end to end. A server stub (server) stands in for the pay backend, PayingSdk
 * is installed as Sdk.instance to play Midas from queued answers, and InitRecorder is installed as
 * the GspPaymentSdk instance. Tests queue answers, pay through the bridge, wait for onPay
 * messages, then check the server's requests and orders, the Midas request and the orders kept in
 * LocalOrderStorage. A second HttpServer that always answers 503 plays an unreachable backend, and
 * changing http.proxyPort moves requests to it or back. The doubles are installed before each
 * test; afterwards the away server is stopped and the real payment SDK is put back.
 */
package com.misarel.gsp.android.yingyongbao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;

import com.misarel.gsp.android.AppTestSupport;
import com.misarel.gsp.android.GspEnvironment;
import com.misarel.gsp.android.GspMetaHive;
import com.misarel.gsp.android.bridge.GspBridge;
import com.misarel.gsp.android.config.PaymentDynamicConfigManager;
import com.misarel.gsp.android.exception.GspException;
import com.misarel.gsp.android.payment.GspPaymentSdk;
import com.misarel.gsp.android.payment.LocalOrderStorage;
import com.misarel.gsp.android.payment.OrderInitInfo;
import com.misarel.gsp.android.payment.PaymentChannel;
import com.tencent.midas.api.APMidasResponse;
import com.tencent.midas.api.IAPMidasPayCallBack;
import com.tencent.midas.api.request.APMidasBaseRequest;
import com.tencent.midas.api.request.APMidasGameRequest;
import com.tencent.midas.api.request.APMidasGoodsRequest;
import com.tencent.midas.api.request.APMidasMonthRequest;
import com.tencent.midas.api.request.APMidasSubscribeRequest;
import com.tencent.msdk.api.LoginRet;
import com.tencent.msdk.api.TokenRet;
import com.tencent.msdk.api.WGPlatform;
import com.tencent.msdk.consts.EPlatform;

import com.sun.net.httpserver.HttpServer;

import gspserver.GspServerStub;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;

/** The login pay request, payment on channels 125 and 131, and the stored orders' resend. */
public class PaymentTest extends AppTestSupport {

    /** Midas as the test wants it: the queued answers in turn, then the stand-in (unpaid). */
    static class PayingSdk extends Sdk {
        /**
         * Used first in, first out: each LaunchPay takes at most one answer.
         */
        final Deque<Consumer<IAPMidasPayCallBack>> answers = new ArrayDeque<>();
        final List<APMidasBaseRequest> launched = new ArrayList<>();
        /**
         * For each launch, the order ids stored on both channels at that moment. This lets tests
         * show that an order was stored before Midas opened.
         */
        final List<Set<String>> storedAtLaunch = new ArrayList<>();
        boolean allOnUiThread = true;

        @Override
        public void LaunchPay(Activity activity, APMidasBaseRequest request, IAPMidasPayCallBack callBack) {
            launched.add(request);
            Set<String> stored = new HashSet<>(new LocalOrderStorage(activity, 125).getAll().keySet());
            stored.addAll(new LocalOrderStorage(activity, 131).getAll().keySet());
            storedAtLaunch.add(stored);
            // Once one launch runs off the main looper, &= keeps the flag false.
            allOnUiThread &= Looper.myLooper() == Looper.getMainLooper();
            // poll gives null when no answers are queued, and the superclass then answers instead.
            Consumer<IAPMidasPayCallBack> answer = answers.poll();
            if (answer == null) {
                super.LaunchPay(activity, request, callBack);
            } else {
                answer.accept(callBack);
            }
        }
    }

    /** Keeps the init fields each channel sends, then sends them as the app does. */
    static class InitRecorder extends GspPaymentSdk {
        final List<Map<String, String>> sent = new ArrayList<>();

        static void use(GspPaymentSdk sdk) {
            // Replaces the static instance that getInstance returns, so every channel's init
            // request passes through this recorder.
            instance = sdk;
        }

        @Override
        public String sendPaymentInitRequest(String host, int channel, Map<String, String> params) throws IOException {
            // The copy is taken at send time, so later changes to the caller's map don't change
            // what was recorded.
            sent.add(new HashMap<>(params));
            // The real request is still sent, so the server stub creates the order as usual.
            return super.sendPaymentInitRequest(host, channel, params);
        }
    }

    /** The sample config plus products it doesn't ship: broken icons and a bad serviceType. */
    static class ConfigWithBadProducts extends PaymentDynamicConfigManager {
        private final Map<String, String> extra = new HashMap<>();

        ConfigWithBadProducts() {
            super(GspEnvironment.getInstance());
            // Each product breaks differently: noicon has no icon key, lostdyn names the dynamic
            // resource "ghost", badb64 names a resource whose value is not base64, and badservice
            // has serviceType "monthly".
            extra.put("noicon.yingyongbao.type", "gameCoin");
            extra.put("lostdyn.yingyongbao.type", "gameCoin");
            extra.put("lostdyn.yingyongbao.icon.dynResName", "ghost");
            extra.put("badb64.yingyongbao.type", "gameCoin");
            extra.put("badb64.yingyongbao.icon.dynResName", "broken");
            extra.put("yingyongbao.icon.broken", "not*base64!");
            extra.put("badservice.yingyongbao.type", "monthCard");
            extra.put("badservice.yingyongbao.icon.apkResName", "gamelogo");
            extra.put("badservice.yingyongbao.serviceType", "monthly");
        }

        @Override
        public String getAttribute(int channelId, String key) {
            // Only channel 125 and only the added keys are overridden; everything else comes from
            // the sample config.
            return channelId == 125 && extra.containsKey(key) ? extra.get(key) : super.getAttribute(channelId, key);
        }
    }

    private PayingSdk midas;
    private InitRecorder inits;
    private GspPaymentSdk realPaymentSdk;
    private HttpServer away;
    /**
     * Counts pay requests that reached the away server, retries included.
     */
    private final AtomicInteger payTriesWhileAway = new AtomicInteger();

    @Before
    public void useRecorders() throws IOException {
        // Port 0 lets the system pick a free port.
        away = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        away.createContext("/", ex -> {
            // Only paths containing "/1/pay/" are counted, so init requests are left out.
            payTriesWhileAway.addAndGet(ex.getRequestURI().getPath().contains("/1/pay/") ? 1 : 0);
            // -1 sends the 503 with no body.
            ex.sendResponseHeaders(503, -1);
            ex.close();
        });
        away.start();
        midas = new PayingSdk();
        Sdk.instance = midas;
        // The instance is static and would otherwise carry over into later tests, so the real one
        // is saved and put back in restorePaymentSdk.
        realPaymentSdk = GspPaymentSdk.getInstance();
        inits = new InitRecorder();
        InitRecorder.use(inits);
    }

    @After
    public void restorePaymentSdk() {
        away.stop(0);
        InitRecorder.use(realPaymentSdk);
    }

    private static void signIn() {
        LoginRet ret = new LoginRet();
        ret.flag = 0;
        ret.platform = EPlatform.ePlatform_QQ.val();
        ret.open_id = "qq-open";
        ret.pf = "qq_m";
        ret.pf_key = "pk";
        // The type-2 token "qp" is the one expected later as openKey and pay_token.
        ret.token.add(new TokenRet(1, "qa", 7200));
        ret.token.add(new TokenRet(2, "qp", 3600));
        WGPlatform.storeLoginRecord(ret);
    }

    private static Activity playing() {
        Activity game = startGame();
        // Sets the game user "u1", so the init and pay URLs end in /u1.
        env().getMetaHive().setGameUserId("u1", "role1");
        return game;
    }

    /** Pays as the game does and waits until the game hears one more payment result. */
    private static void pay(int channel, String productId) {
        // Messages only accumulate, so waiting for a count above the starting count means exactly
        // this payment has been reported.
        int before = payResults();
        Map<Integer, String> gameData = new HashMap<>();
        // Key 12 with "30" is expected to reach the init request as "level".
        gameData.put(12, "30");
        env().getBridge().pay(channel, productId, 600, "CNY", "cd-" + productId, gameData);
        waitFor("payment result of " + productId, () -> payResults() > before);
    }

    private static int payResults() {
        int n = 0;
        for (String m : unityMessages()) {
            // Counts every onPay message: success, failure, abort and pending.
            n += m.startsWith("onPay") ? 1 : 0;
        }
        return n;
    }

    private static JSONObject failure(int i) throws Exception {
        return new JSONObject(unityMessages("onPayFailure").get(i));
    }

    private static Map<String, OrderInitInfo> stored(int channel) {
        // A new storage view reads what the app has stored for the channel.
        return new LocalOrderStorage(app(), channel).getAll();
    }

    private List<String> orderIds() {
        return new ArrayList<>(server.orders().keySet());
    }

    private int payRequests(String userId) {
        // Counts exact matches of the pay path, so a repeated request counts twice.
        return Collections.frequency(server.requests(), "POST /userpayment/v2/yingyongbao/125/1/pay/10086/" + userId);
    }

    private static APMidasResponse response(int resultCode, int payState, String extendInfo) {
        APMidasResponse r = new APMidasResponse();
        r.resultCode = resultCode;
        r.payState = payState;
        r.extendInfo = extendInfo;
        return r;
    }

    private static Consumer<IAPMidasPayCallBack> answer(int resultCode, int payState, String extendInfo) {
        return cb -> cb.MidasPayCallBack(response(resultCode, payState, extendInfo));
    }

    /** Midas pays: the billing side marks the newest order paid on the server, then Midas answers success. */
    private Consumer<IAPMidasPayCallBack> paid() {
        return cb -> {
            // Takes the last id in orders(), which these tests treat as the newest order.
            List<String> ids = orderIds();
            markPaid(ids.get(ids.size() - 1));
            cb.MidasPayCallBack(response(0, 0, ""));
        };
    }

    private void markPaid(String orderId) {
        server.order(orderId).state = "paid";
    }

    /** Sends the app's requests to a server that is away: it answers 503 and counts pay requests. */
    private void serverAway() {
        // Only the port changes: requests that use the proxy setting now reach the 503 handler
        // instead of the stub.
        System.setProperty("http.proxyPort", String.valueOf(away.getAddress().getPort()));
    }

    private void reachable() {
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
    }

    /**
     * Reflection helper: a null value only reads the field, and any other value is written first
     * and then read back.
     */
    private static Object field(Class<?> type, Object owner, String name, Object value) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        if (value != null) {
            f.set(owner, value);
        }
        return f.get(owner);
    }

    /** Inits a new channel 125 with the bridge and its callback, as the app's next start does. */
    private static void initChannel125Again(Activity game) throws Exception {
        GspBridge bridge = env().getBridge();
        // Reads the bridge's private callback, so the new channel reports to the game the way the
        // first one did.
        PaymentChannel.PaymentCallback callback =
                (PaymentChannel.PaymentCallback) field(GspBridge.class, bridge, "gspBridgeCallback", null);
        // A fresh init is what resends the stored orders, as the last two 125 tests show.
        new PaymentChannelForYingyongbao().init(game, bridge, callback);
    }

    @Test
    public void changeGameUserIdKeepsTheUserAndPostsTheLoginParamsToThePayUrl() throws Exception {
        startGame();
        env().changeGameUserId("u1", "role1");
        // Changing the user posts a pay request even with nothing stored, and orderIds is then
        // "-".
        waitFor("pay request of u1", () -> payRequests("u1") == 1);
        Map<String, String> sent = server.lastPayParams();
        assertEquals("u1", sent.get("userId"));
        assertEquals("-", sent.get("orderIds"));
        assertEquals("1100000001", sent.get("appid"));
        assertEquals("true", sent.get("isTest"));
        // A restart builds a new meta hive on the same app: it finds the user in storage.
        assertEquals("u1", new GspMetaHive(env(), "10086").getGameUserIdInStorage());

        // The six-argument form also sends zone and server ids.
        env().changeGameUserId("u2", "2", "2001", "S2", "r2", "role2");
        waitFor("pay request of u2", () -> payRequests("u2") == 1);
        assertEquals("2", server.lastPayParams().get("zoneId"));
        assertEquals("2001", server.lastPayParams().get("serverId"));
        assertEquals("u2", new GspMetaHive(env(), "10086").getGameUserIdInStorage());

        // An empty user id is refused by both forms, with IllegalArgumentException and
        // GspException, and the current user stays u2.
        assertThrows(IllegalArgumentException.class, () -> env().changeGameUserId("", "role"));
        assertThrows(GspException.class, () -> env().changeGameUserId("", "2", "2001", "S2", "r2", "role2"));
        assertEquals("u2", env().getMetaHive().getGameUserId());
    }

    @Test
    public void loginPayRequestWaitsForStoredOrdersAndIsRetriedOnceWhenTheServerIsAway() {
        startGame();
        LocalOrderStorage orders = new LocalOrderStorage(app(), 125);
        // While O-kept is stored, the login pay request for u1 is held back. Once it is removed,
        // u2's request goes out.
        orders.put("O-kept", new OrderInitInfo(600, 5L, "CNY", "gold60", "cd", "u0"));
        env().changeGameUserId("u1", "role1");
        orders.remove("O-kept");
        env().changeGameUserId("u2", "role2");
        waitFor("pay request of u2", () -> payRequests("u2") == 1);
        assertEquals(0, payRequests("u1"));

        // With the backend away, the 503 handler sees two pay tries, the first and one retry. Then
        // the SDK logs its error once and gives up.
        serverAway();
        env().changeGameUserId("u3", "role3");
        waitFor("the retry to give up", () -> sdkLogs("send request pay is eroor") == 1);
        assertEquals(2, payTriesWhileAway.get());
        assertEquals(0, payRequests("u3"));
    }

    private static int sdkLogs(String prefix) {
        int n = 0;
        // The SDK logs under its class name as the tag.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(Sdk.class.getName())) {
            n += item.msg.startsWith(prefix) ? 1 : 0;
        }
        return n;
    }

    @Test
    public void pay125InitsAndStoresTheOrderThenMidasUnpaidFailsAndDropsIt() throws Exception {
        signIn();
        playing();
        pay(125, "gold60");

        // The order is created on the server through the channel's init path before Midas opens.
        assertTrue(server.requests().contains("POST /userpayment/v2/yingyongbao/125/1/init/10086/u1"));
        GspServerStub.Order order = server.orders().values().iterator().next();
        assertEquals("gold60", order.productId);
        assertEquals("cd-gold60", order.extend);
        assertEquals("true", order.isTest);
        Map<String, String> init = inits.sent.get(0);
        assertEquals("600", init.get("price"));
        assertEquals("30", init.get("level"));

        // The order is already stored when Midas opens, so it can be resent if the app dies during
        // payment.
        assertEquals(Collections.singleton(order.id), midas.storedAtLaunch.get(0));
        assertTrue(midas.allOnUiThread);
        APMidasBaseRequest request = midas.launched.get(0);
        // A gameCoin product is expected to open a game request with openKey "qp", acctType
        // "common" and saveValue "60".
        assertEquals(APMidasGameRequest.class, request.getClass());
        assertEquals("qp", request.openKey);
        assertEquals("common", request.acctType);
        assertEquals("60", request.saveValue);
        assertEquals(R.drawable.gamelogo, request.resId);

        // No answer was queued, so the superclass answers unpaid, which gives
        // TRANSACTION_CONSUMER_FAILURE and removes the stored order.
        JSONObject failure = failure(0);
        assertEquals("TRANSACTION_CONSUMER_FAILURE", failure.getString("errorCode"));
        assertEquals(order.id, failure.getString("orderId"));
        assertTrue(stored(125).isEmpty());
    }

    @Test
    public void pay125IsRefusedWithoutLoginAndForProductsConfiguredWrong() throws Exception {
        // Without signIn the pay is refused with TRANSACTION_NEED_LOGIN.
        playing();
        pay(125, "gold60");
        assertEquals("TRANSACTION_NEED_LOGIN", failure(0).getString("errorCode"));

        signIn();
        // Swaps the environment's config for ConfigWithBadProducts through reflection.
        field(GspEnvironment.class, env(), "paymentDynamicConfigManager", new ConfigWithBadProducts());
        String[] bad = {"nosuch", "noicon", "lostdyn", "badb64", "badservice"};
        for (String productId : bad) {
            pay(125, productId);
        }
        for (int i = 0; i < bad.length; i++) {
            // Index i + 1 skips the login failure at index 0, and each extra ends with the product
            // id it refused.
            JSONObject failure = failure(i + 1);
            assertEquals("TRANSACTION_GAME_CONFIGURATION_ERROR", failure.getString("errorCode"));
            assertTrue(failure.getString("extra"), failure.getString("extra").endsWith(bad[i]));
        }
        // Six orders: every attempt, the refused ones included, still created an order on the
        // server, yet Midas never opened.
        assertEquals(6, server.orders().size());
        assertTrue(midas.launched.isEmpty());
        assertTrue(stored(125).isEmpty());
    }

    @Test
    public void productTypePicksTheMidasRequestAndEachAnswerReachesTheGame() throws Exception {
        signIn();
        playing();
        // resultCode 2 and payState 1 both count as an abort, and MidasPayNeedLogin gives a login
        // failure.
        midas.answers.add(answer(2, 0, ""));
        midas.answers.add(answer(0, 1, ""));
        midas.answers.add(IAPMidasPayCallBack::MidasPayNeedLogin);
        pay(125, "gold60");
        pay(125, "monthcard30");
        pay(125, "vipsub");

        assertEquals(APMidasGameRequest.class, midas.launched.get(0).getClass());
        APMidasMonthRequest month = (APMidasMonthRequest) midas.launched.get(1);
        // A monthCard product opens a month request whose serviceCode is the product id in upper
        // case, with serviceType 1, saveValue "1", autoPay and a logo.
        assertEquals("MONTHCARD30", month.serviceCode);
        assertEquals(1, month.serviceType);
        assertEquals("1", month.saveValue);
        assertTrue(month.autoPay);
        assertEquals(R.drawable.gamelogo, month.gameLogo);
        // Bytes 1 to 3 of a PNG file spell "PNG", so resData holds the icon as PNG data.
        assertEquals("PNG", new String(month.resData, 1, 3, "US-ASCII"));
        // A subscription request keeps the product id as given and leaves reserv null.
        APMidasSubscribeRequest sub = (APMidasSubscribeRequest) midas.launched.get(2);
        assertEquals("VIPSUB", sub.serviceCode);
        assertEquals("vipsub", sub.productId);
        assertTrue(sub.autoPay);
        assertNull(sub.reserv);
        assertEquals(R.drawable.gamelogo, sub.resId);

        List<String> ids = orderIds();
        // The two aborts are reported with their order ids, in creation order.
        assertEquals(ids.subList(0, 2), unityMessages("onPayAbort"));
        assertEquals("TRANSACTION_NEED_LOGIN", failure(0).getString("errorCode"));
        assertEquals(ids.get(2), failure(0).getString("orderId"));
        assertTrue(stored(125).isEmpty());
    }

    @Test
    public void paidOrderSucceedsAtOnceForExtendInfo4And5ElseTheServerSettlesOrRefusesIt() throws Exception {
        signIn();
        playing();
        // extendInfo "4" and "5" succeed at once, even with payState -1, and send no pay request.
        // Only the third order goes through the server.
        midas.answers.add(answer(0, 0, "4"));
        midas.answers.add(answer(0, -1, "5"));
        midas.answers.add(paid());
        pay(125, "gold60");
        pay(125, "gold60");
        pay(125, "monthcard30");

        List<String> ids = orderIds();
        assertEquals(ids, unityMessages("onPaySuccess"));
        assertEquals(1, payRequests("u1"));
        Map<String, String> sent = server.lastPayParams();
        assertEquals(ids.get(2), sent.get("orderIds"));
        assertEquals("monthcard30", sent.get("productIds"));
        assertEquals("cd-monthcard30", sent.get("extend"));
        assertEquals("qp", sent.get("pay_token"));
        // The first order stays "init" on the server, so its success never depended on server
        // settlement.
        assertEquals("init", server.order(ids.get(0)).state);
        assertTrue(stored(125).isEmpty());

        // Midas answers success but the billing side has not paid: the server refuses (code 1),
        // the game hears a failure and the order is dropped.
        midas.answers.add(answer(0, 0, ""));
        pay(125, "gold60");
        JSONObject failure = failure(0);
        assertEquals("TRANSACTION_SERVER_FAILURE", failure.getString("errorCode"));
        // The failure carries the same order id that was sent for settlement.
        assertEquals(failure.getString("orderId"), server.lastPayParams().get("orderIds"));
        assertTrue(failure.getString("extra").contains("not paid"));
        assertTrue(stored(125).isEmpty());
    }

    @Test
    public void unreachablePayLeavesOrdersPendingAndTheNextInitResendsThemTogetherReportingEachId() throws Exception {
        signIn();
        Activity game = playing();
        // The backend is switched away only after the init, so the order exists on the server but
        // its pay request gets 503.
        Consumer<IAPMidasPayCallBack> paidWhileAway = cb -> {
            serverAway();
            cb.MidasPayCallBack(response(0, 0, ""));
        };
        midas.answers.add(paidWhileAway);
        midas.answers.add(paidWhileAway);
        pay(125, "gold60");
        // The backend is reachable again before the next init and before the resend below.
        reachable();
        pay(125, "vipsub");
        reachable();

        List<String> ids = orderIds();
        // Each unsettled order is reported once as pending and stays stored.
        assertEquals(ids, unityMessages("onPayPending"));
        assertEquals(new HashSet<>(ids), stored(125).keySet());
        assertNull(server.lastPayParams());

        ids.forEach(this::markPaid);
        // The second init resends both stored orders in one pay request.
        initChannel125Again(game);
        waitFor("the resent orders", () -> unityMessages("onPaySuccess").size() == 2);
        assertEquals(new HashSet<>(ids), new HashSet<>(unityMessages("onPaySuccess")));

        Map<String, String> sent = server.lastPayParams();
        // orderIds and productIds are comma-joined lists in matching positions, so each id lines
        // up with its own product.
        List<String> resent = Arrays.asList(sent.get("orderIds").split(","));
        assertEquals(new HashSet<>(ids), new HashSet<>(resent));
        List<String> products = Arrays.asList(sent.get("productIds").split(","));
        for (int i = 0; i < resent.size(); i++) {
            assertEquals(server.order(resent.get(i)).productId, products.get(i));
        }
        // The single extend sent is the vipsub order's one.
        assertEquals("cd-vipsub", sent.get("extend"));
        assertTrue(stored(125).isEmpty());
    }

    @Test
    public void storedOrdersThatMidasNeverPaidEachFailOnTheNextInitUnderTheirOwnId() throws Exception {
        signIn();
        Activity game = playing();
        // The app is closed while Midas is open: no answer, the orders stay stored.
        midas.answers.add(cb -> { });
        midas.answers.add(cb -> { });
        // No result ever arrives, so the test waits on the launch count instead of pay.
        env().getBridge().pay(125, "gold60", 600, "CNY", "cd", new HashMap<>());
        waitFor("Midas for the first order", () -> midas.launched.size() == 1);
        env().getBridge().pay(125, "vipsub", 600, "CNY", "cd", new HashMap<>());
        waitFor("Midas for the second order", () -> midas.launched.size() == 2);
        List<String> ids = orderIds();
        assertEquals(new HashSet<>(ids), stored(125).keySet());

        initChannel125Again(game);
        // The server refuses the unpaid orders, and each failure is reported under its own id.
        waitFor("the resent orders", () -> unityMessages("onPayFailure").size() == 2);

        assertEquals(new HashSet<>(ids), new HashSet<>(Arrays.asList(failure(0).getString("orderId"),
                failure(1).getString("orderId"))));
        assertEquals("TRANSACTION_SERVER_FAILURE", failure(0).getString("errorCode"));
        assertEquals("TRANSACTION_SERVER_FAILURE", failure(1).getString("errorCode"));
        assertTrue(unityMessages("onPaySuccess").isEmpty());
        assertTrue(stored(125).isEmpty());
        // The refused orders stay "init" on the server.
        assertEquals("init", server.order(ids.get(0)).state);
    }

    @Test
    public void pay131InitsWithTheLoginAndLaunchesMidasWithTheServersGoodsToken() throws Exception {
        signIn();
        playing();
        midas.answers.add(answer(0, 0, ""));
        pay(131, "sword1");

        assertTrue(server.requests().contains("POST /userpayment/v2/yingyongbao/131/1/init/10086/u1"));
        GspServerStub.Order order = server.orders().values().iterator().next();
        assertEquals("sword1", order.productId);
        assertEquals("true", order.isTest);
        Map<String, String> init = inits.sent.get(0);
        assertEquals("qq-open", init.get("openid"));
        assertEquals("qp", init.get("pay_token"));
        // The channel 131 init carries the login's open id, pay token, session type and the game
        // level.
        assertEquals("kp_actoken", init.get("sessionType"));
        assertEquals("30", init.get("level"));

        APMidasGoodsRequest goods = (APMidasGoodsRequest) midas.launched.get(0);
        // Midas receives a goods token URL built from the server's order id and the product id.
        assertEquals("token=" + order.id + "&product_id=sword1", goods.goodsTokenUrl);
        assertEquals(R.drawable.gamelogo, goods.resId);
        assertEquals("1450000002", goods.offerId);
        assertEquals("1", goods.saveValue);
        assertEquals(Collections.singleton(order.id), midas.storedAtLaunch.get(0));
        assertTrue(midas.allOnUiThread);

        // On channel 131 a Midas success is reported at once and the stored order is removed, with
        // no pay request sent to the server.
        assertEquals(Collections.singletonList(order.id), unityMessages("onPaySuccess"));
        assertNull(server.lastPayParams());
        assertTrue(stored(131).isEmpty());
    }

    @Test
    public void pay131ReportsMidasAbortNeedLoginAndUnpaid() throws Exception {
        signIn();
        playing();
        // With only two answers queued, the third payment gets the superclass's unpaid answer and
        // ends in TRANSACTION_CONSUMER_FAILURE.
        midas.answers.add(answer(2, 0, ""));
        midas.answers.add(IAPMidasPayCallBack::MidasPayNeedLogin);
        pay(131, "sword1");
        pay(131, "sword1");
        pay(131, "sword1");

        List<String> ids = orderIds();
        assertEquals(ids.subList(0, 1), unityMessages("onPayAbort"));
        assertEquals("TRANSACTION_NEED_LOGIN", failure(0).getString("errorCode"));
        assertEquals(ids.get(1), failure(0).getString("orderId"));
        assertEquals("TRANSACTION_CONSUMER_FAILURE", failure(1).getString("errorCode"));
        assertEquals(ids.get(2), failure(1).getString("orderId"));
        assertTrue(stored(131).isEmpty());
    }
}
