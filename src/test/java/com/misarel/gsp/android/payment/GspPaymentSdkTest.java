/*
 * Drives GspPaymentSdk's init, pay, cancel, check, tracking and config calls, and HttpUtils' get,
 * post, download and query helpers, against the `server` that AppTestSupport supplies, then checks
 * what that server recorded. Each SDK test first sets the game user id through the meta hive,
 * because every payment path ends in the app id and that user id. Orders come into being through
 * init calls and have their state changed directly on the server before pay or check. The
 * assertions therefore depend on the order of calls within each test.
 */
package com.misarel.gsp.android.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.misarel.gsp.android.AppTestSupport;
import com.misarel.gsp.android.utils.HttpUtils;

import org.json.JSONObject;
import org.junit.Test;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** GspPaymentSdk's calls and HttpUtils against the payment server stand-in. */
public class GspPaymentSdkTest extends AppTestSupport {
    /**
     * The trailing slash is part of the base: the config URL is expected to be exactly this value
     * followed by service/config/client.
     */
    private static final String HOST = "http://pay.gsp.example/";

    private static JSONObject json(String text) throws Exception {
        return new JSONObject(text);
    }

    /**
     * Keeps the server's request lines whose path starts with /userpayment/, in logged order, so
     * tracking or other traffic cannot disturb the exact-list assertion below. The leading space
     * ties the match to the path after the HTTP method.
     */
    private List<String> paymentRequests() {
        List<String> out = new ArrayList<>();
        for (String r : server.requests()) {
            if (r.contains(" /userpayment/")) {
                out.add(r);
            }
        }
        return out;
    }

    /**
     * Decodes the whole file as UTF-8 so downloaded copies can be compared as text.
     */
    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void initPayCancelCheckTrackAndConfigReachThePaymentServer() throws Exception {
        env().getMetaHive().setGameUserId("u1", "role1");
        GspPaymentSdk sdk = GspPaymentSdk.getInstance();
        Map<String, String> form = new HashMap<>();
        form.put("product_id", "gold60");
        form.put("extend", "cd");
        form.put("isTest", "true");
        // Two orders from the same form on channels 125 and 131. The first is paid and the second
        // is cancelled, so the check calls below see two different states.
        String paid = json(sdk.sendPaymentInitRequest(HOST, 125, form)).getString("order_id");
        String cancelled = json(sdk.sendPaymentInitRequest(HOST, 131, form)).getString("order_id");
        // The order must already be paid on the server before the pay call for its answer code to
        // be 0.
        server.order(paid).state = "paid";
        JSONObject payAnswer = json(sdk.sendPaymentPayRequest(HOST, 125, Collections.singletonMap("orderIds", paid)));
        assertEquals(0, payAnswer.getInt("code"));
        // The cancel answer is not read; its effect shows up as the order's server-side state
        // below.
        sdk.sendPaymentCancelRequest(HOST, 131, cancelled);

        // Init and pay are POSTs and cancel is a GET; the channel follows yingyongbao, then 1 and
        // the action, then app id 10086 and user u1.
        assertEquals(Arrays.asList(
                "POST /userpayment/v2/yingyongbao/125/1/init/10086/u1",
                "POST /userpayment/v2/yingyongbao/131/1/init/10086/u1",
                "POST /userpayment/v2/yingyongbao/125/1/pay/10086/u1",
                "GET /userpayment/v2/yingyongbao/131/1/cancel/10086/u1"), paymentRequests());
        assertEquals("gold60", server.order(paid).productId);
        assertEquals("cd", server.order(paid).extend);
        assertEquals("true", server.order(paid).isTest);
        assertEquals("cancelled", server.order(cancelled).state);

        // With a single id, the orders object holds just that id, so its length is 1.
        JSONObject one = json(sdk.sendPaymentCheckRequest(HOST, paid)).getJSONObject("orders");
        assertEquals(1, one.length());
        assertEquals("paid", one.getString(paid));
        // With the array form, an id the server never issued comes back as unknown rather than
        // being dropped.
        JSONObject several = json(sdk.sendPaymentCheckRequest(HOST, new String[] {paid, cancelled, "nope"}))
                .getJSONObject("orders");
        assertEquals("paid", several.getString(paid));
        assertEquals("cancelled", several.getString(cancelled));
        assertEquals("unknown", several.getString("nope"));

        // The caller passes only ev and note; app and s are checked below, so they must be added
        // on the way, and %20 must arrive decoded to a space.
        sdk.sendDcTrack(HOST, "ev=pay&note=a%20b");
        // Taking the last entry picks the track this call produced, whatever was tracked before.
        Map<String, String> track = server.tracks().get(server.tracks().size() - 1);
        assertEquals("10086", track.get("app"));
        assertEquals("pay", track.get("ev"));
        assertEquals("a b", track.get("note"));
        assertTrue(Long.parseLong(track.get("s")) > 0);

        assertEquals(HOST + "service/config/client", sdk.getGspPaymentConfigUrl(HOST));
        assertEquals(2, json(HttpUtils.stringFromUrl(sdk.getGspPaymentConfigUrl(HOST))).getInt("orders"));
    }

    @Test
    public void httpUtilsPostsRawAndAsyncDownloadsAndRefusesNon2xxAnswers() throws Exception {
        env().getMetaHive().setGameUserId("u1", "role1");
        GspPaymentSdk sdk = GspPaymentSdk.getInstance();
        Map<String, String> form = Collections.singletonMap("product_id", "gold60");
        // Two orders on the same channel: the first is paid with a raw string body, the second
        // through the async map form.
        String first = json(sdk.sendPaymentInitRequest(HOST, 125, form)).getString("order_id");
        String second = json(sdk.sendPaymentInitRequest(HOST, 125, form)).getString("order_id");
        String payUrl = sdk.getGspPaymentPayUrl(HOST, 125);
        server.order(first).state = "paid";
        // The String overload posts the text as the body, here already form-encoded as
        // orderIds=<id>.
        assertEquals(0, json(HttpUtils.stringFromPost(payUrl, "orderIds=" + first)).getInt("code"));
        HttpUtils.stringAysnFromPost(payUrl, Collections.singletonMap("orderIds", second));
        // The async post returns before the server has answered, so the test polls the last pay
        // parameters instead of asserting at once.
        waitFor("the async pay", () -> second.equals(server.lastPayParams().get("orderIds")));

        String missing = HOST + "no/such";
        // A non-2xx answer raises IOException, and for the GET the message carries the status 404.
        assertTrue(assertThrows(IOException.class, () -> HttpUtils.stringFromUrl(missing))
                .getMessage().contains("404"));
        assertThrows(IOException.class, () -> HttpUtils.stringFromPost(missing, form));
        assertThrows(IOException.class, () -> HttpUtils.stringFromPost(missing, "a=b"));
        File none = new File(app().getCacheDir(), "none");
        assertThrows(IOException.class, () -> HttpUtils.downloadFromUrl(missing, none.getPath()));
        // A failed download must not leave the target file behind.
        assertFalse(none.exists());

        String configUrl = sdk.getGspPaymentConfigUrl(HOST);
        File plain = new File(app().getCacheDir(), "plain.json");
        // The returned count must equal the written file's length.
        long length = HttpUtils.downloadFromUrl(configUrl, plain.getPath());
        assertEquals(plain.length(), length);
        assertEquals(2, json(read(plain)).getInt("orders"));
        File zipped = new File(app().getCacheDir(), "zipped.json");
        // Whatever the true flag selects, the file written must equal the plain download.
        HttpUtils.downloadFromUrl(configUrl, zipped.getPath(), true);
        assertEquals(read(plain), read(zipped));
        List<long[]> updates = new ArrayList<>();
        File tracked = new File(app().getCacheDir(), "tracked.json");
        // The listener gets (progress, total) pairs; the last pair, like the return value, must
        // equal the file length.
        long total = HttpUtils.downloadFromUrl(configUrl, tracked.getPath(), (p, t) -> updates.add(new long[] {p, t}));
        assertEquals(read(plain), read(tracked));
        long[] last = updates.get(updates.size() - 1);
        assertEquals(tracked.length(), last[0]);
        assertEquals(tracked.length(), last[1]);
        assertEquals(tracked.length(), total);
    }

    @Test
    public void parseQueryDecodesEachPairAndKeepsTheLastOfARepeatedKey() {
        Map<String, String> expected = new HashMap<>();
        expected.put("a", "2");
        expected.put("b", "");
        expected.put("c", "x y z");
        expected.put("k", "x");
        // a occurs twice and the later 2 wins; b without = maps to an empty value; %20 and + both
        // decode to spaces; in k=x=y only x is kept, so the part after a second = is dropped.
        assertEquals(expected, HttpUtils.parseQuery("a=1&b&c=x%20y+z&k=x=y&a=2"));
        // A null query gives null, not an empty map.
        assertNull(HttpUtils.parseQuery(null));
    }
}
